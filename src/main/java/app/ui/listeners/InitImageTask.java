/*
 * Runnable that prepares the editing screen. It highlights the selected tab and sets that tab's
 * icon from the first tab node. Then, depending on whether the activity came from the main screen
 * and on intent extras, it randomizes, resets or loads a saved file.
 */
package app.ui.listeners;

import android.content.Intent;

import app.stat.AppHelper;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.ui.activity.MengActivity;

public class InitImageTask implements Runnable {

    public final MengActivity activity;


    public final Intent intent;

    public InitImageTask(MengActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }


    @Override
    public void run() {
        activity.selectedTabView.setBackgroundResource(R.drawable.dashedborder);
        // Uses the first tab's pressed image: "eye.png" becomes "eye_p.png".
        activity.selectedTabIcon.setImageBitmap(AppHelper.decodeAsset(activity,activity.tabNodes.get(0).imagePath.replace(".png", "_p.png")));
        if (!activity.fromMain) {
            // Each extra is compared with the literal first, so a missing extra simply fails the
            // match and falls to the else branch.
            if ("random".equals(intent.getStringExtra("key"))) {
                activity.randomBtn(null);
            }
            else {
                activity.resetBtn(null);
            }
        }
        else {
            // The saved path is read under "Key" before the branches, but only loadSave uses it.
            String selectedpath = intent.getExtras().getString("Key");
            if ("create".equals(intent.getStringExtra("create"))) {
                activity.resetBtn(null);
            } else {
                if ("random".equals(intent.getStringExtra("random"))) {
                    activity.randomBtn(null);
                } else {
                    MengActivity.loadSave(activity,selectedpath);
                }
            }
        }
    }
}
