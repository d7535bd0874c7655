/*
 * Checks app start and the start screen's main activity on a fresh storage root per test, with
 * ad-config requests sent to the local mock server. start builds the activity through resume and
 * drains the main looper. The tests then read its grid and adapter, click its buttons, feed
 * permission results into its callback and inspect started intents and dialogs. After each test
 * the ads-blocked flag and the one-time dialog's last show time are reset, because these static
 * values would otherwise carry into the next test.
 */
package cn.qz.eye.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import app.dialog.SingleImageDialog;
import app.stat.AppUtils;
import app.stat.PrefsUtil;
import cn.qz.eye.maker.app.BaseApplication;
import cn.qz.eye.maker.ui.activity.MainActivity;
import cn.qz.eye.maker.ui.activity.MengActivity;
import cn.qz.eye.maker.ui.activity.PhotoActivity;

import java.io.File;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app start and the start screen (grid, buttons, permissions, the one-time dialog, screen adaptation),
 * on saved faces made here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {
    /**
     * Order matches the denied results array passed with them.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private File faces;

    @BeforeClass
    public static void server() throws Exception {
        Faces.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        Faces.stopServer();
    }

    @Before
    public void storage() {
        faces = Faces.folder();
    }

    @After
    public void unblock() {
        BaseApplication.adsBlockedState = false;
        SingleImageDialog.lastShowTime = 0;
    }

    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void gridShowsNewestFirstRefreshesOnResumeAndTapOpensTheGallery() throws Exception {
        // The grid orders by the number in the name, newest first: 3000, 100, 20. A plain text
        // sort would put photo100 last, so index 2 being photo20 shows the order is numeric.
        Faces.write(faces, "photo100.jpg", 0xFFE53935);
        File gone = Faces.write(faces, "photo20.jpg", 0xFF43A047);
        Faces.write(faces, "photo3000.jpg", 0xFF1E88E5);
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        GridView grid = main.findViewById(R.id.main_grid);
        assertEquals(3, grid.getChildCount());
        assertEquals(new File(faces, "photo3000.jpg").getPath(), main.adapter.getItem(0));
        assertEquals(new File(faces, "photo20.jpg").getPath(), main.adapter.getItem(2));

        // Tapping index 1 (photo100) starts the gallery with the same extras that GalleryTest.open
        // builds.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("main", gallery.getStringExtra("key"));
        assertEquals(1, gallery.getBundleExtra("data").getInt("pos"));

        assertTrue(gone.delete());
        // The file was removed behind the activity's back, so only the resume can refresh the grid
        // from three faces to two.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        assertTrue(AppUtils.isAppInForeground(main));
    }

    @Test
    public void gridSortsFacesOnACardVolumeAndNamesWithoutDigits() throws Exception {
        // The folder sits inside the temporary root, so it is deleted with it; its digit-filled
        // volume-style name must not affect the sort.
        File card = new File(faces.getParentFile(), "1A2B-3C4D");
        ShadowEnvironment.setExternalStorageDirectory(card.toPath());
        File onCard = new File(card, "myFace");
        onCard.mkdirs();
        for (String name : new String[] {"face.jpg", "photo5.jpg", "photo12.jpg"}) {
            Faces.write(onCard, name, 0xFFE53935);
        }
        MainActivity main = start().get();
        // photo12 comes before photo5, and face.jpg, which has no digits, comes last.
        assertEquals(new File(onCard, "photo12.jpg").getPath(), main.adapter.getItem(0));
        assertEquals(new File(onCard, "face.jpg").getPath(), main.adapter.getItem(2));
    }

    @Test
    public void createRandomAndShare() {
        MainActivity main = start().get();
        main.findViewById(R.id.create_button).performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(MengActivity.class.getName(), create.getComponent().getClassName());
        // Create and random open the editor with the mode in "key", the same values the editor
        // tests pass.
        assertEquals("create", create.getStringExtra("key"));
        main.findViewById(R.id.random_button).performClick();
        assertEquals("random", shadowOf(main).getNextStartedActivity().getStringExtra("key"));

        main.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text carries the app's store id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=cn.qz.eye.maker"));
    }

    @Test
    public void deniedPermissionsWarnAndSettingsOpensTheAppPage() {
        MainActivity main = start().get();
        // Without granted permissions, start asks for both under request code 1.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Calling the callback directly with code 1 and both denied simulates the user's refusal.
        main.onRequestPermissionsResult(1, PERMISSIONS, denied);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The positive button opens this package's app-details settings page.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:cn.qz.eye.maker", settings.getDataString());

        main.onRequestPermissionsResult(1, PERMISSIONS, denied);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        // "no" starts nothing: the last start is still the permission request itself
        assertTrue(shadowOf(main).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
    }

    @Test
    public void grantedPermissionsShowNoDialog() {
        // With both permissions granted beforehand, start requests nothing and shows no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity main = start().get();
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void oneTimeDialogShowsOnceFromStatusZero() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        start();
        // With no saved status, no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        // Saving status 0 under this key makes the next start show the dialog.
        PrefsUtil.saveInt(app, "adsInvaildClickedStatus", 0);
        start();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof SingleImageDialog && first.isShowing());
        // Clearing the last show time does not bring the dialog back: the latest dialog is still
        // the first one.
        SingleImageDialog.lastShowTime = 0;
        start();
        assertEquals(first, ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void aWiderScreenIsAdaptedTo360dp() {
        MainActivity main = start().get();
        float density = main.getResources().getDisplayMetrics().density;
        // At xxhdpi the device is 411 dp wide, about 1233 px. The app's density makes that width
        // come out at 360 dp, within 1 dp.
        assertEquals(360f, main.getWindow().getDecorView().getWidth() / density, 1f);
    }
}
