package com.landicorp.silentinstallation;

/**
 * 订阅安装APP的结果
 */
public interface InstallApkObserver {
	
	/**
	 * 结果<br>
	 * 如果安装成功,回调本方法<br>
	 * @param packageName 安装后的包名
	 */
    public void onInstallFinished(String packageName);
    
    /**
     * 结果<br>
     * 如果安装失败,回调本方法
     * @param errCode 系统返回的安装结果码
     * @param packageName 包名
     */
    public void onInstallError(int errCode, String packageName);
}
