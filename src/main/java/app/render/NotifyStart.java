/*
 * Posted to the main thread by AnimationHost.update; calls onStart on each non-null listener of
 * the host.
 */
package app.render;

/**
 * Notify listeners on start
 */
public class NotifyStart implements Runnable {
    public final AnimationHost host;

    public NotifyStart(AnimationHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        for (StateListener listener : host.listeners)
            if (listener != null)
                listener.onStart();
    }
}
