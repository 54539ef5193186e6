/*
 * Builds the home dashboard: a dimming mask over the screen and a bottom sheet holding a title,
 * call and menu buttons, three stat tiles, a notification view and a slide switch. inflateView
 * adds the mask first and the sheet second to the same container, and wires each click, slide and
 * sheet event to the presenter. The presenter drives the view back through bindStats,
 * showNotifications and the three status methods, each of which ends by asking the sheet to
 * refresh its progress. The mask's alpha and clickability follow the sheet's progress through
 * updateMaskAlpha.
 */
package com.didi.soda.merchant.business.home.main.dashboard;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.home.common.model.DashboardEntity;
import com.didi.soda.merchant.business.home.common.widget.DashboardInfoView;
import com.didi.soda.merchant.business.home.common.widget.MerchantAchievementView;
import com.didi.soda.merchant.common.support.MerchantEventTracker;
import com.didi.soda.merchant.common.widget.PhoneCallDialogFactory;
import com.didi.soda.merchant.common.widget.bottomsheet.MerchantBottomSheetLayout;
import com.didi.soda.merchant.common.widget.slidebutton.MerchantSlideButton;

import java.util.List;

public class HomeDashboardView extends MvpView<HomeDashboardPresenter> {

    private LinearLayout buttonGroup;
    private TextView titleView;
    private View maskView;

    private ImageView callButton;
    private ImageView foodManageButton;
    private MerchantBottomSheetLayout bottomSheetLayout;

    private MerchantAchievementView achievementOne;
    private MerchantAchievementView achievementTwo;
    private MerchantAchievementView achievementThree;
    private DashboardInfoView infoView;
    private MerchantSlideButton slideButton;

    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // The mask goes into the container before the sheet, so the sheet, added later to the same
        // container, is drawn above it. The mask starts at half alpha until the first progress
        // update.
        maskView = createMaskView(getContext());
        container.addView(maskView);

        // The sheet is inflated without attaching it, so it can be added further down with
        // bottom-gravity layout params instead of the layout's own root params.
        View view = inflater.inflate(R.layout.merchant_component_dash_board, container, false);

        titleView = (TextView) view.findViewById(R.id.tv_title);

        //呼叫BD && 菜单管理
        buttonGroup = (LinearLayout) view.findViewById(R.id.button_group);
        callButton = (ImageView) view.findViewById(R.id.call_bd);
        callButton.setOnClickListener(this::showCallDialog);
        foodManageButton = (ImageView) view.findViewById(R.id.food_manage);
        foodManageButton.setOnClickListener(this::onFoodManageClick);

        //底部抽屉
        bottomSheetLayout = (MerchantBottomSheetLayout) view.findViewById(R.id.dashboard);
        // Every progress change of the sheet rescales the mask through updateMaskAlpha.
        bottomSheetLayout.setOnProgressListener(this::updateMaskAlpha);
        bottomSheetLayout.setBottomSheetListener(new MerchantBottomSheetLayout.BottomSheetListener() {
            @Override
            public void onExpandStart() {
                // Each time the sheet starts expanding, the presenter reloads the dashboard data.
                getPresenter().refreshDashboard();
            }
        });

        //底部指标 && 提示item
        achievementOne = (MerchantAchievementView) view.findViewById(R.id.merchant_order_dashboard_achievement_one);
        achievementTwo = (MerchantAchievementView) view.findViewById(R.id.merchant_order_dashboard_achievement_two);
        achievementThree = (MerchantAchievementView) view.findViewById(R.id.merchant_order_dashboard_achievement_three);
        infoView = (DashboardInfoView) view.findViewById(R.id.merchant_order_dashboard_info_view);

        //营业开关
        slideButton = (MerchantSlideButton) view.findViewById(R.id.slide_button);
        // A finished slide goes straight to the presenter's onSlideConfirm, and the view changes
        // nothing on its own here.
        slideButton.setListener(this::onSlideComplete);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Bottom gravity with wrap-content height pins the sheet to the container's bottom edge,
        // while the mask fills the whole container.
        layoutParams.gravity = Gravity.BOTTOM;
        container.addView(view, layoutParams);
        return view;
    }

    void showCallDialog(View view) {
        // The click is tracked first, then a phone-call dialog for the presenter's BD number is
        // shown under the tag HomeDashboard.
        trackCallBdClick();
        getScopeContext().getNavigator().showDialog(
                PhoneCallDialogFactory.create(getPresenter().getBdPhone(), getContext()),
                "HomeDashboard"
        );
    }

    static void trackCallBdClick() {
        MerchantEventTracker.create("soda_b_x_panel_callbd_ck").track();
    }

    void onFoodManageClick(View view) {
        getPresenter().navigateToSoldOut();
    }

    /**
     * 显示黑色蒙层
     */
    void updateMaskAlpha(float progress) {
        // Progress from 0 to 1 maps linearly to alpha from 0 to 0.5; for example, progress 0.4
        // gives alpha 0.2.
        maskView.setAlpha(0.5f * progress);
        // Only an exact progress of 1 makes the mask tappable, because setOnClickListener also
        // marks it clickable and a tap then toggles the sheet. At any other value, even 0.999, the
        // mask is made non-clickable so it stops taking taps, though the listener stays attached.
        if (progress == 1F) {
            maskView.setOnClickListener(this::onMaskClick);
        } else {
            maskView.setClickable(false);
        }
    }

    void onMaskClick(View view) {
        bottomSheetLayout.animateToggle();
    }

    void onSlideComplete() {
        getPresenter().onSlideConfirm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sheet's progress is refreshed each time the view resumes.
        bottomSheetLayout.refreshProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    /**
     * This uses the same toggle as a mask tap; callers can check isSheetShown first to know the
     * sheet's current state.
     */
    void collapseSheet() {
        bottomSheetLayout.animateToggle();
    }

    public boolean isSheetShown() {
        return bottomSheetLayout.isExpanded();
    }

    void bindStats(List<DashboardEntity.StatItem> stats) {
        // A null list or fewer than three stats leaves all three tiles untouched; entries after
        // the third are not bound but still count toward the text size.
        if (stats == null || stats.size() < 3) {
            return;
        }
        // All three tiles share one text size chosen from the longest value. For example, the
        // values "12", "1234.5" and "88" give a maximum length of 6 and a size of 28.
        int maxLength = maxValueLength(stats);
        float size = getStatTextSize(maxLength);
        achievementOne.bindStat(stats.get(0), size);
        achievementTwo.bindStat(stats.get(1), size);
        achievementThree.bindStat(stats.get(2), size);
        bottomSheetLayout.refreshProgress();
    }

    //计算出其中最大的字符数量
    private int maxValueLength(List<DashboardEntity.StatItem> stats) {
        int max = 0;
        for (DashboardEntity.StatItem item : stats) {
            max = max > item.value.length() ? max : item.value.length();
        }
        return max;
    }

    /**
     * The longest length maps to a text size: up to 3 characters gives 40, and each extra
     * character takes off 4 (4 gives 36, 5 gives 32, 6 gives 28, 7 gives 24). Lengths are never
     * negative, so the default case only covers 8 or more characters, which give 20.
     */
    private int getStatTextSize(int maxLength) {
        int size;
        switch (maxLength) {
            case 0:
            case 1:
            case 2:
            case 3:
                size = 40;
                break;
            case 4:
                size = 36;
                break;
            case 5:
                size = 32;
                break;
            case 6:
                size = 28;
                break;
            case 7:
                size = 24;
                break;
            default:
                size = 20;
                break;
        }
        return size;
    }

    public void showNotifications(List<DashboardEntity.NotificationItem> notifications) {
        // The list is passed straight to DashboardInfoView, and the sheet's progress is refreshed
        // afterwards.
        infoView.bindNotifications(notifications);
        bottomSheetLayout.refreshProgress();
    }

    void showOpenStatus() {
        // In the open state the slider is reset and shows its stop state, the title is dark and
        // the call and menu buttons are shown.
        titleView.setText("店铺营业中");
        slideButton.resetSlider();
        ViewUtils.setTextColorRes(titleView, R.color.merchant_333333);
        ViewUtils.show(buttonGroup);
        slideButton.showStopState();
        bottomSheetLayout.refreshProgress();
    }

    void showClosedStatus() {
        // In the closed state the title is grey, the buttons are hidden and the slider is put in a
        // disabled start state.
        titleView.setText("店铺已封禁");
        slideButton.resetSlider();
        ViewUtils.setTextColorRes(titleView, R.color.merchant_999999);
        ViewUtils.hide(buttonGroup);
        slideButton.showDisabledStartState();
        bottomSheetLayout.refreshProgress();
    }

    void showRestStatus() {
        // Unlike the other two states, this one does not reset the slider; it re-enables it before
        // showing the start state, with a grey title and the buttons hidden.
        titleView.setText("店铺休息中");
        ViewUtils.setTextColorRes(titleView, R.color.merchant_999999);
        slideButton.setEnabled(true);
        ViewUtils.hide(buttonGroup);

        slideButton.showStartState();
        bottomSheetLayout.refreshProgress();
    }


    /**
     * 恢复滑动按钮状态
     */
    void resetSlider() {
        slideButton.resetSlider();
    }

    private static View createMaskView(Context context) {
        // A full-size mask is tinted with merchant_333740, and its alpha is then driven by
        // updateMaskAlpha.
        View mask = new View(context);
        mask.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );
        ViewUtils.setBackgroundColorRes(mask, R.color.merchant_333740);
        mask.setAlpha(0.5F);
        return mask;
    }
}
