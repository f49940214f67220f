/*
 * Silently installs and uninstalls APKs by calling PackageManager's installPackage and
 * deletePackage through reflection. Each public method validates its input, wraps the caller's
 * listener in a Binder observer stub and passes it to a private reflective helper. Results reach
 * the listener through that observer. When the reflective call throws one of the four caught
 * exceptions, the helper calls the observer itself with an internal-error code.
 */
package com.landicorp.silentinstallation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 静默安装和卸载 APK
 */
public class SilentInstallInterface {

    /**
     * log标记
     */
    private static final String TAG = "SilentInstallInterface";

    /**
     * 安装Apk
     * @param path apk 路径
     * @param listener
     * @see InstallApkObserver
     */
    public void installApk(Context context,String path,InstallApkObserver listener)
    {
    	// A null or empty path, or a null listener, returns without any callback, so the caller
    	// receives no result at all in these cases.
    	if(path==null || "".equals(path)){
    		return;
    	}
    	
    	if(listener==null){
    		return;
    	}
    	Log.d(TAG, "path:" + path);
        Uri packageUri = Uri.parse("file://"+path);

        PackageManager pm = context.getPackageManager();
        PackageInstallObserver observer = new PackageInstallObserver(listener);

        // INSTALL_REPLACE_EXISTING allows reinstalling over a package that is already installed;
        // no installer package name is passed.
        installPackage(pm, packageUri, observer, PackageManager.INSTALL_REPLACE_EXISTING, null);
    }
    
    /**
     * 卸载应用程序
     * @param packageName 应用程序包名
     * @param listener {@link DeleteApkObserver }
     */
    public void uninstallApk(Context context,String packageName,DeleteApkObserver listener)
    {

    	// As with installs, invalid input or a null listener returns silently with no callback.
    	if(packageName==null || "".equals(packageName)){
    		return;
    	}
    	if(listener==null){
    		return;
    	}
    	Log.d(TAG, "packageName is" + packageName);
        PackageManager pm =context.getPackageManager();
        PackageDeleteObserver observer = new PackageDeleteObserver(listener);

        // Flags value 0 requests a plain uninstall with no extra delete options.
        deletePackage(pm, packageName, observer, 0);
    }
    
    /**
     * 通过反射调用 PackageManager 的 installPackage
     * @param pm PackageManager 对象
     * @param packageUri 待安装 APK 的URI对象，形式如：file://path
     * @param observer 继承 IPackageInstallObserver.Stub 的结果回调对象
     * @param flags 安装标志
     * @param installerPackageName 安装者包名
     */
    private void installPackage(PackageManager pm,Uri packageUri,PackageInstallObserver observer,int flags,String installerPackageName)
    {
        // Any failure in this block is logged and reported to the listener as an internal error.
        try {
            // The interface class is loaded by name because getMethod matches exact declared
            // parameter types; the stub's own class would not match the signature.
            Class<?> observerClass = Class.forName("android.content.pm.IPackageInstallObserver");
            
            Method method = PackageManager.class.getMethod("installPackage", 
                    Uri.class,observerClass, int.class,String.class);
            // The result comes back through observer.packageInstalled, not through the return
            // value of invoke.
            method.invoke(pm, packageUri, observer, flags, installerPackageName);
        } catch (NoSuchMethodException e){
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            // The package name is unknown when only a URI is available, so the listener sees null
            // here.
            observer.packageInstalled(null, PackageManager.INSTALL_FAILED_INTERNAL_ERROR);
        }catch (IllegalAccessException e){
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            observer.packageInstalled(null, PackageManager.INSTALL_FAILED_INTERNAL_ERROR);
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps whatever installPackage itself threw, so the wrapped
            // exception is logged rather than the wrapper's message.
            Log.e(TAG, String.valueOf(e.getTargetException()));
            e.printStackTrace();
            observer.packageInstalled(null, PackageManager.INSTALL_FAILED_INTERNAL_ERROR);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            observer.packageInstalled(null, PackageManager.INSTALL_FAILED_INTERNAL_ERROR);
        }
        
    }
    /**
     * 通过反射调用 PackageManager 的 deletePackage
     * @param pm PackageManager 对象
     * @param packageName 包名
     * @param observer 继承 IPackageDeleteObserver.Stub 的结果回调对象
     * @param flags 卸载标志
     */
    private void deletePackage(PackageManager pm,String packageName,PackageDeleteObserver observer,int flags) 
    {
        try {
            // Same lookup as for installs: the delete observer interface supplies the exact
            // parameter type that deletePackage is declared with.
            Class<?> observerClass = Class.forName("android.content.pm.IPackageDeleteObserver");
            Method method = PackageManager.class.getMethod("deletePackage", 
                    String.class,observerClass, int.class);
            method.invoke(pm, packageName, observer, flags);
        } catch (NoSuchMethodException e){
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            // Unlike installs, failures here report the requested package name back to the
            // listener.
            observer.packageDeleted(packageName, PackageManager.DELETE_FAILED_INTERNAL_ERROR);
        }catch (IllegalAccessException e){
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            observer.packageDeleted(packageName, PackageManager.DELETE_FAILED_INTERNAL_ERROR);
        } catch (InvocationTargetException e) {
            Log.e(TAG, String.valueOf(e.getTargetException()));
            e.printStackTrace();
            observer.packageDeleted(packageName, PackageManager.DELETE_FAILED_INTERNAL_ERROR);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            observer.packageDeleted(packageName, PackageManager.DELETE_FAILED_INTERNAL_ERROR);
        }
    }
}
