package com.didi.one.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input for a 4-digit code (SMS or picture code). When the last digit is typed the listener gets
 * the whole code; clearCode empties it for the next try.
 */
public class CodeInputView extends LinearLayout {

    public interface InputCompleteListener {
        void onInputComplete(String code);
    }

    private static final int CODE_LENGTH = 4;

    private final EditText editText;
    private InputCompleteListener inputCompleteListener;

    public CodeInputView(Context context) {
        this(context, null);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setGravity(Gravity.CENTER);
        editText.setLetterSpacing(1f);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == CODE_LENGTH && inputCompleteListener != null) {
                    inputCompleteListener.onInputComplete(s.toString());
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    /**
     * Focuses the input with the cursor after the first {@code index - 1} digits.
     */
    public void setFocus(int index) {
        editText.requestFocus();
        editText.setSelection(Math.max(0, Math.min(index - 1, editText.length())));
    }

    public String getCode() {
        return editText.getText().toString();
    }

    /**
     * Fills a code read elsewhere (SMS auto-read); a full code completes the input.
     */
    public void setCode(String code) {
        editText.setText(code);
        editText.setSelection(editText.length());
    }

    public void clearCode() {
        editText.setText("");
    }
}
