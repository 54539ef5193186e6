package com.didi.app.nova.skeleton.mvvm.support.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.didi.app.nova.skeleton.mvvm.support.command.FuncCommand2;
import com.didi.hotpatch.Hack;

/**
 * Touch listener whose command receives the view and the MotionEvent.
 */
final class ViewBindings$6 implements View.OnTouchListener {
    final FuncCommand2 onTouchCommand;

    ViewBindings$6(FuncCommand2 funccommand2) {
        onTouchCommand = funccommand2;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable throwable) {
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Without a command it returns false, leaving the touch unconsumed; otherwise the
        // command's result decides.
        return onTouchCommand != null ? ((Boolean) onTouchCommand.invoke(v, e)).booleanValue() : false;
    }
}
