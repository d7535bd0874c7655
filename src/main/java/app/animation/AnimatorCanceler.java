package app.animation;

/**
 * Clears running even when no animator exists, so a second run changes nothing.
 */
public class AnimatorCanceler implements Runnable {
    public final AnimatorController owner;

    public AnimatorCanceler(AnimatorController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Stop the animator if it's currently running
        if (this.owner.animator != null) {
            this.owner.animator.cancel();
            this.owner.animator = null;
        }

        // Mark as not running
        this.owner.running = false;
    }
}
