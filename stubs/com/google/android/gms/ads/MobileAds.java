// Stand-in for Google Mobile Ads' MobileAds (the ads SDK is not served): initialize only logs the app id
// it is started with.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "initialized for " + context.getPackageName() + " with " + applicationCode);
    }
}
