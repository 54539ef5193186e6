/*
 * Declares a contract for map model objects to expose the MapElement list that backs them.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.internal.MapElement;

import java.util.List;

public interface IMapElement {

	/**
	 * <b>功能描述：</b><br>
	 * 获取元素对应的MapElement。
	 */
	List<MapElement> getMapElements();
}
