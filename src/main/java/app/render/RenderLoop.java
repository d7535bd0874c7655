/*
 * Runs a scheduler's frames on its own thread. Each pass, under the scheduler lock, runs every
 * unfinished callback that reports itself active. When no callback is unfinished, it clears the
 * list, drops the byKey entry, exits and clears running so a later registration starts a new loop.
 * Otherwise, after 100 ms without a touch, it parks on frameGate until the next touch.
 */
package app.render;

/**
 * Top-level render loop
 */
public class RenderLoop implements Runnable {

    public final FrameScheduler scheduler;

    public RenderLoop(FrameScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        do {
            boolean active;

            try {
                scheduler.lock.lock();
                active = false;
                for (int i = 0; i < scheduler.callbacks.size(); i++) {
                    FrameScheduler.FrameCallback callback;
                    callback = scheduler.callbacks.get(i).get();
                    // Cleared and finished entries are skipped but stay in the list until the
                    // scheduler goes idle.
                    if ((callback == null || callback.isFinished())) {
                        continue;
                    }
                    active = true;
                    if (callback.isActive()) {
                        callback.run();
                    }
                }
                if (!active) {
                    scheduler.callbacks.clear();
                    if (scheduler.key != null) {
                        try {
                            FrameScheduler.registryLock.lock();
                            FrameScheduler.byKey.remove(scheduler.key);
                        } finally {
                            FrameScheduler.registryLock.unlock();
                        }
                    }
                }
            } finally {
                scheduler.lock.unlock();
            }

            if (active) {
                long now = System.currentTimeMillis();
                // Within 100 ms of a touch the loop goes straight to the next pass; e.g. touched
                // at 1000, now 1050 runs again at once.
                if ((now - scheduler.lastTouch) > 100) {
                    scheduler.frameGate.await();
                    FrameSignal gate = scheduler.frameGate;
                    gate.lock.lock();
                    // Resetting after waking makes the next await block until a new touch.
                    gate.signaled = false;
                    gate.waiting = false;
                    gate.lock.unlock();
                }
            } else {
                break;
            }
        } while (true);
        scheduler.running = false;
    }

}
