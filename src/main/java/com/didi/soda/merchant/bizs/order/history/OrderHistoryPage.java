/*
 * Shows the order history for one chosen day, with a title bar that opens a date picker. When the
 * page is created, a list of dates is built from the app config, counting back one day at a time
 * from the latest configured day, and the first entry becomes the selection. Confirming another
 * date in the popup replaces the selection, and updateTitle then rewrites the title and passes
 * that date, in seconds, to the history component. Whether a date is "today" is judged by calendar
 * day against server time.
 */
package com.didi.soda.merchant.bizs.order.history;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.skeleton.title.TitleAttr;
import com.didi.app.nova.support.util.DateUtils;
import com.didi.nova.assembly.popup.builder.option.DateOption;
import com.didi.nova.assembly.popup.builder.option.OptionPopup;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.account.BasePopupPage;
import com.didi.soda.merchant.component.order.history.OrderHistoryComponent;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.model.AppConfig;
import com.didi.soda.merchant.net.TimeUtil;
import com.didi.soda.merchant.repos.AppConfigRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

import java.util.ArrayList;
import java.util.Calendar;

@Route
public class OrderHistoryPage extends BasePopupPage {

    /**
     * Page root; the history component and the popup overlay frame are both attached to it.
     */
    private FrameLayout rootLayout;

    private OrderHistoryComponent historyComponent;

    private FrameLayout contentLayout;

    /**
     * Currently shown date. It stays null until initContent finds at least one configured day, and
     * while it is null a title click does nothing.
     */
    private DateOption<DataModel> selectedDate;

    private Drawable unfoldIcon;

    /**
     * Dates offered by the picker, newest first; index 0 is the configured latest day.
     */
    private ArrayList<DateOption<DataModel>> dateItems;

    {
        // Registers this instance with the router under its route path each time a page object is
        // built.
        Router.register("main/orderHistory", this);
    }

    private View.OnClickListener titleClickListener = new View.OnClickListener() {

        // Created on the first click and reused afterwards, so its options are those of the date
        // list present at that moment.
        private OptionPopup<DataModel> dialog;

        @Override
        public void onClick(View v) {
            final Context context = getApplicationContext();
            // Nothing can be picked before initContent has built the date list.
            if (selectedDate == null || dateItems == null) {
                return;
            }

            if (dialog == null) {
                dialog = PopupFactory.createOptionPopup(selectedDate)
                        .title(context.getResources().getString(R.string.merchant_order_history_choose_date))
                        .options(dateItems)
                        .onConfirm((popup, data) -> {

                                OptionPopup<DataModel> optionPopup = (OptionPopup<DataModel>) popup;

                                //noinspection unchecked
                                DateOption<DataModel> selected = optionPopup.getSelectedOption();
                                if (selected == null || selectedDate == null) {
                                    return;
                                }
                                // Only a different date refreshes the title and the history data;
                                // confirming the current date again just closes the popup.
                                if (!selected.equals(selectedDate)) {
                                    selectedDate = selected;
                                    updateTitle();
                                }
                                optionPopup.dismiss();
                        });
            }
            getScopeContext().getNavigator().showDialog(dialog, "ShowHistoryPopup");
        }
    };

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        rootLayout = new FrameLayout(container.getContext());
        rootLayout.setBackgroundColor(getResources().getColor(R.color.merchant_color_page_F2F2F2));
        return rootLayout;
    }

    @Override
    protected void setupComponents() {
        super.setupComponents();

        // updateTitle calls into this component, so it must exist before any date is selected.
        historyComponent = new OrderHistoryComponent(rootLayout);
        addComponent(historyComponent);
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        initContent();
    }

    private void initContent() {
        // An empty frame layered over the root; getPopupContainer hands it out as the host for
        // popups.
        contentLayout = new FrameLayout(rootLayout.getContext());
        rootLayout.addView(contentLayout);

        unfoldIcon = getResources().getDrawable(R.drawable.common_icon_unfold);

        // The date range comes from the app config repo. An empty list leaves the title untouched
        // and no date selected.
        AppConfig appConfig = RepoManager.getRepo(AppConfigRepo.class).getConfig();
        dateItems = buildDateItems(appConfig);
        if (dateItems == null || dateItems.isEmpty()) {
            return;
        }

        // The newest date is selected by default.
        selectedDate = dateItems.get(0);
        updateTitle();
    }

    @Override
    public ViewGroup getPopupContainer() {
        return contentLayout;
    }

    private void updateTitle() {
        if (selectedDate != null) {
            // When the chosen day is today by server time, a fixed "today" string replaces the
            // formatted label.
            String title = isToday(selectedDate.data.date) ? getString(R.string.merchant_order_history_today)
                    : selectedDate.label;
            getTitleBar().setTitle(new TitleAttr.Builder(title, unfoldIcon)
                    .click(titleClickListener)
                    .build());

            // The date is passed on in seconds, as it is stored in the option.
            historyComponent.setShowTime(selectedDate.data.date);
        }
    }

    /**
     * Builds dayCount options counting back from latestDayTime. For example, with latestDayTime T
     * and dayCount 3, the dates are T, T-86400 and T-172800 seconds. Each is labelled with a
     * year-month-day pattern and, if it falls on today, wrapped in the today format string. A
     * dayCount of 0 yields an empty list.
     */
    private ArrayList<DateOption<DataModel>> buildDateItems(AppConfig appConfig) {

        AppConfig.HistoryOrderConfig historyOrderConfig = appConfig.getHistoryOrderConfig();
        long latestTimeInSecond = historyOrderConfig.latestDayTime;
        int count = historyOrderConfig.dayCount;

        ArrayList<DateOption<DataModel>> dataModels = new ArrayList<>(count);
        for (int i = 0; i < count; ++i) {
            long time = latestTimeInSecond - 86400 * i;
            String formatTime = DateUtils.formatDate(time, "yyyy年MM月dd日");
            if (isToday(time)) {
                formatTime = getString(R.string.merchant_order_history_today_format, formatTime);
            }
            dataModels.add(new DateOption<>(formatTime, new DataModel(i, time)));
        }
        return dataModels;
    }

    /**
     * 判断给定时间（秒）与服务端当前时间是否在同一天
     */
    private boolean isToday(long time) {

        // Both instants are read in the device's default time zone, so "same day" means the same
        // local calendar date.
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(time * 1000L);

        Calendar now = Calendar.getInstance();
        // Server time is taken in seconds, like the argument, and converted to milliseconds.
        now.setTimeInMillis(TimeUtil.getServerTime() * 1000L);

        return now.get(Calendar.YEAR) == selected.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == selected.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) == selected.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Pairs a date's position in the list with its time in seconds.
     */
    private class DataModel {

        public int index;
        public long date;

        public DataModel(int index, long date) {
            this.index = index;
            this.date = date;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DataModel dataModel = (DataModel) o;

            // Equality depends on the date alone and ignores the index. hashCode hashes the same
            // long, so the two stay consistent.
            return date == dataModel.date;
        }

        @Override
        public int hashCode() {
            return (int) (date ^ (date >>> 32));
        }
    }
}
