package app.base.sdk.core.init;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Measures the screen against the design width the art was drawn for (720 px).
 */
public class ScreenAdapter {
    /** The shorter screen side in pixels, as last measured. */
    public static int screenWidth;
    /** Screen pixels per design pixel, as last measured. */
    public static float scale = 1f;

    public final Context context;
    public final int designWidth;

    public ScreenAdapter(Context context, int designWidth) {
        this.context = context;
        this.designWidth = designWidth;
    }

    public ScreenAdapter setup() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        scale = screenWidth / (float) designWidth;
        return this;
    }
}
