/*
 * Reads a text asset, passes it through qzdec.qzOP when BaseApplication.TRUE_FLAG is set, and
 * parses the text into a map from image name to ImageInfo. readAssetText yields the text, and
 * parseImageInfos turns each line of it into one entry.
 */
package app.stat;

import android.content.Context;

import androidx.collection.ArrayMap;

import cn.qz.eye.maker.app.BaseApplication;
import cn.qz.eye.maker.data.ImageInfo;

import co.qz.uuu.qzdec;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetImageLoader {
    public static ArrayMap<String, ImageInfo> imageInfos = new ArrayMap<>();
    public Context context;

    public AssetImageLoader(Context context, String assetPath) {
        this.context = context;
    }

    public static String readAssetText(Context context, String path) throws Exception {
        InputStream inputStream = context.getAssets().open(path);
        // The asset is copied into memory in 4 KB chunks, and the stream is closed even when a
        // read fails.
        int bufferSize = 4 * 1024;
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        int count = 0;
        try {
            while ((count = inputStream.read(buffer, 0, bufferSize)) != -1) {
                arrayOutputStream.write(buffer, 0, count);
            }
        } finally {
            inputStream.close();
        }
        String content = new String(arrayOutputStream.toByteArray(), "utf-8");
        String newContent = null;
        try {
            if (BaseApplication.TRUE_FLAG) {
                newContent = qzdec.qzOP(context, content);
            } else {
                newContent = content;
            }
        } catch (Exception e) {
            e.printStackTrace();
            newContent = content;
        }
        return content.isEmpty() ? content : newContent;
    }

    public ArrayMap<String, ImageInfo> parseImageInfos(Context context, String assetPath) throws Exception {
        String text = readAssetText(context, assetPath);
        ArrayMap<String, ImageInfo> infos = new ArrayMap<>();
        // Lines split on \n only. split drops trailing empty strings, so a final newline adds no
        // entry, but an empty text still yields one empty line, which fails at infoStr[1].
        String[] lines = text.split("\n");
        StoragePathUtil.getStoragePath(this.context);
        for (int i = 0; i < lines.length; i++) {
            // Each line is name,width,top,left,scale, so "a,10,20,30,2" maps a to ImageInfo(10,
            // 20, 30, 2). Only the last field is trimmed, which drops a trailing \r; a repeated
            // name keeps its last line.
            String[] infoStr = lines[i].split(",");
            int width = Integer.parseInt(infoStr[1]);
            int top = Integer.parseInt(infoStr[2]);
            int left = Integer.parseInt(infoStr[3]);
            int scale = Integer.parseInt(infoStr[4].trim());
            ImageInfo info = new ImageInfo(width, top, left, scale);
            infos.put(infoStr[0], info);
        }
        return infos;
    }

}
