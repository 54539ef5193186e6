/*
 * Adapts an ActionCommand1 to the error-view listener. create wraps the command, and when the list
 * reports its error view, that View is passed to execute, so the bound command receives it. Only
 * create builds instances.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import android.view.View;

import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand1;
import com.didi.soda.merchant.common.widget.listview.listener.OnCreateErrorViewListener;

final /* synthetic */ class ListViewBindingAdapter$$Lambda$4 implements OnCreateErrorViewListener {

    private final ActionCommand1 command;

    private ListViewBindingAdapter$$Lambda$4(ActionCommand1 command) {
        this.command = command;
    }

    static OnCreateErrorViewListener create(ActionCommand1 command) {
        return new ListViewBindingAdapter$$Lambda$4(command);
    }

    @Override
    public void onCreateErrorView(View arg) {
        this.command.execute(arg);
    }

}
