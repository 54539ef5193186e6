/*
 * Adapts the passenger-side NavigationView contract to a DidiSCTXRoutePassenger drawn on a Google
 * map. The constructor creates the route passenger only when the map view's tag is a GoogleMap,
 * and it also fetches a marker map stored under a keyed view tag. Most methods check for the
 * passenger and otherwise do nothing, or return 0, null, false or an empty array, so a failed
 * construction leaves an inert adapter. Passenger callbacks are wrapped so that Google LatLng
 * values reach callers as wrapper LatLng values. The car marker is created lazily in getCarMarker,
 * cached in the marker map under its Google marker, and removed again in destroy.
 */
package com.didi.common.navigation.adapter.googleadapter;

import android.content.Context;
import android.support.annotation.Keep;

import com.didi.common.map.Map;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.adapter.googlemapadapter.MarkerDelegate;
import com.didi.common.map.adapter.googlemapadapter.converter.GoogleMapConverter;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.passenger.AttachRouteCallback;
import com.didi.common.navigation.callback.passenger.RouteChangeCallback;
import com.didi.common.navigation.callback.passenger.RoutePassPointCallback;
import com.didi.common.navigation.callback.passenger.RoutePersonalCallback;
import com.didi.common.navigation.adapter.googleadapter.converter.GoogleNaviConverter;
import com.didi.common.navigation.view.base.NavigationView;
import com.didi.map.google.AttachPointListener;
import com.didi.map.google.DidiSCTXRoutePassenger;
import com.didi.map.google.proto.RoutePersonalListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class GoogleSctxPassenger extends NavigationView {
    /**
     * Null unless the constructor found a GoogleMap tag; the guarded methods test it before every
     * call.
     */
    private DidiSCTXRoutePassenger mSctxPassenger = null;
    private Map mMap;
    private GoogleMap mGoogleMap;
    /**
     * Icon for the wrapper car marker, set by setCarMarkerBitmap; while it is null, getCarMarker
     * returns null.
     */
    private BitmapDescriptor mCommonBitmap;
    /**
     * Maps each Google driver marker to its wrapper Marker. It is the same instance the view holds
     * under a keyed tag, and destroy clears it and then drops it.
     */
    public ConcurrentHashMap<Marker, com.didi.common.map.model.Marker> mMarkerMap;

    public GoogleSctxPassenger(Context context, Map didiMap, String skey) {

        mMap = didiMap;

        // An exception from either tag read is printed and swallowed, so any field not yet
        // assigned stays null.
        try {
            if (null != mMap.getView()) {

                Object tag = mMap.getView().getTag();
                // Only a GoogleMap tag creates the passenger; any other tag leaves it null, and
                // the adapter then does nothing.
                if (tag != null && tag instanceof GoogleMap) {
                    mGoogleMap = (GoogleMap) tag;
                    mSctxPassenger = new DidiSCTXRoutePassenger(context, (GoogleMap) tag, skey);
                }

                // The marker map is read from a keyed view tag whether or not the passenger was
                // created.
                mMarkerMap = (ConcurrentHashMap<Marker, com.didi.common.map.model.Marker>) mMap.getView().getTag(117440512);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setAttachRouteCallback(final AttachRouteCallback callback) {
        if (mSctxPassenger != null) {
            // Converts the Google attach point to a wrapper LatLng; the float and boolean pass
            // through unchanged, and events are dropped when the callback is null.
            mSctxPassenger.setAttachPointListener(new AttachPointListener() {
                @Override
                public void onUpdateAttachPoint(float v, LatLng latLng, boolean b) {
                    if (callback != null) {
                        callback.onAttachPoint(v, GoogleMapConverter.toDidiLatLng(latLng), b);
                    }
                }
            });
        }
    }

    @Override
    public void setRoutePassPointInfoCallback(RoutePassPointCallback routePassPointCallback) {

    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor carMarkerBitmap) {
        if (mSctxPassenger != null) {
            // The bitmap is stored only when the passenger exists, so without a passenger
            // getCarMarker still returns null.
            mCommonBitmap = carMarkerBitmap;
            mSctxPassenger.setDriverIcon(GoogleMapConverter.getGoogleBitmapDescriptor(carMarkerBitmap));
        }
    }

    @Override
    public void setCarAnimateDuration(int duration) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setRouteWidth(duration);
        }
    }

    @Override
    public void setRouteChangeCallback(final RouteChangeCallback callback) {
        if (mSctxPassenger != null) {
            // Each of the three Google points is converted to a wrapper LatLng before the callback
            // runs; events are dropped when the callback is null.
            mSctxPassenger.setRouteChangeCallback(new DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback() {
                @Override
                public void onRouteComing(LatLng latLng, LatLng latLng1, LatLng latLng2) {
                    if (callback != null) {
                        callback.onRouteComing(GoogleMapConverter.toDidiLatLng(latLng), GoogleMapConverter.toDidiLatLng(latLng1), GoogleMapConverter.toDidiLatLng(latLng2));
                    }
                }
            });
        }
    }

    @Override
    public void setOrderProperty(String orderId, int psgId, int nOrderStage, com.didi.common.map.model.LatLng startLoc, com.didi.common.map.model.LatLng toLoc, com.didi.common.map.model.LatLng endLoc, String orderOption, long startTime) {
        if (mSctxPassenger != null) {
            // Only the three locations are converted to Google LatLng; the other arguments are
            // forwarded unchanged.
            mSctxPassenger.setOrderInfo(orderId, psgId, nOrderStage, GoogleMapConverter.toGoogleLatLng(startLoc), GoogleMapConverter.toGoogleLatLng(toLoc), GoogleMapConverter.toGoogleLatLng(endLoc), orderOption, startTime);

        }
    }

    @Override
    public void setOrderProperty(String orderId, int psgId, int nOrderStage, com.didi.common.map.model.LatLng startLoc, com.didi.common.map.model.LatLng toLoc, com.didi.common.map.model.LatLng endLoc, String orderOption, long startTime, String packInfo, String driverId) {

    }

    @Override
    public void show() {
        if (mSctxPassenger != null) {
            // Showing starts the passenger, whereas hide only hides the route.
            mSctxPassenger.start();
        }
    }

    @Override
    public void hide() {
        if (mSctxPassenger != null) {
            mSctxPassenger.hideRoute();
        }
    }

    @Override
    public boolean isShown() {
        // Reports false when there is no passenger.
        return mSctxPassenger == null ? false : mSctxPassenger.isActive();
    }

    @Override
    public byte[] getOrderRouteRequest() {
        // Returns an empty array, never null, when there is no passenger, so a caller can test its
        // length.
        return mSctxPassenger == null ? new byte[0] : mSctxPassenger.buildOrderRouteRequest();
    }

    @Override
    public void setOrderRouteResponse(byte[] bytes) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setOrderRouteResponse(bytes);
        }
    }

    @Override
    public long getCurrentRouteId() {
        // Returns 0 when there is no passenger.
        return mSctxPassenger == null ? 0 : mSctxPassenger.getCurrentRouteId();
    }

    @Override
    public int getOrderStage() {
        // The order stage is read from the passenger's scene; 0 when there is no passenger.
        return mSctxPassenger == null ? 0 : mSctxPassenger.getScene();
    }

    @Override
    public com.didi.common.map.model.LatLng getCurrentDriverPosition() {
        // Null when there is no passenger; otherwise the driver position is converted to a wrapper
        // LatLng.
        return mSctxPassenger == null ? null : GoogleMapConverter.toDidiLatLng(mSctxPassenger.getDriverLatLng());
    }

    @Override
    public void destroy() {
        if (mSctxPassenger != null) {
            // getCarMarker looks up the wrapper marker, creating and caching it first if it is
            // missing, so that it can be removed from mMap before the passenger is reset.
            if (getCarMarker() != null && mMap != null) {
                mMap.removeMarker(getCarMarker());
            }

            mSctxPassenger.reset();
            // Clearing also empties the instance the view holds, since it is the same object; once
            // the field is null, getCarMarker returns null.
            if (mMarkerMap != null) {
                mMarkerMap.clear();
                mMarkerMap = null;
            }
        }
    }

    @Override
    public int getLeftEta() {
        // Returns 0 when there is no passenger; getLeftDistance does the same.
        return mSctxPassenger == null ? 0 : mSctxPassenger.getEta();
    }

    @Override
    public int getLeftDistance() {
        return mSctxPassenger == null ? 0 : mSctxPassenger.getDistance();
    }

    @Override
    public com.didi.common.map.model.Marker getCarMarker() {
        if (mSctxPassenger != null) {
            // Returns null unless the passenger, the bitmap, the marker map and the Google driver
            // marker all exist.
            if (mCommonBitmap != null) {
                Marker driverMarker = mSctxPassenger.getDriverMarker();
                if (mMarkerMap != null && driverMarker != null) {
                    // The cache is keyed by the Google marker, so repeated calls for the same
                    // driver marker return the same wrapper.
                    com.didi.common.map.model.Marker marker = mMarkerMap.get(driverMarker);
                    if (marker == null) {
                        // The delegate wraps the existing Google marker, with its z-index cast to
                        // int, instead of drawing a new one.
                        MarkerDelegate markerDelegate = new MarkerDelegate(driverMarker, (int) driverMarker.getZIndex(), mGoogleMap);
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.setIcon(mCommonBitmap);
                        // A 0.5/0.5 anchor centres the icon on the driver position, and the Google
                        // marker's rotation is copied.
                        markerOptions.setAnchor(0.5f,0.5f);
                        markerOptions.setPosition(GoogleMapConverter.toDidiLatLng(driverMarker.getPosition()));
                        markerOptions.setRotation(driverMarker.getRotation());
                        // Removes any earlier marker registered under this tag, for example one
                        // built for an older Google marker, before the new one is added.
                        mMap.removeMarkerByTag("CAR_SLIDING_MARKER_TAG");
                        marker = mMap.addMarker("CAR_SLIDING_MARKER_TAG", markerDelegate, markerOptions);
                        mMarkerMap.put(driverMarker, marker);
                    }
                    return marker;
                }
            }
        }
        return null;
    }

    @Override
    public void zoomToNaviRoute() {
        if (mSctxPassenger != null) {
            mSctxPassenger.zoomToRoute();
        }
    }

    @Override
    public void setNavLogger(NavLogger mLogger) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setNavLogger(GoogleNaviConverter.toSctxLogger(mLogger));
        }
    }

    @Override
    public void setEraseHistoryTrack(boolean flag) {

    }

    @Override
    public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> elementsList, List<MapElement> ele2) {
        // Collects the positions of Marker elements only; other elements and markers without a
        // position are skipped, and a null ele2 gives an empty list.
        ArrayList<LatLng> posList = new ArrayList<>();
        if (ele2 != null) {
            for (MapElement element : ele2) {
                if (element instanceof com.didi.common.map.model.Marker) {
                    if (((com.didi.common.map.model.Marker) element).getPosition() != null) {
                        posList.add(GoogleMapConverter.toGoogleLatLng(((com.didi.common.map.model.Marker) element).getPosition()));
                    }
                }
            }
        }

        if (mSctxPassenger != null) {
            // The route points and the collected marker positions are both passed to the passenger
            // as Google LatLng lists.
            mSctxPassenger.zoomToNaviRoute2(GoogleMapConverter.toGoogleLatLngList(elementsList), posList);
        }
    }

    @Override
    public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> elenemts) {
        if (mSctxPassenger != null) {
            mSctxPassenger.zoomToRoute(GoogleMapConverter.toGoogleLatLngList(elenemts));
        }
    }

    @Override
    public void setZoomPointsElements(List<com.didi.common.map.model.LatLng> ele1, List<MapElement> ele2) {
        // Delegates to the two-list zoomToNaviRoute, so the points are applied as a zoom
        // immediately.
        zoomToNaviRoute(ele1, ele2);
    }

    @Override
    public void setZoomPoints(List<com.didi.common.map.model.LatLng> zoomPoints) {
        // Delegates to the single-list zoomToNaviRoute.
        zoomToNaviRoute(zoomPoints);
    }

    @Override
    public void setAutoZoomToNaviRoute(boolean isAutoZoom) {

    }

    @Override
    public boolean isAutoZoomToNaviRoute() {
        return false;
    }

    @Override
    public void setTrafficDownloaderEnabled(boolean isMulti) {
        if (mSctxPassenger != null) {
            // The flag switches the passenger's overlay on or off.
            mSctxPassenger.setOverlayEnabled(isMulti);
        }
    }

    @Override
    public void setRoutePersonalCallback(final RoutePersonalCallback callback) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setRoutePersonalListener(new RoutePersonalListener() {
                @Override
                public void onRoutePersonalResult(int psgBizType, String fcMessage) {
                    callback.onRoutePersonal(psgBizType, fcMessage);
                }
            });
        }
    }

    @Override
    public void setClientVersion(String clientVersion) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setDidiVersion(clientVersion);
        }
    }

    @Override
    public void setPsgBizType(int psgBizType) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setPsgBizType(psgBizType);
        }
    }

    @Override
    public void setOrderRouteResponse(byte[] response, boolean isAsync) {
        // Forwards the response together with the async flag; nothing happens when there is no
        // passenger.
        if (mSctxPassenger != null) mSctxPassenger.setOrderRouteResponse(response, isAsync);
    }

    @Override
    public void setDebugUrls(boolean enabled) {
        // The debug flag switches route refreshing on the passenger.
        if (mSctxPassenger != null) mSctxPassenger.setRouteRefreshEnabled(enabled);
    }

    @Override
    public int getOrderRouteParseRet() {
        return 0;
    }
}
