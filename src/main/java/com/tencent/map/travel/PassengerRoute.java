package com.tencent.map.travel;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

//搜索返回的路线的数据结构
public class PassengerRoute {
	
	//路线的点
	public ArrayList<LatLng> points;
	
	//剩余的ETA时间
	public int eta;
	
	//路况拥堵
	public ArrayList<PassengerTrafficItem> traffics;
	
	//路线的唯一id
	public String routeid;
}
