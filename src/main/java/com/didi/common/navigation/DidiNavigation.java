/*
 * Holds the navigation delegate for one map, along with the option objects used to ask for a
 * route. RouteSearchOptions and ExtraRouteSearchOptions are plain mutable carriers: their
 * constructors set only the endpoints, and callers fill in the other public fields. The delegate
 * and map fields are shared with the nested DelegateResetListener. When the map's vendor changes,
 * that listener destroys the current delegate and asks NavigationDelegateFactory for a new one, so
 * callers that cached getDelegate's result may be holding a destroyed instance.
 */
package com.didi.common.navigation;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.callback.navigation.RouteSearchCallback;
import com.didi.common.navigation.data.DriverReqParam;
import com.didi.common.navigation.data.NaviRouteData;
import com.didi.common.navigation.data.PassengerReqParam;
import com.didi.common.navigation.delegate.navigation.NavigationDelegate;
import com.didi.hotpatch.Hack;

import java.util.List;

public class DidiNavigation {
	private static final String TAG = DidiNavigation.class.getSimpleName();
	/**
	 * The current delegate. DelegateResetListener replaces it in place, but only when it is
	 * already non-null, so a null delegate stays null.
	 */
	protected NavigationDelegate delegate;
	/**
	 * The reset listener reads the context from this field and passes the map to the factory, so
	 * it must be set before a vendor change fires while a delegate exists.
	 */
	Map map;

	static {
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {
			}
		}
	}

	public static enum VehicleType {
		CAR, BICYCLE;

		VehicleType() {
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {
				}
			}
		}
	}

	/**
	 * 导航路线种类
	 */
	public static class NaviRouteType {
		public static final int ROUT_TYPE_VEHICLE = 1;
		public static final int ROUT_TYPE_FOOT = 2;

		public NaviRouteType() {
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {
				}
			}
		}
	}

	/**
	 * 路线规划的选项
	 */
	public static class RouteSearchOptions {
		public static final int CALC_TYPE_DRAW_NAV = 0; // 绘制导航线路
		public static final int CALC_TYPE_DRAW_LINE = 1; // 绘制线路
		public static final int CALC_TYPE_DRAW_LINE_BYCLE = 2; // 绘制线路 (自行车)

		public long time;
		public float velocity;
		public double altitude;
		public int direction;
		public NaviRouteData gpsLocation;
		public LatLng start;
		public LatLng destination;
		public RouteSearchCallback callback;
		public int type; // 路线类型
		public boolean withTraffic;

		public String token;
		/**
		 * These defaults apply to both constructors: zero line width, isSctx and isNavigation on,
		 * and CAR as the vehicle. lineColor and lineZindex stay 0 until set.
		 */
		public int lineWidth = 0;
		public int lineColor;
		public int lineZindex;
		public boolean isSctx = true;
		public boolean isNavigation = true;
		public VehicleType vehicle = VehicleType.CAR;

		public String phoneNumber;
		/**
		 * This flag selects which param applies: driverReqParam when true, passengerReqParam when
		 * false. Nothing here checks that the matching one is filled.
		 */
		public boolean isDriverReq;
		public DriverReqParam driverReqParam; // 接驾类型
		public PassengerReqParam passengerReqParam; // 送驾类型

		/**
		 * 透传routeSearch的参数，部分初始化
		 * 
		 * @param start
		 *            起点
		 * @param destination
		 *            终点
		 */
		public RouteSearchOptions(LatLng start, LatLng destination) {
			// This constructor leaves gpsLocation null; the three-argument form stores the GPS fix
			// as well. Both constructors keep the given references rather than copies.
			this.start = start;
			this.destination = destination;
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {
				}
			}
		}

		/**
		 * 透传routeSearch的参数，全部初始化
		 * 
		 * @param gpsLocation
		 *            GPS位置
		 * @param start
		 *            起点
		 * @param destination
		 *            终点
		 */
		public RouteSearchOptions(NaviRouteData gpsLocation, LatLng start,
				LatLng destination) {
			this.gpsLocation = gpsLocation;
			this.start = start;
			this.destination = destination;
		}
	}

	/**
	 * 额外路线规划option，部分参数对应API中的属性
	 */
	public static class ExtraRouteSearchOptions {
		public LatLng from;// 起点
		public LatLng to;// 终点
		public boolean isMultiRoutes = true;// 是否使用多路线
		public float angle;// 角度
		public int lineWidth = 0;// 绘制线的宽度
		public int lineColor;// 绘制线的颜色
		public String token;// 接口请求需要的token
		public boolean isDrawByBiz;// 是否使用我们的选路策略

		public boolean isSctx = true;
		public boolean isNavigation = true;

		// 是否避开高速
		public boolean isAvoidHighway;

		// 车还是自行车
		public VehicleType vehicle = VehicleType.CAR;

		public boolean isAvoidToll;
		public boolean shortestTimeOrShortestDistance;

		// 去接驾还是送驾，true去接驾，false送驾
		public boolean isDriverReq;
		// 如果去接驾，参数是DriverReqParam
		public DriverReqParam driverReqParam; // 接驾类型
		// 如果是送驾，参数是PassengerReqParam
		public PassengerReqParam passengerReqParam; // 送驾类型

		public String phoneNumber;
		// 途经点
		public List<LatLng> passByPointList;

		/**
		 * 透传routeSearch的参数，部分初始化
		 * 
		 * @param from
		 *            起点
		 * @param to
		 *            终点
		 */
		public ExtraRouteSearchOptions(LatLng from, LatLng to) {
			// Only from and to are set here. passByPointList and both param objects stay null, and
			// the flags keep the defaults declared above.
			this.from = from;
			this.to = to;
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {
				}
			}
		}
	}
	
	/**
	 * 获取导航delegate
	 */
	public NavigationDelegate getDelegate() {
		// May return null, or a different object after a vendor change, so read it again rather
		// than caching it.
		return delegate;
	}

	/**
	 * 当地图内核改变，需要重置{@link com.didi.common.navigation.delegate.navigation.NavigationDelegate}对象，这样才能使用当地图对应的导航内核
	 * @see com.didi.common.map.Map#getMapVendor
	 */
	static class DelegateResetListener implements Map.OnMapVendorChangeListener
	{

		DelegateResetListener(DidiNavigation navigation)
		{
			outer = navigation;
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {
				}
			}
		}

		@Override
		public void onMapVendorChange(MapVendor v)
		{
			// The listener only swaps a delegate that already exists; it never creates the first
			// one.
			if (outer.delegate != null)
			{
				// The old delegate is destroyed before the replacement is built. If the factory
				// then returns null, the field ends up null.
				outer.delegate.onDestroy();
				// The factory reads the vendor from map again, so the v argument is not used. The
				// application context is passed rather than the map's own context.
				outer.delegate = NavigationDelegateFactory.create(outer.map.getContext().getApplicationContext(), outer.map);
			}
		}

		final DidiNavigation outer;
	}
}
