/*
 * Logic view for the order detail page that inflates merchant_page_order_detail without attaching
 * it to the parent, leaving attachment to the caller.
 */
package com.didi.soda.merchant.business.order.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.R;

/**
 * 订单详情的扩展布局
 */
public class OrderDetailLogicView extends MvpView<OrderDetailPresenter> {

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.merchant_page_order_detail, parent, false);
    }
}
