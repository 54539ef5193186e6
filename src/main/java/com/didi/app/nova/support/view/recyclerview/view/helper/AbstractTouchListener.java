/*
 * Base item-touch listener that binds itself to at most one SodaRecyclerView at a time. attach
 * switches targets by first detaching from the old view, then registering with the new one,
 * reading its scaled touch slop and calling the onAttached hook. detach unregisters, calls
 * onDetached and clears the reference.
 */
package com.didi.app.nova.support.view.recyclerview.view.helper;

import android.support.v7.widget.RecyclerView;
import android.view.ViewConfiguration;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.hotpatch.Hack;

abstract class AbstractTouchListener implements RecyclerView.OnItemTouchListener {
    protected final float[] tempLocation = new float[2];
    protected SodaRecyclerView recyclerView;
    protected int touchSlop;
    protected float lastX;
    protected float lastY;
    protected float downX;
    protected float downY;

    AbstractTouchListener() {
        // Never runs; references Hack for the hotpatch tool.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Attaching the view already held does nothing. Passing null only detaches from the current
     * view.
     */
    public void attach(SodaRecyclerView recyclerView) {
        if (this.recyclerView != recyclerView) {
            this.detach();
            this.recyclerView = recyclerView;
            if (this.recyclerView != null) {
                // Touch slop is read from the new view's context on every switch, so the value
                // always matches the view now attached.
                this.touchSlop = ViewConfiguration.get(this.recyclerView.getContext()).getScaledTouchSlop();
                this.recyclerView.addOnItemTouchListener(this);
                this.onAttached(recyclerView);
            }

        }
    }

    /**
     * With nothing attached this only clears the field. onDetached runs before the field is
     * nulled, so the hook still receives the old view.
     */
    public void detach() {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnItemTouchListener(this);
            this.onDetached(this.recyclerView);
        }

        this.recyclerView = null;
    }

    public void onAttached(SodaRecyclerView recyclerView) {
    }

    public void onDetached(SodaRecyclerView recyclerView) {
    }
}
