/*
 * On dialog dismissal, plays the click sound and then refreshes the saved icon view with
 * updateSavedIcon. The sound always plays before the refresh.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import cn.qz.eye.maker.ui.activity.MengActivity;

public class RefreshDismissListener implements DialogInterface.OnDismissListener {

    public final MengActivity activity;

    public RefreshDismissListener(MengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.soundPool.play(activity.clickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        activity.updateSavedIcon(activity.savedIcon);
    }

}
