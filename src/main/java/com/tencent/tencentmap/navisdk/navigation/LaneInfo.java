/*
 * Holds lane guidance for a route point: its map position, lane and flag strings, a start index
 * and an optional preview bitmap.
 */
package com.tencent.tencentmap.navisdk.navigation;

import android.graphics.Bitmap;

import com.didi.hotpatch.Hack;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 车道信息
 * 
 * 
 */
public class LaneInfo {
	public LatLng mapPoint = null;

	public String lane;
	
	public int startIndex;
	
	public String flag;
	
	public Bitmap laneBitmap = null;//车道预览图片

	public LaneInfo() {
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}
}
