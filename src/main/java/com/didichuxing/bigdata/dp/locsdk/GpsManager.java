/*
 * Drives the Android GPS provider for the location SDK as one shared instance, in one of two modes
 * chosen at start: continuous one-second updates, or power-saving single fixes that are scheduled
 * ahead of time and dropped after a timeout. Callbacks from the continuous listener, the
 * single-fix listener and the GPS status listener all lead into onGpsLocation, onProviderStatus
 * and onGpsEvent. Those update the shared fields lastLocation, lastFixTime and lastStatusTime and
 * report provider state to an optional GpsStatusCallback. Callers then poll isGpsAvailable and
 * getLastLocation, which apply a 30-second freshness window and the mock-location policy.
 * Single-fix timing runs through the Handler passed to start, so stop must cancel those runnables
 * before it drops the handler.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.didi.hotpatch.Hack;

import java.util.Iterator;

public class GpsManager {

    /**
     * 简单单例模式
     */
    private static class SingletonHolder {
        /**
         * Holder-class idiom: the instance is created on the first getInstance call, and class
         * initialisation makes that creation thread-safe.
         */
        static final GpsManager sInstance = new GpsManager();

        private SingletonHolder() {
            // 热修复占位，不会执行
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }

    private Context context;

    private LocationManager locationManager;

    private Handler handler;

    private Location lastLocation = null;
    /**
     * Maximum age of a fix for isGpsAvailable; it stays 0 until start sets it to 30 seconds.
     */
    private long gpsValidityMillis;

    /**
     * Time of the last satellite scan in onGpsEvent; 0 means no scan yet, which
     * isSatelliteScanRecent treats as not recent.
     */
    private long lastStatusRequestTime = 0;
    private GpsStatus gpsStatus = null;
    private float satelliteSnrSum = 0.0f;
    private int satelliteCount = 0;
    /**
     * 最近一次收到GPS定位信息的时间
     */
    private volatile long lastFixTime = 0;

    private boolean gpsAvailable = false;

    /**
     * 使用SingleGPS时，比计划时间提前发起定位的毫秒数
     */
    private long singleLocateDelay = 4 * 1000;

    /**
     * 使用SingleGPS，等待超时时间
     */
    private long waitTimeout = 8 * 1000;
    /**
     * Each task is a single instance, so one Handler.removeCallbacks call cancels every pending
     * post of it.
     */
    private Runnable waitTask = new WaitSingleGPSTask();
    private Runnable locateTask = new SingleGPSLocateTask();

    /**
     * Set by every status event and every location callback, valid or not, using LocationUtils.now
     * rather than the wall clock.
     */
    private long lastStatusTime = 0;

    private GpsStatusCallback statusCallback;

    private GpsManager() {
        // 热修复占位，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        {
            // 热修复占位，不会执行
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void onGpsStatusChanged(int event) {
            lastStatusTime = LocationUtils.now();
            onGpsEvent(event);
        }
    };

    /**
     * 最近一次打印日志的时间
     */
    private long lastLogTime = 0;

    private LocationListener locationListener = new LocationListener() {
        {
            // 热修复占位，不会执行
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            onGpsLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            onProviderStatus(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            GpsLogger.log("gps provider enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            GpsLogger.log("gps provider disabled");
            // Dropping the last fix makes isGpsAvailable return false until a new fix arrives.
            lastLocation = null;
        }
    };

    private SingleGPSLocationListener singleGpsListener = new GpsManager.SingleGPSLocationListener();

    /**
     * 获取实例，单例模式
     */
    public static GpsManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * 启动
     */
    public void start(Context ct, final Config.LocateMode mode, Handler handler) {
        // A null context leaves every field untouched, so a later stop also returns early.
        if (ct == null) {
            return;
        }
        this.context = ct;
        this.gpsValidityMillis = 30 * 1000;
        this.handler = handler;

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 没有GPS provider，不再尝试
        this.gpsAvailable = LocationUtils.hasGpsProvider(locationManager);
        // Without a GPS provider gpsAvailable stays false, which turns requestSingleGps and
        // stopSingleGps into no-ops; locationManager stays set, so stop still runs.
        if (!gpsAvailable) {
            GpsLogger.log("initGpsListeners: does not found gps provider");
            return;
        }
        try {
            // The result is only logged and any failure is ignored, so start continues either way.
            boolean usingAgps = locationManager.sendExtraCommand("gps", "force_xtra_injection", null);
            GpsLogger.log("using agps: " + usingAgps);
        } catch (Exception e) {

        }
        // Any other mode gets the location manager but starts no GPS activity.
        if (mode == Config.LocateMode.HIGH_ACCURATE) {
            startGpsUpdates();
        } else if (mode == Config.LocateMode.SAVE_GPS_POWER) {
            requestSingleGps();
        }
    }

    /**
     * 重启
     */
    public void restart(Context ct, final Config.LocateMode mode, Handler handler) {
        // stop clears the status callback and the handler, so a callback set before restart must
        // be set again afterwards.
        stop();
        start(ct, mode, handler);
    }

    /**
     * 启动GPS，并设置监听
     */
    private void startGpsUpdates() {
        try {
            locationManager.addGpsStatusListener(gpsStatusListener);
            // Requests a fix every 1000 ms with no minimum distance; callbacks run on the Looper
            // of the thread calling start.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0.0f, locationListener, Looper.myLooper());
        } catch (Throwable t) {
            onGpsError(t);
        }
    }

    /**
     * 处理GPS初始化异常
     */
    private void onGpsError(final Throwable t) {
        GpsLogger.log("initGpsListeners exception, " + t.getMessage());
        int errorStatus;
        // A SecurityException is reported as status 512 and any other failure as 1024, the same
        // code onProviderStatus sends for an out-of-service provider.
        if (t instanceof SecurityException) {
            errorStatus = 512;
        } else {
            errorStatus = 1024;
        }
        if (statusCallback != null) {
            statusCallback.onStatusUpdate(LocationManager.GPS_PROVIDER, errorStatus);
        }
    }

    /**
     * 请求SingleGPS
     */
    private void requestSingleGps() {
        //单次GPS定位
        if (gpsAvailable && !singleGpsListener.isUsing()) {
            // The isUsing guard allows one pending single request at a time, so locateTask runs
            // while a request waits are ignored; the flag is set only after the request call
            // returns without throwing.
            try {
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, singleGpsListener, Looper.myLooper());
                singleGpsListener.setIsUsing(true);
                if (handler != null) {
                    // If no fix arrives within waitTimeout (8 s), waitTask calls stopSingleGps;
                    // with no handler there is no timeout and the request stays until a fix or
                    // stop.
                    handler.postDelayed(waitTask, waitTimeout);
                }
            } catch (Throwable t) {
                onGpsError(t);
            }
        }
    }

    /**
     * 停止单次GPS
     */
    private void stopSingleGps() {
        if (gpsAvailable) {
            try {
                // Clearing the flag lets the next scheduled locateTask issue a new request.
                locationManager.removeUpdates(singleGpsListener);
                singleGpsListener.setIsUsing(false);
            } catch (Throwable t) {
                GpsLogger.log("remove single GPS exception, " + t.getMessage());
            }
        }
    }

    /**
     * 取消等待超时
     */
    private void cancelWaitTimeout() {
        if (handler != null) {
            handler.removeCallbacks(waitTask);
        }
    }

    /**
     * 移除GPS状态和位置监听
     */
    private void removeGpsListeners() {
        locationManager.removeGpsStatusListener(gpsStatusListener);
        locationManager.removeUpdates(locationListener);
    }


    /**
     * GPS状态改变
     */
    private void onProviderStatus(String provider, int status, Bundle extras) {
        // Updates from other providers are ignored; out of service sends 1024 and available sends
        // 768 to the callback, while temporarily unavailable is only logged.
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    // 定位更新回调
                    if (statusCallback != null) {
                        statusCallback.onStatusUpdate(LocationManager.GPS_PROVIDER, 1024);
                    }
                    GpsLogger.log("gps provider out of service");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    GpsLogger.log("gps provider temporarily unavailable");
                    break;
                case LocationProvider.AVAILABLE:
                    if (statusCallback != null) {
                        statusCallback.onStatusUpdate(LocationManager.GPS_PROVIDER, 768);
                    }
                    GpsLogger.log("gps provider available");
                    break;
            }
        }
    }

    /**
     * 收到GPS位置
     */
    private void onGpsLocation(Location location) {
        // Stamped before validation, so invalid fixes and rejected mock fixes still count as
        // recent GPS activity for getLastStatusTime.
        lastStatusTime = LocationUtils.now();
        if (!LocationUtils.isValidLocation(location)) {
            return;
        }
        boolean isMock = LocationUtils.isMockLocation(location);
        // The mock flag is recorded even when the fix is then discarded.
        LocationUtils.setMocked(isMock);
        if (isMock && !MockDetector.allowMock) {
            GpsLogger.log("on gps callback, mock loc and disable mock!");
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Logs at most once per 15 s: with lastLogTime 0 the first fix logs, a fix 10 s later does
        // not, and one 16 s after the first does.
        if (currentTime - lastLogTime > 15 * 1000) {
            GpsLogger.log("-onLocationChanged-: type gps, location: "
                    + location.getLongitude() + "," + location.getLatitude() + ", "
                    + location.getSpeed() + ", " + location.getBearing());
            this.lastLogTime = currentTime;
        }
        // Only accepted fixes reach here; lastFixTime uses the wall clock to match isGpsAvailable
        // and is also saved to the location cache.
        lastLocation = location;
        lastFixTime = System.currentTimeMillis();
        LocationCacheManager.getInstance(context).setGpsFixTime(lastFixTime);
    }

    /**
     * 处理GPS事件
     */
    private void onGpsEvent(int event) {
        if (locationManager == null) {
            return;
        }
        try {
            // Events are ignored while the provider is disabled or when the check throws.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return;
            }
        } catch (final Throwable t) {
            return;
        }

        switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                GpsLogger.log("gps event started");
                break;

            case GpsStatus.GPS_EVENT_STOPPED:
                GpsLogger.log("gps event stopped");
                break;

            case GpsStatus.GPS_EVENT_FIRST_FIX:
                GpsLogger.log("gps event first fix");
                break;

            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // Satellite scans are limited to one per 10 s.
                if (isSatelliteScanRecent()) {
                    return;
                }
                try {
                    lastStatusRequestTime = LocationUtils.now();
                    int satelliteFixNum = 0;
                    // Sum and count are reset on every scan, so the fields hold only the latest
                    // scan's totals; satelliteFixNum counts satellites used in the fix.
                    satelliteSnrSum = 0;
                    gpsStatus = locationManager.getGpsStatus(null);
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Iterator<GpsSatellite> it = gpsStatus.getSatellites().iterator();
                    satelliteCount = 0;
                    while (it.hasNext() && satelliteCount <= maxSatellites) {
                        GpsSatellite oneSatellite = it.next();
                        satelliteSnrSum += oneSatellite.getSnr();
                        satelliteCount++;
                        if (oneSatellite.usedInFix())
                            satelliteFixNum++;
                    }
                    GpsLogger.log("gps satellite number:(" + satelliteFixNum + ")/" + satelliteCount
                            + " level:" + satelliteSnrSum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 停止GPS
     */
    public void stop() {
        // Returns early if start never set the location manager or stop already ran, so repeated
        // calls do nothing.
        if (context == null || locationManager == null) {
            return;
        }
        try {
            // Listeners are removed and stopAll cancels the handler tasks before handler is set to
            // null below, because the cancel methods need it.
            removeGpsListeners();
            stopAll();
        } catch (Throwable t) {
            GpsLogger.log("destroy exception, " + t.getMessage());
        }
        // context and gpsAvailable are kept; the next start overwrites both.
        lastLocation = null;
        locationManager = null;
        statusCallback = null;
        handler = null;
    }

    /**
     * 停止所有定位行为
     */
    private void stopAll() {
        stopSingleGps();
        cancelLocateTask();
        cancelWaitTimeout();
    }

    /**
     * 取消定位
     */
    private void cancelLocateTask() {
        if (handler != null) {
            handler.removeCallbacks(locateTask);
        }
    }

    /**
     * 距上次读取卫星状态是否不足10秒
     */
    private boolean isSatelliteScanRecent() {
        return (lastStatusRequestTime != 0 && (LocationUtils.now() - lastStatusRequestTime < 10000));
    }

    /**
     * 获取GPS是否可用
     */
    public boolean isGpsAvailable() {
        boolean realAvailable = false;
        // A fix counts only if it passed validation, is younger than gpsValidityMillis and meets
        // the mock policy. Example: fix at T, call at T+31 s with 30 s validity: inTime is false,
        // lastLocation is cleared and false is returned, so getLastLocation then returns null.
        if (LocationUtils.isValidLocation(lastLocation)) {
            boolean inTime = (System.currentTimeMillis() - lastFixTime) < gpsValidityMillis;
            if (!inTime) {
                lastLocation = null;
            }
            if (inTime) {
                // When mocks are allowed, the mock-switch and mock-location checks are skipped.
                if (MockDetector.allowMock) {
                    realAvailable = true;
                } else {
                    if (LocationUtils.isMockSettingsOn(context)) {
                        realAvailable = false;
                        GpsLogger.log("Mock GPS switch is ON, SDK ignore GPS");
                    } else if (LocationUtils.isMockLocation(lastLocation)) {
                        realAvailable = false;
                        GpsLogger.log("Mock GPS location tested, SDK ignore GPS");
                    } else {
                        //位置在有效期内，未开启模拟GPS开关且非模拟位置，GPS可用
                        realAvailable = true;
                    }
                }
            }
        }
        return realAvailable;
    }

    /**
     * 获取最近一次位置
     */
    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * 设置GPS状态回调
     */
    public void setStatusCallback(GpsStatusCallback callback) {
        this.statusCallback = callback;
    }

    /**
     * SingleGPS延迟定位
     */
    public void scheduleSingleLocate(long futureTimeMs) {
        if (handler != null) {
            // futureTimeMs is a delay from now, shortened by singleLocateDelay so the request
            // starts early; e.g. 10000 posts after 6000 ms, and a value under 4000 gives a
            // negative delay, which Handler treats as zero.
            handler.postDelayed(locateTask, futureTimeMs - singleLocateDelay);
        }
    }

    /**
     * SingleGPS定位任务
     */
    private class SingleGPSLocateTask implements Runnable {

        private SingleGPSLocateTask() {
            // 热修复占位，不会执行
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void run() {
            requestSingleGps();
        }
    }

    /**
     * SingleGPS超时，关闭
     */
    private class WaitSingleGPSTask implements Runnable {

        private WaitSingleGPSTask() {
            // 热修复占位，不会执行
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void run() {
            // Timeout path: drops the single request without a location.
            stopSingleGps();
        }
    }

    /**
     * 最近一次GPS状态或位置回调的时间
     */
    public long getLastStatusTime() {
        return lastStatusTime;
    }

    /**
     * 单次GPS监听，使用完要移除监听
     */
    private class SingleGPSLocationListener implements LocationListener {

        /**
         * Set when a single request is issued and cleared when it ends by fix, timeout or stop.
         */
        private boolean mIsUsing = false;

        private SingleGPSLocationListener() {
            // 热修复占位，不会执行
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public boolean isUsing() {
            return mIsUsing;
        }

        public void setIsUsing(boolean isUsing) {
            this.mIsUsing = isUsing;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Cancelling the timeout and removing this one-shot listener before processing keeps
            // the wait task from firing afterwards and lets the next scheduled locate issue a
            // fresh request.
            setIsUsing(false);
            cancelWaitTimeout();
            stopSingleGps();
            onGpsLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            onProviderStatus(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            GpsLogger.log("gps provider enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            GpsLogger.log("gps provider disabled");
            lastLocation = null;
        }
    }
}
