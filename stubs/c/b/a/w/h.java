// Stand-in for Glide 3's Util under the decompiled name c.b.a.w.h: a() is assertMainThread, handed on to Glide 4's.
package c.b.a.w;

import com.bumptech.glide.util.Util;

public class h {

    public static void a() {
        Util.assertMainThread();
    }
}
