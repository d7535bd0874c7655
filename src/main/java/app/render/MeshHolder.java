package app.render;

/**
 * Holds a mesh and answers where a point of its surface lies: u runs from 0 at the left edge to 1
 * at the right, v from 0 at the top to 1 at the bottom, as the mesh's texture coordinates do.
 */
public class MeshHolder {

    public GridMesh mesh;
    /**
     * The surface a switch carries the points onto; the holder itself unless set
     */
    public MeshHolder curve = this;
    /**
     * The mesh's spans along X and Y
     */
    public Metrics metrics = new Metrics();

    public MeshHolder(GridMesh mesh) {
        this.mesh = mesh;
    }

    /**
     * Writes the position of surface point (u, v) into out
     */
    public void pointAt(float u, float v, FloatVector out) {
        out.set(mesh.origin.getX() + (u - 0.5F) * mesh.width, mesh.origin.getY() + (0.5F - v) * mesh.height, 0.0F);
    }

    public class Metrics {

        public float spanX() {
            return mesh.width;
        }

        public float spanY() {
            return mesh.height;
        }
    }
}
