/*
 * Hosts the printer settings screen. It registers itself with the router under "printer", inflates
 * a plain white FrameLayout as its root, and then mounts a PrinterSettingComponent inside that
 * layout. The permission callbacks only forward to the base Page.
 */
package com.didi.soda.merchant.business.setting.printer.main;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.skeleton.Page;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.printer.main.component.PrinterSettingComponent;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class PrinterSettingPage extends Page {
    /**
     * Created in onInflateView and handed to the component in setupComponents, so the page relies
     * on inflation running first; otherwise the component would receive null.
     */
    private FrameLayout contentLayout;

    public PrinterSettingPage() {
        // Registers this instance with the router under the key "printer" as soon as it is
        // constructed, before any view exists.
        Router.register("printer", this);
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container) {
        contentLayout = new FrameLayout(container.getContext());
        contentLayout.setBackgroundColor(getResources().getColor(R.color.merchant_color_page_bg_white));
        return contentLayout;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(View view) {
        super.onCreate(view);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onPermissionDenied(String[] deniedPermissions) {
        super.onPermissionDenied(deniedPermissions);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onPermissionGranted() {
        super.onPermissionGranted();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setupComponents(View containerView) {
        addComponent(new PrinterSettingComponent(contentLayout));
    }
}
