/*
 * Shows a dish's specification rows, lets the user add a row and pick a unit for a row through an
 * input popup, and hides the add control for price-locked dishes. onCreate wires a unit-click
 * handler on the spec layout and subscribes to the add-item click stream. onDestroy releases the
 * layout and disposes that subscription. The last clicked unit TextView is remembered so the
 * popup's confirm callback can write the chosen unit into that same row.
 */
package com.didi.soda.merchant.component.stock.details.spec;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.didi.app.nova.skeleton.PageView;
import com.didi.nova.assembly.popup.builder.BasePopup;
import com.didi.nova.assembly.popup.builder.OnPopupClickListener;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.stock.StockDetailsEditListener;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.component.stock.StockHelper;
import com.didi.soda.merchant.model.SpecificationInfo;
import com.didi.soda.merchant.model.entities.StockGetDetailsEntity;
import com.didi.soda.merchant.widget.stock.DishesSpecificationLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.w;

import java.util.List;

class StockDetailsSpecView extends PageView<StockDetailsSpecPresenter> {

    @BindView(R.id.merchant_stock_ds_multi)
    DishesSpecificationLayout mLayoutMulti;

    /**
     * Offered as the preset choices of the unit input popup.
     */
    private String[] units = {"份", "斤", "两"};
    @BindView(R.id.merchant_stock_ll_add_item)
    LinearLayout mAddItem;
    /**
     * Set on each unit click and written by setUnitText, so a confirm always updates the most
     * recently clicked row.
     */
    private TextView unitView;

    /**
     * Kept only so onDestroy can dispose the add-item click subscription.
     */
    private Disposable subscription;
    private String inputText;
    private StockDetailsEditListener stockData;

    void setStockData(StockDetailsEditListener stockData) {
        this.stockData = stockData;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.merchant_component_dishes_spec, viewGroup, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The emitted value is cast to TextView and treated as the clicked row's unit label.
        mLayoutMulti.setOnUnitClickListener(new Consumer() {
            @Override
            public void accept(Object value) throws Exception {
                StockDetailsSpecView.this.onUnitClick((TextView) value);
            }
        });

        // observeClick may return null, in which case no add handler is attached and subscription
        // stays null, which onDestroy allows for.
        w<Boolean> addItemEnable = StockHelper.observeClick(mAddItem);
        if (addItemEnable != null) {
            subscription = addItemEnable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object value) throws Exception {
                            StockDetailsSpecView.this.onAddItemEnabled((Boolean) value);
                        }
                    });
        }
    }

    final void onUnitClick(TextView textView) throws Exception {
        this.unitView = textView;
        this.showUnitPopup(textView.getText().toString());
    }

    final void onAddItemEnabled(Boolean enable) throws Exception {
        // Appends an empty row (null spec) to the layout first, then reports the emitted flag to
        // the presenter.
        mLayoutMulti.addSpecification((SpecificationInfo) null);
        getPresenter().addItem(enable);
    }

    /**
     * isLockPrice equal to 1 hides the add row; any other value, such as 0, shows it.
     */
    void bindEntity(StockGetDetailsEntity entity) {
        // 如果是锁价菜品，不能添加规格
        mAddItem.setVisibility(entity.isLockPrice == 1 ? View.GONE : View.VISIBLE);

        mLayoutMulti.setLayoutData(entity);
    }

    private void showUnitPopup(String text) {
        this.getScopeContext().getNavigator()
                .showDialog(PopupFactory.createInputPopup(text, "", units)
                .onConfirm(new OnPopupClickListener() {
                    @Override
                    public void onClick(BasePopup popup, Bundle bundle) {
                        StockDetailsSpecView.this.onUnitConfirmed((PopupConfirm) popup, bundle);
                    }
                }), "UnitPopup");
    }

    final void onUnitConfirmed(PopupConfirm popup, Bundle bundle) {
        // The popup returns the typed or chosen unit under this bundle key.
        this.inputText = bundle.getString("POPUP_KEY_INPUT_TEXT");
        this.setUnitText(this.inputText);
        popup.dismiss();
    }

    /**
     * Relies on unitView set by onUnitClick, since the popup is only opened from a unit click.
     */
    private void setUnitText(String text) {
        this.unitView.setText(text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLayoutMulti.release();

        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * Reflects the layout's current rows, including any added through the add control.
     */
    List<SpecificationInfo> getSpecifications() {
        return mLayoutMulti.getLayoutData();
    }
}
