/*
 * Draws and animates a single car marker on a GoogleMap from driver location updates, decodes a
 * route response into RouteData, draws a route as joined green polyline segments, and fits the
 * camera to caller-supplied points. A location update passes from onDriverLocationUpdated to
 * showCarAt, which creates the marker once and afterwards hands off to updateCarPosition; that
 * call turns the marker with one ValueAnimator and, when the turn ends, slides it with another.
 * carMarker, the two animators, routeData and routePolylines are shared across these paths, and
 * reset tears down the animators, marker and polylines. setMap must be called first, because
 * drawRoutePolylines uses the map without a null check.
 */
package com.didi.map.google;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.didi.map.google.model.DriverLocation;
import com.didi.map.google.model.RouteData;
import com.didi.map.google.model.RouteResult;
import com.didi.map.google.model.TrafficSegment;
import com.didi.map.google.proto.MapPassengeOrderRouteRes;
import com.didi.map.google.proto.TrafficItem;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @desc 地图SDK的导航类,主要负责导航相关的逻辑处理
 */
public class DidiPassengerNavigationer {

    /**
     * Tag for the Log.d traces in the rotation and translation methods.
     */
    private static final String LOG_TAG = "log1";
    // rotation animation duration in milliseconds per degree of turn
    private static final int CAR_SMOOTH_ROTATE_DELAY_PER_SEC = 4;

    private final Context context;
    private GoogleMap map;
    private boolean overlayVisible = true;
    private boolean zoomEnabled = false;
    private boolean carSmoothEnable = false;
    private boolean useDefaultRes = true;
    private BitmapDescriptor carMarkerIcon;
    private int displayMode;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private boolean paddingSet = false;
    private boolean followCamera = true;
    /**
     * Points appended after boundsPoints when zoomToRoute builds the camera bounds; null or empty
     * adds nothing.
     */
    private List<LatLng> extraPoints = null;
    /**
     * Main points for zoomToRoute's bounds; zoomToRoute replaces null with an empty list before
     * copying it.
     */
    private List<LatLng> boundsPoints = null;

    private Handler mainHandler = null;
    /**
     * Created on the first accepted location update, moved by the animators, and removed and
     * cleared by reset.
     */
    private Marker carMarker;
    private List<LatLng> pathPoints = new ArrayList<>();
    private List<LatLng> trailPoints = new ArrayList<>();
    /**
     * At most one rotation animator is held; a new turn cancels and replaces it.
     */
    private ValueAnimator rotateAnimator;
    /**
     * At most one translation animator is held; a new move cancels and replaces it.
     */
    private ValueAnimator translateAnimator;
    private DriverLocation driverLocation;
    private NavigationListener navigationListener;
    private MarkerOptions markerOptions = null;
    /**
     * Written only when setRouteFromResponse decodes a valid route, and read by the route start
     * and end getters.
     */
    private RouteData routeData;

    public DidiPassengerNavigationer(final Context context) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        // Initialises SecureHttpClient with the context; DirectionsFetcher sends its route request
        // through it.
        SecureHttpClient.init(context);
    }

    public void onStatusChanged(String state) {

    }

    public void setMap(GoogleMap map) {
        this.map = map;
    }


    public void setDebugMode(boolean debug) {

    }


    public void setLocationEnabled(boolean locationEnabled) {

    }

    public void setNavOverlayVisible(boolean navOverlayVisible) {
        logDebug("navigationer setNavOverlayVisible visible:" + navOverlayVisible);
        if (navOverlayVisible != overlayVisible) {
            overlayVisible = navOverlayVisible;
        }
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setCarSmoothEnable(boolean boSmoothCar) {
        logDebug("navigationer setCarSmoothEnable boSmoothCar :" + boSmoothCar);
        carSmoothEnable = boSmoothCar;
    }

    public void setUseDefaultRes(boolean bodefault) {
        logDebug("navigationer setUseDefaultRes bodefault :" + bodefault);
        if (bodefault != useDefaultRes) {
            useDefaultRes = bodefault;
        }
    }

    public void setCallback(AttachPointListener callback) {
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        paddingSet = true;
    }

    public void setCarMarkerBitmap(BitmapDescriptor res) {
        logDebug("navigationer setCarMarkerBitmap");
        carMarkerIcon = res;
    }

    public void setDisplayMode(int neoDisplayMode) {
        this.displayMode = neoDisplayMode;
    }

    public void logDebug(String msg) {
        SdkDebugLog.log(msg);
    }

    public void onLogMessage(String msg) {

    }

    public void setFollowCamera(boolean followGps) {
        this.followCamera = followGps;
    }

    /**
     * Updates that arrive before setMap, or with a null location, are dropped and the last stored
     * location is kept. Otherwise the car moves first, and the camera refits only when
     * NavConfig.zoomToRouteEnabled is set.
     */
    public void onDriverLocationUpdated(DriverLocation driverLocation, int i, String s) {
        if (driverLocation == null || map == null) {
            return;
        }

        this.driverLocation = driverLocation;
        this.showCarAt(new LatLng(driverLocation.latitude, driverLocation.longitude), driverLocation.bearing);
        this.zoomToRouteIfEnabled();
    }

    private void zoomToRouteIfEnabled() {
        if (NavConfig.zoomToRouteEnabled) {
            zoomToRoute(false);
        }
    }


    public void zoomToRoute(boolean force) {
        if (this.map == null) {
            logDebug("handleZoomToRoute");
            return;
        }
        // Creating an empty list here lets the copy below work when setZoomPoints was never called
        // or was passed null.
        if (boundsPoints == null) {
            boundsPoints = new ArrayList<>();
        }
        List<LatLng> allPoints = new ArrayList<>(boundsPoints);

        if (null != extraPoints && !extraPoints.isEmpty()) {
            for (Iterator<LatLng> i = extraPoints.iterator(); i.hasNext(); ) {
                allPoints.add(i.next());
            }
        }


        // With fewer than two points the camera is left alone. For example, two bounds points plus
        // one extra point make three, so the first bounds point is skipped and the bounds cover
        // the second bounds point and the extra point. The 300 passed to newLatLngBounds is
        // padding in pixels.
        if (allPoints.size() > 1) {
            int count = 0;
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng p : allPoints) {
                // with exactly three points the first one is left out of the bounds
                if (allPoints.size() == 3 && count == 0) {
                    count++;
                    continue;
                }

                builder.include(new LatLng(p.latitude, p.longitude));
                count++;
            }

            this.map.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(builder.build(), 300));
        }
    }

    private void showCarAt(LatLng position, float heading) {


        logDebug("navigationer showDefaultPosition");
        // On the first call the marker is created directly at the position and heading, centred on
        // its anchor, using the default icon when none was set. Later calls animate the existing
        // marker instead.
        if (getCarMarker() == null) {
            logDebug("navigationer showDefaultPosition1");
            MarkerOptions marker = new MarkerOptions();
            marker.anchor(0.5f, 0.5f);
            marker.rotation(heading);
            if (carMarkerIcon != null) {
                marker.icon(carMarkerIcon);
            }
            marker.position(new LatLng(position.latitude, position.longitude));
            this.carMarker = this.map.addMarker(marker);
        } else {
            logDebug("navigationer showDefaultPosition2");
            this.updateCarPosition(position, heading);
        }
    }

    public Marker getCarMarker() {
        return this.carMarker;
    }


    private void updateCarPosition(LatLng pDriver, float nextHeading) {
        // Exact float comparison: any change in heading, however small, goes through a rotation,
        // which then starts the translation from its end listener.
        if (nextHeading == this.carMarker.getRotation()) {
            animateTranslation(pDriver);
        } else {
            animateRotation(nextHeading, pDriver);
        }
    }


    // 旋转Marker
    private void animateRotation(float nextHeading, LatLng position) {
        Log.d(LOG_TAG, this.getClass().getSimpleName() + "  doRotateAnimator  = " + carMarker.getRotation() + " and  " + nextHeading);
        if (rotateAnimator == null) {
            startRotateAnimation(nextHeading, position);
            rotateAnimator.start();
            Log.d(LOG_TAG, this.getClass().getSimpleName() + "  doRotateAnimator 1 =");
        } else {
            Log.d(LOG_TAG, this.getClass().getSimpleName() + "  doRotateAnimator 2 = " + rotateAnimator.isStarted());
            // The old animator's update listeners are removed before cancelling it, so that it and
            // the new animator never both set the rotation.
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.cancel();
            rotateAnimator = null;
            startRotateAnimation(nextHeading, position);
            rotateAnimator.start();
        }
    }

    private void startRotateAnimation(float nextHeading, final LatLng position) {
        // The target angle comes from the bearing between the marker's current position and the
        // new position, not from the reported heading. The duration is derived from the angular
        // difference returned by AngleUtils.
        float currentHeading = carMarker.getRotation();
        float bearingBetweenLatLngs = AngleUtils.bearing(carMarker.getPosition(), position);
        float computeRotation = AngleUtils.unwrapAngle(currentHeading, bearingBetweenLatLngs);
        float diff = AngleUtils.normalizeAngleDiff(currentHeading, computeRotation);
        // The difference is truncated to an int before scaling. For example, a difference of -90.7
        // degrees gives 90 * 4 = 360 ms, and a difference under one degree gives a zero-length
        // rotation.
        int rotateTime = Math.abs((int) diff) * CAR_SMOOTH_ROTATE_DELAY_PER_SEC;
        rotateAnimator = ValueAnimator.ofFloat(currentHeading, computeRotation);
        rotateAnimator.setDuration(rotateTime);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Guards against carMarker having been cleared while the animator is still
                // delivering frames.
                if (carMarker != null) {
                    float finalHeading = (float) valueAnimator.getAnimatedValue();
                    carMarker.setRotation(finalHeading);
                }
            }
        });
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The move starts only after the turn ends, so the car faces its direction of
                // travel before it moves.
                animateTranslation(position);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    private void animateTranslation(LatLng pDriver) {
        // The start point is read from the marker itself, so an update that arrives mid-move
        // continues from the interpolated point instead of jumping back.
        LatLng markerPosition = carMarker.getPosition();
        LatLng startValue = new LatLng(markerPosition.latitude, markerPosition.longitude);
        Log.d(LOG_TAG, this.getClass().getSimpleName() + "  doTranslateAnimator  " + startValue + " , driver = " + new LatLng(pDriver.latitude, pDriver.longitude));
        // LatLng equality is exact on both coordinates; a target identical to the current position
        // starts no animation and leaves any running move alone.
        if (!startValue.equals(pDriver)) {
            if (translateAnimator == null) {
                startTranslateAnimation(pDriver, startValue);
                Log.d(LOG_TAG, this.getClass().getSimpleName() + "  doTranslateAnimator 1");
            } else {
                Log.d(LOG_TAG, this.getClass().getSimpleName() + "  doTranslateAnimator 2 = " + translateAnimator.isStarted());
                translateAnimator.cancel();
                translateAnimator = null;
                startTranslateAnimation(pDriver, startValue);
            }

        }
    }


    private void startTranslateAnimation(LatLng pDriver, LatLng startValue) {
        LatLng endValue = new LatLng(pDriver.latitude,
                pDriver.longitude);
        LatLngTypeEvaluator latLngTypeEvaluator = new LatLngTypeEvaluator();
        translateAnimator = ValueAnimator.ofObject(latLngTypeEvaluator, startValue, endValue);
        // The fixed 4000 ms applies regardless of distance, so short and long moves take the same
        // time.
        translateAnimator.setDuration(4000);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Only LatLng values from the evaluator are applied to the marker.
                if (animator.getAnimatedValue() instanceof LatLng) {
                    LatLng latLng = (LatLng) animator.getAnimatedValue();
                    carMarker.setPosition(latLng);
                }
            }
        });
        translateAnimator.start();
    }


    private class LatLngTypeEvaluator implements TypeEvaluator<LatLng> {

        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            // SphericalUtil.interpolate follows the great-circle path, returning the start at
            // fraction 0 and the end at 1.
            return SphericalUtil.interpolate(startValue, endValue, fraction);
        }
    }

    public boolean setRouteFromResponse(MapPassengeOrderRouteRes routeRes) {
        DiffGeoPoints routePoints = routeRes.routePoints;
        boolean isValid = false;


        // The route is rejected, and routeData is left unchanged, when points are missing, empty,
        // or the latitude and longitude delta lists differ in length. A valid route yields
        // dlats.size() + 1 points.
        if (routePoints != null && routePoints.dlats.size() > 0 && routePoints.dlats.size() == routePoints.dlngs.size()) {
            // points are encoded as a base point plus deltas
            ArrayList<LatLng> pathPoints = new ArrayList<>();
            double lat = routePoints.base.lat.floatValue();
            double lng = routePoints.base.lng.floatValue();
            // The base point is kept in units of 1e-5 degrees and divided only when each LatLng is
            // built. For example, a base latitude of 3990000 gives 39.9.
            pathPoints.add(new LatLng(lat / 100000, lng / 100000));

            for (int ind = 0; ind < routePoints.dlats.size(); ind++) {
                // Each delta is divided by 100 and added to the running undivided total.
                // Continuing the example, a delta of 500 adds 5 units, so the total becomes
                // 3990005 and the point is at 39.90005.
                lat += routePoints.dlats.get(ind) / 100.0;
                lng += routePoints.dlngs.get(ind) / 100.0;
                pathPoints.add(new LatLng(lat / 100000, lng / 100000));
            }

            // parse traffic
            List<TrafficItem> sdkTraffic = routeRes.traffic;
            ArrayList<TrafficSegment> traffic = new ArrayList<TrafficSegment>();

            if (sdkTraffic != null && !sdkTraffic.isEmpty()) {
                for (TrafficItem item : sdkTraffic) {
                    // Copies each traffic item's status, index range and end coordinates into a
                    // TrafficSegment; an empty or null traffic list yields an empty list.
                    TrafficSegment traSeg = new TrafficSegment();
                    traSeg.status = item.status;
                    traSeg.startIndex = item.startIndex;
                    traSeg.endIndex = item.endIndex;
                    traSeg.startPoint = new LatLng(item.startPoint.lat.floatValue(), item.startPoint.lng.floatValue());
                    traSeg.endPoint = new LatLng(item.endPoint.lat.floatValue(), item.endPoint.lng.floatValue());
                    traffic.add(traSeg);
                }
            }

            RouteData routeData = new RouteData();

            routeData.points = pathPoints;
            // The numeric id is stored as text, so any decoded route passes the non-empty routeId
            // check in getRouteStartPoint.
            routeData.routeId = Long.toString(routeRes.routeId);
            routeData.eta = routeRes.eta;
            routeData.traffic = traffic;

            this.routeData = routeData;
            isValid = true;
        }

        return isValid;
    }

    /**
     * Unlike getFirstRoutePoint, this returns null when routeId is empty, even if points exist.
     */
    public LatLng getRouteStartPoint() {
        if (this.routeData != null && !TextUtils.isEmpty(this.routeData.routeId) &&
                this.routeData.points != null) {
            List<LatLng> points = this.routeData.points;
            return points.size() != 0 ? points.get(0) : null;
        } else {
            return null;
        }
    }

    public LatLng getFirstRoutePoint() {
        return this.routeData != null && this.routeData.points != null && this.routeData.points.size() > 0 ?
                (LatLng) this.routeData.points.get(0) : null;
    }

    /**
     * Returns the last decoded point, or null when no route or no points are stored.
     */
    public LatLng getRouteEndPoint() {
        return this.routeData != null && this.routeData.points != null && this.routeData.points.size() > 0 ?
                (LatLng) this.routeData.points.get(this.routeData.points.size() - 1) : null;
    }

    public void refreshMap() {
        if (this.map != null) {
        }

    }


    /**
     * Both lists are stored by reference and read at the next zoomToRoute; null for either is
     * allowed.
     */
    public void setZoomPoints(List<LatLng> extraPoints, List<LatLng> boundsPoints) {
        this.extraPoints = extraPoints;
        this.boundsPoints = boundsPoints;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Both animators are cancelled before the marker is removed, so that no later frame tries to
     * move it. routeData and driverLocation are kept.
     */
    public void reset() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }

        if (translateAnimator != null) {
            translateAnimator.cancel();
            translateAnimator = null;
        }

        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }


        if (!routePolylines.isEmpty()) {
            for (Polyline polyline : routePolylines) {
                polyline.remove();
            }
            routePolylines.clear();
        }
    }


    /**
     * Runs a route request off the UI thread. onPreExecute notifies the listener, doInBackground
     * posts only the first byte array and parses the body with Wire into a RoutePlanRes, and
     * onPostExecute reports the outcome on the UI thread.
     */
    private class DirectionsFetcher extends AsyncTask<byte[], Integer, RoutePlanRes> {

        private DirectionsFetcher() {

        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (navigationListener != null) {
                navigationListener.onRouteRequestStart();
            }
        }

        protected RoutePlanRes doInBackground(byte[]... requests) {
            try {
                byte[] responseBodyBytes = SecureHttpClient.post("https://api.maps.example/navi/v1/routeplan/",
                        requests[0]);
                // A null body or any exception while posting or parsing makes doInBackground
                // return null.
                if (responseBodyBytes != null) {
                    Wire wire = new Wire();
                    RoutePlanRes routePlanRes = (RoutePlanRes) wire.parseFrom(responseBodyBytes,
                            RoutePlanRes.class);
                    return routePlanRes;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(RoutePlanRes routePlanRes) {
            if (navigationListener != null) {
                // A failed request still reaches the listener, as a RouteResult built from null,
                // together with an empty string.
                navigationListener.onRouteResult(new RouteResult(routePlanRes), "");
            }
        }
    }

    private long lastRequestTime = 0l;

    public long timestamp;


    /**
     * Point lists built by the last drawRoutePolylines call, one per polyline.
     */
    ArrayList<ArrayList<LatLng>> routeSegments = new ArrayList<>();
    /**
     * Polylines currently on the map; each draw or reset removes them first.
     */
    ArrayList<Polyline> routePolylines = new ArrayList<>();

    /**
     * A null or empty list returns early and leaves the previously drawn lines in place.
     */
    public void drawRoutePolylines(ArrayList<LatLng> points) {
        if (points == null || points.isEmpty()){
            return;
        }

        routeSegments.clear();

        // split into segments of about 12 points, extending a segment over repeated points
        ArrayList<LatLng> currentSegment = new ArrayList<>();
        // For example, 14 distinct points give [p0..p11], then [p11, p12, p13]: each new segment
        // repeats the previous point, so adjacent polylines join without a gap.
        int segmentSize = 12;

        for (int i = 0; i < points.size(); i++) {
            LatLng point = points.get(i);
            if (currentSegment.size() == segmentSize) {
                // When the segment is full and this point repeats the previous one, it is appended
                // and the limit grows by one.
                if (point.equals(points.get(i - 1))) {
                    currentSegment.add(point);
                    segmentSize++;
                } else if (i + 1 < points.size() && point.equals(points.get(i + 1))) {
                    currentSegment.add(point);
                    segmentSize += 2;
                } else {
                    routeSegments.add(currentSegment);
                    currentSegment = new ArrayList<>();
                    currentSegment.add(points.get(i - 1));
                    currentSegment.add(point);
                    // The limit resets to 12 for each new segment, which starts with two points.
                    segmentSize = 12;
                }
            } else {
                currentSegment.add(point);
            }
        }

        // Holds the remainder after the last split; it can be shorter than 12 points.
        if (!currentSegment.isEmpty()) routeSegments.add(currentSegment);

        if (!routePolylines.isEmpty()) {
            for (Polyline line : routePolylines) {
                line.remove();
            }
            routePolylines.clear();
        }

        // Each segment becomes its own non-clickable green polyline, 23 pixels wide.
        for (ArrayList<LatLng> segment : routeSegments) {
            PolylineOptions options = new PolylineOptions()
                    .color(Color.GREEN)
                    .width(23)
                    .clickable(false)
                    .addAll(segment);

            routePolylines.add(map.addPolyline(options));
        }
    }
}
