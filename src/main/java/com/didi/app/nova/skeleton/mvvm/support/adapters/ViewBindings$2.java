package com.didi.app.nova.skeleton.mvvm.support.adapters;

import android.view.View;

import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand1;
import com.didi.hotpatch.Hack;

/**
 * Click listener that passes the clicked view to the command.
 */
final class ViewBindings$2 implements View.OnClickListener {
    final ActionCommand1 clickCommand;

    ViewBindings$2(ActionCommand1 actioncommand1) {
        clickCommand = actioncommand1;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable throwable) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A null command makes clicks do nothing.
        if (clickCommand != null) {
            clickCommand.execute(v);
        }
    }
}
