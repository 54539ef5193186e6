/*
 * Builds the printer settings page from a layout holding a SettingLayout and a test-print button,
 * then adds four rows whose callbacks forward to the presenter: a scan-page link, an auto-print
 * switch, a copy counter and an install-guide link. The presenter pushes state back through the
 * update methods, which hand the menu key straight to SettingLayout. The fields are filled by
 * PrinterSettingView_ViewBinding.
 */
package com.didi.soda.merchant.component.setting.printer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.printer.BluetoothDeviceNames;
import com.didi.soda.merchant.widget.setting.QuantityOperateBar;
import com.didi.soda.merchant.widget.setting.SettingLayout;

class PrinterSettingView extends Contract.AbsPrinterSettingView {
    /**
     * Bound to R.id.sl_setting by the binding class, not by an id on this annotation.
     */
    @BindView
    SettingLayout mSettingSl;
    @BindView
    Button testPrinterBtn;

    PrinterSettingView() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Rows are added on each onCreate, after the base setup has run, in the order of the calls
        // in setupSettingItems.
        setupSettingItems();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot true, the layout is added to container, and inflate returns container
        // itself rather than the layout's root.
        return inflater.inflate(R.layout.merchant_component_setting_printer, container, true);
    }

    private void setupSettingItems() {
        this.mSettingSl.addClickItem("蓝牙打印机", new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable th) {
                    }
                }
            }

            @Override
            public void onClick(View v) {
                PrinterSettingView.this.getPresenter().goBluetoothPrinterScanPage();
            }
        }, true);
        this.mSettingSl.addCheckItem("自动打印小票", new CompoundButton.OnCheckedChangeListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable th) {
                    }
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is passed on as is; the view keeps no copy of the setting.
                PrinterSettingView.this.getPresenter().setAutoPrintBill(isChecked);
            }
        }, 1);
        this.mSettingSl.addQuantityItem("打印份数", new QuantityOperateBar.QuantityOperateBarController() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable th) {
                    }
                }
            }

            @Override
            public void onQuantityChange(int newQuantity) {
                // The new count goes to the presenter, and the bar asks isEnableAdd and
                // isEnableSubtract below, so any limit on the count lives in the presenter.
                PrinterSettingView.this.getPresenter().setBillPrintAmount(newQuantity);
            }

            @Override
            public boolean isEnableAdd() {
                return PrinterSettingView.this.getPresenter().isEnableAddBillPrintAmount();
            }

            @Override
            public boolean isEnableSubtract() {
                return PrinterSettingView.this.getPresenter().isEnableSubtractBillPrintAmount();
            }
        }, true);
        this.mSettingSl.addClickItem("蓝牙打印机安装指南", new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable th) {
                    }
                }
            }

            @Override
            public void onClick(View view) {
                PrinterSettingView.this.getPresenter().goBluetoothPrinterInstallGuildPage();
            }
        }, true);
    }

    @Override
    public void updateSettingItemContent(String menuId, String contentStr) {
        // Each update method passes the menu key through unchanged, so the key must match what
        // SettingLayout uses to find one of the rows added above.
        this.mSettingSl.updateItemContent(menuId, contentStr);
    }

    @Override
    public void updateSettingItemContentStyle(String menuId, int contentTextStyle) {
        this.mSettingSl.updateItemContentStyle(menuId, contentTextStyle);
    }

    @Override
    public void updateSettingItemCheckStatus(String menuId, boolean isChecked) {
        this.mSettingSl.updateItemCheckStatus(menuId, isChecked);
    }

    @Override
    public void updateSettingItemQuantityBar(String menuId, int quantity) {
        this.mSettingSl.updateItemQuantity(menuId, quantity);
    }

    @OnClick
    void openTestPrintClick() {
        // Prints a test page through BluetoothDeviceNames with this view's context; reached
        // through the debounced listener set in the binding class.
        BluetoothDeviceNames.printTestPage(getContext());
    }

    @Override
    void setTestPrinterButtonEnable(boolean enable) {
        // Called by the presenter side to switch the bound test button on or off.
        this.testPrinterBtn.setEnabled(enable);
    }
}
