/*
 * Exercises the face editor: tabs and their part grids, colours, locked parts, dragging, random
 * and reset, and sounds. open builds the editor with a mode and drains the main looper. show and
 * tap switch the pager page and click a grid cell the way a user would. part and pixel read the
 * face view, which is a static field, so they always describe the most recently opened editor.
 * Scene numbers in part are layer positions: 0 background, 1 back hair, 2 face, 3 eyes, 5 hair, as
 * the create test shows.
 */
package cn.qz.eye.maker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import app.dialog.DoubleImageDialog;
import app.dialog.GalleryDialog;
import app.scene.SceneItem;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.gson.DataNode;
import cn.qz.eye.maker.ui.adapter.PuzzleViewAdapter;
import cn.qz.eye.maker.ui.fragment.ImageViewBgFragment;
import cn.qz.eye.maker.ui.fragment.ImageViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The editor's parts, colours, drag, random and reset, and its sounds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Pager page indices, which the tests also use as tab child indices.
     */
    public static final int BG = 0, FACE = 1, EYES = 2, HAIR = 3, EYE_COLOR = 4;

    @Before
    public void setUp() {
        // Zeroes both dialogs' static show times so no earlier test's dialog affects this one.
        DoubleImageDialog.lastShowTime = 0;
        GalleryDialog.lastShowTime = 0;
    }

    public static MengActivity open(Intent intent) {
        MengActivity activity = Robolectric.buildActivity(MengActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static MengActivity open(String key) {
        // "create" starts from the reset face; "random" fills every tab at random.
        return open(new Intent().putExtra("key", key));
    }

    /** Shows the tab's page and taps one of its cells as a user would. */
    public static PuzzleViewAdapter tap(MengActivity activity, int tab, int position) {
        show(activity, tab);
        ImageViewFragment page = (ImageViewFragment) activity.pageAdapter.getItem(tab);
        // Pages keep their grid in gridView, or in gridView2 for background pages.
        GridView grid = page.gridView != null ? page.gridView : ((ImageViewBgFragment) page).gridView2;
        // No cell view is passed; the position doubles as the row id.
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return page.getAdapter();
    }

    /** Shows the tab's page; its grid binds and marks what the face uses. */
    public static PuzzleViewAdapter show(MengActivity activity, int tab) {
        activity.viewPager.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((ImageViewFragment) activity.pageAdapter.getItem(tab)).getAdapter();
    }

    public static String part(int scene) {
        // Returns the file of the first layer at that position, or null when the face has no such
        // layer.
        for (SceneItem item : MengActivity.faceView.sceneItems) {
            if (item.sencePos == scene) {
                return item.Filename;
            }
        }
        return null;
    }

    public static int pixel(int x, int y) {
        // Coordinates are in the face bitmap's own pixels, 480 wide per the drag test, not in view
        // pixels.
        return MengActivity.faceView.getBitmap().getPixel(x, y);
    }

    @Test
    public void createShowsTheResetFaceWithTheFirstTabSelected() {
        MengActivity activity = open("create");
        assertEquals(activity.tabLayout.getChildAt(0), activity.selectedTabView);
        assertNotNull(activity.selectedTabView.getBackground());
        assertEquals("parts/bg1.png", part(0));
        assertEquals("parts/hair1_back.png", part(1));
        assertEquals("parts/face1.png", part(2));
        assertEquals("parts/eyes1.png", part(3));
        assertEquals("parts/hair1.png", part(5));
        // (20,240) shows the background colour and (150,330) the default skin.
        assertEquals(Color.rgb(187, 222, 251), pixel(20, 240));
        assertEquals(Color.rgb(255, 204, 170), pixel(150, 330));
        // Opening the editor plays this sound.
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.se_cancel01));
    }

    @Test
    public void randomGivesEveryTabAPartAndAColour() {
        MengActivity activity = open("random");
        for (int scene : new int[]{0, 2, 3, 5}) {
            assertNotNull(part(scene));
        }
        // hair3 is the part the lock test finds locked, so random must not pick it.
        assertNotEquals("parts/hair3.png", part(5));
        SceneItem eyes = null;
        for (SceneItem item : MengActivity.faceView.sceneItems) {
            if (item.sencePos == 3) {
                eyes = item;
            }
        }
        assertNotNull(eyes.colorTo);
        // Reset clears the colour of every layer, including the random eye colour.
        activity.resetBtn(null);
        for (SceneItem item : MengActivity.faceView.sceneItems) {
            assertEquals(null, item.colorTo);
        }
    }

    @Test
    public void tabsPartsClearAndColours() {
        MengActivity activity = open("create");
        activity.tabLayout.getChildAt(EYES).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EYES, activity.viewPager.getCurrentItem());
        assertEquals(activity.tabLayout.getChildAt(EYES), activity.selectedTabView);
        // Selecting another tab clears the first tab's highlight.
        assertEquals(null, activity.tabLayout.getChildAt(0).getBackground());

        tap(activity, FACE, 1);
        assertEquals("parts/face2.png", part(2));
        // Changing the face part also changes the skin colour at the same pixel.
        assertEquals(Color.rgb(198, 134, 66), pixel(150, 330));

        // Hair cell 3 removes both hair layers, front (5) and back (1); cell 0 restores them.
        PuzzleViewAdapter hair = tap(activity, HAIR, 3);
        assertEquals(null, part(5));
        assertEquals(null, part(1));
        assertEquals(3, hair.getSelect());
        tap(activity, HAIR, 0);
        assertEquals("parts/hair1_back.png", part(1));

        // (240,225) lies on the eyes, drawn by default in dark grey.
        assertEquals(Color.rgb(60, 60, 60), pixel(240, 225));
        PuzzleViewAdapter colors = tap(activity, EYE_COLOR, 1);
        assertEquals(Color.rgb(30, 136, 229), pixel(240, 225));
        assertEquals(1, colors.getSelect());
        tap(activity, EYES, 1);
        // Changing the eye part keeps the chosen colour.
        assertEquals("eyes keep their colour when the part changes", Color.rgb(30, 136, 229), pixel(240, 225));
        tap(activity, EYE_COLOR, 0);
        assertEquals(Color.rgb(120, 72, 0), pixel(240, 225));
    }

    @Test
    public void aLockedPartUnlocksAfterTheAdForGood() {
        MengActivity activity = open("create");
        PuzzleViewAdapter hair = tap(activity, HAIR, 2);
        DataNode locked = (DataNode) hair.getItem(2);
        assertTrue(locked.isLock());
        // Building cell 2 with no parent shows its ad badge.
        View cell = hair.getView(2, null, null);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.imageAds).getVisibility());
        // Tapping a locked part leaves the face unchanged and shows the ad dialog instead.
        assertEquals("parts/hair1.png", part(5));

        DoubleImageDialog dialog = (DoubleImageDialog) ShadowDialog.getLatestDialog();
        // The dialog's left image completes the ad: hair3 is applied and the node stays unlocked.
        dialog.leftImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("parts/hair3.png", part(5));
        assertFalse(locked.isLock());
        activity.finish();

        // A new editor still finds hair3 unlocked, so the unlock persists beyond the activity.
        MengActivity again = open("create");
        PuzzleViewAdapter hairAgain = tap(again, HAIR, 2);
        assertFalse(((DataNode) hairAgain.getItem(2)).isLock());
        assertEquals("parts/hair3.png", part(5));
    }

    @Test
    public void draggingMovesTheCurrentTabsLayer() {
        MengActivity activity = open("create");
        activity.viewPager.setCurrentItem(EYES, false);
        shadowOf(Looper.getMainLooper()).idle();
        View face = MengActivity.faceView;
        // Maps view pixels to bitmap pixels; e.g. on a 960 px view, scale is 0.5, so 120 view
        // pixels move the layer 60 bitmap pixels.
        float scale = 480f / face.getWidth();
        long t = SystemClock.uptimeMillis();
        face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // All events share time t and meta state 0; only their coordinates differ.
        face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100 + 60 / scale, 0));
        assertEquals(Color.rgb(60, 60, 60), pixel(240, 225 + 60));
        face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100 + 60 / scale, 0));
        for (SceneItem item : MengActivity.faceView.sceneItems) {
            // Only the eyes layer, which belongs to the current EYES tab, moves.
            assertEquals(item.sencePos == 3 ? 60f : 0f, item.movedY, 0.5f);
        }
        assertEquals(Color.rgb(60, 60, 60), pixel(240, 225 + 60));
        // Skin is drawn at (240,205).
        assertEquals(Color.rgb(255, 204, 170), pixel(240, 205));
        // a later tap elsewhere, with no move, leaves the layer where it is
        face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(Color.rgb(60, 60, 60), pixel(240, 225 + 60));
    }

    @Test
    public void theArcMenusHintPlaysTheClick() {
        MengActivity activity = open("create");
        // Clears the sound played on open so only the click counts.
        shadowOf(activity.soundPool).clearPlayed();
        activity.arcMenu.hintView.performClick();
        assertTrue(activity.arcMenu.expanded);
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.se_cancel01));
    }

    @Test
    public void recolouringKeepsAlphaAndLeavesOtherColours() {
        Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.argb(128, 60, 60, 60));
        source.setPixel(1, 0, Color.rgb(255, 255, 255));
        ArrayList<Integer> from = new ArrayList<>(java.util.Arrays.asList(60, 60, 60));
        ArrayList<Integer> to = new ArrayList<>(java.util.Arrays.asList(30, 136, 229));
        Bitmap result = cn.qz.eye.maker.ui.view.FaceChangView.recolor(source, from, to);
        // A pixel matching the from colour keeps its alpha of 128.
        assertEquals(128, Color.alpha(result.getPixel(0, 0)));
        // The tolerance of 2 allows for rounding at half alpha; the white pixel does not match and
        // stays unchanged.
        assertEquals(136, Color.green(result.getPixel(0, 0)), 2);
        assertEquals(Color.WHITE, result.getPixel(1, 0));
    }
}
