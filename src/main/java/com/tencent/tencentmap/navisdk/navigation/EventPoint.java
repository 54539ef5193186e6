/*
 * Plain container for a navigation event: its trigger type and length, the related intersection,
 * and the segment and point indices where it occurs.
 */
package com.tencent.tencentmap.navisdk.navigation;

import com.didi.hotpatch.Hack;

/**
 * 导航事件信息.
 * 
 */

public class EventPoint {
	/** 触发类型  */
	public int type;
	/** 触发长度 */
	public int actionLength;
	/** 事件对应路口 */
	public int intersection;
	/** 事件对应线段索引 */
	public int segmentIndex;
	/** 事件对应点索引  */
	public int pointIndex;

	public EventPoint() {
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}
}
