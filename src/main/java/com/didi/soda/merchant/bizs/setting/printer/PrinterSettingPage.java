/*
 * Hosts the printer settings screen, a plain white FrameLayout into which a
 * PrinterSettingComponent is added. Creating the page registers it with the router under
 * "main/printer", and the permission callbacks only pass through to the base Page.
 */
package com.didi.soda.merchant.bizs.setting.printer;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.skeleton.Page;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.setting.printer.PrinterSettingComponent;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

@Route
public class PrinterSettingPage extends Page {

    private FrameLayout pageView;

    public PrinterSettingPage() {
        Router.register("main/printer", this);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // The frame is kept in pageView because setupComponents hands it to the component, so
        // setupComponents relies on inflateView having run first.
        pageView = new FrameLayout(container.getContext());
        pageView.setBackgroundColor(getResources().getColor(R.color.merchant_color_page_bg_white));
        return pageView;
    }

    /**
     * These overrides add no behavior; they only carry the lint suppression for the base methods
     * they call.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onPermissionDenied(String[] permissions) {
        super.onPermissionDenied(permissions);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void setupComponents() {
        super.setupComponents();
        addComponent(new PrinterSettingComponent(pageView));
    }
}
