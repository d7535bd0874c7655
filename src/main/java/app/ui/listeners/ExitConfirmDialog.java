/*
 * Permission callback for the main activity. When a permission is denied, it shows a warning
 * dialog that explains the permission. The dialog offers a negative button and a positive button
 * that leads to the app settings. A grant needs no action.
 */
package app.ui.listeners;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.ads.AppSettingsClickListener;
import app.ads.NullCheckClickListener;
import app.ads.PermissionUtils;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.ui.activity.MainActivity;

public class ExitConfirmDialog implements PermissionUtils.PermissionCallback{


   public final MainActivity activity;

    public ExitConfirmDialog(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onDenied() {
        Context context = activity;
        try {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.hint_warning))
                    .setMessage(context.getString(R.string.permission_desc))
                    .setNegativeButton(context.getString(R.string.alert_rate_no), new NullCheckClickListener(activity)).setPositiveButton(context.getString(R.string.app_settings), new AppSettingsClickListener(context,activity)).show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and swallowed, so the
            // denial leaves no dialog up.
            e.printStackTrace();
        }
    }

    @Override
    public void onGranted() {
    }
}
