/*
 * Holds one action button's data: the text shown, a tag that PopupViews.createButton hands to
 * ButtonStyles.apply to pick the look, and the listener run on click.
 */
package rui.widget.popup.core;

import android.view.View;

import com.didi.hotpatch.Hack;

public class PopupItem {
    public String label = "";
    public String tag = "";
    public View.OnClickListener clickListener;

    public PopupItem(String label, String tag, View.OnClickListener clickListener) {
        this.label = label;
        this.tag = tag;
        this.clickListener = clickListener;
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }
}
