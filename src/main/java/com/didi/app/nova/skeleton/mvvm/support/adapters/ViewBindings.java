/*
 * Wraps binding commands as Android view listeners. Click, focus and touch each have one adapter
 * that passes only the event's data and one that also passes the View. Every adapter tolerates a
 * null command: click and focus then do nothing, and touch returns false so the event stays
 * unconsumed. Each adapter holds its command in a final field set once by the constructor.
 */
package com.didi.app.nova.skeleton.mvvm.support.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand;
import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand1;
import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand2;
import com.didi.app.nova.skeleton.mvvm.support.command.FuncCommand1;
import com.didi.app.nova.skeleton.mvvm.support.command.FuncCommand2;
import com.didi.hotpatch.Hack;

/**
 * Has no members of its own; holds the view listener adapters that run binding commands.
 */
public final class ViewBindings {
    /**
     * Click adapter for commands that need no argument; the clicked View is ignored.
     */
    static final class ClickCommandListener implements View.OnClickListener {
        final ActionCommand clickCommand;

        ClickCommandListener(ActionCommand command) {
            clickCommand = command;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable throwable) {
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (clickCommand != null) {
                // Any guard on the command is still checked inside execute, so a click may do
                // nothing.
                clickCommand.execute();
            }
        }
    }

    /**
     * Click adapter that hands the clicked View to a one-argument command.
     */
    static final class ViewClickCommandListener implements View.OnClickListener {
        final ActionCommand1 clickCommand;

        ViewClickCommandListener(ActionCommand1 command) {
            clickCommand = command;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable throwable) {
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (clickCommand != null) {
                // The View is passed untyped, so the command must expect a View.
                clickCommand.execute(v);
            }
        }
    }

    /**
     * Focus adapter that passes only the new focus state.
     */
    static final class FocusCommandListener implements View.OnFocusChangeListener {
        final ActionCommand1 focusCommand;

        FocusCommandListener(ActionCommand1 command) {
            focusCommand = command;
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
                // The focus state is boxed, so the command receives a Boolean: TRUE when focus is
                // gained and FALSE when it is lost.
                focusCommand.execute(Boolean.valueOf(hasFocus));
            }
        }
    }

    /**
     * Focus adapter that passes both the View and its focus state.
     */
    static final class ViewFocusCommandListener implements View.OnFocusChangeListener {
        final ActionCommand2 focusCommand;

        ViewFocusCommandListener(ActionCommand2 command) {
            focusCommand = command;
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
                // The View comes first, then the boxed focus flag, matching the two-argument
                // command order.
                focusCommand.execute(v, Boolean.valueOf(hasFocus));
            }
        }
    }

    /**
     * Touch adapter whose command decides from the MotionEvent alone whether to consume it.
     */
    static final class TouchCommandListener implements View.OnTouchListener {
        final FuncCommand1 onTouchCommand;

        TouchCommandListener(FuncCommand1 command) {
            onTouchCommand = command;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable throwable) {
                }
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            // The command's result is cast to Boolean and unboxed; true tells the view the touch
            // was consumed, so its own onTouchEvent handling is skipped.
            return onTouchCommand != null ? ((Boolean) onTouchCommand.invoke(e)).booleanValue() : false;
        }
    }

    /**
     * Touch adapter that gives the command both the View and the MotionEvent.
     */
    static final class ViewTouchCommandListener implements View.OnTouchListener {
        final FuncCommand2 onTouchCommand;

        ViewTouchCommandListener(FuncCommand2 command) {
            onTouchCommand = command;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable throwable) {
                }
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            // Same consume rule as the single-argument adapter, with the View passed first and the
            // event second.
            return onTouchCommand != null ? ((Boolean) onTouchCommand.invoke(v, e)).booleanValue() : false;
        }
    }
}
