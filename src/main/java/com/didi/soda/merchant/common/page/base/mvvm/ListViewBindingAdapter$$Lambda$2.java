/*
 * Adapts an ActionCommand1 to the header-view listener. create wraps the command, and when the
 * list reports its header view, that View is handed to execute, so the bound command receives the
 * header View. Only create builds instances.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import android.view.View;

import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand1;
import com.didi.soda.merchant.common.widget.listview.listener.OnCreateHeaderViewListener;

final /* synthetic */ class ListViewBindingAdapter$$Lambda$2 implements OnCreateHeaderViewListener {

    private final ActionCommand1 command;

    private ListViewBindingAdapter$$Lambda$2(ActionCommand1 command) {
        this.command = command;
    }

    static OnCreateHeaderViewListener create(ActionCommand1 command) {
        return new ListViewBindingAdapter$$Lambda$2(command);
    }

    @Override
    public void onCreateHeaderView(View arg) {
        this.command.execute(arg);
    }

}
