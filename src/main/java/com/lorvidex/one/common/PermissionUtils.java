/*
 * Runtime permission helpers built on AndPermission that report the outcome through a
 * PermissionListener. Both overloads first check whether everything is already granted and call
 * onSuccess right away if so. Otherwise they start a request whose rationale step continues at
 * once, and the listener hears later from onGranted or onDenied. One overload takes permission
 * groups, the other single permission strings.
 */
package com.lorvidex.one.common;

import android.content.Context;
import android.os.Build;

import com.yanzhenjie.permission.AndPermission;

public class PermissionUtils {

    /**
     * 动态申请权限监听器
     */
    public interface PermissionListener {
        //权限申请成功
        void onSuccess(Context context);

        //权限申请失败
        void onFailed(Context context);
    }

    /**
     * 动态申请权限（多个权限）防止重复申请失败
     * @param context 上下文
     * @param permissionListener 动态申请权限监听器
     * @param permissionGroups 权限组
     *
     */
    public static void applicationPermissions(Context context, PermissionListener permissionListener, String[]... permissionGroups) {
        // Starts as true so that on API 22 and below no request is made and success is reported
        // directly.
        boolean isAccede = true;    //判断权限是否已经授权
        //Android 6.0 才需要申请权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // True only when every permission in every group is held.
            isAccede = AndPermission.hasPermissions(context, permissionGroups);
        }
        // The rationale lambda calls executor.execute() immediately, so the request continues
        // without showing an explanation; the callbacks pass the original context, not context1.
        if (!isAccede) {
            //防止重复申请
            AndPermission.with(context)
                    .runtime()
                    .permission(permissionGroups)
                    .rationale((context1, data, executor) -> executor.execute())
                    .onGranted(data -> permissionListener.onSuccess(context))
                    .onDenied(data -> permissionListener.onFailed(context))
                    .start();
        } else {
            // Synchronous path: the listener is called before this method returns.
            permissionListener.onSuccess(context);
        }
    }


    /**
     * 动态申请权限（单个权限）防止重复申请失败
     * @param context 上下文
     * @param permissionListener 动态申请权限监听器
     * @param permissions 权限们
     *
     */
    public static void applicationPermissions(Context context, PermissionListener permissionListener, String... permissions) {
        // Same flow as the group overload, applied to a flat list of permission strings.
        boolean isAccede = true;    //判断权限是否已经授权
        //Android 6.0 才需要申请权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            isAccede = AndPermission.hasPermissions(context, permissions);
        }
        if (!isAccede) {
            //防止重复申请
            AndPermission.with(context)
                    .runtime()
                    .permission(permissions)
                    .rationale((context1, data, executor) -> executor.execute())
                    .onGranted(data -> permissionListener.onSuccess(context))
                    .onDenied(data -> permissionListener.onFailed(context))
                    .start();
        } else {
            // Reached on old platforms or when all permissions are already held.
            permissionListener.onSuccess(context);
        }
    }
}
