/*
 * Drives the sold-out dish list. It holds the list items, turns scroll positions into a stream of
 * the section title now at the top, and answers title selections from outside by asking the view
 * to scroll. Scrolling calls emitFirstItemInRange, which pushes into a processor that
 * getSelectionStream exposes without repeats. A stream passed to observeSelection reaches the view
 * through onSelectedItem. The sold-out and reshelf actions send a stock request through
 * StockControlRepo; once it answers, they update the item's status fields in place and replace its
 * row. All subscriptions are kept together and disposed in onDestroy.
 */
package com.didi.soda.merchant.business.dishes.soldout.list;

import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.nova.assembly.recycler.mvp.RecyclerPresenter;
import com.didi.soda.merchant.business.dishes.common.model.DishesTitleItem;
import com.didi.soda.merchant.business.dishes.common.model.EditItemTaskConfig;
import com.didi.soda.merchant.business.dishes.common.model.SoldOutListEntity;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;

import java.util.List;

public class SoldOutManageListPresenter extends RecyclerPresenter<SoldOutManageListView> {

    // 当前选中的 title item 是谁
    private PublishProcessor<DishesTitleItem> selectedProcessor = PublishProcessor.create();

    private DiffListData<Object> listManager;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void initDataManagers() {
        // Must run before setItems, soldOut or reshelf, since each of them uses this list.
        listManager = createChildDataListManager();
        addDataManager(listManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    public void setItems(List<Object> items) {
        listManager.setItems(items);
    }

    public void observeSelection(Flowable<DishesTitleItem> selectionStream) {
        // skip(1) drops only the first item the incoming stream delivers, so that item never moves
        // the list; later items go to onSelectedItem.
        disposables.add(selectionStream
                .skip(1)
                .subscribe(this::onSelectedItem));
    }

    // 当 title item 被选中时，将更新逻辑转交给 view 层
    final void onSelectedItem(DishesTitleItem selectedItem) throws Exception {
        getLogicView().updateWhenIdle(selectedItem);
    }

    public Flowable<DishesTitleItem> getSelectionStream() {
        // hide() keeps callers from pushing into the processor. distinctUntilChanged drops an item
        // equal to the one just before it, so scrolling inside one section emits its title once.
        return selectedProcessor.hide().distinctUntilChanged();
    }

    /**
     * first is inclusive and last is exclusive. With first 3 and last 7, positions 3 to 6 are
     * checked; if position 4 holds the first title, only that title is emitted. If first is not
     * below last, or no title lies in the range, nothing is emitted.
     */
    void emitFirstItemInRange(int first, int last) {
        // 寻找范围内第一个 title 元素
        for (int pos = first; pos < last; pos++) {
            Object item = getItem(pos);
            if (item instanceof DishesTitleItem) {
                selectedProcessor.onNext((DishesTitleItem) item);
                break;
            }
        }
    }

    public void soldOut(final SoldOutListEntity.SoldOutItemInfo item) {
        // Sends status 2 with task type sold_out. On success only soldStatus becomes 2, and the
        // row at the item's current index is replaced so it redraws.
        changeItemStatus(item, 2, new StockControlRepo.StockRpcRequestFlow<Object>() {
            @Override
            public void afterRequest(Object success) {
                int pos = listManager.indexOf(item);
                item.soldStatus = 2;
                listManager.setItem(pos, item);
                ToastUtils.showSuccess(getContext(), "售罄成功");
            }
        });
    }

    public void reshelf(final SoldOutListEntity.SoldOutItemInfo item) {
        // An item whose status is 2 is brought back with a change task; any other item uses a
        // sold_out task. Both ask for status 1, and on success both set status and soldStatus to
        // 1.
        if (item.status == 2) {
            RepoAccess.getRepo(StockControlRepo.class).saveStockItem(getScopeContext(),
                    new EditItemTaskConfig.Builder()
                            .setItemIdList(String.valueOf(item.itemID))
                            .setStatus(1)
                            .setTaskType("change")
                            .build(), new StockControlRepo.StockRpcRequestFlow<Object>() {
                        @Override
                        public void afterRequest(Object success) {
                            int pos = listManager.indexOf(item);
                            item.status = 1;
                            item.soldStatus = 1;
                            listManager.setItem(pos, item);
                            ToastUtils.showSuccess(getContext(), "上架成功");
                        }
                    });
        } else {
            changeItemStatus(item, 1, new StockControlRepo.StockRpcRequestFlow<Object>() {
                        @Override
                        public void afterRequest(Object success) {
                            int pos = listManager.indexOf(item);
                            item.status = 1;
                            item.soldStatus = 1;
                            listManager.setItem(pos, item);
                            ToastUtils.showSuccess(getContext(), "上架成功");
                        }
                    });
        }
    }

    /**
     * Shared by soldOut and by the non-2 branch of reshelf. It builds a single-item request whose
     * task type is always sold_out, with the given status, and passes resp to the repo as the
     * callback.
     */
    private void changeItemStatus(SoldOutListEntity.SoldOutItemInfo soldOutItem, int status,
                                  StockControlRepo.StockRpcRequestFlow resp) {
        RepoAccess.getRepo(StockControlRepo.class).saveStockItem(getScopeContext(),
                new EditItemTaskConfig.Builder().setItemIdList(String.valueOf(soldOutItem.itemID))
                        .setStatus(status)
                        .setTaskType("sold_out")
                        .build(), resp);
    }
}
