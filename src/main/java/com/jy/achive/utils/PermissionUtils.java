/*
 * Asks for runtime permissions through a builder and a helper Activity. permission() creates a
 * request, rationale() and callback() attach listeners, and request() either reports every
 * permission as granted at once or stores itself in the static pending slot and starts
 * PermissionActivity. That activity asks the system for the permissions still denied and passes
 * the outcome to finish(), which clears pending, closes the activity and splits the denials before
 * calling the callback. Only one request can be pending, since a second request() replaces the
 * first.
 */
package com.jy.achive.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import com.jy.integrate.api.SDKJY;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限：request()通过自己的PermissionActivity向系统申请，结果只回调一次onGranted或onDenied
 */
public final class PermissionUtils {

    /**
     * SDK申请的权限，对应隐私弹框的五行：设备信息、存储空间（读写）、位置信息、相机、麦克风
     */
    public static final String[] SDK_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    // 正在由PermissionActivity处理的申请
    private static PermissionUtils pending;

    /**
     * The permissions of this request in the order given; onGranted receives a new list holding
     * all of them.
     */
    private final String[] permissions;
    private OnRationaleListener rationaleListener;
    private FullCallback callback;

    private PermissionUtils(String... permissions) {
        this.permissions = permissions;
    }

    /**
     * The SDK permissions not granted yet, in SDK_PERMISSIONS order; the list is empty when all
     * are granted.
     */
    public static List<String> getJYSDKDeniedPermissions(Context context) {
        return getDeniedPermissions(context, SDK_PERMISSIONS);
    }

    private static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Checked against this process's own pid and uid.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * callback must be set before this is called, since both paths use it; the activity held by
     * SDKJY is both the context checked and the one that starts PermissionActivity.
     */
    public void request() {
        Activity activity = SDKJY.getInstance().getContext();
        if (getDeniedPermissions(activity, permissions).isEmpty()) {
            callback.onGranted(new ArrayList<>(Arrays.asList(permissions)));
            return;
        }
        pending = this;
        activity.startActivity(new Intent(activity, PermissionActivity.class));
    }

    /**
     * 结束申请：deniedForever为被拒绝且系统不会再询问的权限，denied为其余被拒绝的
     */
    private static void finish(Activity activity, List<String> denied) {
        // pending is cleared before the callback runs, so a callback that starts a new request
        // does not have its request cleared.
        PermissionUtils request = pending;
        pending = null;
        activity.finish();
        // A second finish for the same request, for example a system result after the rationale
        // has already ended it, finds pending null and only closes the activity, so the callback
        // fires once.
        if (null == request) {
            return;
        }
        if (denied.isEmpty()) {
            request.callback.onGranted(new ArrayList<>(Arrays.asList(request.permissions)));
            return;
        }
        List<String> deniedForever = new ArrayList<>();
        for (String permission : denied) {
            // Read after the system request, when false means the system will not ask about that
            // permission again.
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                deniedForever.add(permission);
            }
        }
        // denied keeps only the permissions that may still be asked again, so the two lists never
        // overlap.
        denied.removeAll(deniedForever);
        request.callback.onDenied(deniedForever, denied);
    }

    public static class PermissionActivity extends Activity {

        private static final int REQUEST_CODE = 1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Started with no pending request, it closes at once without asking for anything.
            if (null == pending) {
                finish();
                return;
            }
            // Only permissions still denied are asked for, so any granted since request() are not
            // asked for again.
            final List<String> denied = getDeniedPermissions(this, pending.permissions);
            for (String permission : denied) {
                // At most one rationale is shown, for the first denied permission that has one,
                // and only when a rationale listener is set.
                if (null != pending.rationaleListener && shouldShowRequestPermissionRationale(permission)) {
                    // 只告知，不等待：不再申请时按全部拒绝结束
                    pending.rationaleListener.rationale(this, new OnRationaleListener.ShouldRequest() {
                        @Override
                        public void again(boolean again) {
                            if (!again) {
                                PermissionUtils.finish(PermissionActivity.this, denied);
                            }
                        }
                    });
                    break;
                }
            }
            // Runs even after a rationale has been shown; the request code is not checked when the
            // result comes back.
            requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            // Results are paired with permission names by index, and any entry other than
            // PERMISSION_GRANTED counts as denied.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            PermissionUtils.finish(this, denied);
        }
    }

    public interface OnRationaleListener {

        /**
         * The context is the helper activity; again(false) ends the request with every
         * still-denied permission, and again(true) does nothing more here because the system
         * request is made anyway.
         */
        void rationale(Context context, ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {

        void onGranted(List<String> permissionsGranted);

        /**
         * Together the two lists hold every refused permission, with no name in both.
         */
        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
