package com.didi.app.nova.skeleton.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog shown inside a DialogFrameLayout by a DialogInstrument, over the pages. A cancelable
 * dialog goes on back and on a tap outside its view.
 */
public abstract class Dialog {

    private DialogInstrument instrument;
    private String tag;
    private View view;
    private boolean cancelable = true;

    /**
     * Builds the dialog's view; container only lends its layout parameters. Without layout
     * parameters of its own the view sits at the bottom, full width.
     */
    public abstract View onCreate(LayoutInflater inflater, ViewGroup container);

    public void onShow() {
    }

    public void onDismiss() {
    }

    public void onDestroy() {
    }

    public TransformAnimation getEnterAnimation() {
        return null;
    }

    public TransformAnimation getExitAnimation() {
        return null;
    }

    public void show(DialogInstrument instrument, String tag) {
        instrument.showDialog(this, tag);
    }

    public void dismiss() {
        if (instrument != null) {
            instrument.dismissDialog(this);
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isShowing() {
        return instrument != null;
    }

    public String getTag() {
        return tag;
    }

    public View getView() {
        return view;
    }

    public Context getContext() {
        return view != null ? view.getContext() : null;
    }

    final void attach(DialogInstrument instrument, String tag, View view) {
        this.instrument = instrument;
        this.tag = tag;
        this.view = view;
    }

    final void detach() {
        instrument = null;
    }
}
