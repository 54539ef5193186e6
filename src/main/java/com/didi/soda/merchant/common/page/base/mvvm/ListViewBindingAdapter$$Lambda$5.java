/*
 * Adapts an ActionCommand2 to the item click listener. create wraps the command, and each click
 * passes the item data and then the clicked View, in that order, to execute. Only create builds
 * instances.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import android.view.View;

import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand2;
import com.didi.soda.merchant.common.widget.listview.listener.OnItemClickListener;

final /* synthetic */ class ListViewBindingAdapter$$Lambda$5 implements OnItemClickListener {

    private final ActionCommand2 command;

    private ListViewBindingAdapter$$Lambda$5(ActionCommand2 command) {
        this.command = command;
    }

    static OnItemClickListener create(ActionCommand2 command) {
        return new ListViewBindingAdapter$$Lambda$5(command);
    }

    @Override
    public void onItemClick(Object arg0, View arg1) {
        this.command.execute(arg0, arg1);
    }

}
