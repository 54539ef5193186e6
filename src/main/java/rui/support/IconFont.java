/*
 * Holds a fixed table of icon glyph strings, each built once by passing a backslash-u escape text
 * through ObjectUtils.unescapeUnicode. The fields are public static, so callers read them directly
 * by name.
 */
package rui.support;

import com.didi.hotpatch.Hack;

import rui.util.ObjectUtils;

/**
 * Every field is set by a method call, so none is a compile-time constant. Reading any one of
 * them, say iconGlyph7, initializes the whole class and runs all 131 unescape calls in declaration
 * order.
 */
public class IconFont {

    /**
     * The doubled backslash keeps the literal as six characters, a backslash, the letter u and
     * four hex digits, so no character conversion happens at compile time. Turning the text into a
     * glyph is left to unescapeUnicode during class initialization. If that call throws for any
     * entry, initialization fails with ExceptionInInitializerError, and later uses of IconFont
     * throw NoClassDefFoundError.
     */
    public static final String iconGlyph1 = ObjectUtils.unescapeUnicode("\\ue900");
    /**
     * The names count from one while the hex codes count from zero at e900, so iconGlyphN takes
     * e900 plus N minus 1. For example, iconGlyph2 takes e901.
     */
    public static final String iconGlyph2 = ObjectUtils.unescapeUnicode("\\ue901");
    public static final String iconGlyph3 = ObjectUtils.unescapeUnicode("\\ue902");
    public static final String iconGlyph4 = ObjectUtils.unescapeUnicode("\\ue903");
    public static final String iconGlyph5 = ObjectUtils.unescapeUnicode("\\ue904");
    public static final String iconGlyph6 = ObjectUtils.unescapeUnicode("\\ue905");
    public static final String iconGlyph7 = ObjectUtils.unescapeUnicode("\\ue906");
    public static final String iconGlyph8 = ObjectUtils.unescapeUnicode("\\ue907");
    public static final String iconGlyph9 = ObjectUtils.unescapeUnicode("\\ue908");
    public static final String iconGlyph10 = ObjectUtils.unescapeUnicode("\\ue909");
    /**
     * The hex digits a to f come after 9, so iconGlyph10 at e909 is followed by e90a for
     * iconGlyph11, not by e910.
     */
    public static final String iconGlyph11 = ObjectUtils.unescapeUnicode("\\ue90a");
    public static final String iconGlyph12 = ObjectUtils.unescapeUnicode("\\ue90b");
    public static final String iconGlyph13 = ObjectUtils.unescapeUnicode("\\ue90c");
    public static final String iconGlyph14 = ObjectUtils.unescapeUnicode("\\ue90d");
    public static final String iconGlyph15 = ObjectUtils.unescapeUnicode("\\ue90e");
    public static final String iconGlyph16 = ObjectUtils.unescapeUnicode("\\ue90f");
    /**
     * After e90f the next code carries into the second hex digit: iconGlyph17 is e900 plus 16,
     * written e910.
     */
    public static final String iconGlyph17 = ObjectUtils.unescapeUnicode("\\ue910");
    public static final String iconGlyph18 = ObjectUtils.unescapeUnicode("\\ue911");
    public static final String iconGlyph19 = ObjectUtils.unescapeUnicode("\\ue912");
    public static final String iconGlyph20 = ObjectUtils.unescapeUnicode("\\ue913");
    public static final String iconGlyph21 = ObjectUtils.unescapeUnicode("\\ue914");
    public static final String iconGlyph22 = ObjectUtils.unescapeUnicode("\\ue915");
    public static final String iconGlyph23 = ObjectUtils.unescapeUnicode("\\ue916");
    public static final String iconGlyph24 = ObjectUtils.unescapeUnicode("\\ue917");
    public static final String iconGlyph25 = ObjectUtils.unescapeUnicode("\\ue918");
    public static final String iconGlyph26 = ObjectUtils.unescapeUnicode("\\ue919");
    public static final String iconGlyph27 = ObjectUtils.unescapeUnicode("\\ue91a");
    public static final String iconGlyph28 = ObjectUtils.unescapeUnicode("\\ue91b");
    public static final String iconGlyph29 = ObjectUtils.unescapeUnicode("\\ue91c");
    public static final String iconGlyph30 = ObjectUtils.unescapeUnicode("\\ue91d");
    public static final String iconGlyph31 = ObjectUtils.unescapeUnicode("\\ue91e");
    public static final String iconGlyph32 = ObjectUtils.unescapeUnicode("\\ue91f");
    /**
     * iconGlyph32 ends at e91f, and iconGlyph33 restarts the low digit at e920. Every later row
     * steps up by one in the same way.
     */
    public static final String iconGlyph33 = ObjectUtils.unescapeUnicode("\\ue920");
    public static final String iconGlyph34 = ObjectUtils.unescapeUnicode("\\ue921");
    public static final String iconGlyph35 = ObjectUtils.unescapeUnicode("\\ue922");
    public static final String iconGlyph36 = ObjectUtils.unescapeUnicode("\\ue923");
    public static final String iconGlyph37 = ObjectUtils.unescapeUnicode("\\ue924");
    public static final String iconGlyph38 = ObjectUtils.unescapeUnicode("\\ue925");
    public static final String iconGlyph39 = ObjectUtils.unescapeUnicode("\\ue926");
    public static final String iconGlyph40 = ObjectUtils.unescapeUnicode("\\ue927");
    public static final String iconGlyph41 = ObjectUtils.unescapeUnicode("\\ue928");
    public static final String iconGlyph42 = ObjectUtils.unescapeUnicode("\\ue929");
    public static final String iconGlyph43 = ObjectUtils.unescapeUnicode("\\ue92a");
    public static final String iconGlyph44 = ObjectUtils.unescapeUnicode("\\ue92b");
    public static final String iconGlyph45 = ObjectUtils.unescapeUnicode("\\ue92c");
    public static final String iconGlyph46 = ObjectUtils.unescapeUnicode("\\ue92d");
    public static final String iconGlyph47 = ObjectUtils.unescapeUnicode("\\ue92e");
    public static final String iconGlyph48 = ObjectUtils.unescapeUnicode("\\ue92f");
    public static final String iconGlyph49 = ObjectUtils.unescapeUnicode("\\ue930");
    public static final String iconGlyph50 = ObjectUtils.unescapeUnicode("\\ue931");
    public static final String iconGlyph51 = ObjectUtils.unescapeUnicode("\\ue932");
    public static final String iconGlyph52 = ObjectUtils.unescapeUnicode("\\ue933");
    public static final String iconGlyph53 = ObjectUtils.unescapeUnicode("\\ue934");
    public static final String iconGlyph54 = ObjectUtils.unescapeUnicode("\\ue935");
    public static final String iconGlyph55 = ObjectUtils.unescapeUnicode("\\ue936");
    public static final String iconGlyph56 = ObjectUtils.unescapeUnicode("\\ue937");
    public static final String iconGlyph57 = ObjectUtils.unescapeUnicode("\\ue938");
    public static final String iconGlyph58 = ObjectUtils.unescapeUnicode("\\ue939");
    public static final String iconGlyph59 = ObjectUtils.unescapeUnicode("\\ue93a");
    public static final String iconGlyph60 = ObjectUtils.unescapeUnicode("\\ue93b");
    public static final String iconGlyph61 = ObjectUtils.unescapeUnicode("\\ue93c");
    public static final String iconGlyph62 = ObjectUtils.unescapeUnicode("\\ue93d");
    public static final String iconGlyph63 = ObjectUtils.unescapeUnicode("\\ue93e");
    public static final String iconGlyph64 = ObjectUtils.unescapeUnicode("\\ue93f");
    /**
     * iconGlyph65 takes e940, because 64 in hex is 40.
     */
    public static final String iconGlyph65 = ObjectUtils.unescapeUnicode("\\ue940");
    public static final String iconGlyph66 = ObjectUtils.unescapeUnicode("\\ue941");
    public static final String iconGlyph67 = ObjectUtils.unescapeUnicode("\\ue942");
    public static final String iconGlyph68 = ObjectUtils.unescapeUnicode("\\ue943");
    public static final String iconGlyph69 = ObjectUtils.unescapeUnicode("\\ue944");
    public static final String iconGlyph70 = ObjectUtils.unescapeUnicode("\\ue945");
    public static final String iconGlyph71 = ObjectUtils.unescapeUnicode("\\ue946");
    public static final String iconGlyph72 = ObjectUtils.unescapeUnicode("\\ue947");
    public static final String iconGlyph73 = ObjectUtils.unescapeUnicode("\\ue948");
    public static final String iconGlyph74 = ObjectUtils.unescapeUnicode("\\ue949");
    public static final String iconGlyph75 = ObjectUtils.unescapeUnicode("\\ue94a");
    public static final String iconGlyph76 = ObjectUtils.unescapeUnicode("\\ue94b");
    public static final String iconGlyph77 = ObjectUtils.unescapeUnicode("\\ue94c");
    public static final String iconGlyph78 = ObjectUtils.unescapeUnicode("\\ue94d");
    public static final String iconGlyph79 = ObjectUtils.unescapeUnicode("\\ue94e");
    public static final String iconGlyph80 = ObjectUtils.unescapeUnicode("\\ue94f");
    public static final String iconGlyph81 = ObjectUtils.unescapeUnicode("\\ue950");
    public static final String iconGlyph82 = ObjectUtils.unescapeUnicode("\\ue951");
    public static final String iconGlyph83 = ObjectUtils.unescapeUnicode("\\ue952");
    public static final String iconGlyph84 = ObjectUtils.unescapeUnicode("\\ue953");
    public static final String iconGlyph85 = ObjectUtils.unescapeUnicode("\\ue954");
    public static final String iconGlyph86 = ObjectUtils.unescapeUnicode("\\ue955");
    public static final String iconGlyph87 = ObjectUtils.unescapeUnicode("\\ue956");
    public static final String iconGlyph88 = ObjectUtils.unescapeUnicode("\\ue957");
    public static final String iconGlyph89 = ObjectUtils.unescapeUnicode("\\ue958");
    public static final String iconGlyph90 = ObjectUtils.unescapeUnicode("\\ue959");
    public static final String iconGlyph91 = ObjectUtils.unescapeUnicode("\\ue95a");
    public static final String iconGlyph92 = ObjectUtils.unescapeUnicode("\\ue95b");
    public static final String iconGlyph93 = ObjectUtils.unescapeUnicode("\\ue95c");
    public static final String iconGlyph94 = ObjectUtils.unescapeUnicode("\\ue95d");
    public static final String iconGlyph95 = ObjectUtils.unescapeUnicode("\\ue95e");
    public static final String iconGlyph96 = ObjectUtils.unescapeUnicode("\\ue95f");
    public static final String iconGlyph97 = ObjectUtils.unescapeUnicode("\\ue960");
    public static final String iconGlyph98 = ObjectUtils.unescapeUnicode("\\ue961");
    public static final String iconGlyph99 = ObjectUtils.unescapeUnicode("\\ue962");
    public static final String iconGlyph100 = ObjectUtils.unescapeUnicode("\\ue963");
    public static final String iconGlyph101 = ObjectUtils.unescapeUnicode("\\ue964");
    public static final String iconGlyph102 = ObjectUtils.unescapeUnicode("\\ue965");
    public static final String iconGlyph103 = ObjectUtils.unescapeUnicode("\\ue966");
    public static final String iconGlyph104 = ObjectUtils.unescapeUnicode("\\ue967");
    public static final String iconGlyph105 = ObjectUtils.unescapeUnicode("\\ue968");
    public static final String iconGlyph106 = ObjectUtils.unescapeUnicode("\\ue969");
    public static final String iconGlyph107 = ObjectUtils.unescapeUnicode("\\ue96a");
    public static final String iconGlyph108 = ObjectUtils.unescapeUnicode("\\ue96b");
    public static final String iconGlyph109 = ObjectUtils.unescapeUnicode("\\ue96c");
    public static final String iconGlyph110 = ObjectUtils.unescapeUnicode("\\ue96d");
    public static final String iconGlyph111 = ObjectUtils.unescapeUnicode("\\ue96e");
    public static final String iconGlyph112 = ObjectUtils.unescapeUnicode("\\ue96f");
    public static final String iconGlyph113 = ObjectUtils.unescapeUnicode("\\ue970");
    public static final String iconGlyph114 = ObjectUtils.unescapeUnicode("\\ue971");
    public static final String iconGlyph115 = ObjectUtils.unescapeUnicode("\\ue972");
    public static final String iconGlyph116 = ObjectUtils.unescapeUnicode("\\ue973");
    public static final String iconGlyph117 = ObjectUtils.unescapeUnicode("\\ue974");
    public static final String iconGlyph118 = ObjectUtils.unescapeUnicode("\\ue975");
    public static final String iconGlyph119 = ObjectUtils.unescapeUnicode("\\ue976");
    public static final String iconGlyph120 = ObjectUtils.unescapeUnicode("\\ue977");
    public static final String iconGlyph121 = ObjectUtils.unescapeUnicode("\\ue978");
    public static final String iconGlyph122 = ObjectUtils.unescapeUnicode("\\ue979");
    public static final String iconGlyph123 = ObjectUtils.unescapeUnicode("\\ue97a");
    public static final String iconGlyph124 = ObjectUtils.unescapeUnicode("\\ue97b");
    public static final String iconGlyph125 = ObjectUtils.unescapeUnicode("\\ue97c");
    public static final String iconGlyph126 = ObjectUtils.unescapeUnicode("\\ue97d");
    public static final String iconGlyph127 = ObjectUtils.unescapeUnicode("\\ue97e");
    public static final String iconGlyph128 = ObjectUtils.unescapeUnicode("\\ue97f");
    /**
     * iconGlyph129 takes e980, because 128 is 0x80, carrying past e97f.
     */
    public static final String iconGlyph129 = ObjectUtils.unescapeUnicode("\\ue980");
    public static final String iconGlyph130 = ObjectUtils.unescapeUnicode("\\ue981");
    /**
     * The last entry, iconGlyph131, uses e982, so the table covers 131 consecutive, distinct
     * codes. Each name is paired with its code by hand rather than computed, so a glyph appended
     * after this line would take e983 as iconGlyph132, and inserting a line in the middle shifts
     * no other entry.
     */
    public static final String iconGlyph131 = ObjectUtils.unescapeUnicode("\\ue982");

    static {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

}
