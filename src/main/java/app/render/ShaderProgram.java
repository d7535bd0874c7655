package app.render;

import android.opengl.GLES20;


/**
 * Wraps one GL program built on the creating thread. GL calls need that thread's current context.
 */
public class ShaderProgram {

    public boolean valid = false;
    /**
     * Owner thread
     */
    public long threadId;
    /**
     * Program id
     */
    public int programId;

    /**
     * Creates and builds program
     *
     * @param vertexShader
     * @param fragmentShader
     */
    public ShaderProgram(String vertexShader, String fragmentShader) {
        // Recorded so that isOwnerThread() can tell whether a caller is on the creating thread.
        this.threadId = Thread.currentThread().getId();

        int programHandle = GLES20.glCreateProgram();
        int vertexShaderHandle = GlUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        // If any handle is 0, nothing is attached or linked, programId keeps the raw program
        // handle and valid stays false. The shaders are deleted once linked: attached ones go with
        // their program.
        if (vertexShaderHandle != 0) {
            int fragmentHandle = GlUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
            if (fragmentHandle != 0) {
                if (programHandle != 0) {
                    GLES20.glAttachShader(programHandle, vertexShaderHandle);
                    GlUtil.checkGlError("glAttachShader");
                    GLES20.glAttachShader(programHandle, fragmentHandle);
                    GlUtil.checkGlError("glAttachShader");
                    GLES20.glLinkProgram(programHandle);
                    int[] linkStatus = new int[1];
                    GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
                    // On link failure the program and its shaders are deleted and its info log goes
                    // into the exception.
                    if (linkStatus[0] != GLES20.GL_TRUE) {
                        String info = GLES20.glGetProgramInfoLog(programHandle);
                        GLES20.glDeleteShader(vertexShaderHandle);
                        GLES20.glDeleteShader(fragmentHandle);
                        GLES20.glDeleteProgram(programHandle);
                        throw new RuntimeException("Could not link program: " + info);
                    }
                    this.valid = true;
                }
                GLES20.glDeleteShader(fragmentHandle);
            }
            GLES20.glDeleteShader(vertexShaderHandle);
        }

        this.programId = programHandle;
    }

    /**
     * Gets value indicating whether thread is owner's one (for OpenGL invocation)
     */
    public boolean isOwnerThread() {
        return Thread.currentThread().getId() == this.threadId;
    }

}
