/*
 * Launches the app the way a home screen would and records what appears. The class hooks send the
 * ad-config requests to a local mock server and afterwards restore the base-URL property. The test
 * writes three faces into a fresh storage root and resolves the launcher activity through the
 * package manager. It builds that activity with the launcher intent, drains the main looper,
 * prints the visible view tree through print, and renders the decor view into
 * target/start-screen.png.
 */
package cn.qz.eye.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would: the manifest's Application, then the activity that answers the
 * launcher Intent. Prints the screen's views and writes target/start-screen.png.
 * Run: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** Before the Application starts: its ad-config request goes to a server on this machine. */
    @BeforeClass
    public static void server() throws Exception {
        Faces.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        // Puts the base-URL system property back to its value before startServer, or clears it if
        // it was unset, then shuts the server down.
        Faces.stopServer();
    }

    @Test
    public void start() throws Exception {
        // three saved faces, so the grid has something to show
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // A new randomly named folder under java.io.tmpdir becomes the external storage root, so
        // faces from earlier runs never reach the grid.
        File faces = Faces.folder();
        int[] colours = {0xFFE53935, 0xFF43A047, 0xFF1E88E5};
        for (int i = 0; i < colours.length; i++) {
            Faces.write(faces, "photo" + (i + 1) + ".png", colours[i]);
        }
        System.out.println("saved faces: " + faces);

        // setPackage limits the query to this app, so only its own launcher activity can match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // The first match is used; with no launcher activity get(0) throws.
        String name = found.get(0).activityInfo.name;
        System.out.println("launcher activity: " + name);
        launch.setClassName(app, name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        // Runs work posted during startup, so the tree is filled and laid out before it is
        // measured and drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        print(root, "");
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.WHITE);
        root.draw(new Canvas(screen));
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + root.getWidth() + "x" + root.getHeight() + " written to " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Hidden and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // An id set in code has no resource entry and throws, so the raw number is printed
                // instead, e.g. " #1001".
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = " #" + view.getId();
            }
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces, so a grandchild of the root is indented four.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
