/*
 * Renders the stock item list and its bottom buttons and forwards user actions to
 * StockListPresenter. setupForType must run first: it creates the adapter that showItems,
 * setEditMode and the drag listener use, and its request type decides whether a row's status tap
 * returns the item to the host page ("special") or goes to the presenter. Drag exchanges reorder
 * the presenter's list, and tapping complete leaves edit mode and asks the presenter to save the
 * order. stockHost, set through setStockHost, supplies the popup container and receives edit-mode
 * and special-price callbacks.
 */
package com.didi.soda.merchant.business.dishes.main.list;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.nova.assembly.popup.PopupHelper;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.nova.assembly.popup.menulist.MenuListPresenter;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.StockEditHost;
import com.didi.soda.merchant.business.dishes.common.model.StockItem;
import com.didi.soda.merchant.business.dishes.details.main.DishesDetailsPage;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.widget.listview.AnimatedDragListener;
import com.didi.soda.merchant.common.widget.listview.DragListView;
import com.didi.soda.merchant.common.widget.loading.PageLoadingView;
import com.didi.soda.router.Request;
import com.didi.soda.router.Router;

import java.util.Arrays;
import java.util.List;

class StockListView extends MvpView<StockListPresenter> {

    @BindView(R.id.merchant_stock_lv_stock_list)
    DragListView mListView;
    @BindView(R.id.merchant_btn_group_placeholder)
    View mPlaceHolder;
    @BindView(R.id.merchant_stock_btn_sort)
    Button mBtnSort;
    @BindView(R.id.merchant_stock_btn_create)
    Button mBtnCreate;
    @BindView(R.id.merchant_stock_btn_complete)
    Button mBtnComplete;
    @BindView(R.id.merchant_stock_cl_btn_group)
    ConstraintLayout mButtonGroup;
    @BindView(R.id.merchant_stock_cl_empty_layout)
    ConstraintLayout mEmptyLayout;
    @BindView(R.id.merchant_stock_pv_loading)
    PageLoadingView mLoadingView;

    private Logger logger = LoggerProvider.getLogger("StockList");

    private StockExchangeListAdapter adapter;
    /**
     * Must be set before showMenuPopup, setEditMode or a status tap in special mode, since each
     * calls it without a null check.
     */
    private StockEditHost stockHost;

    /**
     * Order matters, because onItemClick treats the first label as the sold-out action and any
     * other as the take-down action.
     */
    private String[] menuItems = new String[]{"今日售罄", "下架"};

    StockListView() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    void setStockHost(StockEditHost stockHost) {
        this.stockHost = stockHost;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup group) {
        // With attachToRoot true, inflate returns group itself, so binding searches group for the
        // ids.
        View view = inflater.inflate(R.layout.merchant_component_stock_list, group, true);
        ButterKnife.bind(this, view);
        return view;
    }

    void setupForType(final String requestType) {
        // "special" hides the button group and its placeholder; every other type shows them.
        mButtonGroup.setVisibility(requestType.equals("special") ? View.GONE : View.VISIBLE);
        mPlaceHolder.setVisibility(requestType.equals("special") ? View.GONE : View.VISIBLE);
        mLoadingView.setHint("页面加载中...");
        mLoadingView.setRetryListener(getPresenter());
        adapter = new StockExchangeListAdapter(getContext(), getScopeContext(), requestType) {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            protected void onItemExchanged(List<StockItem> dataList) {
                getPresenter().replaceStockItems(dataList);
            }

            @Override
            void onEditClick(StockItem stockItem) {
                navigateToDetail("edit", stockItem);
            }

            @Override
            void onDeleteClick(StockItem stockItem) {
                confirmDelete(stockItem);
            }

            @Override
            void onItemStatusChangeClick(int type, StockItem item) {
                // In special mode the tapped item is given to the host and the page closes instead
                // of changing status.
                if (requestType.equals("special")) {
                    stockHost.setSpecialPriceStockItem(item);
                    getScopeContext().getNavigator().finish();
                } else {
                    getPresenter().onItemStatusChange(type, item);
                }
            }
        };

        mListView.setAdapter(adapter);
        mListView.setDragItemListener(new AnimatedDragListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public boolean canExchange(int srcPosition, int dstPosition) {
                logger.debug("srcPosition===" + srcPosition + ",position===" + dstPosition);
                // Delegates the move to the adapter and returns its answer to the list view.
                return adapter.exchangeItem(srcPosition, dstPosition);
            }

            @Override
            public int dragViewID() {
                return R.id.merchant_ib_sku_sort;
            }
        });
    }

    void showItems(List<StockItem> stockItems) {
        // An empty list shows the empty layout and hides the sort button; a non-empty list does
        // the reverse.
        mEmptyLayout.setVisibility(stockItems.size() > 0 ? View.GONE : View.VISIBLE);
        mBtnSort.setVisibility(stockItems.size() > 0 ? View.VISIBLE : View.GONE);
        adapter.refresh(stockItems);
    }

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.merchant_stock_btn_sort: {
                setEditMode(true);
                break;
            }
            case R.id.merchant_stock_btn_create: {
                navigateToDetail("create", null);
                break;
            }
            // Edit mode ends before sortItems, which sends a request only if a drag has changed
            // the order.
            case R.id.merchant_stock_btn_complete: {
                setEditMode(false);
                getPresenter().sortItems();
                break;
            }
        }
    }

    void showMenuPopup() {
        stockHost.showPopup(createMenuPopup());
    }

    /**
     * The edit action with an item passes its item_id. Every other case, including create and an
     * edit with a null item, passes the current category as curr_cate.
     */
    private void navigateToDetail(@DishesDetailsPage.ACTION_TYPE String actionType, StockItem stockItem) {
        Request.Builder builder = Router.request()
                .path("/stockDetail")
                .putString("action_type_key", actionType);
        if (actionType.equals("edit") && (stockItem != null)) {
            builder.putString("item_id", stockItem.getItemID());
        } else {
            builder.putParcelable("curr_cate", getPresenter().getCategoryInfo());
        }
        builder.open();
    }

    private void confirmDelete(final StockItem stockItem) {
        // The confirm callback receives the dialog, so deleteItem can dismiss it once the delete
        // succeeds.
        getScopeContext().getNavigator().showDialog(
                PopupDialogs.buildConfirmDualTheme()
                        .title("是否删除菜品?")
                        .onConfirm((dialog, selectBundle) -> {
                            onDeleteConfirmed(stockItem, dialog, selectBundle);
                        }), "StockDeletePopup");
    }

    final void onDeleteConfirmed(StockItem stockItem, PopupConfirm.Builder builder, Bundle selectBundle) {
        // Requests deletion with deleteAll 0 for every delete started from this list.
        getPresenter().deleteItem(builder, 0, stockItem);
    }

    private PopupComponent createMenuPopup() {
        return PopupHelper.createMenuList(stockHost.getPopupContainer(), new MenuListPresenter<String>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public String assignItemContent(String s) {
                return s;
            }

            @Override
            public void onItemClick(String s) {
                // The first label requests sold-out (1) and any other label requests take-down
                // (4), both for the item stored as currentItem by onItemStatusChange.
                if (s.equals(menuItems[0])) {
                    getPresenter().changeItemStatus(1);
                } else {
                    getPresenter().changeItemStatus(4);
                }
                // the popup's own view, not this list view
                getLogicView().toggle(true);
            }

            @Override
            public List assignMenuListData() {
                // Labels are shown unchanged, since assignItemContent returns each string as
                // given.
                return Arrays.asList(menuItems);
            }

            @Override
            public String bottomBtnText() {
                return "取消";
            }

            @Override
            public void onCancel() {
                getLogicView().toggle(true);
            }
        });
    }

    /**
     * Exactly one of the sort and complete buttons is visible, and both the adapter and the host
     * are told the new mode.
     */
    void setEditMode(boolean isEdit) {
        if (!isEdit) {
            ViewUtils.hide(mBtnComplete);
            ViewUtils.show(mBtnSort);
        } else {
            ViewUtils.hide(mBtnSort);
            ViewUtils.show(mBtnComplete);
        }
        adapter.editItem(isEdit);
        stockHost.updateStockListEditStatus(isEdit);
    }

    void showLoadingProgress(Integer state) {
        mLoadingView.showState(state);
    }
}
