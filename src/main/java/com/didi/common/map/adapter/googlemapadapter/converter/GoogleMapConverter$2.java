package com.didi.common.map.adapter.googlemapadapter.converter;

import android.graphics.Point;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.DDGoogleMap;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLngBounds;
import com.google.android.gms.maps.model.LatLng;

/**
 * Watches camera changes until the given north and south points spread far enough on screen, then
 * animates to the bounds with the given margins.
 */
final class GoogleMapConverter$2 implements Map.OnCameraChangeListener {
    final boolean[] val$b;
    final int val$bottom;
    final DDGoogleMap val$ddGoogleMap;
    final LatLngBounds val$latLngBounds;
    final int val$left;
    final LatLng val$north;
    final int val$right;
    final LatLng val$south;
    final int val$top;

    GoogleMapConverter$2(boolean[] b, DDGoogleMap ddGoogleMap, LatLng north, LatLng south, LatLngBounds latLngBounds, int left, int right, int top, int bottom) {
        this.val$b = b;
        this.val$ddGoogleMap = ddGoogleMap;
        this.val$north = north;
        this.val$south = south;
        this.val$latLngBounds = latLngBounds;
        this.val$left = left;
        this.val$right = right;
        this.val$top = top;
        this.val$bottom = bottom;
    }

    @Override
    public void onCameraChange(CameraPosition cp) {
        Log.d("log3", "onCameraChange = " + this.val$b[0]);
        // val$b is shared with the creator, so setting it here also stops any other holder of the
        // same array. It is never reset here.
        if (!this.val$b[0]) {
            Point northPoint = this.val$ddGoogleMap.getGoogleMap().getProjection().toScreenLocation(this.val$north);
            Point southPoint = this.val$ddGoogleMap.getGoogleMap().getProjection().toScreenLocation(this.val$south);
            float offsetX = (float) Math.abs(northPoint.x - southPoint.x);
            float offsetY = (float) Math.abs(northPoint.y - southPoint.y);
            // once the two corners are more than 150 px apart on screen, animate to the bounds a single time
            if (Math.sqrt((double) ((offsetX * offsetX) + (offsetY * offsetY))) > 150.0d) {
                Log.d("log3", " ======================zzz ");
                this.val$b[0] = true;
                GoogleMapConverter.animateToBoundsDelayed(this.val$ddGoogleMap, this.val$latLngBounds, this.val$left, this.val$right, this.val$top, this.val$bottom);
            }
        }
    }
}
