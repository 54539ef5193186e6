/*
 * Adapts a skeleton ActionCommand to the list view's refresh listener. create wraps the command,
 * and each onRefresh callback executes it with no argument. The constructor is private, so
 * instances come only from create.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand;
import com.didi.soda.merchant.common.widget.listview.listener.OnRefreshListener;

final /* synthetic */ class ListViewBindingAdapter$$Lambda$0 implements OnRefreshListener {

    private final ActionCommand command;

    private ListViewBindingAdapter$$Lambda$0(ActionCommand command) {
        this.command = command;
    }

    static OnRefreshListener create(ActionCommand command) {
        return new ListViewBindingAdapter$$Lambda$0(command);
    }

    @Override
    public void onRefresh() {
        this.command.execute();
    }

}
