package lib.imgsel.selector.core;

import android.content.Context;
import android.widget.ImageView;

import lib.imgsel.selector.core.common.ImageDisplayer;

/**
 * The image selector's global entry: holds the picture displayer the application registers
 */
public class ImgSel {

    private static ImgSel instance;

    public ImageDisplayer imageDisplayer;

    public static synchronized ImgSel getInstance() {
        if (instance == null) {
            instance = new ImgSel();
        }
        return instance;
    }

    public void setImageDisplayer(ImageDisplayer imageDisplayer) {
        this.imageDisplayer = imageDisplayer;
    }

    /**
     * Shows the picture at path in view through the registered displayer.
     */
    public void displayImage(Context context, String path, ImageView view) {
        imageDisplayer.displayImage(context, path, view);
    }
}
