/*
 * Reacts to the stages of the ad consent form and sets the shared AppUtils.premium flag from the
 * outcome. The same flag is then passed to AdsReporter.setNonPersonalizedAds, so the flag and the
 * ads setting stay equal.
 */
package app.ui.listeners;

import app.stat.AdsReporter;
import app.stat.AppUtils;

import cn.qz.eye.maker.ui.activity.MainActivity;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

public class ConsentFormHandler extends ConsentFormListener {

    public final MainActivity activity;

    public ConsentFormHandler(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onConsentFormLoaded() {
        // activity.consentForm must already be assigned before this callback fires.
        activity.consentForm.show();
    }

    @Override
    public void onConsentFormOpened() {

    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        // Only PERSONALIZED clears premium; every other status, including UNKNOWN, sets it to
        // true.
        if (consentStatus == ConsentStatus.PERSONALIZED) {
            AppUtils.premium = false;
        }
        else if (consentStatus== ConsentStatus.NON_PERSONALIZED) {
            AppUtils.premium = true;
        }
        else if (consentStatus== ConsentStatus.UNKNOWN) {
            AppUtils.premium = true;
        }
        else {
            AppUtils.premium = true;
        }
        AdsReporter.setNonPersonalizedAds(AppUtils.premium);
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        // A form error is treated like a refusal: premium becomes true.
        AppUtils.premium = true;
        AdsReporter.setNonPersonalizedAds(AppUtils.premium);
    }
}
