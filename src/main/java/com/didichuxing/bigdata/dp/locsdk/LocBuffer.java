/*
 * Keeps a short sliding buffer of server-reported positions that agree with each other. Each
 * response contributes its highest-confidence point. addResponse starts a new buffer when it is
 * empty, older than one minute, or partly far from the new point. It rejects a point that is far
 * from every buffered one, and otherwise appends it, dropping the oldest beyond ten.
 */
package com.didichuxing.bigdata.dp.locsdk;

import com.didi.hotpatch.Hack;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class LocBuffer {


    // buffer最大size
    private final int maxSize = 10;
    // 缓存中设置保留多久时间的定位点（目前为1分钟）
    private final long windowMillis = 1 * 60 * 1000;
    // 距离超过10km视为不同候选簇
    private final long clusterDistance = 10 * 1000;
    // 最后更新的时间
    private long lastUpdateTime;
    // 候选buffer
    private Queue<LonLat> buffer = new LinkedList<>();

    class LonLat{
        double lon, lat;
        public LonLat(double lon, double lat){
            this.lon = lon;
            this.lat = lat;
            // 热修复占位，不会执行
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }

    public LocBuffer(){
        buffer.clear();
        lastUpdateTime = 0;
        // 热修复占位，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 手动清空候选定位
     */
    public void clear() {
        buffer.clear();
        lastUpdateTime = 0;
    }

    /**
     * 添加API定位信息到buffer
     * @return 成功添加为true;失败为false
     */
    public boolean addResponse(LocationServiceResponse response) {
        // Checked first so pickBestLocation can read the first element; a null response or an
        // empty list leaves the buffer untouched.
        if (response == null || response.locations.size() <= 0) {
            return false;
        }
        // 挑选置信度最高的定位
        LonLat candidate = pickBestLocation(response);
        if (buffer.size() <= 0) {
            // 第一个元素，直接添加
            lastUpdateTime = System.currentTimeMillis();
            buffer.add(candidate);
            return true;
        }
        // 如果上一次API定位距离本次已经过去太久，则重置
        long curTime = System.currentTimeMillis();
        // lastUpdateTime moves only when a point is accepted, so rejected points do not extend the
        // window.
        if (curTime - lastUpdateTime > windowMillis) {
            buffer.clear();
            buffer.add(candidate);
            lastUpdateTime = curTime;
            return true;
        }

        // 和候选簇中各点计算距离，如果距离较远属于新的簇，则清空buffer
        int clusterSize = 0;
        for (LonLat p : buffer) {
            // 计算本次定位距离候选点的距离
            double dist = GeoUtils.distance(candidate.lon, candidate.lat, p.lon, p.lat);
            // clusterSize counts buffered points farther than clusterDistance from the candidate,
            // as measured by GeoUtils.distance.
            if (dist > clusterDistance) {
                clusterSize += 1;
            }
        }
        // 远离当前候选簇，视为新的定位，清空buffer
        if (clusterSize > 0) {
            // Example with three buffered points: a candidate far from all three returns false and
            // keeps the buffer, while one far from two of them clears the buffer and restarts it
            // with the candidate.
            if (clusterSize == buffer.size()){
                // 完全错位，无法添加到buffer，也无法滑窗
                return false;
            }
            buffer.clear();
            buffer.add(candidate);
            lastUpdateTime = curTime;
            return true;
        }

        // 距离较近，维持buffer的大小，然后再添加
        addPoint(candidate);
        lastUpdateTime = curTime;
        return true;
    }

    /**
     * 添加定位点
     */
    private void addPoint(LonLat point) {
        // At ten points the oldest is polled first, so the size stays at maxSize.
        if (buffer.size() >= maxSize){
            // remove oldest point
            buffer.poll();
        }
        buffer.add(point);
    }

    /**
     * 从API多个结果中挑选置信度最高的
     */
    private LonLat pickBestLocation(LocationServiceResponse response) {
        List<location_info_t> infos = response.locations;
        location_info_t best = infos.get(0);
        for (int i=1 ; i<infos.size() ; i++){
            // Strict comparison keeps the earliest entry among equal confidences; the chosen
            // entry's lon_gcj and lat_gcj become the point.
            if (infos.get(i).confidence > best.confidence) {
                best = infos.get(i);
            }
        }
        return new LonLat(best.lon_gcj, best.lat_gcj);
    }

}
