/*
 * Renders an order's status header card: inflateView builds an OrderHeaderView with an inner
 * spacer and side margins and attaches it to the container, and bindOrderDetail later fills it
 * from an OrderDetailEntity. Binding writes to the header field set during inflation, so the view
 * must be inflated before any entity is bound.
 */
package com.didi.soda.merchant.business.order.details.status;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.OrderUIConfig;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;
import com.didi.soda.merchant.business.order.common.widget.OrderHeaderView;

public class DetailStatusView extends MvpView<DetailStatusPresenter> {

    private OrderHeaderView headerView;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // The empty child view gives a fixed 10dp-tall, full-width gap inside the header.
        headerView = new OrderHeaderView(container.getContext());
        View view = new View(container.getContext());
        LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ViewUtils.getDimension(container.getContext(), R.dimen.merchant_10dp));
        headerView.addView(view, viewLayoutParams);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) ViewUtils.getDimension(container.getContext(), R.dimen.merchant_10dp);
        layoutParams.rightMargin = (int) ViewUtils.getDimension(container.getContext(), R.dimen.merchant_10dp);
        // The normal background stays in place until bindOrderDetail picks one from the parsed
        // config.
        headerView.setBackgroundResource(R.drawable.merchant_ic_card_list_alert_normal_new);
        container.addView(headerView, layoutParams);
        return headerView;
    }

    void bindOrderDetail(OrderDetailEntity orderDetailEntity) {
        // The parsed config drives both the header content and the background: when its
        // hasAlertHeader is true, the abnormal drawable replaces the normal one set at inflation,
        // and otherwise the normal one is set again.
        OrderUIConfig.HeaderConfig headerViewConfig = OrderUIConfig.HeaderConfig.parse(orderDetailEntity.displayType, orderDetailEntity.tags, orderDetailEntity.tips, orderDetailEntity.createTime, orderDetailEntity.orderType, orderDetailEntity.deliveryType);
        headerView.bind(headerViewConfig, new OrderHeaderView.OrderHeaderModel(orderDetailEntity));
        headerView.setBackgroundResource(headerViewConfig.hasAlertHeader ? R.drawable.merchant_ic_card_list_alert_abnormal_new : R.drawable.merchant_ic_card_list_alert_normal_new);
    }
}
