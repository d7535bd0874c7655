/*
 * Drives the editor through saving, reopening and setting wallpaper, and checks PropertyStore
 * directly. The arc helper opens the arc menu, presses one of its buttons and idles the main
 * looper. Saved JPEGs are checked by sampling pixels with a per-channel tolerance. The first test
 * runs a save, a reload from the saved path and the three choices offered when an already saved
 * face is saved again. The other tests cover reloading through the EventBus, a picture with no
 * stored face, the wallpaper task with the leave dialog, and PropertyStore's round trip and
 * refusals.
 */
package cn.qz.eye.maker.ui.activity;

import static cn.qz.eye.maker.ui.activity.EditorTest.open;
import static cn.qz.eye.maker.ui.activity.EditorTest.part;
import static cn.qz.eye.maker.ui.activity.EditorTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;

import app.dialog.ChoiceDialog;
import app.dialog.DoubleImageDialog;
import app.dialog.GalleryDialog;
import app.scene.SceneItem;
import app.scene.TextItem;
import app.stat.PropertyStore;
import app.text.TextValue;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.ui.fragment.ImageViewTxtFragment;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** The editor saves, reloads and sets wallpaper; its dialogs show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveLoadTest {

    @Before
    public void setUp() {
        // lastShowTime is static on both dialog classes, so a value set during an earlier test
        // would carry over. Zeroing it here gives every test the same starting value.
        DoubleImageDialog.lastShowTime = 0;
        GalleryDialog.lastShowTime = 0;
    }

    /**
     * Clicking hintView opens the menu before the button with the given id is clicked. The final
     * idle runs whatever those clicks posted to the main looper, so callers can inspect files and
     * dialogs straight away.
     */
    static void arc(MengActivity activity, int id) {
        activity.arcMenu.hintView.performClick();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Decodes the whole file to read one pixel. BitmapFactory returns null for a missing or
     * unreadable file, which makes this throw a NullPointerException.
     */
    static int savedPixel(String path, int x, int y) {
        return BitmapFactory.decodeFile(path).getPixel(x, y);
    }

    /**
     * Compares red, green and blue within 12 each and ignores alpha. Saved pictures are JPEG
     * (photoN.jpg), and lossy compression shifts colours slightly.
     */
    static void near(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }

    @Test
    public void aSavedFaceReopensAsItWasAndSavesAgainByChoice() throws Exception {
        MengActivity activity = open("create");
        tap(activity, EditorTest.FACE, 1);
        tap(activity, EditorTest.EYE_COLOR, 2);
        activity.viewPager.setCurrentItem(EditorTest.EYES, false);
        shadowOf(Looper.getMainLooper()).idle();
        // scale converts view pixels into the 480-wide units in which movedX is checked after
        // reloading. With a 240-pixel view, scale is 2 and the 20-pixel drag gives movedX 40.
        float scale = 480f / MengActivity.faceView.getWidth();
        // Down, move and up at the same y form one horizontal drag from (50, 50) on the eyes page.
        // After reopening, only the item at sencePos 3 may carry this movedX.
        MengActivity.faceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        MengActivity.faceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50 + 40 / scale, 50, 0));
        MengActivity.faceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50 + 40 / scale, 50, 0));
        // Page 5 is taken as the text page here, and "Hi" is added so that the save also stores a
        // text layer.
        activity.viewPager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        ImageViewTxtFragment text = activity.pageAdapter.txtFragment;
        text.textInput.setText("Hi");
        text.addButton.performClick();

        arc(activity, R.id.save_button);
        // photoDir must be empty before the save, because exactly one file is expected afterwards.
        File[] saved = new File(activity.photoDir).listFiles();
        assertEquals(1, saved.length);
        String path = saved[0].getPath();
        assertTrue(saved[0].getName().matches("photo\\d+\\.jpg"));
        // Both samples must match fixed colours within near's tolerance, which shows that the
        // chosen parts and colour were drawn into the saved JPEG.
        near(Color.rgb(198, 134, 66), savedPixel(path, 150, 330));
        near(Color.rgb(67, 160, 71), savedPixel(path, 360, 225));
        // After the save, a GalleryDialog is the latest dialog. Once it is dismissed and the
        // looper idled, savedIcon must hold a BitmapDrawable.
        GalleryDialog gallery = (GalleryDialog) ShadowDialog.getLatestDialog();
        assertTrue(gallery.isShowing());
        gallery.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.savedIcon.getDrawable() instanceof BitmapDrawable);

        // The extras Key and fromMain reopen the editor on the saved path. Parts, moves, eye
        // colour, text and grid selection must all be rebuilt from the data stored for that path.
        MengActivity again = open(new Intent().putExtra("Key", path).putExtra("fromMain", true));
        assertEquals(path, again.loadedName);
        assertEquals("parts/face2.png", part(2));
        for (SceneItem item : MengActivity.faceView.sceneItems) {
            // Items other than sencePos 3 must be unmoved (0 within 0.5), and the sencePos 3 item
            // must keep the 40-unit drag. Its colorTo starts with 67, the red channel of the
            // picked colour.
            assertEquals(item.sencePos == 3 ? 40f : 0f, item.movedX, 0.5f);
            if (item.sencePos == 3) {
                assertEquals(67, (int) item.colorTo.get(0));
            }
        }
        assertNotNull(MengActivity.faceView.textBitmap);
        assertEquals("Hi", again.pageAdapter.txtFragment.text);
        assertEquals(1, EditorTest.show(again, EditorTest.FACE).getSelect());

        // Only the length is compared, so option3 is checked to leave the file's size unchanged
        // and add no file. That does not prove the bytes are identical.
        long before = new File(path).length();
        // Changing the background makes the next save differ from the stored picture, which the
        // overwrite check at (20, 240) relies on.
        tap(again, EditorTest.BG, 3);
        arc(again, R.id.save_button);
        ChoiceDialog choice = (ChoiceDialog) ShadowDialog.getLatestDialog();
        choice.option3.performClick();
        assertEquals(before, new File(path).length());
        assertEquals(1, new File(again.photoDir).list().length);

        // Saving a face that already has a path opens a ChoiceDialog. option1 writes over the same
        // path, so the sampled pixel becomes the new background while the folder still holds one
        // file.
        arc(again, R.id.save_button);
        ((ChoiceDialog) ShadowDialog.getLatestDialog()).option1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        near(Color.rgb(248, 187, 208), savedPixel(path, 20, 240));
        assertEquals(1, new File(again.photoDir).list().length);

        // lastShowTime is zeroed before this save, as in setUp. option2 then writes a new file, so
        // the folder holds two.
        GalleryDialog.lastShowTime = 0;
        arc(again, R.id.save_button);
        ((ChoiceDialog) ShadowDialog.getLatestDialog()).option2.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, new File(again.photoDir).list().length);
    }

    @Test
    public void theGalleryHandsAFaceBackThroughTheEventBus() {
        MengActivity activity = open("create");
        tap(activity, EditorTest.FACE, 1);
        arc(activity, R.id.save_button);
        // After a save, loadedName holds the new file's path, which is the key the EventBus
        // message uses below.
        String path = activity.loadedName;
        // resetBtn restores the default face (face1), so the later switch to face2 can only come
        // from the posted TextValue.
        activity.resetBtn(null);
        assertEquals("parts/face1.png", part(2));
        // part(2) is read straight after post without idling, so the subscriber's change must
        // already be applied when post returns.
        EventBus.getDefault().post(new TextValue(path));
        assertEquals("parts/face2.png", part(2));
        // After a TextValue holding "random", the test only requires that each sencePos 3 item
        // still has a colorTo.
        EventBus.getDefault().post(new TextValue("random"));
        for (SceneItem item : MengActivity.faceView.sceneItems) {
            if (item.sencePos == 3) {
                assertNotNull(item.colorTo);
            }
        }
    }

    @Test
    public void aPictureWithNoStoredFaceOpensAsTheResetFace() throws Exception {
        // The picture goes in the myFace folder, but nothing is written to PropertyStore for it.
        // Opening it must therefore fall back to the reset face (face1) while still recording its
        // path in loadedName.
        File dir = new File(app.stat.StoragePathUtil.getStoragePath(RuntimeEnvironment.getApplication()), "myFace");
        dir.mkdirs();
        File picture = new File(dir, "photo5.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MengActivity activity = open(new Intent().putExtra("Key", picture.getPath()).putExtra("fromMain", true));
        assertEquals("parts/face1.png", part(2));
        assertEquals(picture.getPath(), activity.loadedName);
    }

    @Test
    public void wallpaperAndLeaving() throws Exception {
        MengActivity activity = open("create");
        arc(activity, R.id.wallpaper_button);
        // The loop below polls at most 100 rounds of 20 ms, about two seconds. If no toast arrives
        // by then, the wallpaper and toast assertions that follow fail.
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // the task runs on its own thread and posts its toast back to the main thread
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap wallpaper = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper pixel is compared exactly, with no tolerance.
        assertEquals(Color.rgb(255, 204, 170), wallpaper.getPixel(150, 330));
        assertEquals(activity.getString(R.string.tip_wallpaper_ok), ShadowToast.getTextOfLatestToast());

        // Back opens the leave dialog. The sound record is cleared first so that the check below
        // counts only sounds played by the right image's click.
        activity.onBackPressed();
        DoubleImageDialog leave = (DoubleImageDialog) ShadowDialog.getLatestDialog();
        shadowOf(activity.soundPool).clearPlayed();
        // The right image must keep the editor open and play se_cancel01.
        leave.rightImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.se_cancel01));
        // lastShowTime is zeroed again before the second back press. The left image of the new
        // dialog must finish the activity.
        DoubleImageDialog.lastShowTime = 0;
        activity.onBackPressed();
        ((DoubleImageDialog) ShadowDialog.getLatestDialog()).leftImage.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void propertyStoreKeepsFacesAndRefusesMissingKeysAndOtherClasses() throws Exception {
        // The store file lies in the app's private files folder for this test, and every access
        // below goes through getInstance with the same path.
        String file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "store").getPath();
        ArrayList<SceneItem> items = new ArrayList<>();
        SceneItem item = new SceneItem(3, 2, "parts/eyes1.png");
        item.movedX = 12;
        items.add(item);
        PropertyStore.getInstance(file).write("face", items);
        // read's result is cast back to the written list type, and the list must return the
        // written Filename and movedX.
        ArrayList<SceneItem> read = (ArrayList<SceneItem>) PropertyStore.getInstance(file).read("face");
        assertEquals("parts/eyes1.png", read.get(0).Filename);
        assertEquals(12f, read.get(0).movedX, 0f);
        PropertyStore.getInstance(file).write("text", new TextItem(true, "Hi", 1, 400, Arrays.asList(255, 0, 0)));
        assertEquals(Arrays.asList(255, 0, 0), ((TextItem) PropertyStore.getInstance(file).read("text")).color);
        try {
            // read on a missing key is expected to throw NullPointerException, while get on the
            // same key returns null. A key that may be absent therefore has to be looked up with
            // get.
            PropertyStore.getInstance(file).read("none");
            throw new AssertionError("a missing key has no value");
        } catch (NullPointerException expected) {
            assertNull(PropertyStore.getInstance(file).get("none"));
        }
        // the file lies on shared storage: a value of a class that the app never stores is refused
        PropertyStore.getInstance(file).write("other", new Date(0));
        // Writing a Date succeeds; only reading it back must throw InvalidClassException.
        try {
            PropertyStore.getInstance(file).read("other");
            throw new AssertionError("read a class that the app never stores");
        } catch (InvalidClassException expected) {
        }
    }
}
