/*
 * Caps how many characters an Android text field can hold by trimming or rejecting each edit in
 * filter. When input is cut, it can notify a callback and append an ellipsis.
 */
package rui.support;

import android.text.InputFilter;
import android.text.Spanned;

import com.didi.hotpatch.Hack;

public final class TextLengthFilter implements InputFilter {
    /**
     * A value of -1 makes filter skip the limit entirely.
     */
    private int maxLength;
    private boolean ellipsis = true;
    private MaxTextLengthCallback callback;

    public TextLengthFilter(int limit) {
        maxLength = limit;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    public void setCallback(MaxTextLengthCallback callback) {
        this.callback = callback;
    }

    public void disableEllipsis() {
        ellipsis = false;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep;
        CharSequence filtered = null;

        if (maxLength != -1) {
            // keep is the room left once the replaced range is removed. With maxLength 10, a dest
            // length of 8 and an insertion at 8 (dstart equals dend), keep is 10 - (8 - 0) = 2.
            keep = maxLength - (dest.length() - (dend - dstart));

            if (keep <= 0) {
                filtered = "";
            } else if (keep < (end - start)) {
                if (callback != null)
                    callback.onMaxTextLength(maxLength);
                filtered = source.subSequence(start, start + keep);
                if (ellipsis && dend - dstart == 0)
                    filtered = filtered + "...";
            }
        }
        // Returning null tells the InputFilter caller to accept the source unchanged, which
        // happens when there is no limit or the whole edit fits.
        return filtered;
    }

    public static interface MaxTextLengthCallback {
        void onMaxTextLength(int max);
    }

}
