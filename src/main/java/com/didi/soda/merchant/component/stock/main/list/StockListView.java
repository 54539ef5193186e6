/*
 * Stock list page view. setRequestType builds the adapter and drag listener, so it must run before
 * updateItems or setEditMode. setStockController must run before edit mode, the batch menu or a
 * special-type selection, since all of them use the controller. Row callbacks go to the presenter,
 * to the stock details page through the router, or, in the special type, back to the controller
 * before the page is popped. The bottom buttons switch edit mode, which updates the buttons, the
 * adapter and the controller together.
 */
package com.didi.soda.merchant.component.stock.main.list;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.app.nova.foundation.logging.LoggerFactory;
import com.didi.app.nova.skeleton.PageView;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.nova.assembly.popup.PopupCreator;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.nova.assembly.popup.menulist.MenuListCallback;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.stock.StockCategoryData;
import com.didi.soda.merchant.bizs.stock.details.StockDetailsPage;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.model.StockItem;
import com.didi.soda.merchant.widget.listview.DragItemListener;
import com.didi.soda.merchant.widget.listview.DragListView;
import com.didi.soda.merchant.widget.loading.PageLoadingView;
import com.didi.soda.router.Request;
import com.didi.soda.router.Router;

import java.util.Arrays;
import java.util.List;

/**
 * <p> 库存列表view
 */
class StockListView extends PageView<StockListPresenter> {

    /**
     * Supplied from outside through setStockController.
     */
    private StockCategoryData stockController;
    /**
     * Null until setRequestType; each later call replaces it.
     */
    private StockExchangeListAdapter adapter;

    @BindView(R.id.merchant_stock_btn_create)
    Button mBtnCreate;

    @BindView(R.id.merchant_stock_btn_sort)
    Button mBtnSort;

    @BindView(R.id.merchant_stock_btn_complete)
    Button mBtnComplete;

    @BindView(R.id.merchant_stock_cl_btn_group)
    ConstraintLayout mButtonGroup;

    @BindView(R.id.merchant_stock_lv_stock_list)
    DragListView mListView;

    @BindView(R.id.merchant_stock_cl_empty_layout)
    ConstraintLayout mEmptyLayout;

    @BindView(R.id.merchant_stock_pv_loading)
    PageLoadingView mLoadingView;

    @BindView(R.id.merchant_btn_group_placeholder)
    View mPlaceHolder;

    private Logger logger = LoggerFactory.getLogger("StockList");

    /**
     * Order matters: the click handler maps the first entry to a sold-out batch request and any
     * other entry to a stop-sale one.
     */
    private String[] menuItems = new String[]{"今日售罄", "下架"};

    void setStockController(StockCategoryData stockController) {
        this.stockController = stockController;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot true the layout is added to the container, and the container itself is
        // returned.
        return inflater.inflate(R.layout.merchant_component_stock_list, container, true);
    }


    StockListView() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * requestType must be non-null. The special type hides the button group and the placeholder
     * together; every other type shows both.
     */
    void setRequestType(String requestType) {
        mButtonGroup.setVisibility(requestType.equals("special") ? View.GONE : View.VISIBLE);
        mPlaceHolder.setVisibility(!requestType.equals("special") ? View.VISIBLE : View.GONE);

        mLoadingView.setHint("页面加载中...");
        // The presenter serves as the loading view's retry handler.
        mLoadingView.setRetryListener(getPresenter());

        //创建适配器
        adapter = new StockExchangeListAdapter(getContext(), getScopeContext(), requestType) {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            // Hands the new item order to the presenter.
            @Override
            protected void onItemExchanged(List<StockItem> items) {
                getPresenter().onItemsExchanged(items);
            }

            @Override
            void onEditClick(StockItem stockItem) {
                openStockDetails("edit_dishes", stockItem);
            }

            @Override
            void onDeleteClick(StockItem stockItem) {
                confirmDelete(stockItem);
            }

            // In the special type a tap selects the item: it goes to the stock controller, the
            // page is popped, and the display status is not used. Otherwise the presenter changes
            // the item's status.
            @Override
            void onItemStatusChangeClick(int itemDisPlayType, StockItem stockItem) {
                if (requestType.equals("special")) {
                    StockListView.this.stockController.setSpecialPriceStockItem(stockItem);
                    getScopeContext().getNavigator().pop();
                } else {
                    getPresenter().changeItemStatus(itemDisPlayType, stockItem);
                }
            }
        };

        mListView.setAdapter(adapter);
        mListView.setDragItemListener(new DragItemListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            // Logs both positions, then lets the adapter's exchangeItem decide and report whether
            // the move is allowed.
            @Override
            public boolean canExchange(int initialPosition, int position) {
                logger.debug("srcPosition===" + initialPosition + ",position===" + position);
                return adapter.exchangeItem(initialPosition, position);
            }

            // The sort handle's id, which bindData shows only in edit mode of the normal type.
            @Override
            public int dragViewID() {
                return R.id.merchant_ib_sku_sort;
            }
        });
    }

    /**
     * An empty list shows the empty layout and hides the sort button, and any items do the
     * opposite. Needs the adapter from setRequestType.
     */
    void updateItems(List<StockItem> items) {
        mEmptyLayout.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
        mBtnSort.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);
        adapter.refresh(items);
    }

    /**
     * Create opens the details page with no item. Complete leaves edit mode before notifying the
     * presenter.
     */
    @OnClick({R.id.merchant_stock_btn_sort, R.id.merchant_stock_btn_create, R.id.merchant_stock_btn_complete})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.merchant_stock_btn_create:
                openStockDetails("create_dishes", null);
                break;

            case R.id.merchant_stock_btn_sort:
                setEditMode(true);
                break;

            case R.id.merchant_stock_btn_complete:
                setEditMode(false);
                getPresenter().onEditComplete();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a new menu popup on every call and lets the stock controller show it.
     */
    void showMenuPopup() {
        stockController.showPopup(createMenuPopup());
    }

    /**
     * @description: 打开商品详情
     * @param stockItem 商品详情
     */
    private void openStockDetails(@StockDetailsPage.ACTION_TYPE String action, StockItem stockItem) {
        // An edit with an item passes that item's id. A create, or an edit with a null item,
        // passes the presenter's current category instead; for example, the create button sends
        // action create_dishes plus curr_cate.
        Request.Builder builder = Router.newRequest().path("main/stockDetails").putString("action_type_key", action);

        if (action.equals("edit_dishes") && stockItem != null) {
            builder.putString("item_id", stockItem.getItemId());
        } else {
            builder.putParcelable("curr_cate", getPresenter().getCurrentCategory());
        }
        builder.open();
    }

    /**
     * Confirmation dialog tagged StockDeletePopup. Nothing is requested until confirm, which calls
     * onDeleteConfirmed.
     */
    private void confirmDelete(final StockItem item) {
        getScopeContext().getNavigator()
                .showDialog(((PopupConfirm.Builder) PopupFactory.createConfirmBuilder()
                        .title("是否删除菜品?"))
                        .onConfirm((builder, bundle) -> onDeleteConfirmed(item, (PopupConfirm.Builder) builder, bundle)), "StockDeletePopup");
    }

    /**
     * Passes the dialog builder, the value 0 and the item to the presenter's requestItemOperation.
     */
    final void onDeleteConfirmed(StockItem item, PopupConfirm.Builder builder, Bundle bundle) {
        getPresenter().requestItemOperation(builder, 0, item);
    }

    private PopupComponent createMenuPopup() {
        return PopupCreator.createMenuList(stockController.getPopupContainer(),
                new MenuListCallback<String>() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {
                            }
                        }
                    }

                    @Override
                    public String assignItemContent(String name) {
                        return name;
                    }

                    @Override
                    public List assignMenuListData() {
                        return Arrays.asList(menuItems);
                    }

                    // The title is compared with equals against the first entry; anything else,
                    // including the second entry, requests a batch stop. dismiss(true) on the
                    // logic view follows either request.
                    @Override
                    public void onItemClick(String title) {
                        if (title.equals(menuItems[0])) {
                            getPresenter().requestBatchOperation(StockItemStatusContainer.ItemRequestType.REQUEST_SOLD_OUT);
                        } else {
                            getPresenter().requestBatchOperation(StockItemStatusContainer.ItemRequestType.REQUEST_SOLD_STOP);
                        }

                        getLogicView().dismiss(true);
                    }

                    @Override
                    public String bottomBtnText() {
                        return "取消";
                    }

                    @Override
                    public void onCancel() {
                        getLogicView().dismiss(true);
                    }
                });
    }

    /**
     * Switches the sort and complete buttons, rebinds rows through the adapter's edit flag and
     * tells the stock controller. Both the adapter and the controller must already be set.
     */
    void setEditMode(boolean editMode) {
        if (!editMode) {
            ViewUtils.hide(mBtnComplete);
            ViewUtils.show(mBtnSort);
        } else {
            ViewUtils.hide(mBtnSort);
            ViewUtils.show(mBtnComplete);
        }
        adapter.editItem(editMode);
        stockController.updateStockListEditStatus(editMode);
    }

    void setLoadingState(Integer state) {
        mLoadingView.setState(state);
    }


}
