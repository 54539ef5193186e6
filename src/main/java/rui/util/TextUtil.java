package rui.util;

public class TextUtil {

    /**
     * Compares the characters, so a String and a SpannableString with the same text are equal.
     */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.toString().equals(b.toString());
    }
}
