/*
 * Tracks whether usable GPS fixes are arriving and reports status changes and timeouts to a
 * GpsListener. start registers a system GPS listener and launches a GpsSignalWatcher thread. Fixes
 * are not taken from that system listener: they are pushed in through feedLocation, and the
 * watcher switches between OK and not-valid based on their accuracy and timing. setGpsListener
 * only reaches the current watcher, so it must be called after start and again after every
 * restart. stop unregisters the listener and shuts the watcher down.
 */
package com.didi.hawiinav.navigation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.CommonUtils;
import com.didi.map.location.NavLocation;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public final class TunnelSimulator {

    private static final String TAG = "TunnelSimulator";

    private static final boolean sLogEnabled = CommonUtils.isDebugLogEnabled();

    private static void log(String info) {
        if (sLogEnabled) {
            HWLog.debug(1, TAG, info);
        }
    }

    private final Context mContext;

    private LocationListener mLocationListener;

    private final LocationManager mLocationManager;

    private GpsSignalWatcher mWatcher;

    private volatile boolean mRunning = false;

    /**
     * Constructor
     *
     * @param context       Use to get the LocationManager
     */
    public TunnelSimulator(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 启动GPS信号监听
     */
    public synchronized void start() {
        // Either fine or coarse permission is enough; with neither, start returns before any
        // listener or watcher is created.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            HWLog.error(1, TAG, this + "Failed to get ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
            return;
        }

        try {
            // The system listener is created once and reused across restarts until stop clears it.
            // Its only effect is forwarding status changes to whichever watcher is current at
            // callback time.
            if (mLocationListener == null) {
                mLocationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location loc) {
                        // 不处理上游Gps信号
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        log(TunnelSimulator.this + "onProviderDisabled: provider=" + provider);
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        log(TunnelSimulator.this + "onProviderEnabled: provider=" + provider);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        log(TunnelSimulator.this + "onStatusChanged: provider=" + provider
                                + ", status=" + status + ", extra=" + extras);
                        if (mWatcher != null) {
                            mWatcher.onStatus(status, extras);
                        }
                    }
                };
            }

            // A minimum time and distance of 0 request every update. A failure here, such as a
            // SecurityException, is caught below and leaves mRunning unchanged.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);
            // 先关闭仍在运行的旧线程
            if (mWatcher != null && mWatcher.isAlive()) {
                mWatcher.shutdown();
            }
            // A new thread is created on every start because a Thread that has finished cannot be
            // started again.
            mWatcher = new GpsSignalWatcher(this);
            mWatcher.start();
            log(this + " started.");
            mRunning = true;
        } catch (Exception e) {
            log(this + "Failed requestLocation of GPS " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 反馈新的一个定位点
     */
    public void feedLocation(NavLocation loc) {
        // After stop the old watcher is still referenced, but its onLocation ignores fixes once
        // the thread has ended.
        if (mWatcher != null) {
            mWatcher.onLocation(loc);
        }
    }

    public void setGpsListener(GpsListener listener) {
        if (mWatcher != null) {
            mWatcher.setListener(listener);
        }
    }

    /**
     * 停止
     */
    public synchronized void stop() {
        // Does nothing unless start got past the permission check, because mLocationListener is
        // only set there.
        if (mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
            mLocationListener = null;

            mRunning = false;

            if (mWatcher != null && mWatcher.isAlive()) {
                mWatcher.shutdown();
            }
        }
    }

    /**
     * 查询是否正在运行
     */
    public synchronized boolean isRunning() {
        return mRunning;
    }

    public interface GpsListener {
        void onGpsTimeout(long fixTime);

        void onGpsStatus(int status);
    }

    private static final class GpsSignalWatcher extends Thread {
        private static final AtomicInteger sThreadCount = new AtomicInteger(0);

        private static final int STATUS_GPS_OK = 1;

        private static final int STATUS_GPS_NOT_VALID = 2;

        /**
         * Weak, so the thread does not keep its owner reachable; it is used only in log messages.
         */
        private final WeakReference<TunnelSimulator> mTunnelRef;

        private GpsListener mListener;

        private volatile boolean mRunning = true;

        /**
         * Starts at 0, which matches neither valid state, so the first setStatus call in run
         * always counts as a change.
         */
        private int status = 0;

        GpsSignalWatcher(TunnelSimulator owner) {
            super(THREAD_NAME + sThreadCount.getAndIncrement());

            this.mTunnelRef = new WeakReference<>(owner);
        }

        private static final String THREAD_NAME = "GPSSignalWatcher";

        private void setStatus(int status, String reason) {
            if (status < STATUS_GPS_OK || status > STATUS_GPS_NOT_VALID) {
                throw new IllegalArgumentException("Status should be greater or equal to STATUS_GPS_OK " +
                        "and less or equal to STATUS_GPS_NOT_VALID");
            }
            // Only real transitions are reported, and notifyAll wakes the run loop to re-evaluate.
            // Every caller holds the watcher's lock here, so a slow listener also delays
            // onLocation and setListener.
            if (this.status != status) {
                TunnelSimulator owner = this.mTunnelRef.get();
                HWLog.debug(1, TAG, owner + "MoveStatus to "
                        + (status == STATUS_GPS_OK ? "STATUS_GPS_OK" : "STATUS_GPS_NOT_VALID")
                        + " because of " + reason);
                this.status = status;
                if (mListener != null) {
                    mListener.onGpsStatus(this.status);
                }
                synchronized (this) {
                    notifyAll();
                }
            }
        }

        synchronized void onStatus(int status, Bundle extras) {
        }

        synchronized void setListener(GpsListener listener) {
            mListener = listener;
        }

        /**
         * Clearing mRunning ends the loop, and interrupt breaks any pending wait, which makes run
         * return.
         */
        void shutdown() {
            log(mTunnelRef.get() + "Shutdown");
            mRunning = false;
            this.interrupt();
        }

        /**
         * Fixes with accuracy above this threshold count as invalid; CommonUtils supplies the
         * value, with 70 passed as its argument.
         */
        private static final int sMaxAccuracy = CommonUtils.getGpsAccuracyThreshold(70);

        private volatile long mLastFixTime = -1;

        /**
         * Pairs the wall-clock time a good fix arrived (index 0) with that fix's own time (index
         * 1), so run can extrapolate the current fix time.
         */
        private final long[] mLastFix = new long[2];

        void onLocation(NavLocation loc) {
            synchronized (this) {
                if (!isAlive()) return;
                // A poor fix clears mLastFixTime, so the watcher drops to not-valid at once
                // instead of waiting for the 5-second timeout.
                if (loc.accuracy > sMaxAccuracy) {
                    mLastFixTime = -1;
                    setStatus(STATUS_GPS_NOT_VALID, "GPS accuracy > " + sMaxAccuracy + ".");
                } else {
                    mLastFixTime = System.currentTimeMillis();
                    mLastFix[0] = System.currentTimeMillis();
                    mLastFix[1] = loc.time;
                    synchronized (this) {
                        notifyAll();
                    }
                }
            }
        }

        @Override
        public void run() {
            // Every run begins not-valid and then waits up to 5 seconds, returning early if a good
            // fix calls notifyAll.
            setStatus(STATUS_GPS_NOT_VALID, "Initial Status as STATUS_GPS_NOT_VALID");
            try {
                synchronized (this) {
                    this.wait(5000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restoring the interrupt flag makes the first wait in the loop throw, so an
                // external interrupt here still ends the thread.
                Thread.currentThread().interrupt();
            }
            while (mRunning) {
                synchronized (this) {
                    try {
                        switch (status) {
                            case STATUS_GPS_OK:
                                // Example: a fix recorded at 10000 ms still counts at 15000 ms,
                                // but at 15001 ms the watcher goes not-valid. continue then skips
                                // the sleep, so the next pass reports a timeout straight away
                                // unless a good fix arrived in between.
                                if (System.currentTimeMillis() - mLastFixTime > 5000) {
                                    setStatus(STATUS_GPS_NOT_VALID, "GPS Location timeout");
                                    mLastFixTime = -1;
                                    continue;
                                }
                                break;
                            case STATUS_GPS_NOT_VALID:
                                // Any good fix since the last reset moves the watcher back to OK,
                                // and continue re-checks without sleeping.
                                if (mLastFixTime != -1) {
                                    setStatus(STATUS_GPS_OK, "Received GPS Location.");
                                    continue;
                                }
                                if (mListener != null) {
                                    // Estimated fix time is the last fix's time plus the wall time
                                    // elapsed since it arrived. Example: a fix time of 1000000
                                    // received at wall time 5000, with now 8000, gives 1003000.
                                    // Before any good fix both entries are 0, so this is simply
                                    // the current wall-clock time.
                                    mListener.onGpsTimeout(mLastFix[1] + (System.currentTimeMillis() - mLastFix[0]));
                                }
                                break;
                        }
                        // Polls once a second while running, so onGpsTimeout repeats every pass
                        // while not-valid; an interrupt here ends the thread.
                        this.wait(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }
}
