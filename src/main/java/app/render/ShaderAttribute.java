package app.render;

import android.opengl.GLES20;


import java.nio.FloatBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A float attribute of the current GL program, named as in its shader and kept in a GL array
 * buffer. Must run on the thread that holds the GL context.
 */
public class ShaderAttribute extends VertexAttribute<FloatBuffer> {

    public final String name;
    /**
     * Floats per vertex
     */
    public final int size;
    /**
     * Lock the mesh holds while it writes the buffer
     */
    public final ReentrantLock lock;
    /**
     * GL buffer id, 0 until first applied
     */
    public int bufferId = 0;

    public ShaderAttribute(String name, int size, ReentrantLock lock) {
        this.name = name;
        this.size = size;
        this.lock = lock;
    }

    @Override
    public void apply() {
        int[] ids = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, ids, 0);
        // Without a program in use, or with a shader that lacks this attribute, there is nothing to bind.
        int location = ids[0] == 0 ? -1 : GLES20.glGetAttribLocation(ids[0], name);
        if (location < 0) {
            return;
        }
        lock.lock();
        try {
            if (buffer == null) {
                return;
            }
            if (bufferId == 0) {
                GLES20.glGenBuffers(1, ids, 0);
                bufferId = ids[0];
            }
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
            if (invalid) {
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, buffer.capacity() * 4, buffer, GLES20.GL_DYNAMIC_DRAW);
                invalid = false;
            }
            GLES20.glEnableVertexAttribArray(location);
            GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, 0);
            GlUtil.checkGlError("apply " + name);
        } finally {
            lock.unlock();
        }
    }
}
