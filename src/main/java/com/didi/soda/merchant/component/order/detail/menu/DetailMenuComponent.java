/*
 * Puts a menu view and presenter into a page component and passes order menu data on to the
 * presenter. The framework calls onCreatePresenter and onCreateView, and each of them delegates to
 * a protected factory method that a subclass can override. updateOrder then feeds data into
 * whichever presenter was created.
 */
package com.didi.soda.merchant.component.order.detail.menu;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageComponent;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.model.Order;
import com.didi.soda.merchant.model.entities.OrderDetailEntity;

import java.util.List;

public class DetailMenuComponent extends PageComponent {
    @Override
    protected PagePresenter onCreatePresenter() {
        return createMenuPresenter();
    }

    @Override
    protected PageView onCreateView() {
        return createMenuView();
    }

    public DetailMenuComponent(ViewGroup parentView) {
        super(parentView);
    }

    /**
     * A subclass may return its own view here, because onCreateView always goes through this
     * method.
     */
    protected DetailMenuView createMenuView() {
        return new DetailMenuView();
    }

    protected DetailMenuPresenter createMenuPresenter() {
        return new DetailMenuPresenter();
    }

    /**
     * The display type is set before the food list, so it is already in place when the list
     * arrives. The casts need the created presenter to be a DetailMenuPresenter.
     */
    public void updateOrder(String displayType, List<Order.FoodItem> foodList, List<OrderDetailEntity.FormList> formList, long price, String foodTotalPrice) {
        ((DetailMenuPresenter) getPresenter()).setDisplayType(displayType);
        ((DetailMenuPresenter) getPresenter()).setFoodList(foodList, formList, price, foodTotalPrice);
    }

}
