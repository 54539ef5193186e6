/*
 * Builds the rider card for the order detail screen: a phone row above a status row, attached to
 * the parent with 10dp side margins. Tapping the phone row opens a call dialog through the scope's
 * navigator. The presenter turns the card on or off with showView and hideView and fills it
 * through the setters. All of these need inflateView to have run first.
 */
package com.didi.soda.merchant.business.order.details.rider;

import android.content.Context;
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

public class RiderInfoView extends MvpView<RiderInfoPresenter> {

    private OrderCardView card;
    private OrderDetailCardItemPhoneView phoneView;
    private TextIconView statusView;

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Context context = getContext();
        card = new OrderCardView(context);
        phoneView = new OrderDetailCardItemPhoneView(context);
        phoneView.setOnPhoneClickedCallback(phone -> showPhoneDialog(phone));
        statusView = new TextIconView(context);
        card.setBodyViews(phoneView, statusView);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) ViewUtils.getDimension(context, R.dimen.merchant_10dp);
        layoutParams.rightMargin = (int) ViewUtils.getDimension(context, R.dimen.merchant_10dp);
        viewGroup.addView(card, layoutParams);
        return card;
    }

    /**
     * Same as the customer card's dialog except for the tag string.
     */
    final void showPhoneDialog(String phone) {
        getScopeContext().getNavigator().showDialog(PhoneCallDialogFactory.create(phone, getContext()), "RiderInfoView");
    }

    void setNameAndPhone(String name, String phone) {
        phoneView.bindPhone(name, phone);
    }

    void setStatus(String status) {
        statusView.setContent(status);
    }

    void hideView() {
        // Uses GONE rather than INVISIBLE, so a hidden rider card takes no layout space on the
        // detail screen.
        card.setVisibility(View.GONE);
    }

    /**
     * A card hidden by an earlier bind stays hidden until this is called. The presenter calls it
     * before filling the rows.
     */
    void showView() {
        card.setVisibility(View.VISIBLE);
    }
}
