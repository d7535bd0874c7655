/*
 * Writes single values into the private shared preferences file ANDROID_UTIL_CODE; commit writes
 * synchronously and returns whether the change reached storage.
 */
package app.stat;

import android.content.Context;

public class PrefsUtil {

    public static boolean saveBoolean(Context context, String key, boolean bool) {
        return context.getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE).edit()
                .putBoolean(key, bool).commit();
    }

    public static boolean saveInt(Context context, String key, int value) {
        return context.getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE).edit()
                .putInt(key, value).commit();
    }
}
