/*
 * Vertical layout holding exactly three notification rows, which are created and hidden at
 * construction. bindNotifications hides every row, then binds and shows one row per notification
 * for at most the first three entries; any later entries are ignored. Each row is an icon beside a
 * text. Clicking the text opens the notification link through Router when that link is non-empty.
 * Rows are reused across binds, so every bind sets the text and resets the click listener.
 */
package com.didi.soda.merchant.business.home.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.home.common.model.DashboardEntity;
import com.didi.soda.router.Router;

import java.util.ArrayList;
import java.util.List;

public class DashboardInfoView extends LinearLayout {

    /**
     * Rows in display order, so row i shows notification i; initViews fills it once, and it holds
     * three rows after construction.
     */
    private List<DashboardInfoViewItem> items = new ArrayList<>();


    public DashboardInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public DashboardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DashboardInfoView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Hiding every row first means a shorter list leaves no stale rows visible. For example, a
     * bind with three notifications followed by a bind with one leaves only the first row shown. A
     * null or empty list hides all three.
     */
    public void bindNotifications(List<DashboardEntity.NotificationItem> notifications) {
        for(DashboardInfoViewItem item : items) {
            ViewUtils.hide(item);
        }

        if(notifications != null) {
            int size = notifications.size();
            if(size > 0) {
                // The fixed indexes 0 to 2 stay within items because initViews always creates
                // three rows.
                bindNotification(items.get(0), notifications.get(0));
                ViewUtils.show(items.get(0));
            }

            if(size > 1) {
                bindNotification(items.get(1), notifications.get(1));
                ViewUtils.show(items.get(1));
            }

            if(size > 2) {
                bindNotification(items.get(2), notifications.get(2));
                ViewUtils.show(items.get(2));
            }
        }
    }

    /**
     * Both arguments must be non-null, since their fields are read directly; a null element in the
     * notification list fails here.
     */
    public static void bindNotification(final DashboardInfoViewItem dashboardInfoViewItem, final DashboardEntity.NotificationItem notificationItem) {
        dashboardInfoViewItem.updateContent(notificationItem.text);
        dashboardInfoViewItem.updateURL(notificationItem.link);
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        LayoutParams lp0 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The dimension resource is resolved to pixels and truncated to an int for the margin.
        lp0.bottomMargin = (int)ViewUtils.getDimension(getContext(), R.dimen.merchant_15dp);
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.bottomMargin = (int)ViewUtils.getDimension(getContext(), R.dimen.merchant_7dp);

        // 固定三条通知，最后一条使用较小的下边距
        for(int i = 0; i < 3; i++) {
            DashboardInfoViewItem dashboardInfoViewItem = new DashboardInfoViewItem(getContext());
            items.add(dashboardInfoViewItem);
            addView(dashboardInfoViewItem, i != 2 ? lp0 : lp1);
            // Rows start hidden and become visible only when bindNotifications has data for them.
            ViewUtils.hide(dashboardInfoViewItem);
        }
    }

    public static class DashboardInfoViewItem extends LinearLayout {

        private TextView mTitle;
        private ImageView mImage;

        public DashboardInfoViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        public DashboardInfoViewItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public DashboardInfoViewItem(Context context) {
            super(context);
            init();
        }

        public void updateContent(String content) {
            mTitle.setText(content);
        }

        public void updateURL(final String url) {
            // A null or empty link removes the listener, so a reused row cannot keep opening the
            // link of an earlier notification.
            if (url != null && !url.isEmpty()) {
                mTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The final url parameter is captured by the listener, so each row opens
                        // the link it was last bound with.
                        Router.request().path(url).open();
                    }
                });
            } else {
                mTitle.setOnClickListener(null);
            }
        }

        /**
         * Builds the row in code rather than from a layout: an icon of fixed 15dp by 15dp with a
         * 3dp top margin, then the text with a 10dp left margin. Children are aligned to the top.
         */
        private void init() {
            setOrientation(HORIZONTAL);
            setGravity(Gravity.TOP);

            mImage = new ImageView(getContext());
            mTitle = new TextView(getContext());

            mImage.setBackgroundResource(R.drawable.merchant_ic_component_dashboard_info);
            ViewUtils.setTextColorRes(mTitle, R.color.merchant_333333);
            ViewUtils.setTextSizeRes(mTitle, R.dimen.nova_assembly_font_14sp);

            LayoutParams lp0 = new LayoutParams((int)ViewUtils.getDimension(getContext(), R.dimen.merchant_15dp),(int)ViewUtils.getDimension(getContext(), R.dimen.merchant_15dp));
            lp0.topMargin = (int)ViewUtils.getDimension(getContext(), R.dimen.merchant_3dp);

            LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp1.leftMargin = (int)ViewUtils.getDimension(getContext(), R.dimen.merchant_10dp);

            addView(mImage, lp0);
            addView(mTitle, lp1);
        }
    }
}
