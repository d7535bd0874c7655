/*
 * Wraps a mesh animation around an AnimatorController built with 600. Its listener copies each
 * progress value into the SwitchTransition's fraction and asks for a redraw, and stopping asks for
 * a redraw too. transition must be assigned before the controller reports progress, because the
 * listener writes to it.
 */
package app.anim;

import app.animation.AnimatorController;
import app.animation.SwitchTransition;
import app.render.MeshAnimation;

public class ProgressAnimator extends MeshAnimation {
    public boolean running;
    public int direction;
    public boolean vertical;
    public boolean reversed;
    public boolean mirrored;
    public AnimatorController timer;
    public SwitchTransition transition;


    public ProgressAnimator(boolean mirrored, int direction, boolean reversed) {
        this.mirrored = mirrored;
        this.direction = direction;
        this.reversed = reversed;
        timer = new AnimatorController(600);
        AnimatorController.ProgressListener listener = new AnimatorController.ProgressListener() {
            @Override
            public void onProgress(float progress) {
                transition.fraction = progress;
                ProgressAnimator.this.requestRedraw();
            }

            @Override
            public void onStop() {
                ProgressAnimator.this.requestRedraw();
            }
        };
        if (!timer.listeners.contains(listener)) {
            timer.listeners.add(listener);
        }
    }

}
