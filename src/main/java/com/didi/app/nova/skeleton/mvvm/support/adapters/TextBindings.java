/*
 * Forwards each TextWatcher callback to its own optional command. The before and on-change
 * callbacks box their three int positions and pass them with the text, while after-change passes
 * the Editable. A null command makes that callback do nothing.
 */
package com.didi.app.nova.skeleton.mvvm.support.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand1;
import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand4;
import com.didi.hotpatch.Hack;

/**
 * Has no members of its own; holds the TextWatcher adapter that runs binding commands.
 */
public final class TextBindings {
    static final class TextCommandWatcher implements TextWatcher {
        /**
         * Any of the three may be null, and each is checked only by its own callback.
         */
        final ActionCommand4 onBeforeCommand;
        final ActionCommand4 onTextChangeCommand;
        final ActionCommand1 onAfterCommand;

        TextCommandWatcher(ActionCommand4 beforeCommand, ActionCommand4 textChangeCommand, ActionCommand1 afterCommand) {
            onBeforeCommand = beforeCommand;
            onTextChangeCommand = textChangeCommand;
            onAfterCommand = afterCommand;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable throwable) {
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (onBeforeCommand != null) {
                // Order follows the TextWatcher signature: text, start, chars about to be
                // replaced, new length; typing one char at the end of "ab" passes ("ab", 2, 0, 1).
                onBeforeCommand.execute(s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after));
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (onTextChangeCommand != null) {
                // Here the third and fourth values are the replaced length and the inserted count;
                // the same keystroke passes ("abc", 2, 0, 1).
                onTextChangeCommand.execute(s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (onAfterCommand != null) {
                // The live Editable is passed, so edits the command makes to it fire this watcher
                // again.
                onAfterCommand.execute(editable);
            }
        }
    }
}
