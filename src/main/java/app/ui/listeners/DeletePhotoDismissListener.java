package app.ui.listeners;

import android.content.DialogInterface;

import app.dialog.BitmapPreviewDialog;

import cn.qz.eye.maker.ui.activity.PhotoActivity;

import java.io.File;

public class DeletePhotoDismissListener implements DialogInterface.OnDismissListener {

    public final PhotoActivity activity;

    public final BitmapPreviewDialog dialog;

    public DeletePhotoDismissListener(PhotoActivity activity, BitmapPreviewDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.soundPool.play(activity.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        switch (dialog.clickedId) {
            case 4:
                // The old popup closes whether or not the file existed, before the next one shows.
                activity.popupWindow.dismiss();
                // selectedIndex is read before the paths are reloaded, so it still names the chosen
                // photo.
                File file = new File((String) activity.adapter.getItem(activity.selectedIndex));
                if (file.exists()) {
                    file.delete();
                    // Reloading the paths removes the deleted file from the adapter.
                    activity.adapter.setPaths(activity.loadPhotoPaths());
                    int count = activity.adapter.getCount();
                    int index = activity.selectedIndex;
                    // The same index now shows the following photo; deleting index 2 of 5 leaves 4
                    // and shows the old index 3.
                    if (count > index) {
                        activity.showPreviewPopup(index);
                    } else if (activity.adapter.getCount() > 0) {
                        // the deleted photo was the last one: step back to the new last photo
                        activity.selectedIndex = activity.adapter.getCount() - 1;
                        activity.showPreviewPopup(activity.selectedIndex);
                    } else {
                        // No photos remain, so the preview image is cleared.
                        activity.previewImage.setBackgroundDrawable(null);
                    }
                }
                break;
        }
    }
}
