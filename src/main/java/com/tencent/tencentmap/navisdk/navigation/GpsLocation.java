/*
 * Carries one location fix as public mutable fields: coordinates, accuracy, heading, speed, time,
 * altitude, provider and device-sensor heading. It also defines constant codes for providers,
 * error types and GPS status. The getters mirror the fields, with getBearing returning direction.
 * isFromGps classifies the fix by its provider string, and isEquals compares the numeric readings.
 */
package com.tencent.tencentmap.navisdk.navigation;

import com.didi.hotpatch.Hack;
import com.tencent.tencentmap.navisdk.navigation.internal.StringUtils;

public class GpsLocation {
	public final static String GPS_PROVIDER = "gps";
	
	public final static String NETWORK_PROVIDER = "network";
    /**
     * 原始gps信息定位成功
     */
    public final static int ERROR_TYPE_OK = 0;
    /**
     * 网络错误
     */
    public final static int ERROR_TYPE_NETWORK = 1;
    /**
     *  返回数据错误
     */
    public final static int ERROR_TYPE_BAD_JSON = 2;
    /**
     *  返回的国测局坐标经纬度不合法
     */
    public final static int ERROR_TYPE_WGS84 = 4;
    /** 未定义错误 */
    public final static int ERROR_TYPE_UNKNOWN = 404;
	
	/**
	 * GPS不可用
	 */
	public final static int GPS_STATUS_DISABLED = 0;
	/**
	 * GPS可用，未定位成功
	 */
	public final static int GPS_STATUS_ENABLED = 1;
	/**
	 * 用户拒绝使用GPS
	 */
	public final static int GPS_STATUS_DENIED = 2;
	/**
	 * GPS可用，定位成功
	 */
	public final static int GPS_STATUS_AVAILABLE = 3;
	/**
	 * 没有开启GPS权限
	 */
	public final static int GPS_STATUS_UNAVAILABLE = 4;
	/**
	 * 未知状态
	 */
	public final static int GPS_STATUS_UNKNOWN = -1;
	
	//纬度
	public double latitude = 0.0;
	
	//经度
	public double longitude = 0.0;
	
	//gps信号准度
	public float accuracy = 0;
	
	//朝向角度
	public float direction = -1;
	
	//速度
	public float velocity = 0;
	
	//获取gps信息时间
	public long time = 0;
	
	//高度
	public double altitude = 0.0;
	
	//gps数据来源
	public String provider = "";
	
	
	//手机方向传感器
	public  float phoneDirection = -1;

	public GpsLocation() {
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}
	
	
    public String getProvider() {
		return provider;
	}

	public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public String getName() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getBearing() {
        return direction;
    }

    public float getSpeed() {
        return velocity;
    }

    public long getTime() {
        return time;
    }
    
    /**
     * 判断是否是GPS点
     * */
    public boolean isFromGps(){
    	// A case-insensitive substring test, so "GPS" or "fused_gps" both count. An empty provider
    	// yields false without calling toLowerCase.
    	return StringUtils.isEmpty(provider)?false:provider.toLowerCase().contains(GPS_PROVIDER);
    }
    
    public boolean isEquals(GpsLocation gpsLoc){
        // Uses exact == on latitude, longitude, direction, altitude, accuracy and velocity. Time,
        // provider and phoneDirection are ignored, so fixes taken at different times with
        // identical readings count as equal. A NaN field never equals itself, which makes the
        // result false.
        return gpsLoc != null &&
                gpsLoc.latitude == this.latitude &&
                gpsLoc.longitude == this.longitude &&
                gpsLoc.direction == this.direction &&
                gpsLoc.altitude == this.altitude &&
                gpsLoc.accuracy == this.accuracy &&
                gpsLoc.velocity == this.velocity;
    }
}
