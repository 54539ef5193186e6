/*
 * A list widget built on a SodaRecyclerView and a MultiTypeAdapter that shows either a loading,
 * empty or error placeholder or the caller's items, with an optional header, pull-to-refresh and a
 * load-more footer. initViews appends sections to the adapter in the order header (optional),
 * loading, empty, error, items; each placeholder section holds at most one shared marker object,
 * and which sections are filled decides what is on screen. Callers register item binders with
 * addItemBinder, then feed pages through setData or appendData and report failures through
 * showError or onLoadMoreError. These calls swap the sections and update the hasMoreData and
 * loadingMore flags that gate triggerLoadMore. Pull-to-refresh and a click on the error view reach
 * the refresh listener, and reaching the footer calls the load-more listener with the last item.
 */
package com.didi.soda.merchant.common.widget.listview;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.support.util.DisplayUtil;
import com.didi.app.nova.support.view.recyclerview.adapter.MultiTypeAdapter;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.data.BaseDataList;
import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecorator;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.SodaGridLayoutManager;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.SodaLinearLayoutManager;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.util.StringUtil;
import com.didi.soda.merchant.common.widget.listview.divider.LineDivider;
import com.didi.soda.merchant.common.widget.listview.divider.MarginLineDivider;
import com.didi.soda.merchant.common.widget.listview.listener.ItemHolder;
import com.didi.soda.merchant.common.widget.listview.listener.ItemTypeBinder;
import com.didi.soda.merchant.common.widget.listview.listener.OnItemClickListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnItemLongClickListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnScrollListener;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rui.RUIImage;
import rui.RUIText;

public class MerchantListView<T> extends BaseListView<T> {

    /**
     * Static, so the synchronized block in triggerLoadMore is shared by every MerchantListView
     * instance, not just this one.
     */
    private static final Object lock = new Object();
    /**
     * The marker objects below are created once and reused, so a section is always refilled with
     * the same instance.
     */
    private HeaderData headerData;
    private SingleItemDataSource<Object> headerSection;
    private LoadingData loadingData;
    private ErrorData errorData;
    private EmptyData emptyData;

    private SodaRecyclerView recyclerView;
    private MultiTypeAdapter adapter;

    private SingleItemDataSource<LoadingData> loadingSection;
    private DiffDataList<T> itemSection;
    private SingleItemDataSource<ErrorData> errorSection;
    private SingleItemDataSource<EmptyData> emptySection;
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener;
    private RecyclerView.OnScrollListener recyclerScrollListener;

    private LoadMoreView2 loadMoreFooter;
    /**
     * Set in triggerLoadMore and reset by setData, appendData, showError and onLoadMoreError, so
     * at most one load-more request is outstanding between those calls.
     */
    private boolean loadingMore; // 当前数据是否正在加载更多
    private boolean pullRefreshAdded; // 下拉刷新是否已添加
    private boolean loadMoreAdded; // 加载更多是否已添加
    /**
     * Starts true only when load more is enabled during initLoadMore; an empty result or a short
     * page sets it false.
     */
    private boolean hasMoreData; // 是否加载全部，false 为加载全部
    /**
     * Assigned by HeaderBinder.create and read by getHeaderHeight when sizing placeholders.
     */
    private View headerView;
    /**
     * Lower bound applied by setLayoutHeight to the loading, empty and error views.
     */
    private int minHeight;

    public MerchantListView(Context context) {
        this(context, null);
    }

    public MerchantListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MerchantListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the recycler view, layout manager, divider switch, pull-to-refresh, load more, the
     * placeholder binders and the sections, and ends with the loading placeholder showing.
     */
    @Override
    protected void initViews() {
        minHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.merchant_list_min_height);

        View rootView = inflate(getContext(), R.layout.merchant_layout_list_view_default, this);
        recyclerView = (SodaRecyclerView) rootView.findViewById(R.id.rv);
        recyclerView.setClipToPadding(getLvClipToPadding());
        int padding = getLvPadding();
        // A padding of -1 means no uniform padding was given, so the four per-side values are used
        // instead.
        if (padding != -1) {
            recyclerView.setPadding(padding, padding, padding, padding);
        } else {
            recyclerView.setPadding(getLvPaddingLeft(), getLvPaddingTop(), getLvPaddingRight(), getLvPaddingBottom());
        }
        recyclerView.setOverScrollMode(getOverScroll());
        adapter = new MultiTypeAdapter();

        recyclerView.setAdapter(adapter);

        int layoutType = getLayoutType();

        // Makes vertical smooth scrolls stop with the target item at the top edge; the same
        // scroller is given to either layout manager.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        // Type 0 installs a linear manager and type 1 a grid; any other value installs no Soda
        // layout manager here, and addItemBinder casts to the grid manager only for type 1.
        if (layoutType == 0) {
            SodaLinearLayoutManager linearLayoutManager = new SodaLinearLayoutManager(getContext());
            linearLayoutManager.setSmoothScroller(smoothScroller);
            recyclerView.setSodaLayoutManager(linearLayoutManager);
        } else if (layoutType == 1) {
            SodaGridLayoutManager sodaGridLayoutManager = new SodaGridLayoutManager(getContext());
            sodaGridLayoutManager.setSmoothScroller(smoothScroller);
            recyclerView.setSodaLayoutManager(sodaGridLayoutManager);
        }
        //设置分割线
        if (getDivideType() == 0) {
            // Divide type 0 turns decorations off; for the other types addItemBinder picks a
            // LineDivider (2), a MarginLineDivider (1) or no divider.
            recyclerView.setItemDecorationEnable(false);
        } else {
            recyclerView.setItemDecorationEnable(true);
        }


        // Both init methods are guarded by flags, so their bodies run once per instance even
        // though the enable setters call them again.
        initPullToRefresh();

        initLoadMore();

        // Only the placeholder binders are registered here; item binders arrive later through
        // addItemBinder.
        adapter.registerBinder(new LoadingBinder(this));
        adapter.registerBinder(new ErrorBinder(this));
        adapter.registerBinder(new EmptyBinder(this));

        List<BaseDataList> baseDataLists = new ArrayList<>();
        loadingSection = new SingleItemDataSource<>(adapter);
        errorSection = new SingleItemDataSource<>(adapter);
        emptySection = new SingleItemDataSource<>(adapter);
        itemSection = new DiffDataList<T>(adapter);
        // When the header is disabled headerSection stays null, which is why setData and showError
        // check isHeaderEnabled before touching it.
        if (isHeaderEnabled()) {
            headerData = new HeaderData();
            adapter.registerBinder(new HeaderBinder(this));
            headerSection = new SingleItemDataSource<Object>(adapter);
            baseDataLists.add(headerSection);
        }

        baseDataLists.add(loadingSection);
        baseDataLists.add(emptySection);
        baseDataLists.add(errorSection);
        baseDataLists.add(itemSection);
        // The order of this list is the order the sections are appended, so the header and
        // placeholders come before the items.
        adapter.appendDataList(baseDataLists);
        loadingData = new LoadingData();
        // A single ErrorData is kept and its fields are overwritten by showError before the error
        // section is filled.
        errorData = new ErrorData(0, "");
        emptyData = new EmptyData();
        // The list shows the loading placeholder until setData, showError or appendData changes
        // the sections.
        loadingSection.setSingleItem(loadingData);
    }

    /**
     * Installs the pull header and listener only if pull-to-refresh is enabled on the first call;
     * once the flag is set, later calls return without changes.
     */
    private void initPullToRefresh() {
        if (!pullRefreshAdded) {
            pullRefreshAdded = true;
            if (isPullToRefreshEnabled()) {
                recyclerView.setPullToRefreshHeaderView(new PullToRefreshHeader(getContext()));
                recyclerView.setPullToRefreshListener(new SodaRecyclerView.PullToRefreshListener() {
                    @Override
                    public void onPullToRefresh() {
                        refreshFromPull();
                    }
                });
            }
        }
    }

    /**
     * Forwards a pull gesture to the refresh listener; reload calls the same listener directly.
     */
    final void refreshFromPull() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Runs once; when load more is enabled it installs the footer, hides it, and hooks child
     * attach and detach so the footer follows whether items exist.
     */
    private void initLoadMore() {
        if (!loadMoreAdded) {
            loadMoreAdded = true;
            if (isLoadMoreEnabled()) {
                hasMoreData = true;
                loadMoreFooter = new LoadMoreView2(getContext());
                loadMoreFooter.setLoadingText(getLoadMoreLoadingMessage());
                loadMoreFooter.setNoMoreDataText(getLoadMoreEmptyMessage());
                recyclerView.setFootLoadMoreEnable(true);
                recyclerView.setFootLoadMoreView(loadMoreFooter);
                // Every child attach or detach reruns updateLoadMoreState, so the footer appears
                // once items are on screen and hides when the item section empties.
                childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(View view) {
                        updateLoadMoreState();
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(View view) {
                        updateLoadMoreState();
                    }
                };
                recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
                recyclerView.setLoadMoreListener(new SodaRecyclerView.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        triggerLoadMore();
                    }
                });
                recyclerView.hideLoadMore();
            }
        }
    }

    /**
     * Fires only when no load is pending, more data is expected and items exist. Example: after
     * setData with 20 items and a page size of 20, the first call shows the footer spinner and
     * passes item 19; further calls are ignored until a data or error call resets loadingMore.
     */
    final void triggerLoadMore() {
        synchronized (lock) {
            if (!loadingMore && hasMoreData && !itemSection.isDataEmpty()) {
                loadingMore = true;
                loadMoreFooter.showLoading();
                if (loadMoreListener != null) {
                    // The last item is handed over so the caller can request the page that follows
                    // it.
                    loadMoreListener.onLoadMore(itemSection.getItem(itemSection.size() - 1));
                }
            }
        }

    }

    /**
     * Each call registers a new binder; a null listener is ignored.
     */
    public void addItemBinder(DefaultItemListener<T> listener) {
        if (listener == null) {
            return;
        }
        ItemDecorator divider = null;
        int divideType = getDivideType();
        if (divideType == 2) {
            divider = new LineDivider(getDivideColor(), getDivideHeight());
        } else if (divideType == 1) {
            divider = new MarginLineDivider(getDivideColor(), getDivideHeight(), getDivideMarginLeft(), getDivideMarginRight());
        }
        // The click listeners current at this call are copied into the binder, so listeners set
        // afterwards do not reach it.
        adapter.registerBinder(new MyBindingBinder(divider, listener, itemClickListener, itemLongClickListener, getGridSpanCount()));
        // The cast relies on initViews having installed a SodaGridLayoutManager for layout type 1;
        // the full refresh lets existing rows pick up the new span count.
        if (getLayoutType() == 1) {
            ((SodaGridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(getGridSpanCount());
            recyclerView.getWrapperAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setPullToRefreshEnabled(boolean pullToRefreshEnabled) {
        super.setPullToRefreshEnabled(pullToRefreshEnabled);
        initPullToRefresh();
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        super.setLoadMoreEnabled(loadMoreEnabled);
        initLoadMore();
    }

    /**
     * Disables pulling while reloading, clears the error, empty and item sections, shows the
     * loading placeholder and asks the refresh listener for data; setData or showError turns
     * pulling back on.
     */
    public void reload() {
        if (isPullToRefreshEnabled()) {
            recyclerView.setPullToRefreshEnable(false);
        }

        errorSection.clearItem();
        emptySection.clearItem();
        itemSection.clearItems();

        loadingSection.setSingleItem(loadingData);

        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Same reset as reload but without calling the refresh listener.
     */
    public void clearData() {
        if (isPullToRefreshEnabled()) {
            recyclerView.setPullToRefreshEnable(false);
        }

        errorSection.clearItem();
        emptySection.clearItem();
        itemSection.clearItems();

        loadingSection.setSingleItem(loadingData);
    }

    /**
     * Delegates to setData with append true, so how old items are kept depends on
     * DiffDataList.setData.
     */
    public void setAllData(List<T> data) {
        setData(data, true);
    }

    /**
     * Handles a full result: ends any pending load more, stops the pull spinner, restores the
     * header, then shows either the items or the empty placeholder.
     */
    public void setData(List<T> data, boolean append) {
        loadingMore = false;

        // 先告知下拉刷新加载完毕
        if (isPullToRefreshEnabled()) {
            recyclerView.finishRefresh();
            // Inside this branch the argument is always true, which re-enables pulling after
            // reload or clearData turned it off.
            recyclerView.setPullToRefreshEnable(isPullToRefreshEnabled());
        }
        if (isHeaderEnabled()) {
            headerSection.setSingleItem(headerData);
        }

        if (data != null && !data.isEmpty()) {
            loadingSection.clearItem();
            emptySection.clearItem();
            errorSection.clearItem();

            // Only the size of the page passed in decides the end of data. Example with page size
            // 20: 15 items shows the no-more-data footer and sets hasMoreData false; 20 items
            // keeps it true.
            int rawSize = data.size();
            itemSection.setData(data, append);
            if (isLoadMoreEnabled()) {
                if (rawSize < getPageSize()) {
                    loadMoreFooter.showNoMoreData();
                    hasMoreData = false;
                } else {
                    hasMoreData = true;
                }
            }
        } else {
            // A null or empty result shows the empty placeholder and clears the items, and sets
            // hasMoreData false even when load more is disabled.
            loadingSection.clearItem();
            emptySection.setSingleItem(emptyData);
            errorSection.clearItem();
            itemSection.clearItems();
            hasMoreData = false;
        }
    }

    /**
     * Adds a load-more page without touching the placeholders or pull state; an empty page marks
     * the end when load more is enabled.
     */
    public void appendData(List<T> data) {
        loadingMore = false;

        if (data != null && !data.isEmpty()) {
            int rawSize = data.size();
            itemSection.addData(data);

            if (isLoadMoreEnabled()) {
                if (rawSize < getPageSize()) {
                    loadMoreFooter.showNoMoreData();
                    hasMoreData = false;
                } else {
                    hasMoreData = true;
                }
            }
        } else {
            if (isLoadMoreEnabled()) {
                hasMoreData = false;
                loadMoreFooter.showNoMoreData();
            }
        }
    }

    public void addItem(T t) {
        // Delegates to DiffDataList.updateItem; placeholders and flags are left as they are.
        itemSection.updateItem(t);
    }

    public List<T> getAllData() {
        return itemSection.getItems();
    }

    /**
     * With no items the error placeholder replaces loading and empty and load more stops; with
     * items already shown they stay and only a toast appears. Pulling is re-enabled either way.
     */
    public void showError(int code, String msg) {
        loadingMore = false;

        errorData.code = code;
        errorData.message = msg;

        if (isPullToRefreshEnabled()) {
            recyclerView.finishRefresh();
            recyclerView.setPullToRefreshEnable(true);
        }
        if (isHeaderEnabled()) {
            headerSection.setSingleItem(headerData);
        }

        if (itemSection.size() == 0) {
            loadingSection.clearItem();
            emptySection.clearItem();
            errorSection.setSingleItem(errorData);
            hasMoreData = false;
        } else {
            ToastUtils.showError(getContext(), errorData.message);
        }
    }

    /**
     * Resets loadingMore so reaching the footer again retries; hasMoreData is left unchanged.
     */
    public void onLoadMoreError(int code, String msg) {
        loadingMore = false;
        ToastUtils.showError(getContext(), msg);

        // 加载失败后，若已滑到末尾，则上移一个加载更多的高度
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Stays 0 when the layout manager is not a LinearLayoutManager, so the scroll below is
        // then skipped unless the count matches 0.
        int lastVisible = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // The adapter count plus one is compared with the last visible position; on a match the
        // list scrolls up by the load-more height.
        int itemCount = adapter.getItemCount() + 1;
        if (lastVisible == itemCount) {
            recyclerView.scrollBy(0, -getResources().getDimensionPixelSize(R.dimen.merchant_load_more_height));
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        super.setOnScrollListener(scrollListener);
        if (recyclerScrollListener != null) {
            return;
        }
        recyclerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (MerchantListView.this.scrollListener != null) {
                    MerchantListView.this.scrollListener.onScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (MerchantListView.this.scrollListener != null) {
                    MerchantListView.this.scrollListener.onScrolled(dy);
                }
            }
        };
        recyclerView.addOnScrollListener(recyclerScrollListener);
    }

    private void updateLoadMoreState() {
        // The footer is shown only when the recycler allows load more and the item section has
        // data; otherwise it is hidden.
        if (recyclerView.canLoadMore()) {
            if (itemSection.isDataEmpty()) {
                recyclerView.hideLoadMore();
            } else {
                recyclerView.showLoadMore();
            }
        } else {
            recyclerView.hideLoadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (recyclerScrollListener != null) {
            recyclerView.removeOnScrollListener(recyclerScrollListener);
            recyclerView.addOnScrollListener(recyclerScrollListener);
        }
        if (childAttachListener != null) {
            recyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
            recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (recyclerScrollListener != null) {
            recyclerView.removeOnScrollListener(recyclerScrollListener);
        }
        if (childAttachListener != null) {
            recyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
        }
    }

    /**
     * Returns 0 until HeaderBinder has created the header view, and the view's height is 0 before
     * it is laid out.
     */
    private int getHeaderHeight() {
        if (!isHeaderEnabled() || headerView == null) {
            return 0;
        }
        return headerView.getHeight();
    }

    /**
     * 设置错误页面，空页面，加载页面的高度
     *
     * @param view view
     */
    private void setLayoutHeight(View view) {
        if (view == null) {
            return;
        }
        int layoutHeight;
        int[] location = new int[2];
        getLocationOnScreen(location);
        int bottomHeight = DisplayUtil.getScreenHeight(getContext()) - location[1];

        int headerHeight = getHeaderHeight();

        int paddingHeight = recyclerView.getPaddingTop() + recyclerView.getPaddingBottom();

        int defaultY = bottomHeight - headerHeight - paddingHeight;
        int ownHeight = getHeight();

        // The cap applies only after layout has given this view a height above zero.
        if (ownHeight > 0 && defaultY > ownHeight) {
            defaultY = ownHeight;
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without layout params keeps its height; params are written back only when the
        // height changes, avoiding a needless layout request.
        if (lp != null) {
            layoutHeight = lp.height;
            if (defaultY <= minHeight) {
                // 不小于最小高度
                defaultY = minHeight;
            }
            if (layoutHeight != defaultY) {
                lp.height = defaultY;
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * Placeholders are told apart by class through bindDataType, so each one has its own marker
     * type.
     */
    private static class EmptyData {
    }

    /**
     * Value equality over code and message; the single instance is mutated by showError.
     */
    private static class ErrorData {
        public int code;
        public String message;

        ErrorData(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ErrorData errorData = (ErrorData) o;
            if (code != errorData.code) {
                return false;
            }
            return message != null ? message.equals(errorData.message) : errorData.message == null;
        }

        @Override
        public int hashCode() {
            int result = code;
            result = 31 * result + (message != null ? message.hashCode() : 0);
            return result;
        }
    }

    private static class HeaderData {
    }

    private static class LoadingData {
    }

    /**
     * Inflates the caller's empty layout, lets createEmptyViewListener adjust it, and fills the
     * image and texts from the list settings on each bind.
     */
    private static class EmptyBinder extends ItemBinder<EmptyData, EmptyBinder.EmptyHolder> {

        private MerchantListView listView;

        EmptyBinder(MerchantListView listView) {
            this.listView = listView;
        }

        @Override
        public EmptyHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View itemView = layoutInflater.inflate(listView.getEmptyLayoutId(), viewGroup, false);
            if (listView.createEmptyViewListener != null) {
                listView.createEmptyViewListener.onCreateEmptyView(itemView);
            }
            return new EmptyHolder(itemView);
        }

        @Override
        public void bind(EmptyHolder emptyHolder, EmptyData emptyData) {
            // Sizes the placeholder to the space computed by setLayoutHeight before filling it.
            listView.setLayoutHeight(emptyHolder.itemView);
            // Each view is checked for null before use, since a custom layout may lack it.
            if (emptyHolder.ivEmpty != null) {
                emptyHolder.ivEmpty.setImageResource(listView.getEmptyImageId());
            }
            if (emptyHolder.tvTip != null) {
                emptyHolder.tvTip.setText(listView.getEmptyMessage());
            }
            // The sub tip is made visible only when its message is non-empty; nothing here hides
            // it again.
            if (emptyHolder.tvSubTip != null && !StringUtil.isEmpty(listView.getEmptySubMessage())) {
                emptyHolder.tvSubTip.setText(listView.getEmptySubMessage());
                emptyHolder.tvSubTip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public Class<EmptyData> bindDataType() {
            return EmptyData.class;
        }

        static class EmptyHolder extends ItemViewHolder<EmptyData> {

            private RUIImage ivEmpty;
            private RUIText tvTip;
            private RUIText tvSubTip;

            EmptyHolder(View itemView) {
                super(itemView);
                ivEmpty = (RUIImage) findViewById(R.id.merchant_loading_empty_iv_id);
                tvTip = (RUIText) findViewById(R.id.merchant_loading_empty_tip_tv_id);
                tvSubTip = (RUIText) findViewById(R.id.merchant_loading_empty_sub_tip_tv_id);
            }
        }
    }

    /**
     * Shows the error message and makes the whole item clickable to call reload, which returns the
     * list to the loading placeholder and asks for data again.
     */
    static class ErrorBinder extends ItemBinder<ErrorData, ErrorBinder.ErrorHolder> {

        private MerchantListView listView;

        ErrorBinder(MerchantListView listView) {
            this.listView = listView;
        }

        @Override
        public ErrorHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View itemView = layoutInflater.inflate(listView.getErrorLayoutId(), viewGroup, false);
            if (listView.createErrorViewListener != null) {
                listView.createErrorViewListener.onCreateErrorView(itemView);
            }
            return new ErrorHolder(itemView);
        }

        @Override
        public void bind(ErrorHolder errorHolder, ErrorData errorData) {
            listView.setLayoutHeight(errorHolder.itemView);
            // A new click listener is set on every bind, replacing the previous one on the same
            // view.
            errorHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listView.reload();
                }
            });
            if (errorHolder.tvTip != null) {
                errorHolder.tvTip.setText(errorData.message);
            }
        }

        @Override
        public Class<ErrorData> bindDataType() {
            return ErrorData.class;
        }

        static class ErrorHolder extends ItemViewHolder<ErrorData> {

            private RUIText tvTip;

            ErrorHolder(View itemView) {
                super(itemView);
                tvTip = (RUIText) findViewById(R.id.merchant_loading_error_tv_id);

                // The layout must contain the retry view, since it is made visible without a null
                // check.
                View retryTv = findViewById(R.id.merchant_loading_error_retry_tv_id);
                retryTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Records the inflated header view on the list so getHeaderHeight can measure it; header
     * content comes only from createHeaderListener, so bind is empty.
     */
    private static class HeaderBinder extends ItemBinder<MerchantListView.HeaderData, HeaderBinder.HeaderHolder> {

        private MerchantListView listView;

        HeaderBinder(MerchantListView listView) {
            this.listView = listView;
        }

        @Override
        public HeaderHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View headView = layoutInflater.inflate(listView.getHeaderLayoutId(), viewGroup, false);
            if (listView.createHeaderListener != null) {
                listView.createHeaderListener.onCreateHeaderView(headView);
            }
            listView.headerView = headView;
            return new HeaderHolder(headView);
        }

        @Override
        public void bind(HeaderHolder holder, HeaderData item) {
        }

        @Override
        public Class<HeaderData> bindDataType() {
            return HeaderData.class;
        }

        static class HeaderHolder extends ItemViewHolder<HeaderData> {
            public HeaderHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Inflates the loading layout and, on each bind, sizes it through setLayoutHeight.
     */
    private static class LoadingBinder extends ItemBinder<LoadingData, LoadingBinder.LoadingHolder> {

        private MerchantListView listView;

        LoadingBinder(MerchantListView listView) {
            this.listView = listView;
        }

        @Override
        public LoadingHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View loadingView = layoutInflater.inflate(listView.getLoadingLayoutId(), viewGroup, false);
            return new LoadingHolder(loadingView);
        }

        @Override
        public void bind(LoadingHolder loadingHolder, LoadingData loadingData) {
            listView.setLayoutHeight(loadingHolder.itemView);
        }

        @Override
        public Class<LoadingData> bindDataType() {
            return LoadingData.class;
        }

        static class LoadingHolder extends ItemViewHolder<LoadingData> {
            LoadingHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Adapts an ItemTypeBinder to the adapter: each create asks the listener for a fresh
     * ItemHolder, inflates its layout with data binding and pairs the two. bindDataType and
     * extraCanBindCondition are delegated, and those two answers decide which items this binder
     * takes.
     */
    private static class MyBindingBinder<T, VDB extends ViewDataBinding> extends ItemBinder<T, BindingHolder<T, VDB>> {

        private ItemTypeBinder<T> listener;
        private OnItemClickListener<T> onItemClickListener;
        private OnItemLongClickListener<T> onItemLongClickListener;
        private int mColumnCount;

        MyBindingBinder(ItemDecorator itemDecoration, ItemTypeBinder<T> listener, OnItemClickListener<T> onItemClickListener, OnItemLongClickListener<T> onItemLongClickListener, int columnCount) {
            super(itemDecoration);
            this.listener = listener;
            this.onItemClickListener = onItemClickListener;
            this.onItemLongClickListener = onItemLongClickListener;
            this.mColumnCount = columnCount;
        }

        @Override
        public BindingHolder<T, VDB> create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            ItemHolder<T, VDB> itemHolder = listener.createItemHolder();
            VDB binding = DataBindingUtil.inflate(
                    layoutInflater,
                    itemHolder.getLayoutId(),
                    viewGroup,
                    false
            );
            return new BindingHolder<>(itemHolder, binding);
        }

        @Override
        public void bind(BindingHolder<T, VDB> holder, T item) {
            // Null items or holders are skipped rather than passed to the ItemHolder.
            if (item == null || holder == null) {
                return;
            }
            holder.itemBinding.bindData(holder.binding, item);
        }

        @Override
        public Class bindDataType() {
            return listener.bindDataType();
        }

        @Override
        public boolean extraCanBindCondition(T item) {
            return listener.extraCanBindCondition(item);
        }

        @Override
        public int getColumnCount() {
            return mColumnCount;
        }

        @Override
        public void onItemClick(View view, T item) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item, view);
            }
        }

        @Override
        public boolean onItemLongClick(View view, T item) {
            if (onItemLongClickListener != null) {
                return onItemLongClickListener.onItemLongClick(item, view);
            }
            return super.onItemLongClick(view, item);
        }
    }

    /**
     * Keeps the ItemHolder and its binding together per row; the binding's root view becomes the
     * row's item view.
     */
    private static class BindingHolder<T, VDB extends ViewDataBinding> extends ItemViewHolder<T> {

        private ItemHolder<T, VDB> itemBinding;
        private VDB binding;

        BindingHolder(ItemHolder<T, VDB> itemBinding, VDB binding) {
            super(binding.getRoot());
            this.itemBinding = itemBinding;
            this.binding = binding;
        }
    }
}
