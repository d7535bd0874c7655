package app.anim;

import app.animation.AnimatorController;
import app.animation.SwitchTransition;
import app.render.l;

public class ProgressAnimator extends l {
    public boolean running;
    public int repeatCount;
    public boolean reversed;
    public boolean mirrored;
    public AnimatorController timer;
    public SwitchTransition target;


    public ProgressAnimator(boolean mirrored, int repeatCount, boolean reversed) {
        this.mirrored = mirrored;
        this.repeatCount = repeatCount;
        this.reversed = reversed;
        timer = new AnimatorController(600);
        AnimatorController.ProgressListener listener = new AnimatorController.ProgressListener() {
            @Override
            public void onProgress(float progress) {
                target.fraction = progress;
                ProgressAnimator.this.d();
            }

            @Override
            public void onStop() {
                ProgressAnimator.this.d();
            }
        };
        if (!timer.progressListeners.contains(listener)) {
            timer.progressListeners.add(listener);
        }
    }

}
