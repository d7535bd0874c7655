/*
 * Dialog button handler that opens the system application-details settings screen for the app's
 * own package, where the user can change its permissions; the owner it holds is stored but never
 * read.
 */
package app.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开应用设置
 */
public final class AppSettingsClickListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final PermissionUtils.PermissionOwner owner;

    public AppSettingsClickListener(Context context, PermissionUtils.PermissionOwner owner) {
        this.context = context;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The data URI has the form package:<name>, built from this context's own package name.
        intent.setData(Uri.parse(new StringBuilder("package:").append(context.getPackageName()).toString()));
        context.startActivity(intent);
    }
}
