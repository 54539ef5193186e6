/*
 * Renders a sell time as a summary row plus optional day and hour lines, and opens the sell-time
 * editing page when the row is tapped. showSellTime picks between two states. The unlimited state
 * hides both lines. The custom state fills in the formatted weekdays and the hour ranges.
 */
package com.didi.soda.merchant.business.dishes.details.main.time;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.util.TimeFormatUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.SellTimeEntity;
import com.didi.soda.merchant.business.dishes.details.time.main.DishesSellTimePage;
import com.didi.soda.merchant.common.util.TimeUtil;

class DishesDetailsTimeView extends MvpView<DishesDetailsTimePresenter> {

    @BindView(R.id.merchant_rl_day)
    RelativeLayout mRLDay;

    @BindView(R.id.merchant_tv_edit_time)
    TextView mTVTime;

    @BindView(R.id.tv_day_content)
    TextView mTVDay;

    @BindView(R.id.tv_hour_content)
    TextView mTVHour;

    @BindView(R.id.merchant_rl_hour)
    RelativeLayout mRLHour;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot true, inflate returns the container itself, so ButterKnife looks up
        // the fields from the container.
        View view = inflater.inflate(R.layout.merchant_component_dishes_time, container, true);
        ButterKnife.bind(this, view);
        return view;
    }

    void showSellTime(SellTimeEntity time) {
        if (time == null) {
            showUnlimited();
        } else {
            String day = TimeUtil.formatWeekDays(time.sellDays);
            // Two cases count as unlimited: a null time, and a time whose days format to the
            // every-day label with no hour ranges.
            if (day.equals("每天") && (time.sellHours == null || time.sellHours.isEmpty())) {
                showUnlimited();
            } else {
                mTVTime.setText(R.string.merchant_dishes_detail_sell_time_custom);
                // 星期
                if (TextUtils.isEmpty(day)) {
                    // An empty day string hides the day line while the summary still reads custom.
                    ViewUtils.setGone(mRLDay);
                } else {
                    mTVDay.setText(day);
                    ViewUtils.setVisible(mRLDay);
                }
                // 时间
                if (time.sellHours == null || time.sellHours.isEmpty()) {
                    // A custom time that has days but no hour ranges shows the whole-day text.
                    mTVHour.setText(R.string.merchant_dishes_detail_sell_hour_whole_day);
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (SellTimeEntity.SellHourEntity hour : time.sellHours) {
                        // When end parses to a value no later than begin, the next-day marker goes
                        // before end, so a range that crosses midnight or has equal ends reads
                        // begin-次日end. Ranges are joined with 、.
                        long begin = TimeFormatUtils.parseTime(hour.begin);
                        long end = TimeFormatUtils.parseTime(hour.end);
                        builder.append(hour.begin).append("-").append(end <= begin ? "次日" : "").append(hour.end).append("、");
                    }
                    // Drops the trailing 、. The list is non-empty here, so at least one separator
                    // exists.
                    builder.setLength(builder.length() - 1);
                    mTVHour.setText(builder);
                }
                // The hour line is shown in every custom case, even when the day line is hidden.
                ViewUtils.setVisible(mRLHour);
            }
        }
    }

    private void showUnlimited() {
        mTVTime.setText(R.string.merchant_dishes_detail_sell_time_unlimited);
        ViewUtils.setGone(mRLDay);
        ViewUtils.setGone(mRLHour);
    }

    @OnClick(R.id.merchant_rl_time)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.merchant_rl_time:
                // Passes the presenter's current value, which may be null.
                DishesSellTimePage.launch(getScopeContext(), getPresenter().getSellTime());
                break;
        }
    }
}
