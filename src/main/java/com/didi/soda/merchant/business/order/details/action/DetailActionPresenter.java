/*
 * Keeps the latest order detail and turns action-button taps into order operations. Type "101"
 * fetches cancel reasons, shows a selection popup and submits the chosen reason. Type "102" shows
 * a refund confirmation dialog and then updates the order status. When either succeeds, it reloads
 * the order detail, refreshes the order list and shows a success toast. showDetail must run before
 * any tap, because every handler reads orderId and other fields from the stored detail.
 */
package com.didi.soda.merchant.business.order.details.action;

import android.os.Bundle;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.nova.assembly.popup.builder.list.Item;
import com.didi.nova.assembly.popup.builder.list.ListPopupBuilder;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.model.OrderCancelReason;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.business.order.details.OrderDetailView;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.component.popup.popups.OrderCancelPopupHelper;
import com.didi.soda.merchant.common.model.PlaceholderModel;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.util.MoneyUtils;
import com.didi.soda.merchant.common.widget.dialog2.CenterAlertDialog;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import rui.prop.RUIProps;

public class DetailActionPresenter extends MvpPresenter<DetailActionView> {

    private Logger2 logger = LoggerProvider.getLogger("DetailActionPresenter");

    /**
     * Set by the component and cleared in onDestroy, so every use is guarded by a null check.
     */
    private OrderDetailView listener;
    /**
     * Replaced on each showDetail call; the cancel and refund flows read deliveryType, orderId and
     * fullRefundTime from it.
     */
    private OrderDetailEntity detail;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener here makes detail-reload callbacks that arrive after destruction
        // skip it instead of calling into a dead page.
        listener = null;
    }

    public void setListener(OrderDetailView listener) {
        this.listener = listener;
    }

    public void showDetail(OrderDetailEntity detail) {
        this.detail = detail;
        // A null or empty action list hides the whole bar; for example, two actions render two
        // buttons with one divider between them.
        if (detail.actions != null && !detail.actions.isEmpty()) {
            getLogicView().renderActions(detail.actions);
            getLogicView().showContent();
        } else {
            getLogicView().hideContent();
        }
    }

    public void onActionClicked(String type) {
        logger.info("onClick " + type);
        // Any type other than the two handled codes is only logged and does nothing.
        switch (type) {
            case "101":
                cancelOrder();
                break;
            case "102":
                showRefundConfirm();
                break;
        }
    }

    private void cancelOrder() {
        logger.info("orderCancelDetail");
        // Loading is shown before the request, and both callback paths hide it again.
        getLogicView().showLoading();
        // Cancel reasons are requested for the order's deliveryType.
        RepoAccess.getRepo(OrderRepo.class).fetchCancelReasons(getScopeContext(), detail.deliveryType, new BaseRpcCallback<OrderCancelReason>() {
            @Override
            public void onRpcSuccess(OrderCancelReason response) {
                // The reply can arrive after the scope is destroyed, so the view is only updated
                // while the lifecycle is still alive.
                if (!getScopeContext().getLifecycle().isDestroyed()) {
                    getLogicView().hideLoading();
                    showCancelConfirm(response);
                }
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                if (!getScopeContext().getLifecycle().isDestroyed()) {
                    getLogicView().hideLoading();
                    getLogicView().showToast(e.getMessage());
                }
            }
        });
    }

    private void showCancelConfirm(OrderCancelReason reason) {
        // A null reply ends the flow quietly; loading has already been hidden by the caller.
        if (reason == null) {
            return;
        }
        // The popup is shown through the scope navigator, with the subtitle built from the stored
        // detail and the items built from the fetched reasons; the raw List cast lets those items
        // be passed to setItems.
        getScopeContext().getNavigator().showDialog(PopupDialogs.createSelectionPopupDefault()
                .title(getContext().getString(R.string.merchant_order_detail_action_cancel_title))
                .subtitle(OrderCancelPopupHelper.buildCancelMessage(getContext(), getScopeContext().getNavigator(), detail))
                .setItems((java.util.List) OrderCancelPopupHelper.buildCancelReasonItems(reason))
                .confirmText("确认取消")
                .onConfirm((dialog, extra) -> {
                    onCancelConfirmed((ListPopupBuilder) dialog, extra);
                }), "DetailActionPresenter");
    }

    /**
     * Pressing confirm with nothing selected does nothing and leaves the popup open; the cast
     * relies on each item's value being an OrderCancelReason.Item.
     */
    final void onCancelConfirmed(ListPopupBuilder dialog, Bundle extra) {
        Item item = dialog.getSelectedItem();
        if (item != null) {
            OrderCancelReason.Item cancelReason = (OrderCancelReason.Item) item.value;
            logger.info("OrderCancel button clicked");
            dialog.dismiss();
            // The reason's msg is passed as the reason text and its id as the code, matching the
            // parameter order of submitCancel.
            submitCancel(detail.orderId, cancelReason.msg, cancelReason.id);
        }
    }

    private void submitCancel(String orderId, String reason, String code) {
        getLogicView().showLoading();
        RepoAccess.getRepo(OrderRepo.class).submitOrderAction(getScopeContext(), orderId, reason, code, new BaseRpcCallback<PlaceholderModel>() {
            @Override
            public void onRpcSuccess(PlaceholderModel response) {
                if (!getScopeContext().getLifecycle().isDestroyed()) {
                    getLogicView().hideLoading();
                    logger.info("OrderCanceled.");
                    // After a successful cancel, the detail is reloaded so the page shows the new
                    // state; the callback given to the reload forwards to listener.showError when
                    // a listener is still set.
                    RepoAccess.getRepo(OrderRepo.class).loadOrderDetail(getScopeContext(), detail.orderId, () -> {
                        if (listener != null) {
                            listener.showError();
                        }
                    });
                    // The order list is refreshed too, so it matches the cancelled order.
                    RepoAccess.getRepo(OrderRepo.class).refreshOrderList(getScopeContext(), true);
                    // The application context is used for the success toast.
                    ToastUtils.showSuccess(getContext().getApplicationContext(), R.string.merchant_order_detail_toast_order_cancel_success);
                }
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                if (!getScopeContext().getLifecycle().isDestroyed()) {
                    getLogicView().hideLoading();
                    getLogicView().showToast(e.getMessage());
                }
            }
        });
    }

    private void showRefundConfirm() {
        logger.info("orderRefundConfirm");
        // If formatting fullRefundTime throws, the error is logged and the subtitle is built with
        // an empty value instead.
        String fullRefundTime = "";
        try {
            fullRefundTime = MoneyUtils.formatYuan(detail.fullRefundTime);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        final CenterAlertDialog dialog = new CenterAlertDialog(getContext());
        dialog.setButtonType(1);
        RUIProps props = RUIProps.obtain();
        props.put(2001, getLogicView().getString(R.string.merchant_order_detail_action_refund_confirm_title));
        props.put(2002, getLogicView().getString(R.string.merchant_order_detail_action_refund_confirm_subtitle, fullRefundTime));
        props.put(2004, "确定退款");
        props.put(2005, "暂不退款");
        dialog.setProps(props);
        // Only two button ids are handled: 2001 starts the refund request, 2002 just closes the
        // dialog, and any other id is ignored.
        dialog.setActionListener((id, v, args) -> {
            switch (id) {
                case 2001:
                    logger.info("orderRefundConfirm onConfirm");
                    OrderRepo repo = RepoAccess.getRepo(OrderRepo.class);
                    // The dialog stays open until the status update succeeds; the success callback
                    // then reloads the detail, refreshes the list, dismisses the dialog and shows
                    // a toast.
                    repo.updateOrderStatus(getScopeContext(), detail.orderId, model -> {
                        repo.loadOrderDetail(getScopeContext(), detail.orderId, () -> {
                            if (listener != null) {
                                listener.showError();
                            }
                        });
                        repo.refreshOrderList(getScopeContext(), true);
                        dialog.dismiss();
                        ToastUtils.showSuccess(getContext(), R.string.merchant_order_detail_action_refund_full_toast_success);
                    });
                    break;
                case 2002:
                    dialog.dismiss();
                    break;
            }
        });
        // The dialog is shown through the navigator under its own tag.
        getScopeContext().getNavigator().showDialog(dialog, "PopupFullRefund");
    }
}
