/*
 * Model for a list popup: a title, a message, an optional extra view and a list of action buttons.
 * Creating it attaches a new ListPopupRenderer as its content.
 */
package rui.widget.popup.type.list;

import android.view.View;

import com.didi.hotpatch.Hack;

import java.util.ArrayList;
import java.util.List;

import rui.widget.popup.core.PopupBase;
import rui.widget.popup.core.PopupItem;

/**
 * 列表弹窗数据模型
 */
public class ListPopup extends PopupBase<ListPopupRenderer> {

	public String title;
	public String message;
	public View contentView;
	private List<PopupItem> items = new ArrayList<>();

	public ListPopup() {
		this.content = new ListPopupRenderer();
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {
			}
		}
	}

	public void addItem(String label, String tag, View.OnClickListener clickListener) {
		items.add(new PopupItem(label, tag, clickListener));
	}

	/**
	 * Returns the live list, not a copy, so changes made through it alter what render draws.
	 */
	public List<PopupItem> getItems() {
		return items;
	}
}
