/*
 * Holds app-wide state in static fields and offers two helpers: one checks whether this app's
 * process is in the foreground, the other decodes stored setting strings.
 */
package app.stat;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.qz.eye.maker.app.BaseApplication;

import co.qz.uuu.qzdec;

import java.util.List;

public class AppUtils {
    public static int deviceMax = 0, deviceWidth = 0, deviceHeight = 0;

    public static boolean enabled = true;
    public static boolean encrypted = true;

    public static String hostName = "";
    public static String portText = "";
    public static String pathText = "";
    public static String keyText = "";

    public static int versionCode = 0;
    public static String token = "";
    public static String deviceId = "";
    public static String appKey = "";
    public static long startTime = 0L, lastSeenTime = 0L;
    public static long lastSyncTime = 0;

    public static boolean premium = false;
    public static boolean debugLogged = false;

    public static int retryCount = 0,lastErrorCode = 0 ,status = 0;

    public static boolean isAppInForeground(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // Scans the running processes for one named after this package; the first match decides
        // the result, and no match returns false.
        for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
            if (process.processName.equals(c.getPackageName())) {
                // importance 100: the process runs the visible foreground activity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Only IMPORTANCE_FOREGROUND counts, so a process that is merely visible
                    // returns false.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                } else {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static String decodeSetting(Context context, String content) {
        // Null, empty and "0" input all map to an empty string before any decoding is tried.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        if (content.equalsIgnoreCase("0")) {
            return "";
        }
        // With BaseApplication.ENABLED_FLAG set, the content goes through qzdec.qzOP2 and that
        // result is returned; otherwise the input comes back unchanged.
        if (BaseApplication.ENABLED_FLAG) {
            String text = qzdec.qzOP2(context, content);
            return TextUtils.isEmpty(content) ? content : text;
        }
        return content;
    }
}
