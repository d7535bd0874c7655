package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class DeviceUtil {

    /**
     * The picture file decoded at the largest power-of-two reduction that still keeps both sides
     * at least size pixels; null when the file is not a picture.
     */
    public static Bitmap loadThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
