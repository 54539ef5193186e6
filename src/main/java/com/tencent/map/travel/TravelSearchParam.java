/*
 * Holder of public mutable fields with no behavior: starting LatLng and angle, dromVelocity,
 * accuracy, current route id and last AttachedPoint.
 */
package com.tencent.map.travel;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;

//封装核心引擎中的数据
public class TravelSearchParam {
	
	//发起拿到当前的点
	public LatLng fromPoint;
	
	//方向角
	public float fromAngle;
	
	public float dromVelocity;
	
	//精度值
	public int fromAccuracy;
	
	//当前使用的路线的id
	public String curRouteid;
	
	public AttachedPoint lastAttached;
}
