/*
 * Presenter contract for BasePopupView: it decides close icon visibility at inflation and receives
 * callbacks when animated expand and collapse end.
 */
package com.didi.nova.assembly.popup.base;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;

@SuppressWarnings("unused")
@Deprecated
public abstract class BasePopupPresenter<V extends BasePopupView> extends MvpPresenter<V> {

    abstract public boolean hasCloseIcon();

    public void onExpand() {
    }

    public void onCollapse() {
    }
}
