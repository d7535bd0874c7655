/*
 * Serves as a value key of a bitmap plus an x/y offset: two keys are equal when their bitmaps are
 * equal (both null counts as equal) and both offsets match, and hashCode mixes the same three
 * parts.
 */
package app.render;

import android.graphics.Bitmap;

public class BitmapKey {

    /**
     * Source bitmap
     */
    public Bitmap bitmap;
    /**
     * Horizontal offset
     */
    public int offsetX;
    /**
     * Vertical offset
     */
    public int offsetY;

    public BitmapKey(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public boolean equals(Object obj) {
        if (((obj == null) || !(obj instanceof BitmapKey))) {
            return false;
        }

        BitmapKey other = (BitmapKey) obj;

        // A null bitmap matches only another null bitmap.
        if (this.bitmap == null) {
            if (other.bitmap != null)
                return false;
        } else if (!this.bitmap.equals(other.bitmap)) {
            return false;
        }

        return ((this.offsetX == other.offsetX) && (this.offsetY == other.offsetY));
    }

    @Override
    public int hashCode() {
        // Equal keys give equal hashes: the same parts as equals.
        return (31 * (this.bitmap == null ? 0 : this.bitmap.hashCode()) + this.offsetX) * 31 + this.offsetY;
    }

}
