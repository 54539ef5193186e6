/*
 * Renders the editable list of dish specifications and lets the user add rows and pick a unit per
 * row. onCreate binds the views, wires unit clicks to a unit-picking popup and subscribes to the
 * add-item verifier; each emission appends a blank row and reports the flag to the presenter. The
 * unit popup remembers which TextView opened it so the confirmed text lands on that row, and
 * onDestroy releases the layout and disposes the subscription.
 */
package com.didi.soda.merchant.business.dishes.details.main.spec;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.PopupHost;
import com.didi.soda.merchant.business.dishes.common.model.StockGetDetailsEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockSkuEntity;
import com.didi.soda.merchant.business.dishes.common.widget.DishesSpecificationLayout;
import com.didi.soda.merchant.business.dishes.details.DishesVerifiers;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

class DishesDetailsSpecView extends MvpView<DishesDetailsSpecPresenter> {

    /**
     * The fixed choices offered in the unit popup alongside free text input.
     */
    private String[] units = {"份", "斤", "两"};
    private PopupHost listener;
    private Disposable subscription;
    private String inputText;
    /**
     * Set on every unit click and read when the popup is confirmed, so it always points at the row
     * that opened the latest popup.
     */
    private TextView unitView;

    @BindView(R.id.merchant_dishes_ds_multi)
    DishesSpecificationLayout mLayoutMulti;

    @BindView(R.id.merchant_dishes_ll_add_item)
    LinearLayout mAddItem;

    void setListener(PopupHost listener) {
        this.listener = listener;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.merchant_component_dishes_spec, container, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before the field uses below, since mLayoutMulti and mAddItem are null until
        // bound.
        ButterKnife.bind(this, getView());

        mLayoutMulti.setOnUnitClick(this::onUnitViewClicked);

        Observable<Boolean> observable = DishesVerifiers.clickVerifier(mAddItem);
        if (observable != null) {
            subscription = observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onItemAddResult);
        }
    }

    final void onUnitViewClicked(TextView v) throws Exception {
        unitView = v;
        showUnitPopup(v.getText().toString());
    }

    /**
     * A null entity makes the layout add an empty row for the user to fill in.
     */
    final void onItemAddResult(Boolean uploading) throws Exception {
        mLayoutMulti.addSpecItem((StockSkuEntity) null);
        getPresenter().setUploadingState(uploading);
    }

    void showDetails(StockGetDetailsEntity details) {
        // When the price is locked (isLockPrice is 1) the add-row button is hidden, so no new
        // specifications can be added.
        mAddItem.setVisibility(details.isLockPrice == 1 ? View.GONE : View.VISIBLE);
        mLayoutMulti.setLayoutData(details);
    }

    /**
     * The current unit text is passed as the popup's default value; the tag identifies the dialog
     * to the navigator.
     */
    private void showUnitPopup(String def) {
        getScopeContext().getNavigator().showDialog(PopupDialogs.createUnitPopup(def, "", units)
                .onConfirm((popup, bundle) -> onUnitConfirmed((PopupConfirm) popup, bundle)), "UnitPopup");
    }

    final void onUnitConfirmed(PopupConfirm pv, Bundle bundle) {
        // The popup returns the entered text under this bundle key.
        inputText = bundle.getString("POPUP_KEY_INPUT_TEXT");
        setUnitText(inputText);
        pv.dismiss();
    }

    private void setUnitText(String text) {
        unitView.setText(text);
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

    List<StockSkuEntity> getSpecList() {
        return mLayoutMulti.getLayoutData();
    }
}
