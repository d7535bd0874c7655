/*
 * Lays out a flat grid of rows by cols points spanning width by height around the local origin and
 * keeps per-point positions, normals, colours and texture coordinates in float arrays plus
 * triangle-strip indices. Each array is copied into a direct native-order buffer under bufferLock,
 * growing the buffer only when the array outgrows it. Callers edit vertices or colors and then
 * call uploadPositions or uploadColors; drainTasks runs queued work and applies the attribute
 * buffers. In textured mode, build keeps the geometry arrays and uploads nothing, and drainTasks
 * does nothing.
 */
package app.render;

import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.locks.ReentrantLock;

public class GridMesh extends TaskQueue {

    /**
     * Number of division rows
     */
    public int rows;
    /**
     * Number of division columns
     */
    public int cols;
    /**
     * Width of plane
     */
    public float width;
    /**
     * Height of plane
     */
    public float height;
    /**
     * Vertices and normals
     */
    public float vertices[];
    /**
     * Triangle-strip indices, two per point in each row but the last plus a degenerate pair
     * between rows.
     */
    public short[] indices;
    public float normals[];
    public float colors[];
    /**
     * Buffer lock
     */
    public ReentrantLock bufferLock = new ReentrantLock();
    /**
     * Each attribute shares bufferLock with the upload methods.
     */
    public VertexAttribute<FloatBuffer> positionBuffer = new ShaderAttribute("a_position", 3, bufferLock);
    public ShortBuffer indexBuffer;
    public VertexAttribute<FloatBuffer> normalBuffer = new ShaderAttribute("a_normal", 3, bufferLock);
    public VertexAttribute<FloatBuffer> colorBuffer = new ShaderAttribute("a_color", 4, bufferLock);
    /**
     * Plane local transformation matrix
     */
    public float[] matrix = new float[16];
    /**
     * Origin of plane (before transformation)
     */
    public FloatVector origin = new FloatVector(3);
    /**
     * Vertical orientation flag
     */
    public boolean vertical = false;
    /**
     * Value indicating whether preset tex coordinates should be used
     */
    public boolean textured = false;
    /**
     * Texture coordinates
     */
    public float texCoords[];
    public VertexAttribute<FloatBuffer> texCoordBuffer = new ShaderAttribute("a_tex_coord", 2, bufferLock);

    /**
     * Creates and builds the grid mesh
     *
     * @param cols   Number of division columns
     * @param rows   Number of division rows
     * @param width  Width
     * @param height Height
     */
    public GridMesh(int cols, int rows, float width, float height) {
        // The local transform starts as identity.
        Matrix.setIdentityM(this.matrix, 0);
        this.textured = false;
        this.build(cols, rows, width, height);
    }

    /**
     * Drains task queue
     */
    @Override
    public void drainTasks() {
        // Returns before running queued tasks or applying any buffer.
        if (this.textured)
            return;

        super.drainTasks();

        this.positionBuffer.apply();
        this.normalBuffer.apply();
        this.colorBuffer.apply();
        this.texCoordBuffer.apply();
    }

    /**
     * Computes position of particular grid point
     *
     * @param row Row
     * @param col Column
     * @param p   Output point
     */
    public void computePosition(int row, int col, FloatVector p) {
        // Column spacing is width / (cols - 1), so col 0 sits at -width/2; e.g. width 2, cols 5,
        // col 4 gives 0.5 * 4 - 1 = 1. Needs at least two columns and two rows.
        float x = this.width / (this.cols - 1) * col - this.width / 2.0f;
        x += this.origin.getX();
        // Y falls as row grows, so row 0 is at +height/2.
        float y = -this.height / (this.rows - 1) * row + this.height / 2.0f;
        y += this.origin.getY();

        p.set(x, y, 0f);
    }

    /**
     * Uploads colors
     */
    public void uploadColors() {
        try {
            this.bufferLock.lock();
            // The direct buffer takes 4 bytes per float in native order; a longer colors array
            // gets a new one.
            if (this.colorBuffer.buffer == null || this.colorBuffer.buffer.capacity() < this.colors.length) {
                this.colorBuffer.buffer = ByteBuffer.allocateDirect(this.colors.length * 4).order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                this.colorBuffer.invalidate();
            }
            ((Buffer) this.colorBuffer.buffer.put(this.colors)).position(0);
            this.colorBuffer.invalidate();
        } finally {
            this.bufferLock.unlock();
        }
    }

    /**
     * Same as uploadColors, for vertices at three floats per point.
     */
    public void uploadPositions() {
        try {
            this.bufferLock.lock();
            if (this.positionBuffer.buffer == null || this.positionBuffer.buffer.capacity() < this.vertices.length) {
                this.positionBuffer.buffer = ByteBuffer.allocateDirect(this.vertices.length * 4).order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                this.positionBuffer.invalidate();
            }
            ((Buffer) this.positionBuffer.buffer.put(this.vertices)).position(0);
            this.positionBuffer.invalidate();
        } finally {
            this.bufferLock.unlock();
        }
    }

    public void storePosition(int row, int col, FloatVector p) {
        // Row-major with three floats per point; the point is stored as given, so positions from
        // computePosition keep the origin offset.
        int index = (row * this.cols + col);
        float x = p.getX();
        float y = p.getY();
        float z = p.getZ();

        this.vertices[3 * index] = x;
        this.vertices[3 * index + 1] = y;
        this.vertices[3 * index + 2] = z;
    }

    /**
     * (Re)builds mesh
     *
     * @param cols   Number of division columns
     * @param rows   Number of division rows
     * @param width  Width
     * @param height Height
     */
    public void build(int cols, int rows, float width, float height) {
        this.cols = cols;
        this.rows = rows;
        this.width = width;
        this.height = height;

        // Textured meshes keep their existing vertices, normals and indices.
        if (!this.textured) {
            this.vertices = new float[3 * this.cols * this.rows];
            this.normals = new float[3 * this.cols * this.rows];
            // E.g. cols 3, rows 3 gives 2 * 3 * 2 + 2 * 1 = 14 entries.
            this.indices = new short[2 * this.cols * (this.rows - 1) + 2 * (this.rows - 2)];
        }

        this.colors = new float[4 * this.cols * this.rows];
        this.texCoords = new float[2 * this.cols * this.rows];

        float left = -this.width / 2.0F;
        float top = this.height / 2.0F;
        float horzOffset = this.width / (this.cols - 1);
        float vertOffset = this.height / (this.rows - 1);

        int offset = 0;
        // define vertices and texture coordinates
        for (int i = 0; i < this.rows; i++) {
            for (int j = 0; j < this.cols; j++) {
                int index = i * this.cols + j;
                float x = left + j * horzOffset;
                float y = top - i * vertOffset;

                if (!this.textured) {
                    this.vertices[3 * index] = x;
                    this.vertices[3 * index + 1] = y;
                    this.vertices[3 * index + 2] = 0.0F;

                    this.normals[3 * index] = 0.0F;
                    this.normals[3 * index + 1] = 0.0F;
                    this.normals[3 * index + 2] = 1.0F;

                    // Each point above the last row pairs with the point below it; for cols 3,
                    // rows 3 this gives 0,3,1,4,2,5, then 5,3 at the row end, then 3,6,4,7,5,8.
                    if (i < this.rows - 1) {
                        // write index buffer
                        this.indices[offset++] = (short) index;
                        this.indices[offset++] = (short) (index + this.cols);
                    }
                    // The repeated indices at each row end except the last strip make zero-area
                    // triangles that join the next row's strip.
                    if (j == this.cols - 1 && i < this.rows - 2) {
                        this.indices[offset++] = (short) (index + this.cols);
                        this.indices[offset++] = (short) (index + 1);
                    }
                }

                this.colors[index * 4] = 1.0f;
                this.colors[index * 4 + 1] = 1.0f;
                this.colors[index * 4 + 2] = 1.0f;
                this.colors[index * 4 + 3] = 1.0f;

                if (this.textured) {
                    // Maps x from [-width/2, width/2] and y from [height/2, -height/2] to [0, 1],
                    // flipping y so row 0 gets v 0; textured mode adds the origin.
                    this.texCoords[index * 2] = (this.origin.getX() + x + this.width / 2.0F) / this.width;
                    this.texCoords[index * 2 + 1] = 1.0f - (this.origin.getY() + y + this.height / 2.0F) / this.height;
                } else {
                    this.texCoords[index * 2] = (this.width / 2.0F + x) / this.width;
                    this.texCoords[index * 2 + 1] = 1.0F - (this.height / 2.0F + y) / this.height;
                }
            }
        }

        if (!this.textured) {
            this.uploadPositions();

            try {
                this.bufferLock.lock();

                // Sized from the index array, anew when a rebuild needs more room.
                if (this.indexBuffer == null || this.indexBuffer.capacity() < this.indices.length) {
                    // Two bytes per short index.
                    this.indexBuffer = ByteBuffer.allocateDirect(this.indices.length * 2).order(ByteOrder.nativeOrder())
                            .asShortBuffer();
                }
                ((Buffer) this.indexBuffer.put(this.indices)).position(0);
            } finally {
                this.bufferLock.unlock();
            }

            try {
                this.bufferLock.lock();
                if (this.normalBuffer.buffer == null || this.normalBuffer.buffer.capacity() < this.normals.length) {
                    this.normalBuffer.buffer = ByteBuffer.allocateDirect(this.normals.length * 4).order(ByteOrder.nativeOrder())
                            .asFloatBuffer();
                    this.normalBuffer.invalidate();
                }
                ((Buffer) this.normalBuffer.buffer.put(this.normals)).position(0);
                this.normalBuffer.invalidate();
            } finally {
                this.bufferLock.unlock();
            }

            // uploadColors takes and releases bufferLock itself.
            this.uploadColors();

            try {
                this.bufferLock.lock();
                if (this.texCoordBuffer.buffer == null || this.texCoordBuffer.buffer.capacity() < this.texCoords.length) {
                    this.texCoordBuffer.buffer = ByteBuffer.allocateDirect(this.texCoords.length * 4).order(ByteOrder.nativeOrder())
                            .asFloatBuffer();
                    this.texCoordBuffer.invalidate();
                }
                ((Buffer) this.texCoordBuffer.buffer.put(this.texCoords)).position(0);
                this.texCoordBuffer.invalidate();
            } finally {
                this.bufferLock.unlock();
            }
        }
    }

}
