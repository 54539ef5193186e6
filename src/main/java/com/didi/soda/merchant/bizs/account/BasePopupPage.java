/*
 * Gives account pages one popup slot on top of the page. showPopup hides the soft keyboard, swaps
 * in the given PopupComponent if it differs from the current one, and toggles it visible.
 * hidePopup and a back press toggle a showing popup closed. When no popup is showing, back falls
 * through to the default page handling. Subclasses supply the container view through
 * getPopupContainer.
 */
package com.didi.soda.merchant.bizs.account;

import android.app.Activity;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.Page;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.soda.merchant.support.KeyboardUtils;

@Deprecated
public abstract class BasePopupPage<V extends PageView, P extends PagePresenter> extends Page<V, P>
        implements AccountBiz {

    /**
     * The popup currently attached as a component of this page; null until the first showPopup
     * call, after which it is only replaced, never cleared.
     */
    private PopupComponent popupComponent;

    public BasePopupPage() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    protected boolean onHandleBack() {
        boolean result;
        // A back press consumed by closing the popup returns true, so the page itself stays open;
        // a second back press then reaches super.
        if (popupComponent != null && popupComponent.isShowing()) {
            popupComponent.toggle();
            result = true;
        } else {
            result = super.onHandleBack();
        }

        return result;
    }

    @Override
    public void showPopup(final PopupComponent popupComponent) {
        KeyboardUtils.hideSoftInput((Activity) getBaseContext(), getPopupContainer());

        // The equals check keeps the same component from being added twice; a different one first
        // has the old one removed, so at most one popup component is attached.
        if (!popupComponent.equals(this.popupComponent)) {
            if (this.popupComponent != null) {
                removeComponent(this.popupComponent);
            }
            this.popupComponent = popupComponent;
            addComponent(popupComponent);
        }
        // toggle flips visibility, so it is called only while hidden; calling showPopup on an
        // already showing popup leaves it shown.
        if (this.popupComponent != null && !this.popupComponent.isShowing()) {
            this.popupComponent.toggle();
        }
    }

    @Override
    public void hidePopup() {
        if (popupComponent != null && popupComponent.isShowing()) {
            popupComponent.toggle();
        }
    }

    /**
     * 获取弹出容器
     *
     * @return 用于展示弹层的容器
     */
    @Override
    public abstract ViewGroup getPopupContainer();
}
