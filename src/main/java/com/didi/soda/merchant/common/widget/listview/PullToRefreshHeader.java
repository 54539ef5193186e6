/*
 * Pull-to-refresh header that inflates its layout and caps its parent container's height at the
 * 150dp dimension while the user pulls. Only onMove has behavior. The other
 * SodaRecyclerView.PullToRefreshLifeCallBack callbacks are left empty.
 */
package com.didi.soda.merchant.common.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;

/**
 * 定高的下拉刷新Header
 */
public class PullToRefreshHeader extends FrameLayout implements SodaRecyclerView.PullToRefreshLifeCallBack {

    /**
     * Cap height in pixels, read from the 150dp dimension resource.
     */
    private int headerHeight;

    public PullToRefreshHeader(Context context) {
        this(context, null);
    }

    public PullToRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.merchant_150dp);
        inflate(getContext(), R.layout.merchant_layout_pull_to_refresh_header, this);
    }


    @Override
    public void onStart(boolean isSuccessUpdate, int updateListCount) {

    }

    /**
     * Once the pull distance passes the cap, the parent's height is set back to the cap. For
     * example, a 200-pixel pull with a 150-pixel cap keeps the parent at 150. Shorter pulls leave
     * the height untouched.
     */
    @Override
    public void onMove(boolean isSticky, boolean isComplete, int scrollYDistance) {
        //保持定高
        if (scrollYDistance > headerHeight) {
            // The parent container is resized, not this view, and the cast requires that parent to
            // be a ViewGroup.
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

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {

    }
}
