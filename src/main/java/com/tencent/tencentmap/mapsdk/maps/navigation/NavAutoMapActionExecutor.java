/*
 * Moves the map camera toward a requested navigation state. executeAction compares the target
 * rotation, scale and center with the controller's current state from getContextParam, and runs
 * only the parts that differ as one MapAnimationSet on the MapController. An optional adapter can
 * turn off the rotation and scale parts; without an adapter both are enabled. The listener's
 * onAnimationEnd fires at once when the input is unusable or nothing differs, and otherwise when
 * the set reports finishing. checkParam replaces a zero scale with the current map scale.
 */
package com.tencent.tencentmap.mapsdk.maps.navigation;

import com.didi.hotpatch.Hack;
import com.tencent.map.lib.MapController;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.internal.AnimationCallback;
import com.tencent.tencentmap.mapsdk.maps.internal.GeoConverter;
import com.tencent.tencentmap.mapsdk.maps.internal.MapAnimation;
import com.tencent.tencentmap.mapsdk.maps.internal.MapAnimationSet;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;

import java.util.ArrayList;

/**
 * 和lib模块交互的执行者
 *
 */

public final class NavAutoMapActionExecutor implements NavAutoActionExecutor{
	
	private MapController mapController;
	private NavAutoActionAdapter adapter;
	
	public NavAutoMapActionExecutor(final MapController mapController,final NavAutoActionAdapter adapter){
		this.mapController = mapController;
		this.adapter = adapter;
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}
	/** 将旋转、缩放、移动合并为一个动画集合执行，无变化时直接回调结束 */
	@Override
	public void executeAction(NavAutoAnimParam param,final AnimationListener listener){
		
		// A null parameter, center or controller ends the call immediately. The listener is called
		// without a null check, so it must be non-null.
		if(param==null||param.center==null||mapController==null){
			listener.onAnimationEnd();
		}else{
			// A snapshot of the current camera, used so that parts already matching the target are
			// not animated.
			NavAutoAnimParam currentParam = getContextParam();
			
			boolean isRotateEnable = adapter!=null?adapter.isRotateAnimateEnable():true;
			boolean isScaleEnable = adapter!=null?adapter.isScaleAnimateEnable():true;
			
			int size = 0;
			ArrayList<MapAnimation> animations = new ArrayList<MapAnimation>();
			//转向角度
			if(isRotateEnable){
				if(param.rotateAngle != currentParam.rotateAngle){
					MapAnimation rotate = new MapAnimation(109 , new double[]{param.rotateAngle});
					animations.add(rotate);
					size++;
				}
			}
			//放大等级
			if(isScaleEnable){
				// A non-positive target scale is skipped, so a zero scale that checkParam did not
				// fill never produces a zoom animation.
				if(param.scale != currentParam.scale && param.scale > 0){
					MapAnimation scale = new MapAnimation(108 , new double[]{param.scale});
					animations.add(scale);
					++size;
				}
			}
			//移动到
			if(!param.center.equals(currentParam.center)){
				GeoPoint geoPoint = GeoConverter.toGeoPoint(param.center);
				// The center is converted to a GeoPoint and passed as integer microdegrees (E6): a
				// latitude of 39.9 becomes 39900000.
				MapAnimation move = new MapAnimation(4 , new double[]{geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6()});
				animations.add(move);
				size++;
			}
			
			// For example, the same angle and center with a new scale of 16 gives size 1 and a
			// one-element set. Size 0 means the camera already matches, so the call ends without
			// animating.
			if(0 == size){
				listener.onAnimationEnd();
			}else{
				MapAnimation animationSet = new MapAnimationSet(animations);
				AnimationCallback callback = new AnimationCallback() {
					{
						if (Boolean.FALSE) {
							try {
								System.out.println(Hack.class);
							} catch (Throwable e) {}
						}
					}

					// Only finishing notifies the listener. A cancelled animation leaves
					// onAnimationEnd uncalled.
					@Override
					public void onAnimationFinish() {
						listener.onAnimationEnd();
					}
					
					@Override
					public void onAnimationCancel() {
					}
					
					@Override
					public void onAnimationStart() {
					}
				};
				animationSet.setAnimationCallback(callback);
				mapController.startAnimation(animationSet);
			}
		}
	}
	
	@Override
	public NavAutoAnimParam getContextParam(){
		// Without a controller, the fields keep their defaults. endTime records when the snapshot
		// was taken, in epoch milliseconds.
		NavAutoAnimParam param = new NavAutoAnimParam();;
		if(mapController!=null){
			
			param.rotateAngle = mapController.getRotateAngle();
			param.center = GeoConverter.toLatLng(mapController.getCenter());
			param.scale = mapController.getScale();
			param.endTime = System.currentTimeMillis();
		}
		return param;
	}
	
	@Override
	public void checkParam(final NavAutoAnimParam offRouteParam){
		// Mutates the caller's object in place. Only a scale of exactly 0 is replaced with the
		// controller's current scale.
		if(offRouteParam !=null && offRouteParam.scale == 0 && mapController !=null){
			offRouteParam.scale = mapController.getScale();
		}
	}
	
}
