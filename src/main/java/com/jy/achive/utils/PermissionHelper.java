/*
 * Wraps PermissionUtils: it starts a runtime permission request and sorts the callback's results
 * into one granted or one denied notification. Before the denied listener sees a list, entries
 * from PERMISSION_NEED_SEETING are removed from it, because those can only be changed in system
 * settings. request and requestAgain follow the same branching. request also gathers the
 * settings-only entries separately, but only to log how many there are.
 */
package com.jy.achive.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PermissionHelper {
    //这些类型的权限，必须跳转到设置面板进行手动配置，动态申请权限的时候，系统不会弹出对话框进行配置
    public static final String[] PERMISSION_NEED_SEETING = new String[]{
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.REQUEST_INSTALL_PACKAGES,

    };

    public static void request(
            final Activity activity,
            final OnPermissionGrantedListener grantedListener,
            final OnPermissionDeniedListener deniedListener,
            String... permission
    ) {
        LogUtils.d("当前申请的权限", permission);
        PermissionUtils utils = PermissionUtils.permission(permission);
        utils.rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(Context context, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {

            }
        });
        // The rationale and callback are set on the same PermissionUtils object before request()
        // is called at the end.
        utils.callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissions) {
                LogUtils.i("onGranted:" + permissions);
                grantedListener.onPermissionGranted();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                LogUtils.i("permissionsDeniedForever", permissionsDeniedForever);
                LogUtils.i("permissionsDenied:", permissionsDenied);

                //回调错误：拒绝权限
                if (permissionsDenied != null && permissionsDenied.size() > 0) {
                    //移除需要系统手动设置的
                    List<String> normalPermissionsDenied = removeSettingPermissions(permissionsDenied);
                    LogUtils.w("移除需要手动设置的权限后：", normalPermissionsDenied);
                    // If every denied entry was a settings-only permission, the filtered list is
                    // empty and neither listener is called.
                    if (normalPermissionsDenied != null && normalPermissionsDenied.size() > 0) {
                        deniedListener.onPermissionDenied(normalPermissionsDenied);
                    }
                } else {
                    //进行下一步判断
                    if (!permissionsDeniedForever.isEmpty()) {
                        // This runs before removeSettingPermissions, which edits the same list in
                        // place. Called afterwards, it would find no settings-only entries.
                        List<String> systemDialogPermission = getSettingPermissionsInApp(permissionsDeniedForever);
                        List<String> permissionsDeniedForeverList = removeSettingPermissions(permissionsDeniedForever);
                        if (permissionsDeniedForeverList.size() > 0) {
                            LogUtils.d("permissionsDeniedForever: " + permissionsDeniedForeverList.size(),
                                    "systemDialogPermission:" + systemDialogPermission.size());
                            //回调永久拒绝的普通权限
                            deniedListener.onPermissionDenied(permissionsDeniedForeverList);
                        }

                    } else {
                        //用户接受所有权限
                        grantedListener.onPermissionGranted();
                    }
                }

            }
        });
        // Starts the request; results arrive later through the callback above.
        utils.request();

    }

    /**
     * Same decision flow as request, built as one chained call. Permanently denied entries are
     * filtered without separately counting the settings-only ones.
     */
    public static void requestAgain(
            final Activity activity,
            final OnPermissionGrantedListener grantedListener,
            final OnPermissionDeniedListener deniedListener,
            String... permissions) {
        LogUtils.d("当前申请的权限", permissions);
        PermissionUtils.permission(permissions)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(Context context, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {

                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissions) {
                        LogUtils.i("onGranted:" + permissions);
                        grantedListener.onPermissionGranted();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        LogUtils.i("permissionsDeniedForever", permissionsDeniedForever);
                        LogUtils.i("permissionsDenied:", permissionsDenied);
                        if (permissionsDenied != null && permissionsDenied.size() > 0) {
                            List<String> needRequestPermissions = removeSettingPermissions(permissionsDenied);
                            LogUtils.w("移除需要手动设置的权限后：", needRequestPermissions);
                            if (needRequestPermissions != null && needRequestPermissions.size() > 0) {
                                deniedListener.onPermissionDenied(needRequestPermissions);
                            }
                        } else {
                            if (!permissionsDeniedForever.isEmpty()) {
                                List<String> needRequestPermissions = removeSettingPermissions(permissionsDeniedForever);
                                if (needRequestPermissions.size() > 0) {
                                    deniedListener.onPermissionDenied(needRequestPermissions);
                                }
                            } else {
                                grantedListener.onPermissionGranted();
                            }
                        }

                    }
                }).request();
    }

    /**
     * 移除需要权限配置的同意
     */
    private static List<String> removeSettingPermissions(List<String> list) {
        // Removes settings-only entries from the caller's list in place through the iterator and
        // returns that same list. A null or empty input gets a new empty list instead.
        if (list != null && list.size() > 0) {
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if (Arrays.asList(PERMISSION_NEED_SEETING).contains(next)) {
                    iterator.remove();
                }
            }
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 找出需要手动配置的权限
     */
    private static List<String> getSettingPermissionsInApp(List<String> list) {
        // Unlike removeSettingPermissions, this builds a new list in input order and leaves the
        // argument untouched.
        if (list != null && list.size() > 0) {
            List<String> result = new ArrayList<>();
            for (String permission : list) {
                if (Arrays.asList(PERMISSION_NEED_SEETING).contains(permission)) {
                    result.add(permission);
                }
            }
            return result;
        } else {
            return new ArrayList<>();
        }
    }

    public interface OnPermissionGrantedListener {
        void onPermissionGranted();
    }


    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    /**
     * Receives only permissions that were left after removing settings-only ones, so the list is
     * never empty when called from this class.
     */
    public interface OnPermissionDeniedListener {

        /**
         * 参数为没有授权的权限列表
         */
        void onPermissionDenied(List<String> deniedPermission);
    }
}
