/*
 * Hosts the category edit screen by pairing a StockCategoryEditView with a
 * StockCategoryEditPresenter and setting the title text. It also adds a coloured text button on
 * the right of the title bar whose clicks go to the presenter, which saves the category.
 */
package com.didi.soda.merchant.business.dishes.category.categoryedit;

import android.view.View;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.skeleton.title.TextAttr;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;

public class StockCategoryEditPage extends MvpPage {

    @Override
    protected MvpView onCreateLogicView(View parent) {
        return createEditView(parent);
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected String overrideTitle() {
        return "分组信息";
    }

    @Override
    public void onCreate(View content) {
        super.onCreate(content);
        // The cast works because StockCategoryEditPresenter implements View.OnClickListener, so
        // tapping this button runs its onClick and saves.
        getTitleBar().setRight(new TextAttr.Builder("保存")
                .color(ViewUtils.getColor(this, R.color.merchant_FF7A45))
                .click((View.OnClickListener) getPresenter()).build());
    }

    /**
     * The parent view is ignored; the view inflates its own layout.
     */
    protected StockCategoryEditView createEditView(View view) {
        return new StockCategoryEditView();
    }

    protected StockCategoryEditPresenter createPresenter() {
        return new StockCategoryEditPresenter();
    }
}
