/*
 * Turns a click on whatever view it is attached to into a call to handleClick on the
 * ProgressHandler given at construction, passing the clicked view through unchanged.
 */
package com.didi.soda.merchant.component.popup;

import android.view.View;

import com.didi.hotpatch.Hack;

final class PopupUpdateProgress$$Lambda$0 implements View.OnClickListener {
    /**
     * Not checked for null; with a null handler, onClick throws NullPointerException.
     */
    private final ProgressHandler handler;

    PopupUpdateProgress$$Lambda$0(ProgressHandler progressHandler) {
        this.handler = progressHandler;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onClick(View view) {
        this.handler.handleClick(view);
    }
}
