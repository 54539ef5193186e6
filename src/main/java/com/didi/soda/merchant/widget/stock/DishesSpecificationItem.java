/*
 * Edits and validates one dish specification row: name, price, unit and box price fields are
 * loaded from a SpecificationInfo and turned back into one after checks. The display type set
 * through setDisPlayType decides whether the header, name and details views are shown, and whether
 * a name is required and written out. Clicks on the unit text are republished through a
 * PublishProcessor, and the delete, validity and unit subscriptions all go into one
 * CompositeDisposable that release disposes. getData writes into the same object last passed to
 * setData, or into a fresh default one.
 */
package com.didi.soda.merchant.widget.stock;

import android.content.Context;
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
import com.didi.soda.merchant.component.stock.StockHelper;
import com.didi.soda.merchant.model.SpecItem;
import com.didi.soda.merchant.model.SpecificationInfo;
import com.didi.soda.merchant.support.PhoneNumberFormatter;
import com.didi.soda.merchant.support.PriceFormatter;
import com.didi.soda.merchant.widget.DecimalEditText;
import com.didi.soda.merchant.widget.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.w;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品规格 item
 */
public class DishesSpecificationItem extends LinearLayout implements View.OnClickListener {

    /**
     * 1: single specification, 2: multiple specifications
     */
    @interface DisplayType {
    }

    private RelativeLayout headerLayout;
    private LinearLayout specNameLayout;
    private TextView specTitle;
    private ImageView deleteButton;
    private EditTextCompat nameEdit;
    private DecimalEditText priceEdit;
    private TextView unitText;
    private DecimalEditText boxPriceEdit;

    /**
     * Rebuilt as a new list on every getData call, holding a single SpecItem.
     */
    private List<SpecItem> specList;
    /**
     * Fed by onClick and read through setOnUnitClickListener; being a PublishProcessor, it only
     * reaches subscribers present at the time of the click.
     */
    private PublishProcessor<TextView> unitClickProcessor;

    private Context context;
    private CompositeDisposable compositeDisposable;
    /**
     * Stays the default instance when setData is never called or is called with null.
     */
    private SpecificationInfo data = new SpecificationInfo();
    private View detailsView;
    /**
     * Zero-based index assigned by the parent layout; it numbers the title and is the index the
     * parent removes on delete.
     */
    private int position;
    @DisplayType
    private int displayType = 1;

    public DishesSpecificationItem(Context context) {
        super(context);
        initView(context);
    }

    public DishesSpecificationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DishesSpecificationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        compositeDisposable = new CompositeDisposable();
        unitClickProcessor = PublishProcessor.create();
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ViewUtils.setBackgroundColor(this, R.color.merchant_color_white);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with attach set to true puts the row's views inside this layout, so the
        // findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.merchant_layout_dishes_spec_item, this, true);

        headerLayout = findViewById(R.id.merchant_stock_rl_header);
        specNameLayout = findViewById(R.id.merchant_stock_ll_specName);

        specTitle = findViewById(R.id.merchant_stock_tv_spec_id);
        deleteButton = findViewById(R.id.merchant_stock_ib_spec_delete);
        nameEdit = findViewById(R.id.merchant_stock_et_spec_name);
        priceEdit = findViewById(R.id.merchant_stock_et_price);
        unitText = findViewById(R.id.merchant_stock_tv_unit);
        boxPriceEdit = findViewById(R.id.merchant_stock_et_box_price);
        detailsView = findViewById(R.id.merchant_stock_details_v2);

        unitText.setOnClickListener(this);
        // onClick acts only on the unit id, so a click on the box price field emits nothing.
        boxPriceEdit.setOnClickListener(this);

        // Every row starts in single-specification mode until the parent switches it.
        setDisPlayType(1);
    }

    public String getDishesPrice() {
        return priceEdit.getText().toString();
    }

    /**
     * 设置 position
     */
    public void setPosition(int pos) {
        this.position = pos;
        // Shown as a one-based number, so position 0 gives title 规格1.
        specTitle.setText(String.format("规格%d", this.position + 1));
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * 返回数据，校验不通过时返回 null
     */
    public SpecificationInfo getData() {

        // Checks run in a fixed order: name (multi only), price present, box price present, price
        // range, box price range. The first failure shows a toast and returns null.
        specList = new ArrayList<>();
        // the specification name is only required with multiple specifications
        if (displayType == 2) {
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                ToastUtils.show(context, "请填写规格名称");
                return null;
            }
        }

        if (TextUtils.isEmpty(priceEdit.getText().toString())) {
            ToastUtils.show(context, "请填写菜品价格");
            return null;
        }

        if (TextUtils.isEmpty(boxPriceEdit.getText().toString())) {
            ToastUtils.show(context, "请填写餐盒价格");
            return null;
        }

        // The price must be strictly between 0 and 10000: 12.5 passes, while 0 and 10000 are both
        // rejected.
        float dishesPrice = Float.parseFloat(priceEdit.getText().toString());
        if (dishesPrice <= 0) {
            ToastUtils.show(context, "菜品价格应大于0");
            return null;
        } else if (dishesPrice >= 10000) {
            ToastUtils.show(context, "菜品价格应小于10000");
            return null;
        }

        float boxPrice = Float.parseFloat(boxPriceEdit.getText().toString());
        // Both ends of the box price range are allowed: 0 and 100 pass, 100.01 fails.
        if (boxPrice > 100 || boxPrice < 0) {
            ToastUtils.show(context, "餐盒价格须在0~100");
            return null;
        }

        // A parse failure is only logged, so setPrice is skipped and data keeps the price it
        // already had.
        try {
            // The float is turned back into a string for PriceFormatter, and its result is
            // narrowed to int by the cast.
            data.setPrice((int) PriceFormatter.parse(String.valueOf(dishesPrice)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            data.setBoxPrice((int) PriceFormatter.parse(String.valueOf(boxPrice)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        data.setUnit(unitText.getText().toString());

        // A single-specification row adds one SpecItem with no name set here.
        SpecItem specItem = new SpecItem();
        if (displayType == 2) {
            specItem.setName(PhoneNumberFormatter.format(nameEdit.getText().toString()));
        }
        specList.add(specItem);
        data.setSpecList(specList);

        return data;
    }

    /**
     * 设置数据
     */
    public void setData(SpecificationInfo specificationInfo) {
        // A null argument leaves both the fields and data untouched.
        if (specificationInfo == null) {
            return;
        }
        data = specificationInfo;
        // Precondition: the given info must carry a non-empty spec list, since its first entry
        // supplies the name.
        nameEdit.setText(specificationInfo.getSpecList().get(0).getName());
        try {
            priceEdit.setText(PriceFormatter.format(specificationInfo.getPrice()));
        } catch (Exception e) {
            // A formatting failure is shown as a toast, and the field keeps its previous text.
            ToastUtils.show(context, e.getMessage());
        }
        try {
            boxPriceEdit.setText(PriceFormatter.format(specificationInfo.getBoxPrice()));
        } catch (Exception e) {
            ToastUtils.show(context, e.getMessage());
        }
        unitText.setText(specificationInfo.getUnit());
    }

    /**
     * Each call adds another subscription that lives until release; nothing is subscribed when the
     * helper returns null.
     */
    public void setOnDeleteListener(Consumer<Object> listener) {
        w<Boolean> observable = StockHelper.observeClick(deleteButton);
        if (observable != null) {
            compositeDisposable.add(observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(listener));
        }
    }

    void setOnValidChangeListener(Consumer<Boolean> listener) {
        // Validity is watched across all four inputs together, including the unit text view.
        w<Boolean> observable = StockHelper.observeInputValid(new TextView[]{nameEdit, priceEdit, unitText, boxPriceEdit});
        if (observable != null) {
            compositeDisposable.add(observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(listener));
        }
    }

    public void setOnUnitClickListener(Consumer<TextView> listener) {
        compositeDisposable.add(unitClickProcessor
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener));
    }

    /**
     * Meant for a row being discarded: the parent calls it before removing the view, and
     * afterwards data and specList are null.
     */
    public void release() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        if (specList != null) {
            specList.clear();
            specList = null;
        }
        if (data != null) {
            data = null;
        }
    }

    /**
     * Values other than 1 and 2 are stored but change no visibility.
     */
    public void setDisPlayType(@DisplayType int displayType) {
        this.displayType = displayType;
        switch (displayType) {
            // single specification: hide header, name and details
            case 1:
                ViewUtils.hide(detailsView);
                ViewUtils.hide(headerLayout);
                ViewUtils.hide(specNameLayout);
                break;
            // multiple specifications: show header, name and details
            case 2:
                ViewUtils.show(detailsView);
                ViewUtils.show(headerLayout);
                ViewUtils.show(specNameLayout);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the unit text forwards its view to subscribers.
        switch (view.getId()) {
            case R.id.merchant_stock_tv_unit:
                unitClickProcessor.onNext((TextView) view);
                break;
            default:
                break;
        }
    }
}
