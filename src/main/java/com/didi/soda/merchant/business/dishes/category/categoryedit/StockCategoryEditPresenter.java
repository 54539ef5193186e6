/*
 * Holds an editable CategoryInfo taken from the page bundle and shows it in the view. It keeps
 * that CategoryInfo updated from checkbox and text-change events. When the save button is clicked,
 * it copies the current values into an edit config, asks the stock repo to save it, and closes the
 * page once the repo calls back. It also scans the repo's category list so the view can name the
 * category that already holds the required or not-single flag.
 */
package com.didi.soda.merchant.business.dishes.category.categoryedit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.CategoryInfo;
import com.didi.soda.merchant.business.dishes.common.model.EditCategoryConfig;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

class StockCategoryEditPresenter  extends MvpPresenter<StockCategoryEditView> implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The same builder is reused by every save, and each save overwrites all of its fields.
     */
    private EditCategoryConfig.Builder configBuilder;
    private StockControlRepo stockRepo;
    private Logger2 logger = LoggerProvider.getLogger("StockCategoryEditPresenter");
    /**
     * The setters below change this object in place. It stays null if onCreate fails, and
     * saveCategory's catch absorbs the resulting exception.
     */
    private CategoryInfo categoryInfo;

    @Override
    protected void onCreate() {
        super.onCreate();
        stockRepo = RepoAccess.getRepo(StockControlRepo.class);
        configBuilder = new EditCategoryConfig.Builder();
        try {
            // A missing key, a null value or the wrong type all throw here. The catch then shows
            // an error toast and closes the page, so no view is bound.
            categoryInfo = ((CategoryInfo) getScopeContext().getBundle().get("current_category")).cloneInfo();
            getLogicView().bindCategory(categoryInfo);
        } catch (Exception e) {
            logger.error(("CategoryInfo is null"));
            ToastUtils.showError(getContext(), "获取分组信息失败");
            getScopeContext().getNavigator().finish();
        }
    }

    @Override
    public void onClick(View v) {
        saveCategory();
    }

    private void saveCategory() {
        try {
            // Values are read at save time, so the name and flags reflect the user's latest edits;
            // the task type is fixed to "edit".
            configBuilder.setCategoryID(categoryInfo.getCateId()).setCategoryName(categoryInfo.getCateName())
            .setMust(categoryInfo.getIsMust()).setNotSingle(categoryInfo.getIsNotSingle()).setTaskType("edit");
            stockRepo.saveCategory(getScopeContext(), configBuilder.build(), new StockControlRepo.StockRpcRequestFlow<Object>() {
                @Override
                public void afterRequest(Object o) {
                    // The page closes only from this callback; the outcome of a failed request is
                    // left to the repo.
                    StockCategoryEditPresenter.this.getScopeContext().getNavigator().finish();
                }
            });
        } catch (Exception e) {
            logger.error(("菜品编辑保存失败,没有获取到categoryInfo"));
        }
    }

    /**
     * Returns the name of the first category in the repo list whose flag for the given type equals
     * 1. For example, with [A must=0, B must=1] and REQUIRED the result is "B". It returns null
     * when there is no match or the type is unknown.
     */
    String findCategoryName(@QUERY_TYPE String type) {
        for (CategoryInfo info: stockRepo.getCategoryList()) {
            if ((QUERY_TYPE.REQUIRED.equals(type) && info.getIsMust() == 1)
                || (QUERY_TYPE.NON_SINGLE.equals(type) && info.getIsNotSingle() == 1)) {
                return info.getCateName();
            }
        }
        return null;
    }

    /**
     * Groups the two string keys accepted by findCategoryName.
     */
    @interface QUERY_TYPE {
        String REQUIRED = "required";
        String NON_SINGLE = "non_single";
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores each checkbox state as a 1/0 int on the matching flag. This includes changes made
        // by setChecked in code, such as the cancel branch of the replace dialog.
        switch (buttonView.getId()) {
            case R.id.merchant_stock_cb_must:
                setMust(isChecked ? 1 : 0);
                break;
            case R.id.merchant_stock_cb_single:
                setNotSingle(isChecked ? 1 : 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every text change, including setText from bindCategory and from the name popup,
        // so the stored name follows the label.
        setCategoryName(s.toString());
    }

    private void setMust(int must) {
        categoryInfo.setIsMust(must);
    }

    private void setNotSingle(int notSingle) {
        categoryInfo.setIsNotSingle(notSingle);
    }

    private void setCategoryName(String name) {
        categoryInfo.setCateName(name);
    }
}
