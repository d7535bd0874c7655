// Stand-in for Glide 3's request manager under the decompiled name c.b.a.g (Glide 3 is not used here):
// f(context) is Glide.with(context), b(modelClass) starts a request; the request hands on to the real Glide 4.
package c.b.a;

import android.content.Context;

public class g {
    public final Context context;

    public g(Context context) {
        this.context = context;
    }

    public static g f(Context context) {
        return new g(context);
    }

    /** A request for models of modelClass, shown as a drawable (Glide 3's GlideDrawable). */
    public e_2 b(Class<?> modelClass) {
        return new e_2(this);
    }
}
