/*
 * Stacks up to ten DishesSpecificationItem rows vertically and gathers their validated data.
 * setLayoutData rebuilds the rows from a StockGetDetailsEntity. Each row's delete, unit-click and
 * validity streams are wired back here: unit clicks are relayed through this layout's own
 * PublishProcessor, and validity and deletion go to StockControlRepo's refresh. A global layout
 * listener, registered while attached, renumbers the rows and switches them between single and
 * multiple display whenever layout passes. When the entity's isLockPrice is 1, touches are
 * intercepted so the rows cannot be edited.
 */
package com.didi.soda.merchant.widget.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.soda.merchant.model.SpecificationInfo;
import com.didi.soda.merchant.model.entities.StockGetDetailsEntity;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.repos.StockControlRepo;
import com.didi.soda.merchant.widget.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.List;

public class DishesSpecificationLayout extends LinearLayout implements View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    private Context context;
    private CompositeDisposable compositeDisposable;
    private List<SpecificationInfo> itemList;
    private PublishProcessor<TextView> unitClickProcessor;
    private ViewTreeObserver treeObserver;
    /**
     * Child count cached by the last onGlobalLayout; setDisPlayType loops over this value rather
     * than the live count.
     */
    private int childCount;
    /**
     * Kept for the price-lock check in onInterceptTouchEvent.
     */
    private StockGetDetailsEntity details;

    public DishesSpecificationLayout(Context context) {
        super(context);
        initView(context);
    }

    public DishesSpecificationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DishesSpecificationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        compositeDisposable = new CompositeDisposable();
        unitClickProcessor = PublishProcessor.create();
        itemList = new ArrayList<>();

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The tree observer can only be reached once attached, so the layout listener is
        // registered from the attach callback.
        addOnAttachStateChangeListener(this);
    }

    /**
     * A subscriber here receives unit clicks from every row added afterwards.
     */
    public void setOnUnitClickListener(Consumer<TextView> listener) {
        compositeDisposable.add(unitClickProcessor
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener));
    }

    public void addSpecItem(SpecificationInfo info) {
        // The limit of 10 is checked against the current child count.
        if (getChildCount() < 10) {
            // Each row gets its own delete, unit and validity subscriptions; with null info,
            // setData leaves the row's defaults in place.
            final DishesSpecificationItem item = new DishesSpecificationItem(context);
            item.setData(info);
            item.setOnDeleteListener(o -> onItemDeleted(item, o));
            item.setOnUnitClickListener(view -> onUnitClicked(view));
            item.setOnValidChangeListener(value -> onStockChanged(value));
            addView(item);
        }
    }

    final void onItemDeleted(DishesSpecificationItem item, Object o) throws Exception {
        item.release();
        // The removal index comes from the position last set during onGlobalLayout. For example,
        // with rows 0, 1 and 2, deleting row 1 removes index 1, and the next layout renumbers the
        // rest to 0 and 1.
        removeViewAt(item.getPosition());

        // A deletion always reports true to the refresh stream.
        updateStockStatus(true);
    }

    final void onUnitClicked(TextView view) throws Exception {
        unitClickProcessor.onNext(view);
    }

    final void onStockChanged(boolean value) {
        updateStockStatus(value);
    }

    /**
     * 返回数据，任一规格校验不通过时返回 null
     */
    public List<SpecificationInfo> getLayoutData() {
        // The same list instance is cleared and returned each time. Each row's getData runs twice,
        // once to check and once for the value added. The first row that fails returns null, so
        // later rows are not checked.
        itemList.clear();
        for (int i = 0; i < getChildCount(); i++) {
            DishesSpecificationItem dishesSpecificationItem = (DishesSpecificationItem) getChildAt(i);
            if (dishesSpecificationItem.getData() == null) {
                return null;
            }
            itemList.add(dishesSpecificationItem.getData());
        }
        return itemList;
    }

    public void setLayoutData(StockGetDetailsEntity stockGetDetailsBean) {
        // The default of one guarantees a single blank row when there is no entity or no sku list.
        // Twelve skus yield only ten rows because of the limit in addSpecItem.
        int itemCount = 1;
        removeAllViews();
        if (stockGetDetailsBean != null) {
            // A null entity leaves the previous details in place, so an earlier price lock still
            // applies.
            details = stockGetDetailsBean;
            List<SpecificationInfo> skuInfo = this.details.skuInfo;
            if (skuInfo != null && skuInfo.size() > 0) {
                itemCount = skuInfo.size();
                for (int i = 0; i < itemCount; i++) {
                    addSpecItem(skuInfo.get(i));
                }
            } else {
                for (int i = 0; i < itemCount; i++) {
                    addSpecItem(null);
                }
            }
        } else {
            for (int i = 0; i < itemCount; i++) {
                addSpecItem(null);
            }
        }
    }

    public void release() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        // A tree observer that is no longer alive cannot have listeners removed, hence the isAlive
        // check.
        if (treeObserver != null && treeObserver.isAlive()) {
            treeObserver.removeOnGlobalLayoutListener(this);
        }
        if (itemList != null) {
            itemList.clear();
            itemList = null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            DishesSpecificationItem dishesSpecificationItem = (DishesSpecificationItem) getChildAt(i);
            dishesSpecificationItem.release();
        }

    }

    private void updateStockStatus(boolean value) {
        // Forwards the validity flag to StockControlRepo's refresh stream.
        RepoManager.getRepo(StockControlRepo.class).emitRefresh(value);
    }

    private void setDisPlayType(@DishesSpecificationItem.DisplayType int displayType) {
        for (int i = 0; i < childCount; i++) {
            DishesSpecificationItem dishesSpecificationItem = (DishesSpecificationItem) getChildAt(i);
            dishesSpecificationItem.setDisPlayType(displayType);
            dishesSpecificationItem.setPosition(i);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (details != null) {
            // Returning true keeps every touch away from the rows, and the toast is shown on each
            // intercepted event.
            boolean isSpecialFoods = details.isLockPrice == 1;
            if (isSpecialFoods) {
                ToastUtils.show(context, "特价菜不可更改规格");
            }
            return isSpecialFoods || super.onInterceptTouchEvent(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onGlobalLayout() {
        // With zero children, no row is updated.
        childCount = getChildCount();
        if (childCount == 1) {
            // single specification
            setDisPlayType(1);
        } else if (childCount > 1) {
            // multiple specifications
            setDisPlayType(2);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The observer is fetched fresh on each attach and kept so that release and detach can
        // remove this listener.
        treeObserver = getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        treeObserver.removeOnGlobalLayoutListener(this);
    }
}
