/*
 * Renders the printer settings as a SettingLayout with four labelled rows plus a test-print
 * button. onCreate binds the views with ButterKnife and then builds the rows. Each row listener
 * forwards to the presenter, which later updates rows by passing the same label back through the
 * update methods; these delegate to SettingLayout. The test button starts the printer service
 * directly, without going through the presenter.
 */
package com.didi.soda.merchant.business.setting.printer.main.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.common.widget.QuantityOperateBar;
import com.didi.soda.merchant.business.setting.common.widget.SettingLayout;
import com.didi.soda.merchant.function.printer.LEPrinterManager;

class PrinterSettingView extends Contract.AbsPrinterSettingView {

    @BindView(R.id.sl_setting)
    SettingLayout mSettingSl;

    @BindView(R.id.btn_printer_test)
    Button testPrinterBtn;

    PrinterSettingView() {
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot true, so the layout is added to the container and the
        // returned view is the container itself.
        return inflater.inflate(R.layout.merchant_component_setting_printer, container, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Binding must come before setupSettingItems, which dereferences mSettingSl.
        ButterKnife.bind(this, getView());

        setupSettingItems();
    }

    @Override
    void setTestPrinterButtonEnable(boolean enable) {
        testPrinterBtn.setEnabled(enable);
    }

    @Override
    public void updateSettingItemContent(String name, String content) {
        mSettingSl.setItemText(name, content);
    }

    @Override
    public void updateSettingItemContentStyle(String name, int style) {
        mSettingSl.setItemStyle(name, style);
    }

    @Override
    public void updateSettingItemCheckStatus(String name, boolean checked) {
        mSettingSl.setItemChecked(name, checked);
    }

    @Override
    public void updateSettingItemQuantityBar(String name, int quantity) {
        mSettingSl.setItemQuantity(name, quantity);
    }

    private void setupSettingItems() {

        // These labels are also the keys the presenter uses to update rows, so renaming one here
        // requires the same change there.
        mSettingSl.addClickItemWithDivider("蓝牙打印机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().goBluetoothPrinterScanPage();
            }
        }, true);

        mSettingSl.addCheckItemWithStyle("自动打印小票", new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPresenter().setAutoPrintBill(isChecked);
            }
        }, 1);
        // The controller hands the plus and minus checks to the presenter, where the 1 to 5 limits
        // are kept, and writes each new count to the repo through it.
        mSettingSl.addQuantityItem("打印份数", new QuantityOperateBar.QuantityOperateBarController() {
            @Override
            public void onQuantityChange(int count) {
                getPresenter().setBillPrintAmount(count);
            }

            @Override
            public boolean isEnableAdd() {
                return getPresenter().isEnableAddBillPrintAmount();
            }

            @Override
            public boolean isEnableSubtract() {
                return getPresenter().isEnableSubtractBillPrintAmount();
            }
        }, true);
        mSettingSl.addClickItemWithDivider("蓝牙打印机安装指南", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().goBluetoothPrinterInstallGuildPage();
            }
        }, true);
    }

    @OnClick(R.id.btn_printer_test)
    void openTestPrintClick() {
        LEPrinterManager.startService(getContext());
    }
}
