// Stand-in for the app's string decoder co.qz.uuu.qzdec (not in the sources): it decodes nothing and gives the
// text back as it came.
package co.qz.uuu;

import android.content.Context;

public class qzdec {

    public static String qzOP(Context context, String text) {
        return text;
    }

    public static String qzOP2(Context context, String text) {
        return text;
    }
}
