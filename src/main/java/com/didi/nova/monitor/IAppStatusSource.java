package com.didi.nova.monitor;

/**
 * Where MonitorCenter reads the device state from (1 on, 0 off), and how the source tells it that
 * the state changed.
 */
public interface IAppStatusSource {
    int getGpsState();

    int getNetState();

    int getWifiState();

    void setStatusListener(IStatusChanged statusListener);

    interface IStatusChanged {
        void haveChanged();
    }
}
