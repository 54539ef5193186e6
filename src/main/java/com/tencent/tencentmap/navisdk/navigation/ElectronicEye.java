/*
 * Describes a road camera on the route: its map position, the speed limit it reports, and an
 * integer camera type code.
 */
package com.tencent.tencentmap.navisdk.navigation;

import com.didi.hotpatch.Hack;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 电子眼.
 * 
 */

public class ElectronicEye {
	public LatLng mapPoint;
	/** 限速信息 */
	public int speed;
	/** 电子眼类型 */
	public int eyeType;

	public ElectronicEye() {
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}
}
