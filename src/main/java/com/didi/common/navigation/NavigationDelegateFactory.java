/*
 * Builds the navigation delegate for a map by reading the map's vendor, loading an adapter class
 * by name and calling its (Context, Map) constructor through reflection. DIDI, AMAP, TENCENT and
 * DEFAULT share one adapter, and GOOGLE has its own. Any reflection failure falls back to an empty
 * adapter. The method returns null when that fallback also fails or when a loaded object is not a
 * NavigationDelegate.
 */
package com.didi.common.navigation;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.navigation.delegate.navigation.NavigationDelegate;

/**
 * 
 * 导航内核实现工厂类
 * 
 * 
 */
public class NavigationDelegateFactory
{
	/**
	 * 工厂方法，通过传入的Context和Map实例，判定当前地图使用的是哪一套地图内核，调用反射，
	 * 初始化相应的{@link NavigationDelegate}对象并返回。因为是对象顶层接口，所以可以放心的与具体的地图内核解耦。
	 * 
	 * @see com.didi.common.map.Map#getMapVendor
	 * @param map {@link Map}对象
	 * @return 导航代理对象，对具体的内核是透明的
	 */
	public static NavigationDelegate create(Context context, Map map)
	{
		// A null vendor makes the switch throw NullPointerException, which the catch below turns
		// into the empty-adapter fallback.
		MapVendor vendor = map.getMapVendor();
        try {
            switch (vendor) {
                case DIDI:
                case AMAP:
                case TENCENT:
                case DEFAULT: {
					Log.e("Map", "passenger_5.2.12_bug_fix_flag");
                    Class clazz = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigation");
                    Object obj = clazz.getConstructor(new Class[] {
                            android.content.Context.class, com.didi.common.map.Map.class
                    }).newInstance(new Object[] {
                            context, map
                    });
                    // An object of the wrong type does not trigger the fallback: break leads to
                    // the final return of null.
                    if (obj instanceof NavigationDelegate) {
                        return (NavigationDelegate) obj;
                    }
                    break;
                }
                case GOOGLE: {
                    Class clazz = Class.forName("com.didi.common.navigation.adapter.googleadapter.GoogleNavigation");
                    Object obj = clazz.getConstructor(new Class[] {
                            android.content.Context.class, com.didi.common.map.Map.class
                    }).newInstance(new Object[] {
                            context, map
                    });
                    if (obj instanceof NavigationDelegate) {
                        return (NavigationDelegate) obj;
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // This catches failures in the class lookup, the constructor search or the
            // construction itself, including a constructor that throws.
            Log.e("Map", "NavigationDelegateFactory.create() exception", e);
            // 创建失败时回退到空导航实现
            try {
                Log.e("Map", "init empty navigation - 5.2.12added");
                Class clazz = Class.forName("com.didi.common.navigation.adapter.emptyadapter.EmptyNavigation");
                Object obj = clazz.getConstructor(new Class[] {
                    android.content.Context.class, com.didi.common.map.Map.class
                    }).newInstance(new Object[] {
                    context, map
                    });
                if (obj instanceof NavigationDelegate) {
                    return (NavigationDelegate) obj;
                }
            } catch (Exception e1) {
                Log.e("Map", "NavigationDelegateFactory.create() exception2", e1);
                // On a second failure the method gives up, so callers get null rather than an
                // exception.
                return null;
            }
        }
		return null;
	}
}
