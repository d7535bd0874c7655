package app.stat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.Parcel;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Small helpers: the device's advertising id, whether a transition direction runs vertically and
 * a bitmap read from the assets.
 */
public class AppHelper {

    /**
     * Asks the advertising-id service for the id; "" when no such service is installed, it does
     * not answer within 5 s, or the call fails. Must not run on the main thread.
     */
    public static String getAdvertisingId(Context context) {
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
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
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
    public static boolean isVertical(int direction) {
        return direction == 1 || direction == 3;
    }

    /** The asset at path decoded as a bitmap, or null when it is missing or unreadable. */
    public static Bitmap decodeAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
