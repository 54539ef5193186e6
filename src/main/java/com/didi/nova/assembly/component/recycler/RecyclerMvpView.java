package com.didi.nova.assembly.component.recycler;

/**
 * A list's logic view (com.didi.nova.assembly.recycler.mvp.RecyclerMvpView), under the name these
 * callers use.
 */
public abstract class RecyclerMvpView<P extends com.didi.nova.assembly.recycler.mvp.RecyclerMvpPresenter>
        extends com.didi.nova.assembly.recycler.mvp.RecyclerMvpView<P> {
}
