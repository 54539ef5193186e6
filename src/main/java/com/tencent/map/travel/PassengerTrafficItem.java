package com.tencent.map.travel;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

//路线的拥堵点
public class PassengerTrafficItem {

	/**路线中点的起始索引*/
	public int startIndex;
	/**路线中点的结束索引*/
	public int endIndex;
	/**路线中拥堵点的起点*/
	public LatLng startPoint;
	/**路线中拥堵点的终点*/
	public LatLng endPoint;
	/**路面拥堵级别*/
	public int status;
	
}
