/*
 * Converts between the common map model and Google Maps Android types: coordinates, screen points,
 * camera updates and positions, bounds, callbacks, options for markers, polylines, polygons and
 * circles, and heat-map tile providers. Every to* converter returns null for null input, so
 * callers must check results. Marker icons pass through one static LRU cache that is shared by the
 * whole process, keyed by the common descriptor and weighed by bitmap memory. Fitting the camera
 * to map elements gathers shape points and marker positions into a Google LatLngBounds. A delayed
 * animation helper and a camera-change listener work together so that a bounds animation starts
 * once, when two tracked corners lie far enough apart on screen.
 */
package com.didi.common.map.adapter.googlemapadapter.converter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.DDGoogleMap;
import com.didi.common.map.base.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.HeatOverlayOptions;
import com.didi.common.map.model.HeatPoint;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapCameraUpdateFactory;
import com.didi.common.map.model.MapCircleOptions;
import com.didi.common.map.model.MapMarkerOptions;
import com.didi.common.map.model.MapPolygonOptions;
import com.didi.common.map.model.MapShape;
import com.didi.common.map.model.Marker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static-only helper with no instance state; the only shared mutable state is the bitmap cache
 * below.
 */
public class GoogleMapConverter {

    /**
     * Copies latitude and longitude into a new common LatLng, so the result does not share state
     * with the Google object.
     */
    public static LatLng toMapLatLng(com.google.android.gms.maps.model.LatLng googleLatLng) {
        LatLng result = null;
        if (googleLatLng != null) {
            result = new LatLng(googleLatLng.latitude, googleLatLng.longitude);
        }
        return result;
    }

    /**
     * Inverse of toMapLatLng; a null input gives null rather than a default coordinate.
     */
    public static com.google.android.gms.maps.model.LatLng toGoogleLatLng(LatLng latLng) {
        com.google.android.gms.maps.model.LatLng result = null;
        if (latLng != null) {
            result = new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude);
        }
        return result;
    }

    /**
     * Returns null, not an empty list, for both null and empty input. A null element maps to a
     * null entry, because toGoogleLatLng passes null through, so [a, null] becomes [ga, null].
     */
    public static List<com.google.android.gms.maps.model.LatLng> toGoogleLatLngList(List<LatLng> latLngList) {
        List<com.google.android.gms.maps.model.LatLng> result = null;
        if (latLngList != null && !latLngList.isEmpty()) {
            int size = latLngList.size();
            result = new ArrayList<>(size);
            for (LatLng latLng : latLngList) {
                com.google.android.gms.maps.model.LatLng l = toGoogleLatLng(latLng);
                result.add(l);
            }
        }
        return result;
    }

    public static PointF toPointF(Point point) {
        PointF result = null;
        if (point != null) {
            result = new PointF(point.x, point.y);
        }
        return result;
    }

    /**
     * The int casts truncate toward zero, so (2.7, -1.6) becomes (2, -1), not the nearest pixel.
     */
    public static Point toPoint(PointF pointF) {
        Point result = null;
        if (pointF != null) {
            result = new Point((int)pointF.x, (int)pointF.y);
        }
        return result;
    }

    /**
     * Chooses one CameraUpdateFactory call by the update type. The result is null when mapCU or
     * its params are null, for ROTATE_TO, and for ELEMENTS_BOUNDS_RECT with no elements; every
     * null result is logged below.
     */
    public static CameraUpdate toGoogleCameraUpdate(DDGoogleMap ddGoogleMap, com.didi.common.map.model.CameraUpdate mapCU) {
        CameraUpdate googleCU = null;
        if (mapCU != null){
            if(mapCU.getCameraUpdateParams() != null){
                com.didi.common.map.model.CameraUpdate.CameraUpdateParams updateParams = mapCU.getCameraUpdateParams();
                if(updateParams.type == com.didi.common.map.model.CameraUpdate.CameraUpdateParams.CameraUpdateType.ZOOM_IN){
                    googleCU = CameraUpdateFactory.zoomIn();
                }else if(updateParams.type == com.didi.common.map.model.CameraUpdate.CameraUpdateParams.CameraUpdateType.ZOOM_OUT){
                    googleCU = CameraUpdateFactory.zoomOut();
                }else if(updateParams.type == com.didi.common.map.model.CameraUpdate.CameraUpdateParams.CameraUpdateType.ZOOM_TO){
                    // The level is a double in the common model and is narrowed to float for the
                    // Google API.
                    googleCU = CameraUpdateFactory.zoomTo((float) updateParams.level);
                }else if(updateParams.type == com.didi.common.map.model.CameraUpdate.CameraUpdateParams.CameraUpdateType.ZOOM_BY){
                    googleCU = CameraUpdateFactory.zoomBy((float) updateParams.level);
                }else if(updateParams.type == com.didi.common.map.model.CameraUpdate.CameraUpdateParams.CameraUpdateType.CENTER){
                    googleCU = CameraUpdateFactory.newLatLng(toGoogleLatLng(updateParams.latLng));
                }else if(updateParams.type == com.didi.common.map.model.CameraUpdate.CameraUpdateParams.CameraUpdateType.CENTER_ZOOM){
                    // A level of zero or below means "keep the current zoom", so only the centre
                    // moves.
                    if (updateParams.level > 0) {
                        googleCU = CameraUpdateFactory.newLatLngZoom(toGoogleLatLng(updateParams.latLng), (float)updateParams.level);
                    } else {
                        googleCU = CameraUpdateFactory.newLatLng(toGoogleLatLng(updateParams.latLng));
                    }
                }else if(updateParams.type == com.didi.common.map.model.CameraUpdate.CameraUpdateParams.CameraUpdateType.BOUNDS){
                    // BOUNDS and BOUNDS_RECT build the same update and use the single value from
                    // getPadding() on all four sides.
                    googleCU = CameraUpdateFactory.newLatLngBounds(toGoogleLatLngBounds(updateParams.latlngbounds), updateParams.getPadding());
                } else if(updateParams.type == com.didi.common.map.model.CameraUpdate.CameraUpdateParams.CameraUpdateType.BOUNDS_RECT){
                    googleCU = CameraUpdateFactory.newLatLngBounds(toGoogleLatLngBounds(updateParams.latlngbounds), updateParams.getPadding());
                }else if (updateParams.type == com.didi.common.map.model.CameraUpdate.CameraUpdateParams.CameraUpdateType.SCROLL_BY) {
                    googleCU = CameraUpdateFactory.scrollBy(updateParams.scrollbyX, updateParams.scrollbyY);
                } else if (updateParams.type == com.didi.common.map.model.CameraUpdate.CameraUpdateParams.CameraUpdateType.ROTATE_TO) {
                    // no camera update is produced for ROTATE_TO
                } else if(updateParams.type == com.didi.common.map.model.CameraUpdate.CameraUpdateParams.CameraUpdateType.ELEMENTS_BOUNDS_RECT){
                    // An update is only built for a non-empty element list; otherwise googleCU
                    // stays null and the error below is logged.
                    if (updateParams.elements != null && !updateParams.elements.isEmpty()) {
                        ArrayList<LatLng> bounds = new ArrayList<>();
                        for (MapElement element : updateParams.elements) {
                            if(element instanceof MapShape) {
                                MapShape shape = (MapShape)element;
                                if(shape.getPoints() != null) {
                                    bounds.addAll(shape.getPoints());
                                }
                            } else if(element instanceof Marker) {
                                Marker marker = (Marker)element;
                                if(marker.getPosition() != null) {
                                    // skip a marker that repeats the last collected point
                                    if(bounds.size() > 0) {
                                        LatLng latLng = bounds.get(bounds.size() - 1);
                                        // The comparison uses exact doubles and looks only at the
                                        // last collected point. A marker that sits on the final
                                        // vertex of the shape just added is dropped, but one that
                                        // repeats an earlier point is kept.
                                        if(latLng.latitude != marker.getPosition().latitude || latLng.longitude != marker.getPosition().longitude) {
                                            bounds.add(marker.getPosition());
                                        }
                                    } else {
                                        bounds.add(marker.getPosition());
                                    }
                                }
                            }
                        }

                        // At least one point must be gathered, because
                        // LatLngBounds.Builder.build() throws IllegalStateException when nothing
                        // was included, for example when every element is a marker with no
                        // position.
                        LatLngBounds.Builder builder = LatLngBounds.builder();
                        for (LatLng p : bounds) {
                            com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(p.latitude, p.longitude);
                            builder.include(latLng);
                        }

                        googleCU = CameraUpdateFactory.newLatLngBounds(builder.build(), updateParams.getPadding());
                    }
                }else {
                    // Any type not matched above is treated as a full camera position built from
                    // latLng, level, tilt and bearing.
                    CameraPosition cameraPosition = new CameraPosition(toGoogleLatLng(updateParams.latLng), (float)updateParams.level, updateParams.tilt, updateParams.bearing);
                    googleCU = CameraUpdateFactory.newCameraPosition(cameraPosition);
                }

                if (googleCU == null) {
                    Log.e("map", "zl map Converter convertToGoogleCameraUpdate convert is error, googleCU = " + googleCU);
                }

            }
        }
        return googleCU;
    }

    // Fits the camera to the elements and their marker icons, repeating after each animation until the tenth pass.
    private static CameraUpdate animateFitBounds(final DDGoogleMap ddGoogleMap, final com.didi.common.map.model.CameraUpdate.CameraUpdateParams updateParams, final double zoom, final int frequency) {
        // Passes are numbered from 1; pass 10 returns without animating, so at most nine
        // animations run. The chain continues through onFinish callbacks rather than nested calls,
        // and every path returns null, because the result is the animation itself.
        if (frequency == 10) {
            return null;
        } else {
            ArrayList<LatLng> bounds = new ArrayList<>();
            final ArrayList<Marker> markers = new ArrayList<>();
            // updateParams.elements must be non-null here; unlike toGoogleCameraUpdate, nothing
            // checks it first.
            for (MapElement element : updateParams.elements) {
                if(element instanceof MapShape) {
                    MapShape shape = (MapShape)element;
                    if(shape.getPoints() != null) {
                        bounds.addAll(shape.getPoints());
                    }
                } else if(element instanceof Marker) {
                    Marker marker = (Marker)element;
                    if(marker.getPosition() != null) {
                        markers.add(marker);
                        if(bounds.size() > 0) {
                            LatLng latLng = bounds.get(bounds.size() - 1);
                            if(latLng.latitude != marker.getPosition().latitude || latLng.longitude != marker.getPosition().longitude) {
                                bounds.add(marker.getPosition());
                            }
                        } else {
                            bounds.add(marker.getPosition());
                        }
                    }
                }
            }

            // The projection reflects the camera at the start of this pass. Converting icon
            // corners back to coordinates widens the bounds, so icons stay on screen after the
            // fit, and each later pass corrects for the zoom change.
            Projection projection = ddGoogleMap.getGoogleMap().getProjection();
            Point point = new Point();
            if(!markers.isEmpty()) {
                for (Marker marker : markers) {
                    Point p = projection.toScreenLocation(toGoogleLatLng(marker.getPosition()));
                    Marker.MarkerSize size = marker.getMarkerSize();
                    if(marker.getInfoWindow() != null && marker.getInfoWindow().isInfoWindowShown()) {
                        // corners of the info window shown above the marker icon
                        Marker.MarkerSize infoWindowSize = marker.getInfoWindow().getInfoWindowMarker().getMarkerSize();
                        // With the marker at screen (500, 800), an icon 80 high and an info window
                        // 200 by 100, the box spans x 400 to 600 and y 620 to 720.
                        int halfWidth = infoWindowSize.width / 2;
                        point.x = p.x - halfWidth;
                        point.y = p.y - size.height - infoWindowSize.height;
                        bounds.add(toMapLatLng(projection.fromScreenLocation(point)));
                        point.x = p.x + halfWidth;
                        point.y = p.y - size.height - infoWindowSize.height;
                        bounds.add(toMapLatLng(projection.fromScreenLocation(point)));
                        point.x = p.x - halfWidth;
                        point.y = p.y - size.height;
                        bounds.add(toMapLatLng(projection.fromScreenLocation(point)));
                        point.x = p.x + halfWidth;
                        point.y = p.y - size.height;
                        bounds.add(toMapLatLng(projection.fromScreenLocation(point)));
                        // When an info window is shown, its box replaces the icon corners for this
                        // marker.
                        continue;
                    }

                    // corners of the marker icon around its anchor
                    float anchorU = marker.getOptions().getAnchorU();
                    float anchorV = marker.getOptions().getAnchorV();
                    // offsetX and offsetY are the pixels left and right of the anchor, and
                    // topOffsetX and topOffsetY are the pixels above and below it. For an icon 60
                    // by 80 with anchor (0.5, 1.0) at (500, 800), the corners span x 470 to 530
                    // and y 720 to 800.
                    float offsetX = anchorU * (float)size.width;
                    float offsetY = (float)size.width - offsetX;
                    float topOffsetX = anchorV * (float)size.height;
                    float topOffsetY = (float)size.height - topOffsetX;

                    // The int casts truncate, so each corner can move up to one pixel toward the
                    // anchor.
                    point.x = (int)((float)p.x - offsetX);
                    point.y = (int)((float)p.y - topOffsetX);
                    bounds.add(toMapLatLng(projection.fromScreenLocation(point)));
                    point.x = (int)(offsetY + (float)p.x);
                    point.y = (int)((float)p.y - topOffsetX);
                    bounds.add(toMapLatLng(projection.fromScreenLocation(point)));
                    point.x = (int)((float)p.x - offsetX);
                    point.y = (int)(topOffsetY + (float)p.y);
                    bounds.add(toMapLatLng(projection.fromScreenLocation(point)));
                    point.x = (int)((float)p.x + offsetY);
                    point.y = (int)(topOffsetY + (float)p.y);
                    bounds.add(toMapLatLng(projection.fromScreenLocation(point)));
                }
            }

            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng p : bounds) {
                com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(p.latitude, p.longitude);
                builder.include(latLng);
            }

            LatLngBounds latLngBounds = builder.build();
            if(frequency == 1) {
                DDGoogleMap.Padding padding = ddGoogleMap.getPadding();
                float level = ddGoogleMap.calculateZoomToSpanLevel(padding.left, padding.right, padding.top, padding.bottom, toMapLatLng(latLngBounds.northeast), toMapLatLng(latLngBounds.southwest), null);
                if (level == 2.0F) {
                }
            }

            // The first pass takes 400 ms. A later pass takes 150 ms when the zoom passed in is
            // above the camera's current zoom, and 300 ms otherwise.
            int duration = 400;
            com.didi.common.map.model.CameraPosition cameraPosition = ddGoogleMap.getCameraPosition();
            if(zoom > cameraPosition.zoom) {
                duration = frequency == 1?400:150;
            } else {
                duration = frequency == 1?400:300;
            }

            // Only marginLeft is used as the uniform padding for the bounds update.
            ddGoogleMap.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, updateParams.marginLeft), duration, new GoogleMap.CancelableCallback() {
                @Override
                public void onCancel() {
                }

                // onCancel does nothing, so a cancelled animation ends the chain; only a finished
                // one starts the next pass.
                @Override
                public void onFinish() {
                    com.didi.common.map.model.CameraPosition cameraPosition = ddGoogleMap.getCameraPosition();
                    // Passes the zoom reached by this animation into the next pass, which compares
                    // it against the camera when choosing a duration.
                    GoogleMapConverter.animateFitBounds(ddGoogleMap, updateParams, cameraPosition.zoom, frequency + 1);
                }
            });
            return null;
        }
    }

    /**
     * Stops any running Google animation first, so that the posted bounds animation is not
     * overtaken by a move already in progress. The animation then goes through the DDGoogleMap
     * wrapper with four separate paddings.
     */
    static void animateToBoundsDelayed(final DDGoogleMap ddGoogleMap, final com.didi.common.map.model.LatLngBounds latLngBounds, final int left, final int right, final int top, final int bottom) {
        // 延迟执行
        ddGoogleMap.getGoogleMap().stopAnimation();
        // The handler uses the main looper, so the camera call runs on the UI thread whatever
        // thread called this method.
        Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ddGoogleMap.animateCamera(MapCameraUpdateFactory.newLatLngBoundsRect(latLngBounds, left, right, top, bottom));
            }
        }, 150);
    }

    /**
     * Target is converted; zoom, tilt and bearing are copied unchanged.
     */
    public static com.didi.common.map.model.CameraPosition toMapCameraPosition(CameraPosition googleCP) {
        com.didi.common.map.model.CameraPosition result = null;
        if (googleCP != null) {
            LatLng latLng = toMapLatLng(googleCP.target);
            result = new com.didi.common.map.model.CameraPosition(latLng, googleCP.zoom, googleCP.tilt, googleCP.bearing);
        }
        return result;
    }

    /**
     * The Google constructor takes southwest first, then northeast, the opposite of the order in
     * which they are read above. It throws IllegalArgumentException when the southern latitude is
     * above the northern one.
     */
    public static LatLngBounds toGoogleLatLngBounds(com.didi.common.map.model.LatLngBounds latLngBounds) {
        LatLngBounds result = null;
        if (latLngBounds != null) {
            com.google.android.gms.maps.model.LatLng northeast = toGoogleLatLng(latLngBounds.northeast);
            com.google.android.gms.maps.model.LatLng southwest = toGoogleLatLng(latLngBounds.southwest);
            result = new LatLngBounds(southwest, northeast);

            com.didi.sdk.log.Logger.log("map zl map bounds center = " + result.getCenter() + "，" + "northeast = " + result.northeast + "，" + "southwest = " + result.southwest, new Object[0]);
        }

        return result;
    }

    /**
     * Wraps the common callback so that Google's onCancel and onFinish each forward to the
     * matching method.
     */
    public static GoogleMap.CancelableCallback toGoogleCancelableCallback(final Map.CancelableCallback cancelableCallback) {
        GoogleMap.CancelableCallback result = null;
        if (cancelableCallback != null) {
            result = new GoogleMap.CancelableCallback() {
                @Override
                public void onCancel() {
                    cancelableCallback.onCancel();
                }

                @Override
                public void onFinish() {
                    cancelableCallback.onFinish();
                }
            };
        }
        return result;
    }

    /**
     * Title, snippet, position and icon are only set when present, leaving Google's defaults
     * otherwise. Anchor, rotation, alpha, visibility, z-index, draggable and flat are always
     * copied.
     */
    public static MarkerOptions toMarkerOptions(MapMarkerOptions markerOptions) {
        MarkerOptions result = null;
        if (markerOptions != null) {
            result = new MarkerOptions();
            if (markerOptions.getTitle() != null) {
                result.title(markerOptions.getTitle());
            }

            if (markerOptions.getSnippet() != null) {
                result.snippet(markerOptions.getSnippet());
            }

            com.google.android.gms.maps.model.LatLng position = toGoogleLatLng(markerOptions.getPosition());
            if (position != null) {
                result.position(position);
            }

            // Goes through the shared cache, so equal descriptors reuse one Google descriptor.
            com.google.android.gms.maps.model.BitmapDescriptor icon = getGoogleBitmapDescriptor(markerOptions.getIcon());
            if (icon != null) {
                result.icon(icon);
            }

            result.anchor(markerOptions.getAnchorU(), markerOptions.getAnchorV());
            result.rotation(markerOptions.getRotation());
            result.alpha(markerOptions.getAlpha());
            result.visible(markerOptions.isVisible());
            result.zIndex(markerOptions.getZIndex());
            result.draggable(markerOptions.isDraggable());
            result.flat(markerOptions.isFlat());
        }
        return result;
    }

    public static PolylineOptions toPolylineOptions(LineOptions lineOptions) {
        PolylineOptions result = null;
        if (lineOptions != null) {
            result = new PolylineOptions();
            // Points are only added for a non-empty list, since toGoogleLatLngList returns null
            // for an empty one.
            List<com.google.android.gms.maps.model.LatLng> points = toGoogleLatLngList(lineOptions.getPoints());
            if (points != null) {
                result.addAll(points);
            }
            result.color(lineOptions.getColor());
            result.width((float) lineOptions.getWidth());
            result.zIndex(lineOptions.getZIndex());
            result.visible(lineOptions.isVisible());
            result.clickable(lineOptions.isClickable());
            // Line type 2 draws a dotted pattern of a Dot followed by a Gap of getDotGap() pixels.
            // A colour equal to -1, the int value of opaque white (Color.WHITE), is replaced with
            // the fixed colour #538bb8.
            if (lineOptions.getLineType() == 2) {
                if (result.getColor() == -1) {
                    result.color(Color.parseColor("#538bb8"));
                }
                List<PatternItem> pattern = Arrays.asList(new Dot(), new Gap(lineOptions.getDotGap()));
                result.pattern(pattern);
            }
            LineOptions.MultiColorLineInfo[] infos = lineOptions.getMultiColorLineInfo();
            if (infos != null) {
                int[] colorIndexs = new int[infos.length];
                int[] pointIndexs = new int[infos.length];
                for (int i = 0; i < infos.length; i++) {
                    colorIndexs[i] = infos[i].colorIndex;
                    pointIndexs[i] = infos[i].pointIndex;
                }
            }
            lineOptions.isArrow();
        }

        return result;
    }

    public static PolygonOptions toPolygonOptions(MapPolygonOptions polygonOptions) {
        PolygonOptions result = null;
        if (polygonOptions != null) {
            result = new PolygonOptions();
            List<com.google.android.gms.maps.model.LatLng> points = toGoogleLatLngList(polygonOptions.getPoints());
            if (points != null) {
                result.addAll(points);
            }
            result.fillColor(polygonOptions.getFillColor());
            result.strokeColor(polygonOptions.getStrokeColor());
            // A stroke width of -1 becomes 0, which hides the outline; any other width is passed
            // through.
            if (polygonOptions.getStrokeWidth() == -1) {
                result.strokeWidth(0);
            } else {
                result.strokeWidth(polygonOptions.getStrokeWidth());
            }
            result.visible(polygonOptions.isVisible());
            result.zIndex(polygonOptions.getZIndex());
            result.clickable(polygonOptions.isClickable());
            result.geodesic(polygonOptions.isGeodesic());
            List<List<LatLng>> holes = polygonOptions.getHoles();
            if (holes != null) {
                List<com.google.android.gms.maps.model.LatLng> holeItem;
                // Null holes and empty holes (null from toGoogleLatLngList) are skipped rather
                // than added as empty rings.
                for (List<LatLng> hole : holes){
                    if (hole != null){
                        holeItem = toGoogleLatLngList(hole);
                        if (holeItem != null) {
                            result.addHole(holeItem);
                        }
                    }
                }
            }
        }
        return result;
    }

    public static CircleOptions toCircleOptions(MapCircleOptions circleOptions) {
        CircleOptions result = null;
        if (circleOptions != null) {
            result = new CircleOptions();
            // A null centre falls back to (0, 0) so that the options always have a centre.
            if (circleOptions.getCenter() == null) {
                result.center(new com.google.android.gms.maps.model.LatLng(0, 0));
            } else {
                result.center(toGoogleLatLng(circleOptions.getCenter()));
            }
            result.fillColor(circleOptions.getFillColor());
            result.radius(circleOptions.getRadius());
            result.strokeColor(circleOptions.getStrokeColor());
            // As with polygons, a stroke width of -1 is turned into 0.
            if (circleOptions.getStrokeWidth() == -1) {
                result.strokeWidth(0);
            } else {
                result.strokeWidth(circleOptions.getStrokeWidth());
            }
            result.visible(circleOptions.isVisible());
            result.zIndex(circleOptions.getZIndex());
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapByteSize(Bitmap bitmap) {
        int size;

        if (com.didi.common.map.adapter.googlemapadapter.util.ApiLevelUtil.isKitKatOrAbove()) {
            size = bitmap.getAllocationByteCount();
        } else if (com.didi.common.map.adapter.googlemapadapter.util.ApiLevelUtil.isHoneycombMr1OrAbove()) {
            size = bitmap.getByteCount();
        } else {
            size = bitmap.getRowBytes() * bitmap.getHeight();
        }

        return size;
    }

    private static final int[] scaleDistances = {50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};

    // Cache of converted icons, sized in kilobytes of bitmap memory
    private final static LruCache<BitmapDescriptor, com.google.android.gms.maps.model.BitmapDescriptor> bitmapCache = new LruCache<BitmapDescriptor, com.google.android.gms.maps.model.BitmapDescriptor>(3072) {
        // The capacity of 3072 is counted in the same unit as sizeOf, so the cache holds about 3
        // MB of bitmaps. A 40000-byte bitmap weighs 39, and one under 1024 bytes would weigh 0, so
        // it is raised to 1 so that every entry counts against the limit.
        @Override
        protected int sizeOf(BitmapDescriptor key, com.google.android.gms.maps.model.BitmapDescriptor value) {

            int byteSize = getBitmapByteSize(key.getBitmap()) / 1024;
            return byteSize == 0 ? 1 : byteSize;
        }
    };

    /**
     * The lookup depends on how the common BitmapDescriptor implements equals and hashCode. On a
     * miss, the Google descriptor is created from the bitmap and stored, and the least recently
     * used entries are evicted once the weight exceeds the capacity.
     */
    public static com.google.android.gms.maps.model.BitmapDescriptor getGoogleBitmapDescriptor(com.didi.common.map.model.BitmapDescriptor descriptor) {
        com.google.android.gms.maps.model.BitmapDescriptor result = null;
        if (descriptor == null) {
            result = null;
        } else {
            result = bitmapCache.get(descriptor);
            com.didi.sdk.log.Logger.log("zl map lruCache.get(descriptor) = " + result + " , descriptor = " + descriptor + "，Lrusize = " + bitmapCache.size(), new Object[0]);

            if (result == null) {
                result = BitmapDescriptorFactory.fromBitmap(descriptor.getBitmap());
                bitmapCache.put(descriptor, result);
            }
        }
        return result;
    }


    public static HeatmapTileProvider toHeatmapTileProvider(final HeatOverlayOptions heatOverlayOptions) {
        HeatmapTileProvider result = null;
        if (heatOverlayOptions == null) {
            result = null;
        } else {
            HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
            // With null data, builder.data is never called.
            if (heatOverlayOptions.getData() != null) {
                builder.data(toGoogleLatLngsFromPoints(heatOverlayOptions.getData()));
            }

            // Clamps the radius to the range 10 to 50, so 5 becomes 10, 80 becomes 50 and 30 stays
            // 30.
            int radius = heatOverlayOptions.getRadius();
            if (radius < 10) {
                radius = 10;
            }
            if (radius > 50) {
                radius = 50;
            }
            builder.radius(radius);

            // The gradient starts at the first colour, with alpha 0x7F (about half opaque), at 10%
            // intensity. It ends at the second, fully opaque colour at full intensity.
            int[] colors = {
                    Color.argb(0x7F, 0xFD, 0xC5, 0x3F),
                    Color.argb(0xFF, 0xF2, 0x26, 0x05)
            };

            float[] startPoints = {
                    0.1f, 1f
            };

            Gradient gradient = new Gradient(colors, startPoints);

            builder.gradient(gradient);
            // Get a heat map tile provider
            result = builder.build();
            // The listener fires synchronously, right after the provider is built and before it is
            // returned to the caller to be added to a map.
            HeatOverlayOptions.OnHeatMapReadyListener listener = heatOverlayOptions.getOnHeatMapReadyListener();
            if(listener != null){
                listener.onHeatMapReady();
            }
        }

        return result;
    }

    /**
     * A null list gives null, while an empty list gives an empty list. Null points and points
     * without a LatLng are skipped, so the result can be shorter than the input.
     */
    public static List<com.google.android.gms.maps.model.LatLng> toGoogleLatLngsFromPoints(List<HeatPoint> pois) {
        List<com.google.android.gms.maps.model.LatLng> result = null;
        if (pois == null) {
            result = null;
        } else {
            result = new ArrayList<>();
            for (HeatPoint point : pois) {
                if (point == null) {
                    continue;
                }
                if (point.getLatLng() == null) {
                    continue;
                }

                result.add(toGoogleLatLng(point.getLatLng()));
            }
        }
        return result;
    }

    /**
     * Camera listener that watches two corners and starts one delayed bounds animation. The
     * one-element boolean array acts as a mutable flag shared with whoever created it.
     */
    static final class BoundsAnimatingCameraListener implements Map.OnCameraChangeListener {
        final boolean[] animated;
        final int bottom;
        final DDGoogleMap ddGoogleMap;
        final com.didi.common.map.model.LatLngBounds latLngBounds;
        final int left;
        final com.google.android.gms.maps.model.LatLng north;
        final int right;
        final com.google.android.gms.maps.model.LatLng south;
        final int top;

        BoundsAnimatingCameraListener(boolean[] animated, DDGoogleMap ddGoogleMap, com.google.android.gms.maps.model.LatLng north, com.google.android.gms.maps.model.LatLng south, com.didi.common.map.model.LatLngBounds latLngBounds, int left, int right, int top, int bottom) {
            this.animated = animated;
            this.ddGoogleMap = ddGoogleMap;
            this.north = north;
            this.south = south;
            this.latLngBounds = latLngBounds;
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }

        @Override
        public void onCameraChange(com.didi.common.map.model.CameraPosition cp) {
            Log.d("log3", "onCameraChange = " + this.animated[0]);
            // animated is shared with the creator, so setting it here also stops any other holder of the
            // same array. It is never reset here.
            if (!this.animated[0]) {
                // Both corners are projected with the current projection on every camera change,
                // so the distance follows the zoom level.
                Point northPoint = this.ddGoogleMap.getGoogleMap().getProjection().toScreenLocation(this.north);
                Point southPoint = this.ddGoogleMap.getGoogleMap().getProjection().toScreenLocation(this.south);
                // With north at (300, 200) and south at (400, 320), the offsets are 100 and 120,
                // and the distance, about 156, passes the 150 px threshold.
                float offsetX = (float) Math.abs(northPoint.x - southPoint.x);
                float offsetY = (float) Math.abs(northPoint.y - southPoint.y);
                // once the two corners are more than 150 px apart on screen, animate to the bounds a single time
                if (Math.sqrt((double) ((offsetX * offsetX) + (offsetY * offsetY))) > 150.0d) {
                    Log.d("log3", " ======================zzz ");
                    this.animated[0] = true;
                    GoogleMapConverter.animateToBoundsDelayed(this.ddGoogleMap, this.latLngBounds, this.left, this.right, this.top, this.bottom);
                }
            }
        }
    }

}
