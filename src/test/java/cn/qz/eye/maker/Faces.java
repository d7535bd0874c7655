package cn.qz.eye.maker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Set-up for runs of the start screen and the gallery: a new storage root, saved faces in its
 * myFace folder, and the ad-config server on this machine.
 */
public final class Faces {
    private static final Random RANDOM = new Random();
    private static final List<File> MADE = new ArrayList<>();
    private static MockWebServer server;
    private static String previousBaseUrl;

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> MADE.forEach(Faces::delete)));
    }

    private static void delete(File file) {
        File[] inside = file.listFiles();
        if (inside != null) {
            for (File child : inside) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Points the storage root at a new folder and gives its empty myFace folder. */
    public static File folder() {
        StringBuilder name = new StringBuilder("eyeMaker");
        for (int i = 0; i < 12; i++) {
            name.append((char) ('a' + RANDOM.nextInt(26)));
        }
        File root = new File(System.getProperty("java.io.tmpdir"), name.toString());
        MADE.add(root);
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        File faces = new File(root, "myFace");
        faces.mkdirs();
        return faces;
    }

    /** Saves a face: a filled circle of the colour on white. */
    public static File write(File folder, String name, int colour) throws IOException {
        Bitmap face = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colour);
        new Canvas(face).drawCircle(100, 100, 90, paint);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The ad-config requests go to a server here that answers without a status. */
    public static void startServer() throws IOException {
        server = new MockWebServer();
        for (int i = 0; i < 50; i++) {
            server.enqueue(new MockResponse().setBody("ok"));
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        previousBaseUrl = System.getProperty(OkHttpUtils.BASE_URL_PROPERTY);
        System.setProperty(OkHttpUtils.BASE_URL_PROPERTY, server.url("/").toString());
    }

    public static void stopServer() throws IOException {
        if (previousBaseUrl == null) {
            System.clearProperty(OkHttpUtils.BASE_URL_PROPERTY);
        } else {
            System.setProperty(OkHttpUtils.BASE_URL_PROPERTY, previousBaseUrl);
        }
        server.shutdown();
    }
}
