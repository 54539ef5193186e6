/*
 * Applies camera descriptors to a map controller instantly, setting rotation and center, then
 * reports completion synchronously through the given listener. It records the index of the last
 * applied descriptor so that getContextParam can describe the present camera as a descriptor
 * stamped with the current time, which the animation thread uses as a starting point.
 */
package com.didi.hawiinav.navigation;

import com.didi.map.outer.model.MapController;
import com.didi.map.outer.model.MapStatus;
import com.didi.map.outer.model.animation.Animation;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

public final class MapCameraExecutor implements OnMapAutoCameraExecutor {

    private int lastIndex = -1;
    private MapController mapView;

    public MapCameraExecutor(MapController mapView) {
        this.mapView = mapView;
    }

    @Override
    public void checkParam(MapAutoCameraDescriptor param) {

    }

    @Override
    public void executeAction(MapAutoCameraDescriptor action, Animation.AnimationListener listener) {
        // Invalid input still ends the animation, so a caller waiting on the listener is released.
        if(action == null || action.center == null || mapView == null){
            listener.onAnimationEnd();
            return;
        }
        lastIndex = action.index;
        MapStatus mapStatus = mapView.getMapStatus();
        mapStatus.setRotateAngle(action.rotateAngle);
        mapStatus.setCenter(action.center);
        mapView.setMapStatus(mapStatus);
        // The listener runs on the calling thread before this returns, so the action counts as
        // finished at once.
        listener.onAnimationEnd();
    }

    @Override
    public MapAutoCameraDescriptor getContextParam() {
        MapAutoCameraDescriptor result = new MapAutoCameraDescriptor();
        // Without a map, the returned descriptor keeps its default fields.
        if(mapView != null){
            result.rotateAngle = mapView.getRotateAngle();
            result.center = mapView.getCenter();
            result.endTime = System.currentTimeMillis();
            result.index = lastIndex;
        }
        return result;
    }
}
