/*
 * Page component for the dish details info section, built from a StockDetailsInfoView and a
 * StockDetailsInfoPresenter through two overridable factories. The two hosts go to the view, which
 * needs them for the photo pick menu and the image picker. The details entity and the picked
 * images go to the presenter. Each forwarding method casts to the type its factory returns.
 */
package com.didi.soda.merchant.component.stock.details.info;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.bizs.stock.StockActivityHost;
import com.didi.soda.merchant.bizs.stock.StockDetailsEditListener;
import com.didi.soda.merchant.model.entities.StockGetDetailsEntity;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class StockDetailsInfoComponent extends PageComponent {

    public StockDetailsInfoComponent(ViewGroup parentView) {
        super(parentView);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected PagePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected PageView onCreateView() {
        return createLogicView();
    }

    protected StockDetailsInfoView createLogicView() {
        return new StockDetailsInfoView();
    }

    protected StockDetailsInfoPresenter createPresenter() {
        return new StockDetailsInfoPresenter();
    }

    /**
     * Must be set before a pick-menu item is chosen, because the view calls startActivityForResult
     * on this host without a null check.
     */
    public void setActivityHost(StockActivityHost activityHost) {
        ((StockDetailsInfoView) getLogicView()).setActivityHost(activityHost);
    }

    /**
     * Must be set before a tap on either photo control, because showPickMenu and createPickMenu
     * call this host directly.
     */
    public void setPopupHost(StockDetailsEditListener popupHost) {
        ((StockDetailsInfoView) getLogicView()).setPopupHost(popupHost);
    }

    public void setDetails(StockGetDetailsEntity details){
        ((StockDetailsInfoPresenter) getPresenter()).setDetails(details);
    }

    public StockGetDetailsEntity getDetails(){
        return ((StockDetailsInfoPresenter) getPresenter()).getDetails();
    }

    public void setPickedImages(ArrayList<ImageItem> items) {
        ((StockDetailsInfoPresenter) getPresenter()).setPickedImages(items);
    }
}
