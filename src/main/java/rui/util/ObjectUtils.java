package rui.util;

import rui.config.DebugConfig;

public class ObjectUtils {

    /**
     * Null-safe equals: two nulls are equal, one null is not.
     */
    public static boolean isEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Hands the value back as the caller's type. A value of the wrong type shows up at the
     * caller's use of it; in debug builds the names say which prop it was.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(String name, Object value, String typeName) {
        try {
            return (T) value;
        } catch (ClassCastException e) {
            if (DebugConfig.isDebug()) {
                throw new IllegalStateException(name + " is not a " + typeName, e);
            }
            return null;
        }
    }

    /**
     * Turns the escape text "\\uXXXX" (backslash, u, four hex digits) into its character; other
     * text is kept as it is.
     */
    public static String unescapeUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                    // not an escape; kept as text
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
