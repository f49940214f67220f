/*
 * Answers the observer at once on the calling thread and ignores flags, unlike Android, whose
 * installer replies later and honours them.
 */
package com.landicorp.silentinstallation;

import android.app.ApplicationPackageManager;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.RemoteException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Stand-in for the device's package installer: Robolectric's own installPackage(Uri, ...) never
 * answers its observer. This one reads the APK at the Uri's path, registers its package and
 * answers as the system would.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowInstallingPackageManager extends ShadowApplicationPackageManager {

    @Implementation(maxSdk = 27)
    @Override
    protected void installPackage(Uri packageURI, Object observer, int flags, String installerPackageName) {
        PackageInfo info = getPackageArchiveInfo(packageURI.getPath(), 0);
        try {
            if (info == null) {
                ((IPackageInstallObserver) observer).packageInstalled(null, PackageManager.INSTALL_FAILED_INVALID_APK);
                return;
            }
            installPackage(info);
            ((IPackageInstallObserver) observer).packageInstalled(info.packageName, PackageManager.INSTALL_SUCCEEDED);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
