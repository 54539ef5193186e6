/*
 * Singleton that reports the clock offset held by a TimeService and asks that service to
 * resynchronize when a broadcast arrives. Callers reach the one instance through getInstance,
 * which relies on the holder class being loaded on first use. getTimeDiff and hasTimeService both
 * read the service through the synchronized getter; when no service is held, the offset is 0 and
 * hasTimeService is false.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.hotpatch.Hack;
import com.didichuxing.swarm.toolkit.TimeService;

/**
 * 时间服务管理
 * 维护TimeService和时间修正
 * 提供与时间服务的时间差给外部接口
 *
 */
public class TimeServiceManager {
    private TimeService timeService;
    /**
     * Last offset handed out, kept only so a change can be logged once: 0 then 120 logs one line,
     * and a second 120 logs nothing.
     */
    private long timeDiff = 0;

    public static TimeServiceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public long getTimeDiff() {
        return fetchTimeDiff();
    }

    public boolean hasTimeService() {
        TimeService srv = getTimeService();
        if (srv != null) {
            return true;
        } else {
            return false;
        }
    }

    private TimeServiceManager() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private synchronized TimeService getTimeService() {
        return timeService;
    }

    /**
     * Falls back to 0 when no service is held, so losing the service also resets the cached value
     * and logs that change.
     */
    private long fetchTimeDiff() {
        long diff = 0;
        TimeService timeService = getTimeService();
        if (timeService != null) {
            diff = timeService.getTimeDiff();
        }
        if (diff != timeDiff) {
            GpsLogger.log("TimeServiceManager getTimeDiffFromService new timeDiff=" + diff);
            timeDiff = diff;
        }
        return diff;
    }

    /**
     * Invokes the service's "sync" method reflectively; any exception is printed and swallowed so
     * the broadcast handler does not throw.
     */
    private void syncTime() {
        TimeService timeService = getTimeService();
        if (timeService != null) {
            try {
                ReflectUtils.invokeMethod(timeService, "sync");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ModifySystemTimeReceiver extends BroadcastReceiver {
        private ModifySystemTimeReceiver() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        /**
         * Any broadcast delivered to this receiver triggers a resync whatever its action; the
         * action is only logged.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            GpsLogger.log("TimeServiceManager ModifySystemTimeReceiver onReceive action=" + intent.getAction());
            syncTime();
        }
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so exactly one
     * manager is created without explicit locking.
     */
    private static class SingletonHolder {
        static TimeServiceManager INSTANCE = new TimeServiceManager();

        private SingletonHolder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }
}
