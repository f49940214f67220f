/*
 * Adapts the platform's uninstall callback to DeleteApkObserver: the system calls packageDeleted
 * with a package name and result code, and the code forwards them to exactly one of the listener's
 * two methods.
 */
package com.landicorp.silentinstallation;

import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 订阅卸载结果
 * @see android.content.pm.IPackageDeleteObserver 该对象为 android.content.pm.IPackageDeleteObserver 的存根
 * @remarks 这是一个API内部使用的对象<b>不推荐使用</b>
 */
public class PackageDeleteObserver extends IPackageDeleteObserver.Stub{

    private static final String TAG = PackageDeleteObserver.class.getSimpleName();
    /**
     * SilentInstallInterface returns before building this object when its listener is null, so
     * packageDeleted can dereference it without a check.
     */
    private DeleteApkObserver listener;

    PackageDeleteObserver(DeleteApkObserver listener) {
        this.listener = listener;
    }

    @Override
    public void packageDeleted(String packageName, int returnCode) {
        Log.i(TAG,"packageDeleted "+packageName+",returnCode="+returnCode);
        // Only DELETE_SUCCEEDED counts as success; any other code, including the
        // DELETE_FAILED_INTERNAL_ERROR that SilentInstallInterface sends itself when reflection
        // fails, reaches onUnInstallError unchanged.
        if (returnCode == PackageManager.DELETE_SUCCEEDED) {
            Log.i(TAG,"packageDeleted success");
            listener.onUnInstallFinished(packageName);
        }else{
            Log.i(TAG,"packageDeleted fail "+returnCode);
            listener.onUnInstallError(returnCode,packageName);
        }
    }
}
