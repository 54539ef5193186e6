/*
 * Drives a search title bar bound from the container, made of an input, a clear icon and a back
 * icon. On creation it takes the hint and input type from the listener and wires the IME search
 * action, text watching and clicks. It then focuses the input and shows the keyboard on a posted
 * run. A search action submits the trimmed text to the listener and hides the keyboard. The clear
 * icon empties the input and shows only while there is text. Back hides the keyboard and notifies
 * the listener.
 */
package com.didi.soda.merchant.common.component.search.title;

import android.databinding.DataBindingUtil;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.didi.app.nova.skeleton.Scope;
import com.didi.soda.merchant.common.util.KeyboardUtil;
import com.didi.soda.merchant.common.util.StringUtil;
import com.didi.soda.merchant.databinding.LayoutTitleBarSearchBinding;

public class SearchTitleComponent extends Scope implements TextWatcher, View.OnClickListener {

    private LayoutTitleBarSearchBinding binding;
    private SearchTitleListener listener;

    public SearchTitleComponent(ViewGroup container, SearchTitleListener titleListener) {
        super(container);

        listener = titleListener;
        // Binds the container itself, so the container must be the root of the title bar binding
        // layout.
        binding = DataBindingUtil.bind(container);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (listener != null) {
            binding.etSearch.setHint(listener.getSearchHint());
            binding.etSearch.setInputType(listener.getSearchInputType());
        }

        binding.etSearch.setOnEditorActionListener(((v, actionId, event) -> handleEditorAction(v, actionId, event)));
        binding.etSearch.addTextChangedListener(this);
        binding.ivClear.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);

        // Posting runs focus and keyboard after the current creation pass finishes rather than
        // inside it.
        binding.etSearch.post(() -> focusInput());
    }

    final boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean processed = false;
        // Only the search IME action is consumed; returning false for any other action leaves it
        // to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            processed = true;
            submitSearch(binding.etSearch.getText().toString());
        }
        return processed;
    }

    final void focusInput() {
        binding.etSearch.requestFocus();
        KeyboardUtil.showKeyboard(binding.etSearch);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        binding.etSearch.removeTextChangedListener(this);
    }

    private void hideKeyboard() {
        binding.etSearch.clearFocus();
        KeyboardUtil.hideKeyboard(binding.etSearch);
    }

    private void submitSearch(String key) {
        // Blank input such as "   " is not sent, but the keyboard is still hidden; "  tea " is
        // sent as "tea".
        if (key != null && !StringUtil.isEmpty(key.trim())) {
            String searchKey = key.trim();
            if (listener != null) {
                listener.onSearch(searchKey);
            }
        }
        hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivBack) {
            // With no listener, back does nothing, not even hiding the keyboard.
            if (listener != null) {
                hideKeyboard();
                listener.onBackClick();
            }
        } else if (v == binding.ivClear) {
            // Emptying the text triggers afterTextChanged, which hides the clear icon.
            binding.etSearch.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            binding.ivClear.setVisibility(View.VISIBLE);
        } else {
            binding.ivClear.setVisibility(View.INVISIBLE);
        }
    }

    public interface SearchTitleListener {
        void onSearch(String key);

        void onBackClick();

        String getSearchHint();

        int getSearchInputType();
    }
}
