/*
 * Declares the MVP pair for the printer settings screen. The presenter side exposes the checks and
 * actions the view triggers. The view side exposes updates addressed to setting rows by their
 * label. The view's update methods have empty bodies, so an implementation overrides only the ones
 * it uses.
 */
package com.didi.soda.merchant.business.setting.printer.main.component;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;

interface Contract {

    abstract class AbsPrinterSettingPresenter extends MvpPresenter<AbsPrinterSettingView> {
        /**
         * Queried by the view's quantity bar to decide whether its plus and minus controls may
         * act.
         */
        abstract boolean isEnableAddBillPrintAmount();

        abstract boolean isEnableSubtractBillPrintAmount();

        abstract void setAutoPrintBill(boolean autoPrint);

        abstract void setBillPrintAmount(int amount);

        abstract void goBluetoothPrinterScanPage();

        abstract void goBluetoothPrinterInstallGuildPage();
    }

    abstract class AbsPrinterSettingView extends MvpView<AbsPrinterSettingPresenter> {
        abstract void setTestPrinterButtonEnable(boolean enable);

        public void updateSettingItemContent(String name, String content) {

        }

        public void updateSettingItemContentStyle(String name, int style) {

        }

        public void updateSettingItemCheckStatus(String name, boolean checked) {

        }

        public void updateSettingItemQuantityBar(String name, int quantity) {

        }

        public void updateSettingItemEditTextContent(String name, String content) {

        }
    }
}
