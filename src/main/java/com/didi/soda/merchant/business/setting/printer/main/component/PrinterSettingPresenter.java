/*
 * Drives the printer settings screen from two sources. A Bluetooth state stream, subscribed once
 * in onCreate, sets the status text, style and test-button state of the "蓝牙打印机" row. LEDeviceRepo
 * is read on every onResume to refresh the auto-print switch and the copy count. User actions from
 * the view write straight back to the repo or open another page through the router. Rows are
 * addressed only by label, so the labels here must match those the view registers.
 */
package com.didi.soda.merchant.business.setting.printer.main.component;

import com.didi.soda.merchant.common.constant.Constants;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.bluetooth.BleManager;
import com.didi.soda.merchant.function.printer.LEDeviceRepo;
import com.didi.soda.merchant.function.printer.LEPrinterManager;
import com.didi.soda.router.Router;

import io.reactivex.functions.Consumer;

class PrinterSettingPresenter extends Contract.AbsPrinterSettingPresenter {

    /**
     * Set in observeBleState from onCreate. refreshSettingItems and the contract methods read it,
     * so they rely on onCreate having run first.
     */
    private LEDeviceRepo deviceRepo;

    PrinterSettingPresenter() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        observeBleState();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSettingItems();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Print Private Method
    ///////////////////////////////////////////////////////////////////////////
    private void observeBleState() {
        deviceRepo = RepoAccess.getRepo(LEDeviceRepo.class);
        // The subscription is tied to the presenter's scope context. Only states 0, 1 and 4 change
        // the row; any other value leaves the last shown status in place.
        BleManager.getInstance().subscribeState(getScopeContext(), new Consumer<Integer>() {

            @Override
            public void accept(Integer state) throws Exception {
                switch (state) {
                    case 0:
                        updatePrinterStatus("未连接", false);
                        break;
                    case 1:
                        updatePrinterStatus("正在连接"
                                        + LEPrinterManager.getDeviceName(BleManager.getInstance().getConnectedDevice())
                                , false);
                        break;
                    case 4:
                        updatePrinterStatus(LEPrinterManager.getDeviceName(BleManager.getInstance().getConnectedDevice())
                                , true);
                        break;
                }
            }
        });
    }

    private void refreshSettingItems() {
        getLogicView().updateSettingItemCheckStatus("自动打印小票", deviceRepo.isAutoOpen());
        getLogicView().updateSettingItemQuantityBar("打印份数", deviceRepo.getPrintNumber());
    }

    private void updatePrinterStatus(String content, boolean connected) {
        // Connected rows get style 0 and all others style 1; the test-print button is enabled only
        // while connected.
        if (connected) {
            getLogicView().updateSettingItemContentStyle("蓝牙打印机"
                    , 0);
        } else {
            getLogicView().updateSettingItemContentStyle("蓝牙打印机"
                    , 1);
        }
        getLogicView().updateSettingItemContent("蓝牙打印机"
                , content);
        getLogicView().setTestPrinterButtonEnable(connected);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Contract Method
    ///////////////////////////////////////////////////////////////////////////
    @Override
    boolean isEnableAddBillPrintAmount() {
        // At 5 copies the plus control is disabled and at 4 it is still allowed, so stepping up
        // stops at 5. Together with the check below, this keeps button-driven counts between 1 and
        // 5.
        return deviceRepo.getPrintNumber() < 5;
    }

    @Override
    boolean isEnableSubtractBillPrintAmount() {
        return deviceRepo.getPrintNumber() > 1;
    }

    @Override
    void setAutoPrintBill(boolean autoPrint) {
        deviceRepo.setAutoOpen(autoPrint);
    }

    @Override
    void setBillPrintAmount(int amount) {
        deviceRepo.setPrintNumber(amount);
    }

    @Override
    void goBluetoothPrinterScanPage() {
        Router.request().path("/printerScan").open();
    }

    @Override
    void goBluetoothPrinterInstallGuildPage() {
        Router.request().path(Constants.ForeEnd.BLUETOOTH_PRINTER_INSTALL_GUILD).open();
    }
}
