package app.render;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.anim.ProgressAnimator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** Job 22: a switch transition runs each of the four directions to its end. */
@RunWith(RobolectricTestRunner.class)
public class RenderEngineTest {

    /** Shift of every point at the end, per direction: along X for 0 and 2, along Y for 1 and 3. */
    static final float[][] SHIFT = {{-2, 0}, {0, 2}, {2, 0}, {0, -2}};

    @Test
    public void eachDirectionRunsToItsEnd() throws Exception {
        ShadowChoreographer.setPaused(true);  // frames follow the clock instead of advancing it
        for (int direction = 0; direction < 4; direction++) {
            GridMesh mesh = new GridMesh(10, 10, 2f, 2f);
            float[] flat = mesh.vertices.clone();
            ProgressAnimator animator = new ProgressAnimator(true, direction, false);
            animator.holder = new MeshHolder(mesh);
            int[] heard = new int[2];
            animator.listeners.add(new StateListener() {
                public void onStart() { heard[0]++; }
                public void onStop() { heard[1]++; }
            });
            animator.drainTasks();           // registers the frame callback, starts the render loop
            AnimationHost.update(animator);  // posts the 600 ms timer and onStart to the main looper
            AnimationHost.prepare(animator); // flattens the mesh, builds the transition, runs frame 1
            print("start", direction, mesh);
            assertArrayEquals(flat, mesh.vertices, 0f);
            assertEquals(1f, mesh.colors[3], 0f);

            for (int ms = 0; ms < 300; ms += 15) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(15));  // one timer frame each
            }
            Thread.sleep(50);                // lets the render loop draw the last one
            print("middle", direction, mesh);
            boolean lifted = false;
            for (int i = 0; i < 100; i++) {
                float z = mesh.vertices[3 * i + 2];
                lifted |= z > 0.1f && mesh.colors[4 * i + 3] < 0.9f;
                // the point lies on the sine curve of its alpha and moves along one axis only
                assertEquals(Math.sin((1 - mesh.colors[4 * i + 3]) * Math.PI) / 2, z, 1e-5);
                assertEquals(flat[3 * i + (SHIFT[direction][0] == 0 ? 0 : 1)],
                        mesh.vertices[3 * i + (SHIFT[direction][0] == 0 ? 0 : 1)], 0f);
            }
            assertTrue(lifted);

            while (!animator.isFinished()) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(15));
            }
            AnimationHost.update(animator);  // the host is finished: posts onStop
            shadowOf(getMainLooper()).idle();
            print("end", direction, mesh);
            for (int i = 0; i < 100; i++) {
                assertEquals(flat[3 * i] + SHIFT[direction][0], mesh.vertices[3 * i], 1e-5);
                assertEquals(flat[3 * i + 1] + SHIFT[direction][1], mesh.vertices[3 * i + 1], 1e-5);
                assertEquals(0f, mesh.vertices[3 * i + 2], 1e-5);
                assertEquals(0f, mesh.colors[4 * i + 3], 0f);
            }
            assertArrayEquals(new int[] {1, 1}, heard);
            for (int wait = 0; wait < 100 && animator.scheduler.running; wait++) {
                Thread.sleep(20);
            }
            assertFalse(animator.scheduler.running);
        }
    }

    /** Prints the points on the mesh's diagonal as (x y z) and their alpha. */
    static void print(String when, int direction, GridMesh mesh) {
        StringBuilder line = new StringBuilder(direction + " " + when + ":");
        for (int i = 0; i < 100; i += 11) {
            line.append(String.format(" (%.2f %.2f %.2f) %.2f", mesh.vertices[3 * i],
                    mesh.vertices[3 * i + 1], mesh.vertices[3 * i + 2], mesh.colors[4 * i + 3]));
        }
        System.out.println(line);
    }
}
