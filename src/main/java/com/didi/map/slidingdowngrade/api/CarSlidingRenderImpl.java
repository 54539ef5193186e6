/*
 * Turns batches of driver positions into marker animations, keeping one DownGradeSlidingAnimator
 * per driver id. Under the object's lock, updateDrivers records each driver. The first time a
 * driver is seen, it starts an animator whose first frame is the marker's current position. It
 * then either jumps to the last point or queues every point as a frame, depending on the render
 * strategy. Frame durations split the update's duration evenly across its points. Clear destroys
 * every animator and forgets all drivers, so later updates treat each driver as new.
 */
package com.didi.map.slidingdowngrade.api;

import com.didi.map.slidingdowngrade.anim.AnimParams;
import com.didi.map.slidingdowngrade.anim.DownGradeSlidingAnimator;
import com.didi.map.slidingdowngrade.anim.SlidingAnimator;
import com.didi.map.slidingdowngrade.anim.SlidingFrame;
import com.didi.map.slidingdowngrade.model.CoordinatePoint;
import com.didi.map.slidingdowngrade.model.DriverCollection;
import com.didi.map.slidingdowngrade.model.DriverEntry;
import com.didi.map.slidingdowngrade.model.RenderParams;
import com.didi.map.slidingdowngrade.model.RenderStrategy;
import com.didi.map.slidingdowngrade.model.VectorCoordinateList;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarSlidingRenderImpl implements SlidingRenderer {

    /**
     * Prefix built from hashCode, joined with a driver id to name that driver's animator thread.
     */
    private String idPrefix;
    private TencentMap map;
    private SlidingDataWrapper slidingData = new SlidingDataWrapper();

    /**
     * 设置地图对象
     * <p/>
     * 内部会拿到地图对象并进行操作
     *
     * @param txMap 地图对象
     */
    CarSlidingRenderImpl(TencentMap txMap) {
        this.map = txMap;
        idPrefix = hashCode() + "_";
    }

    @Override
    public void updateDrivers(Marker marker, RenderParams params) {
        synchronized (this) {
            // A null marker or null params, or an empty driver collection, makes the whole update
            // a no-op.
            if (marker == null || params == null) {
                return;
            }
            DriverCollection targetDrivers = params.getDrivers();
            if (targetDrivers == null || targetDrivers.size() <= 0) {
                return;
            }
            for (DriverEntry targetDriver : targetDrivers) {
                if (targetDriver == null) {
                    continue;
                }
                VectorCoordinateList realPoints = targetDriver.getCoordinates();
                if (realPoints == null || realPoints.isEmpty()) {
                    continue;
                }
                // Frames are built from this copy of the driver's coordinates, not from the
                // driver's own list.
                VectorCoordinateList points = new VectorCoordinateList();
                points.addAll(realPoints);
                String id = targetDriver.getId();
                // DriverCollection.contains decides whether a driver is known. A known driver's
                // entry is replaced in place by the incoming one at the same index.
                boolean isNew = !slidingData.driverCollection.contains(targetDriver);
                boolean isRotate = params.isRotate();
                long duration = params.getDuration();
                if (isNew) {
                    CoordinatePoint source = null;
                    if (marker != null && marker.getPosition() != null) {
                        // 如果Marker的坐标已初始化，那么第一个坐标应该沿着Marker的坐标过渡
                        source = new CoordinatePoint(marker.getPosition().latitude
                                , marker.getPosition().longitude, marker.getRotateAngle(), params.getAngle());
                    }
                    // If the marker has no position yet, no animator is started and this driver
                    // gets no frames in this round; it stays new, so a later update starts one.
                    if (source == null) {
                        continue;
                    }
                    slidingData.driverCollection.add(targetDriver);
                    float initAngle = marker.getRotateAngle();
                    // The first frame sits at the marker's present spot with duration 0, and the
                    // animator is registered under the raw driver id.
                    startAnimator(id, marker, source, isRotate,
                            new SlidingFrame(source, isRotate, initAngle, 0));
                }else {
                    int index = slidingData.driverCollection.indexOf(targetDriver);
                    slidingData.driverCollection.set(index, targetDriver);
                }
                // SKIP jumps straight to the last point; any other strategy queues all points as
                // frames.
                boolean isSkip = RenderStrategy.SKIP.equals(params.getStrategy());
                animateDriver(targetDriver, duration, isRotate, isSkip, points);
            }
        }
    }

    /**
     * 釋放所有的sliding效果
     * <p/>
     * 停止所有的sliding動畫
     */
    @Override
    public void clear() {
        stopAllAnimators();
    }

    /**
     * Shared bookkeeping: the drivers seen so far and their animators keyed by raw driver id.
     */
    class SlidingDataWrapper {
        DriverCollection driverCollection = new DriverCollection();
        Map<String, SlidingAnimator> animatorMap = new HashMap<String, SlidingAnimator>();

        /**
         * True only when both the drivers and the animators are gone.
         */
        boolean isEmpty() {
            return driverCollection.isEmpty() && animatorMap.isEmpty();
        }
    }

    private String prefixId(String orig) {
        return idPrefix + orig;
    }

    /**
     * 停止所有的动画
     */
    private void stopAllAnimators() {
        if (slidingData == null || slidingData.isEmpty()) {
            return;
        }
        slidingData.driverCollection.clear();
        // Entries are removed through the iterator, which lets the map shrink during the loop
        // without a ConcurrentModificationException.
        Iterator<String> animators = slidingData.animatorMap.keySet().iterator();
        while (animators.hasNext()) {
            String animatorId = animators.next();
            SlidingAnimator animator = slidingData.animatorMap.get(animatorId);
            animator.destroy();
            animators.remove();
        }
    }

    /**
     * 启动动画
     *
     * @param frame  起始帧
     * @param rotate 是否旋转
     */
    private void startAnimator(String oriId, Marker driver, CoordinatePoint rawPoint, boolean rotate, SlidingFrame frame) {
        // Builds and starts an animator for one driver on the given marker and registers it under
        // the unprefixed id; the prefixed id goes into the params. The angle is kept only when
        // rotation is on, and 0 otherwise.
        double lat = rawPoint.getLatitude();
        double lng = rawPoint.getLongitude();
        float rotation = rawPoint.getRotateAngle();
        // animator
        SlidingAnimator animator = new DownGradeSlidingAnimator(map, driver);

        // params
        String id = prefixId(oriId);
        LatLng position = new LatLng(lat, lng);
        AnimParams params = new AnimParams();
        params.id = id;
        params.position = position;
        params.rotateAngle = rotate ? rotation : 0;

        animator.start(params, frame);
        slidingData.animatorMap.put(oriId, animator);
    }

    /**
     * 车辆位置更新
     *
     * @param driver   车辆对象
     * @param duration 0：表示立即更新车辆位置及角度
     *                 duration>0：表示本次更新耗时duration毫秒
     * @param rotate   设置是否需要更新角度
     */
    private void animateDriver(DriverEntry driver, long duration, boolean rotate, boolean skip, VectorCoordinateList newPoints) {
        if (newPoints == null || newPoints.isEmpty()) {
            return;
        }
        if (skip) {
            // Only the last point is used for a skip, and the jump is made without the fade-in.
            CoordinatePoint target = newPoints.get(newPoints.size() - 1);
            String oriId = driver.getId();
            SlidingAnimator animator = slidingData.animatorMap.get(oriId);
            // The cast applies to duration before dividing, so integer division splits it evenly:
            // 3000 ms over 4 points gives 750 ms per frame, and 1000 ms over 3 gives 333.
            int frameDuration = (int) duration / newPoints.size();
            float rotateAngle = target.getRotateAngle();
            SlidingFrame slidingFrame = new SlidingFrame(target, rotate, rotateAngle, frameDuration);
            // With no animator registered under this id, the update has no effect.
            if (animator != null) {
                animator.jumpToFrame(slidingFrame, false);
            }
        } else {
            // Each point becomes one frame carrying its own angle, and the whole list is handed
            // over in a single addFrames call so the frames queue together.
            List<SlidingFrame> frames = new ArrayList<SlidingFrame>();
            for (CoordinatePoint point : newPoints) {
                int frameDuration = (int) duration / newPoints.size();
                float rotateAngle = point.getRotateAngle();
                SlidingFrame slidingFrame = new SlidingFrame(point, rotate, rotateAngle, frameDuration);
                frames.add(slidingFrame);
            }
            String oriId = driver.getId();
            SlidingAnimator animator = slidingData.animatorMap.get(oriId);
            if (animator != null) {
                animator.addFrames(frames);
            }
        }
    }
}
