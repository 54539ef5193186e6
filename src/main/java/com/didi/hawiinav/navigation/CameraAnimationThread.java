/*
 * Runs a background loop that moves the map camera from a source descriptor toward a target
 * descriptor. It pulls queued targets from the provider and sends the executor either interpolated
 * steps or the final target. Two locks split the work. animLock guards source, target and paused,
 * and it is where the loop parks with no timeout until wakeUp when nothing is left to animate.
 * frameLock guards the waiting flag, which holds back the next frame until the previous action
 * reports its end or one second passes. The constructor starts the thread, so executor and
 * provider must be usable before construction.
 */
package com.didi.hawiinav.navigation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.didi.map.outer.model.animation.Animation;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

public class CameraAnimationThread extends Thread {
    private CameraAnimationListener listener;
    private CameraDescriptorProvider provider;
    private boolean running;
    private OnMapAutoCameraExecutor executor;
    private Object animLock = new byte[0];
    private Interpolator interpolator = new LinearInterpolator();
    private MapAutoCameraDescriptor target;
    private MapAutoCameraDescriptor source;
    private Object frameLock = new byte[0];
    /**
     * True after a pass has started and no end callback has cleared it yet; the next pass then
     * waits on frameLock.
     */
    private boolean waiting = false;
    private boolean paused;
    /**
     * Sleep between passes, and also how far into the past a reached target may start when it
     * becomes the next leg's source.
     */
    private int frameIntervalMs = 16;
    
    public CameraAnimationThread(OnMapAutoCameraExecutor executor, CameraDescriptorProvider provider, CameraAnimationListener listener) {
        this.executor = executor;
        this.provider = provider;
        this.listener = listener;
        // Starting here lets run begin before the caller continues; calling startThread again
        // would throw, because a Thread can be started only once.
        startThread();
    }

    /**
     * Drops the current leg and unpauses; descriptors still queued in the provider are not
     * touched.
     */
    public void reset() {
        synchronized (animLock) {
            target = null;
            source = null;
            paused = false;
        }
    }

    public void startThread() {
        running = true;
        start();
    }

    public void stopThread() {
        // The interrupt wakes a loop parked in wait or sleep so it reaches the running check.
        running = false;
        interrupt();
    }

    /**
     * Needed after queuing new descriptors, because an idle loop blocks on animLock with no
     * timeout.
     */
    public void wakeUp() {
        synchronized (animLock) {
            animLock.notifyAll();
        }
    }
    
    @Override
    public void run(){
        while (running) {
            NavUtil.logVerbose("thread run 1");
            // Passes alternate: one sets waiting before issuing an action, and if no end callback
            // clears it, the next pass waits up to 1000 ms and then starts over without issuing
            // anything.
            synchronized (frameLock) {
                if (waiting) {
                    try {
                        frameLock.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                    waiting = false;
                    continue;
                } else {
                    waiting = true;
                }
            }
            synchronized (animLock) {
                // Direct mode skips interpolation: the newest queued descriptor is applied at once
                // and becomes the source.
                if (provider != null && provider.isDirectMode() && !paused) {
                    if (provider.hasDescriptor()) {
                        MapAutoCameraDescriptor tmpTarget = provider.pollLastDescriptor();
                        if (tmpTarget != null && tmpTarget.center != null) {
                            target = tmpTarget;
                        }
                    }
                    if (target != null && target.center != null) {
                        // Stamping endTime with now makes any later leg start from this moment.
                        target.endTime = System.currentTimeMillis();
                        source = target;
                        executor.executeAction(target,createFinishListener(target));
                        // This continue skips the frame sleep, so direct mode is paced only by the
                        // frameLock wait.
                        continue;
                    }
                }
                long curTs = System.currentTimeMillis();
                // Drains queued descriptors until the target ends in the future, so expired ones
                // are skipped instead of replayed.
                catchUp(curTs);
                if (source == null && target != null) {
                    // With no recorded start, the leg begins from the camera's present state.
                    source = executor.getContextParam();
                }
                // A source still in the future that ends after the target makes the target stale,
                // so it is dropped.
                if (source != null && source.endTime > curTs && target != null && source.endTime > target.endTime) {
                    target = null;
                }
                NavUtil.logVerbose("thread run 5");
                if (target != null && source != null && !target.equals(source) && !paused) {
                    // The leg plays only once its start time has passed and its start is not later
                    // than its end.
                    if (source.endTime <= curTs && source.endTime <= target.endTime) {
                         float fraction;
                        // 1.1 is above 1, so an overdue or zero-length leg snaps straight to the
                        // target.
                        if (target.endTime <= curTs || target.endTime == source.endTime) {
                            fraction = 1.1F;

                        } else {
                            // Share of the leg elapsed: source end 1000, target end 2000 and now
                            // 1250 give 0.25.
                            fraction = (float) (curTs - source.endTime) / (target.endTime - source.endTime);
                        }
                        if(fraction >= 1.0F) {
                            // The reached target, stamped with now, becomes the source of the next
                            // leg.
                            target.endTime = curTs;
                            source = target;
                            executor.executeAction(target, createFinishListener(target));
                        } else {
                                
                            MapAutoCameraDescriptor descriptor = interpolateDescriptor(fraction);
                            if (descriptor != null) {
                                executor.executeAction(descriptor, createStepListener(descriptor));
                            } else {
                                waitForNotify();
                            }
                        }
                    } else {
                        synchronized (frameLock) {
                            // No action was issued, so waiting is cleared to keep the next pass
                            // from waiting on a callback that will not come.
                            waiting = false;
                        }
                    }
                } else {
                    // Nothing to animate, so block until wakeUp.
                    waitForNotify();
                }
            }
            NavUtil.logVerbose("thread run end");
           try {
                Thread.sleep(frameIntervalMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }
    
    /**
     * Each turn pulls one descriptor; stops when updateTarget takes nothing or the target ends
     * after curTs.
     */
    private void catchUp(long curTs) {
        while (updateTarget(curTs) && (target == null || target.endTime <= curTs)) {
        }
    }
    
    private boolean updateTarget(long curTs){
        // A new descriptor is pulled only when there is no target, the target has a negative
        // index, or it has expired; otherwise the current leg keeps running.
        if((target == null || target.index < 0 || target.endTime < curTs)
                && provider != null && provider.hasDescriptor()){
            MapAutoCameraDescriptor tTarget = provider.pollDescriptor();
            // A null poll or a repeat of the current target still counts as progress, so catchUp
            // keeps draining.
            if(tTarget != null && !tTarget.equals(target)) {
                // Negative-index descriptors and the first target replace the leg outright; the
                // source is kept only for an indexed target with a known source, and is otherwise
                // reset to the live camera.
                if(tTarget.index < 0 || target == null) {
                    target = tTarget;
                    if(tTarget.index >= 0 && source != null) {
                        
                    } else {
                        source = executor.getContextParam();
                    }
                    return true;
                } else if(tTarget.endTime < curTs) {
                    return true;
                } else if (target == null || target.index < 0) {
                    target = tTarget;
                    source = executor.getContextParam();
                } else if(tTarget.index == target.index) {
                    // For the same index, the old target becomes the start only if there is no
                    // source or it has expired. It is clamped to at most one frame in the past:
                    // old end 1000, now 1500 and interval 16 give 1484. This changes the old
                    // target object itself.
                    if (source == null || target != null && target.endTime < curTs) {
                        source = target;
                        source.endTime = Math.max(source.endTime, curTs - frameIntervalMs);
                    }
                    target = tTarget;
                } else if(target.index == tTarget.index + 1) {
                    source = target;
                    source.endTime = Math.max(source.endTime, curTs - frameIntervalMs);
                    target = tTarget;
                } else {
                    source = target;
                    source.endTime = Math.max(source.endTime, curTs - frameIntervalMs);
                    target = tTarget;
                }
                return true;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Waits with no timeout and releases animLock while parked; wakeUp or an interrupt ends it.
     */
    private void waitForNotify() {
        synchronized (animLock) {
            try {
                animLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        // Clearing waiting and notifying lets the first pass after waking issue a frame at once.
        synchronized (frameLock) {
            waiting = false;
            frameLock.notify();
        }
    }

    private Animation.AnimationListener createStepListener(final MapAutoCameraDescriptor descriptor) {
        return new Animation.AnimationListener() {

            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // Frees the loop's frame gate from whatever thread the executor calls back on.
                synchronized (frameLock) {
                    waiting = false;
                    frameLock.notify();
                }
                if (listener != null) {
                    listener.onStepEnd(descriptor);
                }
            }
        };
    }

    private Animation.AnimationListener createFinishListener(final MapAutoCameraDescriptor descriptor) {
        return new Animation.AnimationListener() {

            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                synchronized (frameLock) {
                    waiting = false;
                    frameLock.notify();
                }
                // Clearing target makes the next pass take a fresh descriptor; when the executor
                // calls back synchronously on the loop thread, the lock is re-entered.
                synchronized (animLock) {
                    target = null;
                }
                if (listener != null) {
                    listener.onTargetReached(descriptor);
                }
            }
        };
    }


    /**
     * Builds an intermediate camera for the current leg, or returns null if either end has no
     * center, which sends the loop to waitForNotify.
     */
    private MapAutoCameraDescriptor interpolateDescriptor(float fraction) {
        MapAutoCameraDescriptor result = null;
        if (source == null || target == null || source.center == null || target.center == null) {
            return result;
        }
        result = new MapAutoCameraDescriptor();
        NavUtil.logVerbose("thread getAnimationFractionParam mSource:index=" + source.index + "mTarget:index=" + target.index);
        // When both ends are indexed, the step keeps the source index while the centers differ and
        // takes the target index once they match.
        if (source.index >= 0 && target.index >= 0) {
            if (source.center.latitude != target.center.latitude ||
                    source.center.longitude != target.center.longitude) {
                result.index = source.index;
            } else {
                result.index = target.index;
            }
        }

        // Rotation gets 4 ms per degree of turn, capped at the leg length: a 90 degree turn in a
        // 1000 ms leg finishes after 360 ms, before the center arrives.
        long maxDeltaTs = Math.min((long) (Math.abs(com.didi.map.common.utils.AngleUtil.normalizeAngle(target.rotateAngle - source.rotateAngle)) * 4.0), target.endTime - source.endTime);
        float interpRate = (float) (System.currentTimeMillis() - source.endTime) / (float) maxDeltaTs;
        if (interpRate >= 1){
            result.rotateAngle = target.rotateAngle;
        } else {
            interpRate = interpolator.getInterpolation(interpRate);
            float query = 1.0F - interpRate;
            float deltaAngle = target.rotateAngle - source.rotateAngle;
            // Wraps the turn into -180..180 so the short way round is taken: from 10 to 350 the
            // delta 340 becomes -20.
            deltaAngle = deltaAngle - 360F * Math.round(deltaAngle / 360F);
            result.rotateAngle = source.rotateAngle * query + (source.rotateAngle + deltaAngle) * interpRate;
        }
        // A zero scale at either end leaves the step's scale at its default.
        if (target.scale != 0 && source.scale != 0) {
            // Zoom gets at most 720 ms, or the leg length if that is shorter.
            maxDeltaTs = Math.min(720, target.endTime - source.endTime);
            interpRate = (float) (System.currentTimeMillis() - source.endTime) / (float) maxDeltaTs;
            if (interpRate >= 1) {
                result.scale = target.scale;
            } else {
                interpRate = interpolator.getInterpolation(interpRate);
                // Halfway from scale 2 to 8 gives 2 to the power (1+3)/2, which is 4, rather than
                // the linear 5.
                float query = 1.0F - interpRate;
                // scale is interpolated in log2 space
                result.scale = (float) Math.pow(2, Math.log10(source.scale) / Math.log10(2) * query +
                        Math.log10(target.scale) / Math.log10(2) * interpRate);
            }
        }
        // The center follows the leg's time fraction, while rotation and scale above follow their
        // own shorter budgets.
        interpRate = interpolator.getInterpolation(fraction);
        LatLngInterpolator interp = new LatLngInterpolator();
        result.center = interp.interpolate(interpRate, source.center, target.center);
        return result;
    }
}
