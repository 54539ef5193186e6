/*
 * Model for a progress popup. It holds the text, the two button lists and the drawable choice that
 * ProgressPopupRenderer.render reads, and it creates that renderer in its constructor. Runtime
 * changes are forwarded to the renderer. setProgress looks up views that render created, so render
 * must run first; setTitle simply does nothing before then.
 */
package rui.widget.popup.type.progress;

import android.view.View;

import com.didi.hotpatch.Hack;

import java.util.ArrayList;
import java.util.List;

import rui.widget.popup.core.PopupBase;
import rui.widget.popup.core.PopupItem;

/**
 * 进度条弹窗数据模型
 */
public class ProgressPopup extends PopupBase<ProgressPopupRenderer> {

	public String title;
	public String message;
	public View.OnClickListener clickListener;

	private List<PopupItem> leftItems = new ArrayList<>();
	private List<PopupItem> rightItems = new ArrayList<>();

	/****************
     * 配置属性
     ****************/
	public int progressStyle = Integer.MIN_VALUE;

	public ProgressPopup() {
		this.content = new ProgressPopupRenderer();
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {
			}
		}
	}

	public void addLeftItem(String label, String tag, View.OnClickListener clickListener) {
		leftItems.add(new PopupItem(label, tag, clickListener));
	}

	public void addRightItem(String label, String tag, View.OnClickListener clickListener) {
		rightItems.add(new PopupItem(label, tag, clickListener));
	}

	public List<PopupItem> getLeftItems() {
		return leftItems;
	}

	public List<PopupItem> getRightItems() {
		return rightItems;
	}

	/******************
     * 进度弹窗的操作
     ******************/

	// change title
	public void setTitle(String title) {
		this.content.setTitle(title);
	}

	public void setProgress(int progress, String msg) {
		this.content.setProgress(progress, msg);
	}

	/**
	 * Forwards to the renderer's showFirstPanel, which shows only the right-hand button panel and
	 * hides the left panel and the progress block.
	 */
	public void showSecondPanel() {
		this.content.showFirstPanel();
	}
}
