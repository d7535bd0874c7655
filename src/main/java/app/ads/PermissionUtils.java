/*
 * Runtime permission helper built around one shared static callback and request code.
 * requestPermissions stores the callback and calls onGranted at once when every permission is
 * already held. Otherwise it asks the activity only for the denied permissions, under the given
 * code. The activity must forward its result to onRequestPermissionsResult, which calls onGranted
 * or onDenied. Because this state is static, a second request made before the first result arrives
 * replaces the first request's callback.
 */
package app.ads;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请
 */

public class PermissionUtils {
    /**
     * Starts at -1 and is set only when a request is actually sent, so results that arrive under
     * any other code are ignored.
     */
    public static int requestCode = -1;
    public static PermissionCallback callback;

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    public interface PermissionOwner {
    }

    /**
     * 判断权限集合
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 permissions are granted at install time, so the method returns true without
        // checking them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 所有权限授权
            for (String perm : permissions) {
                if (ContextCompat.checkSelfPermission(context, perm)
                    == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static Context toContext(Object obj) {
        Context receiver;
        if (obj instanceof Fragment) {
            receiver = ((Fragment) obj).getActivity();
        } else if (obj instanceof androidx.fragment.app.Fragment) {
            receiver = ((androidx.fragment.app.Fragment) obj).getActivity();
        } else {
            // Anything that is not a fragment is cast to Activity, so any other type throws
            // ClassCastException; a fragment that is not attached yields null.
            receiver = (Activity) obj;
        }
        return receiver;
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == PermissionUtils.requestCode) {
            // 所有权限均已授予
            boolean granted = false;
            // An empty results array counts as denied; otherwise a single entry that is not
            // granted makes the whole request denied.
            if (grantResults.length > 0) {
                granted = true;
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            if (granted) {
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                if (callback != null) {
                    callback.onDenied();
                }
            }
        }
    }

    /**
     * 供外部使用方法
     */
    // 请求权限
    public static void requestPermissions(Activity owner, int requestCode,
        String[] permissions, PermissionCallback callback) {
        if (owner == null) {
            throw new NullPointerException("Activity or Fragment should not be null");
        }
        // 设置权限回调
        PermissionUtils.callback = callback;
        // 判断权限(授权情况)
        if (hasPermissions(toContext(owner), permissions)) {
            // 判断是否已经授权
            if (PermissionUtils.callback != null) {
                PermissionUtils.callback.onGranted();
            }
        } else {
            // 要请求的权限
            Context context = toContext(owner);
            List<String> pendingRequest = new ArrayList<String>();
            for (String perm : permissions) {
                if (ContextCompat.checkSelfPermission(context, perm)
                    == PackageManager.PERMISSION_DENIED) {
                    pendingRequest.add(perm);
                }
            }
            // 请求权限
            if (pendingRequest.size() > 0) {
                PermissionUtils.requestCode = requestCode;
                owner.requestPermissions(
                    pendingRequest.toArray(new String[pendingRequest.size()]), requestCode);
            }
        }
    }
}
