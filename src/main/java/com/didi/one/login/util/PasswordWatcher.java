/*
 * Checks a password field after every edit and reports the outcome to an optional listener. The
 * error is cleared first. A length check through PasswordValidator, with strictMode passed along,
 * then gives either onPasswordComplete(true) or onShowPasswordError followed by
 * onPasswordComplete(false).
 */
package com.didi.one.login.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码wather，支持密码提示
 */
public class PasswordWatcher implements TextWatcher {

	public interface PasswordStatusListener {

		/**
		 * 最后一个字符完成编辑
		 * @param isAllComplete 所有字符是完成输入
		 */
		public void onPasswordComplete(boolean isAllComplete);

		/**
		 * 显示密码错误提示
		 */
		public void onShowPasswordError();

		/**
		 * 清除密码错误提示
		 */
		public void onClearPasswordError();
	}

	/**
	 * Forwarded to PasswordValidator.isPasswordLengthValid; false until setStrictMode changes it,
	 * and a change takes effect at the next edit.
	 */
	private boolean strictMode = false;
	private PasswordStatusListener statusListener;

	public PasswordWatcher() {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Without a listener the length check still runs, but nothing is reported.
		if (statusListener != null) {
			statusListener.onClearPasswordError();
		}
		if (PasswordValidator.isPasswordLengthValid(s.toString(), strictMode)) {
			if (statusListener != null) {
				statusListener.onPasswordComplete(true);
			}
		} else {
			if (statusListener != null) {
				statusListener.onShowPasswordError();
				statusListener.onPasswordComplete(false);
			}
		}
	}

	public void setStrictMode(boolean strictMode) {
		this.strictMode = strictMode;
	}

	public void setStatusListener(PasswordStatusListener statusListener) {
		this.statusListener = statusListener;
	}
}
