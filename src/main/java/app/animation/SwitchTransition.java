/*
 * Measures, for one of four switch directions, where a transition starts and ends along a single
 * axis of the host mesh, then turns a progress fraction into eased sub-progress for a chosen
 * window of that fraction. The constructor samples three points (start and end from host.pointAt,
 * a middle one from host.curve.pointAt), keeps their X or Y according to mode, and records the
 * axis span from host.metrics. interpolate reads only fraction, which starts at 1, or at 0 when
 * reversed.
 */
package app.animation;

import app.render.DirtyVector;
import app.render.MeshHolder;
import app.render.VectorPool;

public class SwitchTransition {
    public int mode;
    public float endOffset = 0.0F;
    public MeshHolder host;
    public float fraction;
    public float firstDelta;
    public float secondDelta;
    public float startOffset = 0.0F;
    public float maxScale = 1.0F;

    public SwitchTransition(MeshHolder host, int mode, boolean reversed) {
        this.host = host;
        this.mode = mode;
        this.fraction = reversed ? 0.0F : 1.0F;
        DirtyVector startValue = VectorPool.obtain(3);
        DirtyVector middleValue = VectorPool.obtain(3);
        DirtyVector endValue = VectorPool.obtain(3);
        // Modes 0 and 2 move along X and modes 1 and 3 along Y; a mode outside 0 to 3 calls no
        // pointAt and falls through to the X branch.
        boolean vertical = false;

        switch (mode) {
            case 0:
                this.host.pointAt(1.0F, 0.0F, startValue);
                this.host.curve.pointAt(0.0F, 0.0F, middleValue);
                this.host.pointAt(0.0F, 0.0F, endValue);
                break;
            case 1:
                this.host.pointAt(0.0F, 1.0F, startValue);
                this.host.curve.pointAt(0.0F, 0.0F, middleValue);
                this.host.pointAt(0.0F, 0.0F, endValue);
                vertical = true;
                break;
            case 2:
                this.host.pointAt(0.0F, 0.0F, startValue);
                this.host.curve.pointAt(1.0F, 0.0F, middleValue);
                this.host.pointAt(1.0F, 0.0F, endValue);
                break;
            case 3:
                this.host.pointAt(0.0F, 0.0F, startValue);
                this.host.curve.pointAt(0.0F, 1.0F, middleValue);
                this.host.pointAt(0.0F, 1.0F, endValue);
                vertical = true;
                break;
        }

        if (vertical) {
            this.startOffset = startValue.getY();
            this.endOffset = endValue.getY();
            this.maxScale = this.host.metrics.spanY();
            // firstDelta is the distance from start to the middle point and secondDelta from start
            // to end, both taken as absolute values so they stay positive whichever way the switch
            // runs.
            this.firstDelta = Math.abs(middleValue.getY() - startValue.getY());
            this.secondDelta = Math.abs(endValue.getY() - startValue.getY());
        } else {
            this.startOffset = startValue.getX();
            this.endOffset = endValue.getX();
            this.maxScale = this.host.metrics.spanX();
            this.firstDelta = Math.abs(middleValue.getX() - startValue.getX());
            this.secondDelta = Math.abs(endValue.getX() - startValue.getX());
        }

        middleValue.dirty = true;
        endValue.dirty = true;
        startValue.dirty = true;
    }

    /**
     * Returns 0 before the window, the square of the local position inside it, and 1 after it.
     * Example: start 0.2 and length 0.5 give end 0.7, so fraction 0.45 gives t 0.5 and returns
     * 0.25.
     */
    public float interpolate(float start, float length) {
        float end = length + start;
        // Clamping keeps a window such as start 0.8, length 0.5 inside 0..1, so fraction 1.0 lands
        // past the end and yields 1.
        if (end > 1.0F) {
            end = 1.0F;
        }

        if (this.fraction < start) {
            return 0.0F;
        }

        // With length 0 the range is empty, so the division below is never reached and the result
        // jumps from 0 to 1 at start.
        if (this.fraction >= start && this.fraction < end) {
            float t = (this.fraction - start) / (end - start);
            return t * t;
        }

        return 1.0F;
    }
}
