/*
 * Serial task that moves the Bluetooth link to a given device on the work thread. It acts only
 * when the device is non-null and neither connected nor connecting. It then drops the current
 * connection, connects using the Application context, and saves the device in LEDeviceRepo so
 * later connects can reuse it.
 */
package com.didi.soda.merchant.function.printer;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import com.didi.nova.assembly.serial.SerialTask;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.bluetooth.BleManager;
import com.didichuxing.swarm.launcher.service.ServiceLocator;

public class DeviceConnectTask extends SerialTask {

    private BluetoothDevice device;

    public DeviceConnectTask(BluetoothDevice device) {
        super();
        this.device = device;
    }

    @Override
    public void onWorkThread() {
        if (device != null &&
                !BleManager.getInstance().isDeviceConnected(device) &&
                !BleManager.getInstance().isDeviceConnecting(device)) {
            try {
                // Saving runs after connect returns, so a throw from disconnect or connect skips
                // it; any exception here is printed and not rethrown.
                BleManager.getInstance().disconnect();
                //使用Application作为连接的Context。
                BleManager.getInstance().connect(ServiceLocator.getService(Application.class), device, null);
                RepoAccess.getRepo(LEDeviceRepo.class).setDevice(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMainThread() {
    }

    @Override
    public void onCancel() {
    }
}
