/*
 * Builds the customer card for the order detail screen: a card with a phone row above an address
 * row, attached to the parent with 10dp side margins. Tapping the phone row opens a call dialog
 * through the scope's navigator. The presenter fills the rows through the two package-private
 * setters, which only work after inflateView has created the fields.
 */
package com.didi.soda.merchant.business.order.details.customer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.widget.OrderCardView;
import com.didi.soda.merchant.business.order.common.widget.OrderDetailCardItemPhoneView;
import com.didi.soda.merchant.business.order.common.widget.TextIconView;
import com.didi.soda.merchant.common.widget.PhoneCallDialogFactory;

public class ConsumerInfoView extends MvpView<CustomerInfoPresenter> {

    private OrderCardView card;
    private OrderDetailCardItemPhoneView phoneView;
    private TextIconView addressView;

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        card = new OrderCardView(getContext());
        phoneView = new OrderDetailCardItemPhoneView(getContext());
        phoneView.setOnPhoneClickedCallback(phone -> showPhoneDialog(phone));
        addressView = new TextIconView(getContext());
        card.setBodyViews(phoneView, addressView);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both side margins use the same 10dp dimension, so the card is inset equally from the
        // parent's edges, matching the rider card.
        layoutParams.leftMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_10dp);
        layoutParams.rightMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_10dp);
        viewGroup.addView(card, layoutParams);
        return card;
    }

    final void showPhoneDialog(String phone) {
        getScopeContext().getNavigator().showDialog(PhoneCallDialogFactory.create(phone, getContext()), "ConsumerInfoView");
    }

    /**
     * Name and phone go to the same row, whose tap callback was set in inflateView.
     */
    void setNameAndPhone(String name, String phone) {
        phoneView.bindPhone(name, phone);
    }

    void setAddress(String address) {
        addressView.setContent(address);
    }
}
