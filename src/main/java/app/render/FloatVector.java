package app.render;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A point or colour of dim floats. version grows with every change, so a reader can tell whether
 * the values were written since it last looked.
 */
public class FloatVector {

    /**
     * Components (x, y, z, w)
     */
    public float[] values;
    /**
     * Change counter
     */
    public AtomicInteger version = new AtomicInteger();

    public FloatVector(int dim) {
        this.values = new float[dim];
    }

    public int getVersion() {
        return this.version.get();
    }

    public float getX() {
        return this.values[0];
    }

    public float getY() {
        return this.values[1];
    }

    public float getZ() {
        return this.values[2];
    }

    /**
     * Writes the given components from the first on and counts one change
     */
    public void set(float... components) {
        System.arraycopy(components, 0, this.values, 0, components.length);
        this.version.incrementAndGet();
    }
}
