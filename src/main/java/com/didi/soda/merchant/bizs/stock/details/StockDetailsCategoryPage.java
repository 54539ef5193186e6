/*
 * Shows a multi-select list of stock categories and returns the chosen ones to a subclass.
 * onCreate fetches the StockControlRepo and then wires up the selection component that
 * setupComponents built, so both must exist first. Category names passed in the page arguments are
 * pre-checked and seed mSelectedData. The title-bar confirm button hands mSelectedData to
 * provideSelectedItem and closes the page. The create button opens an input popup that saves a new
 * category and refreshes the list on success.
 */
package com.didi.soda.merchant.bizs.stock.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.app.nova.skeleton.TitleBarPage;
import com.didi.app.nova.skeleton.title.TextAttr;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.stock.StockPermissionHelper;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.component.selection.ItemValueAssigner;
import com.didi.soda.merchant.component.selection.MultiSelectionComponent;
import com.didi.soda.merchant.model.CategoryInfo;
import com.didi.soda.merchant.model.EditCategoryConfig;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.repos.StockControlRepo;
import com.didi.soda.merchant.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 编辑商品(详细)，选择分组
 */
public abstract class StockDetailsCategoryPage extends TitleBarPage {

    /**
     * Argument key for a String array of category names to pre-check.
     */
    public static final String EXTRA_CATEGORIES_KEY = "extra_categories";

    @BindView(R.id.merchant_stock_details_category_fl_popup_container)
    FrameLayout mPopupContainer;

    @BindView(R.id.merchant_stock_details_category_fl_content)
    FrameLayout mCateContainer;

    @BindView(R.id.merchant_stock_details_category_btn_create)
    Button mCreateCategory;

    private StockControlRepo mStockControlRepo;
    private MultiSelectionComponent<CategoryInfo> mMultiSelectionComponent;
    private String mInputText;
    private List<CategoryInfo> mSelectedData = new ArrayList<>();

    private void setupMultiSelection() {
        // Whenever the repo's category list changes during this page's scope, the component's
        // items are replaced with the new list.
        mStockControlRepo.observeCategories(getScopeContext(), categoryInfos -> mMultiSelectionComponent.setItems(categoryInfos));

        String[] categories = getArgs().getStringArray(EXTRA_CATEGORIES_KEY);
        if (null != categories) {
            // Pre-checking uses the category names themselves.
            mMultiSelectionComponent.setCheckedItems(Arrays.asList(categories));
            for (CategoryInfo info : mStockControlRepo.getCategories()) {
                // Only categories already in the repo's cached list at this moment are matched by
                // name. Names with no match are dropped from mSelectedData.
                if (Arrays.asList(categories).contains(info.getCateName())) {
                    mSelectedData.add(info);
                }
            }
        }

        // Fills the list right away from the current cache instead of waiting for the observer.
        mMultiSelectionComponent.setItems(mStockControlRepo.getCategories());
        // The selection is replaced as a whole on every change. Confirm hands on this list, which
        // starts with the preselected categories.
        mMultiSelectionComponent.setItemsSupplier(objects -> {
            // 记录已选中选项
            mSelectedData.clear();
            mSelectedData.addAll(objects);
        });
        // Maps each CategoryInfo to its category name, the same string the pre-checked names are
        // compared against.
        ItemValueAssigner<CategoryInfo> dataProvider = data -> data.getCateName();
        mMultiSelectionComponent.setDataProvider(dataProvider);
    }

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.merchant_page_stock_details_category, viewGroup, false);
    }

    @Override
    protected void setupComponents() {
        super.setupComponents();
        // 多选组件
        mMultiSelectionComponent = new MultiSelectionComponent<>(mCateContainer);
        addComponent(mMultiSelectionComponent);
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        mStockControlRepo = RepoManager.getRepo(StockControlRepo.class);

        setupMultiSelection();

        // mSelectedData is passed as it stands, not copied, and the page is then popped.
        getTitleBar().setRight(new TextAttr.Builder("确定")
                .color(ViewUtils.getColor(this, R.color.merchant_FF7A45))
                .click(v -> {
                    // 提供当前选中的item
                    provideSelectedItem(mSelectedData);
                    pop();
                })
                .build());
    }

    @OnClick(R.id.merchant_stock_details_category_btn_create)
    void createCategory() {
        // The input popup starts empty and is shown under the dialog tag "CreateCategoryPopup".
        getScopeContext().getNavigator().showDialog(((PopupConfirm.Builder) PopupFactory.createInputPopup("", 10)
                .title("新建分组")
                .subtitle(getString(R.string.merchant_stock_category_max_msg_popup_hint))
                .confirmText("提交"))
                .onConfirm((popupBuilder, inputResult) -> {
                    // The typed name is read from the result bundle under "POPUP_KEY_INPUT_TEXT".
                    mInputText = inputResult.getString("POPUP_KEY_INPUT_TEXT");
                    // 调接口
                    if (StockPermissionHelper.checkPermission(getBaseContext(), "add")) {
                        // Without the "add" permission no request is sent and the popup stays
                        // open.
                        mStockControlRepo.saveCategory(getScopeContext(), new EditCategoryConfig.Builder()
                                        .setCategoryName(mInputText)
                                        .setTaskType("create")
                                        .build(),
                                new StockControlRepo.StockRpcRequestFlow<Object>() {
                                    @Override
                                    public void afterRequest(Object response) {
                                        // Refreshing makes the repo observer set above reload the
                                        // list. The popup is dismissed only on success, so after a
                                        // failure the typed name is still there to retry.
                                        mStockControlRepo.refreshCategories(getScopeContext()); // 刷新分组
                                        popupBuilder.dismiss();
                                    }

                                    @Override
                                    public void failRequest(Exception e) {
                                        Context context;
                                        // The error toast is shown only when a context is
                                        // available.
                                        context = getView().getContext();
                                        if (null != context) {
                                            ToastUtils.showError(context, R.string.merchant_stock_rpc_action_failed);
                                        }
                                    }
                                });
                    }
                }), "CreateCategoryPopup");
    }

    @Override
    protected String getTitle() {
        return "选择分组";
    }

    /**
     * Receives the live selection list when the user taps confirm.
     */
    protected abstract void provideSelectedItem(List<CategoryInfo> selectedItems);
}
