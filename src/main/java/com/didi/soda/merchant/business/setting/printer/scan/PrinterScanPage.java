/*
 * Hosts the printer scan screen under the route name "printerScan". It inflates an empty white
 * FrameLayout and asks for the Bluetooth permissions in onCreate. Only once they are granted does
 * it add a PrinterScanComponent into that frame. A denial shows a warning toast and leaves the
 * frame empty, so no scan runs.
 */
package com.didi.soda.merchant.business.setting.printer.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.printer.scan.component.PrinterScanComponent;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class PrinterScanPage extends ScopeController {

    /**
     * Created in onInflateView and later handed to PrinterScanComponent as its parent, so it must
     * exist before onPermissionGranted runs.
     */
    private FrameLayout container;

    public PrinterScanPage() {
        Router.register("printerScan", this);
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container) {
        this.container = new FrameLayout(container.getContext());
        this.container.setBackgroundColor(getResources().getColor(R.color.merchant_color_page_bg_white));
        return this.container;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // The grant or denial comes back through onPermissionGranted or onPermissionDenied below.
        requestPermissions(new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();
        addComponent(new PrinterScanComponent(container));
    }

    @Override
    public void onPermissionDenied(String[] deniedPermissions) {
        super.onPermissionDenied(deniedPermissions);
        ToastUtils.showWarning(this, "请打开蓝牙开关");
    }
}
