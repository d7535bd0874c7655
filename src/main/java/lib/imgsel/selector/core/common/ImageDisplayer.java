package lib.imgsel.selector.core.common;

import android.content.Context;
import android.widget.ImageView;

/**
 * 加载并显示图片 (the application registers one through ImgSel.setImageDisplayer)
 */
public interface ImageDisplayer {
    void displayImage(Context context, String path, ImageView view);
}
