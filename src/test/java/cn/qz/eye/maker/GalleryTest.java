/*
 * Drives the gallery activity over four fresh faces, reading and poking its fields directly: the
 * popup, adapter, selected index, click guard, buttons and drawer. Each test builds the activity
 * through open, which marks it as started from the start screen (key "main" plus a data bundle
 * with pos) or, for a negative pos, from the editor (no extras). The assertions imply the grid
 * order photo4, photo3, photo2, photo1, so index 1 is photo3 and index 3 is photo1. Ad-config
 * requests go to the local mock server for the whole class.
 */
package cn.qz.eye.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupWindow;

import androidx.core.view.GravityCompat;

import app.dialog.BitmapPreviewDialog;
import app.text.TextValue;
import cn.qz.eye.maker.ui.activity.MengActivity;
import cn.qz.eye.maker.ui.activity.PhotoActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gallery, on four saved faces made here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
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
    public void fourFaces() throws Exception {
        faces = Faces.folder();
        for (int i = 1; i <= 4; i++) {
            // i * 0x3F0000 sets only the red byte (0x3F, 0x7E, 0xBD, 0xFC for i = 1..4), and the
            // OR makes each colour opaque.
            Faces.write(faces, "photo" + i + ".png", 0xFF000000 | (i * 0x3F0000));
        }
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opened from the start screen at pos, or (pos < 0) from the editor. */
    private static PhotoActivity open(int pos) {
        Intent intent = new Intent();
        if (pos >= 0) {
            Bundle data = new Bundle();
            data.putInt("pos", pos);
            intent.putExtra("key", "main").putExtra("data", data);
        }
        PhotoActivity gallery = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        // Lets the popup that opening posts actually show before the activity is returned.
        idle(0);
        return gallery;
    }

    private String path(String name) {
        return new File(faces, name).getPath();
    }

    @Test
    public void popupDimsTheWindowUntilDismissedAndGuardsTapsFor500ms() {
        PhotoActivity gallery = open(2);
        PopupWindow popup = gallery.popupWindow;
        assertTrue(popup.isShowing());
        assertEquals(path("photo2.png"), gallery.adapter.getItem(gallery.selectedIndex));
        assertNotNull(gallery.previewImage.getBackground());
        // The window is dimmed to 0.4 while the popup shows and is restored to 1 when it is
        // dismissed.
        assertEquals(0.4f, gallery.getWindow().getAttributes().alpha, 0.001f);

        popup.dismiss();
        assertEquals(1f, gallery.getWindow().getAttributes().alpha, 0.001f);
        // This tap comes within 500 ms of the last one, so it is ignored: the same popup stays and
        // the index stays 2.
        gallery.photoGrid.performItemClick(gallery.photoGrid.getChildAt(0), 0, 0);
        assertSame(popup, gallery.popupWindow);
        assertEquals(2, gallery.selectedIndex);
        // Moving the last click 500 ms into the past lets the next tap through without advancing
        // the clock.
        gallery.lastClickTime -= 500;
        gallery.photoGrid.performItemClick(gallery.photoGrid.getChildAt(0), 0, 0);
        assertTrue(gallery.popupWindow.isShowing());
        assertEquals(0, gallery.selectedIndex);
    }

    @Test
    public void deleteAfterTheAdRemovesTheFileAndRefreshesTheGrid() {
        // Index 1 is photo3, which is the file the delete must remove.
        PhotoActivity gallery = open(1);
        gallery.deleteButton.performClick();
        idle(0);
        assertFalse(new File(path("photo3.png")).exists());
        assertEquals(3, gallery.adapter.getCount());
        assertEquals(3, gallery.photoGrid.getChildCount());
    }

    /**
     * Trace from index 2: deleting photo2 leaves [4,3,1] and index 2 shows photo1; deleting photo1
     * leaves [4,3], so index 2 steps back to photo3; then photo4; then nothing.
     */
    @Test
    public void previewDeleteStepsToTheNextThenBackThenClears() {
        PhotoActivity gallery = open(2);
        // index after each delete: the next face, then back from the end, until none is left
        String[] shown = {"photo1.png", "photo3.png", "photo4.png", null};
        for (String name : shown) {
            gallery.viewButton.performClick();
            BitmapPreviewDialog preview = (BitmapPreviewDialog) ShadowDialog.getLatestDialog();
            assertNotNull(preview.bitmap);
            // The test clicks the preview's control with id 4 as its delete action.
            preview.findViewById(4).performClick();
            idle(0);
            if (name != null) {
                assertTrue(gallery.popupWindow.isShowing());
                assertEquals(path(name), gallery.adapter.getItem(gallery.selectedIndex));
            }
        }
        assertEquals(0, gallery.adapter.getCount());
        assertNull(gallery.previewImage.getBackground());
    }

    @Test
    public void wallpaperIsSetAndToasted() throws Exception {
        PhotoActivity gallery = open(0);
        gallery.wallpaperButton.performClick();
        // the task runs on its own thread and posts its toast back to the main thread
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        WallpaperManager manager = WallpaperManager.getInstance(gallery);
        // assertSame requires the gallery's own bitmap object, not a copy, as the system
        // wallpaper.
        assertSame(gallery.currentBitmap, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(gallery.getString(R.string.tip_wallpaper_ok), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Stands in for the editor: records the text of each TextValue posted on the default EventBus,
     * in arrival order.
     */
    public static class Editor {
        final List<String> texts = new ArrayList<>();

        @Subscribe
        public void onText(TextValue value) {
            texts.add(value.text);
        }
    }

    @Test
    public void editAndDrawerFromTheStartScreenOpenTheEditor() {
        PhotoActivity gallery = open(1);
        Menu menu = gallery.navigationView.getMenu();
        menu.performIdentifierAction(R.id.nav_random, 0);
        Intent random = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MengActivity.class.getName(), random.getComponent().getClassName());
        assertEquals("random", random.getStringExtra("random"));
        // From the start screen, index 1 means photo3 is passed as "Key".
        assertEquals(path("photo3.png"), random.getStringExtra("Key"));
        menu.performIdentifierAction(R.id.nav_create, 0);
        assertEquals("create", shadowOf(gallery).getNextStartedActivity().getStringExtra("create"));
        menu.performIdentifierAction(R.id.nav_share, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
        menu.performIdentifierAction(R.id.photo_button, 0);
        assertEquals("当前是Photo", ShadowToast.getTextOfLatestToast());

        gallery.editButton.performClick();
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(path("photo3.png"), edit.getStringExtra("Key"));
        assertTrue(edit.getBooleanExtra("fromMain", false));
        // Editing from the start screen starts the editor with fromMain set and closes the
        // gallery.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void editAndRandomFromTheEditorPostBackAndFinish() {
        Editor editor = new Editor();
        // The default bus is process-wide, so the finally block unregisters the recorder even when
        // an assertion fails.
        EventBus.getDefault().register(editor);
        try {
            PhotoActivity gallery = open(-1);
            // Child 3 is photo1, the last face in the grid.
            gallery.photoGrid.performItemClick(gallery.photoGrid.getChildAt(3), 3, 3);
            gallery.editButton.performClick();
            assertTrue(gallery.isFinishing());
            PhotoActivity again = open(-1);
            again.navigationView.getMenu().performIdentifierAction(R.id.nav_random, 0);
            assertTrue(again.isFinishing());
            // Opened from the editor, edit posts the chosen path and random posts "random" instead
            // of starting an activity.
            assertEquals(List.of(path("photo1.png"), "random"), editor.texts);
            assertNull(shadowOf(again).getNextStartedActivity());
        } finally {
            EventBus.getDefault().unregister(editor);
        }
    }

    /** Runs the drawer's slide to its end. */
    private static void settle(PhotoActivity gallery) {
        // Forty 25 ms steps give one second of clock time; computeScroll is called by hand because
        // it is what moves the drawer's slide forward.
        for (int i = 0; i < 40; i++) {
            idle(25);
            gallery.drawerLayout.computeScroll();
        }
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        PhotoActivity gallery = open(-1);
        // The view with id 1001 opens the drawer.
        gallery.findViewById(1001).performClick();
        settle(gallery);
        assertTrue(gallery.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer; the second finishes the activity.
        gallery.onBackPressed();
        settle(gallery);
        assertFalse(gallery.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }
}
