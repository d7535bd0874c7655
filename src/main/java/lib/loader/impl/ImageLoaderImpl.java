package lib.loader.impl;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import lib.loader.api.core.ImageLoader;

/**
 * The application's image loader: Glide reads and caches the picture, then shows it.
 */
public class ImageLoaderImpl implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
