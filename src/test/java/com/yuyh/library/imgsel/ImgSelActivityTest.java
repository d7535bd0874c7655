/*
 * Runs the picker end to end under Robolectric, then checks its two static helpers on their own.
 * The first test writes three small PNGs with chosen modification times into the emulated external
 * storage and wraps the app's image displayer to record which path each view receives. It launches
 * ImgSelActivity through startForResult, opens the folder popup, switches to one folder and picks
 * its only picture, checking the window dimming, the log file and the activity result. The second
 * test builds its own tree in the temp directory to check which files findImages accepts, their
 * order, and how groupByFolder splits them.
 */
package com.yuyh.library.imgsel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yuyh.library.imgsel.ui.ImgSelActivity;
import com.yuyh.library.imgsel.ui.fragment.ImgSelFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import imgsel.util.Logger;

import lib.imgsel.selector.core.ImgSel;
import lib.imgsel.selector.core.bean.Image;
import lib.imgsel.selector.core.bean.ImageFolder;
import lib.imgsel.selector.core.common.ImageDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The image selector: pictures on storage -> folders with counts -> pick -> RESULT_OK with the path. */
@RunWith(RobolectricTestRunner.class)
public class ImgSelActivityTest {

    /**
     * Writes a 4x4 RGB PNG, creating the folder if needed, and sets its modification time, because
     * the picker orders pictures newest first by that time.
     */
    static File png(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        file.setLastModified(time);
        return file;
    }

    @Test
    public void picksAPictureFromAFolder() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // With these times a2 (3,000,000) is newest, then b1 (2,000,000), then a1 (1,000,000), so
        // a2 is the cover of both the all-pictures entry and Camera, and b1 is the cover of
        // Download.
        File a1 = png(new File(storage, "Camera"), "a1.png", 1_000_000L);
        File a2 = png(new File(storage, "Camera"), "a2.png", 3_000_000L);
        File b1 = png(new File(storage, "Download"), "b1.png", 2_000_000L);
        // record what the app's displayer is asked to show, still handing on to it
        Map<View, String> shown = new HashMap<>();
        // The current displayer is kept before it is replaced so the wrapper can still hand each
        // call on to it.
        ImageDisplayer app = ImgSel.getInstance().imageDisplayer;
        ImgSel.getInstance().setImageDisplayer((context, path, view) -> {
            shown.put(view, path);
            app.displayImage(context, path, view);
        });

        // A plain activity plays the caller; its shadow records the intent that startForResult
        // sends, and ImgSelActivity is then built from that same intent.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ImgSelActivity.startForResult(editor, 7);
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ImgSelActivity.class.getName(), started.getComponent().getClassName());
        ImgSelActivity activity = Robolectric.buildActivity(ImgSelActivity.class, started).setup().get();
        ImgSelFragment fragment = (ImgSelFragment) activity.getSupportFragmentManager().findFragmentById(R.id.imgselContainer);

        assertEquals("All images", fragment.tvFolder.getText().toString());
        assertEquals(3, fragment.gvImages.getAdapter().getCount());

        fragment.tvFolder.performClick();
        assertTrue(fragment.popupWindow.isShowing());
        // Opening the popup dims the window; the fragment sets the alpha to 0.6.
        assertTrue(activity.getWindow().getAttributes().alpha < 1F);
        ListView list = (ListView) fragment.popupWindow.getContentView();
        // Three rows: the all-pictures entry first, then the two folders in the order of their
        // newest picture.
        assertEquals(3, list.getAdapter().getCount());
        String[][] rows = {{"\u6240\u6709\u56fe\u7247", "\u51713\u5f20", a2.getPath()},
                {"Camera", "\u51712\u5f20", a2.getPath()}, {"Download", "\u51711\u5f20", b1.getPath()}};
        View download = null;
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tvFolderName)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tvImageNum)).getText().toString());
            // The cover is checked through the paths the wrapped displayer received for each row's
            // image view.
            assertEquals(rows[i][2], shown.get(row.findViewById(R.id.ivFolder)));
            // The indicator marks only the folder now shown, which is the all-pictures entry at
            // first.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.indicator).getVisibility());
            // After the loop this holds the last row, index 2, which is Download.
            download = row;
        }

        download.performClick();
        // Draining the main looper lets the popup's dismiss handling run before the alpha and
        // visibility are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.popupWindow.isShowing());
        assertEquals(1F, activity.getWindow().getAttributes().alpha, 0F);
        assertEquals("Download", fragment.tvFolder.getText().toString());
        assertEquals(1, fragment.gvImages.getAdapter().getCount());
        // The row is drawn again because the indicator is set when the row is drawn, not on the
        // row built earlier.
        View selected = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, selected.findViewById(R.id.indicator).getVisibility());

        // File logging is on only for the click, so the log under storage/myLog holds the pick
        // line.
        Logger.fileLogEnabled = true;
        fragment.gvImages.performItemClick(null, 0, 0);
        Logger.fileLogEnabled = false;
        File[] logs = new File(storage, "myLog").listFiles();
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains(":d:TAG:imgsel: picked " + b1.getAbsolutePath()));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(b1.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra(ImgSelActivity.INTENT_RESULT));
        // Picking leaves the pictures on storage.
        assertTrue(a1.exists());
    }

    @Test
    public void groupsPicturesByTheirFolderNewestFirst() throws Exception {
        // A root named by System.nanoTime keeps files from earlier runs out of this tree.
        File root = new File(System.getProperty("java.io.tmpdir"), "imgsel-" + System.nanoTime());
        png(new File(root, "a"), "old.png", 1_000_000L);
        // Extensions are lowercased before matching, so NEW.JPG counts; .thumbnails is skipped as
        // a hidden folder and notes.txt by its extension.
        png(new File(root, "a"), "NEW.JPG", 5_000_000L);
        png(new File(root, "a/deep"), "c.webp", 2_000_000L);
        png(new File(root, "b/deep"), "d.jpeg", 4_000_000L);
        png(new File(root, ".thumbnails"), "t.png", 9_000_000L);
        png(new File(root, "a"), "notes.txt", 9_000_000L);

        List<Image> images = ImgSelFragment.findImages(root);
        // Newest first gives NEW.JPG (5,000,000), d.jpeg (4,000,000), c.webp (2,000,000), old.png
        // (1,000,000).
        assertEquals(4, images.size());
        assertEquals(new File(root, "a/NEW.JPG").getAbsolutePath(), images.get(0).path);
        assertEquals(new File(root, "a/old.png").getAbsolutePath(), images.get(3).path);

        List<ImageFolder> folders = ImgSelFragment.groupByFolder(images);
        assertEquals(3, folders.size());
        // Groups follow their first picture in that order: a, b/deep, a/deep. Both deep folders
        // are named "deep" but stay apart because they are keyed by full path.
        String[] names = {"a", "deep", "deep"};
        int[] counts = {2, 1, 1};
        String[] covers = {"a/NEW.JPG", "b/deep/d.jpeg", "a/deep/c.webp"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], folders.get(i).name);
            assertEquals(counts[i], folders.get(i).images.size());
            assertEquals(new File(root, covers[i]).getAbsolutePath(), folders.get(i).cover.path);
        }
        // A folder that does not exist lists as null and yields an empty list.
        assertTrue(ImgSelFragment.findImages(new File(root, "missing")).isEmpty());
    }
}
