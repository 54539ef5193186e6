/*
 * Abstract FrameLayout base for list widgets; it reads its configuration from XML attributes once,
 * in the constructor, and exposes it to subclasses through protected getters. It stores listeners
 * for refresh, load-more, item clicks, empty, error and header view creation, and scrolling, but
 * never calls any of them itself. The constructor ends by calling the abstract initViews, so
 * subclass setup runs after every attribute is read. The padding getters merge the general padding
 * with the per-side values.
 */
package com.didi.soda.merchant.common.widget.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.listview.listener.OnCreateEmptyViewListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnCreateErrorViewListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnCreateHeaderViewListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnItemClickListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnItemLongClickListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnLoadMoreListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnRefreshListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnScrollListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 主要设计的控件有下拉刷新，上拉自动加载更多，空页面，异常页面，头部添加
 */
public abstract class BaseListView<T> extends FrameLayout {

    /**
     * Each listener may be null until its setter is called, and every setter simply replaces the
     * previous one, so subclasses must null-check before calling.
     */
    protected OnRefreshListener refreshListener;
    protected OnLoadMoreListener<T> loadMoreListener;
    protected OnItemClickListener<T> itemClickListener;
    protected OnItemLongClickListener<T> itemLongClickListener;
    protected OnCreateEmptyViewListener createEmptyViewListener;
    protected OnCreateErrorViewListener createErrorViewListener;
    protected OnCreateHeaderViewListener createHeaderListener;
    protected OnScrollListener scrollListener;

    private int loadingLayoutId;
    private int emptyLayoutId;
    private int errorLayoutId;
    private int pageSize;

    private boolean pullToRefreshEnabled;
    private boolean loadMoreEnabled;

    private int emptyImageId;
    private String emptyMessage;
    private String emptySubMessage;

    private String loadMoreLoadingMessage;
    private String loadMoreEmptyMessage;

    private boolean headerEnabled;

    private int headerLayoutId;

    /**
     * True between onAttachedToWindow and onDetachedFromWindow.
     */
    private boolean attached;

    private int layoutType;
    private int gridSpanCount;
    private boolean clipToPadding;
    /**
     * Holds -1 when the attribute is unset; because the per-side getters accept only a positive
     * value, -1 counts as absent.
     */
    private int padding;
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;

    private int overScroll;

    private int divideType;
    private int divideColor;
    private int divideHeight;
    private int divideMarginRight;
    private int divideMarginLeft;

    protected BaseListView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    protected BaseListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected BaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.BaseListView);
        if (attributes != null) {
            // 索引对应 R.styleable.BaseListView 中属性的顺序
            loadingLayoutId = attributes.getResourceId(3,
                    R.layout.merchant_layout_default_loading);
            emptyLayoutId = attributes.getResourceId(1,
                    R.layout.merchant_layout_default_empty);
            errorLayoutId = attributes.getResourceId(2,
                    R.layout.merchant_layout_default_error);
            // Page size falls back to 1, and the refresh and load-more switches below default to
            // off, so they must be turned on in XML or through the setters.
            pageSize = attributes.getInt(6, 1);
            pullToRefreshEnabled = attributes.getBoolean(4, false);
            loadMoreEnabled = attributes.getBoolean(5, false);
            emptyImageId = attributes.getResourceId(0, R.drawable.merchant_ic_empty);
            emptyMessage = attributes.getString(7);
            emptySubMessage = attributes.getString(8);
            loadMoreLoadingMessage = attributes
                    .getString(9);
            loadMoreEmptyMessage = attributes
                    .getString(10);
            headerEnabled = attributes.getBoolean(11, false);
            // -1 means no header layout was given; check for it before inflating a header.
            headerLayoutId = attributes.getResourceId(12, -1);

            // Layout type and grid span default to 0 and 1; subclasses decide what these codes
            // mean through the getters.
            layoutType = attributes.getInt(13, 0);
            gridSpanCount = attributes.getInt(14, 1);
            clipToPadding = attributes.getBoolean(15, true);
            padding = attributes.getDimensionPixelOffset(16, -1);
            paddingTop = attributes.getDimensionPixelOffset(17, 0);
            paddingBottom = attributes.getDimensionPixelOffset(18, 0);
            paddingRight = attributes.getDimensionPixelOffset(20, 0);
            paddingLeft = attributes.getDimensionPixelOffset(19, 0);

            overScroll = attributes.getInt(21, 0);

            divideType = attributes.getInt(22, 0);
            // An unset divider colour is 0, which is fully transparent.
            divideColor = attributes.getColor(23, 0);
            // Divider height falls back to a dimension resource rather than zero, so dividers have
            // a height even when the attribute is absent.
            divideHeight = attributes.getDimensionPixelSize(24, getResources()
                    .getDimensionPixelSize(R.dimen.merchant_card_divide_height));
            divideMarginLeft = attributes.getDimensionPixelSize(25, 0);
            divideMarginRight = attributes.getDimensionPixelSize(26, 0);
            // The TypedArray is recycled once every value is copied into a field; no attribute can
            // be read from it after this point.
            attributes.recycle();
        }
        // Called from the constructor, so a subclass's initViews runs before that subclass's own
        // field initializers and constructor body and must not depend on them.
        initViews();
    }

    protected int getDivideType() {
        return divideType;
    }

    protected int getDivideColor() {
        return divideColor;
    }

    protected int getDivideHeight() {
        return divideHeight;
    }

    protected int getDivideMarginLeft() {
        return divideMarginLeft;
    }

    protected int getDivideMarginRight() {
        return divideMarginRight;
    }

    protected int getOverScroll() {
        return overScroll;
    }

    protected int getLayoutType() {
        return layoutType;
    }

    protected int getGridSpanCount() {
        return gridSpanCount;
    }

    @Retention(RetentionPolicy.SOURCE)
    protected @interface DIVIDE_TYPE {
    }

    @Retention(RetentionPolicy.SOURCE)
    protected @interface OVER_SCROLL {
    }

    @Retention(RetentionPolicy.SOURCE)
    protected @interface LAYOUT_TYPE {
    }

    protected abstract void initViews();

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener<T> loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * This only stores the flag and does not re-run initViews; whether a change takes effect
     * depends on when a subclass reads isPullToRefreshEnabled.
     */
    public void setPullToRefreshEnabled(boolean pullToRefreshEnabled) {
        this.pullToRefreshEnabled = pullToRefreshEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setOnCreateEmptyViewListener(OnCreateEmptyViewListener createEmptyViewListener) {
        this.createEmptyViewListener = createEmptyViewListener;
    }

    public void setOnCreateErrorViewListener(OnCreateErrorViewListener createErrorViewListener) {
        this.createErrorViewListener = createErrorViewListener;
    }

    public void setOnCreateHeaderListener(OnCreateHeaderViewListener createHeaderListener) {
        this.createHeaderListener = createHeaderListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    protected int getLoadingLayoutId() {
        return loadingLayoutId;
    }

    protected int getEmptyLayoutId() {
        return emptyLayoutId;
    }

    protected int getErrorLayoutId() {
        return errorLayoutId;
    }

    protected int getHeaderLayoutId() {
        return headerLayoutId;
    }

    protected boolean isHeaderEnabled() {
        return headerEnabled;
    }

    protected int getPageSize() {
        return pageSize;
    }

    protected boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    protected boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

    protected int getEmptyImageId() {
        return emptyImageId;
    }

    protected String getEmptyMessage() {
        return emptyMessage;
    }

    public String getEmptySubMessage() {
        return emptySubMessage;
    }

    protected String getLoadMoreLoadingMessage() {
        return loadMoreLoadingMessage;
    }

    protected String getLoadMoreEmptyMessage() {
        return loadMoreEmptyMessage;
    }

    protected boolean getLvClipToPadding() {
        return clipToPadding;
    }

    /**
     * Returns -1 when the attribute is unset; use the per-side getters for resolved values.
     */
    protected int getLvPadding() {
        return padding;
    }

    protected int getLvPaddingTop() {
        // Example: paddingTop 0 with padding 12 returns 12, paddingTop 8 with padding 12 returns
        // 8, and both unset returns 0. An explicit per-side 0 cannot override a positive general
        // padding.
        if (paddingTop > 0) {
            return paddingTop;
        } else if (padding > 0) {
            return padding;
        } else {
            return paddingTop;
        }
    }

    protected int getLvPaddingBottom() {
        // Same precedence as getLvPaddingTop: a positive bottom value wins, then a positive
        // general padding.
        if (paddingBottom > 0) {
            return paddingBottom;
        } else if (padding > 0) {
            return padding;
        } else {
            return paddingBottom;
        }
    }

    protected int getLvPaddingLeft() {
        // Same precedence as getLvPaddingTop, applied to the left side.
        if (paddingLeft > 0) {
            return paddingLeft;
        } else if (padding > 0) {
            return padding;
        } else {
            return paddingLeft;
        }
    }

    protected int getLvPaddingRight() {
        // Same precedence as getLvPaddingTop, applied to the right side.
        if (paddingRight > 0) {
            return paddingRight;
        } else if (padding > 0) {
            return padding;
        } else {
            return paddingRight;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }
}
