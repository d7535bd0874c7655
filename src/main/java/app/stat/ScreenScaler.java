/*
 * Maps layout values designed for a 480 by 800 portrait screen, or 800 by 480 in landscape, onto
 * the real display. It then places views in a RelativeLayout with the scaled sizes and margins.
 * The constructor casts the context to Activity to read the display metrics, so it needs an
 * Activity.
 */
package app.stat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

public class ScreenScaler {

    public Context context;
    public DisplayMetrics metrics = new DisplayMetrics();
    public int maxSide, minSide;
    public Boolean landscape = false;

    public ScreenScaler(Context context) {
        this.context = context;

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        maxSide = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        minSide = metrics.heightPixels < metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels;
        // An orientation that is neither landscape nor portrait leaves landscape false.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
        }
    }

    public void placeView(View v, int[] location, RelativeLayout container) {
        // location holds width, height, left and top in that order, and each is scaled on its own
        // axis.
        int w = scaleHorizontal(location[0]);
        int h = scaleVertical(location[1]);
        int x = scaleHorizontal(location[2]);
        int y = scaleVertical(location[3]);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        container.addView(v, params);
    }

    public int scaleVertical(int s) {
        float r;
        if (!landscape) {
            // On a 1080 by 1920 portrait screen, scaleVertical(400) = 400*1920/800 = 960 and
            // scaleHorizontal(240) = 240*1080/480 = 540. s*maxSide is an int product, and the
            // final cast truncates.
            r = s * maxSide * 1.0f / 800;
        } else {
            r = s * minSide * 1.0f / 480;
        }
        return (int) r;
    }

    public int scaleHorizontal(int s) {
        float r;
        if (!landscape) {
            r = s * minSide * 1.0f / 480;
        } else {
            r = s * maxSide * 1.0f / 800;
        }
        return (int) r;
    }
}
