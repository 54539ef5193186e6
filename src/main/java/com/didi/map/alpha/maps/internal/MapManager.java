/*
 * Connects a public map API to one MapOverlayView and its MapEngine. moveCamera and animateCamera
 * route each CameraUpdate by its type code to a private helper. Each helper either sets engine
 * state directly or sends a CameraUpdateMessage of type 10000, which the engine animates; camera
 * messages are applied in mapTransformListener and read live camera values through cameraCallback.
 * Fit requests compute a level and center in a fixed world pixel space through toWorldPoint and
 * toGeoPoint. If the view has no size yet, the request is parked in fields of the view and
 * replayed by a SurfaceChangeHandler once a size arrives. mapView is shared by every method and
 * set to null by release, after which only methods that check it for null can still be called.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hawaii.log.HWLog;
import com.didi.map.alpha.adapt.LineElement;
import com.didi.map.alpha.adapt.MapElement;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.adapt.ShapeData;
import com.didi.map.alpha.adapt.ShapeElement;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.constant.MapConstant;
import com.didi.map.core.MapEngine;
import com.didi.map.core.base.FitOverlay;
import com.didi.map.core.base.MapReadyListener;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.impl.MessageDispatcher;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.element.MapLine;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.ElementKey;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MapAllGestureListener;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.MapItem;
import com.didi.map.outer.model.VisibleRegion;
import com.didi.map.tile.CallbackAdapter;
import com.didi.map.tile.CameraUpdateMessage;
import com.didi.map.tile.MapMessage;
import com.didi.map.tile.MapOverlayView;
import com.didi.util.NavLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MapManager extends IMapControlDelegate implements IProjectionDelegate, IMapStateDelegate, IMapLifecycleDelegate {
    /**
     * The one view that holds the engine; all camera, projection and listener calls go through it.
     * The constructor creates it and release sets it back to null.
     */
    private MapOverlayView mapView = null;
    /**
     * Read by applyPackageConfig while the constructor runs; release clears it.
     */
    private Context context = null;

    // result handed over by the fit callback in calculateZoomToSpanLevel
    private CameraPosition cameraPositionResult;

    private final GeoPoint naviStartPoint = null;
    private final GeoPoint naviEndPoint = null;

    /**
     * Last padding given to setMapPaddingAndRefresh and returned by the getters; setMapViewPadding
     * sends padding to the engine without updating these fields.
     */
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;


    /**
     * Read once when the class loads; it only gates the BestView debug logging in
     * calcNaviZoomAtTop.
     */
    public static final boolean BEST_VIEW_DEBUG = ApolloHawaii.isBestViewDebug();

    /**
     * When false, setMapBitmapData sends null to the engine instead of the caller's bytes.
     */
    private boolean mapBitmapEnabled = true;

    
    /**
     * Two preallocated handlers for fitBounds and fitBoundsWithPadding requests made before the
     * view has a size. The one built with false applies the fit directly, and the one built with
     * true sends an animated camera message. Each request registers one of them on the view.
     */
    private final SurfaceChangeHandler noBitmapSurfaceHandler = new SurfaceChangeHandler(false);
    private final SurfaceChangeHandler bitmapSurfaceHandler = new SurfaceChangeHandler(true);


    /**
     * Registered on the view through setOnSurfaceChangedListener, and called when the view's
     * surface size changes.
     */
    public interface OnSurfaceChangedListener {
        void onSurfaceChanged();
    }
    
    /**
     * Replays a fit request that fitBounds or fitBoundsWithPadding parked in the view's
     * targetLatLng, pendingLatLng, lastX, lastY, pressX, pressY and cancelableCallback fields,
     * once the view reports a non-zero width and height.
     */
    private class SurfaceChangeHandler implements OnSurfaceChangedListener {
        private boolean animated = false;
        
        public SurfaceChangeHandler(boolean animated) {
            this.animated = animated;
        }
        @Override public void onSurfaceChanged() {
            // A size change that still reports zero is ignored, and the listener stays registered
            // until a real size arrives.
            if (mapView.viewWidth != 0 && mapView.viewHeight != 0) {
                // The listener is removed before any work, so each parked request is replayed at
                // most once.
                mapView.setOnSurfaceChangedListener(null);
                // Both corners must be present; otherwise there is nothing to fit, and the
                // listener has already been removed above.
                if (mapView.targetLatLng != null && mapView.pendingLatLng != null) {
                    final GeoPoint targetGeo = new GeoPoint();
                    float level = 0.0f;
                    // lastX, lastY, pressX and pressY hold left, right, top and bottom padding, in
                    // the order calcNaviLevelAt takes them. When all four are zero the call passes
                    // explicit zeros, which gives the same result as the other branch.
                    if( 0 == mapView.lastX && 0 == mapView.lastY
                            && 0 == mapView.pressX && 0 == mapView.pressY ) {
                        level = calcNaviLevelAt(0, 0, 0, 0, mapView.targetLatLng, mapView.pendingLatLng, targetGeo);
                    } else {
                        level = calcNaviLevelAt(mapView.lastX, mapView.lastY,
                                mapView.pressX, mapView.pressY,
                                mapView.targetLatLng, mapView.pendingLatLng, targetGeo);
                    }

                    // The callback is read into a local before the parked fields are cleared
                    // below, because the message keeps using it after the clear.
                    final DidiMap.CancelableCallback cb = mapView.cancelableCallback;
                    final int latTarget = targetGeo.getLatitudeE6();
                    final int lngTarget = targetGeo.getLongitudeE6();
                    // The animated path sends one message that resets rotation and skew and sets
                    // center and level. The other path sets rotation, skew and center directly,
                    // then uses zoomMapTo to turn the level into a scale factor.
                    if( animated ) {
                        final CameraUpdateMessage message = new CameraUpdateMessage(10000);
                        message.setRotate(0.0F);
                        message.setSkew(0.0F);
                        message.setCenterE6(latTarget, lngTarget);
                        message.setZoom(level);
                        message.setCameraStateProvider(cameraCallback);
                        message.setCallback(cb);
                        mapView.getMap().sendMessage(message);
                    } else {
                        mapView.getMap().setRotate(0.0F);
                        mapView.getMap().setSkew(0.0F);
                        mapView.getMap().setCenter(latTarget, lngTarget);
                        zoomMapTo(level, false, 0, null);
                    }
                    // All parked state is cleared, so a later size change does not replay the same
                    // fit.
                    mapView.targetLatLng = null;
                    mapView.pendingLatLng = null;
                    mapView.lastX = 0;
                    mapView.lastY = 0;
                    mapView.pressX = 0;
                    mapView.pressY = 0;
                    mapView.cancelableCallback = null;
                }
            }
        }
    }
    /**
     * Applies camera update messages that come back from the engine. Order matters: a scroll point
     * is applied as a shift relative to the view center before the zoom, center, rotate and skew
     * changes, and as the equal and opposite shift after them. Those changes therefore take the
     * scroll point as their reference.
     */
    private MessageDispatcher.MessageListener mapTransformListener = new MessageDispatcher.MessageListener() {

        @Override
        public void onMessage(MapMessage message) {
            // 10000: camera update message type
            if (message.type == 10000
                    && message instanceof CameraUpdateMessage) {
                CameraUpdateMessage m = (CameraUpdateMessage) message;
                if (m.hasScroll()) {
                    int x = m.getScrollX();
                    int y = m.getScrollY();
                    // For a 1080x1920 view and scroll point (200, 400), this call shifts by (340,
                    // 560), and the matching call at the end shifts by (-340, -560).
                    mapView.getMap().scrollBy( mapView.viewWidth / 2 - x, mapView.viewHeight / 2 - y);
                }
                if (m.hasTarget()) {
                    int x = m.getTargetX();
                    int y = m.getTargetY();
                    // Target offsets go to scrollBy unchanged, unlike the scroll point, which is
                    // taken relative to the view center.
                    mapView.getMap().scrollBy(x, y);
                }
                if (m.hasZoomDelta()) {
                    float delta = m.getZoomDelta();
                    // The zoom delta is passed to setScale as it is; the engine decides what it
                    // means.
                    mapView.getMap().setScale((double) delta);
                }
                if (m.hasLatLng()) {
                    int lat = m.getLatE6();
                    int lng = m.getLngE6();

                    // Logs a warning when the latitude magnitude is below 50 or the longitude
                    // magnitude is at most 50 in E6 units, that is, within 0.00005 degrees of
                    // zero. The center is still applied afterwards.
                    if (((50>Math.abs(lat)) || (50>=Math.abs(lng)))){
                        HWLog.warn(1, "BestViewBug", "lat=" + lat + ", lng=" + lng);
                    }
                    mapView.getMap().setCenter(lat,lng);
                    // In navi center mode, the same point is also stored as the view's navi
                    // center, which cameraCallback.getNaviCenter reports later.
                    if (m.isNaviCenterMode() ){
                        mapView.setNaviCenterE6(lat, lng);
                    }
                }
                if (m.hasRotate()) {
                    float rotate = m.getRotate();
                    mapView.getMap().setRotate(rotate);
                }
                if (m.hasSkew()) {
                    float skew = m.getSkew();
                    mapView.getMap().setSkew(skew);
                }
                if (m.hasScroll()) {
                    int x = m.getScrollX();
                    int y = m.getScrollY();
                    mapView.getMap().scrollBy(x - mapView.viewWidth / 2, y - mapView.viewHeight/ 2);
                }

            }

        }

    };

    /**
     * Gives queued CameraUpdateMessages read access to the live camera. Each getter returns 0 or
     * null once mapView has been released, so a message still pending after release does not reach
     * a null view.
     */
    private CameraUpdateMessage.CameraStateProvider cameraCallback = new CameraUpdateMessage.CameraStateProvider() {

        @Override
        public float getCurrentZoom() {
            // Reports the fractional level from getZoomLevel, not the engine's integer level.
            return mapView == null ? 0.0F : MapManager.this.getZoomLevel();
        }
        
        @Override
        public int getZoomLevelInt() {
            if( mapView == null ) {
                return 0;
            }
            // Returns ZoomUtils.toZoomLevel of the engine's maximum zoom, not the current level.
            return ZoomUtils.toZoomLevel(mapView.getMap().getMaxZoom());
        }
        
        @Override
        public GeoPoint getCenterPoint() {
            return mapView == null ? null : mapView.getMap().getCenter();
        }

        @Override
        public void postRunnable(Runnable runnable) {
            // Work is posted to the view's handler2 with a fixed 100 ms delay. It is dropped
            // without notice when the runnable, the view or the handler is missing.
            if (null != runnable && null != mapView && null != mapView.handler2) {
                mapView.handler2.postDelayed(runnable, 100L);
            }
        }
    
        @Override
        public float getMapScale() {
            return mapView == null ? 0.0F : mapView.getMap().getMapScale();
        }
        
        @Override
        public GeoPoint getNaviCenter() {
            return mapView == null ? null : mapView.getNaviCenter();
        }
    
        @Override
        public float getRotate() {
            return mapView == null ? 0.0F : mapView.getMap().getRotate();
        }
    
        @Override
        public float getSkew() {
            return mapView == null ? 0.0F : mapView.getMap().getSkew();
        }
    
    };

    /**
     * Order matters: the view is created and set up before this delegate and the two listeners are
     * attached to its engine. The shared bitmap cache is created only if no earlier instance made
     * one.
     */
    public MapManager(ViewGroup container, Context context) {
        this.context = context;

        // applyPackageConfig checks this.context, so the field has to be assigned before the call.
        applyPackageConfig(context);
        if (mapView == null) {
            mapView = new MapOverlayView(this.context);
            mapView.setup(this.context);
        }
        // The cache lives in a static field shared by every MapManager. release empties it but
        // leaves the instance in place, so later instances reuse it.
        if( MapUtil.bimMapCach == null ) {
            MapUtil.bimMapCach = new BitmapCache(10);
        }

        mapView.setDelegate(this);
        mapView.getMap().addMessageListener(mapTransformListener);
        mapView.getMap().addReadyListener(mapLoadedListener);
    }

    /**
     * Turns MapConstant off when the host application's package name equals one of two fixed
     * values; any other package leaves MapConstant unchanged.
     */
    private void applyPackageConfig(Context context) {
        if (this.context != null) {
            String packageName = context.getPackageName();
            if (packageName.equals("com.sdu.didi.psnger") || packageName.equals("com.didi.es.psngr")) {
                MapConstant.setEnabled(false);
            }
        }
    }

    public int getPaddingLeft() {
        return this.paddingLeft;
    }

    public int getPaddingTop() {
        return this.paddingTop;
    }

    public int getPaddingRight() {
        return this.paddingRight;
    }

    public int getPaddingBottom() {
        return this.paddingBottom;
    }

    /**
     * Only registers the handler and bitmap config on the view. The snapshot is delivered later
     * through the handler, not returned here.
     */
    @Override
    void getScreenShot(Handler uiHandler, Bitmap.Config config) {
        mapView.setSnapshotTarget(uiHandler, config);
    }
    
    /**
     * Applies a CameraUpdate at once, with no animation, duration or callback. A null update or
     * null params is ignored, and so is any type code outside 0 to 13.
     */
    @Override
    public void moveCamera(CameraUpdate update) {
        if (null == update) {
            return;
        }
        CameraUpdateParams params = update.getParams();
        if (null == params) {
            return;
        }

        // Type codes map one to one onto the helpers below. animateCamera uses the same table, so
        // a new type has to be added to both switches.
        switch (params.type) {
            case 0:
                zoomInMap(false, 0, null);
                break;
            case 1:
                zoomOutMap(false, 0, null);
                break;
            case 2:
                scrollMapBy(params.scrollX, params.scrollY, false, 0, null);
                break;
            case 3:
                zoomMapTo(params.zoomLevel, false, 0, null);
                break;
            case 4:
                // Type 4 hands zoomDelta to rotateMapBy, which applies it as a change of scale.
                rotateMapBy(params.zoomDelta, false, 0, null);
                break;
            case 5:
                // Type 5 needs pivot to be set, because its x and y are read without a null check.
                scaleMapBy(params.scaleFactor, params.pivot.x, params.pivot.y, false, 0, null);
                break;
            case 6:
                moveCameraToPosition(params.cameraPosition, false, 0, null);
                break;
            case 7:
                // Type 7 reads latLngTarget and type 8 reads latLngCenter without null checks, so
                // those fields must be set for those types.
                moveToLatLng(params.latLngTarget.latitude, params.latLngTarget.longitude, false, 0, null,
                        params.skipCheck);
                break;
            case 8:
                animateToLatLngZoom(params.latLngCenter.latitude, params.latLngCenter.longitude, params.zoom,
                        false, 0, null, params.skipCheck);
                break;
            case 9:
                fitBounds(params.bounds, params.padding, false, 0, null);
                break;
            case 10:
                // Type 10 uses one padding value for all four sides; type 11 gives each side its
                // own value.
                fitBoundsWithPadding(params.boundsWithPadding, params.boundsPadding, params.boundsPadding,
                        params.boundsPadding, params.boundsPadding, false, 0, null);
                break;
            case 11:
                fitBoundsWithPadding(params.boundsWithPadding, params.paddingLeft, params.paddingRight,
                        params.paddingTop, params.paddingBottom, false, 0, null);
                break;
            case 12:
                setScaleAndSkewAnimated(params.rotate, params.skewAngle, false, 0, null);
                break;
            case 13:
                showItemsInRect(params.items, params.paddingLeft, params.paddingRight,
                        params.paddingTop, params.paddingBottom, false, 0, null);
                break;
            default:
                break;
        }
    }

    /**
     * Same dispatch as moveCamera, but every helper is asked to animate over duration and report
     * to cancelableCallback. Helpers that return early on a no-op request, such as a zero scroll
     * or a zero delta, never call the callback.
     */
    @Override
    public void animateCamera(CameraUpdate update, long duration,
                              DidiMap.CancelableCallback cancelableCallback) {
        if (null == update) {
            return;
        }
        CameraUpdateParams params = update.getParams();
        if (null == params) {
            return;
        }

        switch (params.type) {
            case 0:
                zoomInMap(true, duration, cancelableCallback);
                break;
            case 1:
                zoomOutMap(true, duration, cancelableCallback);
                break;
            case 2:
                scrollMapBy(params.scrollX, params.scrollY, true, duration, cancelableCallback);
                break;
            case 3:
                zoomMapTo(params.zoomLevel, true, duration, cancelableCallback);
                break;
            case 4:
                rotateMapBy(params.zoomDelta, true, duration, cancelableCallback);
                break;
            case 5:
                scaleMapBy(params.scaleFactor, params.pivot.x, params.pivot.y, true, duration,
                        cancelableCallback);
                break;
            case 6:
                moveCameraToPosition(params.cameraPosition, true, duration, cancelableCallback);
                break;
            case 7:
                moveToLatLng(params.latLngTarget.latitude, params.latLngTarget.longitude, true, duration,
                        cancelableCallback, params.skipCheck);
                break;
            case 8:
                animateToLatLngZoom(params.latLngCenter.latitude, params.latLngCenter.longitude, params.zoom, true,
                        duration, cancelableCallback, params.skipCheck);
                break;
            case 9:
                fitBounds(params.bounds, params.padding, true, duration, cancelableCallback);
                break;
            case 10:
                fitBoundsWithPadding(params.boundsWithPadding, params.boundsPadding, params.boundsPadding,
                        params.boundsPadding, params.boundsPadding, true, duration, cancelableCallback);
                break;
            case 11:
                fitBoundsWithPadding(params.boundsWithPadding, params.paddingLeft, params.paddingRight,
                        params.paddingTop, params.paddingBottom, true, duration,
                        cancelableCallback);
                break;
            case 12:
                setScaleAndSkewAnimated(params.rotate, params.skewAngle, true, duration,
                        cancelableCallback);
                break;
            case 13:
                showItemsInRect(params.items, params.paddingLeft, params.paddingRight,
                        params.paddingTop, params.paddingBottom, true, duration,
                        cancelableCallback);
                break;
            default:
                break;
        }
    }

    /**
     * 根据路径与 Y=top 直线的交点估算缩放级别，无法计算时返回 lastScaleLevel
     */
    private float calcNaviZoomAtTop(final float rotate, final float skew, final int top,final int height, final LatLng catPt, final LatLng targetPt,
                                float lastScaleLevel) {
        // Logging is controlled only by BEST_VIEW_DEBUG; the computation below runs the same
        // either way.
        if( BEST_VIEW_DEBUG ) {
            HWLog.debug(1, "BestView",
                String.format(Locale.CHINA,
                        "calNavigationZoomToSpan3 top=%d, current=%s, target=%s, lastLevel=%f",
                        top, catPt, targetPt, lastScaleLevel));
        }

        // Draws the screen line from the current point through the target and finds where it
        // crosses the horizontal line y = top. The ratio of world-pixel distances, current point
        // to crossing against current point to target, then rescales the current map scale into a
        // new level.
        final int iwidth = mapView.viewWidth;
        final GeoPoint catGeo = MapUtil.getGeoPointFromLatLng(catPt);
        final GeoPoint targetGeo = MapUtil.getGeoPointFromLatLng(targetPt);

        /**
         * 世界坐标
         */
        final DoublePoint targetPt0 = toWorldPoint(targetGeo, null);
        final OnMapTransformer onMapTransformer = mapView.getMap().getTransformer();
        final DoublePoint catPt2 = onMapTransformer.toScreentLocation(catGeo);
        final DoublePoint targetPt2 = onMapTransformer.toScreentLocation(targetGeo);
        // l1 and l2 give the screen direction from current point to target, and x1 solves the line
        // for y = top. If l2 is zero and top differs from the target's y, x1 is infinite and the
        // fallback branch below is taken.
        final double l1 = targetPt2.x - catPt2.x;
        final double l2 = targetPt2.y - catPt2.y;
        final double topY = top;

        double x1 = l1 * (topY - targetPt2.y) / l2 + targetPt2.x;

        // The crossing must lie between 0 and the view width, both ends included; otherwise the
        // method returns lastScaleLevel unchanged.
        if( !(x1 < 0.0) && !(x1 > iwidth) ) {
            final DoublePoint targetPt3 = new DoublePoint(x1 , topY);

            // 交点与目标点几乎重合
            if( targetPt3.distanceTo(targetPt2) < 3.0 ) {
                if( BEST_VIEW_DEBUG ) {
                    HWLog.debug(1, "BestView", "2:Use lastScaleLevel " + lastScaleLevel );
                }
            } else {
                // 由目标倾斜角算出的点的经纬度
                final GeoPoint targetGeo3 = onMapTransformer.fromScreenLocation(targetPt3);
                // 由目标倾斜角算出的点的世界坐标
                final DoublePoint targetPt5 = toWorldPoint(targetGeo3,null);
                // 当前经纬度的世界坐标
                final DoublePoint catPt5 = toWorldPoint(catGeo,null);
                // d1 measures how far the crossing is from the current point relative to the
                // target, in world pixels at zoom 20. A crossing 600 world pixels away with the
                // target at 1200 gives d1 = 0.5.
                final double d1 = targetPt5.distanceTo(catPt5) / targetPt0.distanceTo(catPt5);
                // The level is log2 of the map scale times d1, divided by the fixed constant, plus
                // 4. Halving d1 therefore lowers the result by exactly one level.
                lastScaleLevel = (float) (Math.log(getMapView().getMap().getMapScale() * d1 / 1.52587890625e-05)
                        / Math.log(2.0) + 4.0);

                if( BEST_VIEW_DEBUG ) {
                    HWLog.debug(1, "BestView",
                            String.format(
                                    Locale.CHINA,
                                    "calNavigationZoomToSpan3 catPt=%s, targetPt=%s, targetPt2=%s, targetGeo2=%s, radios=%f, result=%f",
                                    catPt2, targetPt2, targetPt3, targetGeo3, d1, lastScaleLevel));
                }

            }
        } else if( BEST_VIEW_DEBUG ) {
            HWLog.debug(1, "BestView", "1:Use lastScaleLevel " + lastScaleLevel );
        }
        return lastScaleLevel;
    }


    /**
     * Fits the world-pixel box between two corners into the view minus padding. It returns 20
     * minus the larger of log2(span / pixels) over width and height. Example: a 1080-pixel-wide
     * view with no padding, and a box 8640 world pixels wide and proportionally shorter, gives
     * log2(8) = 3 and level 17. A zero view size or a null corner returns 0 and leaves geoCenter
     * untouched.
     */
    static float computeNaviLevel(int iScreenWidth, int iScreenHigh, int ipadleft, int ipadright, int ipadtop, int ipadbom, LatLng latlngLeftDown, LatLng latlngRightUp, GeoPoint geoCenter) {
        float fDestiLevel = 0;

        if(iScreenWidth != 0 && iScreenHigh != 0 && latlngLeftDown != null && latlngRightUp != null) {
            GeoPoint geoPointLeftDown = MapUtil.getGeoPointFromLatLng(latlngLeftDown);
            GeoPoint geoPointRightUp = MapUtil.getGeoPointFromLatLng(latlngRightUp);
            DoublePoint worldPointLftDowm = toWorldPoint(geoPointLeftDown, null);
            DoublePoint worldPointRhitUp = toWorldPoint(geoPointRightUp, null);
            double u_span = worldPointRhitUp.x - worldPointLftDowm.x;
            // The corners may come in either order; taking the absolute value keeps both spans
            // positive.
            if(u_span < 0.0D) {
                u_span = Math.abs(u_span);
            }

            double v_span = worldPointRhitUp.y - worldPointLftDowm.y;
            if(v_span < 0.0D) {
                v_span = Math.abs(v_span);
            }

            v_span *= 1.0D;
            // Padding that uses up a whole side leaves a one-pixel area, so the division below
            // never uses zero or a negative size. If both corners are the same point, the spans
            // are zero, both logs are negative infinity and the returned level is positive
            // infinity.
            int iDestiWidth = iScreenWidth - ipadleft - ipadright;
            int iDestiHigh = iScreenHigh - ipadtop - ipadbom;
            iScreenWidth = iDestiWidth <= 0?1:iDestiWidth;
            iScreenHigh = iDestiHigh <= 0?1:iDestiHigh;
            double fW_ZoomLevel = Math.log(u_span * 1.0D / (double)iScreenWidth) / Math.log(2.0D);
            double fH_ZoomLevel = Math.log(v_span / (double)iScreenHigh) / Math.log(2.0D);
            double max_ZoomLevel = Math.max(fW_ZoomLevel, fH_ZoomLevel);
            fDestiLevel = (float)(20.0D - max_ZoomLevel);
            // When geoCenter is given, it receives the box center shifted by half the padding
            // difference, so the box sits centered in the padded area rather than in the full
            // view.
            if(geoCenter != null) {
                double dCnt_latitude = (latlngLeftDown.latitude + latlngRightUp.latitude) / 2.0D;
                double dCnt_longitude = (latlngLeftDown.longitude + latlngRightUp.longitude) / 2.0D;
                LatLng latlngCenter = new LatLng(dCnt_latitude, dCnt_longitude);
                // Each offset is half the padding difference converted to world pixels by
                // 2^max_ZoomLevel, the world pixels per screen pixel at the fitted level. With
                // right padding 100, left padding 0 and 8 world pixels per pixel, the center moves
                // 400 world pixels in x.
                double db_MapCenter_XOffset = (double)(ipadright - ipadleft) * Math.pow(2.0D, max_ZoomLevel) / 2.0D;
                double db_MapCenter_YOffset = (double)(ipadtop - ipadbom) * Math.pow(2.0D, max_ZoomLevel) / 2.0D;

                DoublePoint worldPointCenter = toWorldPoint(MapUtil.getGeoPointFromLatLng(latlngCenter), null);
                worldPointCenter.x = db_MapCenter_XOffset + worldPointCenter.x;
                worldPointCenter.y = db_MapCenter_YOffset + worldPointCenter.y;
                db_MapCenter_XOffset = (double)(ipadright - ipadleft) * Math.pow(2.0D, max_ZoomLevel) / 2.0D;
                db_MapCenter_YOffset = Math.pow(2.0D, max_ZoomLevel) * (double)(ipadtop - ipadbom) / 2.0D;
                double centerX = worldPointCenter.x;
                double centerY = worldPointCenter.y;

                // The shifted center is converted back to E6 and written into the caller's
                // geoCenter, which is the only way the center is returned.
                GeoPoint geoPointCenter = toGeoPoint(new DoublePoint(centerX, centerY), null);
                geoCenter.setLatitudeE6(geoPointCenter.getLatitudeE6());
                geoCenter.setLongitudeE6(geoPointCenter.getLongitudeE6());
            }
        }

        return fDestiLevel;
    }
    /**
     * Instance wrapper that supplies the current view size to computeNaviLevel. The parameters are
     * left, right, top and bottom padding, then the two corners. The log lines call toString on
     * both corners and on geoCenter, so none of them may be null here.
     */
    private float calcNaviLevelAt(int ipadleft, int ipadright, int ipadtop, int ipadbom, LatLng latlngLeftDown, LatLng latlngRightUp, GeoPoint geoCenter) {
        NavLog.d("temp_test", " ipadleft:" + ipadleft + " ipadright:" + ipadright + " ipadtop:" + ipadtop + " ipadbom:" + ipadbom + " latlngLeftDown:" + latlngLeftDown.toString() + " latlngRightUp:" + latlngRightUp.toString() + " geoCenter:" + geoCenter.toString());
        float fDestiLevel = computeNaviLevel(this.mapView.viewWidth, this.mapView.viewHeight, ipadleft, ipadright, ipadtop, ipadbom, latlngLeftDown, latlngRightUp, geoCenter);
        NavLog.d("temp_test", "fDestiLevel:" + fDestiLevel + " geoCenter:" + geoCenter.toString());
        return fDestiLevel;
    }
    
    /**
     * World space is 2^28 pixels square, the map size at zoom 20 according to the inline notes.
     * Longitude maps linearly and latitude goes through the Mercator log-tan formula. Latitude 0,
     * longitude 0 lands at (134217728, 134217728), and y grows toward the north.
     */
    public static DoublePoint toWorldPoint(GeoPoint geoPoint,
                                     DoublePoint reuseDoublePoint) {
        double halfMaxXY = 2.68435456E8D / 2.0D;//z=20
        double pixelsPerLonDegree = 2.68435456E8D / 360.0D;//20z
        double pixelsPerLonRadian = 2.68435456E8D / 6.283185307179586D;//20z
        double siny = Math.min(Math.max(Math.sin(geoPoint.getLatitudeE6() / 1000000.0D * 0.017453292519943295D), -0.9999D), 0.9999D);
        double d = geoPoint.getLongitudeE6() / 1000000.0D * pixelsPerLonDegree + halfMaxXY;
        double e = halfMaxXY + pixelsPerLonDegree * (Math.log(Math.tan((90.0D + geoPoint.getLatitudeE6() / 1000000.0D) * 0.008726646259971648D)) / 0.017453292519943295D);
        // The caller's point is filled in when one is passed, so repeated conversions can reuse
        // one object; otherwise a new point is created and returned.
        DoublePoint worldPoint = reuseDoublePoint;
        if(reuseDoublePoint == null) {
            worldPoint = new DoublePoint();
        }

        worldPoint.set(d, e);
        return worldPoint;
    }

    private static GeoPoint toGeoPoint(DoublePoint globalPoint,
                                 GeoPoint reuseGeoPoint) {
        double halfMaxXY = 2.68435456E8D / 2.0D;
        double pixelsPerLonDegree = 2.68435456E8D / 360.0D;
        double pixelsPerLonRadian = 2.68435456E8D / 6.283185307179586D;
        // Inverse of toWorldPoint: a undoes the linear longitude mapping and b undoes the log-tan
        // latitude mapping. Both results are scaled by 1e6 and cast to int, which truncates toward
        // zero.
        double a = (globalPoint.x - halfMaxXY) / pixelsPerLonDegree;
        double b = Math.atan(Math.pow(2.718281828459045D, (globalPoint.y - halfMaxXY) / pixelsPerLonDegree * 0.017453292519943295D)) / 0.008726646259971648D - 90.0D;
        GeoPoint geo = reuseGeoPoint;
        if(reuseGeoPoint == null) {
            geo = new GeoPoint(0, 0);
        }

        geo.setLatitudeE6((int)(b * 1000000.0D));
        geo.setLongitudeE6((int)(a * 1000000.0D));
        return geo;
    }

    /**
     * Clamps both ratios into 0 to 1, converts them to pixels of the current view, and stores both
     * the pixel anchor and the ratios for 3D navigation. For a 1080-wide view, 0.5 gives x = 540,
     * and 1.3 is clamped to 1, giving 1080. Does nothing after release.
     */
    @Override
    void setNaviFixingProportion(float xFixedRatio, float yFixedRatio) {
        if(mapView != null) {
            if(xFixedRatio < 0.0F) {
                xFixedRatio = 0.0F;
            } else if(xFixedRatio > 1.0F) {
                xFixedRatio = 1.0F;
            }

            if(yFixedRatio < 0.0F) {
                yFixedRatio = 0.0F;
            } else if(yFixedRatio > 1.0F) {
                yFixedRatio = 1.0F;
            }

            int fixedX = (int)((float)this.mapView.viewWidth * xFixedRatio);
            int fixedY = (int)((float)this.mapView.viewHeight * yFixedRatio);
            this.mapView.setNaviFixPosition(fixedX, fixedY);
            this.mapView.naviFixRatioX = xFixedRatio;
            this.mapView.naviFixRatioY = yFixedRatio;
        }

    }

    /**
     * Same clamping and conversion as setNaviFixingProportion, but for the anchor that
     * animateToNaviPosition and calNaviLevel use when is3D is false.
     */
    @Override
    void setNaviFixingProportion2D(float xFixedRatio, float yFixedRatio) {
        if(mapView != null) {
            if(xFixedRatio < 0.0F) {
                xFixedRatio = 0.0F;
            } else if(xFixedRatio > 1.0F) {
                xFixedRatio = 1.0F;
            }

            if(yFixedRatio < 0.0F) {
                yFixedRatio = 0.0F;
            } else if(yFixedRatio > 1.0F) {
                yFixedRatio = 1.0F;
            }

            int fixedX = (int)((float)this.mapView.viewWidth * xFixedRatio);
            int fixedY = (int)((float)this.mapView.viewHeight * yFixedRatio);
            this.mapView.setNaviFixPosition2D(fixedX, fixedY);
            this.mapView.naviFixRatioX2D = xFixedRatio;
            this.mapView.naviFixRatioY2D = yFixedRatio;
        }

    }

    /**
     * Records the padding for the getters and forwards it, with the reset flag, to the engine in
     * one call.
     */
    public void setMapPaddingAndRefresh(int paddingLeft, int paddingTop,
                                        int paddingRight, int paddingBottom, boolean bReset) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        mapView.getMap().setPaddingRefresh(paddingLeft, paddingTop, paddingRight, paddingBottom, bReset);
    }

    /**
     * Builds a one-second animated camera message that sets center, zoom, rotation and skew
     * together, pivoting on the 3D or 2D navi anchor. Any running animation is stopped before the
     * message is sent.
     */
    @Override
    void animateToNaviPosition(LatLng latlng, float rotate, float skew, float scale, boolean is3D) {
        CameraUpdateMessage message = new CameraUpdateMessage(10000);
        // Degrees become E6 integers by truncation; for example, 39.9087654 becomes 39908765.
        int lat = (int) (latlng.latitude * 1E6);
        int lng = (int) (latlng.longitude * 1E6);
        message.setCenterE6(lat, lng);
        message.setZoom(scale);
        message.setRotate(rotate);
        message.setSkew(skew);
        message.setCameraStateProvider(cameraCallback);
        message.setAnimated(true);
        message.setDuration(1000L);
        if(is3D){
            message.setPivot(mapView.getNaviFixX(),mapView.getNaviFixY());
        }else{
            message.setPivot(mapView.getNaviFixX2D(),mapView.getNaviFixY2D());
        }
        mapView.getMap().stopAnimation();
        mapView.getMap().sendMessage(message);
    }
    /**
     * Same message as animateToNaviPosition but with no pivot set, so the message keeps its
     * default pivot and is3D has no effect.
     */
    @Override
    void animateToNaviPosition2(LatLng latlng, float rotate, float skew, float scale, boolean is3D) {
        CameraUpdateMessage message = new CameraUpdateMessage(10000);
        int lat = (int) (latlng.latitude * 1E6);
        int lng = (int) (latlng.longitude * 1E6);
        message.setCenterE6(lat, lng);
        message.setZoom(scale);
        message.setRotate(rotate);
        message.setSkew(skew);
        message.setCameraStateProvider(cameraCallback);
        message.setAnimated(true);
        message.setDuration(1000L);

        mapView.getMap().stopAnimation();
        mapView.getMap().sendMessage(message);
    }

    /**
     * Passes 0 as the zoom value of the full overload.
     */
    @Override
    void animateToNaviPosition(LatLng latlng, float rotate, float skew, boolean is3D) {
        animateToNaviPosition(latlng, rotate, skew, 0.0F, is3D);
    }

    public void setRotateAndSkew(float rotate,float skew){
        mapView.getMap().setRotateAndSkew(rotate, skew);
    }

    public void setCameraAngles(float skew, float rotate, float scale) {
        mapView.setCameraAngles(skew, rotate, scale);
    }

    public void setMapBounds(float left, float top, float right, float bottom){
        if(mapView != null){
            mapView.getMap().setBounds(left, top, right, bottom);
        }
    }

    public void setLanguageCode(int languageCode) {
        mapView.setLanguage(languageCode);
    }

    public void setMapScaleLevel(int scaleLevelIndex){
        if(null != mapView) {
            mapView.getMap().setScaleLevel(scaleLevelIndex);
        }
    }

    public int getLanguage() {
        return mapView.getLanguage();
    }

    public MapOverlayView getMapView() {
        return mapView;
    }
    
    public Context getContext() {
        return this.context;
    }

    @Override
    public View getView() {
        return mapView;
    }

    /**
     * Returns the vertex at the key's index, for shape elements only. Other element kinds and
     * unknown ids give null.
     */
    public GeoPoint getElementGeoPoint(ElementKey elementKey) {
        GeoPoint point = null;
        MapElement mapElement = mapView.getOverlayById(elementKey.getElementId());
        if (null != mapElement && mapElement instanceof ShapeElement) {
            point = ((ShapeElement) mapElement).getGeoPointAt(elementKey.getIndex());
        }
        return point;
    }
    
    /**
     * A null position gives 0. Otherwise the engine computes the level around the position
     * converted to E6 by truncation.
     */
    public float getZoomLevelForMeters(double meters, LatLng latLng) {
        if(null == latLng) {
            return 0.f;
        }
        
        final GeoPoint center = new GeoPoint((int)(latLng.latitude * 1E6), (int)(latLng.longitude * 1E6));
        return mapView.getMap().getZoomForMeters(meters, center);
    }
    
    /**
     * Returns without doing anything when the view or engine is gone. While bitmaps are disabled,
     * null is sent instead of the data, so the engine receives no bitmap.
     */
    public void setMapBitmapData(byte[] data) {
        if(null == mapView || null == mapView.getMap()) {
            return;
        }
        
        if( mapBitmapEnabled ) {
            mapView.getMap().setBitmapData(data);
        }else {
            mapView.getMap().setBitmapData((byte[])null);
        }
    }
    
    /**
     * Disabling also clears the current bitmap immediately; enabling only affects the next
     * setMapBitmapData call.
     */
    public void setMapBitmapEnabled(boolean enable) {
        mapBitmapEnabled = enable;
        if( ! mapBitmapEnabled ) {
            setMapBitmapData(null);
        }
    }
    
    /**
     * A null array is replaced by an empty one, so the engine always receives an array.
     */
    public void setTrafficEvents(TrafficEventModel[] events) {
        if(null == mapView || null == mapView.getMap()) {
            return;
        }
        TrafficEventModel[] data = (events == null) ? new TrafficEventModel[0] : events;
        mapView.getMap().setTrafficEvents(data);
    }

    public void setMapViewPadding(int padLeft, int padTop, int padRight, int padBottom) {
        mapView.getMap().setPadding(padLeft, padTop, padRight, padBottom);
    }

    /**
     * Screen center ratios stored by setMapScreenCenterProportion. mapCenterYProportion scales the
     * height used by calNaviZoomToSpan. It is 0 until that setter runs, and in that case
     * calNaviZoomToSpan returns 0.
     */
    float mapCenterXProportion;
    float mapCenterYProportion;

    public void setMapScreenFixed(boolean fixed) {
        mapView.getMap().setScreenFixed(fixed);
    }

    public void moveToGeoPoint(GeoPoint geoPoint, float zoom,float rotate, boolean animated) {
        if(mapView != null){
            mapView.moveToGeoPoint(geoPoint, zoom, rotate, animated);
        }
    }

    @Override
    public void onMapSizeChanged(int w, int h){
        if (0 != w && 0 != h && null != this.naviStartPoint  && null == this.naviEndPoint) {

        }
    }

    /**
     * Forwards the sections and points to the engine unchanged; after release the call is ignored.
     */
    public void drawRouteSections(List<RouteSectionWithName> clrSegments,long clrMapRecordId, List<GeoPoint> cpsPoints,int iSizeFlag,int iBroken,String szWhiteLinePath){
        if(null != mapView) {
            mapView.getMap().drawRouteSections(clrSegments,clrMapRecordId, cpsPoints, iSizeFlag, iBroken, szWhiteLinePath);
        }
    }

    /**
     * Returns the shape data's point list for shape elements. Other element kinds, unknown ids and
     * shapes without data give null.
     */
    public List<LatLng> getElementLatLngs(ElementKey elementKey) {
        List<LatLng> latLngList = null;
        MapElement mapElement = mapView.getOverlayById(elementKey.getElementId());
        if (null != mapElement && mapElement instanceof ShapeElement) {
            ShapeElement se = (ShapeElement) mapElement;
            ShapeData sd = se.getShapeData();
            if( null != sd ) {
                latLngList = sd.getLatLngs();
            }
        }
        return latLngList;
    }

    /**
     * Returns the center reported by a shape element, or null for other element kinds and unknown
     * ids.
     */
    public DoublePoint getElementPoint(ElementKey elementKey) {
        DoublePoint point = null;
        MapElement mapElement = mapView.getOverlayById(elementKey.getElementId());
        if (null != mapElement && mapElement instanceof ShapeElement) {
            point = ((ShapeElement) mapElement).getCenterPoint();
        }
        return point;
    }

    public void setCompassMarkerHidden(boolean bHidden){
        if(mapView != null){
            mapView.setCompassMarkerHidden(bHidden);
        }
    }


    /**
     * reset 重置地图
     */
    public void resetMapView(){
        if(null != mapView) {
            mapView.getMap().reset();
        }
    }

    /**
     * 释放Map资源
     */
    public void release() {
        // The ready listener is removed before the view is destroyed and the reference dropped.
        // After this, only methods that check mapView for null can be called, and the shared
        // bitmap cache is emptied for every instance.
        if(mapView != null){
            mapView.getMap().removeReadyListener(mapLoadedListener);
            mapView.destroy2();
            mapView = null;
        }

        if (null != context) {
            context = null;
        }

        if( MapUtil.bimMapCach != null ) {
            MapUtil.bimMapCach.clear();
        }
    }

    public void setZOrderMediaOverlay(boolean isMedia) {
        mapView.setZOrderMediaOverlay(isMedia);
    }


    /**
     * 停止动画
     */
    public void stopAnimating() {
        mapView.getMap().stopAnimation();
    }


    @Override
    void setCompassExtraPadding(int rightPadding, int topPadding) {
        if(mapView != null) {
            mapView.setCompassPosition(rightPadding, topPadding);
        }
    }

    @Override
    void setCompassExtraPadding(int rightPadding) {
        if(mapView != null) {
            mapView.setCompassExtraPadding(rightPadding);
        }
    }

    /**
     * Uses the y of the 3D or 2D navi anchor as top, then fits the span between the bounds'
     * southwest and northeast corners through calNaviZoomToSpan, with rotation 0 and initDistance
     * as the bar height. A null bound gives 0.
     */
    @Override
    float calNaviLevel(LatLngBounds targetBound, float rotate, int initDistance,
                       boolean is3D) {
        float scaleLevel = 0.0F;
        if (null != targetBound) {
            int top = 0;
            if (is3D) {
                top = this.mapView.getNaviFixY();
            } else {
                top = this.mapView.getNaviFixY2D();
            }

            // 只有 3D 模式下使用俯仰角
            float skew = !is3D ? 0.0F : rotate;

            if (0 > top) {
                top = mapView.viewWidth / 2;
            }

            scaleLevel = calNaviZoomToSpan(0.0F, skew, initDistance, mapView.viewHeight - top, targetBound.southwest, targetBound.northeast);
        }
        return scaleLevel;
    }

    /**
     * Projects the world-pixel vector from current point to target onto the screen axes after
     * rotating it by rotate degrees. It then fits those spans into the full width and into a
     * height stretched for skew. With rotate 0 the spans are |dx| and |dy|, because sin(pi/2 - k)
     * and cos(pi/2 - k) reduce to cos k and sin k. Returns 0 when the width, the scaled height or
     * either point is missing.
     */
    public float calNaviZoomToSpan(final float rotate, final float skew, final int naviBarHeight, final int mapHeightRemained, final LatLng catPt, final LatLng targetPt) {
        final int iwidth = mapView.viewWidth;
        // The height is the view height times mapCenterYProportion; for example, 1000 × 0.7 = 700.
        // Subtracting a naviBarHeight of 200 and multiplying by 1.2 gives 600.
        final int height = (int) (mapView.viewHeight * mapCenterYProportion) ;
        final int naviRemained = (int) ((height - naviBarHeight) * 1.2);

        float fDestiLevel = 0.0f;
        if( 0 != iwidth && 0 != height && null != catPt
                && null != targetPt ) {
            final GeoPoint catGeo = MapUtil.getGeoPointFromLatLng(catPt);
            final GeoPoint targetGeo = MapUtil.getGeoPointFromLatLng(targetPt);
            final DoublePoint catPt2 = toWorldPoint(catGeo, null);
            final DoublePoint targetPt2 = toWorldPoint(targetGeo, null);
            final double l1 = targetPt2.x - catPt2.x;
            final double l2 = targetPt2.y - catPt2.y;
            double x = rotate / 180.0F * Math.PI;
            double k = 0.0;
            // atan cannot take a zero dx, so a vertical vector gets plus or minus pi/2 directly,
            // chosen by the sign of dy.
            if (l1 == 0.0) {
                k = l2 > 0.0 ? Math.PI / 2 : -Math.PI / 2;
            } else {
                k = Math.atan(l2 / l1);
            }
            x += (Math.PI / 2 - k);
            final double l3 = Math.sqrt(l2 * l2 + l1 * l1);

            double u_span = Math.sin(x) * l3;
            if (u_span < 0.0D) {
                u_span = Math.abs(u_span);
            }
            final double dis = l3 * Math.cos(x);

            double v_span = dis;
            if (v_span < 0.0D) {
                v_span = Math.abs(v_span);
            }

            u_span *= 1.0D;
            v_span *= 1.0D;
            // Dividing by cos(skew) lengthens the usable height as the map tilts. 90 degrees is
            // replaced by 89 because cos(90°) is zero. With 600 pixels and skew 60, the height
            // becomes 1200.
            int screenHight = (int) (naviRemained / Math.cos((90.0F == skew ? 89.0F : skew) * Math.PI / 180.0));

            final int screenWidth = (iwidth <= 0) ? 1 : iwidth;
            screenHight = (screenHight <= 0) ? 1 : screenHight;
            double fW_ZoomLevel = Math.log(u_span / screenWidth)
                    / Math.log(2.0D);
            double fH_ZoomLevel = Math.log(v_span / screenHight)
                    / Math.log(2.0D);
            // Negative logs, meaning the span already fits at zoom 20, are raised to 0, which caps
            // the result at 20. Example: v_span 4800 over 1200 pixels gives log2(4) = 2 and level
            // 18.
            fW_ZoomLevel = (fW_ZoomLevel < 0) ? 0 : fW_ZoomLevel;
            fH_ZoomLevel = (fH_ZoomLevel < 0) ? 0 : fH_ZoomLevel;
            double max_ZoomLevel = Math.max(fW_ZoomLevel, fH_ZoomLevel);
            fDestiLevel = (float) (20 - max_ZoomLevel);
            NavLog.d("temp_test", "calNavigationZoomToSpan " + u_span + "：" + v_span + "  " + fW_ZoomLevel + "：" + fH_ZoomLevel);
            NavLog.d("temp_test", "calNavigationZoomToSpan fDestiLevel:" + fDestiLevel + " iScreenHigh:" + screenHight );

        }
        return fDestiLevel;
    }

    /**
     * Null points give 0. Skew is kept only in 3D mode; the span between the two points is then
     * fitted by calNaviZoomToSpan with the given rotation.
     */
    @Override
    float calNaviLevel2(LatLng catPt, LatLng nextPt, float skew, float rotate,
                        int initDistance, int mapVisibleHeight, boolean is3D) {
        float scaleLevel = 0.0F;
        if (null != catPt && null != nextPt) {

            NavLog.d("temp_test", "calNaviLevel2: currentPos:(" + catPt.longitude + "," + catPt.latitude
                    + "),nextPos:(" + nextPt.longitude + "," + nextPt.latitude + ")"
                    + ",skewangle:" + skew + " rotateangle:" + rotate
                    + " iNaviBarHigh:" + initDistance + " bo3d:" + is3D);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(catPt);
            builder.include(nextPt);

            float skew_ = 0;
            skew_ = (is3D ? skew : 0);
            scaleLevel = calNaviZoomToSpan(rotate, skew_, initDistance,
                    mapVisibleHeight, catPt, nextPt);
        }
        return scaleLevel;
    }


    /**
     * Unlike calNaviLevel2, this uses calcNaviZoomAtTop, which works in current screen coordinates
     * and returns lastScaleLevel whenever the crossing cannot be used. Null points also return
     * lastScaleLevel unchanged.
     */
    @Override
    float calNaviLevel3(LatLng catPt, LatLng nextPt, float skew, float rotate,
                        int initDistance, int mapVisibleHeight, boolean is3D,
                        float lastScaleLevel) {
        if (null != catPt && null != nextPt) {
            NavLog.d("BestView", "calNaviLevel3: currentPos:(" + catPt.longitude + "," + catPt.latitude
                    + "),nextPos:(" + nextPt.longitude + "," + nextPt.latitude + ")"
                    + ",skewangle:" + skew + " rotateangle:" + rotate
                    + " iNaviBarHigh:" + initDistance + " bo3d:" + is3D);

            float skew_ = 0F;

            skew_ = (is3D ? skew : 0);

            lastScaleLevel = calcNaviZoomAtTop(rotate,skew_, initDistance,
                    mapVisibleHeight, catPt, nextPt, lastScaleLevel);
        }
        return lastScaleLevel;
    }

    /**
     * Uses one of two strategies. With map items, the engine's FitOverlay computes the fit through
     * a callback, and this thread waits up to 200 ms for it. With only points, their bounding box
     * is fitted directly through calcuteZoomToSpanLevel. Returns null when there is no overlay
     * manager, when there is nothing to fit, or when the callback has not answered in time.
     */
    @Override
    public CameraPosition calculateZoomToSpanLevel(List<MapItem> items,
                                                   List<LatLng> points, int mapViewWidth,
                                                   int mapViewHeight, int countViewWidth, int countViewHeight) {
        FitOverlay fitOverlay = ((FitOverlay) mapView.getMap().getOverlayManager());
        if (fitOverlay == null) {
            return null;
        }

        if (items != null && !items.isEmpty()) {
            Rect rect = new Rect(mapViewWidth, countViewWidth, mapViewHeight, countViewHeight);
            // The result is cleared before fitting, so if no callback arrives the method returns
            // null rather than an older result.
            cameraPositionResult = null;
            fitOverlay.fitItems(items, MapUtil.getGeoPointFromLatLng(points), rect,
                    new FitOverlay.FitCallback() {
                        @Override
                        public void onFit(float scale, GeoPoint center, double rotate) {
                            LatLng latLng = MapUtil.getLatLngFromGeoPoint(center);
                            int zoomLevel = ((int) getMaxZoomLevel());
                            // Turns the overlay's scale into a level: the truncated max zoom minus
                            // log2(1/scale) minus 2, floored at 0. With max zoom 20 and scale 0.25
                            // that is 20 - 2 - 2 = 16.
                            double zoom = (double) zoomLevel - Math.log(1.0f / scale)
                                    / Math.log(2.0d) - 2.0d;
                            if (zoom < 0.0d) {
                                zoom = 0.0d;
                            }
                            cameraPositionResult = new CameraPosition(latLng, (float) zoom,
                                    mapView.getMap().getSkew(), mapView.getMap().getRotate());
                            // Wakes the waiting caller below; the lock is this MapManager, the
                            // same monitor the caller waits on.
                            synchronized (MapManager.this) {
                                MapManager.this.notifyAll();
                            }
                        }
                    });
            try {
                synchronized (this) {
                    // If the callback already ran inside fitItems, its notifyAll came before this
                    // wait. The wait then runs the full 200 ms, but the stored result is still
                    // returned.
                    wait(200); // max to wait 200 msec
                }
            } catch (InterruptedException e) {
                // The interrupt flag is restored so callers can still see it, and whatever result
                // is present is returned.
                Thread.currentThread().interrupt();
                if (null == cameraPositionResult) {
                    HWLog.warn(1, "MapManager", "calculate camera position callback no response,return null");
                }
                e.printStackTrace();
            }
            return cameraPositionResult;

        }

        if (points != null && !points.isEmpty()) {
            double maxlatitude = 0, minlatitude = 0, maxlongitude = 0, minlongitude = 0;
            if (points.size() == 1) {
                // A single point is returned with the current zoom level, skew and rotation.
                return new CameraPosition(points.get(0), getZoomLevel(),
                        mapView.getMap().getSkew(), mapView.getMap().getRotate());
            }
            for (LatLng point : points) {
                if (point == null) {
                    continue;
                }
                // The four bounds start at 0, and each is seeded from the first non-null point;
                // after that, plain min and max comparisons widen them. Null entries are skipped.
                if (minlatitude == 0) {
                    minlatitude = point.latitude;
                }
                if (minlongitude == 0) {
                    minlongitude = point.longitude;
                }
                if (maxlatitude == 0) {
                    maxlatitude = point.latitude;
                }
                if (maxlongitude == 0) {
                    maxlongitude = point.longitude;
                }
                minlatitude = point.latitude < minlatitude ? point.latitude : minlatitude;
                maxlatitude = point.latitude > maxlatitude ? point.latitude : maxlatitude;
                minlongitude = point.longitude < minlongitude ? point.longitude : minlongitude;
                maxlongitude = point.longitude > maxlongitude ? point.longitude : maxlongitude;
            }
            // The box corners are fitted, and the center that calcuteZoomToSpanLevel writes into
            // reuseLatlng becomes the returned target, with the current skew and rotation kept.
            LatLng start = new LatLng(minlatitude, minlongitude);
            LatLng end = new LatLng(maxlatitude, maxlongitude);
            LatLng reuseLatlng = new LatLng(0, 0);
            float zoomLevel = calcuteZoomToSpanLevel(mapViewWidth, mapViewHeight,
                    countViewWidth, countViewHeight, start, end, reuseLatlng);
            return new CameraPosition(reuseLatlng, zoomLevel, mapView.getMap().getSkew(),
                    mapView.getMap().getRotate());
        }
        return null;
    }

    /**
     * Passes its four padding values to calcNaviLevelAt in the order received. When reuseLatlng is
     * given, the computed E6 center is converted back to degrees in it.
     */
    @Override
    float calcuteZoomToSpanLevel(int screenPadLeft, int screenPadTop,
                                 int screenPadRight, int screenPadBottom, LatLng start, LatLng end,
                                 LatLng reuseLatlng) {
        GeoPoint reuseGeoPoint = new GeoPoint();
        float zoomLevel = calcNaviLevelAt(screenPadLeft, screenPadTop,
                screenPadRight, screenPadBottom, start, end, reuseGeoPoint);
        if (null != reuseLatlng) {
            reuseLatlng.latitude = reuseGeoPoint.getLatitudeE6() / 1E6;
            reuseLatlng.longitude = reuseGeoPoint.getLongitudeE6() / 1E6;
        }
        return zoomLevel;
    }

    /**
     * Fits the two corners with no padding and asks for no center.
     */
    @Override
    float getZoomToSpanLevel(LatLng start, LatLng end) {
        return calcuteZoomToSpanLevel(0, 0, 0, 0, start, end, null);
    }

    @Override
    void setInfoWindowStillVisible(boolean isShow){
        if(null != mapView)
            mapView.setInfoWindowStill(isShow);
    }

    /**
     * Refreshes the engine, then runs map domain initialization with true.
     */
    @Override
    public void setMapType() {
        mapView.getMap().refresh();
        MapUtil.initMapDomain(true);
    }

    /**
     * Stores the ratios locally, where calNaviZoomToSpan reads them, and forwards them to the
     * engine with 0 and the rebound flag. After release the call is ignored and the stored ratios
     * stay unchanged.
     */
    @Override
    void setMapScreenCenterProportion(float xProportion, float yProportion, boolean rebound){
        if(null != mapView){
            this.mapCenterXProportion = xProportion;
            this.mapCenterYProportion = yProportion;
            mapView.getMap().setScreenCenterProportion(xProportion, yProportion, 0, rebound);
        }
    }

    public void setMapDoubleClickEnabled(boolean enable) {
        if(null != mapView) {
            mapView.getMap().setDoubleClickEnabled(enable);
        }
    }

    public void setMapGestureEnabled(boolean enable) {
        mapView.getMap().setGestureEnabled(enable);
    }

    public void setMapFeatureEnabled(boolean enable) {
        mapView.getMap().setFeatureEnabled(enable);
    }

    @Override
    void addMapGestureListener(MapGestureListener listener) {
        if(mapView!=null)
           this.mapView.addMapStateListener(listener);
    }

    @Override
    void removeMapGestureListener(MapGestureListener listener) {
        if(mapView!=null)
            this.mapView.removeMapStateListener(listener);
    }

    @Override
    void addMapAllGestureListener(MapAllGestureListener listener) {
        if(mapView!=null)
            this.mapView.addGestureListener(listener);
    }

    @Override
    void removeMapAllGestureListener(MapAllGestureListener listener) {
        if(mapView!=null)
            this.mapView.removeGestureListener(listener);
    }

    /**
     * Stored on the view; mapLoadedListener calls it on the next surface change and then clears
     * it, so it fires once per assignment.
     */
    @Override
    void setOnMapLoadedCallback(DidiMap.OnMapLoadedCallback mapLoadedCallback) {
        mapView.mapLoadedCallback = mapLoadedCallback;
    }

    @Override
    void setOnLableMarkerCallback(DidiMap.OnLableMarkerCallback callback) {
        mapView.lableMarkerCallback = callback;
    }

    /**
     * Null listeners are ignored.
     */
    @Override
    public void addModeListener(OnMapModeListener modeListener) {
        if (null != modeListener) {
            mapView.addMapModeListener(modeListener);
        }
    }

    private boolean pendingFlag = false;
    /**
     * On each surface change, calls the pending loaded callback at most once and clears it. It
     * then always tells the view that the camera changed.
     */
    private MapReadyListener mapLoadedListener = new MapReadyListener(){

        @Override
        public void surfaceChangedListener() {
            if(mapView.mapLoadedCallback !=null){
                mapView.mapLoadedCallback.onMapLoaded();

            }

            mapView.notifyCameraChanged();
            mapView.mapLoadedCallback=null;
        }
    };

    /**
     * These read through cameraCallback, so they return 0 after release instead of reaching a null
     * view.
     */
    public float getCameraScale() {
        return cameraCallback != null ? cameraCallback.getCurrentZoom() : 0;
    }

    public float getRotateAngle() {
        return cameraCallback != null ? cameraCallback.getRotate() : 0;
    }

    public float getSkewAngle() {
        return cameraCallback != null ? cameraCallback.getSkew() : 0;
    }

    /**
     * A null position gives null; otherwise the engine looks up the name for the E6 point.
     */
    @Override
    String getCityName(LatLng latlng) {
        if( null == latlng ) {
            return null;
        }
        GeoPoint gp = MapUtil.getGeoPointFromLatLng(latlng);
        return mapView.getMap().getCityName(gp);
    }


    /**
     * Only resume, pause and destroy are forwarded to the view; the other lifecycle hooks do
     * nothing.
     */
    @Override
    void onStart() {
    }

    @Override
    void onRestart() {
    }

    @Override
    void onResume() {
        mapView.resume();
    }

    @Override
    void onPause() {
        mapView.pause();
    }

    @Override
    void onStop() {
    }

    /**
     * Calls the view's destroy but keeps the reference. release is the path that calls destroy2
     * and sets mapView to null.
     */
    @Override
    void onDestroy() {
        mapView.destroy();
    }

    /**
     * A negative rotation is brought into 0 to 360; -90 becomes 270, and -450 also becomes 270
     * because the remainder is taken before adding 360. Zoom is the fractional level from
     * getZoomLevel.
     */
    @Override
    public CameraPosition getCameraPosition() {
        LatLng target = MapUtil.getLatLngFromGeoPoint(mapView.getMap().getCenter());

        float rotate = mapView.getMap().getRotate(); //rotate 0-360
        if( rotate < 0 ) {
            rotate = 360 + (rotate % 360);
        }
        float tilt = mapView.getMap().getSkew();
        float zoom = (float) getZoomLevel() ;
        CameraPosition cameraPosition = CameraPosition.builder().zoom(zoom)
                .target(target).bearing(rotate).tilt(tilt).build();

        return cameraPosition;
    }

    public void stopMapAnimation() {
        if( (null != mapView) && (null != mapView.getMap()) ) {
            mapView.getMap().clearAnimations();
        }
    }

    /**
     * The view receives the listener and a flag that is true when the listener is null.
     */
    @Override
    void setOnCameraChangeListener(final DidiMap.OnCameraChangeListener cameraChangeListener) {
        mapView.cameraChangeListener = cameraChangeListener;
        mapView.setCamerChangeListener(cameraChangeListener == null );
    }

    @Override
    void setOnMapLongClickListener(final DidiMap.OnMapLongClickListener mapLongClickListener) {
        mapView.mapLongClickListener = mapLongClickListener;
    }

    @Override
    void setOnMapClickListener(final DidiMap.OnMapClickListener mapClickListener) {
        mapView.mapClickListener = mapClickListener;
    }
    

    /**
     * Turns on the traffic layer and its visibility together, then refreshes the engine.
     */
    @Override
    public void setTrafficEnabled(boolean enable) {
        MapEngine map = mapView.getMap();
        map.setTrafficLayer(enable);
        map.setTrafficVisible(enable);
        map.refresh();
    }

    @Override
    public void setSatelliteEnabled(final boolean enable) {
        MapEngine map = mapView.getMap();
    }
    
    /**
     * Rounds the engine's double screen coordinates to the nearest pixel; returns null after
     * release.
     */
    @Override
    public Point toScreenLocation(LatLng latlng) {
        Point point = null;
        
        if( null == mapView ) {
            return point;
        }
        
        GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(latlng);
        DoublePoint doublePoint = mapView.getMap().getTransformer().toScreentLocation(geoPoint);
        point = new Point();
        point.x = (int)Math.round(doublePoint.x);
        point.y = (int)Math.round(doublePoint.y);
        
        return point;
    }
    
    /**
     * Returns a (0, 0) point after release instead of null.
     */
    @Override
    public DoublePoint toScreentLocation(GeoPoint geoPoint) {
        if( null == mapView ) {
            return new DoublePoint(0, 0);
        }
        
        return mapView.getMap().getTransformer().toScreentLocation(geoPoint);
    }
    
    /**
     * Has no check on mapView, so it must only be called while the view exists; getVisibleRegion
     * calls it four times.
     */
    @Override
    public LatLng fromScreenLocation(Point point) {
        DoublePoint screenLocation = new DoublePoint(point.x, point.y);
        return MapUtil.getLatLngFromGeoPoint(mapView.getMap().getTransformer().fromScreenLocation(screenLocation));
    }
    
    @Override
    public double metersPerPixel(double latitude) {
        return mapView.getMap().getTransformer().metersPerPixel(latitude);
    }
    
    /**
     * Null or empty ids, or a released view, give null. Ids with no element, line elements without
     * a line, and element kinds other than shapes and lines are skipped. The list can therefore be
     * shorter than the input and need not match it by index.
     */
    @Override
    public List<Rect> getElementScreenBound(List<String> elementIds) {
        List<Rect> ret = null;
        if( (null != elementIds) && (! elementIds.isEmpty()) && mapView != null ) {
            ret = new ArrayList<Rect>(elementIds.size());
            OnMapTransformer transformer = mapView.getMap().getTransformer();
            for (String elementId : elementIds) {
                MapElement mapElement = mapView.getOverlayById(elementId);
                if (null != mapElement) {
                    if (mapElement instanceof ShapeElement) {
                        ShapeElement shapeElement = (ShapeElement) mapElement;
                        Rect bound = shapeElement.getScreenBound(transformer);
                        ret.add(bound);
                    } else if ( mapElement instanceof  LineElement) {
                        LineElement lineElement = (LineElement) mapElement;
                        MapLine line = lineElement.getLine();
                        if(null != line) {
                            final Rect bound = line.getScreenBound(transformer);
                            ret.add(bound);
                        }
                    }
                }
            }
        }
        return ret;
    }

    
    @Override
    public float getMaxZoomLevel() {
        return mapView.getMap().getMaxZoom();
    }
    
    @Override
    public float getMinZoomLevel() {
        return mapView.getMap().getMinZoom();
    }
    
    /**
     * Adds the engine's integer level to log2 of its scale factor; level 18 with scale factor 0.5
     * gives 17. cameraCallback and getCameraPosition both report this value.
     */
    public float getZoomLevel() {
        return (float) ((float) mapView.getMap().getZoomLevel() + Math.log(mapView.getMap().getScaleFactor()) / Math.log(2.0D));
       
    }
    
    @Override
    public int getMapType() {
        return mapView.getMap().getMapType();
    }
    
    /**
     * Projects the four view corners back to coordinates: the far pair is the top edge and the
     * near pair the bottom edge. The bounds include all four corners because rotation and tilt can
     * make the region non-rectangular in coordinates.
     */
    @Override
    public VisibleRegion getVisibleRegion() {
        final int iwidth = mapView.viewWidth;
        final int iHigh = mapView.viewHeight;

        final LatLng farLeft = fromScreenLocation(new Point(0,0));
        final LatLng farRight = fromScreenLocation(new Point(iwidth,0));
        final LatLng nearLeft = fromScreenLocation(new Point(0,iHigh));
        final LatLng nearRight = fromScreenLocation(new Point(iwidth,iHigh));

        final LatLngBounds latLngBounds = LatLngBounds.builder().include(farLeft).include(farRight).include(nearLeft).include(nearRight).build();
        return new VisibleRegion(farLeft,farRight,nearLeft,nearRight,latLngBounds);
    }
    
    @Override
    String getVersion() {
        return "0.0.4";
    }

    @Override
    public void stopAnimation() {
        mapView.getMap().stopAnimation();
    }

    @Override
    void zoomToSpan(LatLng start, LatLng end, float zoom) {
    }

    /**
     * Applies delta as a change of scale: a delta d multiplies the current map scale by 2^d, so -1
     * halves it and +2 quadruples it. A zero delta or a released view does nothing. The animated
     * path sends the raw delta as a zoom delta.
     */
    private void rotateMapBy(float delta, boolean isAnimated, long duration, DidiMap.CancelableCallback callback) {
        if (null == mapView) {
            return;
        }

        if( 0.0f == delta ) {
            return;
        }

        if (!isAnimated) {
            float scale = 0;
            if (delta < 0) {
                scale = (float)(1 / Math.pow(2.0, Math.abs(delta)));
            } else {
                scale = (float)(1 / Math.pow(0.5, Math.abs(delta)));
            }
            // real scale = origin scale * scale
            scale *= mapView.getMap().getMapScale();
            mapView.getMap().setScaleFactor((double) scale);
        } else {
            CameraUpdateMessage message = new CameraUpdateMessage(10000);
            message.setZoomDelta(delta);
            message.setCameraStateProvider(cameraCallback);
            message.setCallback(callback);
            message.setDuration(duration);
            mapView.getMap().sendMessage(message);
        }
    }

    /**
     * Without animation, sets the engine's integer level one step higher. With animation, sends a
     * +1 zoom delta instead.
     */
    private void zoomInMap(boolean isAnimated, long duration, DidiMap.CancelableCallback callback) {
        if (!isAnimated) {
            int level = mapView.getMap().getZoomLevel()+1;
            mapView.getMap().setZoomLevel(level);
        } else {
            CameraUpdateMessage message = new CameraUpdateMessage(10000);
            message.setZoomDelta(+1.0f);
            message.setCameraStateProvider(cameraCallback);
            message.setCallback(callback);
            message.setDuration(duration);
            mapView.getMap().sendMessage(message);
        }
    }

    /**
     * Mirror of zoomInMap: one integer level lower, or a -1 zoom delta when animated.
     */
    private void zoomOutMap(boolean isAnimated, long duration, DidiMap.CancelableCallback callback) {
        if (!isAnimated) {
            int level = mapView.getMap().getZoomLevel()-1;
            mapView.getMap().setZoomLevel(level);
        } else {
            CameraUpdateMessage message = new CameraUpdateMessage(10000);
            message.setZoomDelta(-1.0f);
            message.setCameraStateProvider(cameraCallback);
            message.setCallback(callback);
            message.setDuration(duration);
            mapView.getMap().sendMessage(message);
        }
    }

    /**
     * Sets rotation and skew together, either directly or as one animated message carrying both
     * values.
     */
    private void setScaleAndSkewAnimated(float rotate, float skew, boolean isAnimated, long duration,
                                          DidiMap.CancelableCallback callback) {
        if (isAnimated) {
            CameraUpdateMessage message = new CameraUpdateMessage(10000);
            message.setRotate(rotate);
            message.setSkew(skew);
            message.setCameraStateProvider(cameraCallback);
            message.setCallback(callback);
            message.setDuration(duration);
            mapView.getMap().sendMessage(message);
        } else {
            mapView.getMap().setRotate(rotate);
            mapView.getMap().setSkew(skew);
        }
    }


    /**
     * Without animation, the level becomes a scale factor relative to the integer max zoom: scale
     * = 1 / 2^(max - zoom). With max 20, level 17 gives 1/8, and any level at or above the max
     * gives 1. The animated path passes the level to the message unclamped.
     */
    private void zoomMapTo(float zoom, boolean isAnimated, long duration,
                            DidiMap.CancelableCallback callback) {
        if (null == mapView) {
            return;
        }
        if (!isAnimated) {
            int mz = ZoomUtils.toZoomLevel(mapView.getMap().getMaxZoom());

            if (zoom >= mz) {
                zoom = mz;
            }
            double scale = 1 / Math.pow(2.0, mz - zoom);

            mapView.getMap().setScaleFactor((double) (float) scale);
        } else {
            CameraUpdateMessage message = new CameraUpdateMessage(10000);
            message.setZoom(zoom);
            message.setCameraStateProvider(cameraCallback);
            message.setCallback(callback);
            message.setDuration(duration);
            mapView.getMap().sendMessage(message);
        }
    }

    /**
     * scaleDelta becomes the factor 2^scaleDelta, as in rotateMapBy, and is applied around the
     * pivot with the view center also passed. Here it is not multiplied by the current map scale.
     * A zero delta does nothing.
     */
    private void scaleMapBy(float scaleDelta, float pivotX, float pivotY, boolean isAnimated, long duration,
                             DidiMap.CancelableCallback callback) {
        if (null == mapView) {
            return;
        }

        if( 0 == scaleDelta ) {
            return;
        }


        if (!isAnimated) {
            float scale = 0;
            if (scaleDelta < 0) {
                scale = (float)(1 / Math.pow(2.0, Math.abs(scaleDelta)));
            } else {
                scale = (float)(1 / Math.pow(0.5, Math.abs(scaleDelta)));
            }
            mapView.getMap().zoomAt(scale, pivotX, pivotY, mapView.viewWidth/2, mapView.viewHeight/2,null);
        } else {
            CameraUpdateMessage message = new CameraUpdateMessage(10000);
            message.setPivot((int)pivotX, (int)pivotY);
            message.setZoomDelta(scaleDelta);
            message.setCameraStateProvider(cameraCallback);
            message.setCallback(callback);
            message.setDuration(duration);
            mapView.getMap().sendMessage(message);
        }
    }


    /**
     * A request of exactly zero on both axes returns early. Other values are truncated toward
     * zero, so a scroll of 0.7 still reaches scrollBy as 0.
     */
    private void scrollMapBy(float scrollX, float scrollY, boolean isAnimated, long duration,
                              DidiMap.CancelableCallback callback) {
        if (null == mapView) {
            return;
        }

        if (0 == scrollX && 0 == scrollY) {
            return;
        }

        if (!isAnimated) {
            mapView.getMap().scrollBy((int) scrollX, (int) scrollY);
        } else {
            CameraUpdateMessage message = new CameraUpdateMessage(10000);
            message.setScroll((int) scrollX, (int) scrollY);
            message.setCameraStateProvider(cameraCallback);
            message.setCallback(callback);
            message.setDuration(duration);
            mapView.getMap().sendMessage(message);
        }
    }

    /**
     * Fits the bounds into the view minus each side's padding and centers on them, with rotation
     * and skew reset to 0. Null bounds or corners do nothing. The level is lowered by 0.15 after
     * calcNaviLevelAt, which shrinks the box on screen by about 10 percent, since 2^-0.15 is about
     * 0.90.
     */
    private void fitBoundsWithPadding(LatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop,int paddingBottom, boolean isAnimated,
                                       long duration, DidiMap.CancelableCallback callback) {
        if (null == bounds || null == bounds.northeast || null == bounds.southwest) {
            return;
        }

        // Parks the request: the corners go in targetLatLng and pendingLatLng, left, right, top
        // and bottom padding in lastX, lastY, pressX and pressY, plus the callback. The handler
        // chosen by isAnimated reads them back in the same order, and a newer parked request
        // overwrites an older one.
        if(0==mapView.viewWidth || 0==mapView.viewHeight) {
            // 视图尚未布局，等待 surface 尺寸确定后再处理
            mapView.targetLatLng = bounds.southwest;
            mapView.pendingLatLng = bounds.northeast;
            mapView.lastX = paddingLeft;
            mapView.lastY = paddingRight;
            mapView.pressX = paddingTop;
            mapView.pressY = paddingBottom;
            mapView.cancelableCallback = callback;

            if (isAnimated) {
                mapView.setOnSurfaceChangedListener(this.bitmapSurfaceHandler);
            } else {
                mapView.setOnSurfaceChangedListener(this.noBitmapSurfaceHandler);
            }

            return;
        }

        // Removes any parked listener, so a later size change does not replay an older request
        // over this one.
        mapView.setOnSurfaceChangedListener(null);
        final GeoPoint targetGeo = new GeoPoint();
        float scaleLevel = this.calcNaviLevelAt(paddingLeft, paddingRight, paddingTop,paddingBottom, bounds.southwest, bounds.northeast,targetGeo);

        scaleLevel -= 0.15f;

        final DidiMap.CancelableCallback cb = callback;
        final int latTarget = targetGeo.getLatitudeE6();
        final int lngTarget = targetGeo.getLongitudeE6();
    
        // Without animation, the center is set first, then the scale through zoomMapTo, then
        // rotation and skew. duration is passed along but zoomMapTo does not use it on this path.
        if (!isAnimated) {
            mapView.getMap().setCenter(latTarget,lngTarget);
            zoomMapTo(scaleLevel, false, duration, null);
            mapView.getMap().setRotate(0.0F);
            mapView.getMap().setSkew(0.0F);
        }else{
            final CameraUpdateMessage message = new CameraUpdateMessage(10000);
            message.setRotate(0.0F);
            message.setSkew(0.0F);
            message.setCenterE6(latTarget, lngTarget);
            message.setZoom(scaleLevel);
            message.setCameraStateProvider(cameraCallback);
            message.setCallback(cb);
            message.setDuration(duration);
            mapView.getMap().sendMessage(message);
        }
    }

    /**
     * Same flow as fitBoundsWithPadding but with one padding for all sides and no 0.15 reduction;
     * a parked request also records pendingPadding.
     */
    private void fitBounds(LatLngBounds bounds, int padding, boolean isAnimated,
                            long duration, DidiMap.CancelableCallback callback) {
        if (null == bounds || null == bounds.northeast || null == bounds.southwest) {
            return;
        }

        if(0==mapView.viewWidth || 0==mapView.viewHeight) {
            mapView.targetLatLng = bounds.southwest;
            mapView.pendingLatLng = bounds.northeast;
            mapView.pendingPadding = padding;
            mapView.lastX = padding;
            mapView.lastY = padding;
            mapView.pressX = padding;
            mapView.pressY = padding;
            mapView.cancelableCallback = callback;

            if (isAnimated) {
                mapView.setOnSurfaceChangedListener(this.bitmapSurfaceHandler);
            } else {
                mapView.setOnSurfaceChangedListener(this.noBitmapSurfaceHandler);
            }

            return;
        }

        mapView.setOnSurfaceChangedListener(null);
        final GeoPoint targetGeo = new GeoPoint();
        float scaleLevel = 0.0f;
        scaleLevel = this.calcNaviLevelAt(padding, padding, padding,padding, bounds.southwest, bounds.northeast,targetGeo);

        final DidiMap.CancelableCallback cb = callback;
        final int latTarget = targetGeo.getLatitudeE6();
        final int lngTarget = targetGeo.getLongitudeE6();

        if (!isAnimated) {
            mapView.getMap().setCenter(latTarget,lngTarget);
            zoomMapTo(scaleLevel, false, duration, null);
            mapView.getMap().setRotate(0.0F);
            mapView.getMap().setSkew(0.0F);
        }else{
            final CameraUpdateMessage message = new CameraUpdateMessage(10000);
            message.setRotate(0.0F);
            message.setSkew(0.0F);
            message.setCenterE6(latTarget, lngTarget);
            message.setZoom(scaleLevel);
            message.setCameraStateProvider(cameraCallback);
            message.setCallback(cb);
            message.setDuration(duration);
            mapView.getMap().sendMessage(message);
        }
    }

    /**
     * Without animation, only the center changes. With animation, the engine's own animateToGeo is
     * used when canAnimateTo accepts the point and skipCheck is false. Otherwise a
     * CameraUpdateMessage with the caller's duration is sent.
     */
    private void moveToLatLng(double latitude_, double longitude_, boolean isAnimated,
                               long duration, DidiMap.CancelableCallback callback, boolean skipCheck) {
        if (null == mapView) {
            return;
        }

        final int latitude = (int) (latitude_ * 1E6);
        final int longitude = (int) (longitude_ * 1E6);

        if (!isAnimated) {
            mapView.getMap().setCenter(latitude, longitude);
        } else {
            final GeoPoint point = new GeoPoint(latitude, longitude);
            if (mapView.getMap().canAnimateTo(point) && !skipCheck) {
                // The adapter reposts finish and cancel to handler2, so the caller's callback runs
                // on that handler's thread. Without a callback, null is passed and no adapter is
                // created.
                final CallbackAdapter callbackAdapter = null != callback ? new CallbackAdapter() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                        mapView.handler2.post(new Runnable() {

                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.onFinish();
                                }
                            }

                        });
                    }

                    @Override
                    public void onCancel() {
                        mapView.handler2.post(new Runnable() {

                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.onCancel();
                                }
                            }

                        });
                    }


                } : null;
                mapView.getMap().animateToGeo(new GeoPoint(latitude,
                        longitude), callbackAdapter);
            } else {
                final CameraUpdateMessage message = new CameraUpdateMessage(10000);
                message.setCenterE6(latitude, longitude);
                message.setCameraStateProvider(cameraCallback);
                message.setCallback(callback);
                message.setDuration(duration);
                mapView.getMap().sendMessage(message);
            }
        }
    }

    @Override
    void setOnCompassClickedListener(DidiMap.OnCompassClickedListener compassClickedListener) {
        if(mapView != null) {
            mapView.compassClickListener = compassClickedListener;
        }
    }

    /**
     * Without animation, zoom is clamped to the integer max and converted to a scale as in
     * zoomMapTo; then center, zoom, bearing and skew are set. A negative tilt leaves the current
     * skew in place on both paths, and a null target leaves the center unchanged.
     */
    private void moveCameraToPosition(CameraPosition cameraPosition,boolean isAnimated,long duration,DidiMap.CancelableCallback callback) {
        if (null == mapView || null==cameraPosition)
            return;

        GeoPoint target = MapUtil.getGeoPointFromLatLng(cameraPosition.target);
        if (!isAnimated) {
            float targetZoomLevel = cameraPosition.zoom;
            int mz = ZoomUtils.toZoomLevel(mapView.getMap().getMaxZoom());
            if (targetZoomLevel >= mz) {
                targetZoomLevel = mz;
            }
            double scale = 1 / Math.pow(2.0, mz - targetZoomLevel);
            if(target != null) {
                mapView.getMap().setCenter(target.getLatitudeE6(),target.getLongitudeE6());
            }
            mapView.getMap().setZoom((float) scale);
            mapView.getMap().setRotate(cameraPosition.bearing);
            if (cameraPosition.tilt >= 0) {
                mapView.getMap().setSkew(cameraPosition.tilt);
            }
        } else {
            final CameraUpdateMessage message = new CameraUpdateMessage(10000);
            if(target != null) {
                message.setCenterE6(target.getLatitudeE6(), target.getLongitudeE6());
            }
            message.setZoom(cameraPosition.zoom);
            message.setRotate(cameraPosition.bearing);
            if (cameraPosition.tilt >= 0) {
                message.setSkew(cameraPosition.tilt);
            }
            message.setCameraStateProvider(cameraCallback);
            message.setDuration(duration);
            message.setCallback(callback);
            mapView.getMap().sendMessage(message);
        }
    }

    /**
     * The clamped scale is computed first and used by both the direct path and the engine's
     * animateTo. The message path carries the clamped level instead of the scale.
     */
    private void animateToLatLngZoom(double latitude_, double longitude_, float targetZoomLevel,
                                     boolean isAnimated, long duration, DidiMap.CancelableCallback callback,final boolean skipCheck) {
        if (null == mapView) {
            return;
        }

        final int latitude = (int) (1E6 * latitude_);
        final int longitude = (int) (1E6 * longitude_);

        final int mz = ZoomUtils.toZoomLevel(mapView.getMap().getMaxZoom());
        float zoom = targetZoomLevel;
        if (zoom >= mz) {
            zoom = mz;
        }
        double scale = 1 / Math.pow(2.0, mz - zoom);
        if (!isAnimated) {
            mapView.getMap().setCenter(latitude, longitude);
            mapView.getMap().setZoom((float)scale);
        } else {
            final GeoPoint point = new GeoPoint(latitude, longitude);
            if (mapView.getMap().canAnimateTo(point) && !skipCheck) {

                CallbackAdapter callbackAdapter = null;
                if (null != callback) {
                    // A final copy, so the reposted runnables can refer to the callback.
                    final DidiMap.CancelableCallback finalCallback = callback;
                    callbackAdapter = new CallbackAdapter() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish() {
                            mapView.handler2.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (null != finalCallback) {
                                        finalCallback.onFinish();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            mapView.handler2.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (null != finalCallback) {
                                        finalCallback.onCancel();
                                    }
                                }
                            });
                        }
                    };
                }
                mapView.getMap().animateTo(point, (float)scale, callbackAdapter);
            } else {
                final CameraUpdateMessage message = new CameraUpdateMessage(10000);
                message.setCenterE6(latitude, longitude);
                message.setZoom(zoom);
                message.setCameraStateProvider(cameraCallback);
                message.setCallback(callback);
                message.setDuration(duration);
                mapView.getMap().sendMessage(message);
            }
        }

    }

    /**
     * padding1 to padding4 arrive as left, right, top and bottom and are rearranged into Rect's
     * left, top, right, bottom order. The fit runs in the overlay manager, and its result is
     * applied by a runnable posted to handler2. With no overlay manager or no items nothing
     * happens, and the callback never fires.
     */
    private void showItemsInRect(List<MapItem> items, int padding1, int padding2, int padding3, int padding4, final boolean isAnimated, final long duration,final DidiMap.CancelableCallback callback) {
        FitOverlay fitOverlay = ((FitOverlay) mapView.getMap().getOverlayManager());
        if (null != fitOverlay && null != items && !items.isEmpty()) {
            Rect rect = new Rect(padding1, padding3, padding2, padding4);
            fitOverlay.fitItems(items, rect, new FitOverlay.FitCallback() {
                @Override
                public void onFit(final float scale, final GeoPoint center, double rotate) {
                    mapView.handler2.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAnimated) {
                                int mz = (int)getMaxZoomLevel();
                                // Same scale-to-level conversion as calculateZoomToSpanLevel: the
                                // truncated max zoom minus log2(1/scale) minus 2, floored at 0.
                                double zoom = (double) mz - Math.log(1.0f / scale) / Math.log(2.0D) - 2.0D;
                                    if (zoom < 0.0D) {
                                        zoom = 0;
                                    }
                                GeoPoint targetGeo = new GeoPoint(center);
                                final CameraUpdateMessage message = new CameraUpdateMessage(10000);
                                message.setCenterE6(targetGeo.getLatitudeE6(), targetGeo.getLongitudeE6());
                                message.setZoom((float)zoom);
                                message.setCameraStateProvider(cameraCallback);
                                message.setCallback(callback);
                                message.setDuration(duration);
                                mapView.getMap().sendMessage(message);
                            } else {
                                // Without animation, the overlay's scale is given directly to the
                                // engine as its zoom, with no level conversion.
                                mapView.getMap().setCenterPoint(center);
                                mapView.getMap().setZoom(scale);
                            }
                        }
                    });
                }
            });
        }
    }

}
