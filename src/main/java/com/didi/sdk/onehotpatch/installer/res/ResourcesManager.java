/*
 * Keeps one process-wide instance that loads a patch file into its own Resources and wraps the
 * app's resources in a MyResources delegate that prefers the patch. createPatchResources builds
 * the patch tables. init and hook both store the patch and a fresh delegate, and return false when
 * the patch cannot be created. init stops there, leaving the delegate to be fetched by the caller.
 * hook also writes the delegate into the context, its package info and the activity thread's
 * active resources map through reflection, so later framework lookups go through the patch first.
 */
package com.didi.sdk.onehotpatch.installer.res;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.didi.sdk.onehotpatch.commonstatic.util.ReflectUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 资源的管理类 单例模式 提供资源相关的方法
 */
public class ResourcesManager {

    private static final String TAG = "ResourcesManager";

    private Resources mPatchResources;
    private Resources mOriginalResources;
    private MyResources mDelegateResources;

    private static ResourcesManager sInstance = new ResourcesManager();
    /**
     * The package-info object whose resources hook replaced, kept after a successful replacement.
     */
    private Object mPackageInfo;

    public static ResourcesManager getInstance() {
        return sInstance;
    }

    /**
     * Returns null until init or hook has succeeded.
     */
    public Resources getPatchedResources() throws NullPointerException {
        return mPatchResources == null ? null : mPatchResources;
    }

    @Deprecated
    public Resources getDelegateResources() throws NullPointerException {
        return mDelegateResources == null ? null : mDelegateResources;
    }

    /**
     * patchFile must be non-null. If the patch cannot be built, the fields keep whatever an
     * earlier call stored.
     */
    public boolean init(Context context, File patchFile) {
        Resources patchResources = createPatchResources(context, patchFile.getAbsolutePath());
        if (patchResources == null) {
            Log.i(TAG, "hook failed, reason: can not create patch resources");
            return false;
        }
        mPatchResources = patchResources;

        Resources originalResources = context.getResources();
        // The delegate shares the app's AssetManager, so its fallback lookups see the unpatched
        // resources.
        MyResources delegateResources = new MyResources(originalResources.getAssets(),
                originalResources.getDisplayMetrics(), originalResources.getConfiguration());
        delegateResources.setPatchResources(patchResources);
        mDelegateResources = delegateResources;

        return true;
    }

    private boolean hook(Context context, String patchPath) {
        // step 1: create patch resources
        Resources patchResources = createPatchResources(context, patchPath);
        if (patchResources == null) {
            Log.i(TAG, "hook failed, reason: can not create patch resources");
            return false;
        }
        // step 2, reset patch resources and delegateResources
        mPatchResources = patchResources;
        // Read before any replacement below, so this holds the app's own Resources and not the
        // delegate.
        mOriginalResources = context.getResources();
        MyResources delegateResources = new MyResources(mOriginalResources.getAssets(),
                mOriginalResources.getDisplayMetrics(), mOriginalResources.getConfiguration());
        delegateResources.setPatchResources(patchResources);
        mDelegateResources = delegateResources;

        try {
            // context resource
            ReflectUtil.setField(context.getClass(), context, "mResources", delegateResources);

            Object loadedApk = ReflectUtil.getField(context.getClass(), context, "mPackageInfo");
            // Every assignment here and above stays in effect if a later step throws.
            ReflectUtil.setField(loadedApk.getClass(), loadedApk, "mResources", delegateResources);
            mPackageInfo = loadedApk;

            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Object currentActivityThread;
            try {
                // 尝试1：获取activityThread
                currentActivityThread = ReflectUtil.getField(clazz, null, "sCurrentActivityThread");
            } catch (Exception e) {
                currentActivityThread = null;
            }
            // 尝试2：获取activityThread
            if (currentActivityThread == null) {
                // ThreadLocal.get returns the value for the calling thread, so this fallback finds
                // the activity thread only when it runs on the thread that registered it.
                ThreadLocal tmp = (ThreadLocal) ReflectUtil.getField(clazz, null, "sThreadLocal");
                currentActivityThread = tmp.get();
            }

            // mResourcesManager
            Object mResourcesManager = ReflectUtil.getField(clazz, currentActivityThread, "mResourcesManager");
            Map<Object, WeakReference<Resources>> mActiveResources = (Map<Object, WeakReference<Resources>>) ReflectUtil
                    .getField(mResourcesManager.getClass(), mResourcesManager, "mActiveResources");
            // Replaces the first key's entry. An empty map makes next() throw
            // NoSuchElementException, which ends in the catch below with false.
            Object key = mActiveResources.keySet().iterator().next();
            // The map holds the delegate only weakly, so mDelegateResources is what keeps it
            // alive.
            mActiveResources.put(key, new WeakReference<Resources>(mDelegateResources));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 利用patchPath即可创建bugFix的所需的资源文件
     */
    private Resources createPatchResources(Context context, String patchPath) {
        Resources resources = null;
        Resources originalResources = context.getResources();
        try {
            AssetManager manager = AssetManager.class.newInstance();
            Method method = manager.getClass().getMethod("addAssetPath", String.class);
            // addAssetPath returns 0 when the path could not be added, for example a missing file.
            // In that case no Resources is built, null is returned, and init fails.
            int result = (Integer) method.invoke(manager, patchPath);
            if (result != 0) {
                // The patch reuses the app's metrics and configuration so that qualifier selection
                // and unit scaling match the base side.
                resources = new Resources(manager, originalResources.getDisplayMetrics(),
                        originalResources.getConfiguration());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resources;
    }
}
