package com.didi.app.nova.skeleton.mvvm.support.adapters;

import android.view.View;

import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand1;
import com.didi.hotpatch.Hack;

/**
 * Focus listener that passes only the focus flag, not the view.
 */
final class ViewBindings$3 implements View.OnFocusChangeListener {
    final ActionCommand1 focusCommand;

    ViewBindings$3(ActionCommand1 actioncommand1) {
        focusCommand = actioncommand1;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable throwable) {
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (focusCommand != null) {
            // Boxes hasFocus; true when the view gains focus. A null command ignores the change.
            focusCommand.execute(Boolean.valueOf(hasFocus));
        }
    }
}
