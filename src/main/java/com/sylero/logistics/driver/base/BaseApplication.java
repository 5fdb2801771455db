/*
 * Application class that keeps a static reference to itself and, at process start, installs the
 * crash handler, turns on logging and starts the push SDK, in that order. Push credentials are
 * copied from the manifest meta-data into static fields on Constants before the SDK is
 * initialized, so code reading those fields afterwards sees the manifest values.
 */
package com.sylero.logistics.driver.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.dorvabex.lib.utils.LogUtils;
import com.sylero.logistics.driver.constant.Constants;

/**
 * @ClassName: BaseApplication
 * @Description: application基类
 */
public class BaseApplication extends Application {

	/**
	 * Assigned in onCreate, so getGlobalContext returns null if called before the application has
	 * been created.
	 */
	private static BaseApplication mLogisticApplication = null;

	@Override
	public void onCreate() {
		super.onCreate();

		// 获取application context
		mLogisticApplication = this;
		// 初始化异常信息
		initUncaughtException();

		LogUtils.enableLogging();

		inintPush();
	}

	/***
	 * 初始化异常
	 */
	private void initUncaughtException() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

	/***
	 * 获取全局的application
	 *
	 * @return
	 */
	public static BaseApplication getGlobalContext() {
		return mLogisticApplication;
	}

	public void inintPush() {

		String appId = getApplicationContext().getPackageName();
		ApplicationInfo appInfo;
		try {
			appInfo = getPackageManager().getApplicationInfo(appId, PackageManager.GET_META_DATA);
			// With no meta-data block, the Constants fields keep whatever values they already had.
			if (appInfo.metaData != null) {
				Constants.PUSH_APPID = appInfo.metaData.getString("PUSH_APPID");
				Constants.PUSH_APPSECRET = appInfo.metaData.getString("PUSH_APPSECRET");
				// PUSH_APPKEY is read with get and toString rather than getString, because
				// Bundle.getString returns null when the manifest value was parsed as a number.
				Constants.PUSH_APPKEY = appInfo.metaData.get("PUSH_APPKEY")!=null?appInfo.metaData.get("PUSH_APPKEY").toString():null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			// A missing package only prints the trace; the SDK is still initialized below.
			e.printStackTrace();
		}

		// 初始化push
		Log.d("push", "initializing sdk...");
		PushManager.getInstance().initialize(getApplicationContext());
	}
}
