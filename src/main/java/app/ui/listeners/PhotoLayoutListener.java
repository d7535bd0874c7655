/*
 * Waits for the photo grid's first layout pass and then shows the preview popup for the selected
 * photo.
 */
package app.ui.listeners;

import android.view.ViewTreeObserver;

import cn.qz.eye.maker.ui.activity.PhotoActivity;

public class PhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PhotoActivity activity;

    public PhotoLayoutListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so it shows the popup only once per registration.
        activity.photoGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.showPreviewPopup(activity.selectedIndex);
    }

}
