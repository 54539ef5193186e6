/*
 * Process-wide modal loading dialog: one static instance holds at most one LoadingDialog and the
 * page scope that shows it. showWithMessage first attaches to the given scope. Attaching dismisses
 * and drops any dialog from an earlier call and creates a fresh one, which is then shown
 * non-cancelable through the scope's dialog host. dismiss() tears it down again. A null scope, or
 * a scope whose lifecycle is destroyed, shows nothing.
 */
package com.didi.soda.merchant.common.widget.loading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.dialog.BaseDialog;
import com.didi.app.nova.skeleton.dialog.DefaultAnimation;
import com.didi.app.nova.skeleton.dialog.TransformAnimation;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class MerchantLoading {

    /**
     * Created lazily on the first show call with a non-null scope and never reset, so every caller
     * shares it.
     */
    private static MerchantLoading instance;

    private LoadingDialog loadingDialog;

    private PageScope hostFragment;

    public static void show(PageScope fragment) {
        showWithMessage(fragment, R.string.merchant_loading_hint_default);
    }

    public static void showWithMessage(PageScope fragment, int messageId) {
        if (fragment == null) {
            return;
        }

        if (instance == null) {
            instance = new MerchantLoading();
        }

        // attach must run before showDialog, because showDialog uses the dialog and host that
        // attach sets.
        instance.attach(fragment);
        instance.showDialog(messageId);
    }

    public static void dismiss() {
        if (instance != null) {
            instance.dismissDialog();
            instance.detach();
        }
    }

    public MerchantLoading() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private void attach(PageScope fragment) {
        // Dismissing before clearing the references keeps a dialog from an earlier page from
        // staying on screen with nothing left to dismiss it.
        dismissDialog();
        detach();

        loadingDialog = new LoadingDialog();
        this.hostFragment = fragment;
    }

    private void showDialog(int messageId){
        // 这里顺便判断几个条件
        if (!isHostAlive()) {
            return;
        }

        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(messageId);

        hostFragment.getDialogHost().showDialog(loadingDialog, "MerchantLoading");
    }

    private boolean isHostAlive() {
        return hostFragment != null && !hostFragment.getLifecycle().isDestroyed();
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void detach() {
       loadingDialog = null;
        hostFragment = null;
    }

    /**
     * Dialog body inflated from its own layout. A message id set before creation replaces the
     * layout's text, and the show, dismiss and destroy hooks do nothing.
     */
    public static class LoadingDialog extends BaseDialog {
        private int messageRes;

        public LoadingDialog() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public View onCreate(LayoutInflater inflater, ViewGroup container) {
            View root = inflater.inflate(R.layout.merchant_layout_loading, container, false);
            TextView textView = root.findViewById(R.id.tv_loading);
            // Zero means no message was set, so the layout's own text stays; resource ids are
            // positive.
            if (messageRes > 0) {
                textView.setText(messageRes);
            }

            return root;
        }

        public void setMessage(int res) {
            messageRes = res;
        }

        @Override
        public TransformAnimation getEnterAnimation() {
            return new DefaultAnimation();
        }

        @Override
        public TransformAnimation getExitAnimation() {
            return new DefaultAnimation();
        }
    }
}
