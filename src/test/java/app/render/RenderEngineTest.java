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

/** A switch transition runs each of the four directions to its end. */
@RunWith(RobolectricTestRunner.class)
public class RenderEngineTest {

    /** Shift of every point at the end, per direction: along X for 0 and 2, along Y for 1 and 3. */
    static final float[][] SHIFT = {{-2, 0}, {0, 2}, {2, 0}, {0, -2}};

    @Test
    public void eachDirectionRunsToItsEnd() throws Exception {
        ShadowChoreographer.setPaused(true);  // timer frames follow the clock: one per 15 ms idled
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
            print(direction + " start ", mesh);
            assertArrayEquals(flat, mesh.vertices, 0f);
            assertEquals(1f, mesh.colors[3], 0f);

            for (int ms = 0; ms < 300; ms += 15) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(15));
            }
            awaitFrame(animator);
            print(direction + " middle", mesh);
            boolean lifted = false;
            int still = SHIFT[direction][0] == 0 ? 0 : 1;  // the axis that does not move
            for (int i = 0; i < 100; i++) {
                float z = mesh.vertices[3 * i + 2];
                float alpha = mesh.colors[4 * i + 3];
                lifted |= z > 0.1f && alpha < 0.9f;
                assertEquals(Math.sin((1 - alpha) * Math.PI) / 2, z, 1e-5);
                assertEquals(flat[3 * i + still], mesh.vertices[3 * i + still], 0f);
            }
            assertTrue(lifted);

            while (!animator.isFinished()) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(15));
            }
            AnimationHost.update(animator);  // the host is finished: posts onStop
            shadowOf(getMainLooper()).idle();
            print(direction + " end   ", mesh);
            for (int i = 0; i < 100; i++) {
                assertEquals(flat[3 * i] + SHIFT[direction][0], mesh.vertices[3 * i], 1e-5);
                assertEquals(flat[3 * i + 1] + SHIFT[direction][1], mesh.vertices[3 * i + 1], 1e-5);
                assertEquals(0f, mesh.vertices[3 * i + 2], 1e-5);
                assertEquals(0f, mesh.colors[4 * i + 3], 0f);
            }
            assertArrayEquals(new int[] {1, 1}, heard);
            for (int wait = 0; wait < 250 && animator.scheduler.running; wait++) {
                Thread.sleep(20);
            }
            assertFalse(animator.scheduler.running);  // the render loop stopped: nothing is active
        }
    }

    /** Waits for a frame the render loop begins after this call (the second pass starts after the first signals). */
    static void awaitFrame(AnimationHost host) {
        for (int pass = 0; pass < 2; pass++) {
            host.gate.lock.lock();
            host.gate.signaled = false;
            host.gate.lock.unlock();
            host.requestRedraw();
            host.gate.await();
        }
    }

    /** Prints the points on the mesh's diagonal as (x y z) and their alpha. */
    static void print(String when, GridMesh mesh) {
        StringBuilder line = new StringBuilder(when + ":");
        for (int i = 0; i < 100; i += 11) {
            line.append(String.format(" (%.2f %.2f %.2f) %.2f", mesh.vertices[3 * i],
                    mesh.vertices[3 * i + 1], mesh.vertices[3 * i + 2], mesh.colors[4 * i + 3]));
        }
        System.out.println(line);
    }
}
