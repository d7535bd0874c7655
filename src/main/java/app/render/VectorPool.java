package app.render;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of scratch vectors. A vector handed out is in use until its holder sets dirty again; then
 * the next obtain() of the same size hands it out once more.
 */
public class VectorPool {

    /**
     * Every vector handed out so far
     */
    public static final List<DirtyVector> pool = new ArrayList<>();

    /**
     * Gets a free vector of dim floats from the pool, or a new one when none is free
     */
    public static synchronized DirtyVector obtain(int dim) {
        for (DirtyVector vector : pool) {
            if (vector.dirty && vector.values.length == dim) {
                vector.dirty = false;
                return vector;
            }
        }
        DirtyVector vector = new DirtyVector(dim);
        vector.dirty = false;
        pool.add(vector);
        return vector;
    }
}
