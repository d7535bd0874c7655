package app.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's image dialogs: a plain Dialog on the given context; each subclass sets its
 * layout in onCreate.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
