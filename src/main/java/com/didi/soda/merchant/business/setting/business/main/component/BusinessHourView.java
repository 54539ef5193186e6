/*
 * Drives the business-hour settings page. BusinessHourBinder rows list the hour segments, while
 * presenter calls set the sub-title with its contact-manager button, the business-day text, the
 * add-button state and the loading view, and clicks on the rows and buttons go to the presenter.
 * Adding or editing a segment opens a picker through the PopupHost, and its selection lives in two
 * lists of [hour index, minute index], one per begin/end tab. On confirm those positions become
 * "HH:mm" strings, checkBizTime vets them, and only then does addBusinessHour or editBusinessHour
 * run.
 */
package com.didi.soda.merchant.business.setting.business.main.component;

import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.common.widget.SettingAddTextView;
import com.didi.soda.merchant.common.component.popup.PickerPopupFactory;
import com.didi.soda.merchant.common.component.popup.picker.PickerPresenter;
import com.didi.soda.merchant.common.page.popup.PopupHost;
import com.didi.soda.merchant.common.widget.CommonWhiteButton;
import com.didi.soda.merchant.common.widget.loading.LoadingView;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonView;

import java.util.ArrayList;
import java.util.List;

@SkeletonView(layout = R.layout.merchant_component_setting_business_hour)
class BusinessHourView extends Contract.AbsBusinessHourView {

    @BindView(R.id.srv_business_hour)
    SodaRecyclerView mBusinessHourRecyclerView;

    @BindView(R.id.btn_connect_manager)
    CommonWhiteButton mConnectManager;

    @BindView(R.id.lv_business_hour)
    LoadingView mBusinessHourLv;

    @BindView(R.id.tv_page_sub_title)
    TextView mSubTitle;

    @BindView(R.id.rl_on_off_way)
    RelativeLayout mRLOnOffWay;

    @BindView(R.id.v_div)
    View mDivider;

    @BindView(R.id.rl_business_day)
    RelativeLayout mRLBusinessDay;

    @BindView(R.id.tv_business_day_content)
    TextView mTVBusinessDayContent;

    @BindView(R.id.tv_add_business_hour)
    SettingAddTextView mSettingAddTextView;

    /**
     * Tab flag shared by the picker callbacks: onTabSwitch sets it, and getPickerDataPosition and
     * onItemSelected read it to choose between the begin and end position lists.
     */
    private boolean beginTab;

    /**
     * Host passed in by BusinessHourComponent; its showPopup, dismissPopup and getPopupContainer
     * control the picker's lifetime.
     */
    private PopupHost popup;

    BusinessHourView(PopupHost popup) {
        this.popup = popup;
    }

    @Override
    public void onCreate() {
        // Binding comes first so every @BindView field, including the recycler view that
        // generateSodaRecyclerView returns, is set before the base onCreate and initListeners run.
        ButterKnife.bind(this, getView());
        super.onCreate();
        initListeners();
    }

    @Override
    public void updateSubTitle(String subTitle) {
        // Sub-title and contact-manager button appear together: a null or empty sub-title hides
        // both, and any text shows both.
        mSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        mConnectManager.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        mSubTitle.setText(subTitle);
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        return mBusinessHourRecyclerView;
    }

    @Override
    protected void initItemBinders() {
        // The anonymous binder turns a row's edit click into a picker prefilled with that segment,
        // and a delete click straight into a presenter call with no confirmation step.
        registerBinder(new BusinessHourBinder() {
            @Override
            public void onEditBusinessHour(String begin, String end) {
                showBusinessHourPicker(begin, end);
            }

            @Override
            public void onDeleteBusinessHour(String begin, String end) {
                BusinessHourView.this.getPresenter().deleteBusinessHour(begin, end);
            }
        });
    }

    @Override
    public void setupSodaRecyclerView(SodaRecyclerView sodaRecyclerView) {
        // All four animation durations are zero and change animations are off, so list updates
        // redraw rows in place; the cast below requires the item animator to be a
        // SimpleItemAnimator, or ClassCastException is thrown.
        sodaRecyclerView.getItemAnimator().setAddDuration(0);
        sodaRecyclerView.getItemAnimator().setChangeDuration(0);
        sodaRecyclerView.getItemAnimator().setMoveDuration(0);
        sodaRecyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) sodaRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void initListeners() {
        mConnectManager.setSelected(true);
        mRLOnOffWay.setOnClickListener(view -> onOnOffWayClick(view));
        mRLBusinessDay.setOnClickListener(view -> onBusinessDayClick(view));
    }

    final void onOnOffWayClick(View view) {
        getPresenter().goOnOffWay();
    }

    final void onBusinessDayClick(View view) {
        getPresenter().goBusinessDay();
    }

    @Override
    public void updateAddTimeEnable(boolean isEnable) {
        mSettingAddTextView.setEnable(isEnable);
    }

    @Override
    public void updateBusinessDay(String content) {
        mTVBusinessDayContent.setText(content);
    }

    @Override
    public void updateOnOffVisibility(boolean isShow) {
        // With the on/off row and divider shown, the business-day row's top margin is zero; when
        // they are gone it gets a 30dp top margin instead. The cast requires the row's parent to
        // be a LinearLayout.
        if (isShow) {
            mRLOnOffWay.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRLBusinessDay
                    .getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mRLBusinessDay.setLayoutParams(layoutParams);
        } else {
            mRLOnOffWay.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRLBusinessDay
                    .getLayoutParams();
            layoutParams.setMargins(0, DisplayUtils.dip2px(getContext(), 30f), 0, 0);
            mRLBusinessDay.setLayoutParams(layoutParams);
        }
    }

    @OnClick
    void addBusinessHour() {
        showBusinessHourPicker(null, null);
    }

    @OnClick
    void connectManager() {
        getPresenter().connectManager();
    }

    private void showBusinessHourPicker(String originBegin, String originEnd) {
        // Add mode is chosen when either origin is empty; both lists then start at [0, 0], which
        // getBegin and getEnd read as 00:00.
        boolean isAdd = TextUtils.isEmpty(originBegin) || TextUtils.isEmpty(originEnd);
        List<Integer> beginPosition = new ArrayList<>();
        List<Integer> endPosition = new ArrayList<>();
        if (isAdd) {
            beginPosition.add(0);
            beginPosition.add(0);
            endPosition.add(0);
            endPosition.add(0);
        } else {
            final int TIME_INTERVAL = 1;
            final int hourOffset = 0;
            // Edit mode turns "HH:mm" into [hour index, minute index]: "09:35" gives [9, 3]
            // because minutes are divided by 10, so the picker starts at 09:30. A string without a
            // colon or with non-digits throws before the popup opens.
            String[] beginSegmentArr = originBegin.split(":");
            beginPosition.add((Integer.parseInt(beginSegmentArr[0]) + hourOffset) / TIME_INTERVAL);
            beginPosition.add(Integer.parseInt(beginSegmentArr[1]) / 10);
            String[] endSegmentArr = originEnd.split(":");
            endPosition.add((Integer.parseInt(endSegmentArr[0]) + hourOffset) / TIME_INTERVAL);
            endPosition.add(Integer.parseInt(endSegmentArr[1]) / 10);
        }
        // The PickerPresenter closes over isAdd, the origins and both position lists, and it reads
        // the user's selection from those lists.
        popup.showPopup(PickerPopupFactory.createPickerPopup(popup.getPopupContainer(), new PickerPresenter() {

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
                return DisplayUtils.dp2px(getContext(), 80f);
            }

            @Override
            public int getPickerContainerRightPadding() {
                return DisplayUtils.dp2px(getContext(), 80f);
            }

            @Override
            public void onConfirm() {
                String begin = getBegin();
                String end = getEnd();
                int warningType = BusinessHourView.this.getPresenter().checkBizTime(begin, end, originBegin, originEnd);
                // 1: too many time segments, 2: begin equals end, anything else: valid
                switch (warningType) {
                    // Only this path dismisses the popup before adding or editing; the warning
                    // cases show a toast and leave the picker open so the selection can be
                    // changed.
                    default:
                        popup.dismissPopup();
                        if (isAdd) {
                            BusinessHourView.this.getPresenter().addBusinessHour(begin, end);
                        } else {
                            BusinessHourView.this.getPresenter().editBusinessHour(originBegin, originEnd, begin, end);
                        }
                        break;
                    case 2: {
                        ToastUtils.showWarning(getContext(), "营业开始时间不可以等于结束时间");
                        break;
                    }
                    case 1: {
                        ToastUtils.showWarning(getContext(), "营业时间最多设置三段");
                        break;
                    }
                }
            }

            @Override
            public void onCancel() {
                popup.dismissPopup();
            }

            @Override
            public void onTabSwitch(boolean isBegin) {
                beginTab = isBegin;
            }

            @Override
            public List<List<String>> getPickerData() {
                return BusinessHourView.this.getPresenter().getBusinessHourPickerData();
            }

            @Override
            public List<Integer> getPickerDataPosition() {
                // Returns the live list for the active tab; onItemSelected writes into that same
                // list, so the confirm text and onConfirm read the latest selection.
                return beginTab ? beginPosition : endPosition;
            }

            @Override
            public void onItemSelected(int localPosition, int position) {
                // localPosition is the column: index 0 holds the hour and index 1 the minute,
                // matching getChooseHour and getChooseMinute.
                if (beginTab) {
                    beginPosition.set(localPosition, position);
                } else {
                    endPosition.set(localPosition, position);
                }
            }

            @Override
            public String getConfirmButtonText() {
                String begin = getBegin();
                String end = getEnd();
                // compareTo on zero-padded "HH:mm" strings follows clock order: begin "22:00" and
                // end "02:00" give a negative result, so the fixed marker string goes before end,
                // as it does when the two are equal.
                int compare = end.compareTo(begin);
                StringBuilder sb = new StringBuilder();
                if (isAdd) {
                    sb.append("确认添加营业时间").append(begin);
                } else {
                    sb.append("确认修改为").append(begin);
                }
                sb.append("-").
                        append(compare <= 0 ? "次日" : "").
                        append(end);
                return sb.toString();
            }

            private String getChooseHour(List<Integer> data) {
                // The hour index is the hour itself, zero-padded: index 9 gives "09" and index 13
                // gives "13".
                int chooseHour = 0 + data.get(0) * 1;
                String hour = chooseHour < 10 ? "0" + chooseHour : String.valueOf(chooseHour);
                return String.valueOf(hour);
            }

            private String getChooseMinute(List<Integer> data) {
                // The minute index counts tens: index 3 gives "30", and index 0 gives 0, padded to
                // "00".
                int chooseMinute = data.get(1) * 10;
                String minute = chooseMinute < 10 ? "0" + chooseMinute :
                        String.valueOf(chooseMinute);
                return minute;
            }

            private String getBegin() {
                return getChooseHour(beginPosition) + ":" + getChooseMinute
                        (beginPosition);
            }

            private String getEnd() {
                return getChooseHour(endPosition) + ":" + getChooseMinute(endPosition);
            }
        }));
    }

    @Override
    public void showProgress() {
        mBusinessHourLv.show();
    }

    @Override
    public void hideProgress() {
        mBusinessHourLv.hide();
    }

    @Override
    public void showProgress(String message) {
        // The message set here stays on the LoadingView, because neither the no-argument overload
        // nor hideProgress resets it.
        mBusinessHourLv.setMessage(message);
        mBusinessHourLv.show();
    }
}
