package com.didi.app.nova.skeleton;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.dialog.DialogInstrument;
import com.didi.app.nova.skeleton.internal.LifecycleDelegate;
import com.didi.app.nova.skeleton.internal.ResultFragment;
import com.didi.app.nova.skeleton.title.SkeletonTitle;
import com.didi.app.nova.skeleton.tools.TraceConfig;

/**
 * A page: one screen of a SkeletonHost's back stack. The host builds its view (onInflateView,
 * then setupComponents, then onCreate) and runs its lifecycle; the components added to it follow
 * that lifecycle. A page opened with pushForResult hands what it passes to finish(Bundle) to the
 * page that opened it (onPageResult). A page is a Context over its activity once it is pushed.
 */
public abstract class ScopeController extends ContextWrapper implements ScopeOwner {

    private Bundle args;
    private PageInstrument host;
    private View view;
    private final LifecycleDelegate lifecycle = new LifecycleDelegate();
    private final ScopeContainer components = new ScopeContainer();
    private final PageScopeContext scopeContext = new PageScopeContext(this);
    private PageTitle titleBar;
    private ScopeController resultTarget;
    private Bundle result;

    public ScopeController() {
        this(null);
    }

    public ScopeController(Bundle args) {
        super(null);
        setArgs(args);
        lifecycle.addLifecycle(components);
    }

    public void setArgs(Bundle args) {
        this.args = args != null ? args : new Bundle();
    }

    public Bundle getArgs() {
        return args;
    }

    /**
     * Builds the page's view; container only lends its layout parameters.
     */
    protected abstract View onInflateView(LayoutInflater inflater, ViewGroup container);

    /**
     * Adds the page's components; runs after the view is built and before onCreate.
     */
    protected void setupComponents(View view) {
    }

    protected void onCreate(View view) {
    }

    /**
     * Runs once before the view is built (onInflateView); the page's args are readable here.
     */
    public void onInitialize() {
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    /**
     * The page title shown in the host's title bar while this page is on top; null keeps it empty.
     */
    protected String overrideTitle() {
        return null;
    }

    /**
     * Back was pressed while this page is on top; true keeps the page.
     */
    public boolean onHandleBack() {
        return false;
    }

    /**
     * A page this one opened with pushForResult has finished with this result (null without one).
     */
    public void onPageResult(Bundle result) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Calls onPermissionGranted when every permission was granted, else onPermissionDenied with
     * the ones refused.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        java.util.List<String> denied = new java.util.ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            onPermissionGranted();
        } else {
            onPermissionDenied(denied.toArray(new String[0]));
        }
    }

    public void onPermissionGranted() {
    }

    public void onPermissionDenied(String[] deniedPermissions) {
    }

    @Override
    public boolean isActive() {
        return lifecycle.isActive();
    }

    public boolean isDestroyed() {
        return lifecycle.isDestroyed();
    }

    public ScopeContext getScopeContext() {
        return scopeContext;
    }

    public SkeletonTitle getTitleBar() {
        if (titleBar == null) {
            titleBar = new PageTitle(this);
        }
        return titleBar;
    }

    public View getView() {
        return view;
    }

    /**
     * A view of the page's layout, or null before the page is built.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return view != null ? (T) view.findViewById(id) : null;
    }

    public Activity getActivity() {
        return host != null ? host.getActivity() : null;
    }

    public SkeletonHost getHost() {
        return host;
    }

    /**
     * The dialogs of the host the page is shown in (null before it is pushed).
     */
    public DialogInstrument getInstrument() {
        return host != null ? host.getDialogInstrument() : null;
    }

    /**
     * The component joins the page's lifecycle at the stage the page has reached.
     */
    public void addComponent(Scope component) {
        component.attachScopeContext(scopeContext);
        if (!components.addScope(component)) {
            component.attachScopeContext(null);
        }
    }

    public void removeComponent(Scope component) {
        if (components.removeScope(component)) {
            component.attachScopeContext(null);
        }
    }

    /**
     * The first component of exactly this class, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Scope> T getComponent(Class<T> componentClass) {
        return (T) components.findScope(componentClass);
    }

    public void push(ScopeController page) {
        if (host != null) {
            host.push(page, null);
        }
    }

    public void pushForResult(ScopeController page) {
        if (host != null) {
            host.push(page, this);
        }
    }

    public void finish() {
        finish(null);
    }

    /**
     * Closes the page; an opener that used pushForResult receives the result.
     */
    public void finish(Bundle result) {
        this.result = result;
        if (host != null) {
            host.remove(this);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getActivity();
        if (activity != null) {
            ResultFragment.of(activity).startActivityForResult(this, intent, requestCode);
        }
    }

    public void requestPermissions(String[] permissions) {
        requestPermissions(permissions, 1);
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        Activity activity = getActivity();
        if (activity != null) {
            ResultFragment.of(activity).requestPermissions(this, permissions, requestCode);
        }
    }

    // ---- run by the host ----

    final void attach(PageInstrument host, ScopeController resultTarget) {
        this.host = host;
        if (getBaseContext() == null) {
            attachBaseContext(host.getActivity());
        }
        this.resultTarget = resultTarget;
    }

    final PageInstrument getPageHost() {
        return host;
    }

    final LifecycleDelegate getLifecycleDelegate() {
        return lifecycle;
    }

    final PageTitle peekTitle() {
        return titleBar;
    }

    final ScopeController getResultTarget() {
        return resultTarget;
    }

    final Bundle takeResult() {
        Bundle r = result;
        result = null;
        return r;
    }

    final View performCreate(LayoutInflater inflater, ViewGroup container) {
        TraceConfig.trace("ScopeController", "create " + getClass().getName());
        onInitialize();
        view = onInflateView(inflater, container);
        setupComponents(view);
        // The components are created before the page's onCreate, which may already fill them.
        lifecycle.onCreate(this);
        lifecycle.setCreating(true);
        onCreate(view);
        lifecycle.setCreating(false);
        return view;
    }

    final void performStart() {
        if (lifecycle.isDestroyed()) {
            return;
        }
        onStart();
        lifecycle.onStart(this);
    }

    final void performResume() {
        if (lifecycle.isDestroyed()) {
            return;
        }
        onResume();
        lifecycle.onResume(this);
    }

    final void performPause() {
        if (lifecycle.isDestroyed()) {
            return;
        }
        onPause();
        lifecycle.onPause(this);
    }

    final void performStop() {
        if (lifecycle.isDestroyed()) {
            return;
        }
        onStop();
        lifecycle.onStop(this);
    }

    final void performDestroy() {
        if (lifecycle.isDestroyed()) {
            return;
        }
        TraceConfig.trace("ScopeController", "destroy " + getClass().getName());
        onDestroy();
        lifecycle.onDestroy(this);
        Skeleton.watch(this);
    }
}
