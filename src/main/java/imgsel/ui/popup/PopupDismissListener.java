/*
 * Sets the selector fragment's background back to full opacity (alpha 1.0) whenever the popup it
 * listens to is dismissed.
 */
package imgsel.ui.popup;

import android.widget.PopupWindow;

import com.yuyh.library.imgsel.ui.fragment.ImgSelFragment;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ImgSelFragment fragment;

    public PopupDismissListener(ImgSelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.setBackgroundAlpha(1.0F);
    }
}
