/*
 * Runs when the photo popup closes: it stamps the close time and restores the activity window's
 * alpha and dim flag.
 */
package app.ui.listeners;

import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.qz.eye.maker.ui.activity.PhotoActivity;

public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final PhotoActivity activity;

    public PopupDismissListener(PhotoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDismiss() {
        // Records the close time in lastClickTime, where the activity can compare it with later
        // clicks.
        activity.lastClickTime = System.currentTimeMillis();
        WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
        lp.alpha=1f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Changes to the attributes take effect only once they are set back on the window.
        activity.getWindow().setAttributes(lp);
    }

}
