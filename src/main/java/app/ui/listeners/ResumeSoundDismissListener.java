/*
 * Plays the activity's click sound once when the attached dialog is dismissed, whatever button or
 * gesture closed it.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import cn.qz.eye.maker.ui.activity.MengActivity;

public class ResumeSoundDismissListener implements DialogInterface.OnDismissListener {

    public final MengActivity activity;

    public ResumeSoundDismissListener(MengActivity act) {
        activity = act;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.soundPool.play(activity.clickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
    }

}
