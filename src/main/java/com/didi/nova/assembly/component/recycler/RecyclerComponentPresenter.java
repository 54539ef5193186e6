package com.didi.nova.assembly.component.recycler;

/**
 * A list's presenter (com.didi.nova.assembly.recycler.mvp.RecyclerMvpPresenter), under the name
 * these callers use.
 */
public abstract class RecyclerComponentPresenter<V extends com.didi.nova.assembly.recycler.mvp.RecyclerMvpView>
        extends com.didi.nova.assembly.recycler.mvp.RecyclerMvpPresenter<V> {
}
