/*
 * Defines integer codes for route type, navigation map mode and day/night mode. Mutable static
 * fields hold the current choice of each, plus lane and camera display switches. The defaults are
 * vehicle routing, 3D navigation, automatic day/night, and both displays on.
 */
package com.tencent.tencentmap.navisdk.navigation;

import com.didi.hotpatch.Hack;

public class GlobalNavConfig {
	/**路线规划类型--车*/
	public final static int ROUT_TYPE_VEHICLE = 1;
	/**路线规划类型--步*/
	public final static int ROUT_TYPE_FOOT = 2;
	
	public final static int NAVI_MAP_MODE_3DNAVIGATION = 1;
	public final static int NAVI_MAP_MODE_2DFULLBROWSER = 2;
    public final static int NAVI_MAP_MODE_2DNAVIGATION = 3;
	
	public final static int NAV_DAY_MODE = 1;
	public final static int NAV_NIGHT_MODE = 2;
	public final static int NAV_AUTO_MODE = 3;
	
	
	/**当前路线规划类型*/
	public static int curRoutType = ROUT_TYPE_VEHICLE;
	
	
	/**
	 * Process-wide static switches that any caller can read or change.
	 */
	public static boolean isShowNaviLane = true;
	
	public static boolean isShowCamera = true;
	
	//默认是3d导航
	public static int curNaviMapMODE = NAVI_MAP_MODE_3DNAVIGATION;
	
	//默认是自动模式
	public static int curDayNightMode = NAV_AUTO_MODE;

	public GlobalNavConfig() {
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}
}
