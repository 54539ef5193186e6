/*
 * Hosts the printer scan screen, registered with the router as "main/printerScan". On creation it
 * asks for the Bluetooth and Bluetooth-admin permissions, and the scan component is added into the
 * white frame only once they are granted. A denial instead shows a toast asking the user to turn
 * Bluetooth on and leaves the page empty.
 */
package com.didi.soda.merchant.bizs.setting.printer.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.skeleton.Page;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.setting.printer.scan.PrinterScanComponent;
import com.didi.soda.merchant.widget.toast.ToastUtils;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

@Route
public class PrinterScanPage extends Page {

    private FrameLayout pageView;

    public PrinterScanPage() {
        Router.register("main/printerScan", this);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        pageView = new FrameLayout(container.getContext());
        pageView.setBackgroundColor(getResources().getColor(R.color.merchant_color_page_bg_white));
        return pageView;
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        // No component exists yet at this point; what appears next depends on which permission
        // callback the base Page fires.
        requestPermissions(new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN});
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();
        // The component needs pageView, which inflateView set, as its container.
        addComponent(new PrinterScanComponent(pageView));
    }

    @Override
    public void onPermissionDenied(String[] permissions) {
        super.onPermissionDenied(permissions);
        ToastUtils.showMessage(this, "请打开蓝牙开关");
    }
}
