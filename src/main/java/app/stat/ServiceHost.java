package app.stat;

import android.content.Intent;

/**
 * The service that knows the device's advertising id: the Intent that binds it and the interface
 * its binder answers to.
 */
public final class ServiceHost {
    public static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public final Intent intent;

    public ServiceHost() {
        this.intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
    }
}
