/*
 * Page component for the customer-info section of an order detail, building its presenter and view
 * through the overridable `createInfoPresenter` and `createInfoView` hooks. `bindCustomerInfo`
 * casts `getPresenter()` to `ConsumerInfoPresenter`, so an override must return that type, and the
 * presenter must exist before binding.
 */
package com.didi.soda.merchant.component.order.detail.customer;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.model.entities.OrderDetailEntity;

public class ConsumerInfoComponent extends PageComponent {

    public ConsumerInfoComponent(ViewGroup container) {
        super(container);
    }

    @Override
    protected PagePresenter onCreatePresenter() {
        return createInfoPresenter();
    }

    @Override
    protected PageView onCreateView() {
        return createInfoView();
    }

    /**
     * 创建View，子类可覆写以实现自定义View
     *
     * @return view
     */
    protected ConsumerInfoView createInfoView() {
        return new ConsumerInfoView();
    }

    /**
     * 创建实例，子类可覆写以实现自定义Presenter
     *
     * @return presenter
     */
    protected ConsumerInfoPresenter createInfoPresenter() {
        return new ConsumerInfoPresenter();
    }

    public void bindCustomerInfo(OrderDetailEntity.CustomerInfo customerInfo) {
        ((ConsumerInfoPresenter) getPresenter()).bindCustomerInfo(customerInfo);
    }
}
