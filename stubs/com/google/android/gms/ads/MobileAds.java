// Stand-in for Google Mobile Ads' MobileAds (the ads SDK is not served): keeps the app id it is started with.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    private static String appId;

    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
        Log.i("MobileAds", "initialized for " + context.getPackageName() + " with " + applicationCode);
    }

    public static String getApplicationId() {
        return appId;
    }
}
