package app.render;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Busy-waiting lock that is not reentrant: locking it twice on one thread spins forever.
 */
public class SpinLock {

    /**
     * Lock holder
     */
    public AtomicReference<SpinLock> owner = new AtomicReference<>(null);

    public SpinLock() {
    }

    /**
     * Spins until the lock is acquired
     */
    public void lock() {
        while (!this.owner.compareAndSet(null, this)) {
            /* loops */
        }
    }

    /**
     * Unlocks for use by others
     */
    public void unlock() {
        this.owner.set(null);
    }

}
