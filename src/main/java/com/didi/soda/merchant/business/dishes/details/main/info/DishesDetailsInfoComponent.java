/*
 * Runs the dish info section (text fields, category label and head picture) as a view and
 * presenter pair, and is the outside entry to it. setActivityLauncher and setPopupHost hand the
 * view what the picture menu needs, and must be called before the user taps the picture controls.
 * setDetails, getDetails and setImages pass straight through to the presenter's setDetails,
 * collectDetails and uploadImage.
 */
package com.didi.soda.merchant.business.dishes.details.main.info;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.business.dishes.common.PopupHost;
import com.didi.soda.merchant.business.dishes.common.model.StockGetDetailsEntity;
import com.didi.soda.merchant.common.support.ActivityResultListener;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class DishesDetailsInfoComponent extends MvpComponent {

    public DishesDetailsInfoComponent(ViewGroup viewContainer) {
        super(viewContainer);
    }


    /**
     * The factories are protected, so a subclass can supply its own view or presenter.
     */
    protected DishesDetailsInfoView createInfoView(){
        return new DishesDetailsInfoView();
    }

    protected DishesDetailsInfoPresenter createInfoPresenter() {
        return new DishesDetailsInfoPresenter();
    }

    @Override
    protected MvpView onCreateView() {
        return createInfoView();
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createInfoPresenter();
    }


    /**
     * Reaches the view through getLogicView, so the view must already exist when this is called.
     */
    public void setActivityLauncher(ActivityResultListener activityLauncher) {
        ((DishesDetailsInfoView) getLogicView()).setActivityLauncher(activityLauncher);
    }


    public void setPopupHost(PopupHost popupHost) {
        ((DishesDetailsInfoView) getLogicView()).setPopupHost(popupHost);
    }

    public void setDetails(StockGetDetailsEntity entity){
        ((DishesDetailsInfoPresenter) getPresenter()).setDetails(entity);
    }

    public StockGetDetailsEntity getDetails(){
        return ((DishesDetailsInfoPresenter) getPresenter()).collectDetails();
    }

    public void setImages(ArrayList<ImageItem> images){
        ((DishesDetailsInfoPresenter) getPresenter()).uploadImage(images);
    }


}
