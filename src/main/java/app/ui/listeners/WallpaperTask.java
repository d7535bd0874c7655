/*
 * Timer task that renders the face view's bitmap into the device wallpaper and posts a
 * confirmation toast once that succeeds.
 */
package app.ui.listeners;

import android.app.WallpaperManager;
import android.widget.Toast;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.ui.activity.MengActivity;

import java.io.IOException;
import java.util.TimerTask;

public class WallpaperTask extends TimerTask {

    public final MengActivity activity;

    public WallpaperTask(MengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(activity);
        try {
            // faceView is static on MengActivity, so the bitmap comes from whatever face view is
            // current when the task runs.
            myWallpaperManager.setBitmap(MengActivity.faceView.getBitmap());
            // run() executes on a background thread, so the toast is posted through canvasLayout to
            // the UI thread.
            activity.canvasLayout.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tip_wallpaper_ok), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (IOException emsg) {
            // A failed wallpaper write is printed and swallowed, and no toast appears.
            emsg.printStackTrace();
        }
        catch (NullPointerException npe) {
            // A NullPointerException in the try block is also printed and swallowed, so the Timer
            // thread is not ended by it.
            npe.printStackTrace();
        }

    }

}
