/*
 * Adapts an ActionCommand1 to the empty-view listener. create wraps the command, and when the list
 * reports its empty view, that View is passed to execute, so the bound command receives it. Only
 * create builds instances.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import android.view.View;

import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand1;
import com.didi.soda.merchant.common.widget.listview.listener.OnCreateEmptyViewListener;

final /* synthetic */ class ListViewBindingAdapter$$Lambda$3 implements OnCreateEmptyViewListener {

    private final ActionCommand1 command;

    private ListViewBindingAdapter$$Lambda$3(ActionCommand1 command) {
        this.command = command;
    }

    static OnCreateEmptyViewListener create(ActionCommand1 command) {
        return new ListViewBindingAdapter$$Lambda$3(command);
    }

    @Override
    public void onCreateEmptyView(View arg) {
        this.command.execute(arg);
    }

}
