package app.render;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A gate one thread waits at until another signals it. A signal stays until a holder of the lock
 * clears signaled, so a signal sent before await() still releases it.
 */
public class FrameSignal {

    /**
     * Guards signaled and waiting
     */
    public ReentrantLock lock = new ReentrantLock();
    public Condition opened = lock.newCondition();
    public boolean signaled = false;
    /**
     * True while a thread is blocked in await()
     */
    public boolean waiting = false;

    /**
     * Opens the gate and wakes the waiting thread
     */
    public void signal() {
        lock.lock();
        try {
            signaled = true;
            opened.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Blocks until the gate is signaled
     */
    public void await() {
        lock.lock();
        try {
            waiting = true;
            while (!signaled) {
                opened.awaitUninterruptibly();
            }
            waiting = false;
        } finally {
            lock.unlock();
        }
    }
}
