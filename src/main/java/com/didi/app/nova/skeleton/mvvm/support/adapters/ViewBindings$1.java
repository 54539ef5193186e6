package com.didi.app.nova.skeleton.mvvm.support.adapters;

import android.view.View;

import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand;
import com.didi.hotpatch.Hack;

/**
 * Click listener that runs a command with no arguments.
 */
final class ViewBindings$1 implements View.OnClickListener {
    final ActionCommand clickCommand;

    ViewBindings$1(ActionCommand actioncommand) {
        clickCommand = actioncommand;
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
            clickCommand.execute();
        }
    }
}
