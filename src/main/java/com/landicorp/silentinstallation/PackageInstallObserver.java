/*
 * Bridges the system's install result callback to InstallApkObserver: packageInstalled receives a
 * package name and result code and forwards them to exactly one of the listener's two methods.
 */
package com.landicorp.silentinstallation;

import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 订阅安装结果<br>
 * @remarks 这是一个API内部使用的对象<b>不推荐使用</b>
 */
public class PackageInstallObserver extends IPackageInstallObserver.Stub {

    private static final String TAG = PackageInstallObserver.class.getSimpleName();
    private InstallApkObserver listener;

    PackageInstallObserver(InstallApkObserver listener) {
        this.listener = listener;
    }

    @Override
    public void packageInstalled(String packageName, int returnCode) {
        Log.i(TAG,"packageInstalled "+packageName+",returnCode="+returnCode);
        // Only INSTALL_SUCCEEDED maps to onInstallFinished; any other code is passed on as-is, and
        // packageName is null when SilentInstallInterface reports a reflection failure.
        if (returnCode == PackageManager.INSTALL_SUCCEEDED) {
            Log.i(TAG,"packageInstalled success");
            listener.onInstallFinished(packageName);
        }else{
            Log.i(TAG,"packageInstalled fail "+returnCode);
            listener.onInstallError(returnCode,packageName);
        }
    }

}
