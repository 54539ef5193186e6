/*
 * Drives the dish recovery dialog. It keeps a single selected DishesRecoveryItem from the list
 * given to the constructor, and recovery() asks StockControlRepo for stock info by the selected
 * item's key. The returned range supplies a timeout (high, in seconds) and a type (low).
 * startPolling then runs two Timers: one queries the status for that type at once and every three
 * seconds, the other fires once at the timeout. Polling ends with a status-four or status-two
 * reply, the timeout, or onDestroy, each of which calls cancelTasks to cancel every recorded
 * status request and both timers. cancelTasks is reached from Timer threads, RPC callbacks and
 * onDestroy, so it and queryRecoveryStatus share the object's lock.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.nova.assembly.concurrent.Dispatcher;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.DishesRecoveryItem;
import com.didi.soda.merchant.business.dishes.common.model.IntRangeEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockStatusHolder;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didichuxing.foundation.rpc.Rpc;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class DishesRecoveryPresenter extends DishesRecoveryContract.Presenter {
    /**
     * 3000 ms, which is also the period between status queries, so the first six queries go out
     * over about 15 s.
     */
    private static final long                 POLL_INTERVAL_MS = TimeUnit.SECONDS.toMillis(3);
    /**
     * Set from the info reply before startPolling reads it; for example, high = 30 gives 30000 ms.
     */
    private              long                 timeoutMs;
    /**
     * Both timers are null whenever no polling is running, and queryRecoveryStatus relies on
     * pollTimer being null to drop late polls.
     */
    private              Timer                timeoutTimer;
    private              Timer                pollTimer;
    private              DishesRecoveryItem   selectedItem;
    private              StockControlRepo     stockControlRepo = RepoAccess.getRepo(StockControlRepo.class);
    /**
     * Holds the status requests sent so far; entries leave only through cancelTasks or the
     * six-request cap, not when a reply arrives.
     */
    private              LinkedList<Rpc>      pendingRpcs      = new LinkedList<>();

    /**
     * The list is kept by the superclass and read back as this.list by loadData.
     */
    public DishesRecoveryPresenter(List<DishesRecoveryItem> list) {
        super(list);
    }

    @Override
    DishesRecoveryItem getSelectedItem() {
        return this.selectedItem;
    }

    @Override
    void loadData() {
        // Takes the first item whose isSelected flag is set; if none is set, selectedItem keeps
        // its previous value, which is null on a fresh presenter.
        Iterator it = this.list.iterator();
        while (true) {
            if (it.hasNext()) {
                DishesRecoveryItem dishesRecoveryItem = (DishesRecoveryItem) it.next();
                if (dishesRecoveryItem.isSelected) {
                    this.selectedItem = dishesRecoveryItem;
                    break;
                }
            } else {
                break;
            }
        }
        // The confirm action is enabled only while a selection exists.
        getLogicView().updateConfirmStatus(this.selectedItem != null);
        getLogicView().showData(this.list);
    }

    @Override
    void processItemClick(DishesRecoveryItem dishesRecoveryItem) {
        // Keeps at most one item selected. Clicking the selected item clears it: it is unflagged
        // here, the toggle below is skipped because the item equals selectedItem, and selectedItem
        // becomes null. Clicking another item unflags the old one and toggles the new one on.
        if (this.selectedItem != null) {
            this.selectedItem.isSelected = false;
            getLogicView().updateItem(this.selectedItem);
        }
        if (!dishesRecoveryItem.equals(this.selectedItem)) {
            dishesRecoveryItem.isSelected = !dishesRecoveryItem.isSelected;
            getLogicView().updateItem(dishesRecoveryItem);
        }
        if (dishesRecoveryItem.isSelected) {
            this.selectedItem = dishesRecoveryItem;
        } else {
            this.selectedItem = null;
        }
        getLogicView().updateConfirmStatus(this.selectedItem != null);
    }

    @Override
    void recovery() {
        // Does nothing when no item is selected; once shown, the loading indicator stays until a
        // failure, the timeout or a final status reply hides it.
        if (this.selectedItem != null) {
            getLogicView().showLoading();
            this.stockControlRepo.requestStockInfoById(getScopeContext(), this.selectedItem.key, new BaseRpcCallback<IntRangeEntity>() {
                @Override
                public void onRpcSuccess(IntRangeEntity intRangeEntity) {
                    // Each callback checks the page scope first, so nothing touches the view after
                    // it is destroyed.
                    if (!DishesRecoveryPresenter.this.getScopeContext().getLifecycleState().isDestroyed()) {
                        // timeoutMs must be set before startPolling, which schedules the timeout
                        // task with it.
                        DishesRecoveryPresenter.this.timeoutMs = TimeUnit.SECONDS.toMillis(intRangeEntity.high);
                        DishesRecoveryPresenter.this.startPolling(intRangeEntity.low);
                    }
                }

                @Override
                public void onRpcFailure(SFRpcException exception) {
                    if (!DishesRecoveryPresenter.this.getScopeContext().getLifecycleState().isDestroyed()) {
                        super.onRpcFailure(exception);
                        DishesRecoveryPresenter.this.getLogicView().hideLoading();
                        DishesRecoveryPresenter.this.getLogicView().showError(exception.getMessage());
                    }
                }

                @Override
                public boolean interceptError(SFRpcException exception) {
                    return true;
                }
            });
        }
    }

    // Gives up after the timeout; until then the recovery status is polled at a fixed interval.
    private void startPolling(final int stockType) {
        // Clears any earlier polling, so a repeated recovery does not leave two timer pairs
        // running.
        cancelTasks();
        this.timeoutTimer = new Timer();
        this.timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Stops polling first; the view work is then dispatched to the main thread because
                // this runs on the Timer's own thread.
                DishesRecoveryPresenter.this.cancelTasks();
                Dispatcher.dispatch(new Dispatcher.DispatchRunnable() {
                    @Override
                    public void onWorkThread() {
                    }

                    @Override
                    public void onMainThread() {
                        if (!DishesRecoveryPresenter.this.getScopeContext().getLifecycleState().isDestroyed()) {
                            DishesRecoveryPresenter.this.getLogicView().hideLoading();
                            DishesRecoveryPresenter.this.getLogicView().showError(DishesRecoveryPresenter.this.getLogicView().getString(R.string.merchant_dishes_recover_dishes_timeout_tip));
                        }
                    }
                });
            }
        }, this.timeoutMs);
        this.pollTimer = new Timer();
        // A delay of 0 and a period of POLL_INTERVAL_MS send the first query at once, then one
        // every 3 s until cancelTasks.
        this.pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                DishesRecoveryPresenter.this.queryRecoveryStatus(stockType);
            }
        }, 0, POLL_INTERVAL_MS);
    }

    /**
     * Can be called repeatedly: a second call finds an empty list and null timers and does
     * nothing.
     */
    private synchronized void cancelTasks() {
        for (Rpc rpc : this.pendingRpcs) {
            rpc.cancel();
        }
        this.pendingRpcs.clear();
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
            this.pollTimer = null;
        }
    }

    private synchronized void queryRecoveryStatus(final int stockType) {
        // A poll that was already running when polling stopped sends nothing.
        if (this.pollTimer == null) {
            return;
        }
        // Keeps at most six status requests in flight by cancelling the oldest one.
        if (this.pendingRpcs.size() >= 6) {
            // For example, with six requests recorded, the seventh poll (at about 18 s) cancels
            // the one sent at 0 s.
            Rpc oldest = this.pendingRpcs.pollFirst();
            if (oldest != null) {
                oldest.cancel();
            }
        }
        Rpc rpc = this.stockControlRepo.requestStockByType(getScopeContext(), stockType, new BaseRpcCallback<StockStatusHolder>() {
            @Override
            public void onRpcSuccess(StockStatusHolder stockStatusHolder) {
                if (!DishesRecoveryPresenter.this.getScopeContext().getLifecycleState().isDestroyed()) {
                    // Status four ends polling with the failure tip, and status two ends it,
                    // refreshes the stock repo and shows success; any other status leaves polling
                    // running.
                    if (stockStatusHolder.isStatusFour()) {
                        DishesRecoveryPresenter.this.cancelTasks();
                        DishesRecoveryPresenter.this.getLogicView().hideLoading();
                        DishesRecoveryPresenter.this.getLogicView().showError(DishesRecoveryPresenter.this.getLogicView().getString(R.string.merchant_dishes_recover_dishes_failure_tip));
                    } else if (stockStatusHolder.isStatusTwo()) {
                        DishesRecoveryPresenter.this.cancelTasks();
                        DishesRecoveryPresenter.this.getLogicView().hideLoading();
                        DishesRecoveryPresenter.this.stockControlRepo.triggerRefresh();
                        DishesRecoveryPresenter.this.getLogicView().showRecoverySuccess();
                    }
                }
            }

            @Override
            public void onRpcFailure(SFRpcException exception) {
                // A failed query changes nothing on screen, so the next poll or the timeout
                // decides the outcome.
                if (!DishesRecoveryPresenter.this.getScopeContext().getLifecycleState().isDestroyed()) {
                    super.onRpcFailure(exception);
                }
            }

            @Override
            public boolean interceptError(SFRpcException exception) {
                return true;
            }
        });
        // Recorded so that cancelTasks or the cap can cancel it later.
        this.pendingRpcs.add(rpc);
    }

    @Override
    protected void onDestroy() {
        // Stops both timers so their threads do not keep polling after the page is gone.
        super.onDestroy();
        cancelTasks();
    }
}
