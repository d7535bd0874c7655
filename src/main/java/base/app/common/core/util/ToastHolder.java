package base.app.common.core.util;

import android.widget.Toast;

/**
 * The one toast the editor reuses, so a new message replaces the one showing.
 */
public class ToastHolder {
    public static Toast toast;
}
