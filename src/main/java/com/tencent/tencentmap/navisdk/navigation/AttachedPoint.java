/*
 * Plain public-field container for a location matched onto a route: the raw and projected points,
 * heading, speed, the point and segment indices of the projection, and a validity flag.
 */
package com.tencent.tencentmap.navisdk.navigation;

import com.didi.hotpatch.Hack;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 投影点信息
 * 
 * 
 */
public class AttachedPoint {
	/** 位置信息 */
	public LatLng location;
	/** 投影点信息 */
    public LatLng attached;
    /** 转向角度 */
	public float direction;
	/** 速度 */
	public float velocity;
	/** 前一个原始点索引 */
	public int prePointIndex;
	/** 前一个原始点在原始路线上的索引 */
	public int orignalPrePointIndex;
	/** 所属路线段索引 */
	public int segmentIndex;
	/** 当前点投影点是否合法 */
	public boolean isValidAttach;

	public AttachedPoint() {
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}
}
