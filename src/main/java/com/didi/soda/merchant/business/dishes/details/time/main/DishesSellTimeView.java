/*
 * Shows the sell-day label and the list of sell hours, and runs the start/end picker used to add
 * or edit an hour. The add button and each row's edit button open the same popup, filled with hour
 * and minute lists from the presenter. Confirm sends the selection to checkSelectedHourValidity,
 * and the returned code decides what happens next. Warnings keep the popup open. Business-hour
 * misses switch to a dialog whose re-edit reopens the picker with the rejected values. Success
 * adds or modifies through the presenter, then closes. Tapping the sell-day row opens
 * DishesSellDayPage, whose result returns through the page.
 */
package com.didi.soda.merchant.business.dishes.details.time.main;

import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.skeleton.support.popup.PopupDialog;
import com.didi.app.nova.support.util.TimeFormatUtils;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.SellTimeEntity;
import com.didi.soda.merchant.business.dishes.details.time.day.DishesSellDayPage;
import com.didi.soda.merchant.common.widget.loading.MerchantLoading;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import rui.widget.popup.type.list.ListPopup;
import rui.widget.popup.type.startend.PopupStartEnd;

class DishesSellTimeView extends Contract.AbsDishesSellTimeView {
    @BindView(R.id.tv_sell_day_content)
    TextView mTVSellDay;
    @BindView(R.id.srv_sell_hour)
    SodaRecyclerView mSRVSellHour;
    @BindView(R.id.tv_add_sell_hour)
    TextView mTVAddSellHour;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parentView) {
        View view = inflater.inflate(R.layout.merchant_page_dishes_sell_time, parentView, false);
        // Fills the @BindView fields. mSRVSellHour is null until this runs, so
        // generateSodaRecyclerView only returns a list after inflateView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        return mSRVSellHour;
    }

    @Override
    protected boolean useLinearLayout() {
        return true;
    }

    @Override
    public void setupSodaRecyclerView(SodaRecyclerView recyclerView) {
        // Zero durations and no change animation make adds, edits and deletes redraw at once
        // instead of fading. The cast requires the animator to be a SimpleItemAnimator.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void initItemBinders() {
        // Routes row taps. Edit rebuilds the four picker values from the stored begin and end.
        // Delete goes to the presenter with no confirmation.
        registerBinder(new DishesSellHourBinder() {
            @Override
            void onEditHourClick(SellTimeEntity.SellHourEntity itemData) {
                String[] start = getPresenter().getStrByHM(itemData.begin);
                String[] end = getPresenter().getStrByHM(itemData.end);
                // The order is start hour, start minute, end hour, end minute, which is the layout
                // showHourPopup reads.
                showHourPopup(itemData, new String[]{start[0], start[1], end[0], end[1]});
            }

            @Override
            void onDeleteHourClick(SellTimeEntity.SellHourEntity itemData) {
                getPresenter().deleteSellHour(itemData);
            }
        });
    }

    /**
     * No ids are given here. The generated binding attaches this method to tv_add_sell_hour and
     * rl_sell_day, and any other id falls through to default.
     */
    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sell_day:
                DishesSellDayPage.launch(getScopeContext(), getPresenter().getSellDayData(), getPresenter().getBizDayData());
                break;
            case R.id.tv_add_sell_hour:
                showHourPopup(null, null);
                break;
            default:
                break;
        }
    }

    /**
     * 显示时间弹窗
     *
     * @param editItem 非null,修改;null 新增
     */
    @SuppressWarnings("ConstantConditions")
    private void showHourPopup(final SellTimeEntity.SellHourEntity editItem, String[] editHourMinute) {
        boolean isAdd = editItem == null;

        final PopupDialog popup = new PopupDialog(getContext());
        final PopupStartEnd popupModel = new PopupStartEnd();
        popupModel.startLabel = getString(R.string.merchant_setting_business_hour_start);
        popupModel.endLabel = getString(R.string.merchant_setting_business_hour_end);
        popupModel.startHours = getPresenter().getHourData();
        popupModel.startMinutes = getPresenter().getMinuteData();
        popupModel.endHours = getPresenter().getHourData();
        popupModel.endMinutes = getPresenter().getMinuteData();
        // A four-element array preselects the wheels, whether it comes from a row edit or a
        // re-edit. Otherwise the label is built from the first entry of each list, matching the
        // wheels' initial positions, which requires every list to be non-empty.
        if (editHourMinute != null && editHourMinute.length == 4) {
            popupModel.selectedStartHour = editHourMinute[0];
            popupModel.selectedStartMinute = editHourMinute[1];
            popupModel.selectedEndHour = editHourMinute[2];
            popupModel.selectedEndMinute = editHourMinute[3];
            popupModel.setConfirmText(buildRangeLabel(isAdd, editHourMinute[0], editHourMinute[1], editHourMinute[2], editHourMinute[3]));
        } else {
            popupModel.setConfirmText(buildRangeLabel(isAdd, popupModel.startHours.get(0), popupModel.startMinutes.get(0), popupModel.endHours.get(0), popupModel.endMinutes.get(0)));
        }

        final boolean isAdded = isAdd;
        popupModel.listener = new PopupStartEnd.Listener() {
            @Override
            public void onCloseClicked() {
                popup.dismiss();
            }

            // Rebuilds the confirm text each time a wheel moves, so the range and the next-day
            // marker are visible before confirming.
            @Override
            public void onUpdate(String startHour, String startMinute, String endHour, String endMinute) {
                popupModel.setConfirmText(buildRangeLabel(isAdded, startHour, startMinute, endHour, endMinute));
            }

            @Override
            public void onConfirm(String startHour, String startMinute, String endHour, String endMinute) {
                switch (getPresenter().checkSelectedHourValidity(editItem, startHour, startMinute, endHour, endMinute)) {
                    // Both warning cases leave the popup open so the user can adjust the same
                    // selection.
                    case Contract.SellHourCode.START_END_EQUAL_ERROR:
                        showWarn(R.string.merchant_dishes_detail_sell_hour_equal_warn);
                        break;
                    case Contract.SellHourCode.SELL_HOUR_OVERLAP_ERROR:
                        showWarn(R.string.merchant_dishes_detail_sell_hour_overlap_warn);
                        break;
                    case Contract.SellHourCode.BIZ_HOUR_NO_OVERLAP_ERROR:
                        // Dismisses the picker before opening the dialog and carries the selection
                        // along, so re-edit can restore it.
                        popup.dismiss();
                        showOutBizHourPopup(editItem, new String[]{startHour, startMinute, endHour, endMinute});
                        break;
                    case Contract.SellHourCode.SUCCESS:
                        // The add-or-modify choice depends only on whether editItem was null. The
                        // popup closes only after the presenter call.
                        String startHM = getPresenter().getHMStr(startHour, startMinute);
                        String endHM = getPresenter().getHMStr(endHour, endMinute);
                        if (isAdded) {
                            getPresenter().addSellHour(new SellTimeEntity.SellHourEntity(startHM, endHM));
                        } else getPresenter().modifySellHour(editItem, startHM, endHM);
                        popup.dismiss();
                        break;
                    // Unknown codes do nothing, which leaves the popup open.
                    default:
                        break;
                }
            }
        };
        popup.setPopupModel(popupModel);
        getScopeContext().getNavigator().showDialog(popup, "SellHourPopup");
    }

    /**
     * Applies the same midnight rule as the row binder. For example, if getHMStr yields 23:00 and
     * 01:00 in edit mode, the label reads "确认修改为 23:00-次日01:00".
     */
    private String buildRangeLabel(boolean isAdd, String startHour, String startMinute, String endHour, String endMinute) {
        String startHM = getPresenter().getHMStr(startHour, startMinute);
        String endHM = getPresenter().getHMStr(endHour, endMinute);
        long beginLong = TimeFormatUtils.parseTime(startHM);
        long endLong = TimeFormatUtils.parseTime(endHM);
        StringBuilder label = new StringBuilder();
        if (isAdd) {
            label.append("确认添加 ").append(startHM).append("-").append(endLong <= beginLong ? "次日" : "").append(endHM);
        } else
            label.append("确认修改为 ").append(startHM).append("-").append(endLong <= beginLong ? "次日" : "").append(endHM);
        return label.toString();
    }

    private void showOutBizHourPopup(final SellTimeEntity.SellHourEntity editItem, final String[] editHourMinute) {
        final PopupDialog popup = new PopupDialog(getContext());
        // Cannot be cancelled, and its only item is re-edit, so the user must return to the
        // picker.
        popup.setCancelable(false);
        ListPopup listPopup = new ListPopup();
        listPopup.title = getString(R.string.merchant_dishes_detail_sell_hour_out_biz_hour);
        listPopup.addItem(getString(R.string.merchant_reedit), "BUTTON_MAIN_ORANGE", view -> onReeditClick(popup, editItem, editHourMinute, view));
        popup.setPopupModel(listPopup);
        getScopeContext().getNavigator().showDialog(popup, "OutBizHourPopup");
    }

    /**
     * Reopens the picker for the same item, or for a new one when editItem is null, with the
     * rejected four values preselected.
     */
    void onReeditClick(PopupDialog popup, SellTimeEntity.SellHourEntity editItem, String[] editHourMinute, View v) {
        popup.dismiss();
        showHourPopup(editItem, editHourMinute);
    }

    @Override
    void updateSellDay(CharSequence sellDay) {
        mTVSellDay.setText(sellDay);
    }

    @Override
    void updateAddHourEnabled(boolean enabled) {
        // Lets the presenter block adding further hours by disabling the button.
        mTVAddSellHour.setEnabled(enabled);
    }

    @Override
    void showLoading() {
        MerchantLoading.show(getScopeContext());
    }

    @Override
    void hideLoading() {
        // Dismisses without the scope that show was given.
        MerchantLoading.dismiss();
    }

    @Override
    void showWarn(int stringRes) {
        ToastUtils.showWarning(getContext(), stringRes);
    }

    @Override
    void showSuccess(int stringRes) {
        ToastUtils.showSuccess(getContext(), stringRes);
    }
}
