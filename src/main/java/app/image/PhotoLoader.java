package app.image;

import android.widget.ImageView;

/**
 * Puts the picture at a path into a grid cell.
 */
public interface PhotoLoader {
    void loadImage(String path, ImageView imageView);
}
