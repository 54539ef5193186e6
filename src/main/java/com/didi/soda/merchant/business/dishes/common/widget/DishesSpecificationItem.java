/*
 * A single dish specification row that edits a spec name, a dish price, a unit and a box fee,
 * checks them and hands them back as a StockSkuEntity. setData fills the fields from an entity and
 * keeps that entity, and getData writes the checked values back into that same kept object. Delete
 * clicks, text edits and unit clicks become Rx subscriptions that all go into one
 * CompositeDisposable, and release() disposes it and drops the kept data. setDisPlayType switches
 * between a bare price row (DISPLAY_OLD) and one with a numbered header, delete button and name
 * field (DISPLAY_NEW).
 */
package com.didi.soda.merchant.business.dishes.common.widget;

import android.content.Context;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.edittext.EditTextCompat;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.StockAttrDetail;
import com.didi.soda.merchant.business.dishes.common.model.StockSkuEntity;
import com.didi.soda.merchant.business.dishes.details.DishesVerifiers;
import com.didi.soda.merchant.common.util.MoneyUtils;
import com.didi.soda.merchant.common.util.PhoneUtils;
import com.didi.soda.merchant.common.widget.DecimalEditText;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.Observable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 菜品规格单项控件
 */
public class DishesSpecificationItem extends LinearLayout implements View.OnClickListener {

    private RelativeLayout headerLayout;
    private LinearLayout specNameLayout;
    private TextView specIdView;
    private ImageView deleteButton;
    private EditTextCompat specNameEdit;
    private DecimalEditText priceEdit;
    private TextView unitView;
    private DecimalEditText boxPriceEdit;

    private int position;
    private Context context;
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Relays taps on the unit view from onClick to every consumer registered through
     * setOnUnitClick; as a PublishProcessor it delivers only taps that happen after a
     * subscription.
     */
    private PublishProcessor<TextView> clickSubject;

    /**
     * Decides whether getData requires a spec name and stores it in the attribute, besides
     * choosing which views are visible.
     */
    @DisplayType
    private int displayType = DISPLAY_OLD;

    static final int DISPLAY_OLD = 1;
    static final int DISPLAY_NEW = 2;
    private List<StockAttrDetail> specItems;
    /**
     * Entity that getData fills and returns; setData replaces it with a non-null entity and
     * release sets it to null, so getData is meant to run only before release.
     */
    private StockSkuEntity data = new StockSkuEntity();
    private View detailsView;

    @IntDef(value = {DISPLAY_OLD, DISPLAY_NEW})
    @interface DisplayType {
    }

    public DishesSpecificationItem(Context context) {
        super(context);
        init(context);
    }

    public DishesSpecificationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DishesSpecificationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        disposables = new io.reactivex.disposables.CompositeDisposable();
        clickSubject = PublishProcessor.create();
        // Full width and wrap height, so each row takes only as much vertical space as its
        // inflated content.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ViewUtils.setBackgroundColor(this, R.color.merchant_color_white);
        setOrientation(LinearLayout.VERTICAL);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.merchant_layout_dishes_spec_item, this, true);
        headerLayout = (RelativeLayout) findViewById(R.id.merchant_stock_rl_header);
        specNameLayout = (LinearLayout) findViewById(R.id.merchant_stock_ll_specName);
        specIdView = (TextView) findViewById(R.id.merchant_stock_tv_spec_id);
        deleteButton = (ImageView) findViewById(R.id.merchant_stock_ib_spec_delete);
        specNameEdit = (EditTextCompat) findViewById(R.id.merchant_stock_et_spec_name);
        priceEdit = (DecimalEditText) findViewById(R.id.merchant_stock_et_price);
        unitView = (TextView) findViewById(R.id.merchant_stock_tv_unit);
        boxPriceEdit = (DecimalEditText) findViewById(R.id.merchant_stock_et_box_price);
        detailsView = findViewById(R.id.merchant_stock_details_v2);
        unitView.setOnClickListener(this);
        boxPriceEdit.setOnClickListener(this);
        // Starts in the single-spec look; DishesSpecificationLayout switches rows to DISPLAY_NEW
        // once it holds more than one child.
        setDisPlayType(DISPLAY_OLD);
    }

    public String getDishesPrice(){
        return priceEdit.getText().toString();
    }

    public void setPosition(int position) {
        this.position = position;
        // The label is one-based: position 0 shows as spec 1, position 2 as spec 3.
        specIdView.setText(String.format("规格%d", this.position + 1));
    }

    public int getPosition() {
        return position;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing a warning toast and
     * returning null. For example, price "12.5" with box fee "1" passes every check, price "0"
     * fails the greater-than-0 check, and price "12.55" fails the one-decimal check. Only a full
     * pass returns the kept entity.
     */
    public StockSkuEntity getData() {
        StockSkuEntity itemData = null;

        // Rebuilt on every call, so a returned entity always carries a fresh one-element attribute
        // list.
        specItems = new ArrayList<>();
        if (displayType == DISPLAY_NEW && TextUtils.isEmpty(specNameEdit.getText().toString())) {
            showToast("请填写规格名称");
        } else if (TextUtils.isEmpty(priceEdit.getText().toString())) {
            showToast("请填写菜品价格");
        } else if (TextUtils.isEmpty(boxPriceEdit.getText().toString())) {
            showToast("请填写餐盒价格");
        } else {
            float price = Float.parseFloat(priceEdit.getText().toString());
                if (price <= 0) {
                showToast("菜品价格应大于0");
            } else if (price >= 10000f) {
                showToast("菜品价格应小于10000");
            } else {
                float boxPrice = Float.parseFloat(boxPriceEdit.getText().toString());
                // The box fee range is inclusive at both ends, so 0 and 100 are accepted and 100.1
                // is rejected.
                if (boxPrice > 100.f || boxPrice < 0.f) {
                    showToast("餐盒价格须在0~100");
                } else {
                    if (isPriceInvalid(price) || isPriceInvalid(boxPrice)) {
                        showToast("请填写正确的价格");
                    } else {
                        // Returns the same entity that setData stored, or the default one, changed
                        // in place rather than copied.
                        itemData = data;
                        try {
                            // The float is turned back into a string for MoneyUtils.parseAmount
                            // and the result is cast to int. If the parse throws, only the stack
                            // trace is printed and the entity keeps its previous price.
                            itemData.setPrice((int) MoneyUtils.parseAmount(String.valueOf(price)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            itemData.setBoxFee((int) MoneyUtils.parseAmount(String.valueOf(boxPrice)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        itemData.setUnit(unitView.getText().toString());
                        StockAttrDetail attrDetail = new StockAttrDetail();
                        // In DISPLAY_OLD the single attribute is still added, but without a sold
                        // value.
                        if (displayType == DISPLAY_NEW) {
                            attrDetail.setAttrSoldValue(PhoneUtils.removeWhitespace(specNameEdit.getText().toString()));
                        }
                        specItems.add(attrDetail);
                        itemData.setAttrs(specItems);
                    }
                }
            }
        }
        return itemData;
    }

    /**
     * 价格最多保留一位小数，否则视为无效
     */
    private boolean isPriceInvalid(float price) {
        // Round-trips the value through one-decimal formatting. For example, 12.5 formats to
        // "12.5", parses back equal and counts as valid, while 12.55 becomes a one-decimal string
        // that no longer equals it and counts as invalid. Any formatting or parse exception also
        // counts as invalid.
        try {
            return !(price == Float.parseFloat(new DecimalFormat("0.0").format(price)));
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * An empty or null message is dropped, so an exception without a message in setData shows no
     * toast.
     */
    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showWarning(context, msg);
        }
    }

    /**
     * A null argument leaves both the kept entity and the fields untouched. A non-null entity must
     * have at least one attribute, because the name field reads the first attribute's sold value.
     * A price formatting failure shows its message as a toast and the remaining fields are still
     * filled.
     */
    public void setData(StockSkuEntity data) {
        if (null != data) {
            this.data = data;
            specNameEdit.setText(data.getAttrs().get(0).getAttrSoldValue());
            try {
                priceEdit.setText(MoneyUtils.formatFen(data.getPrice()));
            } catch (Exception e) {
                showToast(e.getMessage());
            }
            try {
                boxPriceEdit.setText(MoneyUtils.formatFen(data.getBoxFee()));
            } catch (Exception e) {
                showToast(e.getMessage());
            }
            unitView.setText(data.getUnit());
        }
    }

    /**
     * 删除按钮点击监听
     */
    public void setOnDeleteClick(Consumer<Object> consumer) {
        // Subscribes the consumer, on the main thread, to the observable that DishesVerifiers
        // builds from the delete button. When that observable is null, nothing is subscribed.
        Observable<Boolean> observable = DishesVerifiers.clickVerifier(deleteButton);
        if (observable != null) {
            disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer));
        }
    }

    /**
     * 编辑状态监听
     */
    void setEditableObserver(Consumer<Boolean> consumer) {
        // Watches all four text views through one verifier observable; the consumer receives its
        // Boolean on the main thread, and a null observable means no subscription.
        Observable<Boolean> observable = DishesVerifiers.textVerifier(new TextView[]{specNameEdit, priceEdit, unitView, boxPriceEdit});
        if (observable != null) {
            disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer));
        }
    }

    /**
     * 价格单位点击
     */
    public void setOnUnitClick(Consumer<TextView> consumer) {
        // Each call adds another subscription to clickSubject, and release() disposes all of them
        // together.
        disposables.add(clickSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer));
    }


    /**
     * Once disposed, the CompositeDisposable disposes anything added later, so listeners
     * registered after release never fire.
     */
    public void release() {
        if (null != disposables) {
            disposables.dispose();
        }
        if (null != specItems) {
            specItems.clear();
            specItems = null;
        }
        if (null != data) {
            data = null;
        }
    }

    public void setDisPlayType(@DisplayType int type) {
        this.displayType = type;
        // DISPLAY_OLD hides the details, header and name views, and DISPLAY_NEW shows all three.
        switch (displayType) {
            case DISPLAY_OLD:
                ViewUtils.hide(detailsView);
                ViewUtils.hide(headerLayout);
                ViewUtils.hide(specNameLayout);
                break;
            case DISPLAY_NEW:
                ViewUtils.show(detailsView);
                ViewUtils.show(headerLayout);
                ViewUtils.show(specNameLayout);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the unit view id is forwarded to clickSubject; clicks from any other view do
        // nothing here.
        switch (v.getId()) {
            case R.id.merchant_stock_tv_unit:
                clickSubject.onNext((TextView) v);
                break;
        }
    }
}
