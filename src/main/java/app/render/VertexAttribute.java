package app.render;

import java.nio.Buffer;

/**
 * A per-vertex buffer and whether its contents changed since they last went to GL
 */
public abstract class VertexAttribute<T extends Buffer> {

    public T buffer;
    public boolean invalid = true;

    /**
     * Marks the buffer changed, so the next apply() uploads it again
     */
    public void invalidate() {
        this.invalid = true;
    }

    /**
     * Binds the buffer to the GL program in use, uploading it first when changed
     */
    public abstract void apply();
}
