// Stand-in for Glide 3's GlideDrawable under the decompiled name c.b.a.q.k.e.b_2 (Glide 4 has none): the type
// that Glide 3 requests are shown as; the real Glide 4 shows them as plain drawables.
package c.b.a.q.k.e;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class b_2 extends Drawable implements Animatable {
}
