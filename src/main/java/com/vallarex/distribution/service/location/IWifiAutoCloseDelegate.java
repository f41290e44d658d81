package com.vallarex.distribution.service.location;

import android.content.Context;

/**
 * 
 * 异当网络检测功能的代理类，让某些App支持此需求
 */

public interface IWifiAutoCloseDelegate {

	/**
	 * 该功能是否实现
	 * 
	 * @param context
	 * @return
	 */
	public boolean isUseful(Context context);

	/**
	 * 初始化前调用业务定制
	 * 
	 * @param context
	 */
	public void initOnServiceStarted(Context context);

	/**
	 * 定位成功时的处理
	 * 
	 * @param context
	 * @param isScreenOn
	 * 
	 */
	public void onLocateSuccess(Context context, boolean isScreenOn,
			boolean isMobileAva);

	/**
	 * 定位失败的处理
	 * 
	 * @param errCode
	 * @param isScreenOn
	 * @param isWifiCon
	 */
	public void onLocateFail(Context context, int errCode, boolean isScreenOn,
			boolean isWifiCon);
}
