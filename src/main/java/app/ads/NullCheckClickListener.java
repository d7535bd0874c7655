package app.ads;

import android.content.DialogInterface;

import cn.qz.eye.maker.ui.activity.MainActivity;

/**
 * 不做任何操作
 */
public final class NullCheckClickListener implements DialogInterface.OnClickListener {

    public final PermissionUtils.PermissionOwner owner;

    public NullCheckClickListener(PermissionUtils.PermissionOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog. owner must be null or a MainActivity, or the cast throws.
        if (owner != null) {
            // 回调方须为 MainActivity
            MainActivity mainActivity = (MainActivity) owner;
        }
    }
}
