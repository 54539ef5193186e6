/*
 * Creates the per-vendor passenger and driver delegates and the same-route proxy, each by loading
 * an adapter class by name and instantiating it through reflection. Each method reads the map's
 * vendor once and picks a class for the vendors it supports. It returns null for any other vendor,
 * for a loaded object of the wrong type, or after logging an exception. No fallback object is
 * built, so callers always receive either a delegate or null.
 */
package com.didi.common.navigation;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.navigation.delegate.navigation.SameRouteDelegate;
import com.didi.common.navigation.delegate.sctx.SctxDriverDelegate;
import com.didi.common.navigation.delegate.sctx.SctxPassengerDelegate;

public class SctxFactory {

    /**
     * The phone number is passed as the third constructor argument. DIDI, AMAP and TENCENT share
     * one adapter and GOOGLE uses another. DEFAULT, or any vendor not listed, returns null because
     * the switch has no default.
     */
    public static SctxPassengerDelegate createSctxPassenger(Context context, Map map, String phone){
        // Stays null unless a branch both loads the class and gets an object of the right type.
        SctxPassengerDelegate passenger = null;
        MapVendor vendor = map.getMapVendor();
        try {
            // A null vendor throws NullPointerException here; the catch logs it and the method
            // returns null.
            switch (vendor) {
            case DIDI:
            case AMAP:
            case TENCENT:
                Class clazz = Class
                      .forName("com.didi.common.navigation.adapter.didiadapter.DiDiSctxPassenger");
                Object obj = clazz.getConstructor(
                      new Class[]{android.content.Context.class,
                                  com.didi.common.map.Map.class,
                                  String.class}).newInstance(
                                  new Object[]{context,
                                               map,
                                               phone});
                if (obj instanceof SctxPassengerDelegate) {
                    passenger = (SctxPassengerDelegate)obj;
                }
                break;
            case GOOGLE:
                Class clazz1 = Class
                      .forName("com.didi.common.navigation.adapter.googleadapter.GoogleSctxPassenger");
                Object obj1 = clazz1.getConstructor(
                      new Class[]{android.content.Context.class,
                                  com.didi.common.map.Map.class,
                                  String.class}).newInstance(
                                  new Object[]{context,
                                               map,
                                               phone});
                if (obj1 instanceof SctxPassengerDelegate) {
                    passenger = (SctxPassengerDelegate)obj1;
                }
            }
        } catch (Exception e) {
            // Only the exception's text is logged, with no stack trace, and the method then
            // returns null.
            Log.e("Map", e.toString());
        }
        return passenger;
    }


    /**
     * Driver delegates cover a different set of vendors: DIDI, TENCENT and GOOGLE each map to
     * their own adapter, while AMAP and DEFAULT reach default and return null.
     */
    public static SctxDriverDelegate createSctxDriver(Context context, Map map){
        SctxDriverDelegate delegate = null;
        MapVendor vendor = map.getMapVendor();
        try {
            switch (vendor) {
                case DIDI:
                    Class clazz = Class
                          .forName("com.didi.common.navigation.adapter.didiadapter.DiDiSctxDriver");
                    // Driver adapters take only (Context, Map), with no phone number.
                    Object obj = clazz.getConstructor(
                          new Class[]{android.content.Context.class,
                                      com.didi.common.map.Map.class})
                                      .newInstance(new Object[]{context, map});
                    if (obj instanceof SctxDriverDelegate) {
                        delegate = (SctxDriverDelegate)obj;
                    }
                    break;
                case TENCENT:
                    Class clazz1 = Class
                          .forName("com.didi.common.navigation.adapter.tencentadapter.TencentSctxDriver");
                    Object obj1 = clazz1.getConstructor(
                          new Class[]{android.content.Context.class,
                                      com.didi.common.map.Map.class})
                                      .newInstance(new Object[]{context, map});
                    if (obj1 instanceof SctxDriverDelegate) {
                        delegate = (SctxDriverDelegate)obj1;
                    }
                    break;
                case GOOGLE:
                    Class clazz2 = Class
                          .forName("com.didi.common.navigation.adapter.googleadapter.GoogleSctxDriver");
                    Object obj2 = clazz2.getConstructor(
                          new Class[]{android.content.Context.class,
                                      com.didi.common.map.Map.class})
                                      .newInstance(new Object[]{context, map});
                    if (obj2 instanceof SctxDriverDelegate) {
                        delegate = (SctxDriverDelegate)obj2;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("Map", e.toString());
        }
        return delegate;
    }


    /**
     * Needs only the map. The adapter is built through its public no-argument constructor via
     * Class.newInstance. Only TENCENT and DIDI are handled; every other vendor gets null.
     */
    public static SameRouteDelegate createSameRouteProxy(Map map) {
   	 	MapVendor vendor = map.getMapVendor();
        SameRouteDelegate delegate=null;
        try {
            switch(vendor) {
                case TENCENT:{
                        Class clazz = Class.forName("com.didi.common.navigation.adapter.tencentadapter.TencentSameRouteProxy");
                        Object obj = clazz.newInstance();
                        if(obj instanceof SameRouteDelegate) {
                           delegate = (SameRouteDelegate)obj;
                        }
                     }break;
                case DIDI:{
                        Class clazz = Class.forName("com.didi.common.navigation.adapter.didiadapter.DidiSameRouteProxy");
                        Object obj = clazz.newInstance();
                        if(obj instanceof SameRouteDelegate) {
                            delegate = (SameRouteDelegate)obj;
                        }
                      }break;    
                default:
                     break;
            }
        } catch (Exception e) {
            // Logs only the exception text and returns the still-null delegate.
            Log.e("Map", e.toString());
        }
        return delegate;
    	
    }

   
}
