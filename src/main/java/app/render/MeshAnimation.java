package app.render;

/**
 * An animation host that moves the points of its holder's mesh
 */
public abstract class MeshAnimation extends AnimationHost {

    /**
     * The animated mesh with the geometry a transition reads
     */
    public MeshHolder holder;
}
