package com.didi.soda.merchant.business.order.details;

import com.didi.soda.merchant.business.order.details.action.DetailActionComponent;
import com.didi.soda.merchant.business.order.details.customer.ConsumerInfoComponent;
import com.didi.soda.merchant.business.order.details.menu.DetailMenuComponent;
import com.didi.soda.merchant.business.order.details.rider.RiderInfoComponent;
import com.didi.soda.merchant.business.order.details.status.DetailStatusComponent;
import com.didi.soda.merchant.business.order.details.track.DetailTrackComponent;

/**
 * 订单详情页的展示需求
 */
public interface OrderDetailView {
    /**
     * 用来更新页面的Status部分的UI
     */
    DetailStatusComponent getStatusComponent();

    /**
     * 用与更新页面的用户信息
     */
    ConsumerInfoComponent getConsumerInfoComponent();

    /**
     * 获取配送信息的组件
     */
    RiderInfoComponent getRiderInfoComponent();

    /**
     * 获取菜单组件
     */
    DetailMenuComponent getMenuComponent();

    /**
     * 获取了配流程组件
     */
    DetailTrackComponent getTrackComponent();

    /**
     * 获取到操作栏组件
     */
    DetailActionComponent getActionComponent();

    /**
     * 隐藏页面的加载
     */
    void hideLoading();

    /**
     * 显示加载错误
     */
    void showError();
}
