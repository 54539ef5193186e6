/*
 * Acts as both the ScopeContext and the navigator of one page, passing nearly every call on to the
 * owning ScopeController. The four dispatcher getters all return this object. Lifecycle, delegate
 * and cancellers all come from the page's one LifecycleDelegate, so the three state getters give
 * the same object. Attributes are kept here, apart from the page.
 */
package com.didi.app.nova.skeleton;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.didi.app.nova.skeleton.dialog.Dialog;
import com.didi.app.nova.skeleton.dialog.DialogInstrument;
import com.didi.app.nova.skeleton.tools.TaskHandle;

import java.util.Collection;
import java.util.Map;

/**
 * The ScopeContext of a page: its navigator acts for the page, its lifecycle is the page's.
 */
final class PageScopeContext implements ScopeContext, ScopeDispatcher {

    private final ScopeController page;
    /**
     * Attributes of this context alone; a key put twice keeps the last value, and putAttribute
     * returns the value it replaced, or null.
     */
    private final Map<String, Object> attributes = new ArrayMap<>();

    PageScopeContext(ScopeController page) {
        this.page = page;
    }

    @Override
    public ScopeDispatcher getDispatcher() {
        return this;
    }

    @Override
    public ScopeDispatcher getNavigator() {
        return this;
    }

    @Override
    public ScopeDispatcher getDialogHost() {
        return this;
    }

    @Override
    public ScopeDispatcher getDialogManager() {
        return this;
    }

    @Override
    public ScopeController getPage() {
        return page;
    }

    @Override
    public ScopeDelegate getScopeDelegate() {
        return page.getLifecycleDelegate();
    }

    @Override
    public boolean addScope(IScopeLifecycle lifecycle) {
        // Registers with the page's own LifecycleDelegate, so the added lifecycle follows the
        // page's stages.
        return page.getLifecycleDelegate().addLifecycle(lifecycle);
    }

    @Override
    public Object putAttribute(String key, Object value) {
        return attributes.put(key, value);
    }

    @Override
    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    @Override
    public Bundle getBundle() {
        // Never null, because the page's setArgs turns a null bundle into an empty one.
        return page.getArgs();
    }

    @Override
    public LifecycleState getLifecycle() {
        return page.getLifecycleDelegate();
    }

    @Override
    public LifecycleState getLifecycleState() {
        return page.getLifecycleDelegate();
    }

    @Override
    public LifecycleState getState() {
        return page.getLifecycleDelegate();
    }

    @Override
    public Collection<TaskHandle> getCancellers() {
        return page.getLifecycleDelegate().getCancellers();
    }

    @Override
    public void push(ScopeController target) {
        page.push(target);
    }

    @Override
    public void pushForResult(ScopeController target) {
        page.pushForResult(target);
    }

    @Override
    public void finish() {
        page.finish();
    }

    @Override
    public void finish(Bundle result) {
        page.finish(result);
    }

    @Override
    public void showDialog(Dialog dialog, String tag) {
        // The host is null until the page is attached, and until then the dialog is not shown.
        PageInstrument host = page.getPageHost();
        if (host != null) {
            host.getDialogInstrument().showDialog(dialog, tag);
        }
    }

    @Override
    public void dismissDialog(Dialog dialog) {
        // Goes through the dialog itself, not the host, so it reaches whichever instrument showed
        // it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
