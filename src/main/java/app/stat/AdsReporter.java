package app.stat;

import android.content.Context;
import android.util.Log;

import lib.loader.api.core.ImageLoader;

/**
 * 广告状态与统计上报
 * Keeps the ads status where BaseApplication.getAdsClickedStatus reads it and the
 * non-personalized ads flag that ad requests use; the other reports go to the log.
 */
public class AdsReporter {

    public static final String TAG = "AdsReporter";

    public static Context context;

    /**
     * True when ad requests must ask for non-personalized ads.
     */
    public static boolean nonPersonalizedAds = false;

    public static void init(Context context, int maxSelectCount, ImageLoader imageLoader) {
        AdsReporter.context = context.getApplicationContext();
        Log.i(TAG, "init: max select " + maxSelectCount + ", image loader " + imageLoader.getClass().getSimpleName());
    }

    /**
     * Stores the status as a number under "adsInvaildClickedStatus"; text that is not a number
     * stores 0.
     */
    public static void reportStatus(String status) {
        int value;
        try {
            value = Integer.parseInt(status.trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
        PrefsUtil.saveInt(context, "adsInvaildClickedStatus", value);
        Log.i(TAG, "ads status " + value);
    }

    public static void logPage(Context context, String page, String event) {
        Log.i(TAG, "page " + page + " " + event);
    }

    /**
     * The consent read at start: true means the user gets non-personalized ads.
     */
    public static void updateAdConsent(boolean nonPersonalized) {
        Log.i(TAG, "ad consent: " + (nonPersonalized ? "non-personalized" : "personalized"));
        setNonPersonalizedAds(nonPersonalized);
    }

    public static void setNonPersonalizedAds(boolean nonPersonalized) {
        nonPersonalizedAds = nonPersonalized;
    }

    public static void onLowMemory() {
        Log.w(TAG, "low memory");
    }

    public static void onTrimMemory(int level) {
        Log.w(TAG, "trim memory, level " + level);
    }
}
