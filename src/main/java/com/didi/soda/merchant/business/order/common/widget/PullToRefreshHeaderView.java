/*
 * Serves as the header of a SodaRecyclerView pull-to-refresh: it inflates its own layout and
 * receives the pull lifecycle callbacks. Every callback logs its arguments, and only onMove
 * changes layout, capping the parent's height once the pull goes past a fixed limit.
 */
package com.didi.soda.merchant.business.order.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;

public class PullToRefreshHeaderView extends LinearLayout implements SodaRecyclerView.PullToRefreshLifeCallBack {

    private Logger2 logger = LoggerProvider.getLogger("PullToRefreshHeaderView");

    /**
     * The cap for the pull, read once as whole pixels from the 150dp dimension; the headerHeight
     * passed to onStart is a separate value that is only logged.
     */
    private int headerHeight;

    public PullToRefreshHeaderView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initView runs exactly once
        // per instance.
        this(context, null);
    }

    public PullToRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.merchant_150dp);
        inflate(context, R.layout.merchant_layout_pull_to_refresh_header, this);
    }

    @Override
    public void onStart(boolean automatic, int headerHeight) {
        logger.info("onStart automatic " + automatic + ", headerHeight " + headerHeight);
    }

    @Override
    public void onMove(boolean finished, boolean automatic, int moved) {
        logger.info("onMove automatic " + automatic + ", moved " + moved + ", finished " + finished);

        // Caps the parent's height once the pull exceeds the header height.
        if (moved > headerHeight) {
            // The parent's height is set to exactly the cap: with a 450 pixel cap, a move of 500
            // fixes the parent at 450. A move at or below the cap changes nothing, and none of the
            // callbacks here restore the height afterwards.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                ViewGroup.LayoutParams lp = parent.getLayoutParams();
                lp.height = headerHeight;
                parent.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onRefresh() {
        logger.info("onRefresh");
    }

    @Override
    public void onRelease() {
        logger.info("onRelease");
    }

    @Override
    public void onComplete() {
        logger.info("onComplete");
    }

    @Override
    public void onReset() {
        logger.info("onReset");
    }
}
