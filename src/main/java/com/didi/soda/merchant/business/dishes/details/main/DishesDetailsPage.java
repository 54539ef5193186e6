/*
 * Runs the dish create and edit screen. Four child components (info, specs, favor, sell time) are
 * filled either from a stock-details request when editing, or from an empty entity holding the
 * passed-in category when creating. On the title-bar submit, their values are merged into one
 * entity, serialized to JSON and saved through StockControlRepo. Edit notifications from the repo
 * set a flag that makes back press ask before leaving. The page also hosts popups and launches
 * activities for the info component, routing image-picker results back to it and time-page results
 * to the time component.
 */
package com.didi.soda.merchant.business.dishes.details.main;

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
import butterknife.ButterKnife;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.ScopeController;
import com.didi.app.nova.skeleton.title.TextAttr;
import com.didi.app.nova.support.util.ScreenUtils;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.PopupHost;
import com.didi.soda.merchant.business.dishes.common.model.CategoryInfo;
import com.didi.soda.merchant.business.dishes.common.model.EditItemTaskConfig;
import com.didi.soda.merchant.business.dishes.common.model.SellTimeEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockGetDetailsEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockSkuEntity;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.business.dishes.details.main.favor.DishesDetailsFavorComponent;
import com.didi.soda.merchant.business.dishes.details.main.info.DishesDetailsInfoComponent;
import com.didi.soda.merchant.business.dishes.details.main.spec.DishesDetailsSpecComponent;
import com.didi.soda.merchant.business.dishes.details.main.time.DishesDetailsTimeComponent;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.ActivityResultListener;
import com.didi.soda.merchant.common.support.FlyImageLoader;
import com.didi.soda.merchant.common.util.KeyboardUtil;
import com.didi.soda.merchant.common.widget.loading.LoadingView;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

@Route
public class DishesDetailsPage extends ScopeController implements PopupHost,
        ActivityResultListener {
    /**
     * Marks mActionType; the values the code reads and writes are "create" and "edit".
     */
    public @interface ACTION_TYPE {
    }

    /**
     * Filled by the generated binding in onInflateView, so these containers exist only after
     * inflation and are nulled again on unbind.
     */
    @BindView(R.id.merchant_dishes_fl_popup)
    FrameLayout mPopupContainer;
    @BindView(R.id.merchant_dishes_ll_info)
    LinearLayout mInfoContainer;
    @BindView(R.id.merchant_dishes_ll_spec)
    LinearLayout mSpecContainer;
    @BindView(R.id.merchant_dishes_ll_favor)
    LinearLayout mFavorContainer;
    @BindView(R.id.merchant_dishes_ll_time)
    LinearLayout mTimeContainer;
    /**
     * May be null once bindings are cleared, which is why showLoading checks it.
     */
    @BindView(R.id.merchant_dishes_details_lading)
    LoadingView mLoadingView;

    /**
     * 图片选择
     */
    private ImagePicker mImagePicker;

    /**
     * Passes this page instance to Router.register under "stockDetail" as soon as it is
     * constructed.
     */
    public DishesDetailsPage() {
        Router.register("stockDetail", this);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container) {
        // Not attached to the container here; the cast needs the layout root to be a FrameLayout,
        // and the root is kept for hideKeyboard.
        mRootView = (FrameLayout) inflater.inflate(R.layout.merchant_page_dishes_details, container, false);
        // Must run before setupComponents, which wraps the bound containers.
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void setupComponents(View container) {
        mInfoComponent = new DishesDetailsInfoComponent(mInfoContainer);
        mSpecComponent = new DishesDetailsSpecComponent(mSpecContainer);
        // When no "item_id" argument is given, as on create, the favor component receives "0".
        mFavorComponent = new DishesDetailsFavorComponent(mFavorContainer, getArgs().getString("item_id", "0"));
        mTimeComponent = new DishesDetailsTimeComponent(mTimeContainer);

        addComponent(mInfoComponent);
        addComponent(mSpecComponent);
        addComponent(mFavorComponent);
        addComponent(mTimeComponent);

        // The info component opens its popups and result-returning activities through this page,
        // so showPopup and onResult serve it.
        mInfoComponent.setActivityLauncher(this);
        mInfoComponent.setPopupHost(this);

        mSpecComponent.setListener(this);
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);

        // Fetched before the title bar, loading and subscription below, all of which use mRepo.
        mRepo = RepoAccess.getRepo(StockControlRepo.class);

        mPageScope = getScopeContext();

        getTitleBar().setRight(new TextAttr.Builder("提交").color(ViewUtils.getColor(this, R.color.merchant_FF7A45)).click(v -> onSubmitClick(v)).build());

        initImagePicker();

        // An empty or absent argument becomes "create"; any value other than "edit" takes the
        // create branch below.
        mActionType = TextUtils.isEmpty(
            getArgs().getString("action_type_key")) ?
            "create" :
            getArgs().getString("action_type_key");

        if (mActionType.equals("edit")) {
            // edit
            titleText = "编辑菜品";
            loadDetails(getArgs().getString("item_id"));
        } else {
            titleText = "新建菜品";
            // create
            CategoryInfo categoryInfo = getArgs().getParcelable("curr_cate");
            StockGetDetailsEntity entity = new StockGetDetailsEntity();
            List<CategoryInfo> categories = new ArrayList<>();
            categories.add(categoryInfo);
            entity.category = categories;
            fillDetails(entity);
        }

        // Bound to the page scope; each emitted value is ORed into mContentEdited by
        // onDetailsEdited.
        mRepo.observeEnabled(getScopeContext(), this::onDetailsEdited);

    }

    void onSubmitClick(View v) {
        submit();
    }

    void onDetailsEdited(Boolean value) throws Exception {
        Log.d("JW", "subscribeDetailsEdited: " + value);
        // OR keeps the flag sticky: once true arrives, a later false does not clear it.
        mContentEdited |= value;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Shows the loading view before the request and hides it in either outcome, but only while the
     * scope is still active.
     */
    private void loadDetails(String stockId) {
        mRepo.getStockDetails(mPageScope, stockId, new StockControlRepo.StockRpcRequestFlow<StockGetDetailsEntity>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void beforeRequest() {
                showLoading(true);
            }

            @Override
            public void afterRequest(StockGetDetailsEntity details) {
                // 数据返回后页面已经退出，不执行渲染
                if (getScopeContext().getState().isActive()) {
                    showLoading(false);
                    fillDetails(details);
                }
            }

            @Override
            public void failRequest(Exception e) {
                if (getScopeContext().getState().isActive()) {
                    showLoading(false);
                    ToastUtils.showError(getBaseContext(), R.string.merchant_stock_rpc_action_failed);
                }
            }
        });
    }

    /**
     * Pushes one entity to all four components; the time component receives only its sellTime
     * field.
     */
    private void fillDetails(StockGetDetailsEntity result) {
        mInfoComponent.setDetails(result);
        mSpecComponent.bindDetails(result);
        mFavorComponent.setFavorInfo(result);
        mTimeComponent.setSellTime(result.sellTime);
    }

    private void showLoading(boolean show) {
        if (mLoadingView != null)
            mLoadingView.setLoadingVisible(show);
    }

    /**
     * Height is width * 3 / 4 in integer math, multiplied first: width 1080 gives 810, width 1001
     * gives 3003 / 4 = 750.
     */
    private void initImagePicker() {
        int width = ScreenUtils.getScreenWidth(getBaseContext());
        int height = width * 3 / 4;
        mImagePicker = ImagePicker.getInstance();
        mImagePicker.setImageLoader(new FlyImageLoader());
        mImagePicker.a(false);
        mImagePicker.c(false);
        mImagePicker.b(true);
        mImagePicker.d(true);
        mImagePicker.a(1);
        mImagePicker.setStyle(CropImageView.Style.RECTANGLE);
        // 尺寸按屏幕宽度计算，高为宽的 3/4，无效时保持默认值
        if (width > 0) {
            mImagePicker.d(width);
            mImagePicker.b(width);
        }
        if (height > 0) {
            mImagePicker.e(height);
            mImagePicker.c(height);
        }
    }

    @Override
    protected String overrideTitle() {
        return titleText;
    }

    /**
     * Does nothing if the info component returns no entity or the spec component returns no list.
     * imageModified is read before the request, so the callbacks use the value at submit time.
     */
    private void submit() {
        EditItemTaskConfig.Builder builder = new EditItemTaskConfig.Builder();
        StockGetDetailsEntity entity = mInfoComponent.getDetails();
        if (entity != null) {
            List<StockSkuEntity> list = mSpecComponent.getSpecList();
            if (list != null) {
                String favorId = mFavorComponent.getFavorIds();
                SellTimeEntity timeEntity = mTimeComponent.getSellTime();
                boolean imageModified = entity.isImageModified;
                entity.skuInfo = list;
                entity.favorIDList = favorId;
                entity.sellTime = timeEntity;
                builder.setItemSubmitJson(entity.serialized2Json());
                // Only "create" and "edit" send a request; both use the same JSON and differ only
                // in task type.
                switch (mActionType) {
                    case "create":
                        mRepo.saveStockItem(mPageScope, builder.setTaskType("create")
                                .build(), new StockControlRepo.StockRpcRequestFlow<Object>() {
                            {
                                if (Boolean.FALSE) {
                                    try {
                                        System.out.println(Hack.class);
                                    } catch (Throwable e) {}
                                }
                            }

                            @Override
                            public void afterRequest(Object o) {
                                onSubmitSuccess(imageModified);
                            }


                            @Override
                            public void failRequest(Exception e) {
                                onSubmitFailed();
                            }
                        });
                        break;
                    case "edit":
                        mRepo.saveStockItem(mPageScope, builder.setTaskType("edit")
                                .build(), new StockControlRepo.StockRpcRequestFlow<Object>() {
                            {
                                if (Boolean.FALSE) {
                                    try {
                                        System.out.println(Hack.class);
                                    } catch (Throwable e) {}
                                }
                            }

                            @Override
                            public void afterRequest(Object o) {
                                onSubmitSuccess(imageModified);
                            }

                            @Override
                            public void failRequest(Exception e) {
                                onSubmitFailed();
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * Create always shows the create message; an edit shows the image message if the image
     * changed, otherwise the generic success. The page then closes.
     */
    private void onSubmitSuccess(boolean imageModified) {
        if (mActionType.equals("create")) {
            toastMessage = getBaseContext().getString(R.string.merchant_stock_create_success);
        } else if (imageModified) {
            toastMessage = getBaseContext().getString(R.string.merchant_stock_edit_img_success);
        } else {
            toastMessage = getBaseContext().getString(R.string.merchant_stock_rpc_action_success);
        }
        ToastUtils.showSuccess(this, toastMessage);
        finish();
    }


    /**
     * The page stays open after a failure, so the user can submit again with the same field
     * values.
     */
    private void onSubmitFailed() {
        failureMessage = getBaseContext().getString(R.string.merchant_stock_rpc_action_failed);
        ToastUtils.showError(this, failureMessage);
    }

    /**
     * Always consumes back; with unsaved edits a dual-button confirm is shown under the tag
     * "ExitStockConfirmPopup", otherwise the page closes at once.
     */
    @Override
    public boolean onHandleBack() {
        if (mContentEdited) {
            getScopeContext().getDialogHost().showDialog(PopupDialogs
                .buildConfirmDualTheme()
                .title("退出后商品将不被保存,是否确定退出?")
                .onConfirm(this::onExitConfirmed), "ExitStockConfirmPopup");
        } else {
            finish();
        }
        return true;
    }

    @SuppressWarnings("unused")
    void onExitConfirmed(PopupConfirm.Builder builder, Bundle data) {
        builder.dismiss();
        finish();
    }

    /**
     * Keeps at most one popup component: the previous one is removed before the new one is added
     * and expanded, and the keyboard is hidden first.
     */
    @Override
    public void showPopup(PopupComponent component) {
        hideKeyboard();
        if (mPopupComponent != null) {
            removeComponent(mPopupComponent);
        }

        mPopupComponent = component;

        addComponent(mPopupComponent);

        mPopupComponent.expand();
    }

    @Override
    public ViewGroup getPopupContainer() {
        return mPopupContainer;
    }

    @Override
    public void onResult(Intent intent, int requestCode) {
        // Results of the started activity come back through onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    /**
     * The request code travels inside the bundle; only code 1 (a sell time) is handled, and other
     * codes or a null bundle are ignored.
     */
    @Override
    public void onPageResult(Bundle bundle) {
        if (bundle != null) {
            int requestCode = bundle.getInt("page_result_code_key");
            switch (requestCode) {
                // 包装RequestCode来处理页面结果
                case 1:
                    final SellTimeEntity sellTimeEntity = bundle.getParcelable("page_result_data_key");
                    mTimeComponent.setSellTime(sellTimeEntity);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results that match both request code 100 and the image picker's result code, with
        // non-null data, reach the info component.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && intent != null && requestCode == 100) {
            mInfoComponent.setImages((ArrayList) intent.getSerializableExtra("extra_result_items"));
        }
    }

    private void hideKeyboard() {
        // Requires the base context to be an Activity, or the cast throws.
        KeyboardUtil.hideKeyboardInView((Activity) getBaseContext(), mRootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImagePicker != null) {
            // Drops the loader set in initImagePicker before the picker's own s() call.
            mImagePicker.setImageLoader((ImageLoader) null);
            mImagePicker.s();
        }
    }

    private DishesDetailsInfoComponent mInfoComponent;
    private DishesDetailsSpecComponent mSpecComponent;
    private DishesDetailsFavorComponent mFavorComponent;
    private DishesDetailsTimeComponent mTimeComponent;

    private PageScope mPageScope;
    private StockControlRepo mRepo;

    /**
     * Starts as the create title and is replaced in onCreate according to the action type.
     */
    private String titleText = "新建菜品";
    private @ACTION_TYPE
    String mActionType;

    /**
     * 是否编辑过任何字段
     */
    private boolean mContentEdited;

    private PopupComponent mPopupComponent;

    private String toastMessage;
    private String failureMessage;

    private FrameLayout mRootView;
}
