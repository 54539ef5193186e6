/*
 * Formats an ID-number EditText as the user types, putting one space between digit groups and
 * refusing text beyond the full length. Group sizes depend on the locale's country code: 7 and 1
 * for 852, a single 10 for 886, otherwise 6, 4, 4 and 4. beforeTextChanged records the old length,
 * and onTextChanged compares it with the new one to tell typing from deleting at a group boundary.
 * Edits made inside onTextChanged re-enter the watcher, and the checks there are ordered so those
 * nested calls settle.
 */
package com.didi.one.login.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.didi.one.login.locale.LocaleHelper;

public class IdCardWatcher implements TextWatcher {
	
	public static interface IdCardStatusListener {
		/**
		 * 最后一个字符完成编辑
		 * @param isAllComplete 所有字符是完成输入
		 */
		public void onIdCardComplete(boolean isAllComplete);

		/**
		 * 显示身份证错误提示
		 */
		public void onShowIdCardError();

		/**
		 * 清除身份证错误提示
		 */
		public void onClearIdCardError();
	}

	private EditText editText;
	
	private int[] segmentLengths;
	/**
	 * segmentEnds[i] is the text length, spaces included, at which group i ends.
	 */
	private int[] segmentEnds;
	private int lastLength;
	private int maxLength;
	private IdCardStatusListener statusListener;

	public IdCardWatcher(EditText editText) {
		this.editText = editText;
		initSegments(getSegmentLengths());
	}
	
	private int[] getSegmentLengths() {

        switch (LocaleHelper.getCountryCode()) {
			case 852:
                return new int[] { 7, 1 };
			case 886:
                return new int[] { 10 };
            default:
                return new int[] { 6, 4, 4, 4 };

        }
	}
	
	/**
	 * For {6,4,4,4} the ends are 6, 11, 16 and 21, one extra position per earlier space, so
	 * maxLength is 21; {7,1} gives 7 and 9, and {10} gives 10.
	 */
	private void initSegments(int[] segmentLengths) {
		this.segmentLengths = segmentLengths;
		this.segmentEnds = new int[this.segmentLengths.length];
		
		int segLengthSum = 0;
		int segSpaceSum = 0;
		for(int i=0; i<this.segmentLengths.length; i++) {
			segLengthSum += this.segmentLengths[i];
			this.segmentEnds[i] = segLengthSum + segSpaceSum;
			if(i < this.segmentLengths.length -1 ) {
				segSpaceSum += 1;
			}
		}
		this.maxLength = this.segmentEnds[this.segmentEnds.length-1] ;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastLength = s.length();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		int len = s.length();
		if (len > maxLength) {
			// Trims the character that pushed the length past maxLength; this edit re-enters the
			// watcher.
			editText.getText().delete(len-1, len);
			return;
		}
		
		for (int i = 0; i < segmentLengths.length; i++) {

			if (len != segmentEnds[i]) {
				continue;
			}

			// Typing the last character of a group appends a space, e.g. the sixth digit makes
			// "123456 ", except after the final group, where len equals maxLength.
			if (len > lastLength) {
				if(len < maxLength) {
					EditText et = editText;
					Editable etext = et.getText();
					etext.insert(len, " ");
				}
				return;
			}

			// Reached when shrinking onto a group end: backspacing the space of "123456 " leaves
			// "123456", and the digit before it goes too, giving "12345". The nested call caused
			// by the trim above arrives with lastLength 22 and len 21, and this check keeps it
			// from deleting again.
			if (lastLength <= maxLength) {
				editText.getText().delete(len-1, len);
			}

			return;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every change clears any shown error through the listener, when one is set.
		String idCard = s.toString().replaceAll(" ", "");
		if (statusListener != null) {
			statusListener.onClearIdCardError();
		}
	}
	

}
