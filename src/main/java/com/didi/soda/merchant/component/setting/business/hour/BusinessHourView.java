/*
 * Screen for a merchant's daily business-hour ranges. It shows a recycler list of ranges, an add
 * button, a business-day entry, and a subtitle with a connect-manager button. Adding or editing
 * opens a two-tab start/end picker whose hour and minute wheel positions live in lists local to
 * each popup. On confirm, the presenter's checkBizTime decides between a toast and dismissing the
 * popup followed by addBusinessHour or editBusinessHour. List rows call back into the same picker
 * for edits and straight into the presenter for deletes.
 */
package com.didi.soda.merchant.component.setting.business.hour;

import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.account.AccountBiz;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.component.popup.picker.PickerListener;
import com.didi.soda.merchant.widget.CommonWhiteButton;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.setting.SettingAddTextView;
import com.didi.soda.merchant.widget.setting.SettingLayout;
import com.didi.soda.merchant.widget.toast.ToastUtils;
import com.didi.soda.nova.skeleton.dsl.annotation.DslView;

import java.util.ArrayList;
import java.util.List;

@DslView(layout = R.layout.merchant_component_setting_business_hour)
class BusinessHourView extends Contract.AbsBusinessHourView {
    private AccountBiz accountHost;
    /**
     * Tracks which picker tab is active; onTabSwitch sets it, and it decides which position list
     * the picker reads and writes. It starts false, so the end list is used until a switch. As a
     * view field, it carries over from one popup to the next.
     */
    private boolean beginSelected;
    @BindView
    LoadingView mBusinessHourLv;
    @BindView
    SodaRecyclerView mBusinessHourRecyclerView;
    @BindView
    CommonWhiteButton mConnectManager;
    @BindView
    SettingAddTextView mSettingAddTextView;
    @BindView
    SettingLayout mSettingSl;
    @BindView
    TextView mSubTitle;

    BusinessHourView(AccountBiz accountBiz) {
        this.accountHost = accountBiz;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initSettingItems();
    }

    @Override
    public void updateSubTitle(String subTitleStr) {
        // The subtitle and the connect-manager button share one rule: both are hidden for a null
        // or empty string and both are shown otherwise.
        int i = View.VISIBLE;
        this.mSubTitle.setVisibility(TextUtils.isEmpty(subTitleStr) ? View.GONE : View.VISIBLE);
        CommonWhiteButton commonWhiteButton = this.mConnectManager;
        if (TextUtils.isEmpty(subTitleStr)) {
            i = View.GONE;
        }
        commonWhiteButton.setVisibility(i);
        this.mSubTitle.setText(subTitleStr);
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        return this.mBusinessHourRecyclerView;
    }

    @Override
    protected void initItemBinders() {
        registerBinder(new BusinessHourBinder() {
            @Override
            public void onEditBusinessHour(String begin, String end) {
                BusinessHourView.this.showBizTimePicker(begin, end);
            }

            @Override
            public void onDeleteBusinessHour(String begin, String end) {
                BusinessHourView.this.getPresenter().deleteBusinessHour(begin, end);
            }
        });
    }

    @Override
    public void setupSodaRecyclerView(SodaRecyclerView sodaRecyclerView) {
        // Zero durations plus no change animations make list updates show at once, with no
        // animation.
        sodaRecyclerView.getItemAnimator().setAddDuration(0);
        sodaRecyclerView.getItemAnimator().setChangeDuration(0);
        sodaRecyclerView.getItemAnimator().setMoveDuration(0);
        sodaRecyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) sodaRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void initSettingItems() {
        this.mConnectManager.setSelected(true);
        // The business-day item is found by its label key; tapping it asks the presenter to open
        // the business-day setting.
        this.mSettingSl.setItemClickListener("营业天数", view -> getPresenter().goBusinessDay());
    }

    @Override
    public void updateSettingItemContent(String key, String content) {
        this.mSettingSl.setItemContent(key, content);
    }

    @Override
    public void updateAddTimeEnable(boolean isEnable) {
        this.mSettingAddTextView.setEnable(isEnable);
    }

    @OnClick
    void addBusinessHour() {
        // Null begin and end mark an add, so both tabs open at position [0, 0], i.e. 00:00.
        showBizTimePicker(null, null);
    }

    @OnClick
    void connectManager() {
        getPresenter().connectManager();
    }

    private void showBizTimePicker(final String originBegin, final String originEnd) {
        // Editing needs both original strings to be non-empty; any other input, including only one
        // of them given, is treated as an add.
        boolean isEdit = !TextUtils.isEmpty(originBegin) && !TextUtils.isEmpty(originEnd);
        boolean isAdd = !isEdit;
        final List<Integer> beginPosition = new ArrayList<>();
        final List<Integer> endPosition = new ArrayList<>();
        int hour;
        String[] split;
        if (isAdd) {
            beginPosition.add(Integer.valueOf(0));
            beginPosition.add(Integer.valueOf(0));
            endPosition.add(Integer.valueOf(0));
            endPosition.add(Integer.valueOf(0));
        } else {
            // Original times are parsed as HH:mm. The hour becomes the first wheel index and the
            // minute divided by 10 the second, so "09:35" gives [9, 3] and a minute off the
            // ten-minute step is rounded down. A string with no colon or with non-digits throws.
            split = originBegin.split(":");
            hour = Integer.parseInt(split[0]);
            beginPosition.add(Integer.valueOf((hour / 1) + 0));
            beginPosition.add(Integer.valueOf(Integer.parseInt(split[1]) / 10));
            String[] endSplit = originEnd.split(":");
            hour = Integer.parseInt(endSplit[0]);
            endPosition.add(Integer.valueOf((hour / 1) + 0));
            endPosition.add(Integer.valueOf(Integer.parseInt(endSplit[1]) / 10));
        }
        // beginPosition and endPosition start from the values above, onItemSelected changes them
        // in place, and getBegin and getEnd format them back to HH:mm for confirm and the button
        // text.
        this.accountHost.showPopup(PopupFactory.createPickerPopup(this.accountHost.getActivity(), new PickerListener() {
            @Override
            public String getLeftTabText() {
                return getLogicView().getString(R.string.merchant_setting_business_hour_start);
            }

            @Override
            public String getRightTabText() {
                return getLogicView().getString(R.string.merchant_setting_business_hour_end);
            }

            @Override
            public int getPickerContainerLeftPadding() {
                // 80 dp of padding on each side, converted to pixels for the current screen
                // density.
                return DisplayUtils.dp2px(getContext(), 80.0f);
            }

            @Override
            public int getPickerContainerRightPadding() {
                return DisplayUtils.dp2px(getContext(), 80.0f);
            }

            @Override
            public void onConfirm() {
                String begin = getBegin();
                String end = getEnd();
                // Result 1 shows a toast that at most three ranges may be set, and result 2 shows
                // one that start may not equal end. Both return with the popup still open. Any
                // other result dismisses the popup before the add or edit is sent.
                switch (BusinessHourView.this.getPresenter().checkBizTime(begin, end, originBegin, originEnd)) {
                    case 1:
                        ToastUtils.showToast(getContext(), "营业时间最多设置三段");
                        return;
                    case 2:
                        ToastUtils.showToast(getContext(), "营业开始时间不可以等于结束时间");
                        return;
                    default:
                        BusinessHourView.this.accountHost.dismissPopup();
                        if (isAdd) {
                            BusinessHourView.this.getPresenter().addBusinessHour(begin, end);
                            return;
                        } else {
                            BusinessHourView.this.getPresenter().editBusinessHour(begin, end, originBegin, originEnd);
                            return;
                        }
                }
            }

            @Override
            public void onCancel() {
                BusinessHourView.this.accountHost.dismissPopup();
            }

            @Override
            public void onTabSwitch(boolean isBegin) {
                BusinessHourView.this.beginSelected = isBegin;
            }

            @Override
            public List<List<String>> getPickerData() {
                return BusinessHourView.this.getPresenter().getBusinessHourPickerData();
            }

            @Override
            public List<Integer> getPickerDataPosition() {
                // The active tab decides which list the picker shows. These are the same lists
                // that onItemSelected writes.
                return BusinessHourView.this.beginSelected ? beginPosition : endPosition;
            }

            @Override
            public void onItemSelected(int pickerIndex, int position) {
                if (BusinessHourView.this.beginSelected) {
                    // pickerIndex 0 is the hour wheel and 1 the minute wheel, matching the indexes
                    // read by getChooseHour and getChooseMinute.
                    beginPosition.set(pickerIndex, Integer.valueOf(position));
                } else {
                    endPosition.set(pickerIndex, Integer.valueOf(position));
                }
            }

            @Override
            public String getConfirmButtonText() {
                String begin = getBegin();
                String end = getEnd();
                String nextDay = "";
                // String comparison orders times correctly because both are zero-padded HH:mm. An
                // end at or before begin gets the next-day prefix 次日, so 22:00 to 02:00 reads
                // 22:00-次日02:00, and 08:00 to 08:00 is also marked.
                if (end.compareTo(begin) <= 0) {
                    nextDay = "次日";
                }
                return isAdd ? "确认添加营业时间" + begin + "-" + nextDay + end : "确认修改为" + begin + "-" + nextDay + end;
            }

            private String getChooseHour(List<Integer> positions) {
                // The wheel position is used as the hour, with index 0 meaning 00, and padded to
                // two digits; position 7 gives "07".
                int index = positions.get(0).intValue() + 0;
                int hour = index * 1;
                return hour < 10 ? String.valueOf("0" + hour) : String.valueOf(hour);
            }

            private String getChooseMinute(List<Integer> positions) {
                // The minute is the position times ten, so position 4 gives "40". Only position 0
                // needs padding, giving "00".
                int minute = positions.get(1).intValue() * 10;
                return minute < 10 ? String.valueOf("0" + minute) : String.valueOf(minute);
            }

            private String getBegin() {
                return getChooseHour(beginPosition) + ":" + getChooseMinute(beginPosition);
            }

            private String getEnd() {
                return getChooseHour(endPosition) + ":" + getChooseMinute(endPosition);
            }
        }));
    }

    @Override
    public void showLoading() {
        this.mBusinessHourLv.show();
    }

    @Override
    public void hideLoading() {
        this.mBusinessHourLv.hide();
    }

    @Override
    public void showLoadingMessage(String message) {
        this.mBusinessHourLv.setMessage(message);
    }
}
