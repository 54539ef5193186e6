/*
 * Adapts a FuncCommand2 to the long-click listener. Each long click invokes the command with the
 * item data and the View and returns its result. That result must be a non-null Boolean, because
 * it is cast and unboxed to boolean.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import android.view.View;

import com.didi.app.nova.skeleton.mvvm.support.command.FuncCommand2;
import com.didi.soda.merchant.common.widget.listview.listener.OnItemLongClickListener;

final /* synthetic */ class ListViewBindingAdapter$$Lambda$6 implements OnItemLongClickListener {

    private final FuncCommand2 command;

    private ListViewBindingAdapter$$Lambda$6(FuncCommand2 command) {
        this.command = command;
    }

    static OnItemLongClickListener create(FuncCommand2 command) {
        return new ListViewBindingAdapter$$Lambda$6(command);
    }

    @Override
    public boolean onItemLongClick(Object arg0, View arg1) {
        return (Boolean) this.command.invoke(arg0, arg1);
    }

}
