package app.render;

/**
 * Starts dirty. The frame callback marks both of its vectors dirty again after each pass.
 */
public class DirtyVector extends FloatVector {

    /**
     * Value indicating whether vector is dirty
     */
    public boolean dirty = true;

    public DirtyVector(int dim) {
        super(dim);
    }
}
