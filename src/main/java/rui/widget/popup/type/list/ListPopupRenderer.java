/*
 * Draws a ListPopup into the container from top to bottom: title, message, the optional content
 * view inside a frame with a top margin, and then one row of equally wide buttons.
 */
package rui.widget.popup.type.list;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.hotpatch.Hack;

import rui.widget.popup.PopupContainer;
import rui.widget.popup.core.PopupRenderer;
import rui.widget.popup.core.PopupViews;

public class ListPopupRenderer implements PopupRenderer<ListPopup> {

	public ListPopupRenderer() {
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {
			}
		}
	}

	@Override
	public void render(PopupContainer contentCt, ListPopup model) {
		Context context = contentCt.getContext();

		contentCt.addView(PopupViews.createBrandText(context, model.title));
		contentCt.addView(PopupViews.createGreyText(context, model.message));

		// The frame is added only when a content view is given, so no empty margin appears
		// otherwise.
		if (model.contentView != null) {
			FrameLayout frameLayout = PopupViews.createFrameLayout(context);
			frameLayout.addView(model.contentView);
			contentCt.addView(frameLayout);
		}

		// create items
		LinearLayout btnCt = PopupViews.createHorizontalLayout(context);
		// With no items, addItems adds nothing, but the padded row is still added.
		PopupViews.addItems(context, btnCt, model.getItems());
		contentCt.addView(btnCt);
	}
}
