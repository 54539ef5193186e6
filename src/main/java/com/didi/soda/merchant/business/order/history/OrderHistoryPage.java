/*
 * Shows the merchant's history orders for one chosen day, with the date picker in the title bar.
 * On create it reads the history config, builds one option per day counting back from the latest
 * day, selects the first, and pushes its date to the history component. Tapping the title opens a
 * lazily built selection popup whose confirm updates the selection and repeats that refresh. The
 * search icon on the right opens the order search route, and all dates are second-based
 * timestamps.
 */
package com.didi.soda.merchant.business.order.history;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.app.nova.skeleton.title.IconAttr;
import com.didi.app.nova.skeleton.title.TitleAttr;
import com.didi.app.nova.support.util.TimeFormatUtils;
import com.didi.nova.assembly.popup.builder.list.Item;
import com.didi.nova.assembly.popup.builder.list.ListPopupBuilder;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.history.component.OrderHistoryComponent;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.model.AppConfig;
import com.didi.soda.merchant.common.net.ServerClock;
import com.didi.soda.merchant.common.repo.AppConfigRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

import java.util.ArrayList;
import java.util.Calendar;

@Route
public class OrderHistoryPage extends ScopeController{

    private FrameLayout container;
    /**
     * Receives the selected day via changeShowTime; created in setupComponents and must exist
     * before any title refresh runs.
     */
    private OrderHistoryComponent historyComponent;

    private Drawable arrowIcon;
    private ArrayList<Item<DataModel>> dateOptions;

    /**
     * Stays null when there are no options, which leaves the title unset and makes title taps do
     * nothing.
     */
    private Item<DataModel> selectedOption;

    public OrderHistoryPage() {
        Router.register("orderHistory", this);
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container) {
        this.container = new FrameLayout(container.getContext());
        this.container.setBackgroundColor(getResources().getColor(R.color.merchant_color_page_F2F2F2));
        return this.container;
    }

    @Override
    public void setupComponents(View rootView) {
        historyComponent = new OrderHistoryComponent(container);
        addComponent(historyComponent);
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        loadDateOptions();

        IconAttr iconAttr = new IconAttr.Builder(R.drawable.merchant_ic_search)
                .click(OrderHistoryPage::openSearch)
                .build();
        getTitleBar().setRight(iconAttr);
    }

    /**
     * Static so it can serve as the search icon's click handler through a method reference; the
     * clicked view is ignored.
     */
    static final void openSearch(View v) {
        Router.request().path("/orderSearch").open();
    }

    /**
     * A zero day count yields an empty list, so nothing is selected and the title is never set.
     */
    private void loadDateOptions() {
        arrowIcon = getResources().getDrawable(R.drawable.common_icon_unfold);
        AppConfigRepo repo = RepoAccess.getRepo(AppConfigRepo.class);
        AppConfig config = repo.getConfig();
        dateOptions = buildDateOptions(config);
        if (dateOptions != null && !dateOptions.isEmpty()) {
            selectedOption = dateOptions.get(0);
            refreshTitle();
        }
    }

    private void refreshTitle() {
        if (selectedOption != null) {
            // When the selected option is today, the title shows the plain today string rather
            // than the option's formatted name.
            String text = isToday(selectedOption.value.date) ?
                    getString(R.string.merchant_order_history_today) :
                    selectedOption.name;
            TitleAttr attr = new TitleAttr.Builder(text, arrowIcon)
                    .click(titleClickListener)
                    .build();
            getTitleBar().setTitle(attr);
            // Every title refresh also reloads the component for the selected date, which is why
            // the confirm handler refreshes only on a real change.
            historyComponent.changeShowTime(selectedOption.value.date);
        }
    }

    private ArrayList<Item<DataModel>> buildDateOptions(AppConfig config) {
        AppConfig.HistoryOrderConfig orderConfig = config.getHistoryConfig();
        long latestDayTime = orderConfig.latestDayTime;
        int dayCount = orderConfig.dayCount;

        // A negative dayCount makes this constructor throw IllegalArgumentException.
        ArrayList<Item<DataModel>> options = new ArrayList<>(dayCount);
        for (int i = 0; i < dayCount; i++) {
            // times are in seconds, one day back per option
            long dayTime = latestDayTime - 86400 * i;
            String dateText = TimeFormatUtils.format(dayTime, "yyyy年MM月dd日");
            if (isToday(dayTime)) {
                // In the popup list, today's entry wraps its formatted date in the today format
                // string.
                dateText = getString(R.string.merchant_order_history_today_format, dateText);
            }
            options.add(new Item<>(dateText, new DataModel(i, dayTime)));
        }
        return options;
    }

    private boolean isToday(long dayTime) {
        Calendar calDay = Calendar.getInstance();
        // Seconds are scaled to milliseconds; both instants are compared by year, month and day in
        // the device's default time zone, against server time rather than the device clock.
        calDay.setTimeInMillis(dayTime * 1000L);
        Calendar calNow = Calendar.getInstance();
        calNow.setTimeInMillis(ServerClock.getServerTime() * 1000L);
        return calNow.get(Calendar.YEAR) == calDay.get(Calendar.YEAR) && calNow.get(Calendar.MONTH) == calDay.get(Calendar.MONTH)
                && calNow.get(Calendar.DAY_OF_MONTH) == calDay.get(Calendar.DAY_OF_MONTH);
    }

    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        // Built on the first tap and reused afterwards, so its title, items and confirm handler
        // are set only once.
        private ListPopupBuilder<DataModel> dialog;

        @Override
        public void onClick(View v) {
            Context context = getApplicationContext();
            if (selectedOption == null || dateOptions == null) {
                return;
            }

            if (dialog == null) {
                dialog = PopupDialogs.createSelectionPopup(selectedOption)
                        .title(context.getResources().getString(R.string.merchant_order_history_choose_date))
                        .setItems(dateOptions)
                        .onConfirm((builder, bundle) -> {
                            Item<DataModel> newSelectedItem = builder.getSelectedItem();
                            if (newSelectedItem != null && selectedOption != null) {
                                // When the picked item equals the current one, no refresh happens;
                                // the popup is dismissed only when both items are non-null.
                                if (!newSelectedItem.equals(selectedOption)) {
                                    selectedOption = newSelectedItem;
                                    refreshTitle();
                                }
                                builder.dismiss();
                            }
                        });
            }
            getScopeContext().getNavigator().showDialog(dialog, "ShowHistoryPopup");
        }
    };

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

            // Equality uses only the date, so two models with different indexes but the same date
            // are equal; hashCode folds the same long into an int to stay consistent with it.
            return date == dataModel.date;
        }

        @Override
        public int hashCode() {
            return (int) (date ^ (date >>> 32));
        }
    }
}
