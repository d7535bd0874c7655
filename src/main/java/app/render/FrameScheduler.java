/*
 * Keeps a global list of FrameSchedulers, each holding weakly referenced frame callbacks, a spin
 * lock over them, and a gate that touch signals. acquire wakes every registered scheduler, prunes
 * listed ones with no callbacks, and hands out a fresh scheduler each call. Hosts add callbacks
 * under the scheduler's lock and call touch on changes; RenderLoop runs the callbacks, compares
 * lastTouch against the current time to decide when to park on frameGate, and clears running when
 * it exits.
 */
package app.render;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Frame scheduler
 */
public class FrameScheduler {

    /**
     * Schedulers
     */
    public static LinkedList<FrameScheduler> schedulers = new LinkedList<>();
    /**
     * Keyed schedulers; RenderLoop removes a scheduler's entry here when it goes idle.
     */
    public static SparseArray<FrameScheduler> byKey = new SparseArray<>();
    public static SpinLock registryLock = new SpinLock();

    /**
     * Allocates scheduler
     */
    public static FrameScheduler acquire() {
        try {
            registryLock.lock();
            // Touching every scheduler wakes loops parked on their gates.
            for (int i = 0; i < byKey.size(); i++) {
                byKey.valueAt(i).touch();
            }
            for (FrameScheduler test : schedulers) {
                test.touch();
            }
            // drop schedulers without callbacks
            LinkedList<FrameScheduler> cleanup = new LinkedList<>();
            for (FrameScheduler test : schedulers)
                if (test.callbacks.isEmpty())
                    cleanup.add(test);
            // Removal runs in a separate pass, since removing from schedulers while iterating it
            // would break the iterator.
            for (FrameScheduler test; (test = cleanup.poll()) != null; )
                schedulers.remove(test);
        } finally {
            registryLock.unlock();
        }

        // A new scheduler is made on each call, so existing schedulers are never reused here.
        FrameScheduler scheduler;
        try {
            registryLock.lock();
            scheduler = new FrameScheduler();
            schedulers.add(scheduler);
        } finally {
            registryLock.unlock();
        }

        return scheduler;
    }

    /**
     * Render-able callback
     */
    public interface FrameCallback extends Runnable {
        boolean isFinished();

        boolean isActive();

        void run();
    }

    /**
     * Last touching
     */
    public long lastTouch;
    /**
     * Listeners
     */
    public List<WeakReference<FrameCallback>> callbacks = new ArrayList<>();
    /**
     * Render gate
     */
    public FrameSignal frameGate = new FrameSignal();
    /**
     * Running flag
     */
    public boolean running = false;
    /**
     * Update/render lock
     */
    public SpinLock lock = new SpinLock();
    /**
     * Null means the scheduler has no byKey entry to remove.
     */
    public Integer key = null;

    public FrameScheduler() {
    }

    /**
     * Touches scheduler, signalling work to do
     */
    public void touch() {
        // RenderLoop parks only after more than 100 ms without a touch.
        lastTouch = System.currentTimeMillis();
        frameGate.signal();
    }

}
