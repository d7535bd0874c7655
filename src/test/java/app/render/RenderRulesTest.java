/*
 * Pins down, with small exact numbers, what the renderer builds on. It covers where GridMesh puts
 * points and texture coordinates, how its index strip is laid out and rebuilt into buffers,
 * BitmapKey equality, and how SwitchTransition picks its starting edge and eases progress over a
 * window.
 */
package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import app.animation.SwitchTransition;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderRulesTest {

    @Test
    public void gridPointsRunLeftToRightAndTopToBottom() {
        // Five columns by three rows over width 2 and height 1, centred on the origin: points are
        // 0.5 apart both ways, y falls downward, and computePosition takes the row, then the
        // column.
        GridMesh mesh = new GridMesh(5, 3, 2f, 1f);
        FloatVector p = new FloatVector(3);
        mesh.computePosition(0, 0, p);
        assertArrayEquals(new float[] {-1f, 0.5f, 0f}, p.values, 0f);
        mesh.computePosition(2, 4, p);
        assertArrayEquals(new float[] {1f, -0.5f, 0f}, p.values, 0f);
        // row 1, col 1 is point 6: x -0.5, y 0; texture u 0.25, v 0.5
        assertArrayEquals(new float[] {-0.5f, 0f, 0f}, new float[] {mesh.vertices[18], mesh.vertices[19], mesh.vertices[20]}, 0f);
        // Point 6 is at float 18 of vertices (three per point) and at float 12 of texCoords (two
        // per point).
        assertArrayEquals(new float[] {0.25f, 0.5f}, new float[] {mesh.texCoords[12], mesh.texCoords[13]}, 0f);
        mesh.origin.set(1f, 2f, 0f);
        mesh.computePosition(1, 1, p);
        assertArrayEquals(new float[] {0.5f, 2f, 0f}, p.values, 0f);
        // the holder's surface point (u, v) is the grid point at the same texture coordinates
        new MeshHolder(mesh).pointAt(0.25f, 0.5f, p);
        assertArrayEquals(new float[] {0.5f, 2f, 0f}, p.values, 0f);
    }

    @Test
    public void indicesZigzagRowPairsJoinedByRepeats() {
        // Rows pair into zigzag strips. Between pairs, the last index and the next pair's first
        // are repeated (5, 5, 3, 3), which makes degenerate triangles. A single pair, as in four
        // by two, has no repeats.
        assertArrayEquals(new short[] {0, 3, 1, 4, 2, 5, 5, 3, 3, 6, 4, 7, 5, 8}, new GridMesh(3, 3, 1f, 1f).indices);
        assertArrayEquals(new short[] {0, 4, 1, 5, 2, 6, 3, 7}, new GridMesh(4, 2, 1f, 1f).indices);
    }

    @Test
    public void aMeshRebuildsLargerAndTexturedWithCoordinatesInsideTheTexture() {
        GridMesh mesh = new GridMesh(3, 3, 2f, 2f);
        mesh.build(5, 4, 2f, 2f);
        // Five by four holds 20 points, so float 59 is the last one that must reach the buffer.
        assertEquals(mesh.vertices[59], mesh.positionBuffer.buffer.get(59), 0f);
        assertEquals(mesh.indices.length, mesh.indexBuffer.capacity());
        // The bottom right point is point 19, at floats 38 and 39.
        mesh.textured = true;
        mesh.build(5, 4, 2f, 2f);
        // the top left point is u 0, v 0; the bottom right u 1, v 1
        assertArrayEquals(new float[] {0f, 0f, 1f, 1f}, new float[] {mesh.texCoords[0], mesh.texCoords[1], mesh.texCoords[38], mesh.texCoords[39]}, 1e-6f);
    }

    @Test
    public void equalBitmapKeysFindEachOther() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        BitmapKey stored = new BitmapKey(bitmap);
        stored.offsetX = 3;
        BitmapKey same = new BitmapKey(bitmap);
        same.offsetX = 3;
        // The lookup succeeds only if equals and hashCode agree for two keys over one bitmap with
        // one offset.
        assertTrue(new HashSet<>(Arrays.asList(stored)).contains(same));
    }

    @Test
    public void easeWindowStartsAtTheMovingEdgeAndClampsAtOne() {
        MeshHolder holder = new MeshHolder(new GridMesh(10, 10, 4f, 2f));
        // the edge each mode starts from, and the span it measures progress over
        float[][] expected = {{2f, 4f}, {-1f, 2f}, {-2f, 4f}, {1f, 2f}};
        // On a 4 by 2 mesh, modes 0 and 2 start at plus or minus half the width and span the
        // width; modes 1 and 3 do the same with the height.
        for (int mode = 0; mode < 4; mode++) {
            SwitchTransition transition = new SwitchTransition(holder, mode, true);
            assertArrayEquals(expected[mode], new float[] {transition.startOffset, transition.maxScale}, 0f);
            assertEquals(transition.maxScale, transition.firstDelta, 0f);
        }
        SwitchTransition transition = new SwitchTransition(holder, 0, true);
        assertEquals(0f, transition.fraction, 0f);
        // The value is 0 up to the window start and 1 from its end. 0.45 lies halfway through
        // [0.2, 0.7) yet gives 0.25, so progress is eased, not linear.
        float[][] cases = {{0.19f, 0f}, {0.2f, 0f}, {0.45f, 0.25f}, {0.7f, 1f}, {1f, 1f}};
        for (float[] c : cases) {
            transition.fraction = c[0];
            assertEquals(c[1], transition.interpolate(0.2f, 0.5f), 1e-6);
        }
        // a window past 1 ends at 1: [0.8, 1) eases over 0.2
        transition.fraction = 0.9f;
        assertEquals(0.25f, transition.interpolate(0.8f, 0.3f), 1e-6);
        transition.fraction = 1f;
        assertEquals(1f, transition.interpolate(0.8f, 0.3f), 0f);
    }
}
