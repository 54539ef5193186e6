/*
 * Connects Java to a native navigation engine library covering drive, walk, light, bus and bicycle
 * modes. Native methods create an engine and return a long, which the other methods of the same
 * family take as their handle. Those methods feed the engine route data, fence points and GPS
 * fixes, query distances, and finally destroy it. Drive, walk, bus and bicycle each also have a
 * listener slot and a public int callback. The callback forwards type, subtype, text and bytes to
 * that listener and turns its boolean answer into 1 or 0.
 */
package com.tencent.map.ama.navigation.data;

import com.didi.hotpatch.Hack;

public class NavigationJNI {

    static {
        // UnsatisfiedLinkError from the load is swallowed, so the class still loads when the
        // library is absent; the first native call then throws UnsatisfiedLinkError instead.
        try {
            System.loadLibrary("txnavengine");
        } catch (UnsatisfiedLinkError e) {

        }
    }

    public NavigationJNI() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Listeners are plain fields set without synchronization. A later set call replaces the
     * earlier listener, and passing null clears it.
     */
    private NavigationCallback driveListener;
    public void setCallback(NavigationCallback listener) {
        driveListener = listener;
    }

    /**
     * Returns 1 when no drive listener is set, so a missing listener reads the same as one
     * answering true; only a false answer yields 0. The walk, bus and bicycle callbacks follow the
     * same rule, each with its own listener.
     */
    public int driveCallback(int type , int subType, String text, byte[] arg) {
        if (driveListener != null) {
            boolean result = driveListener.onCallback(type , subType , text , arg);

            return result ? 1 : 0;
        }

        return 1;
    }

    private NavigationCallback walkListener;
    public void setWalkCallback(NavigationCallback listener) {
        walkListener = listener;
    }

    /**
     * Reads walkListener only; a listener given to setCallback is never consulted here, so each
     * mode needs its own registration.
     */
    public int walkCallback(int type , int subType, String text, byte[] arg) {
        if (walkListener != null) {
            boolean result = walkListener.onCallback(type , subType , text , arg);

            return result ? 1 : 0;
        }

        return 1;
    }

    private NavigationCallback busListener;
    public void setBusCallback(NavigationCallback listener) {
        busListener = listener;
    }

    public int busCallback(int type , int subType, String text, byte[] arg) {
        if (busListener != null) {
            boolean result = busListener.onCallback(type , subType , text , arg);

            return result ? 1 : 0;
        }

        return 1;
    }

    private NavigationCallback bicycleListener;

    public void setBicycleCallback(NavigationCallback listener) {
        bicycleListener = listener;
    }

    public int bicycleCallback(int type , int subType, String text, byte[] arg) {
        if (bicycleListener != null) {
            boolean result = bicycleListener.onCallback(type , subType , text , arg);

            return result ? 1 : 0;
        }

        return 1;
    }

    /**
     * Synchronized native methods lock this NavigationJNI instance, so calls on one object run one
     * at a time across every engine family, not per handle. The path is passed as raw bytes, and
     * the returned long becomes the handle for the drive methods below.
     */
    public native synchronized long nativeInitEngine(byte[] path);
    /**
     * The class stores no handle itself; callers own each handle from its init call until they
     * pass it here.
     */
    public native synchronized void nativeDestroyEngine(long handle);
    /**
     * Each array travels with a separate count argument, for example pointx and pointy with
     * pointSize. Nothing on the Java side compares a count with its array's length.
     */
    public native synchronized int nativeSetNavData(long handle,byte[] fromPoi,int[] pointx ,int[] pointy ,int pointSize,
                                 byte[][] stratEndLink,int linkSize,byte[][] labelId, int labelSize,
                                 byte[][] labelCal,int labelCalSize,byte[][] signId,int signSize,
                                 byte[][] trafficLightId, int trafficLightSize,byte[][] tollGateId,
                                 int tollGateSize,byte[][] extraInfo,int extraInfoSize,byte[] labeltime,   int labeltimeSize,
                                 byte[] labeldis, int labeldisSize,byte[] remainTime,
                                 int remainTimeSize,int remainDis,int calCoefficient,int signCalCoefficient,
                                 byte[] navOptions,byte[] driveOptions,byte[] ptsOption,
                                 int ptsOptionSize);
    /**
     * Coordinates, speed, angle and times arrive as byte arrays rather than numbers, so their
     * encoding is settled between caller and library, not here; only accurate is an int.
     */
    public native synchronized void nativeSetGPSPoint(long handle, byte[] lon, byte[] lat, byte[] altitude, byte[] speed,
                                  byte[] angle, int accurate, byte[] judgeTimeGps, byte[] bluetooth, byte[] time,byte[] currentTime);

    public native synchronized void nativeSetGPSPointNoGpsAngle(long handle,byte[] longitude, byte[] latitude, byte[] altitude, byte[] speed, byte[] time, int accurate,
            byte[] bluetooth, byte[] traffic, byte[] gps_state, byte[] current_timestamp);

    public native synchronized void nativeSetFencePoints(long handle, int[] PointX, int[] PointY, int PointSize);
    public native synchronized void nativeSetTrafficStatus(long handle,byte[][] trafficLightId,int trafficLightSize);
    public native synchronized int nativeGetDistanceToBegin(long handle);
    public native synchronized void nativeSetCurViaPointIndex(long handle,int index);
    public native synchronized int nativeGetDistanceToRouteEnd(long handle,int index,int sx, int sy);
    public native synchronized int nativeGetTrafficBroadcastTime(long handle);
    public native synchronized void nativeSetForcelyPlayingTTSOnce(long handle);
    public native synchronized void nativeSetCuttingPlayingTTS(long handle,int interval);

    public native synchronized long nativeInitWalkEngine();
    public native synchronized void nativeDestroyWalkEngine(long handle);
    public native synchronized void nativeSetWalkFencePoints(long handle, int[] PointX, int[] PointY, int PointSize);
    public native synchronized int nativeSetWalkData(long handle,int[] pointX,int[] pointY,int pointSize,byte[][] strTxt,
                                             int txtLen,byte[][] strName,int nameLen, int linkSize);
    public native synchronized void nativeSetWalkGPSPoint(long handle, byte[] lon, byte[] lat, byte[] accurate,
                                     int time);
    public native synchronized int nativeGetWalkDistanceToPoint(long handle,byte[] routeId,int pointX,int pointY,int tolerantDistance);
    public native synchronized int nativeGetWalkDistanceToBegin(long handle);
    /**
     * Unlike most methods here this one is not synchronized, so it does not take the instance lock
     * and can run while a synchronized call on the same object is in progress.
     */
    public native void nativeSetWalkGPSTolerantRadius(long handle, int radius);
    public native void nativeSetWalkUsingHeading(long handle, boolean openHeading);

    public native synchronized long nativeInitLightEngine();
    public native synchronized void nativeDestroyLightEngine(long handle);
    public native void nativeSetLightUsingHeading(long handle, boolean openHeading);
    public native synchronized int nativeSetLightData(long handle,int[] x,int[] y,int PointSize);
    public native synchronized boolean nativeSetLightGPSPoint(long handle, byte[] lon, byte[] lat);
    public native synchronized void nativeSetLightFencePoints(long handle, int[] PointX, int[] PointY, int PointSize);
    public native synchronized int nativeGetLightDistanceToPoint(long handle,byte[] routeId,int pointX,int pointY,int tolerantDistance);
    public native synchronized int nativeGetLightDistanceOfA2BInRoute(long handle,int a,int a1,int b,int b1,int type,int k);
    public native void nativeSetLightGPSTolerantRadius(long handle, int radius);

    /**
     * Bus family: its data setter returns void, unlike the int returned by the drive, walk, light
     * and bicycle data setters.
     */
    public native synchronized long nativeInitBusEngine();
    public native synchronized void nativeDestroyBusEngine(long handle);
    public native synchronized void nativeSetBusGPSPoint(long handle, byte[] lon, byte[] lat, int time);
    public native synchronized void nativeSetBusData(long handle,int[] pointX,int[] pointY,int pointSize,byte[][] stationTxt,
                                             int stationTxtLen,byte[][] busNameId,int busNameIdLen,byte[][] tram,
                                             int tramLen);

    public native void nativeSetBusGPSTolerantRadius(long handle, int radius);

    /**
     * Bicycle init takes a byte array, unlike the argument-free walk, light and bus inits.
     */
    public native synchronized long nativeInitBicycleEngine(byte[] tspInfo);
    public native synchronized void nativeDestroyBicycleEngine(long handle);
    /**
     * Latitude comes before longitude here, the reverse of the drive, walk, light and bus GPS
     * setters, so swapped arguments would still compile.
     */
    public native synchronized void nativeSetBicycleGPSPoint(long handle, byte[] lartitude, byte[] lonitude, byte[] accurate, int timestamp);
    public native synchronized int nativeSetBicycleData(long handle,int[] pointX,int[] pointY,int pointSize,byte[][] strTxt,
                                           int txtLen,byte[][] strName,int nameLen, int linkSize);
    public native synchronized void nativeSetBicycleFencePoints(long handle,int[] pointX ,int[] pointY ,int pointSize);
    public native synchronized int nativeGetBicycleDistanceToPoint(long handle,byte[] routeId,int pointX,int pointY,int tolerantDistance);
    public native synchronized int nativeGetBicycleDistanceToBegin(long handle);
    public native void nativeSetBicycleGPSTolerantRadius(long handle, int radius);
    public native void nativeSetBicycleUsingHeading(long handle, boolean openHeading);

    /**
     * Adds another route to the engine behind handle, with the same kinds of per-link arrays and
     * counts as nativeSetNavData plus navigation, search and time options. routeid uses the same
     * byte form that nativeDeleteRoute takes.
     */
    public native synchronized int nativeAddNewRoute(long handle,byte[] routeid,int[] pointX,int[] pointY,int pointSize,byte[][] strTxt,int txtLen,byte[][] labelId,int labelIdLen,byte[][] labelCal,int labelCalLen,byte[][] signId,int singIdLen,byte[][] trafficLightId,int trafficLightIdLen,byte[][] tollGateId,int tollGateIdLen,byte[][] extraInfo,int extraInfoLen,byte[] labelTime,int labelTimeLen,byte[] labelDis,int labelDisLen,byte[] remainTime,int remainTimeLen,int remainDis,int navType,int searchType,int timeOption,int OptionSize,int calCoefficient,int signCalCoefficient);
    public native synchronized void nativeDeleteRoute(long handle,byte[] routeid);
}
