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
        // Each pass runs the active callbacks under the scheduler lock, then waits if the
        // scheduler has gone idle.
        do {
            boolean active;

            try {
                scheduler.lock.lock();
                active = false;
                for (int i1 = 0; i1 < scheduler.callbacks.size(); i1++) {
                    FrameScheduler.FrameCallback c1;
                    c1 = scheduler.callbacks.get(i1).get();
                    // Cleared references and finished callbacks do not keep the loop alive.
                    if ((c1 == null || c1.isFinished())) {
                        continue;
                    }
                    active = true;
                    if (c1.isActive()) {
                        c1.run();
                    }
                }
                // With nothing active, the scheduler is emptied and unregistered. The lock order
                // is the scheduler lock first, then the registry lock.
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
                // After 100 ms without a touch, the loop waits for the next touch instead of
                // spinning.
                if ((now - scheduler.lastTouch) > 100) {
                    scheduler.frameGate.await();
                    FrameSignal g = scheduler.frameGate;
                    g.lock.lock();
                    g.signaled = false;
                    g.waiting = false;
                    g.lock.unlock();
                }
            } else {
                break;
            }
        } while (true);
        // Lets the next registration start a new loop.
        scheduler.running = false;
    }

}
