// Stand-in for the ads consent library's ConsentInformation (the library is not served, and no consent server
// can be reached): the answer comes from the static settings below, delivered on the main thread.
// By default the device is outside the EEA with status PERSONALIZED; a test may change the settings.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    /** The status an update answers with. */
    public static ConsentStatus answerStatus = ConsentStatus.PERSONALIZED;
    /** Whether the request comes from the EEA (or from an unknown place). */
    public static boolean answerInEea = false;
    /** When not null, updates fail with this reason. */
    public static String answerFailure = null;

    private static ConsentInformation instance;

    private boolean inEeaOrUnknown = true;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final ConsentStatus status = answerStatus;
        final boolean inEea = answerInEea;
        final String failure = answerFailure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                inEeaOrUnknown = inEea;
                if (failure != null) {
                    listener.onFailedToUpdateConsentInfo(failure);
                } else {
                    listener.onConsentInfoUpdated(status);
                }
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEeaOrUnknown;
    }

}
