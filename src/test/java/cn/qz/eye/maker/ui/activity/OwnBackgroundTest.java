/*
 * Checks the user-background flow end to end under Robolectric with native graphics. A red PNG is
 * written to external storage, and the editor's first background cell must launch the image
 * selector. The selector's answer is then faked through the activity shadow. The background
 * fragment's dataNodes2 list is read to confirm that the picture was copied under the app's
 * background folder and applied to the face. Finally a long press and the dialog's first item must
 * remove it from disk and from the list.
 */
package cn.qz.eye.maker.ui.activity;

import static cn.qz.eye.maker.ui.activity.EditorTest.open;
import static cn.qz.eye.maker.ui.activity.EditorTest.part;
import static cn.qz.eye.maker.ui.activity.EditorTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import cn.qz.eye.maker.gson.DataNode;
import cn.qz.eye.maker.ui.fragment.ImageViewBgFragment;

import com.yuyh.library.imgsel.ui.ImgSelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Own backgrounds: the add cell opens the selector, the pick becomes a background, a long press deletes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnBackgroundTest {

    @Test
    public void aPickedPictureBecomesTheBackgroundAndALongPressDeletesIt() throws Exception {
        // The picture lies outside the background folder, so the prefix check below shows that the
        // new entry points at a file inside that folder, not at this one.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/red.png");
        picture.getParentFile().mkdirs();
        // A solid 40×40 red bitmap makes any sampled pixel of the applied background exactly
        // Color.RED.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MengActivity activity = open("create");
        tap(activity, EditorTest.BG, 0);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImgSelActivity.class.getName(), started.getComponent().getClassName());
        // receiveResult hands the selector's answer to the activity as if the selector had
        // returned. The idle that follows runs the work that handling posted to the main looper.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(ImgSelActivity.INTENT_RESULT, picture.getPath()));
        shadowOf(Looper.getMainLooper()).idle();

        ImageViewBgFragment backgrounds = activity.pageAdapter.bgFragment;
        // The new background is expected to be appended to the list, so it is taken from the end.
        DataNode added = backgrounds.dataNodes2.get(backgrounds.dataNodes2.size() - 1);
        assertTrue(added.getIcon().startsWith(new File(app.stat.StoragePathUtil.getBgPath(activity)).getPath()));
        assertTrue(new File(added.getIcon()).exists());
        assertEquals(added.getIcon(), part(0));
        assertEquals(Color.RED, MengActivity.faceView.getBitmap().getPixel(20, 240));

        int count = backgrounds.dataNodes2.size();
        // Position 1 holds a built-in picture, and its long click must return false.
        assertFalse("a built-in background offers no delete", backgrounds.onItemLongClick(backgrounds.gridView2, null, 1, 1));
        assertTrue(backgrounds.onItemLongClick(backgrounds.gridView2, null, count - 1, count - 1));
        // The delete prompt is the latest dialog, and clicking its first item must delete both the
        // copied file and its list entry.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        assertFalse(new File(added.getIcon()).exists());
        assertEquals(count - 1, backgrounds.dataNodes2.size());
    }
}
