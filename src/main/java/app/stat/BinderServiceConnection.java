/*
 * Hands the binder from onServiceConnected to a waiting thread through a one-slot queue, which
 * that thread takes from.
 */
package app.stat;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderServiceConnection implements ServiceConnection {
    public final LinkedBlockingQueue<IBinder> binderQueue;

    public boolean bound = false;

    public BinderServiceConnection(ServiceHost bindTarget) {
        binderQueue = new LinkedBlockingQueue<IBinder>(1);
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        try {
            // put blocks while an earlier binder still sits in the queue; if the thread is
            // interrupted, the binder is dropped silently.
            binderQueue.put(service);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    }
}
