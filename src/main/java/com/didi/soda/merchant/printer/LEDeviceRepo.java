/*
 * Keeps the printer settings (chosen Bluetooth device, auto-open flag and copies to print) in a
 * DataStorage-backed LEPrinterConfig. Each setter reads the current config through getConfig,
 * changes one field and stores the whole object again, so the other fields are kept. Getters read
 * one field from the same config. The inherited setConfig throws, so settings change only through
 * the field setters.
 */
package com.didi.soda.merchant.printer;

import android.bluetooth.BluetoothDevice;

import com.didi.app.nova.foundation.storage.DataStorage;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.support.Analytics;

public class LEDeviceRepo extends Repo<LEPrinterConfig> {


    /**
     * Single persisted store that every getter and setter in this repo reads.
     */
    private LEDeviceStorage storage = new LEDeviceStorage();

    public LEDeviceRepo() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    @Deprecated
    public void setConfig(LEPrinterConfig config) {
        // Replacing the whole config is refused with UnsupportedOperationException; callers must
        // change fields one at a time through the setters below.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void onCreate() {
    }

    @Override
    protected void onDestroy() {
    }

    public void setDevice(BluetoothDevice device) {
        // On an empty store this is a new default config (autoOpen true, printNumber 1), so the
        // first setter call also persists those defaults.
        LEPrinterConfig config = getConfig();
        config.device = device;
        storage.setData(config);
    }

    public BluetoothDevice getDevice() {
        return getConfig().device;
    }

    public void setAutoOpen(boolean autoOpen) {
        Analytics.event("soda_b_x_setprinter_autoopen_ck")
                .param("print_status", autoOpen ? 0 : 1).send();
        LEPrinterConfig config = getConfig();
        config.autoOpen = autoOpen;
        storage.setData(config);
    }

    public void setPrintNumber(int number) {
        Analytics.event("soda_b_x_setprinter_number_ck")
                .param("print_number", number).send();
        LEPrinterConfig config = getConfig();
        config.printNumber = number;
        storage.setData(config);
    }

    public boolean isAutoOpen() {
        return getConfig().autoOpen;
    }

    public int getPrintNumber() {
        return getConfig().printNumber;
    }

    /**
     * Returns the stored config, or a fresh default when nothing is stored; the default is not
     * saved here, so changes to it are lost unless a setter stores it.
     */
    LEPrinterConfig getConfig() {
        return storage.getData() == null ? new LEPrinterConfig() : storage.getData();
    }


    /**
     * Typed DataStorage for LEPrinterConfig with no behaviour of its own beyond the base class.
     */
    static class LEDeviceStorage extends DataStorage<LEPrinterConfig> {

        LEDeviceStorage() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }
}
