/*
 * Map-based parameters for requesting a code from the server. All values live in public fields
 * that callers assign directly. DTreeMap.putFields then copies every non-static field into the
 * sorted map as a string, and unassigned reference fields become "null".
 */
package com.didi.one.login.model;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

/**
 * 服务端验证码登陆，获取验证码，params类
 */
public class GetServerCodeParam extends DTreeMap implements Serializable {
    public String phone;
    /**
     * Int fields such as this one, datatype, source and role reach the map as decimal text, so an
     * unset one becomes "0", not "null".
     */
    public int vcode;
    /**
     * dviceid and deviceid are separate fields, so putFields emits both keys.
     */
    public String dviceid;
    public String deviceid;
    public String appversion;
    public String model;
    public String os;
    public String imei;
    public String channel;
    public int datatype;
    public String cancel;
    /**
     * 地图类型
     */
    public String maptype;
    /**
     *  位置纬度
     */
    public String lat;
    /**
     *  位置经度
     */
    public String lng;
    public String city_id;
    public String pixels;
    public String mac;
    public String cpu;
    public String android_id;
    public String networkType; 
    public int source;
    public int role;
    public String suuid;
    public String uuid;
    /**
     * 签名
     */
    public String sig;

    public String client_tag;
    public String origin_id;

    public GetServerCodeParam() {
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Overrides the map's toString, so it prints fields rather than map entries, and only up to
     * role: source, suuid, uuid, sig, client_tag and origin_id are not shown.
     */
    @Override
    public String toString() {
        return "GetServerCodeParam{" +
                "phone='" + phone + '\'' +
                ", vcode=" + vcode +
                ", dviceid='" + dviceid + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", appversion='" + appversion + '\'' +
                ", model='" + model + '\'' +
                ", os='" + os + '\'' +
                ", imei='" + imei + '\'' +
                ", channel='" + channel + '\'' +
                ", datatype=" + datatype +
                ", cancel='" + cancel + '\'' +
                ", maptype='" + maptype + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", city_id='" + city_id + '\'' +
                ", pixels='" + pixels + '\'' +
                ", mac='" + mac + '\'' +
                ", cpu='" + cpu + '\'' +
                ", android_id='" + android_id + '\'' +
                ", networkType='" + networkType + '\'' +
                ", role=" + role +
                '}';
    }
}
