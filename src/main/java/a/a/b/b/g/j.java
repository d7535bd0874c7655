package a.a.b.b.g;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.Parcel;

import app.stat.BinderServiceConnection;
import app.stat.ServiceHost;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Small helpers the app calls by these short names: the device's advertising id (K), whether a
 * transition direction runs vertically (Z) and a bitmap read from the assets (e0).
 */
public class j {

    /**
     * Asks the advertising-id service for the id; "" when no such service is installed, it does
     * not answer within 5 s, or the call fails. Must not run on the main thread.
     */
    public static String K(Context context) {
        ServiceHost host = new ServiceHost();
        if (context.getPackageManager().resolveService(host.intent, 0) == null) {
            return "";
        }
        BinderServiceConnection connection = new BinderServiceConnection(host);
        if (!context.bindService(host.intent, connection, Context.BIND_AUTO_CREATE)) {
            return "";
        }
        connection.bound = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            IBinder binder = connection.binderQueue.poll(5, TimeUnit.SECONDS);
            if (binder == null) {
                return "";
            }
            data.writeInterfaceToken(ServiceHost.DESCRIPTOR);
            binder.transact(1, data, reply, 0);
            reply.readException();
            String id = reply.readString();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        } finally {
            data.recycle();
            reply.recycle();
            context.unbindService(connection);
            connection.bound = false;
        }
    }

    /** Directions 1 and 3 run along Y, 0 and 2 along X. */
    public static boolean Z(int direction) {
        return direction == 1 || direction == 3;
    }

    /** The asset at path decoded as a bitmap, or null when it is missing or unreadable. */
    public static Bitmap e0(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
