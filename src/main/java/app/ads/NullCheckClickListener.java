/*
 * Dialog button handler whose onClick does nothing; the owner passed in is stored but never read.
 */
package app.ads;

import android.content.DialogInterface;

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
    }
}
