// Stand-in for Google Mobile Ads' AdRequest (the ads SDK is not served): a request and the extras it carries ("npa").
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private final Bundle networkExtras;

    private AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    public Bundle getNetworkExtras() {
        return networkExtras;
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder addNetworkExtras(Bundle bundle) {
            extras.putAll(bundle);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
