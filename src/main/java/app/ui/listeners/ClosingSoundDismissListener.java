/*
 * Plays the activity's click sound once when the dialog it is attached to is dismissed, whatever
 * the cause of the dismissal.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import cn.qz.eye.maker.ui.activity.MengActivity;

public class ClosingSoundDismissListener implements DialogInterface.OnDismissListener {

    public final MengActivity activity;

    public ClosingSoundDismissListener(MengActivity act) {
        activity = act;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.soundPool.play(activity.clickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
    }

}
