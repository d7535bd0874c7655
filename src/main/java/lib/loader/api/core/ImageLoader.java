package lib.loader.api.core;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows a picture file in a view.
 */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
