/*
 * Persists the Bluetooth printer settings (chosen device, auto-print flag and copy count) as one
 * LEPrinterConfig in persistent storage. Each setter loads the stored config, or a fresh default
 * when none is stored, changes one field and writes the whole object back. Each getter reads one
 * field the same way. The generic Repo data and subscription methods are deprecated and end in
 * UnsupportedOperationException, so callers use the typed methods.
 */
package com.didi.soda.merchant.function.printer;

import android.bluetooth.BluetoothDevice;

import com.didi.app.nova.foundation.storage.PersistentStorage;
import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.skeleton.repo.RepoListener;
import com.didi.app.nova.skeleton.repo.RepoSubscription;
import com.didi.soda.merchant.common.support.MerchantEventTracker;

public class LEDeviceRepo extends Repo {

    /**
     * Empty subclass that fixes the stored type to LEPrinterConfig.
     */
    static class LEDeviceStorage extends PersistentStorage<LEPrinterConfig> {
    }

    private LEDeviceStorage storage = new LEDeviceStorage();

    @Override
    @Deprecated
    public Object getData() {
        return getConfig();
    }

    @Override
    @Deprecated
    public void setData(Object data) {
        // The cast comes first, so an argument of another type throws ClassCastException before
        // setConfig throws.
        setConfig((LEPrinterConfig) data);
    }

    @Deprecated
    public void setConfig(LEPrinterConfig data) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public LEPrinterConfig getConfig() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public RepoSubscription create(PageScope pageScope, RepoListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void init() {
    }

    @Override
    protected void release() {
    }

    public void setDevice(BluetoothDevice device) {
        LEPrinterConfig config = loadConfig();
        config.device = device;
        storage.setData(config);
    }

    public BluetoothDevice getDevice() {
        return loadConfig().device;
    }

    /**
     * The tracked print_status is 0 when auto-print is turned on and 1 when it is turned off, the
     * reverse of the boolean.
     */
    public void setAutoOpen(boolean openOrClosePrinter) {
        MerchantEventTracker.create("soda_b_x_setprinter_autoopen_ck")
                .addParam("print_status", openOrClosePrinter ? 0 : 1)
                .track();
        LEPrinterConfig config = loadConfig();
        config.autoOpen = openOrClosePrinter;
        storage.setData(config);
    }

    public void setPrintNumber(int printNumber) {
        MerchantEventTracker.create("soda_b_x_setprinter_number_ck")
                .addParam("print_number", printNumber)
                .track();
        LEPrinterConfig config = loadConfig();
        config.printNumber = printNumber;
        storage.setData(config);
    }

    public boolean isAutoOpen() {
        return loadConfig().autoOpen;
    }

    public int getPrintNumber() {
        return loadConfig().printNumber;
    }

    LEPrinterConfig loadConfig() {
        // With nothing stored, the default has autoOpen true and printNumber 1, and that fresh
        // object is saved only once a setter writes it back.
        return storage.getData() == null ? new LEPrinterConfig() : storage.getData();
    }
}
