package cn.qz.eye.maker.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.InterstitialAdListener;
import app.ads.PermissionUtils;
import app.ads.StringResponseCallback;
import app.stat.AdsReporter;
import app.stat.AppUtils;
import app.sync.AdCloseCallback;

import cn.qz.eye.maker.app.BaseApplication;
import cn.qz.eye.maker.bean.AdsRecordClicked;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import org.litepal.LitePal;

/**
 * 基类：插屏广告、广告点击记录、配置请求
 */
public class BaseActivity extends AppCompatActivity {

    /** pendingRequestCode meaning "startActivity", not startActivityForResult. */
    public static final int START_ACTIVITY = -8888;
    public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String CONFIG_URL = "https://config.example/app/AdsConfig.php";
    /** Showings marked invalid within this time count for blocking. */
    public static final long RECENT_MILLIS = 24 * 60 * 60 * 1000L;
    /** This many invalid showings within RECENT_MILLIS block ads. */
    public static final int INVALID_SHOWINGS_TO_BLOCK = 2;
    /** The stored ads status that blocks ads (BaseApplication blocks at 6 or more). */
    public static final int BLOCKED_STATUS = 6;

    public long interstitialLoadTime = 0;
    public long interstitialOpenTime = 0;
    public long interstitialClickTime = 0;
    public long interstitialCloseTime = 0;
    public AdsRecordClicked interstitialAdRecord;
    public InterstitialAd interstitialAd;

    public long bannerCloseTime = 0;
    public String logTag = "BaseActivity";

    /** What runs after the ad: the Intent (started with pendingRequestCode) and the callback. */
    public Intent pendingIntent;
    public int pendingRequestCode = START_ACTIVITY;
    public AdCloseCallback pendingCallback;

    /**
     * Finds the view; with clickable, this activity becomes its click listener when it is one.
     */
    public View findClickableView(int id, boolean clickable) {
        View view = findViewById(id);
        if (clickable && view != null && this instanceof View.OnClickListener) {
            view.setOnClickListener((View.OnClickListener) this);
        }
        return view;
    }

    public void loadInterstitialAd(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.setAdListener(new InterstitialAdListener(this, activity));
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AdsReporter.nonPersonalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtras(extras);
        }
        interstitialAd.loadAd(builder.build());
        reportOperation(2, "AdsInterstitial_load", "");
    }

    /**
     * Shows the loaded interstitial, whose close then starts the Intent; without one the Intent
     * starts at once.
     */
    public void showAdThenRunPending(Activity activity, Intent intent) {
        pendingIntent = intent;
        pendingCallback = null;
        showAdOrRun(activity);
    }

    /**
     * As showAdThenRunPending, with the request code for the Intent (may be null) and a callback
     * that runs after it.
     */
    public void showAdThenRun(Activity activity, Intent intent, int requestCode, AdCloseCallback callback) {
        pendingIntent = intent;
        pendingRequestCode = requestCode;
        pendingCallback = callback;
        showAdOrRun(activity);
    }

    private void showAdOrRun(Activity activity) {
        if (interstitialAd != null && interstitialAd.isLoaded() && !BaseApplication.adsBlockedState) {
            interstitialAd.show();
        } else {
            launchPendingIntent(activity);
        }
    }

    /**
     * Runs what waited for the ad, once.
     */
    public void launchPendingIntent(Activity activity) {
        Intent intent = pendingIntent;
        AdCloseCallback callback = pendingCallback;
        pendingIntent = null;
        pendingCallback = null;
        if (intent != null) {
            if (pendingRequestCode == START_ACTIVITY) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, pendingRequestCode);
            }
        }
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    /**
     * An invalid click (a third click in one showing, or a click after leaving through the ad):
     * the showing's record is marked invalid.
     */
    public void handleAdClick(int adType) {
        if (adType == 2 && interstitialAdRecord != null) {
            interstitialAdRecord.setmAdInvalidFlag(1);
            interstitialAdRecord.save();
        }
        reportOperation(adType, "AdsInvalidClick", AppUtils.deviceWidth + "," + AppUtils.deviceHeight);
    }

    /**
     * Counts the showings of this type marked invalid within RECENT_MILLIS; at
     * INVALID_SHOWINGS_TO_BLOCK ads are blocked now and the stored status blocks them at the next
     * starts too.
     */
    public int countRecentAdClicks(int adType) {
        long since = System.currentTimeMillis() - RECENT_MILLIS;
        int invalid = LitePal.where("madtype = ? and madinvalidflag = ? and madloadtime > ?",
                String.valueOf(adType), "1", String.valueOf(since)).count(AdsRecordClicked.class);
        if (invalid >= INVALID_SHOWINGS_TO_BLOCK) {
            BaseApplication.adsBlockedState = true;
            if (BaseApplication.instance.getAdsClickedStatus() < BLOCKED_STATUS) {
                AdsReporter.reportStatus(String.valueOf(BLOCKED_STATUS));
            }
        }
        return invalid;
    }

    public void reportOperation(int adType, String operation, String detail) {
        Log.i(logTag, "[" + adType + "] " + operation + " " + detail);
    }

    public void logAdEvent(int adType, String event, Bundle params) {
        StringBuilder text = new StringBuilder("[").append(adType).append("] ").append(event);
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(logTag, text.toString());
    }

    /**
     * Asks the config server for this app's settings.
     */
    public void loadConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("PG_NAME", getPackageName());
        OkHttpUtils.post().params(params).url(CONFIG_URL).build().execute(new StringResponseCallback(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * 打开应用商店页面
     */
    public static class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            String id = context.getPackageName();
            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id));
            if (!(context instanceof Activity)) {
                market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(market);
            } catch (ActivityNotFoundException e) {
                context.startActivity(web);
            }
        }
    }
}
