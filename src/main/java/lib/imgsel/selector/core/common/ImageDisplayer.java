package lib.imgsel.selector.core.common;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads and shows a picture (the application registers one through ImgSel.setImageDisplayer)
 */
public interface ImageDisplayer {
    void displayImage(Context context, String path, ImageView view);
}
