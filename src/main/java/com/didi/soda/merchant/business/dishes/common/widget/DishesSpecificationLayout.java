/*
 * Vertical container that holds one DishesSpecificationItem per SKU, builds the rows from a
 * StockGetDetailsEntity and collects their checked data back. Each row's events come back here. A
 * delete removes the row and enables stock control through StockControlRepo, an edit passes its
 * Boolean to that repo, and a unit click is republished on this layout's own clickSubject. While
 * the layout is attached, each global layout uses the child count to switch every row between the
 * single and multi spec look and renumber the rows. Touches are intercepted when the details mark
 * the price as locked.
 */
package com.didi.soda.merchant.business.dishes.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.soda.merchant.business.dishes.common.model.StockGetDetailsEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockSkuEntity;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品规格布局
 */
public class DishesSpecificationLayout extends LinearLayout implements View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    private ViewTreeObserver treeObserver;
    private Context context;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private PublishProcessor<TextView> clickSubject;
    private int childCount;
    private StockGetDetailsEntity stockDetails;

    private List<StockSkuEntity> specList;

    public DishesSpecificationLayout(Context context) {
        super(context);
        init(context);
    }

    public DishesSpecificationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DishesSpecificationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        disposables = new io.reactivex.disposables.CompositeDisposable();
        clickSubject = PublishProcessor.create();
        specList = new ArrayList<>();
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addOnAttachStateChangeListener(this);
    }

    public void setOnUnitClick(final Consumer<TextView> consumer) {
        disposables.add(clickSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer));
    }

    public void addSpecItem(StockSkuEntity item) {
        // No more than 10 spec items are added, counted by the current child count.
        if (getChildCount() < 10) {
            // Each row's three listeners are wired before addView, so events are routed from the
            // moment the row appears.
            final DishesSpecificationItem specItem = new DishesSpecificationItem(context);
            specItem.setData(item);
            specItem.setOnDeleteClick(o -> onDeleteItem(specItem, o));
            specItem.setOnUnitClick(value -> onUnitClicked(value));
            specItem.setEditableObserver(value -> onStockChanged(value));
            addView(specItem);
        }
    }

    /**
     * The row is removed at its stored position, which setDisPlayType assigns from the child index
     * on each global layout. Releasing the row first disposes its subscriptions.
     */
    final void onDeleteItem(DishesSpecificationItem specItem, Object o) throws Exception {
            specItem.release();
            removeViewAt(specItem.getPosition());
            updateStockControl(true);
        }

    final void onUnitClicked(TextView value) throws Exception {
            clickSubject.onNext(value);
        }

    /**
     * 获取布局数据
     */
    public List<StockSkuEntity> getLayoutData() {
        // Reuses the same specList on each call. The first row whose getData returns null, after
        // that row has shown its toast, makes the whole result null, so callers get every row's
        // data or none. With no children the result is an empty list.
        specList.clear();
        for (int i = 0; i < getChildCount(); ++i) {
            DishesSpecificationItem specItem = (DishesSpecificationItem) getChildAt(i);
            StockSkuEntity data = specItem.getData();
            if (null != data) {
                specList.add(data);
            } else {
                return null;
            }
        }
        return specList;
    }

    /**
     * 填充布局数据
     */
    public void setLayoutData(StockGetDetailsEntity entity) {
        // Existing rows are removed first, so repeated calls replace the rows rather than append
        // to them.
        removeAllViews();
        if (null != entity) {
            stockDetails = entity;
            List<StockSkuEntity> dataSets = stockDetails.skuInfo;
            // addSpecItem stops at 10 children, so an 11-SKU list shows only the first 10.
            if (null != dataSets && dataSets.size() > 0) {
                for (int i = 0; i < dataSets.size(); ++i) {
                    addSpecItem(dataSets.get(i));
                }
            } else {
                // A missing or empty SKU list still yields one blank row; addSpecItem(null) leaves
                // that row with its default entity.
                for (int i = 0; i < 1; ++i) {
                    addSpecItem(null);
                }
            }
        } else {
            // When the entity is null, stockDetails keeps whatever an earlier call stored, so the
            // price lock can still apply.
            for (int i = 0; i < 1; ++i) {
                addSpecItem(null);
            }
        }
    }

    public void release() {
        if (null != disposables) {
            disposables.dispose();
        }

        // The global layout listener is removed only from an observer that is still alive.
        if (null != treeObserver && treeObserver.isAlive()) {
            treeObserver.removeOnGlobalLayoutListener(this);
        }

        if (null != specList) {
            specList.clear();
            specList = null;
        }

        for (int i = 0; i < getChildCount(); ++i) {
            DishesSpecificationItem specItem = (DishesSpecificationItem) getChildAt(i);
            specItem.release();
        }
    }

    /**
     * StockControlRepo is fetched through RepoAccess on every call rather than cached.
     */
    private void updateStockControl(boolean enable) {
        StockControlRepo repo = RepoAccess.getRepo(StockControlRepo.class);
        repo.setEnabled(enable);
    }

    private void setDisPlayType(@DishesSpecificationItem.DisplayType int type) {
        // Uses childCount as cached by onGlobalLayout, not a fresh getChildCount, and stamps each
        // row with its index as its position.
        for (int i = 0; i < childCount; i++) {
            DishesSpecificationItem specItem = (DishesSpecificationItem) getChildAt(i);
            specItem.setDisPlayType(type);
            specItem.setPosition(i);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (null != stockDetails) {
            // isLockPrice equal to 1 means locked. Returning true takes the gesture away from the
            // rows, so no field or button inside them can be used, and a warning is shown.
            boolean isLockPrice = (1 == stockDetails.isLockPrice);
            if (isLockPrice) {
                ToastUtils.showWarning(context, "特价菜不可更改规格");
            }
            return isLockPrice || super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onGlobalLayout() {
        // For example, 1 child gives DISPLAY_OLD, and 3 children give DISPLAY_NEW with positions 0
        // to 2. With 0 children no row is touched.
        childCount = getChildCount();
        if (childCount == 1) {
            setDisPlayType(DishesSpecificationItem.DISPLAY_OLD);
        } else if (childCount > 1) {
            setDisPlayType(DishesSpecificationItem.DISPLAY_NEW);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The observer is fetched on each attach, and that same instance is used to remove the
        // listener on detach and in release.
        treeObserver = getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        treeObserver.removeOnGlobalLayoutListener(this);
    }

    final void onStockChanged(boolean value) {
            updateStockControl(value);
        }
}
