/*
 * Page for picking the groups a dish belongs to, backed by a multi-selection list of categories
 * from StockControlRepo. onCreate fetches the repo, wires up the selection component and adds a
 * confirm title button. That button hands the current selection to the subclass's
 * provideSelectedItem and closes the page. The create button opens an input popup that saves a new
 * group through the repo and then reloads the categories. Selections are copied into mSelectedData
 * as they change, so confirm always reads the latest set.
 */
package com.didi.soda.merchant.business.dishes.details.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.app.nova.skeleton.title.TextAttr;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.constant.StockCategoryHelper;
import com.didi.soda.merchant.business.dishes.common.model.CategoryInfo;
import com.didi.soda.merchant.business.dishes.common.model.EditCategoryConfig;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.component.selection.ItemValueAssigner;
import com.didi.soda.merchant.common.component.selection.MultiSelectionComponent;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 菜品分组选择页：用于选择菜品的分组
 */
public abstract class DishesDetailsCategoryPage extends ScopeController {

    /**
     * Argument key for a String array of category names that are shown as already selected when
     * the page opens.
     */
    public static final String EXTRA_CATEGORIES_KEY = "extra_categories";

    @BindView(R.id.merchant_stock_details_category_fl_popup_container)
    FrameLayout mPopupContainer;
    @BindView(R.id.merchant_stock_details_category_fl_content)
    FrameLayout mCateContainer;
    @BindView(R.id.merchant_stock_details_category_btn_create)
    Button mCreateCategory;

    /**
     * Replaced in full on each selection event. This is the list passed to provideSelectedItem on
     * confirm.
     */
    private List<CategoryInfo> mSelectedData = new ArrayList<>();
    private MultiSelectionComponent<CategoryInfo> mMultiSelectionComponent;
    private StockControlRepo mStockControlRepo;
    private String mInputText;

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.merchant_page_stock_details_category, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setupComponents(View rootView) {
        mMultiSelectionComponent = new MultiSelectionComponent<>(mCateContainer);
        addComponent(mMultiSelectionComponent);
    }

    @Override
    protected String overrideTitle() {
        return "选择分组";
    }

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        // The repo must be fetched before setupMultiSelection, which reads and observes categories
        // through it.
        mStockControlRepo = RepoAccess.getRepo(StockControlRepo.class);
        setupMultiSelection();

        getTitleBar().setRight(new TextAttr.Builder("确定").color(ViewUtils.getColor(this, R.color.merchant_FF7A45)).click(v -> {
            provideSelectedItem(mSelectedData);
            finish();
        }).build());

    }

    /**
     * Runs from the create button. On confirm, the group is saved only if checkCategoryCountLimit
     * allows an add; otherwise nothing is sent and the popup stays open. A successful save reloads
     * the repo's categories and dismisses the popup. A failure shows an error toast and leaves the
     * popup open so the text can be submitted again.
     */
    @OnClick(R.id.merchant_stock_details_category_btn_create)
    void createCategory() {
        getScopeContext().getNavigator().showDialog(PopupDialogs.createSimpleInputPopup("", 10).title("新建分组").subtitle(getString(R.string.merchant_stock_category_max_msg_popup_hint)).confirmText("提交")
                .onConfirm((builder, args) -> {
                    mInputText = args.getString("POPUP_KEY_INPUT_TEXT");
                    if (StockCategoryHelper.checkCategoryCountLimit(getBaseContext(), "add")) {
                        mStockControlRepo.saveCategory(getScopeContext(), new EditCategoryConfig.Builder()
                                        .setCategoryName(mInputText).setTaskType("create").build(),
                                new StockControlRepo.StockRpcRequestFlow<Object>() {

                                    @Override
                                    public void afterRequest(Object result) {
                                        mStockControlRepo.loadCategories(getScopeContext(), false);
                                        builder.dismiss();
                                    }

                                    @Override
                                    public void failRequest(Exception exception) {
                                        // Takes the toast context from the page's view and skips
                                        // the toast when that context is null.
                                        Context context = DishesDetailsCategoryPage.this.getView().getContext();
                                        if (context != null) {
                                            ToastUtils.showError(context, R.string.merchant_stock_rpc_action_failed);
                                        }
                                    }
                                });
                    }
                }), "CreateCategoryPopup");
    }

    /**
     * Repo updates are observed first, so later category changes refresh the list. Names
     * preselected in the arguments are registered before the first setItems call, and the repo's
     * current list is then shown immediately. The value assigner maps each CategoryInfo to its
     * name, the same form in which the preselected strings are given.
     */
    private void setupMultiSelection() {
        // listen the data updating
        mStockControlRepo.observeCategories(getScopeContext(), categoryInfoList -> mMultiSelectionComponent.setItems(categoryInfoList));

        String[] categories = getArgs().getStringArray(EXTRA_CATEGORIES_KEY);
        if (categories != null) {
            mMultiSelectionComponent.addSelectedStrings(Arrays.asList(categories));
        }
        mMultiSelectionComponent.setItems(mStockControlRepo.getCategoryList());
        mMultiSelectionComponent.subscribeSelection(entities -> {
            mSelectedData.clear();
            mSelectedData.addAll(entities);
        });

        ItemValueAssigner<CategoryInfo> assigner = obj -> obj.getCateName();
        mMultiSelectionComponent.setValueAssigner(assigner);
    }

    /**
     * Receives the selected categories when the confirm button is tapped, just before the page
     * finishes.
     */
    protected abstract void provideSelectedItem(List<CategoryInfo> categories);

}
