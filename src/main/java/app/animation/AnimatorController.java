/*
 * Receives callbacks from a ValueAnimator that AnimatorStarter builds and starts with this object
 * as both its update and lifecycle listener, and forwards each animated value to the registered
 * ProgressListeners. When the animation ends or is cancelled, including through AnimatorCanceler,
 * it clears animator, sets state to 2 and calls onStop on every non-null listener.
 */
package app.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class AnimatorController implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    public ValueAnimator animator;
    /**
     * The only value written in this class is 2, set on end or cancel; volatile makes that write
     * visible to threads other than the one running the callbacks.
     */
    public volatile int state = 0;
    public List<ProgressListener> listeners;
    public boolean running = false;
    public int duration = 600;
    public TimeInterpolator interpolator;

    public AnimatorController(int duration) {
        this.duration = duration;
        // Capacity 2 is only the starting size; the list grows if more listeners are added, and
        // null entries are allowed because both loops skip them.
        this.listeners = new ArrayList<>(2);
    }

    public final void notifyStop() {
        for (int i = 0; i < this.listeners.size(); i++) {
            if (this.listeners.get(i) != null) {
                this.listeners.get(i).onStop();
            }
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // ValueAnimator.cancel reports onAnimationCancel and then onAnimationEnd, so a cancelled
        // run reaches notifyStop through both callbacks.
        this.state = 2;
        this.animator = null;
        this.notifyStop();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.state = 2;
        this.animator = null;
        this.notifyStop();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because AnimatorStarter builds the animator with ofFloat; an animator of
        // another value type would throw ClassCastException here.
        float interpolatedValue = (Float) animation.getAnimatedValue();

        for (int i = 0; i < this.listeners.size(); i++) {
            if (this.listeners.get(i) != null) {
                this.listeners.get(i).onProgress(interpolatedValue);
            }
        }
    }

    public interface ProgressListener {
        void onProgress(float progress);

        void onStop();
    }
}
