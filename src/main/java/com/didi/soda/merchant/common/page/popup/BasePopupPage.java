/*
 * Page base class that holds at most one popup component at a time. showPopup calls
 * KeyboardUtil.hideKeyboardInView on the popup container, replaces any different held component by
 * removing it from the page and adding the new one, then expands the held component if it isn't
 * already expanded. Back presses and dismissPopup act on the held component only while it reports
 * itself expanded; otherwise back falls through to the page's default handling.
 */
package com.didi.soda.merchant.common.page.popup;

import android.app.Activity;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.soda.merchant.common.util.KeyboardUtil;

@Deprecated
public abstract class BasePopupPage<V extends MvpView, P extends MvpPresenter> extends MvpPage<V, P> implements PopupHost {

    /**
     * The single popup attached to the page; null until the first showPopup.
     */
    private PopupComponent popupComponent;

    @Override
    public boolean onHandleBack() {
        if (popupComponent != null && popupComponent.isExpanded()) {
            popupComponent.expand();
            return true;
        }
        return super.onHandleBack();
    }

    @Override
    public void showPopup(PopupComponent component) {
        // The base context is cast to Activity, so this throws ClassCastException if the page's
        // base context is not an Activity.
        KeyboardUtil.hideKeyboardInView((Activity) getBaseContext(), getPopupContainer());
        // component must be non-null because equals is called on it; passing the already-held
        // component skips the remove and add and only expands it if needed.
        if (!component.equals(popupComponent)) {
            if (popupComponent != null) {
                removeComponent(popupComponent);
            }
            popupComponent = component;
            addComponent(component);
        }

        if (popupComponent != null && !popupComponent.isExpanded()) {
            popupComponent.expand();
        }
    }

    @Override
    public void dismissPopup() {
        if (popupComponent != null && popupComponent.isExpanded()) {
            popupComponent.expand();
        }
    }

    @Override
    public abstract ViewGroup getPopupContainer();
}
