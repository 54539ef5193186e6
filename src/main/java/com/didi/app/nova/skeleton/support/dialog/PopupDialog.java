package com.didi.app.nova.skeleton.support.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.dialog.DefaultTransformAnimation;
import com.didi.app.nova.skeleton.dialog.Dialog;
import com.didi.app.nova.skeleton.dialog.TransformAnimation;

import rui.widget.popup.PopupContainer;
import rui.widget.popup.core.PopupBase;

/**
 * A dialog that shows a rui popup model (a list of buttons, a start-end picker ...) in a panel
 * that slides up from the bottom.
 */
public class PopupDialog extends Dialog {

    private final Context context;
    private PopupBase popup;
    private PopupContainer container;

    public PopupDialog(Context context) {
        this.context = context;
    }

    /**
     * The model to show; a dialog already showing shows the new one at once.
     */
    public void setPopup(PopupBase popup) {
        this.popup = popup;
        if (container != null && popup != null) {
            container.populate(popup);
        }
    }

    public void setModel(PopupBase popup) {
        setPopup(popup);
    }

    public void setPopupModel(PopupBase popup) {
        setPopup(popup);
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup parent) {
        container = new PopupContainer(parent != null ? parent.getContext() : context);
        if (popup != null) {
            container.populate(popup);
        }
        return container;
    }

    @Override
    public void onDestroy() {
        container = null;
    }

    @Override
    public TransformAnimation getEnterAnimation() {
        return new DefaultTransformAnimation();
    }

    @Override
    public TransformAnimation getExitAnimation() {
        return new DefaultTransformAnimation();
    }
}
