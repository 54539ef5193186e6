/*
 * Runs the screen for creating or editing a stock item. onCreate reads the "action_type_key"
 * argument: "edit_dishes" loads the item through StockControlRepo, and anything else starts from a
 * blank entity holding the passed category. Either way, the entity is pushed into the info and
 * spec components created in setupComponents. The title-bar submit button merges both components'
 * state into an EditItemTaskConfig and saves it through the repo. Refresh events from the repo set
 * an edited flag that makes back navigation ask for confirmation.
 */
package com.didi.soda.merchant.bizs.stock.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.didi.app.nova.skeleton.Page;
import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.skeleton.title.TextAttr;
import com.didi.app.nova.support.util.ScreenUtils;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.stock.FlyImageLoader;
import com.didi.soda.merchant.bizs.stock.StockActivityHost;
import com.didi.soda.merchant.bizs.stock.StockDetailsEditListener;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.component.stock.details.info.StockDetailsInfoComponent;
import com.didi.soda.merchant.component.stock.details.spec.StockDetailsSpecComponent;
import com.didi.soda.merchant.model.CategoryInfo;
import com.didi.soda.merchant.model.EditItemTaskConfig;
import com.didi.soda.merchant.model.SpecificationInfo;
import com.didi.soda.merchant.model.entities.StockGetDetailsEntity;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.repos.StockControlRepo;
import com.didi.soda.merchant.support.KeyboardUtils;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.toast.ToastUtils;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

@Route
public class StockDetailsPage extends Page implements StockActivityHost,
        StockDetailsEditListener {

    /**
     * Placeholder until onCreate picks the title from the action type; getTitle returns whatever
     * is stored when it is called.
     */
    private String title = "新建菜品";

    @BindView
    LinearLayout mInfoContainer;

    @BindView
    LoadingView mLoadingView;

    @BindView
    FrameLayout mPopupContainer;

    @BindView
    LinearLayout mSpecContainer;

    /**
     * Sticky flag: onDetailsEdited ORs each refresh value into it, so once true it stays true, and
     * onHandleBack reads it to decide whether to confirm.
     */
    private boolean edited;
    /**
     * Set in onCreate to the create or the edit success text, while failMessage is shared by both
     * modes.
     */
    private String successMessage;
    private String failMessage;

    private StockDetailsInfoComponent infoComponent;
    private StockDetailsSpecComponent specComponent;
    private PopupComponent popupComponent;

    private FrameLayout contentView;

    /**
     * After onCreate this holds "edit_dishes" or whatever non-empty value was passed, defaulting
     * to "create_dishes"; submit switches on it to pick the task type.
     */
    @ACTION_TYPE
    private String actionType;
    private StockControlRepo stockControlRepo;
    private ScopeContext scopeContext;

    /**
     * Registers this instance with the router under "main/stockDetails" as soon as it is
     * constructed.
     */
    public StockDetailsPage() {
        Router.register("main/stockDetails", this);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // Kept in a field because hideSoftInput needs a view belonging to this page.
        contentView = (FrameLayout) inflater.inflate(R.layout.merchant_page_stock_details,
                container, false);
        return contentView;
    }

    @Override
    protected void setupComponents() {
        super.setupComponents();

        infoComponent = new StockDetailsInfoComponent(mInfoContainer);
        specComponent = new StockDetailsSpecComponent(mSpecContainer);

        addComponent(infoComponent);
        addComponent(specComponent);

        // The page serves the info component as its activity host (launchForResult) and popup host
        // (showPopup, getPopupContainer), while the spec component receives it through
        // setStockData.
        infoComponent.setActivityHost((StockActivityHost) this);
        infoComponent.setPopupHost((StockDetailsEditListener) this);
        specComponent.setStockData(this);
    }

    @Override
    protected void onCreate(View contentView) {
        super.onCreate(contentView);

        // The repo and scope are cached here for loadDetails and submit, so those only work after
        // onCreate has run.
        stockControlRepo = RepoManager.getRepo(StockControlRepo.class);
        scopeContext = getScopeContext();

        getTitleBar().setRight(
                new TextAttr.Builder("提交")
                        .color(ViewUtils.getColor(this, R.color.merchant_FF7A45))
                        .click(this::onSubmitClicked)
                        .build()
        );

        configureImagePicker();

        failMessage = getBaseContext().getString(R.string.merchant_stock_rpc_action_failed);

        // A missing or empty argument falls back to create mode, and any value other than
        // "edit_dishes" takes the create branch below.
        if (TextUtils.isEmpty(getArgs().getString("action_type_key"))) {
            actionType = "create_dishes";
        } else {
            actionType = getArgs().getString("action_type_key");
        }
        if (actionType.equals("edit_dishes")) {
            title = "编辑菜品";
            successMessage = getBaseContext().getString(R.string.merchant_stock_rpc_action_success);
            // Edit mode fetches the item asynchronously; the components stay unfilled until
            // afterRequest delivers the response.
            String itemId = getArgs().getString("item_id");
            loadDetails(itemId);
        } else {
            title = "新建菜品";
            successMessage = getBaseContext().getString(R.string.merchant_stock_create_success);
            CategoryInfo categoryInfo = (CategoryInfo) getArgs().getParcelable("curr_cate");
            // Create mode starts from a blank entity whose only content is the "curr_cate"
            // category, wrapped in a one-element list.
            StockGetDetailsEntity itemEntity = new StockGetDetailsEntity();
            List<CategoryInfo> categories = new ArrayList<>();
            categories.add(categoryInfo);
            itemEntity.category = categories;
            fillDetails(itemEntity);
        }

        // Each refresh emission is folded into the edited flag, with the subscription bound to the
        // page's scope.
        stockControlRepo
                .observeRefresh(
                        getScopeContext(),
                        (m) -> onDetailsEdited(m)
                );
    }

    final void onSubmitClicked(View v) {
        submit();
    }

    final void onDetailsEdited(Boolean m) throws Exception {
        Log.d("JW", "subscribeDetailsEdited: " + m);
        // Non-short-circuit OR keeps the flag latched: a true followed by a false still leaves
        // edited true.
        edited = edited | m;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the soft keyboard from staying open once the page is paused.
        hideSoftInput();
    }

    /**
     * The loading view is shown in beforeRequest and hidden in both afterRequest and failRequest;
     * on failure only an error toast appears and fillDetails is never called.
     */
    private void loadDetails(String itemId) {
        stockControlRepo.loadItemDetails(
                scopeContext,
                itemId,
                new StockControlRepo.StockRpcRequestFlow<StockGetDetailsEntity>() {
                    @Override
                    public void beforeRequest() {
                        showLoading(true);
                    }

                    @Override
                    public void afterRequest(StockGetDetailsEntity response) {
                        showLoading(false);
                        fillDetails(response);
                    }

                    @Override
                    public void failRequest(Exception exception) {
                        showLoading(false);
                        ToastUtils.showError(getBaseContext(),
                                R.string.merchant_stock_rpc_action_failed);
                    }
                }
        );
    }

    /**
     * Single path for pushing an entity into both components, shared by the create and edit
     * branches of onCreate.
     */
    private void fillDetails(StockGetDetailsEntity details) {
        infoComponent.setDetails(details);
        specComponent.updateDetails(details);
    }

    private void showLoading(boolean isLoading) {
        // Guards against the bound view having already been set to null by the view binding's
        // unbind.
        if (mLoadingView != null) {
            mLoadingView.setLoading(isLoading);
        }
    }

    // Crop area is the full screen width at a 4:3 aspect ratio
    private void configureImagePicker() {
        int imageWidth = ScreenUtils.getScreenWidth(getBaseContext());
        // Integer division truncates: a 1080 px wide screen gives 810, and 1081 px also gives 810.
        int imageHeight = imageWidth * 3 / 4;

        ImagePicker imagePicker = ImagePicker.a();
        imagePicker.a(new FlyImageLoader());
        imagePicker.a(false);
        imagePicker.c(false);
        imagePicker.b(true);
        imagePicker.d(true);
        imagePicker.a(1);
        imagePicker.a(CropImageView.Style.RECTANGLE);
        imagePicker.d(imageWidth);
        imagePicker.e(imageHeight);
        imagePicker.b(imageWidth);
        imagePicker.c(imageHeight);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    /**
     * Builds the save request from the components' current state, and returns silently, with no
     * toast, if either component yields null.
     */
    private void submit() {
        EditItemTaskConfig.Builder builder = new EditItemTaskConfig.Builder();
        StockGetDetailsEntity details = infoComponent.getDetails();
        if (details == null) {
            return;
        }
        List<SpecificationInfo> specsList = specComponent.getSpecifications();
        if (specsList == null) {
            return;
        }

        // The spec list overwrites the entity's skuInfo before serialization, so the JSON carries
        // whatever the spec component holds at submit time.
        details.skuInfo = specsList;
        builder.setItemSubmitJson(details.serialized2Json());
        // Only the two known action types send a request; both share the same success and failure
        // handlers and differ only in the task type.
        switch (actionType) {
            case "create_dishes":
                stockControlRepo
                        .saveStockItem(
                                scopeContext,
                                builder
                                        .setTaskType("create")
                                        .build(),
                                new StockControlRepo.StockRpcRequestFlow<Object>() {
                                    @Override
                                    public void afterRequest(Object response) {
                                        onSubmitSuccess(response);
                                    }

                                    @Override
                                    public void failRequest(Exception exception) {
                                        onSubmitFailed(exception);
                                    }
                                }
                        );
                break;
            case "edit_dishes":
                stockControlRepo
                        .saveStockItem(
                                scopeContext,
                                builder
                                        .setTaskType("edit")
                                        .build(),
                                new StockControlRepo.StockRpcRequestFlow<Object>() {
                                    @Override
                                    public void afterRequest(Object response) {
                                        onSubmitSuccess(response);
                                    }

                                    @Override
                                    public void failRequest(Exception exception) {
                                        onSubmitFailed(exception);
                                    }
                                }
                        );
                break;
        }
    }

    private void onSubmitSuccess(Object response) {
        // The page closes only on success; a failure just shows failMessage and leaves the page
        // open so the user can submit again.
        ToastUtils.showSuccess(this, successMessage);
        pop();
    }

    private void onSubmitFailed(Exception exception) {
        ToastUtils.showError(this, failMessage);
    }

    @Override
    protected boolean onHandleBack() {
        // Ask for confirmation before discarding unsaved edits
        if (edited) {
            // The confirm dialog is tagged "ExitStockConfirmPopup", and its confirm action routes
            // to onExitConfirmed.
            getScopeContext()
                    .getNavigator()
                    .showDialog(
                            ((PopupConfirm.Builder) PopupFactory.createConfirm()
                                    .title("退出后商品将不被保存,是否确定退出?"))
                                    .onConfirm(
                                            (popup, args) -> onExitConfirmed((PopupConfirm.Builder) popup, args)
                                    ),
                            "ExitStockConfirmPopup"
                    );
        } else {
            pop();
        }
        // Returning true in both branches means the page consumes every back press itself, popping
        // either directly or after confirmation.
        return true;
    }

    final void onExitConfirmed(PopupConfirm.Builder builder, Bundle args) {
        // The dialog is dismissed before the page is popped.
        builder.dismiss();
        pop();
    }

    @Override
    public void showPopup(PopupComponent popupComponent) {
        // Only one popup component is tracked: any previous one is removed before the new one is
        // added and shown, and the keyboard is hidden first.
        hideSoftInput();
        if (this.popupComponent != null) {
            removeComponent(this.popupComponent);
        }
        this.popupComponent = popupComponent;
        addComponent(this.popupComponent);
        this.popupComponent.show();
    }

    @Override
    public ViewGroup getPopupContainer() {
        return mPopupContainer;
    }

    @Override
    public void launchForResult(Intent intent, int code) {
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Images picked through ImagePicker (request code 100)
        if (resultCode == 1004
                && data != null
                && requestCode == 100) {
            // Results that do not match both codes, or that carry no data, are ignored; matching
            // picks go to the info component as-is.
            ArrayList images = (ArrayList) data.getSerializableExtra("extra_result_items");
            infoComponent.setPickedImages(images);
        }
    }

    private void hideSoftInput() {
        // Casts the base context to Activity, so the page must be hosted directly by an Activity.
        KeyboardUtils.hideSoftInput((Activity) getBaseContext(), contentView);
    }

    /**
     * Marker annotation on actionType with no members and no explicit retention, so it only
     * documents the field.
     */
    public @interface ACTION_TYPE {
    }
}
