package rui.widget.popup.core;

import com.didi.hotpatch.Hack;

/**
 * 所有的 Popup 模型都必须继承该类
 *
 * T extends {@link PopupRenderer}
 */
public class PopupBase<T extends PopupRenderer> {

    public boolean enabled = true;
	/**
	 * Renderer for this model; it stays null unless a subclass constructor assigns it.
	 */
	protected T content;

	public PopupBase() {
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {
			}
		}
	}

	public T getContent() {
		return content;
	}

}
