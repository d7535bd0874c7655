/*
 * Drives MainActivity and PhotoActivity under Robolectric and calls the interstitial's AdListener
 * callbacks by hand. It then checks the recorded times, the AdsRecordClicked rows LitePal stores,
 * the blocked state and the stored status. Other tests vary the static switches that gate ad
 * loading and the answers set on ConsentInformation. resetFlags puts every one of these back after
 * each test, because statics outlive the activities.
 */
package cn.qz.eye.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.stat.AdsReporter;
import app.stat.AppUtils;
import cn.qz.eye.maker.app.BaseApplication;
import cn.qz.eye.maker.bean.AdsRecordClicked;
import cn.qz.eye.maker.ui.activity.MainActivity;
import cn.qz.eye.maker.ui.activity.PhotoActivity;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Interstitials and their bookkeeping, and ad consent, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void resetFlags() {
        AppUtils.enabled = true;
        AppUtils.premium = false;
        AppUtils.lastSeenTime = 0;
        AppUtils.debugLogged = false;
        BaseApplication.adsBlockedState = false;
        AdsReporter.nonPersonalizedAds = false;
        ConsentInformation.answerStatus = ConsentStatus.PERSONALIZED;
        ConsentInformation.answerInEea = false;
        ConsentInformation.answerFailure = null;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MainActivity startMain() {
        // setup takes the activity through create, start and resume; idling for zero time then
        // runs main-looper tasks that are already due.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return main;
    }

    @Test
    public void interstitialEventsAreRecordedAndInvalidClicksBlockAds() {
        MainActivity main = startMain();
        // The ad is expected to exist only after two seconds of main-looper time;
        // adsLoadOnlyWhenEnabledAndNotBlocked checks that it is still null right after start.
        idle(2000);
        AdListener ad = main.interstitialAd.getAdListener();

        ad.onAdLoaded();
        assertTrue(main.interstitialLoadTime > 0);
        assertEquals(0, main.interstitialOpenTime + main.interstitialClickTime + main.interstitialCloseTime);
        ad.onAdOpened();
        assertTrue(main.interstitialOpenTime >= main.interstitialLoadTime);
        ad.onAdClicked();
        ad.onAdClicked();
        assertEquals(0, LitePal.where("madinvalidflag = ?", "1").count(AdsRecordClicked.class));
        ad.onAdClicked();
        // the third click in one showing is an invalid click
        assertEquals(1, LitePal.where("madinvalidflag = ?", "1").count(AdsRecordClicked.class));
        ad.onAdLeftApplication();
        // The closing callback is expected to start whichever activity pendingIntent holds, here
        // PhotoActivity.
        main.pendingIntent = new Intent(main, PhotoActivity.class);
        main.pendingRequestCode = -8888;
        ad.onAdClosed();
        assertTrue(main.interstitialCloseTime >= main.interstitialClickTime);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), started.getComponent().getClassName());
        // One invalid showing does not yet block ads.
        assertFalse(BaseApplication.adsBlockedState);

        // the row is in the database file: read it back after reopening it, as a restart does
        LitePal.initialize(RuntimeEnvironment.getApplication());
        // This matches the showing above: type 2, three clicks and one leave of the application.
        assertEquals(1, LitePal.where("madtype = ? and madclickednum = ? and madleftnum = ?", "2", "3", "1")
                .count(AdsRecordClicked.class));

        // a second invalid showing (a click after leaving) blocks ads, now and at the next start
        ad.onAdLoaded();
        ad.onAdOpened();
        ad.onAdLeftApplication();
        ad.onAdClicked();
        ad.onAdClosed();
        assertEquals(2, LitePal.where("madinvalidflag = ?", "1").count(AdsRecordClicked.class));
        assertTrue(BaseApplication.adsBlockedState);
        // Two invalid rows set the blocked state and store status 6, the value AdsConfigTest shows
        // clearing both encrypted and enabled.
        assertEquals(6, ((BaseApplication) RuntimeEnvironment.getApplication()).getAdsClickedStatus());
    }

    @Test
    public void adsLoadOnlyWhenEnabledAndNotBlocked() {
        // Each case is enabled, blocked, expected ad: only enabled and not blocked loads one, in
        // both activities.
        boolean[][] cases = {{true, false, true}, {false, false, false}, {true, true, false}};
        for (boolean[] c : cases) {
            AppUtils.enabled = c[0];
            BaseApplication.adsBlockedState = c[1];
            MainActivity main = startMain();
            assertNull(main.interstitialAd);
            idle(2000);
            assertEquals(c[2], main.interstitialAd != null);
            // Cleared before PhotoActivity so the 90 s wait after a showing, tested at the end,
            // plays no part here.
            AppUtils.lastSeenTime = 0;
            PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
            // PhotoActivity is expected to create its ad during setup, without the two-second wait
            // that MainActivity has.
            assertEquals(c[2], photo.interstitialAd != null);
        }
        // the gallery waits 90 s after the last ad showing
        AppUtils.enabled = true;
        BaseApplication.adsBlockedState = false;
        // 60 s ago is inside the 90 s wait, so no ad is made.
        AppUtils.lastSeenTime = System.currentTimeMillis() - 60000;
        assertNull(Robolectric.buildActivity(PhotoActivity.class).setup().get().interstitialAd);
    }

    @Test
    public void unknownConsentInEeaShowsTheFormAndItsChoiceSetsNonPersonalizedAds() {
        ConsentInformation.answerStatus = ConsentStatus.UNKNOWN;
        ConsentInformation.answerInEea = true;
        MainActivity main = startMain();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // Both flags are forced back to false after the form appears, so the checks below can only
        // pass if the button click sets them.
        AppUtils.premium = false;
        AdsReporter.setNonPersonalizedAds(false);

        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(AppUtils.premium);
        assertTrue(AdsReporter.nonPersonalizedAds);
        // the next ad request asks for non-personalized ads
        idle(2000);
        assertEquals("1", main.interstitialAd.getLastRequest().getNetworkExtras().getString("npa"));
    }

    @Test
    public void failedConsentUpdateOutsideEeaClearsTheFlags() {
        // answerInEea stays false from resetFlags, so this is a failed update outside the region.
        // Both flags start true, so the assertions show that the failure clears them.
        ConsentInformation.answerFailure = "offline";
        AppUtils.premium = true;
        AdsReporter.setNonPersonalizedAds(true);
        startMain();
        assertFalse(AppUtils.premium);
        assertFalse(AdsReporter.nonPersonalizedAds);
    }
}
