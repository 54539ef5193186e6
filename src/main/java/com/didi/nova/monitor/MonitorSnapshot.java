/*
 * Holds one observed combination of network, Wi-Fi and GPS flags plus the second-resolution time
 * span it covered, serialized to JSON for the log. updateFrom resets the times and reads a status
 * source, and isSameState compares only the three flags. markStart and markEnd stamp whole seconds
 * and format through a Date that all snapshots share statically.
 */
package com.didi.nova.monitor;

import com.didi.nova.monitor.applog.AppStatusLog;
import com.didi.nova.monitor.applog.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Objects;

/**
 * 监控时状态快照
 *
    {
    "duration" : 短时,
    "timeStart": 整数时间戳[秒],

    "net"   : 网络状态 int,
    "wifi"  : wifi状态 int,
    "gps"   : gps状态 int,

    }
    定义扩展类并重载 reset() markStart() markEnd() 来扩展之
 */
public class MonitorSnapshot{

    @SerializedName("duration")
    public long duration;



    @SerializedName("timeStart")
    public long timeStart = System.currentTimeMillis()/1000;

    @SerializedName("timelast")
    public transient long timeLast = System.currentTimeMillis()/1000;

    @SerializedName("timeStartStr")
    public String timeStartStr = "";

    @SerializedName("net")
    public int netState;

    @SerializedName("wifi")
    public int wifiState;

    @SerializedName("gps")
    public int gpsState;

    protected static transient Date lastDate = new Date();

    public static MonitorSnapshot create() {
        return new MonitorSnapshot();
    }

    /**
     * Calls markStart first, so timeStart is the current second and timeLast equals it, which
     * keeps duration at zero until markEnd.
     */
    public void reset() {
        markStart();
        timeLast = timeStart;
        duration = 0;
        netState = 0;
        gpsState = 0;
        wifiState = 0;
    }

    public String toJson() {
        return JsonUtils.toJson(this).toString();
    }

    /**
     * Times are ignored: two snapshots of the same class with net 1, Wi-Fi 0 and GPS 1 match
     * whatever their spans.
     */
    public boolean isSameState(MonitorSnapshot other) {
        boolean ret = this == other;
        if (!ret && other != null && getClass() == other.getClass()) {
            ret = netState == other.netState &&
                wifiState == other.wifiState &&
                gpsState == other.gpsState;
        }
        return ret;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timeStart, netState, gpsState, wifiState);
    }

    /**
     * Copies times and flags but not duration.
     */
    public MonitorSnapshot copyFrom(MonitorSnapshot other) {
        this.timeStart = other.timeStart;
        this.timeStartStr = other.timeStartStr;
        this.timeLast = other.timeLast;
        this.netState = other.netState;
        this.gpsState = other.gpsState;
        this.wifiState = other.wifiState;
        return this;
    }

    public MonitorSnapshot updateFrom(IAppStatusSource src) {
        reset();
        this.netState = src.getNetState();
        this.gpsState = src.getGpsState();
        this.wifiState = src.getWifiState();
        return this;
    }

    public MonitorSnapshot markStart() {
        // The millisecond value feeds the shared Date for the text form before timeStart is cut to
        // whole seconds.
        timeStart = System.currentTimeMillis();
        lastDate.setTime(timeStart);
        timeStart /= 1000;
        timeStartStr = AppStatusLog.formatTime(lastDate);
        return this;
    }

    /**
     * Example: a timeStart of 100 and a clock of 130500 ms give a timeLast of 130 and a duration
     * of 30 seconds.
     */
    public MonitorSnapshot markEnd() {
        timeLast = System.currentTimeMillis();
        lastDate.setTime(timeLast);
        timeLast /= 1000;
        duration = timeLast - timeStart;
        return this;
    }
}
