package app.stat;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.ui.activity.PhotoActivity;

import java.io.File;

/**
 * Where the app keeps its files (faces in <storage>/myFace, own backgrounds, icons) and small view
 * helpers the screens share.
 */
public class StoragePathUtil {

    /** The external storage root. */
    public static String getStoragePath(Context context) {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** The folder for the app's own icons under the storage root. */
    public static String getIconPath(Context context) {
        return getStoragePath(context) + "/myIcon";
    }

    /** The folder of the backgrounds the user added, under the storage root. */
    public static String getBgPath(Context context) {
        return getStoragePath(context) + "/myBg";
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** Gives the view a background of the colour with corners rounded by radiusDp. */
    public static void applyColor(View view, int color, int radiusDp) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(radiusDp * view.getResources().getDisplayMetrics().density);
        view.setBackground(background);
    }

    /** Shows the bitmap as the view's background (clearing the background clears the picture). */
    public static void showBitmap(Context context, ImageView imageView, Bitmap bitmap) {
        imageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }

    /** Deletes the face and lists the folder again in the gallery grid. */
    public static void deletePhoto(File file, PhotoActivity activity) {
        file.delete();
        activity.adapter.setPaths(activity.loadPhotoPaths());
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }

    /** Offers the app's store link to the apps that can send text. */
    public static void shareApp(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
                activity.getString(R.string.app_name), activity.getPackageName()));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.nav_share_title)));
    }

    /**
     * Reads a picture: an absolute path is a file, any other path names an asset (e.g.
     * "icon/clear.png"); null when it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        return path.startsWith("/") ? BitmapFactory.decodeFile(path) : AppHelper.decodeAsset(context, path);
    }

    /** Shows the picture at path (as loadBitmap reads it) in the view; one that cannot be read leaves it empty. */
    public static void loadImage(String path, ImageView imageView) {
        imageView.setImageBitmap(loadBitmap(imageView.getContext(), path));
    }
}
