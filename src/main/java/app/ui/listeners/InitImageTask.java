package app.ui.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import app.stat.AppHelper;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.ui.activity.MengActivity;

public class InitImageTask implements Runnable {

    public final MengActivity activity;


    public final Intent intent;

    public InitImageTask(MengActivity a, Intent i) {
        activity = a;
        intent = i;
    }


    @Override
    public void run() {
        activity.selectedTabView.setBackgroundResource(R.drawable.dashedborder);
        // The preview path swaps ".png" for "_p.png", e.g. "a/b.png" becomes "a/b_p.png".
        Bitmap bitmap = AppHelper.decodeAsset(activity,activity.tabNodes.get(0).imagePath.replace(".png", "_p.png"));
        activity.selectedTabIcon.setImageBitmap(bitmap);
        // Not from main: extra "key" equal to "random" randomizes; any other value, or none,
        // resets.
        if (!activity.fromMain) {
            String simple= intent.getStringExtra("key");
            if ("random".equals(simple)) {
                activity.randomBtn(null);
            }
            else {
                activity.resetBtn(null);
            }
        }
        else {
            Bundle select = intent.getExtras();
            // From main: "create" outranks "random"; otherwise the save named by the "Key" extra
            // is loaded.
            String selectedpath = select.getString("Key");
            String create = intent.getStringExtra("create");
            if ("create".equals(create)) {
                activity.resetBtn(null);
            } else {
                String r = intent.getStringExtra("random");
                if ("random".equals(r)) {
                    activity.randomBtn(null);
                } else {
                    MengActivity.loadSave(activity,selectedpath);
                }
            }
        }
    }
}
