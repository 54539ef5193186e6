/*
 * Connects the tab view to selection streams in both directions. bindSelection subscribes to an
 * outside stream and selects the matching tab. The view's tab listener calls emitSelection, and
 * those items leave through getSelectionStream. Subscriptions made by bindSelection are disposed
 * in onDestroy.
 */
package com.didi.soda.merchant.business.dishes.soldout.tab;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.soda.merchant.business.dishes.common.model.DishesTitleItem;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;

public class SoldOutManageTabPresenter extends MvpPresenter<SoldOutManageTabView> {

    // 当前选中的 tab 是谁
    private PublishProcessor<DishesTitleItem> selectedProcessor = PublishProcessor.create();

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    // 将 selectStream 和修改 tab 逻辑进行绑定：当 selectStream 变化时，修改 tab 逻辑
    public void bindSelection(Flowable<DishesTitleItem> selectionStream) {
        // Each item selects the tab with an equal title. Whether that selection also reaches
        // emitSelection depends on how MerchantTabLayout reports a programmatic select.
        disposables.add(selectionStream.subscribe(new Consumer<DishesTitleItem>() {
            @Override
            public void accept(DishesTitleItem selectedItem) throws Exception {
                getLogicView().selectTab(selectedItem);
            }
        }));
    }

    public Flowable<DishesTitleItem> getSelectionStream() {
        // Consecutive equal items are dropped, so selecting the same tab twice in a row is
        // reported once.
        return selectedProcessor.hide().distinctUntilChanged();
    }

    // 外部主动发射选中标签的事件
    void emitSelection(DishesTitleItem item) {
        selectedProcessor.onNext(item);
    }
}
