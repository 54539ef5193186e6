package com.didi.app.nova.skeleton.mvvm.support.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.didi.app.nova.skeleton.mvvm.support.command.FuncCommand1;
import com.didi.hotpatch.Hack;

/**
 * Touch listener whose command receives only the MotionEvent.
 */
final class ViewBindings$5 implements View.OnTouchListener {
    final FuncCommand1 onTouchCommand;

    ViewBindings$5(FuncCommand1 funccommand1) {
        onTouchCommand = funccommand1;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable throwable) {
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Without a command it returns false, so the touch is not consumed and Android keeps
        // dispatching it.
        return onTouchCommand != null ? ((Boolean) onTouchCommand.invoke(e)).booleanValue() : false;
    }
}
