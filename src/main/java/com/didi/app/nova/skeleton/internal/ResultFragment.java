/*
 * Lets pages start activities and ask for permissions through one headless fragment per activity,
 * which of() finds or adds under a fixed tag. Each request records the asking page under its
 * request code. The matching callback removes that entry and passes the answer on only if the
 * page's scope is not destroyed. A later request with the same code replaces the earlier page.
 */
package com.didi.app.nova.skeleton.internal;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;

import com.didi.app.nova.skeleton.ScopeController;

/**
 * A view-less fragment that starts activities and asks for permissions for pages, and hands the
 * answers back to the page that asked (by request code).
 */
public class ResultFragment extends Fragment {

    private static final String TAG = "skeleton.ResultFragment";

    /**
     * Requests for activities and requests for permissions are kept apart, so the same code can be
     * used in both.
     */
    private final SparseArray<ScopeController> activityRequests = new SparseArray<>();
    private final SparseArray<ScopeController> permissionRequests = new SparseArray<>();

    @SuppressWarnings("deprecation")
    public static ResultFragment of(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // commitNowAllowingStateLoss adds the fragment at once, so a second of() call right
            // after finds it by tag instead of adding another. The call also runs after state was
            // saved.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public void startActivityForResult(ScopeController page, Intent intent, int requestCode) {
        activityRequests.put(requestCode, page);
        startActivityForResult(intent, requestCode);
    }

    public void requestPermissions(ScopeController page, String[] permissions, int requestCode) {
        permissionRequests.put(requestCode, page);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The entry is removed before the check, so the page is told at most once and a destroyed
        // page's request does not linger.
        ScopeController page = activityRequests.get(requestCode);
        activityRequests.remove(requestCode);
        if (page != null && !page.getScopeContext().getLifecycle().isDestroyed()) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ScopeController page = permissionRequests.get(requestCode);
        permissionRequests.remove(requestCode);
        if (page != null && !page.getScopeContext().getLifecycle().isDestroyed()) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
