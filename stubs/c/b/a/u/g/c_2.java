// Stand-in for Glide 3's DrawableImageViewTarget under the decompiled name c.b.a.u.g.c_2: Glide 4's
// DrawableImageViewTarget does the work.
package c.b.a.u.g;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

public class c_2 extends e_2 {

    public c_2(ImageView view) {
        super(view);
    }

    @Override
    public void load(RequestManager glide, Object model, RequestOptions options) {
        glide.asDrawable().load(model).apply(options).into(new DrawableImageViewTarget(view));
    }
}
