/*
 * On dismissal of the save choice dialog, plays the click sound and then saves the image according
 * to the option the dialog recorded in clickedId.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import cn.qz.eye.maker.ui.activity.MengActivity;

import app.dialog.ChoiceDialog;

public class SaveOptionDismissListener implements DialogInterface.OnDismissListener {

    public final MengActivity activity;

    public final ChoiceDialog dialog;

    public SaveOptionDismissListener(MengActivity act, ChoiceDialog dialog) {
        activity = act;
        this.dialog = dialog;
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.soundPool.play(activity.clickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        // Other ids save nothing, so cancelling only plays the sound.
        switch (dialog.clickedId) {
            case 4:
                activity.saveImage(activity.loadedName);
                break;
            case 5:
                // A new file name from the current milliseconds, for example photoDir +
                // "/photo1234.jpg" at millis 1234.
                activity.saveImage(activity.photoDir + "/photo" + System.currentTimeMillis() + ".jpg");
                break;
        }
    }

}
