package app.base.sdk.core.init;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import app.stat.AppUtils;

/**
 * The SDK's start: records who is asking (device id, system, package) for the ad-config request.
 */
public class AppInitializer {

    private static AppInitializer instance;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init(Application application) {
        AppUtils.deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        AppUtils.pathText = "Android " + Build.VERSION.RELEASE;
        AppUtils.keyText = application.getPackageName();
    }
}
