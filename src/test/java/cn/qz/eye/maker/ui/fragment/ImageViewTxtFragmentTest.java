/*
 * Exercises the editor's text tab on a real MengActivity: typing, adding and deleting text on the
 * face, font cells, the arc slider and the colour-picker dialog. Each is judged by comparing pixel
 * arrays of the renderer's bitmap and of faceView's bitmap. Further tests recreate the activity to
 * check that the font row is rebuilt, measure how CurvedTextRenderer bends a line by comparing
 * mean ink rows, and map touches on a bare ColorPickerView to colours. Helpers idle the main
 * looper, send a single ACTION_DOWN, search the view tree depth first and count pixels.
 */
package cn.qz.eye.maker.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import app.dialog.ColorPickerDialog;
import app.stat.CurvedTextRenderer;
import app.sync.ListSync;
import cn.qz.eye.maker.ui.activity.MengActivity;
import cn.qz.eye.maker.ui.adapter.ViewPageAdapter;
import cn.qz.eye.maker.ui.view.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The editor's text tab, and the arc and colour rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewTxtFragmentTest {

    @Test
    public void textTabTypesFontsBendsColoursAddsAndDeletes() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MengActivity.class).putExtra("key", "create");
        MengActivity activity = Robolectric.buildActivity(MengActivity.class, intent).setup().get();
        idle();
        // The pager is found by walking the decor view. The text tab is the first page whose name
        // contains "text"; the loop has no bound, so without such a page list.get throws.
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        ViewPageAdapter adapter = (ViewPageAdapter) pager.getAdapter();
        int tab = 0;
        while (!adapter.list.get(tab).name.contains("text")) tab++;
        pager.setCurrentItem(tab);
        idle();
        ImageViewTxtFragment f = adapter.txtFragment;
        assertTrue(f.isVisible());
        // Snapshot of the face before any text. At the end it shows that delete and an empty add
        // leave the face exactly as it was.
        int[] before = pixels(MengActivity.faceView.getBitmap());

        // Every typed letter redraws the text.
        int ink = 0;
        // Each append must strictly raise the count of inked pixels in the renderer's bitmap, so
        // "Hello" gives five rising counts.
        for (char c : "Hello".toCharArray()) {
            f.textInput.append(String.valueOf(c));
            int now = count(f.textRenderer.bitmap, 0);
            assertTrue("redrawn after " + c, now > ink);
            ink = now;
        }
        // Add puts it on the face; a later edit redraws the face's text layer.
        f.addButton.performClick();
        int[] added = pixels(MengActivity.faceView.getBitmap());
        assertFalse(Arrays.equals(before, added));
        f.textInput.append("!");
        assertFalse(Arrays.equals(added, pixels(MengActivity.faceView.getBitmap())));

        // Fonts: each cell loads its own file (neighbours differ) and only it is marked.
        int[] last = pixels(f.textRenderer.bitmap);
        // k runs from 1 to 16 and i = k % 16, so the clicks go 1, 2, …, 15 and end on 0. Each
        // click must change the rendered text compared with the previous font and leave a
        // background on that cell alone.
        for (int k = 1; k <= 16; k++) {
            int i = k % 16;
            f.fontViews[i].performClick();
            assertEquals(i, f.fontIndex);
            int[] now = pixels(f.textRenderer.bitmap);
            assertFalse("font " + i, Arrays.equals(last, now));
            last = now;
            for (int j = 0; j < 16; j++) assertEquals(i == j, f.fontViews[j].getBackground() != null);
        }

        // The arc slider: centred on 360.
        int[] offsets = new int[3];
        // The renderer's arcOffset is progress minus 360: 500 gives 140, 200 gives -160 and 360
        // gives 0.
        int[] progress = {500, 200, 360};
        for (int i = 0; i < 3; i++) {
            f.angleSeekBar.setProgress(progress[i]);
            offsets[i] = f.textRenderer.arcOffset;
        }
        assertArrayEquals(new int[]{140, -160, 0}, offsets);

        // A colour picked on the wheel's right rim (red) reaches the text; the back key keeps it.
        f.colorButton.performClick();
        idle();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = dialog.colorPicker;
        assertTrue(picker.getWidth() > 0);
        // The picker must be laid out (width above 0) so that width - 1 at half height lands on
        // the rim's right edge, which is expected to give pure red.
        touch(picker, picker.getWidth() - 1, picker.getHeight() / 2f);
        assertEquals(Color.RED, f.textRenderer.textColor);
        assertTrue(count(f.textRenderer.bitmap, Color.RED) > 0);
        // Back is sent as a down and an up event. The dialog must close, yet the text colour stays
        // red and f.colors keeps its RGB list.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Color.RED, f.textRenderer.textColor);
        assertEquals("the colour saved with the face", Arrays.asList(255, 0, 0), f.colors);
        // the confirm button (id 6) closes the picker too, keeping the colour
        f.colorButton.performClick();
        idle();
        ColorPickerDialog again = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // The confirm button is looked up by view id 6 inside the dialog.
        again.findViewById(6).performClick();
        assertFalse(again.isShowing());
        assertEquals(Arrays.asList(255, 0, 0), f.colors);

        // Delete takes it off the face; an empty text then adds nothing visible.
        f.deleteButton.performClick();
        // An exact match with the first snapshot requires delete to remove every text pixel from
        // the face.
        assertArrayEquals(before, pixels(MengActivity.faceView.getBitmap()));
        f.textInput.setText("");
        f.addButton.performClick();
        assertArrayEquals(before, pixels(MengActivity.faceView.getBitmap()));
    }

    @Test
    public void theSystemRecreatesTheTextTabWithItsFonts() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MengActivity.class).putExtra("key", "create");
        // setup() runs the activity through create, start and resume. recreate then destroys and
        // rebuilds it, so the fragment found afterwards is the one the fragment manager restored.
        ActivityController<MengActivity> controller = Robolectric.buildActivity(MengActivity.class, intent).setup();
        idle();
        ViewPager pager = find(controller.get().getWindow().getDecorView(), ViewPager.class);
        int tab = 0;
        while (!((ViewPageAdapter) pager.getAdapter()).list.get(tab).name.contains("text")) tab++;
        pager.setCurrentItem(tab);
        idle();
        controller.recreate();
        idle();
        // If no ImageViewTxtFragment is among the restored fragments, f stays null and the
        // assertion throws.
        ImageViewTxtFragment f = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageViewTxtFragment) f = (ImageViewTxtFragment) fragment;
        }
        // Sixteen children mean the font cells are built again for a restored fragment.
        assertEquals(16, f.fontLayout.getChildCount());
    }

    @Test
    public void arcAbove360BendsUpBelowBendsDownAt360Straight() {
        Context context = ApplicationProvider.getApplicationContext();
        // The same eight-letter line and font are drawn at three arc values. sag is positive when
        // the outer ink lies lower in the bitmap than the middle ink.
        float up = sag(new CurvedTextRenderer(context, "HHHHHHHH", 500, "Roboto-Light.ttf").bitmap);
        float down = sag(new CurvedTextRenderer(context, "HHHHHHHH", 200, "Roboto-Light.ttf").bitmap);
        float straight = sag(new CurvedTextRenderer(context, "HHHHHHHH", 360, "Roboto-Light.ttf").bitmap);
        // A margin of 5 rows requires a clear bend in each direction, while straight text must
        // stay within one row.
        assertTrue("ends drop: " + up, up > 5);
        assertTrue("ends rise: " + down, down < -5);
        assertTrue("flat: " + straight, Math.abs(straight) < 1);
    }

    @Test
    public void wheelGivesHueByAngleAndWhiteAtCentre() {
        final List<List<Integer>> picked = new ArrayList<>();
        final List<Integer> original = Arrays.asList(1, 2, 3);
        ColorPickerView picker = new ColorPickerView(ApplicationProvider.getApplicationContext(), Color.WHITE, 1, original,
                new ListSync() {
                    public void sync(List<Integer> values, List<Integer> old) {
                        // old must be the very list passed to the constructor: identity, not
                        // equality.
                        assertTrue(old == original);
                        picked.add(values);
                    }

                    public List<Integer> getValues() {
                        return null;
                    }
                });
        // Laying out at 200 by 200 without a window puts the centre at (100, 100). x = 199 and x =
        // 1 are the right and left rims, and y = 199 is the bottom.
        picker.layout(0, 0, 200, 200);
        touch(picker, 100, 100);
        touch(picker, 199, 100);
        touch(picker, 1, 100);
        touch(picker, 100, 199);
        int below = Color.HSVToColor(new float[]{90, 1, 1}); // clockwise: yellow-green below, not violet
        // The expected order follows the four touches: white at the centre, red (hue 0) at the
        // right, cyan (hue 180) at the left and hue 90 at the bottom. Hue therefore grows
        // clockwise from the right in screen coordinates.
        assertEquals(Arrays.asList(Arrays.asList(255, 255, 255), Arrays.asList(255, 0, 0), Arrays.asList(0, 255, 255),
                Arrays.asList(Color.red(below), Color.green(below), Color.blue(below))), picked);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only ACTION_DOWN is sent, so the views tested here must react to the down event alone.
     */
    private static void touch(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /**
     * Searches depth first, parents before children, and returns the first match, or null when no
     * view in the tree is of the type.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int[] pixels(Bitmap b) {
        // getPixels fills a row-major array with stride equal to the width, so index i is column i
        // % w and row i / w, which sag relies on.
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /** Pixels of exactly this colour, or with colour 0 every pixel with some ink. */
    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int p : pixels(b)) if (color == 0 ? Color.alpha(p) > 0 : p == color) n++;
        return n;
    }

    /** How far the ink of the outer fifths lies below that of the middle fifth (mean rows). */
    private static float sag(Bitmap b) {
        // left starts at w and right at -1 so that the first inked pixel sets both. A bitmap with
        // no ink leaves them there, and the final division gives NaN, which fails every
        // comparison.
        int w = b.getWidth(), h = b.getHeight(), left = w, right = -1;
        int[] p = pixels(b);
        for (int i = 0; i < p.length; i++) {
            if (Color.alpha(p[i]) > 0) {
                left = Math.min(left, i % w);
                right = Math.max(right, i % w);
            }
        }
        // With an ink span of 100 columns, fifth is 20. Columns below 20 or above 80 count as
        // ends, those between 40 and 60 as the middle, and the rest are ignored.
        float fifth = (right - left) / 5f, ends = 0, middle = 0;
        int nEnds = 0, nMiddle = 0;
        for (int i = 0; i < p.length; i++) {
            if (Color.alpha(p[i]) == 0) continue;
            float x = i % w - left;
            if (x < fifth || x > 4 * fifth) { ends += i / w; nEnds++; }
            else if (x > 2 * fifth && x < 3 * fifth) { middle += i / w; nMiddle++; }
        }
        // Rows grow downward, so a positive result means the ends sit lower than the middle.
        return ends / nEnds - middle / nMiddle;
    }
}
