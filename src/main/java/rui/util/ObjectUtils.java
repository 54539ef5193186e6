package rui.util;

public class ObjectUtils {

    /**
     * Null-safe equals: two nulls are equal, one null is not.
     */
    public static boolean isEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Hands the value back as the caller's type (name and typeName only describe it). A value of
     * the wrong type shows up as a ClassCastException where the caller uses it.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(String name, Object value, String typeName) {
        return (T) value;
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
