/*
 * A vertical list of up to three notification rows on the dashboard. initViews creates exactly
 * three rows once, giving the first two a larger bottom gap than the last. updateItems then hides
 * every row and shows one row per incoming notification, binding its text and link. Each row is an
 * icon beside a line of text, and the text opens a router path only when the notification has a
 * non-empty link.
 */
package com.didi.soda.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.model.entities.DashboardEntity;
import com.didi.soda.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的系统消息View
 */
public class DashboardInfoView extends LinearLayout {
    /**
     * Holds the three rows from initViews in display order; updateItems reads indexes 0 to 2
     * directly.
     */
    private List<DashboardInfoViewItem> items = new ArrayList<>();

    public DashboardInfoView(Context context) {
        super(context);
        initViews();
    }

    public DashboardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DashboardInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * A null or empty list leaves every row hidden, and items past the third are ignored. For a
     * list of two, rows 0 and 1 are bound and shown while row 2 stays hidden.
     */
    public void updateItems(List<DashboardEntity.NotificationItem> notificationItemList) {
        for(DashboardInfoViewItem item : items) {
            ViewUtils.hideView(item);
        }

        if(notificationItemList != null){
            int size = notificationItemList.size();
            if(size > 0){
                this.bindItem(items.get(0), notificationItemList.get(0));
                ViewUtils.showView(items.get(0));
            }
            if(size > 1){
                this.bindItem(items.get(1), notificationItemList.get(1));
                ViewUtils.showView(items.get(1));
            }
            if(size > 2){
                this.bindItem(items.get(2), notificationItemList.get(2));
                ViewUtils.showView(items.get(2));
            }
        }
    }


    /**
     * Reads the fields of notificationItem directly, so a null item throws; a null text or link is
     * passed on to the row.
     */
    public static void bindItem(DashboardInfoViewItem item, DashboardEntity.NotificationItem notificationItem) {
        item.updateContent(notificationItem.text);
        item.updateURL(notificationItem.link);
    }

    private void initViews() {
        setOrientation(VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Rows after the first two use the merchant_15dp bottom gap; the last row gets the smaller
        // merchant_7dp gap below.
        layoutParams.bottomMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_15dp);

        LinearLayout.LayoutParams lastLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lastLayoutParams.bottomMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_7dp);


        // Rows 0 and 1 share the same params object; row 2 gets lastLayoutParams.
        for(int i = 0; i < 3; i++) {
            DashboardInfoViewItem item = new DashboardInfoViewItem(getContext());
            items.add(item);
            addView(item, i == 2 ? lastLayoutParams : layoutParams);
        }
    }

    /**
     * View item
     */
    public static class DashboardInfoViewItem extends LinearLayout {
        /**
         * mImage is a fixed icon; mTitle shows the notification text and takes the click listener.
         */
        private ImageView mImage;
        private TextView mTitle;

        public DashboardInfoViewItem(Context context) {
            super(context);
            init();
        }

        public DashboardInfoViewItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public DashboardInfoViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        public void updateContent(String text) {
            this.mTitle.setText(text);
        }

        /**
         * Builds the row in code: a square icon pushed down by merchant_3dp, then the text with a
         * merchant_10dp left gap. TOP gravity keeps the icon at the top when the text wraps to
         * more lines.
         */
        private void init() {
            setOrientation(HORIZONTAL);
            setGravity(Gravity.TOP);
            this.mImage = new ImageView(getContext());
            this.mTitle = new TextView(getContext());

            this.mImage.setBackgroundResource(R.drawable.merchant_ic_component_dashboard_info);

            ViewUtils.setTextColor(this.mTitle, R.color.merchant_333333);
            ViewUtils.setTextSize(this.mTitle, R.dimen.nova_assembly_font_14sp);

            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams((int) ViewUtils.getDimension(getContext(), R.dimen.merchant_15dp), (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_15dp));
            imageLayoutParams.topMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_3dp);
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleLayoutParams.leftMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_10dp);

            addView(this.mImage, imageLayoutParams);
            addView(this.mTitle, titleLayoutParams);
        }

        /**
         * Each update replaces the previous listener, so a row rebound without a link stops
         * opening the old one. The url is captured when the listener is created and opened through
         * Router on click.
         */
        public void updateURL(final String url) {
            if ((url != null) && (!url.isEmpty())) {
                this.mTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().path(url).open();
                    }
                });
            } else {
                this.mTitle.setOnClickListener(null);
            }
        }
    }
}
