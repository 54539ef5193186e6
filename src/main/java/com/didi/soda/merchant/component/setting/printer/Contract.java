/*
 * Declares the MVP contract of the printer settings page on top of the skeleton PagePresenter and
 * PageView. The presenter type, bound to AbsPrinterSettingView, lists the actions the page can
 * trigger. The view type adds one abstract method plus empty update hooks that a concrete view
 * overrides.
 */
package com.didi.soda.merchant.component.setting.printer;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;

interface Contract {

    static abstract class AbsPrinterSettingPresenter extends PagePresenter<AbsPrinterSettingView> {
        public AbsPrinterSettingPresenter() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e2) {
                }
            }
        }

        abstract void goBluetoothPrinterInstallGuildPage();

        abstract void goBluetoothPrinterScanPage();

        /**
         * Queried by the copy-count bar before enabling its plus and minus controls, so the
         * presenter decides the allowed range of copies.
         */
        abstract boolean isEnableAddBillPrintAmount();

        abstract boolean isEnableSubtractBillPrintAmount();

        abstract void setAutoPrintBill(boolean autoPrint);

        abstract void setBillPrintAmount(int amount);
    }

    static abstract class AbsPrinterSettingView extends PageView<AbsPrinterSettingPresenter> {
        /**
         * The only abstract member of the view, so every concrete view must decide how the
         * test-print button is toggled.
         */
        abstract void setTestPrinterButtonEnable(boolean enable);

        public AbsPrinterSettingView() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e2) {
                }
            }
        }

        public void updateSettingItemCheckStatus(String key, boolean checked) {
        }

        public void updateSettingItemQuantityBar(String key, int amount) {
        }

        public void updateSettingItemContentStyle(String key, int style) {
        }

        public void updateSettingItemEditTextContent(String key, String msg) {
        }

        public void updateSettingItemContent(String key, String content) {
        }
    }
}
