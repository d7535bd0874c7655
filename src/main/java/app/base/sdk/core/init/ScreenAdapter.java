package app.base.sdk.core.init;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Adapts the screen to the design width the art was drawn for (720 px at xhdpi, so half as many dp):
 * that many dp span the screen's shorter side.
 */
public class ScreenAdapter {
    public final Context context;
    public final int designWidth;

    public ScreenAdapter(Context context, int designWidth) {
        this.context = context;
        this.designWidth = designWidth;
    }

    public ScreenAdapter setup() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = Math.min(metrics.widthPixels, metrics.heightPixels) / (designWidth / 2f);
        metrics.scaledDensity = density * metrics.scaledDensity / metrics.density;
        metrics.density = density;
        metrics.densityDpi = Math.round(density * DisplayMetrics.DENSITY_DEFAULT);
        return this;
    }
}
