/*
 * Page component for the stock list that creates a StockListView and StockListPresenter through
 * overridable factory methods and forwards stock controller and edit-mode calls to the view. The
 * forwarding casts the logic view to StockListView. setEditMode needs the view's adapter and stock
 * controller to exist first.
 */
package com.didi.soda.merchant.component.stock.main.list;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.bizs.stock.StockCategoryData;

public class StockListComponent extends PageComponent {

    public StockListComponent(ViewGroup parent) {
        super(parent);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Delegates to createPresenter so a subclass can supply a presenter subclass without
     * overriding the page hooks.
     */
    @Override
    protected PagePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected PageView onCreateView() {
        return createView();
    }

    protected StockListView createView() {
        return new StockListView();
    }

    protected StockListPresenter createPresenter() {
        return new StockListPresenter();
    }

    /**
     * @description: 设置 库存控制器
     * @param stockController 库存控制器
     */
    public void setStockController(StockCategoryData stockController) {
        ((StockListView) getLogicView()).setStockController(stockController);
    }

    /**
     * @description: 设置编辑模式
     * @param editMode boolean 是否进入编辑模式
     */
    public void setEditMode(boolean editMode) {
        ((StockListView) getLogicView()).setEditMode(editMode);
    }
}
