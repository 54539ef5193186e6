package com.didi.app.nova.skeleton;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.common.activity.main.MainActivity;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The framework tests' own steps beside FromStart's. */
final class FrameworkJobs {

    private FrameworkJobs() {
    }

    /**
     * Each test is a fresh program, but Robolectric keeps the app's static singletons from one test
     * to the next: forget the repositories and rpc services of the last one.
     */
    static void forgetLastRun() throws ReflectiveOperationException {
        java.lang.reflect.Field repos = com.didi.soda.merchant.common.repo.RepoAccess.class.getDeclaredField("repoManager");
        repos.setAccessible(true);
        repos.set(null, null);
        java.lang.reflect.Field rpcs = com.didi.soda.merchant.common.net.RpcServiceManager.class.getDeclaredField("instance");
        rpcs.setAccessible(true);
        rpcs.set(null, null);
    }

    /** The pages of the main screen's stack, bottom first. */
    static List<?> pages(MainActivity main) {
        try {
            java.lang.reflect.Field host = MainActivity.class.getDeclaredField("host");
            host.setAccessible(true);
            Object instrument = host.get(main);
            java.lang.reflect.Field stack = instrument.getClass().getDeclaredField("stack");
            stack.setAccessible(true);
            return (List<?>) stack.get(instrument);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view and lets the main looper run what the tap posted (as the next frame would). */
    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The check box in the same row as this text. */
    static CheckBox boxBeside(View root, String text) {
        ViewGroup row = (ViewGroup) FromStart.find(root, text).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof CheckBox) {
                return (CheckBox) row.getChildAt(i);
            }
        }
        throw new AssertionError("no check box beside " + text);
    }

    /** Every shown view of this class under root, in layout order. */
    static <T extends View> List<T> viewsOf(View root, Class<T> cls) {
        List<T> found = new java.util.ArrayList<>();
        if (root.isShown() && cls.isInstance(root)) {
            found.add(cls.cast(root));
        } else if (root.isShown() && root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return found;
    }

    /** Drags the view vertically by dy px in one gesture. */
    static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, dy, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The first shown view of this class under root. */
    static <T extends View> T viewOf(View root, Class<T> cls) {
        if (!root.isShown()) {
            return null;
        }
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = viewOf(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags the list down from its top as far as the header goes and lets go, as a pull to refresh. */
    static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 2100; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 2100, 0));
        ShadowLooper.idleMainLooper();
    }
}
