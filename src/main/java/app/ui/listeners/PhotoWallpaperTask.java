/*
 * Timer task that sets the photo activity's current bitmap as the device wallpaper and posts a
 * confirmation toast.
 */
package app.ui.listeners;

import android.app.WallpaperManager;
import android.widget.Toast;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.ui.activity.PhotoActivity;

import java.io.IOException;
import java.util.TimerTask;

public class PhotoWallpaperTask extends TimerTask {

    public final PhotoActivity activity;

    public PhotoWallpaperTask(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(activity);
        try {
            // The toast is posted only after setBitmap returns, so a failure skips it.
            myWallpaperManager.setBitmap(activity.currentBitmap);
            // run() executes on a background thread, so the toast is posted through photoGrid to the
            // UI thread.
            activity.photoGrid.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tip_wallpaper_ok), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (IOException emsg) {
            // A failed wallpaper write is printed and swallowed, and the user sees no toast.
            emsg.printStackTrace();
        }
        catch (NullPointerException npe) {
            // A NullPointerException anywhere in the try block is printed and swallowed too, so
            // the task never throws out to the Timer.
            npe.printStackTrace();
        }
    }

}
