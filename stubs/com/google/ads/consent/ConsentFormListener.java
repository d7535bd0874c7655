// Stand-in for the ads consent library's ConsentFormListener (the library is not served).
package com.google.ads.consent;

public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
        // a loaded form needs no action unless the app overrides this
    }

    public void onConsentFormError(String reason) {
        // a form error needs no action unless the app overrides this
    }

    public void onConsentFormOpened() {
        // an opened form needs no action unless the app overrides this
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        // a closed form needs no action unless the app overrides this
    }
}
