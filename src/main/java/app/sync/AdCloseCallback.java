/*
 * Work that BaseActivity.launchPendingIntent runs once the ad closes, or at once when no ad shows.
 */
package app.sync;

/**
 * 广告关闭后要执行的操作
 */
public interface AdCloseCallback {
    void onAdClosed();
}
