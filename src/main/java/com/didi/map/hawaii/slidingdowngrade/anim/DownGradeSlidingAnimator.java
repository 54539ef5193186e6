/*
 * Moves a map Marker through a queue of SlidingItem points one at a time, turning it to face each
 * new point. start creates a dedicated HandlerThread and handler; enqueue, updatePosition and
 * destroy only post messages, so queue and state changes happen in handleMessage on that thread.
 * Each MSG_ANIM takes one item and plays either a combined turn-and-move or a turn followed by a
 * move. The end listener of the final move posts the next MSG_ANIM, forming a chain that stops
 * once the queue is empty. updatePosition jumps straight to a point and drops the queue; destroy
 * clears everything and quits the thread.
 */
package com.didi.map.hawaii.slidingdowngrade.anim;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.didi.map.hawaii.slidingdowngrade.model.TrackPoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.map.outer.model.animation.Animation;
import com.didi.map.outer.model.animation.AnimationSet;
import com.didi.map.outer.model.animation.RotateAnimation;
import com.didi.map.outer.model.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 降级滑动动画
 */

public class DownGradeSlidingAnimator implements SlidingAnimator {

    /**
     * Read in start, where its tag names the animation thread.
     */
    private AnimParams params;
    private SlidingItem currentItem;
    /**
     * Replaced in the constructor by a synchronized LinkedList, so removing the head item is
     * cheap.
     */
    private List<SlidingItem> pendingQueue = new ArrayList<SlidingItem>();//待播放排队的坐标队列

    /**
     * True while the MSG_ANIM chain is running; together with an empty queue it tells MSG_INSERT
     * whether to start playback.
     */
    private boolean animating;

    private HandlerThread animThread;
    private Handler animHandler;
    /**
     * Held by end callbacks while they set the marker's final rotation and position.
     */
    private final Object animLock = new Object();
    /**
     * Lets MSG_DESTROY null animHandler while end callbacks check it before posting the next step.
     */
    private final Object handlerLock = new Object();

    private Marker mapController;
    private DidiMap map;


    public DownGradeSlidingAnimator(DidiMap map, Marker mapController) {
        pendingQueue = Collections.synchronizedList(new LinkedList<SlidingItem>());
        this.map = map;
        this.mapController = mapController;
    }

    /**
     * A second call quits the previous thread, discarding its queued messages, and builds a fresh
     * handler; pendingQueue and animating are kept.
     */
    @Override
    public void start(AnimParams animParams, SlidingItem initItem) {
        params = animParams;
        currentItem = initItem;

        // Quit last animThread
        if (animThread != null) {
            animThread.quit();
        }

        // Restart animThread
        animThread = new HandlerThread("Thread_" + params.tag);
        animThread.start();
        Looper looper = animThread.getLooper();
        animHandler = new AnimHandler(looper);
    }

    @Override
    public void enqueue(List<SlidingItem> queue) {
        // Before start or after destroy animHandler is null, so the items are dropped.
        if (animHandler != null) {
            animHandler.obtainMessage(AnimHandler.MSG_INSERT, queue).sendToTarget();
        }
    }

    @Override
    public void updatePosition(SlidingItem pos, boolean isFirstPos) {
        if (animHandler != null) {
            // isFirstPos travels as arg1, 1 for true and 0 for false.
            animHandler.obtainMessage(AnimHandler.MSG_UPDATE_POS, isFirstPos ? 1 : 0, 0, pos).sendToTarget();
        }
    }

    @Override
    public void destroy() {
        if (animHandler != null) {
            animHandler.obtainMessage(AnimHandler.MSG_DESTROY).sendToTarget();
        }
    }

    private class AnimHandler extends Handler {
        private static final int MSG_INSERT = 1;
        private static final int MSG_ANIM = 2;
        private static final int MSG_UPDATE_POS = 3;
        private static final int MSG_DESTROY = 6;

        public AnimHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            switch (msg.what) {
                case MSG_INSERT: {
                    List<SlidingItem> queue = (List<SlidingItem>) obj;
                    // A null or empty batch is ignored; return leaves handleMessage entirely.
                    if (queue == null || queue.isEmpty()) return;

                    // 将新的坐标点插入到排队等候队列
                    boolean noItemPlaying = pendingQueue.isEmpty() && !animating;
                    pendingQueue.addAll(queue);


                    // 当前若没有动画在播放，则触发一次播放消息
                    if (noItemPlaying && animHandler != null) {
                        // Only the idle case posts MSG_ANIM; during playback the end listener of
                        // the current step posts the next one.
                        animHandler.obtainMessage(MSG_ANIM).sendToTarget();
                    }
                }
                break;

                case MSG_ANIM: {
                    // An empty queue ends the chain, and clearing animating lets the next insert
                    // restart it.
                    if (pendingQueue.isEmpty()) {
                        animating = false;
                        return;
                    } else {
                        SlidingItem newItem = pendingQueue.remove(0);
                        TrackPoint pos = newItem.getPoint();
                        LatLng newLatLng = new LatLng(pos.getLatitude(), pos.getLongitude());
                        LatLng currentLatLng = mapController.getPosition();

                        // 目标点与当前点不相同，才播放
                        if (currentLatLng != null && !currentLatLng.equals(newLatLng)) {
                            currentItem = newItem;

                            animating = true;
                            mapController.setAnimating(true);


                            float curBearing = mapController.getRotation();

                            // 考虑旋转 360度跳变情况
                            float newBearing = AngleUtils.bearingBetween(currentLatLng, newLatLng);
                            // If the marker is at 345 and the new bearing is 15, the difference
                            // 330 exceeds 180, so the target becomes 375.
                            newBearing = AngleUtils.adjustAngle(curBearing, newBearing);

                            // 旋转角度，取[-180~180]之间，确保转动角度最小。
                            float angleDelta = AngleUtils.normalizeAngleDelta(curBearing, newBearing);

                            // 不旋转时起止角度均为0
                            curBearing = newItem.isRotateEnabled() ? curBearing : 0;
                            newBearing = newItem.isRotateEnabled() ? newBearing : 0;

                            int duration = newItem.getDuration();

                            // The cast truncates, so a turn of 9.9 degrees counts as 9 and takes
                            // the combined path; the -30 example takes the turn-then-move path.
                            if (Math.abs((int) angleDelta) < 10) {
                                animateRotateAndMove(newLatLng, curBearing, newBearing, duration);
                            } else {
                                animateTurnThenMove(newLatLng, curBearing, newBearing, duration);
                            }
                        } else {
                            if (animHandler != null) {
                                animHandler.obtainMessage(MSG_ANIM).sendToTarget();
                            }
                        }
                    }
                }
                break;

                case MSG_UPDATE_POS: {
                    SlidingItem newItem = (SlidingItem) obj;
                    boolean isFirstPos = (msg.arg1 == 1);
                    // Drops every queued point and sets the marker's listener to null, which
                    // removes whichever end callback the animate methods attached.
                    pendingQueue.clear();
                    mapController.setAnimationListener(null);
                    animating = false;
                    currentItem = newItem;

                    TrackPoint pos = newItem.getPoint();
                    LatLng newLatLng = new LatLng(pos.getLatitude(), pos.getLongitude());
                    mapController.setPosition(newLatLng);

                    if (newItem.isRotateEnabled()) {
                        // The rotation comes from the point's own angle, not from a bearing
                        // computed between points.
                        float bearing = pos.getAngle();
                        mapController.setRotation(bearing);
                    }

                    // Only the first position fades in, over 500 ms; later jumps appear at once.
                    if (isFirstPos) {
                        Animation alphaAni = new AlphaAnimation(0f, 1f);
                        alphaAni.setDuration(isFirstPos ? 500 : 0);
                        mapController.setAnimation(alphaAni);
                        mapController.startAnimation();
                    }
                }
                break;

                // Removes pending messages of every type, so nothing queued before destroy runs
                // after it.
                case MSG_DESTROY: {
                    pendingQueue.clear();
                    removeMessages(MSG_INSERT);
                    removeMessages(MSG_ANIM);
                    removeMessages(MSG_UPDATE_POS);
                    removeMessages(MSG_DESTROY);

                    animThread.quit();
                    // The thread is gone after this; start must be called again before the
                    // animator can be used.
                    animThread = null;

                    // Nulling under handlerLock stops end callbacks from posting to the dead
                    // handler once they see null.
                    synchronized (handlerLock) {
                        animHandler = null;
                    }

                    mapController.setAnimationListener(null);
                }
                break;
            }
        }
    }


    /**
     * 动画：同时改变旋转和平移
     *
     * @param newLatLng 目标点
     * @param curBearing 当前角度
     * @param newBearing 目标角度
     * @param duration 动画时长
     */
    private void animateRotateAndMove(final LatLng newLatLng, final float curBearing, final float newBearing, int duration) {
        // Sets up rotation, translation and a constant alpha of 1 with one duration, then starts
        // them together.
        if (newLatLng == null) return;
        if (mapController == null) return;

        //旋转角度
        Animation rotate = new RotateAnimation(curBearing, newBearing, 0, 0, -1);
        rotate.setDuration(duration);
        //移动坐标
        Animation translate = new TranslateAnimation(newLatLng);
        translate.setDuration(duration);
        //透明度
        Animation alpha = new AlphaAnimation(1f, 1f);
        alpha.setDuration(duration);
        //将三个动画加入组合动画
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotate);
        animationSet.addAnimation(translate);
        animationSet.addAnimation(alpha);
        animationSet.setDuration(duration);
        mapController.setAnimation(animationSet);

        mapController.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // The end callback sets the final rotation and position explicitly, then posts
                // MSG_ANIM to continue the chain.
                synchronized (animLock) {
                    if (mapController != null) {
                        mapController.setRotation(newBearing);
                        mapController.setPosition(newLatLng);
                    }
                }

                synchronized (handlerLock) {
                    if (animHandler != null) {
                        animHandler.obtainMessage(AnimHandler.MSG_ANIM).sendToTarget();
                    }
                }
            }
        });

        // The animation set and listener are attached before starting, so the listener is in place
        // when the animation ends.
        mapController.startAnimation();
    }

    /**
     * 动画：先旋转，再平移
     *
     * @param newLatLng 目标点
     * @param curBearing 当前角度
     * @param newBearing 目标角度
     * @param duration 动画时长
     */
    private void animateTurnThenMove(final LatLng newLatLng, final float curBearing, final float newBearing, final int duration) {
        if (newLatLng == null) return;
        if (mapController == null) return;
        // Both bearings are 0 when rotation is disabled; the marker is set to 0 and moves for the
        // whole duration.
        if (curBearing == 0 && newBearing == 0) {
            mapController.setRotation(newBearing);
            animateMove(newLatLng, duration);
            return;
        }

        // 旋转时长：每度4毫秒
        int turnDuration = Math.min(Math.abs((int) AngleUtils.normalizeAngleDelta(curBearing, newBearing)) * 4, duration);

        //旋转角度
        Animation rotate = new RotateAnimation(curBearing, newBearing, 0, 0, -1);
        rotate.setDuration(turnDuration);
        //透明度
        Animation alpha = new AlphaAnimation(1f, 1f);
        alpha.setDuration(turnDuration);
        //旋转、透明度动画加入组合动画。
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotate);
        animationSet.addAnimation(alpha);
        animationSet.setDuration(turnDuration);
        mapController.setAnimation(animationSet);

        mapController.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                synchronized (animLock) {
                    if (mapController != null) {
                        mapController.setRotation(newBearing);
                        // The move gets the time left over; this listener posts no MSG_ANIM
                        // because animateMove's listener does that.
                        animateMove(newLatLng, duration - turnDuration);
                    }
                }
            }
        });
        mapController.startAnimation();
    }

    /**
     * 动画：点平移
     *
     * @param newLatLng 目标点
     * @param duration 动画时长
     */
    private void animateMove(final LatLng newLatLng, final int duration) {
        // Used both on its own and as the second half of animateTurnThenMove; its end callback
        // advances the chain.
        if (mapController == null) return;

        //坐标移动动画
        Animation translate = new TranslateAnimation(newLatLng);
        translate.setDuration(duration);
        //透明度
        Animation alpha = new AlphaAnimation(1f, 1f);
        alpha.setDuration(duration);
        //平移、透明度动画加入组合动画。
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translate);
        animationSet.addAnimation(alpha);
        animationSet.setDuration(duration);
        mapController.setAnimation(animationSet);

        mapController.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                synchronized (animLock) {
                    if (mapController != null) {
                        // Snaps to the exact target in case the translation stops short of it.
                        mapController.setPosition(newLatLng);
                    }
                }

                synchronized (handlerLock) {
                    if (animHandler != null) {
                        animHandler.obtainMessage(AnimHandler.MSG_ANIM).sendToTarget();
                    }
                }
            }
        });

        mapController.startAnimation();
    }
}
