/*
 * Start screen that sets up mobile ads, asks for the ad-consent status and turns it into
 * AppUtils.premium, and shows saved photos from the myFace folder in a three-column grid. The
 * create and random buttons both go to MengActivity through the shared ad helper, and a tap on the
 * grid opens PhotoActivity at that cell. onCreate reads the photo list and every onResume reads it
 * again, so files added or removed on other screens appear on return. onCreate also starts a
 * delayed interstitial, a permission request and a one-time image dialog.
 */
package cn.qz.eye.maker.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import app.ads.PermissionUtils;
import app.stat.AdsReporter;
import app.stat.AppUtils;
import app.stat.PrefsUtil;
import app.stat.StoragePathUtil;
import app.dialog.SingleImageDialog;
import app.ui.listeners.ConsentFormHandler;
import app.ui.listeners.ExitConfirmDialog;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.app.BaseApplication;
import cn.qz.eye.maker.base.BaseActivity;
import cn.qz.eye.maker.ui.adapter.PhotoMainAdapter;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;

public class MainActivity extends BaseActivity implements PermissionUtils.PermissionOwner, AdapterView.OnItemClickListener, View.OnClickListener {
    public ImageView logoImage;
    public ImageView createButton;
    public ImageView randomButton;
    public ImageView shareButton;
    public GridView photoGrid;
    public PhotoMainAdapter adapter;
    /**
     * Rebuilt on every click, so an extra from an earlier click never carries over to the next
     * launch.
     */
    public Intent menuIntent;
    public ConsentForm consentForm;

    public ConsentInformation consentInformation;

    public MainActivity() {
    }

    /**
     * Checks the flags when it runs, not when it is scheduled, so a block set during the 2000 ms
     * delay in onCreate still stops the interstitial.
     */
    public static void maybeShowInterstitial(MainActivity activity) {
        if (AppUtils.enabled && !BaseApplication.adsBlockedState) {
            activity.loadInterstitialAd(activity);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        this.menuIntent = new Intent(this, MengActivity.class);
        switch (view.getId()) {
            // Create and random start the same MengActivity and differ only in the "key" extra,
            // "create" or "random".
            case R.id.create_button:
                this.menuIntent.putExtra("key", "create");
                reportOperation(0, "mainCreate", bannerCloseTime + "," + System.currentTimeMillis());
                // Stored on the shared field before the helper is called, together with the intent
                // the helper is given.
                this.pendingRequestCode = START_ACTIVITY;
                showAdThenRunPending(this, this.menuIntent);
                break;
            case R.id.random_button:
                this.menuIntent.putExtra("key", "random");
                reportOperation(0, "mainRandom", bannerCloseTime + "," + System.currentTimeMillis());
                this.pendingRequestCode = START_ACTIVITY;
                showAdThenRunPending(this, this.menuIntent);
                break;
            case R.id.share_button:
                StoragePathUtil.shareApp(this);
                break;
        }
    }

    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_main);
        // Ads are initialized before the consent request, and both happen before any ad can load.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        this.consentInformation = ConsentInformation.getInstance(this);
        this.consentInformation.requestConsentInfoUpdate(new String[]{"pub-0000000000000000"}, new ConsentInfoUpdateListener() {
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Only EEA or unknown locations change the flag; elsewhere the success path leaves
                // premium as it was and does not call updateAdConsent.
                if (MainActivity.this.consentInformation.isRequestLocationInEeaOrUnknown()) {
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        AppUtils.premium = false;
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        AppUtils.premium = true;
                    } else if (consentStatus == ConsentStatus.UNKNOWN) {
                        AppUtils.premium = true;
                        MainActivity activity = MainActivity.this;
                        URL privacyUrl = null;
                        try {
                            privacyUrl = new URL("https://policies.google.com/privacy");
                        } catch (MalformedURLException e) {
                            // If the URL fails to parse, privacyUrl stays null and the form is
                            // still built with it.
                            e.printStackTrace();
                        }
                        activity.consentForm = new ConsentForm.Builder(activity, privacyUrl)
                                .withListener(new ConsentFormHandler(activity))
                                .withPersonalizedAdsOption()
                                .withNonPersonalizedAdsOption()
                                .build();


                        activity.consentForm.load();

                    }
                    // Reports whichever value the branches above chose, so later ad requests
                    // follow the consent that was read.
                    AdsReporter.updateAdConsent(AppUtils.premium);


                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {

                try {
                    // When the update fails, EEA or unknown locations fall back to the
                    // non-personalized flag and all others to personalized; any exception here is
                    // swallowed.
                    if (MainActivity.this.consentInformation.isRequestLocationInEeaOrUnknown()) {
                        AppUtils.premium = true;
                    } else {
                        AppUtils.premium = false;
                    }
                    AdsReporter.updateAdConsent(AppUtils.premium);
                } catch (Exception ignored) {
                }


            }
        });
        this.logoImage = findViewById(R.id.app_logo);
        this.createButton = (ImageView) findClickableView(R.id.create_button, true);
        this.randomButton = (ImageView) findClickableView(R.id.random_button, true);
        this.shareButton = (ImageView) findClickableView(R.id.share_button, true);
        this.photoGrid = findViewById(R.id.main_grid);
        // The adapter starts with the current sorted photo paths; onResume swaps in a fresh list.
        this.adapter = new PhotoMainAdapter(this, loadPhotoPaths());
        this.adapter.setChildSize(152, 152);
        this.photoGrid.setAdapter(this.adapter);
        this.photoGrid.setNumColumns(3);
        this.photoGrid.setSelector(android.R.color.transparent);
        this.photoGrid.setHorizontalSpacing(2);
        this.photoGrid.setVerticalSpacing(2);
        this.photoGrid.setVerticalScrollBarEnabled(true);
        this.photoGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.photoGrid.setOnItemClickListener(this);
        // The start time is kept so that later reports can send it next to the event time as
        // "start,now".
        this.bannerCloseTime = System.currentTimeMillis();
        this.logTag = getLocalClassName();



        // Posting on the grid delays the interstitial check by 2000 ms, until after the first
        // layout.
        this.photoGrid.postDelayed(new Runnable() {
            public void run() {
                MainActivity.maybeShowInterstitial(MainActivity.this);
            }
        }, 2000);
        loadConfig();
        // Request code 1 asks for storage and camera together, and the exit-confirm dialog is
        // passed along to the helper.
        PermissionUtils.requestPermissions(this, 1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, new ExitConfirmDialog(this));


        // The dialog appears only when the click status is non-negative and the stored flag,
        // default 1, is positive, so a first launch with status 0 shows it.
        int adsClk = BaseApplication.instance.getAdsClickedStatus();
        int adsNeed = BaseApplication.instance.getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE).getInt("adsNeedShowDiaStatus", 1);
        if (adsClk >= 0 && adsNeed > 0) {
            // The flag is set to 0 before the dialog is shown, and the dialog cannot be closed by
            // touching outside it.
            PrefsUtil.saveInt(BaseApplication.instance, "adsNeedShowDiaStatus", 0);
            SingleImageDialog dialog = new SingleImageDialog(this);

            dialog.setOnClickListener(new BaseActivity.ViewClickListener());
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }


    }

    public void onDestroy() {
        // Sends the start time and the destroy time as "start,now"; PhotoActivity logs the same
        // way under "on_destroy2".
        reportOperation(0, "onDestroy", new StringBuilder("").append(this.bannerCloseTime).append(",").append(System.currentTimeMillis()).toString());
        Bundle bundle = new Bundle();
        bundle.putLong("op_time", System.currentTimeMillis());
        logAdEvent(0, "on_destroy0", bundle);
        super.onDestroy();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.adapter.setSelect(position, view);
        // PhotoActivity takes "main" under "key" to mean it was opened from this screen, and only
        // then reads "pos" from the "data" bundle.
        String[][] extras = {{"key", "main"}};
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("data", bundle);
        for (int k = 0; k < extras.length; k++) {
            String[] extra = extras[k];
            intent.putExtra(extra[0], extra[1]);
        }
        startActivity(intent);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        AdsReporter.logPage(this, MainActivity.class.getSimpleName(), "onResume()");
        // Reloads from disk so photos saved or deleted elsewhere show up when the screen returns.
        this.adapter.setPaths(loadPhotoPaths());
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public String[] loadPhotoPaths() {
        String[] array = new String[0];
        // The same myFace folder that PhotoActivity lists and deletes from.
        File photos = new File(StoragePathUtil.getStoragePath(getApplicationContext()) + "/myFace");
        File[] childFile = photos.listFiles();
        // listFiles gives null when the folder is missing or not a directory, and then an empty
        // array is returned.
        if (childFile != null) {
            array = new String[childFile.length];
            for (int i = 0; i < childFile.length; i++) {
                array[i] = childFile[i].getPath();
            }
            // newest first: compares the digits contained in each path
            Arrays.sort(array, new Comparator() {
                // Keeps only the digits of each full path (none reads as 0) and compares the
                // numbers in descending order. For example, ".../myFace/5.png" and
                // ".../myFace/12.png" with no other digits become 5 and 12; compare(5, 12) gives
                // 12 - 5 = 7, which is positive, so the path with 12 comes first.
                public int compare(Object o1, Object o2) {
                    String s1 = (String) o1;
                    String s2 = (String) o2;
                    Double d1 = Double.parseDouble("0" + s1.replaceAll("\\D", ""));
                    Double d2 = Double.parseDouble("0" + s2.replaceAll("\\D", ""));
                    return (int) (d2 - d1);
                }
            });
            return array;
        }
        return array;
    }
}
