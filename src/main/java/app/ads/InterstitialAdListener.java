/*
 * Turns interstitial ad lifecycle events into timestamps and an AdsRecordClicked row on the host
 * activity, plus shared static counters in AppUtils. onAdLoaded clears the host's open, click and
 * close times, and onAdOpened saves a fresh record and zeroes the counters. Clicks and
 * leave-application events then add to the record and the counters, and onAdClosed stamps the
 * close time and launches the host's pending intent for the stored activity. The click and leave
 * handlers touch the record only after onAdOpened has created one.
 */
package app.ads;

import android.app.Activity;

import app.stat.AppUtils;

import cn.qz.eye.maker.base.BaseActivity;
import cn.qz.eye.maker.bean.AdsRecordClicked;

import com.google.android.gms.ads.AdListener;

/**
 * 插屏广告
 */
public class InterstitialAdListener extends AdListener {

    public final BaseActivity host;
    public final Activity activity;

    public InterstitialAdListener(BaseActivity host, Activity activity) {
        super();
        this.host = host;
        this.activity = activity;
    }

    /**
     * 广告关闭，记录关闭时间戳。
     */
    @Override
    public void onAdClosed() {
        host.interstitialCloseTime = System.currentTimeMillis();
        host.reportOperation(2, "AdsInterstitial_onAdClosed", "");
        host.logAdEvent(2, "int_onadclose", null);
        host.launchPendingIntent(activity);
        // Clearing this flag stops later onAdLeftApplication calls from updating lastSyncTime once
        // the ad has closed.
        AppUtils.debugLogged = false;
        host.countRecentAdClicks(2);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLeftApplication() {
        if (host.interstitialAdRecord != null) {
            host.interstitialAdRecord.setmAdLeftNum(host.interstitialAdRecord.getmAdLeftNum() + 1);
            host.interstitialAdRecord.save();
        }

        // 计算广告跳出点击事件
        AppUtils.deviceHeight ++;
        if (AppUtils.debugLogged) {
            AppUtils.lastSyncTime = System.currentTimeMillis();
        }

        host.interstitialClickTime = System.currentTimeMillis();
        host.logAdEvent(2, "int_onadleftapplication", null);
    }

    @Override
    public void onAdOpened() {
        host.interstitialAdRecord = new AdsRecordClicked();
        host.interstitialAdRecord.setmAdClickedNum(0);
        host.interstitialAdRecord.setmAdLeftNum(0);
        host.interstitialAdRecord.setmAdLoadFlag(1);
        host.interstitialAdRecord.setmAdLoadTime(host.interstitialLoadTime);
        host.interstitialAdRecord.setmAdtype(2);
        host.interstitialAdRecord.setmAdInvalidFlag(0);
        host.interstitialAdRecord.save();

        // Zeroing both counters starts a fresh tally for this opened ad, which the check in
        // onAdClicked reads.
        AppUtils.deviceWidth = 0;
        AppUtils.deviceHeight = 0;
        AppUtils.lastSeenTime = System.currentTimeMillis();
        AppUtils.debugLogged = true;
        host.interstitialOpenTime = System.currentTimeMillis();
        AppUtils.startTime ++;

        host.reportOperation(2, "AdsInterstitial_onAdOpened", "");
    }

    @Override
    public void onAdLoaded() {
        host.interstitialLoadTime = System.currentTimeMillis();
        host.interstitialOpenTime = 0;
        host.interstitialClickTime = host.interstitialCloseTime = 0;
        host.reportOperation(2, "AdsInterstitial_onAdLoaded", "");
    }

    @Override
    public void onAdClicked() {
        if (host.interstitialAdRecord != null) {
            host.interstitialAdRecord.setmAdClickedNum(host.interstitialAdRecord.getmAdClickedNum() + 1);
            host.interstitialAdRecord.save();
        }

        // 计算广告点击事件
        AppUtils.deviceWidth ++;
        // handleAdClick runs only when an earlier click or leave event has already stamped
        // interstitialClickTime, and this ad has had more than two clicks or at least one leave
        // event; for example, a third click with no leave makes deviceWidth 3 and passes.
        if ((host.interstitialClickTime > 0) && ((AppUtils.deviceWidth > 2) || (AppUtils.deviceHeight > 0))) {
            host.handleAdClick(2);
        }

        host.interstitialClickTime = System.currentTimeMillis();
        host.reportOperation(2, "AdsInterstitial_onAdClicked", "");
        host.logAdEvent(2, "int_onadclicked", null);
    }
}
