/*
 * Runs the favor section of the dish details screen as a view and presenter pair. The constructor
 * keeps the item id for the view, and the two factory methods supply the view and presenter the
 * base class asks for. setFavorInfo loads the entity's favor list into the presenter without
 * flagging the stock repo, then redraws the view. getFavorIds reads the comma-joined tag ids from
 * whatever list the presenter holds at that moment, including removals made since.
 */
package com.didi.soda.merchant.business.dishes.details.main.favor;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.business.dishes.common.model.StockGetDetailsEntity;

public class DishesDetailsFavorComponent extends MvpComponent {

    String itemId;

    public DishesDetailsFavorComponent(ViewGroup viewContainer, String itemId) {
        super(viewContainer);
        this.itemId = itemId;
    }

    /**
     * The factories are protected, so a subclass can supply its own view or presenter.
     */
    protected DishesDetailsFavorView createFavorView() {
        return new DishesDetailsFavorView(itemId);
    }

    protected DishesDetailsFavorPresenter createFavorPresenter() {
        return new DishesDetailsFavorPresenter();
    }

    @Override
    protected MvpView onCreateView() {
        return createFavorView();
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createFavorPresenter();
    }

    /**
     * detailsEntity must be non-null. The presenter and the view get the same list object, so
     * deletes made from the view's rows later remove from this entity's list too.
     */
    public void setFavorInfo(StockGetDetailsEntity detailsEntity) {
        ((DishesDetailsFavorPresenter)getPresenter()).updateFavors(detailsEntity.favorInfo, false);
        ((DishesDetailsFavorView)getLogicView()).showFavors(detailsEntity.favorInfo);
    }

    public String getFavorIds(){
        return ((DishesDetailsFavorPresenter)getPresenter()).joinFavorTagIds();
    }
}
