/*
 * Posted to the main thread once a host finishes; calls onStop on each non-null listener of the
 * host.
 */
package app.render;

/**
 * Notify listeners on stop
 */
public class NotifyStop implements Runnable {
    public final AnimationHost host;

    public NotifyStop(AnimationHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        for (StateListener listener : host.listeners)
            if (listener != null)
                listener.onStop();
    }
}
