/*
 * Turns a RouteOptions into a car or walk request and hands it to the ge searcher along with a
 * listener. The listener converts the results into a NaviRoute list for a SearchRouteCallback. The
 * constructor builds the fk request manager first because the ge searcher takes it. search checks
 * its input, picks the request builder and numeric type, submits the request and then signals
 * onBeginToSearch; results arrive later through the listener's a method. destroy cancels any
 * search and nulls both helpers, so search and cancel dereference null after it.
 */
package com.tencent.tencentmap.navisdk.search;

import android.content.Context;

import com.didi.hotpatch.Hack;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.travel.callback.SearchRouteCallback;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.a.ch;
import com.tencent.tencentmap.navisdk.navigation.a.eh;
import com.tencent.tencentmap.navisdk.navigation.a.fk;
import com.tencent.tencentmap.navisdk.navigation.a.fw;
import com.tencent.tencentmap.navisdk.navigation.a.gc;
import com.tencent.tencentmap.navisdk.navigation.a.gd;
import com.tencent.tencentmap.navisdk.navigation.a.ge;
import com.tencent.tencentmap.navisdk.navigation.a.gh;
import com.tencent.tencentmap.navisdk.navigation.a.gn;
import com.tencent.tencentmap.navisdk.navigation.a.go;
import com.tencent.tencentmap.navisdk.navigation.a.gp;
import com.tencent.tencentmap.navisdk.navigation.a.gq;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;
import java.util.List;

public class TencentRouteSearcher {

	private ge mSearcher;

	private fk mJceRequestManager;

	public TencentRouteSearcher(final Context context) {
		mJceRequestManager = new fk(context);
		mSearcher = new ge(context, mJceRequestManager);
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Returns false without submitting when options, start or end is null, or when the route type
	 * is neither car nor walk. Otherwise it returns true once the request is submitted; callback
	 * may be null.
	 */
	public boolean search(RouteOptions options, final SearchRouteCallback callback) {
		if (options == null || options.start == null || options.end == null) {
			return false;
		}
		gc param = null;
		int type = 0;
		// The type chosen here travels with the request to mSearcher: walk is 2 and car is 1.
		if (options.routetype == RouteTypeEnum.ROUTE_TYPE_WALK) {
			param = createWalkRouteSearchParam(options);
			type = 2;
		} else if (options.routetype == RouteTypeEnum.ROUTE_TYPE_CAR) {
			param = createCarRouteSearchParam(options);
			type = 1;
		} else {
			return false;
		}

		fw searchListener = new fw() {
			{
				if (Boolean.FALSE) {
					try {
						System.out.println(Hack.class);
					} catch (Throwable e) {
					}
				}
			}

			// Only error 0 with a gd result whose route list is non-null yields routes; any other
			// outcome reports null routes together with the given error object.
			@Override
			public void a(int type, int error, gh result, RouteSearchError routeSearchError) {
				if (callback == null) {
					return;
				}
				gd carResult = null;
				if (result != null && (result instanceof gd)) {
					carResult = (gd) result;
				}
				// 0 means the search succeeded
				if (error == 0 && carResult != null && carResult.a != null) {
					List<eh> routes = carResult.a;
					int count = routes.size();
					ArrayList<NaviRoute> myList = new ArrayList<NaviRoute>(count);
					for (int i = 0; i < count; i++) {
						eh cr = routes.get(i);
						// Null routes are dropped, so the delivered list can be shorter than
						// count.
						if (cr == null) {
							continue;
						}
						NaviRoute nr = new NaviRoute(cr);
						myList.add(nr);
					}
					callback.onFinishToSearch(myList, routeSearchError);
				} else {
					callback.onFinishToSearch(null, routeSearchError);
				}
			}
		};
		// onBeginToSearch is called only after the request has been handed to the searcher, and
		// only when a callback exists.
		mSearcher.a(param, searchListener, type);
		if (callback != null) {
			callback.onBeginToSearch();
		}
		return true;
	}

	public void cancel() {
		mSearcher.a();
	}

	/**
	 * Cancels first, then calls b on the searcher and releases both helpers; the instance cannot
	 * search again afterwards.
	 */
	public void destroy() {
		cancel();
		mSearcher.b();
		mSearcher = null;
		mJceRequestManager = null;
	}

	/**
	 * Returns null if options, start or end is missing, though search has already rejected those
	 * cases.
	 */
	private gn createCarRouteSearchParam(RouteOptions options) {
		gn param = null;
		if (options != null && options.start != null && options.end != null) {
			// The GPS start is reduced to a LatLng, then both ends are converted to GeoPoint by
			// gq.a and wrapped in ch.
			LatLng startLatLng = new LatLng(options.start.latitude, options.start.longitude);
			GeoPoint start = gq.a(startLatLng);
			GeoPoint end = gq.a(options.end);
			ch startParam = new ch();
			startParam.h = start;
			ch endParam = new ch();
			endParam.h = end;

			List<go> passList = null;
			if (options.passes != null) {
				int count = options.passes.size();
				// passList stays null when passes is null or empty; a list holding only nulls
				// gives an empty, non-null list.
				if (count > 0) {
					passList = new ArrayList<>();
					for (int i = 0; i < count; i++) {
						LatLng ll = options.passes.get(i);
						if (ll == null) {
							continue;
						}
						ch pp = new ch();
						pp.h = gq.a(ll);
						passList.add(new go(pp));
					}
				}
			}
			// Among these fixed arguments, only the start's direction, the pass list and the "car"
			// tag come from the options.
			param = new gn(startParam,
					endParam,
					0,
					false,
					false,
					0,
					"",
					options.start.direction,
					"",
					"",
					0,
					true,
					passList,
					false,
					"car");
			// Accuracy is cast to int before it is set, so a value of 12.7 becomes 12; velocity is
			// passed unchanged.
			param.b((int)options.start.accuracy);
			param.a(options.start.velocity);
		}
		return param;
	}

	/**
	 * Builds a walk request from the two end points only; passes, direction, accuracy and velocity
	 * are ignored.
	 */
	private gp createWalkRouteSearchParam(RouteOptions options) {
		gp param = null;
		if (options != null && options.start != null && options.end != null) {
			param = new gp();
			LatLng startLatLng = new LatLng(options.start.latitude, options.start.longitude);
			GeoPoint start = gq.a(startLatLng);
			GeoPoint end = gq.a(options.end);
			ch startParam = new ch();
			startParam.h = start;
			ch endParam = new ch();
			endParam.h = end;
			param.b = startParam;
			param.c = endParam;
		}
		return param;
	}
}
