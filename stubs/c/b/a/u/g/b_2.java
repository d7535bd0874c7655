// Stand-in for Glide 3's BitmapImageViewTarget under the decompiled name c.b.a.u.g.b_2: Glide 4's
// BitmapImageViewTarget does the work.
package c.b.a.u.g;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class b_2 extends e_2 {

    public b_2(ImageView view) {
        super(view);
    }

    @Override
    public void load(RequestManager glide, Object model, RequestOptions options) {
        glide.asBitmap().load(model).apply(options).into(new BitmapImageViewTarget(view));
    }
}
