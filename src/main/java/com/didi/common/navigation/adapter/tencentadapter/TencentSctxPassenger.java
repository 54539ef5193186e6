/*
 * Adapts the platform-neutral passenger-side SCTX contract to Tencent's DidiSCTXRoutePassenger,
 * which the constructor builds on the Tencent MapView from the shared Map plus an API key. Most
 * overrides check that the passenger exists, convert common types through MapConverter or
 * NavConverter, and forward them. Getters fall back to defaults such as -1, 0, null or an empty
 * array when the passenger is absent. The attach-route and pass-point callbacks are wrapped in
 * anonymous adapters that turn Tencent data back into common types. getCarMarker caches one
 * wrapper per Tencent route marker, and destroy removes it from the map and drops the cache.
 */
package com.didi.common.navigation.adapter.tencentadapter;

import android.content.Context;
import android.support.annotation.Keep;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.adapter.tencentadapter.MarkerImpl;
import com.didi.common.map.adapter.tencentadapter.converter.MapConverter;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.navigation.callback.NavLogger2;
import com.didi.common.navigation.callback.passenger.RouteAttachCallback;
import com.didi.common.navigation.callback.passenger.RouteChangeCallback;
import com.didi.common.navigation.callback.passenger.RoutePassPointInfoCallback;
import com.didi.common.navigation.callback.passenger.RoutePersonalCallback;
import com.didi.common.navigation.adapter.tencentadapter.converter.NavConverter;
import com.didi.common.navigation.base.sctx.AbstractSctxPassenger;
import com.didi.common.navigation.data.RoutePassPointInfo;
import com.didi.hotpatch.Hack;
import com.didi.map.DidiSCTXRoutePassenger;
import com.didi.map.HistoryTrackConfig;
import com.didi.map.PassPointInfo;
import com.tencent.map.travel.callback.AttachRouteCallback;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Keep
public class TencentSctxPassenger extends AbstractSctxPassenger{

    private DidiSCTXRoutePassenger mSctxPassenger;
    private Map mMap;
    private MapView mMapView;
    /**
     * Caches the common Marker registered for each Tencent route marker. It is built lazily in
     * getCarMarker and dropped in destroy, so a later getCarMarker starts a fresh cache.
     */
    private HashMap<Marker, com.didi.common.map.model.Marker> mMarkerMap;

    public TencentSctxPassenger(Context ctx, Map map, String apiKey) {
        mMap = map;
        // Requires the shared Map to be backed by a Tencent MapView, otherwise this cast throws
        // ClassCastException; apiKey goes straight to the Tencent passenger.
        mMapView = (MapView) mMap.getMapView();
        mSctxPassenger = new DidiSCTXRoutePassenger(ctx, mMapView,apiKey);
        // Keeps a reference to the hotpatch Hack class; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }


    @Override
    public int getOrderRouteParseRet() {
        // Returns -1 when there is no passenger object; otherwise returns the passenger's response
        // status as is.
        return mSctxPassenger == null ? -1 : mSctxPassenger.getResponseStatus();
    }

    @Override
    public void setAutoZoomToNaviRoute(boolean zoomFlag) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setAutoZoom(zoomFlag);
        }
    }

    @Override
    public boolean isAutoZoomToNaviRoute() {
        // Answers with the passenger's route-ready state, and with true when there is no passenger
        // object.
        return mSctxPassenger != null ? mSctxPassenger.isRouteReady() : true;
    }

    @Override
    public void destroy() {

        if (mSctxPassenger != null) {
            // The car marker is removed before destroy2 because getCarMarker reads the marker
            // through the passenger. The first call also fills the cache, so the second call
            // returns the same wrapper as long as the route marker is the same instance.
            if(getCarMarker() != null && mMap != null) {
                mMap.remove(getCarMarker());
            }
            mSctxPassenger.destroy2();
            // The cache is cleared and nulled, but mSctxPassenger is kept, so methods called after
            // destroy still forward to the destroyed passenger.
            if (mMarkerMap != null) {
                mMarkerMap.clear();
                mMarkerMap = null;
            }
        }

    }


    @Override
    public void setAttachRouteCallback(RouteAttachCallback callback) {
        if (mSctxPassenger != null) {
            // This callback is adapted here rather than in NavConverter. The anonymous class
            // converts the Tencent segment LatLng to the common type on every update.
            mSctxPassenger.setAttachRouteCallback(new AttachRouteCallback() {
                {
                    // Like the constructor's block, this initializer references Hack but never
                    // executes, since Boolean.FALSE unboxes to false.
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {
                        }
                    }
                }

                @Override
                public void onUpdateAttachPoint(float progress, LatLng segment, boolean onRoute) {
                    // A null callback is accepted and simply drops updates; progress and onRoute
                    // pass through unchanged.
                    if(callback != null) {
                        callback.onUpdateAttachPoint(progress, MapConverter.toCommonLatLng(segment), onRoute);
                    }
                }
            });
        }
    }



    @Override
    public void setRoutePersonalCallback(RoutePersonalCallback callbackUi) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setRouteMsgCallback(NavConverter.convertRoutePersonalCallback(callbackUi));
        }

    }

    @Override
    public void setDebugUrls(boolean productMode) {
        if (mSctxPassenger != null) {
            //TODO 未实现
        }

    }

    @Override
    public void setPsgBizType(int bizType) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setPsgBizType(bizType);
        }

    }

    @Override
    public void setClientVersion(String verison) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setDidiVersion(verison);
        }
    }

    @Override
    public void setTrafficDownloaderEnabled(boolean newValue) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setTrafficEnabled(newValue);
        }
    }

    @Override
    public void setEraseHistoryTrack(boolean newValue) {
        // Writes a static field of HistoryTrackConfig, so the setting is shared across the process
        // and is applied even when mSctxPassenger is null.
        HistoryTrackConfig.eraseHistoryTrack = newValue;
    }

    @Override
    public void setZoomPoints(List<com.didi.common.map.model.LatLng> latLngs) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setZoomPoints(MapConverter.toTencentLatLngList(latLngs));
        }
    }

    @Override
    public void setZoomPointsElements(List<com.didi.common.map.model.LatLng> latLngs, List<MapElement> mapElements) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setZoomPointsElements(MapConverter.toTencentLatLngList(latLngs), MapConverter.toTencentMapElements(mapElements));
        }
    }

    @Override
    public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> latLngs) {
        if (mSctxPassenger != null) {
            // Without elements the passenger's zoomToPoints is used; the overload below calls
            // zoomToNaviRoute2 with converted elements instead.
            mSctxPassenger.zoomToPoints(MapConverter.toTencentLatLngList(latLngs));

        }
    }

    @Override
    public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> latLngs, List<MapElement> mapElements) {
        if (mSctxPassenger != null) {
            mSctxPassenger.zoomToNaviRoute2(MapConverter.toTencentLatLngList(latLngs), MapConverter.toTencentMapElements(mapElements));

        }
    }

    @Override
    public void setNavLogger(NavLogger2 logger) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setLogger(NavConverter.convertNavLogger(logger));
        }
    }

    @Override
    public void zoomToNaviRoute() {
        if (mSctxPassenger != null) {
            mSctxPassenger.zoomToRoute();
        }
    }

    @Override
    public com.didi.common.map.model.Marker getCarMarker() {
        // Returns null until the passenger has a route marker; this check also keeps a null key
        // out of the cache.
        if (mSctxPassenger == null || mMapView == null || mSctxPassenger.getRouteMarker() == null) {
            return null;
        }
        Marker marker = mSctxPassenger.getRouteMarker();
        if (marker != null) {
            if (mMarkerMap == null) {
                mMarkerMap = new HashMap<>();
            }
            com.didi.common.map.model.Marker currentMarker = mMarkerMap.get(marker);
            if (currentMarker == null) {

                MarkerImpl markerImpl = new MarkerImpl(marker, marker.getOptions(), mMapView.getMap());
                // Clears the map's element group stored under CAR_SLIDING_MARKER_TAG before adding
                // the new wrapper under the same tag. This runs only on a cache miss, that is,
                // when a new route marker instance appears.
                mMap.removeElementGroupByTag("CAR_SLIDING_MARKER_TAG");
                currentMarker = mMap.addMarker("CAR_SLIDING_MARKER_TAG", markerImpl, MapConverter.toCommonMarkerOptions(marker.getOptions(), mMapView.getContext()));
                // The entry is keyed by the Tencent marker, so the next call with the same route
                // marker skips both the removal and the add.
                mMarkerMap.put(marker, currentMarker);
            }

            return currentMarker;
        }

        return null;
    }

    @Override
    public int getLeftDistance() {
        // Without a passenger, distance and ETA both come back as 0.
        return mSctxPassenger == null ? 0 : mSctxPassenger.getDistance();
    }

    @Override
    public int getLeftEta() {
        return mSctxPassenger == null ? 0 : mSctxPassenger.getEta();
    }

    @Override
    public void setCarAnimateDuration(int duration) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setMarkerZIndex(duration);
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setCarIcon(MapConverter.toTencentBitmapDescriptor(bitmap));
        }
    }

    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        if (mSctxPassenger != null) {
            // The margins are forwarded as the passenger's map padding in left, right, top, bottom
            // order.
            mSctxPassenger.setMapPadding(left, right, top, bottom);
        }
    }

    @Override
    public void setRoutePassPointInfoCallback(RoutePassPointInfoCallback callback) {
        if (mSctxPassenger != null) {
            // Built here instead of through NavConverter: the anonymous adapter copies each
            // Tencent PassPointInfo into a common RoutePassPointInfo.
            mSctxPassenger.setPassPointInfoCallback(new DidiSCTXRoutePassenger.DidiSctxRoutePassPointInfoCallback() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {
                        }
                    }
                }

                @Override
                public void onPassPointInfoUpdate(List<PassPointInfo> passPointInfoList) {
                    // The list is created before any checks, so the callback always receives a
                    // non-null list, which is empty when the input is null or empty.
                    List<RoutePassPointInfo> routeInfoList = new ArrayList<>();
                    if (passPointInfoList != null && passPointInfoList.size() > 0) {
                        for (PassPointInfo info : passPointInfoList) {
                            // Null entries are skipped, so an input of three entries with one null
                            // yields a list of two, with the order of the rest kept.
                            if (info != null) {
                                RoutePassPointInfo routeInfo = new RoutePassPointInfo();
                                // Copies the id, position, remaining distance and remaining ETA;
                                // the position is set as getPosition returns it, without
                                // conversion.
                                routeInfo.setPointId(info.getPointId());
                                routeInfo.setPosition(info.getPosition());
                                routeInfo.setRemainDistance(info.getRemainDistance());
                                routeInfo.setRemainEta(info.getRemainEta());
                                routeInfoList.add(routeInfo);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onPassPointInfoUpdate(routeInfoList);
                    }
                }
            });
        }
    }

    @Override
    public void setRouteChangeCallback(RouteChangeCallback callback) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setRouteChangeCallback(NavConverter.convertRouteChangeCallback(callback));
        }
    }

    @Override
    public void setOrderRouteResponse(byte[] response, boolean isSimplifyType) {
        if (mSctxPassenger != null) {
            // This class neither reads nor copies the bytes; they go straight to the passenger
            // along with the flag.
            mSctxPassenger.setOrderRouteResponse(response, isSimplifyType);
        }
    }

    @Override
    public void setOrderRouteResponse(byte[] response) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setOrderRouteResponse(response);
        }
    }

    @Override
    public byte[] getOrderRouteRequest() {
        // Returns an empty array rather than null when there is no passenger; otherwise returns
        // the result of getOrderRouteRequest2 as is.
        return mSctxPassenger == null ? new byte[0] : mSctxPassenger.getOrderRouteRequest2();
    }

    @Override
    public boolean isShown() {
        return mSctxPassenger == null ? false : mSctxPassenger.isShown();
    }

    @Override
    public void show() {
        if (mSctxPassenger != null) {
            mSctxPassenger.show();
        }
    }

    @Override
    public void hide() {
        if (mSctxPassenger != null) {
            mSctxPassenger.hide();
        }
    }

    @Override
    public void setOrderProperty(String oid,
                                 int bubbleid,
                                 int appmode,
                                 com.didi.common.map.model.LatLng driver,
                                 com.didi.common.map.model.LatLng api,
                                 com.didi.common.map.model.LatLng destination,
                                 String dname,
                                 long offsetTime) {
        if (mSctxPassenger != null) {
            // The three positions are converted to Tencent LatLng; the other order fields pass
            // through unchanged.
            mSctxPassenger.setOrderProperty(oid, bubbleid, appmode, MapConverter.toTencentLatLng(driver), MapConverter.toTencentLatLng(api), MapConverter.toTencentLatLng(destination), dname, offsetTime);
        }
    }

    @Override
    public void setOrderProperty(String oid,
                                 int bubbleid,
                                 int appmode,
                                 com.didi.common.map.model.LatLng driver,
                                 com.didi.common.map.model.LatLng api,
                                 com.didi.common.map.model.LatLng destination,
                                 String dname,
                                 long offsetTime,
                                 String testMode) {

        if (mSctxPassenger != null) {
            // The testMode overload forwards through setOrderPropertyEx2 with the same conversions
            // plus testMode.
            mSctxPassenger.setOrderPropertyEx2(oid, bubbleid, appmode, MapConverter.toTencentLatLng(driver), MapConverter.toTencentLatLng(api), MapConverter.toTencentLatLng(destination), dname, offsetTime, testMode);
        }
    }

    @Override
    public com.didi.common.map.model.LatLng getCurrentDriverPosition() {
        // Returns null when there is no passenger; otherwise the driver position is converted to
        // the common LatLng.
        return mSctxPassenger == null ? null : MapConverter.toCommonLatLng(mSctxPassenger.getDriverPosition());
    }

    @Override
    public int getOrderStage() {
        // Stage 0 is also what comes back when there is no passenger, as is route id 0 below.
        return mSctxPassenger == null ? 0 : mSctxPassenger.getScene();
    }

    @Override
    public long getCurrentRouteId() {
        return mSctxPassenger == null ? 0 : mSctxPassenger.getCurrentRouteId();
    }
}
