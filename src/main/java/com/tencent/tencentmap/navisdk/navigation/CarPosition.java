/*
 * Groups the car's route-matched point, the navigation event at that spot, and whether the engine
 * added this position.
 */
package com.tencent.tencentmap.navisdk.navigation;

import com.didi.hotpatch.Hack;

/**
 * 
 * 车当前的位置.
 * 
 */

public class CarPosition {
	public AttachedPoint attachPoint;
	public EventPoint eventPoint;
	public boolean isAddedByEngine;

	public CarPosition() {
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}
}
