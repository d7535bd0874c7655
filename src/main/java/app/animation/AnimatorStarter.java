package app.animation;

import android.animation.ValueAnimator;

/**
 * Posted task that builds a fresh ValueAnimator from the owner's current interpolator and duration
 * each time it runs.
 */
public class AnimatorStarter implements Runnable {
    public final AnimatorController owner;
    public final boolean reverse;

    public AnimatorStarter(AnimatorController owner, boolean reverse) {
        this.owner = owner;
        this.reverse = reverse;
    }

    @Override
    public void run() {
        // Initialize the value animator with appropriate from/to values
        if (this.reverse) {
            // Reverse counts down, so listeners receive falling progress from 1 to 0.
            this.owner.animator = ValueAnimator.ofFloat(1.0F, 0.0F);
        } else {
            this.owner.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        }

        // Set the interpolator if one is configured
        if (this.owner.interpolator != null) {
            this.owner.animator.setInterpolator(this.owner.interpolator);
        }

        // Register listeners for progress tracking
        this.owner.animator.addUpdateListener(this.owner);
        this.owner.animator.addListener(this.owner);

        // Run once without repetition
        this.owner.animator.setRepeatCount(0);

        // Apply the configured duration
        this.owner.animator.setDuration(this.owner.duration);

        // Start the animation
        this.owner.animator.start();
    }
}
