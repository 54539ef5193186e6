package com.didi.app.nova.skeleton.mvvm.support.adapters;

import android.view.View;

import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand2;
import com.didi.hotpatch.Hack;

/**
 * Focus listener that passes both the view and the focus flag.
 */
final class ViewBindings$4 implements View.OnFocusChangeListener {
    final ActionCommand2 focusCommand;

    ViewBindings$4(ActionCommand2 actioncommand2) {
        focusCommand = actioncommand2;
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
            // Argument order is view, then boxed hasFocus; a null command ignores the change.
            focusCommand.execute(v, Boolean.valueOf(hasFocus));
        }
    }
}
