/*
 * Builds a vertical stack of full-width buttons for a popup. addButton appends a Config holding a
 * title, a listener and a theme. When onCreateButtonContent runs, each Config becomes one
 * ConfirmButton in a vertical LinearLayout added to the content host. Buttons added after that are
 * not shown.
 */
package com.didi.nova.assembly.popup.builder.vconfirm;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.app.nova.assemblyunit.R;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.popup.view.PopupContentHost;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.PopupClickListener;
import com.didi.nova.assembly.popup.widget.ConfirmButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 纵向的按钮列表
 */
public class PopupVConfirmBuilder<B extends PopupVConfirmBuilder<B>> extends PopupBuilder<B> {

    /**
     * Insertion order is the top-to-bottom order of the buttons, and each duplicate Config makes
     * its own button.
     */
    private List<Config> mConfigs = new ArrayList<>();

    public static class Config {
        public String title;
        public PopupClickListener<PopupVConfirmBuilder> onClickListener;
        public ConfirmButton.Theme mTheme;

        public Config(String title, PopupClickListener<PopupVConfirmBuilder> onClickListener, ConfirmButton.Theme theme) {
            this.title = title;
            this.onClickListener = onClickListener;
            this.mTheme = theme;
        }
    }

    @Override
    public void onCreateButtonContent(Context context, PopupContentHost contentHost) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        int padding10 = (int) ViewUtils.getDimension(context, R.dimen.nova_assembly_10dp);
        // The top padding uses the 20dp dimension and the bottom the 10dp one. Each button also
        // has a 10dp bottom margin, so buttons sit 10dp apart and the last one ends 20dp above the
        // bottom edge.
        ll.setPadding(0, (int) ViewUtils.getDimension(context, R.dimen.nova_assembly_20dp), 0, padding10);

        for (final Config config : mConfigs) {
            ConfirmButton button = new ConfirmButton(context);
            button.setText(config.title);
            if (config.mTheme != null) config.mTheme.bind(button);
            // Without a listener the button gets no click handler, so unlike in PopupConfirm a tap
            // does not dismiss the popup.
            if (config.onClickListener != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the builder and its mState, and closing the popup
                        // is up to the listener.
                        config.onClickListener.onClick(PopupVConfirmBuilder.this, mState);
                    }
                });
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = padding10;
            ll.addView(button, lp);
        }


        contentHost.addView(ll);
    }

    public B addButton(String title, PopupClickListener<PopupVConfirmBuilder> onClickListener, ConfirmButton.Theme theme) {
        mConfigs.add(new Config(title, onClickListener, theme));
        return getThis();
    }

    @Override
    public B getThis() {
        return (B) this;
    }

    /**
     * Closes the self-type, so the builder can be created directly.
     */
    public static class Build extends PopupVConfirmBuilder<Build> {
    }
}
