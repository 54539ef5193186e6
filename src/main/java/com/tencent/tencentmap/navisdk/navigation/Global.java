/*
 * Holds process-wide static state for the navigation SDK. It keeps an application Context that
 * must be assigned before getImei or getSDKInfo is called, and caches device and SDK description
 * strings lazily, computing each once and reusing it. It also gives pass-through access to order
 * data in OrderConfig and navigation status in NavHelper, and setters that write into NavHelper's
 * static fields.
 */
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didi.hotpatch.Hack;
import com.tencent.tencentmap.navisdk.navigation.internal.NavHelper;
import com.tencent.tencentmap.navisdk.navigation.internal.OrderConfig;

/**
 * 
 * 一些全局变量.
 * 
 */
public class Global {
	
	/**
	 * Must be set before getSDKInfo, which dereferences it without a check. getImei passes it to
	 * NavHelper.readImei.
	 */
	public static Context context= null;
	

	/** imei号码 */
	private static String imei = null;

	/** sdk信息 */
	private static String sdkInfo = null;

	/** 手机版本号 */
	private static String osVersion = null;

	public Global() {
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}
	
	/**
	 *  关键日志，当前为空实现
	 *  @param s
	 */
	public static void navKeyLog(String s){
	}

	/** 获取imei号 */
	public static String getImei() {
		if(imei == null){
			try{
				imei = NavHelper.readImei(context);
				// An empty or failing read caches the literal "NULL", so the IMEI is never read
				// again in this process.
				if(TextUtils.isEmpty(imei)){
					imei = "NULL";
				}
			}catch(Exception ex){
				imei = "NULL";
			}
		}
		return imei;
	}

	/** 获取sdk版本信息 */
	public static String getSDKInfo() {
		if (sdkInfo == null) {
		    // For example, version 2.1.10 and package com.example.app give
		    // "navi2.1.10_com.example.app".
		    sdkInfo = "navi" + getSDKVersion() + "_" + context.getPackageName();
		}
		return sdkInfo;
	}

	/** 获取安卓版本号 */
	public static String getOSversion() {
		if (osVersion == null) {
			// Prefixes the Android release string, so release 10 yields "A10".
			osVersion = "A" + Build.VERSION.RELEASE;
		}
		return osVersion;
	}
	
	public static String getSDKVersion(){
		return "2.1.10";
	}
	
	//订单相关方法
	public static Order getDidiOrder(){
		return OrderConfig.order;
	}
	
	public static String getDidiPhoneNumber(){
		return OrderConfig.phoneNumber;
	}
	
	public static String getDidiTraverId(){
		return NavHelper.traverId;
	}
	
	public static boolean isNavArrivedDest(){
		return NavHelper.navArrivedDest;
	}
	
	//设置一些状态
	public static void setIsSctx(boolean isSctx){
		// Writes directly into a NavHelper static, visible to every later reader.
		NavHelper.isSctx = isSctx;
	}
	
	public static void setDynamicTime(int dynamicTime){
		NavHelper.dynamicTime = dynamicTime;
	}
}
