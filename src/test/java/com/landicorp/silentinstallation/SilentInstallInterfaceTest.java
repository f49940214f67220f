/*
 * Checks SilentInstallInterface's installApk and uninstallApk under Robolectric by letting a
 * Recorder turn every observer callback into a string and comparing the list afterwards. Packages
 * are set up and uninstall answers are released through the ShadowPackageManager. Install tests
 * run on SDK 27, where the installing shadow answers at once, or on the runner's default SDK,
 * where an internal error is expected. Each guard test checks both that no callback came and that
 * the package set is unchanged.
 */
package com.landicorp.silentinstallation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SilentInstallInterfaceTest {

    /**
     * Resolved against the working directory, so tests must run where target/test.apk exists; its
     * package is expected to be APK_PACKAGE.
     */
    private static final String APK = new File("target/test.apk").getAbsolutePath();
    private static final String APK_PACKAGE = "com.example.installed";

    private final Context context = RuntimeEnvironment.getApplication();
    private final SilentInstallInterface silentInstall = new SilentInstallInterface();
    private final Recorder recorder = new Recorder();

    private ShadowPackageManager packageManager() {
        return Shadow.extract(context.getPackageManager());
    }

    private void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packageManager().installPackage(info);
    }

    @Test
    public void uninstallOfInstalledPackageReportsFinished() {
        installPackage("com.example.app");

        silentInstall.uninstallApk(context, "com.example.app", recorder);
        // Uninstall answers are queued by the shadow until this flush; without it the recorder
        // would stay empty.
        packageManager().doPendingUninstallCallbacks();

        assertEquals(Arrays.asList("finished com.example.app"), recorder.calls);
    }

    @Test
    public void uninstallOfMissingPackageReportsSystemCode() {
        silentInstall.uninstallApk(context, "com.example.missing", recorder);
        packageManager().doPendingUninstallCallbacks();

        // Only the code passed to onUnInstallError is checked, in the Recorder's shared error
        // format.
        assertEquals(Arrays.asList("error -1 com.example.missing"), recorder.calls);
    }

    @Test
    public void uninstallWithEmptyNameOrNoListenerAsksNothing() throws Exception {
        installPackage("com.example.app");

        // Neither call may reach the package manager: the empty list shows no callback came, and
        // the later lookup shows no uninstall ran.
        silentInstall.uninstallApk(context, "", recorder);
        silentInstall.uninstallApk(context, "com.example.app", null);
        packageManager().doPendingUninstallCallbacks();

        assertEquals(new ArrayList<String>(), recorder.calls);
        assertNotNull(context.getPackageManager().getPackageInfo("com.example.app", 0));
    }

    @Test
    @Config(sdk = 27)
    public void installOfApkReportsItsPackage() {
        silentInstall.installApk(context, APK, recorder);

        assertEquals(Arrays.asList("finished " + APK_PACKAGE), recorder.calls);
    }

    @Test
    public void installWithoutTheHiddenMethodReportsInternalError() {
        // On the default SDK the installer is expected to report INSTALL_FAILED_INTERNAL_ERROR
        // with a null package name.
        silentInstall.installApk(context, APK, recorder);

        assertEquals(Arrays.asList("error " + PackageManager.INSTALL_FAILED_INTERNAL_ERROR + " null"), recorder.calls);
    }

    /**
     * Passes only if the final lookup throws, which shows that neither guarded call installed the
     * APK.
     */
    @Test(expected = PackageManager.NameNotFoundException.class)
    @Config(sdk = 27)
    public void installWithEmptyPathOrNoListenerAsksNothing() throws Exception {
        silentInstall.installApk(context, "", recorder);
        silentInstall.installApk(context, APK, null);

        assertEquals(new ArrayList<String>(), recorder.calls);
        context.getPackageManager().getPackageInfo(APK_PACKAGE, 0);
    }

    /**
     * Uninstall callbacks reuse the install formats, so one list and one string form cover both
     * observers.
     */
    private static class Recorder implements InstallApkObserver, DeleteApkObserver {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onInstallFinished(String packageName) {
            calls.add("finished " + packageName);
        }

        @Override
        public void onInstallError(int errCode, String packageName) {
            calls.add("error " + errCode + " " + packageName);
        }

        @Override
        public void onUnInstallFinished(String packageName) {
            onInstallFinished(packageName);
        }

        @Override
        public void onUnInstallError(int errCode, String packageName) {
            onInstallError(errCode, packageName);
        }
    }
}
