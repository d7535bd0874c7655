// Stand-in for Glide 3's ImageViewTarget under the decompiled name c.b.a.u.g.e_2: the view a request fills;
// each subclass hands the request on to the matching Glide 4 target.
package c.b.a.u.g;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public abstract class e_2 {
    public final ImageView view;

    public e_2(ImageView view) {
        this.view = view;
    }

    /** Loads model with the options into this target's view through Glide 4. */
    public abstract void load(RequestManager glide, Object model, RequestOptions options);
}
