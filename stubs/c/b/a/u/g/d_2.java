// Stand-in for Glide 3's GlideDrawableImageViewTarget under the decompiled name c.b.a.u.g.d_2: Glide 4 shows
// what Glide 3 called a GlideDrawable as a plain drawable, so this is the drawable target (c_2).
package c.b.a.u.g;

import android.widget.ImageView;

public class d_2 extends c_2 {

    public d_2(ImageView view) {
        super(view);
    }
}
