package com.didi.soda.nova.ka.info;

/**
 * How to open one keep-alive setting on this device. type 1: start the intent action in model
 * (with a "package:" uri of this app when supported); otherwise start the component
 * manufacturer/sdkVersion (package and class). matchedLevel is the guide text shown for manual
 * setting.
 */
public class DeviceInfo {
    public int type;
    public String model;
    public boolean supported;
    public String manufacturer;
    public String sdkVersion;
    public int matchedLevel;
}
