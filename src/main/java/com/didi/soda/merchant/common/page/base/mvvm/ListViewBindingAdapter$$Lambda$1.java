/*
 * Adapts an ActionCommand1 to the list's load-more listener. create wraps the command, and each
 * onLoadMore passes its argument straight to execute, untyped and unchecked. Instances come only
 * from the static create factory.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand1;
import com.didi.soda.merchant.common.widget.listview.listener.OnLoadMoreListener;

final /* synthetic */ class ListViewBindingAdapter$$Lambda$1 implements OnLoadMoreListener {

    private final ActionCommand1 command;

    private ListViewBindingAdapter$$Lambda$1(ActionCommand1 command) {
        this.command = command;
    }

    static OnLoadMoreListener create(ActionCommand1 command) {
        return new ListViewBindingAdapter$$Lambda$1(command);
    }

    @Override
    public void onLoadMore(Object arg) {
        this.command.execute(arg);
    }

}
