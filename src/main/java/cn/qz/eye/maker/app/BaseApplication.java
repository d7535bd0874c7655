/*
 * Sets up the app process on start. It runs a first-launch preference check, marks ads blocked
 * when a stored click counter reaches 6, and initialises the SDK. Then, on one background thread,
 * it reads the advertising id and posts device, system and package values to a remote ad-config
 * endpoint. The response is scanned for an AdsStatus number whose bits clear AppUtils flags, and
 * the number is reported through AdsReporter; a failed request reports "0". Screen adaptation,
 * LitePal and the image loaders are set up right after the thread starts, without waiting for the
 * request.
 */
package cn.qz.eye.maker.app;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.multidex.MultiDexApplication;

import app.base.sdk.core.init.AppInitializer;
import app.stat.AdsReporter;
import app.stat.AppHelper;
import app.stat.AppUtils;
import app.stat.PrefsUtil;
import app.base.sdk.core.init.ScreenAdapter;

import lib.loader.impl.ImageLoaderImpl;
import lib.loader.api.core.ImageLoader;
import lib.imgsel.selector.core.ImgSel;
import lib.imgsel.selector.core.common.ImageDisplayer;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.litepal.LitePal;

public class BaseApplication extends MultiDexApplication {

    public ImageLoader imageLoader;

    public int maxSelectCount = 16;

    public static Boolean adsBlockedState = false;
    public static final Boolean TRUE_FLAG = Boolean.TRUE;
    public static final Boolean ENABLED_FLAG = TRUE_FLAG;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the static reference is available to everything that runs later in onCreate
        // and on the background thread.
        instance = this;
//            首次运行检测
        if (!getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE).getBoolean("FirstSettingLock", false)) {
            PrefsUtil.saveBoolean(this, "FirstSettingLock", true);
            if (getSharedPreferences((String) null, Context.MODE_PRIVATE).getLong("FirstInstalledTime", 0) > 0) {
                PrefsUtil.saveBoolean(this, "StateSettingLock", false);
            }
        }
        boolean firstSettimgLock = getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE).getBoolean("StateSettingLock", true);

        // The counter reads -1 when it was never stored, so that case and anything below 6 leave
        // adsBlockedState false; 6 or more sets it true for this process.
        if (getAdsClickedStatus() >= 6){
            adsBlockedState = true;
        }
        // The SDK records the device id, system and package before the request below sends them.
        initSdk();
//        在子线程中读取设备id，然后请求广告配置
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If reading the advertising id throws, the catch skips requestAdsConfig, so
                    // no config request is made on this launch.
                    AppUtils.token = AppHelper.getAdvertisingId(BaseApplication.this.getApplicationContext());
                    requestAdsConfig();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Its thread ends once the request has been made.
        executor.shutdown();

        new ScreenAdapter(this, 720).setup();
        LitePal.initialize(this);
        initImageLoader();
    }

    public static BaseApplication instance;

    /**
     * Static bridge that the response callback uses to hand the body to parseAdsStatus on the
     * given application.
     */
    public static void applyAdsConfig(BaseApplication obj, String str) {
        obj.parseAdsStatus(str);
    }

    /**
     * DEVICE_ID is the advertising id held in AppUtils.token when it is non-empty, else
     * AppUtils.deviceId. The lock on this covers building and sending the call; the callbacks run
     * later, outside it.
     */
    public void requestAdsConfig() {
        synchronized (this) {
            HashMap<String, String> hashMap = new HashMap();
            if (TextUtils.isEmpty(AppUtils.token)) {
                // The "" + prefix turns a null deviceId into the text "null" rather than throwing.
                hashMap.put("DEVICE_ID", encodeParam("" + AppUtils.deviceId));
            } else {
                hashMap.put("DEVICE_ID", encodeParam("" + AppUtils.token));
            }

            hashMap.put("OS_NAME", encodeParam(AppUtils.pathText));
            hashMap.put("PG_NAME", encodeParam("" + AppUtils.keyText));
            OkHttpUtils.post()
                    .params(hashMap)
                    .url("https://config.example/app/AdsConfig.php")
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request is reported as status 0, the same as a non-numeric
                            // response.
                            AdsReporter.reportStatus("0");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            applyAdsConfig(BaseApplication.this, response);
                        }
                    });

        }
    }

    public int getAdsClickedStatus() {
        return getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE).getInt("adsInvaildClickedStatus", -1);
    }

    /**
     * 初始化SDK
     */
    public final void initSdk() {
        AppInitializer.getInstance().init(this);
    }

    /**
     * One ImageLoaderImpl is both kept in imageLoader and passed to AdsReporter.init together with
     * maxSelectCount, which is 16 unless changed.
     */
    public final void initImageLoader() {
        ImageLoaderImpl loaderImpl = new ImageLoaderImpl();
        imageLoader = loaderImpl;
        AdsReporter.init(this, maxSelectCount, loaderImpl);

//        设置显示图片时的Loader
        ImgSel.getInstance().setImageDisplayer(new ImageDisplayer() {
            @Override
            public void displayImage(Context context, String path, ImageView view) {
                Glide.with(context).load(path).into(view);
            }
        });
    }

    /**
     * Takes the text after the last "AdsStatus:" marker, 10 characters long, and trims it.
     * Example: "x AdsStatus: 6" gives "6"; 6 has bits 4 and 2 set, so both encrypted and enabled
     * are cleared and "6" is reported, while 1 clears neither. Empty input, no marker, or nothing
     * after the marker returns without reporting.
     */
    public final void parseAdsStatus(String str) {
        if (!TextUtils.isEmpty(str)) {
            int markerIndex = str.lastIndexOf("AdsStatus:");
            if (markerIndex >= 0 && markerIndex + 10 < str.length()) {
                str = str.substring(markerIndex + 10).trim();
                // Only all-digit text is parsed and reported; anything else falls through to
                // report 0.
                if (Pattern.compile("[0-9]*").matcher(str).matches()) {
                    int status = Integer.parseInt(str);
                    if ((status & 4) > 0) {
                        AppUtils.encrypted = false;
                    }
                    if ((status & 2) > 0) {
                        AppUtils.enabled = false;
                    }
                    AdsReporter.reportStatus("" + str);
                    return;
                }
                AdsReporter.reportStatus("0");
            }
        }
    }

    /**
     * Passes each form value through AppUtils.decodeSetting with the application context, and that
     * result is what gets sent.
     */
    public String encodeParam(String str) {
        return AppUtils.decodeSetting(getApplicationContext(), str);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Memory callbacks are forwarded to AdsReporter after the framework's own handling.
        AdsReporter.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AdsReporter.onTrimMemory(level);
    }
}
