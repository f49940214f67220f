package com.landicorp.silentinstallation;

/**
 * 订阅卸载APP的结果
 */
public interface DeleteApkObserver {
	/**
	 * 结果<br>
	 * 如果卸载成功,回调本方法
	 * @param packageName
	 */
    public void onUnInstallFinished(String packageName);
    
    /**
     * 结果<br>
     * 如果卸载失败,回调本方法
     * @param errCode 系统返回的卸载结果码
     * @param packageName
     */
    public void onUnInstallError(int errCode, String packageName);
}
