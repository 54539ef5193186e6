/*
 * Defines the contract for a navigation map view that is driven by order data. The caller sets
 * order properties and a route response, reads the route request and parse result, and queries
 * remaining distance, ETA and driver position. The view reports route changes, pass points and
 * attachment through the callback setters, and show, hide and destroy control its visibility and
 * lifetime. Methods with empty bodies are optional hooks that do nothing unless a subclass
 * overrides them. The abstract methods must be implemented.
 */
package com.didi.common.navigation.view.base;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.route.AttachRouteCallback;
import com.didi.common.navigation.callback.route.RoutePersonalCallback;
import com.didi.common.navigation.callback.route.RouteChangeCallback;
import com.didi.common.navigation.callback.route.RoutePassPointCallback;

import java.util.List;

public abstract class NavigationView {
    /**
     * Optional hook; the base implementation ignores the value.
     */
    public void setClientVersion(String version) {
    }
	
    public void setRoutePersonalCallback(RoutePersonalCallback callback) {
    }
    
    public void setTrafficDownloaderEnabled(boolean isEnabled) {
    }

    public void setEraseHistoryTrack(boolean erase) {
    }
    
    /**
     * Both zoom-point setters and both zoomToNaviRoute overloads that take arguments are no-ops
     * here. Only the no-argument zoomToNaviRoute is abstract.
     */
    public void setZoomPoints(List<LatLng> zoomPointList) {
    }
    
    public void setZoomPointsElements(List<LatLng> zoomPointList, List<MapElement> elementsList) {
    }
    
    public void zoomToNaviRoute(List<LatLng> zoomPointList) {
    }
    
    public void zoomToNaviRoute(List<LatLng> zoomPointList, List<MapElement> elementsList) {
    }
    
    public abstract void setDebugUrls(boolean isDebugUrls);
    
	public abstract void setAutoZoomToNaviRoute(boolean isAuto);
	
	public abstract boolean isAutoZoomToNaviRoute();

	public abstract void setCarAnimateDuration(int carAnimateDuration);
	
	public abstract void setPsgBizType(int psgBizType);

	/**
	 * Shorter overload without phone and language. Implementations decide how it relates to the
	 * longer overload.
	 */
	public abstract void setOrderProperty(String orderId, int bizType, int stage,
                                          LatLng pickUpPosition, LatLng destPosition,
                                          LatLng carPosition, String uid, long phoneNum);

	public abstract void setOrderProperty(String orderId, int bizType, int stage,
                                          LatLng pickUpPosition, LatLng destPosition,
                                          LatLng carPosition, String uid, long phoneNum, String phone, String lang);

	public abstract void setOrderRouteResponse(byte[] route);
	
	/**
	 * Overload that says whether the route bytes are encrypted; the single-argument form leaves
	 * that choice to the implementation.
	 */
	public abstract void setOrderRouteResponse(byte[] route, boolean encryptResponse);
	
	/**
	 * Returns the raw bytes of a route request for the caller to send. The reply is passed back
	 * through setOrderRouteResponse.
	 */
	public abstract byte[] getOrderRouteRequest();
	
	/**
	 * Result code of parsing the last route response; the meaning of its values is set by
	 * implementations.
	 */
	public abstract int getOrderRouteParseRet();
	
	/**
	 * getter
	 */
	public abstract int getOrderStage();
	
	public abstract void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor);
	
	/**
	 * getter
	 */
    public abstract int getLeftDistance();
    
    /**
     * getter
     */
	public abstract int getLeftEta();
	
	/**
	 * The logger given here is the one a Google-backed implementation can wrap with
	 * GoogleNaviConverter.toRouteListener.
	 */
	public abstract void setNavLogger(NavLogger logger);
	
	public abstract long getCurrentRouteId();
	
	/**
	 * Margins are given in the order bottom, top, left, right, which differs from the usual left,
	 * top, right, bottom.
	 */
	public abstract void setNavigationLineMargin(int bottomMargin, int topMargin, int leftMargin, int rightMargin);
	
	/**
	 * getter: 当前Driver位置
	 */
	public abstract LatLng getCurrentDriverPosition();
	
	public abstract void setRouteChangeCallback(RouteChangeCallback routeChangeCallback);

	public abstract void setRoutePassPointInfoCallback(RoutePassPointCallback routePassPointCallback);
	
	public abstract void setAttachRouteCallback(AttachRouteCallback attachRouteCallback);
	
	/**
	 * show, hide and isShown control visibility only; destroy releases resources, and the view
	 * should not be used after it.
	 */
	public abstract void show();
	
	/**
	 * 清理资源
	 */
	public abstract void destroy();
	
	public abstract boolean isShown();
	
	public abstract void hide();
	
	public abstract void zoomToNaviRoute();

	public abstract Marker getCarMarker();
	
    /** 生命周期 -start ---------------------------------------------------------------------------------------- */
	public void onResume() {
	    
	}
	
	/**
	 * Lifecycle hooks that do nothing by default; subclasses override them to follow the host
	 * screen's lifecycle.
	 */
	public void onPause() {
		
	}
    /** 生命周期 -end ---------------------------------------------------------------------------------------- */
    
    /** 后台 -start ---------------------------------------------------------------------------------------- */
    public void setOnPause(boolean isPause) {
    }
    /** 后台 -end ---------------------------------------------------------------------------------------- */
}
