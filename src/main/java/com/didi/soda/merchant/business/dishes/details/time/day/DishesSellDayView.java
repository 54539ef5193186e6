/*
 * Shows the sell-day picker as a linear list of checkbox rows over the bound SodaRecyclerView. It
 * sends the confirm tap to the presenter. It also shows the popup the presenter asks for when no
 * chosen day is a business day.
 */
package com.didi.soda.merchant.business.dishes.details.time.day;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.skeleton.support.dialog.PopupDialog;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;

import rui.widget.popup.type.list.ListPopup;

class DishesSellDayView extends Contract.AbsDishesSellDayView {

    @BindView(R.id.srv_sell_day)
    SodaRecyclerView mSRVSellDay;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.merchant_page_dishes_sell_day, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        // Returns the list that inflateView bound. It is null until binding has run.
        return mSRVSellDay;
    }

    @Override
    protected boolean useLinearLayout() {
        return true;
    }

    @Override
    protected void initItemBinders() {
        registerBinder(new DishesSellDayBinder());
    }

    @OnClick(R.id.btn_confirm)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                getPresenter().handleConfirm();
                break;
        }
    }

    @Override
    void popupOutBizDay() {
        PopupDialog dialog = new PopupDialog(getContext());
        // The popup is not cancellable. Its single button only dismisses it and leaves the
        // selection as it was, so the user can edit again.
        dialog.setCancelable(false);
        ListPopup popup = new ListPopup();
        popup.title = getString(R.string.merchant_dishes_detail_sell_day_out_biz_day);
        popup.addItem(getString(R.string.merchant_reedit), "BUTTON_MAIN_ORANGE", view -> dialog.dismiss());
        dialog.setPopup(popup);
        getScopeContext().getNavigator().showDialog(dialog, "OutBizDayPopup");
    }
}
