/*
 * Builds a byte buffer of printer commands and text for one ticket, laid out for a 32-column line.
 * Low-level methods each append a fixed command byte sequence or encoded text to the shared
 * ByteArrayOutputStream. The layout methods chain these, setting alignment, line height, size and
 * bold themselves, and return this for fluent chaining. Column padding counts characters in CJK
 * and full-width blocks as two columns and others as one. toBytes returns everything appended so
 * far; nothing clears the buffer, so one instance holds one document.
 */
package com.didi.soda.merchant.function.printer;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * 小票排版框架。
 * <p/>
 * 每行按32个字符宽度排版。
 */
public class LEPrintData {

    /**
     * These annotations carry no values; they only label which kind of int a parameter expects.
     */
    public @interface TextAlignment {
    }

    public @interface TextSize {
    }

    public @interface LineHeight {
    }

    /**
     * Accumulates every write; it is package-private, so same-package code can reach it directly.
     */
    ByteArrayOutputStream buffer;

    public LEPrintData() {
        buffer = new ByteArrayOutputStream();
    }

    /**
     * 获取打印数据。
     */
    public byte[] toBytes() {
        return buffer.toByteArray();
    }

    /**
     * 换行指令。
     */
    public void newLine() {
        write(new byte[]{0x0a});
    }

    /**
     * 设置对齐。
     */
    public void setAlignment(@TextAlignment int align) {
        write(new byte[]{0x1b, 0x61, (byte) align});
    }

    /**
     * 设置字体大小。
     */
    public void setTextSize(@TextSize int size) {
        write(new byte[]{0x1d, 0x21, (byte) size});
    }

    /**
     * 设置加粗。
     */
    public void setBold(boolean isBold) {
        if (isBold) {
            write(new byte[]{0x1b, 0x45, 0x01});
        } else {
            write(new byte[]{0x1b, 0x45, 0x00});
        }
    }

    /**
     * 设置绝对位置。
     */
    public void setAbsolutePosition(int position) {
        // The position is split into low and high bytes: 180 is sent as 180, 0 and 300 as 44, 1.
        write(new byte[]{0x1b, 0x24, (byte) (position % 256), (byte) (position / 256)});
    }

    /**
     * 设置打印文字。
     */
    public void printText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Text is encoded with getCharset, which is GBK when available; null or empty text
            // writes nothing.
            write(text.getBytes(getCharset()));
        }
    }

    /**
     * 按对齐与字号打印一段文字并换行。
     */
    public void printText(String text, @TextAlignment int textAlign, @TextSize int textSize) {
        printLine(text, textAlign, textSize, false);
    }

    /**
     * 设置行高。
     */
    public void setLineHeight(@LineHeight int height) {
        // A height of 33 gets the two-byte form without a height value; any other height is sent
        // as a third byte.
        if (height == 33) {
            //缺省行高不发送设置指令。
            write(new byte[]{0x1b, 0x32});
        } else {
            write(new byte[]{0x1b, 0x33, (byte) height});
        }
    }

    /**
     * 设置QR码大小。
     */
    public void setQrSize(int size) {
        // Size is clamped to 1..16, so 0 becomes 1 and 20 becomes 16.
        write(new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, (byte) Math.max(1, Math.min(size, 16))});
    }

    /**
     * 设置QR码的容错级别
     */
    public void setQrErrorLevel(int level) {
        // Level is clamped to 48..51 before being sent.
        write(new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, (byte) Math.max(48, Math.min(level, 51))});
    }

    public void printQrCode(String text) {
        if (!TextUtils.isEmpty(text)) {
            // The QR payload is always UTF-8, unlike printText, which uses getCharset.
            byte[] data = text.getBytes(Charset.forName("UTF-8"));
            // The length field counts three command bytes plus the payload: 10 data bytes give 13,
            // sent as 13, 0, and 300 bytes give 303, sent as 47, 1.
            int length = 3 + data.length;
            write(new byte[]{
                    0x1d, 0x28, 0x6b, (byte) (length % 256), (byte) (length / 256), 0x31, 0x50, 0x30
            });
            write(data);
        }
    }

    /**
     * 结束打印。
     */
    public void endLine() {
        // Writes a fixed command that begins like the QR commands above and contains no line feed;
        // printQrCodeAligned calls it after the payload.
        write(new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30});
    }

    /**
     * Returns the number of columns a string occupies, each full-width char counting 2 and others
     * 1, so 'ab中' is 4.
     */
    private int getDisplayWidth(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int requiredSize = 0;
        for (char ch : text.toCharArray()) {
            requiredSize += isFullWidth(ch) ? 2 : 1;
        }
        return requiredSize;
    }

    /**
     * Decides by the char's Unicode block alone, so general punctuation such as dashes and curly
     * quotes also counts as wide.
     */
    public static boolean isFullWidth(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    private String buildPaddingBetween(@TextSize int textSize, String left, String right) {
        StringBuilder result = new StringBuilder("");
        // Fills the rest of the current 32-column line after both strings: widths 10 and 6 leave
        // 16 spaces, while a total of exactly 32 gives 32 - 0 = 32 spaces.
        int space = 32 - (getDisplayWidth(left) + getDisplayWidth(right)) % 32;
        for (; space > 0; space--) {
            result.append(" ");
        }
        return result.toString();
    }

    private String buildPadding(@TextSize int textSize, String left, int paddingWidth) {
        StringBuilder result = new StringBuilder("");
        // Pads to column paddingWidth: width 8 with paddingWidth 20 gives 12 spaces, and width 25
        // gives 32 - 25 + 20 = 27, reaching column 20 of the next line.
        int space = getDisplayWidth(left) % 32 < paddingWidth
                ? (paddingWidth - getDisplayWidth(left) % 32)
                : (32 - getDisplayWidth(left) + paddingWidth);

        for (; space > 0; space--) {
            result.append(" ");
        }
        return result.toString();
    }

    /**
     * 回车换行
     */
    public LEPrintData breakLine() {
        write(new byte[]{0x0d, 0x0a});
        return this;
    }

    /**
     * 打印一行。
     */
    public LEPrintData printLine(String text, @TextAlignment int textAlign, @TextSize int textSize) {
        return printLine(text, textAlign, textSize, false);
    }

    /**
     * 打印一行。
     */
    public LEPrintData printLine(String text, @TextAlignment int textAlign, @TextSize int textSize, boolean isBold) {
        // Line height 33 is the value printLine always passes.
        return printLineWithHeight(text, textAlign, textSize, 33, isBold);
    }

    /**
     * 打印一行。
     */
    public LEPrintData printLineWithHeight(String text, @TextAlignment int textAlign, @TextSize int textSize, @LineHeight int lineHeight, boolean isBold) {
        setAlignment(textAlign);
        setLineHeight(lineHeight);
        setTextSize(textSize);
        setBold(isBold);
        printText(text);
        newLine();

        // Any non-zero size, such as 17, appends a second line feed.
        if (textSize != 0) {
            //非标准字号时多换一行。
            newLine();
        }

        return this;
    }

    /**
     * 打印Key-Value对。
     * K字段加粗，V字段正常，同打印一排。
     */
    public LEPrintData printKeyValue(String key, String value) {
        // The key is bold at size 17 from the left edge; the value is placed at absolute position
        // 180 regardless of the key's length.
        setTextSize(17);
        setAlignment(0);
        setLineHeight(33);
        setBold(true);
        printText(key);
        setBold(false);
        setAbsolutePosition(180);
        printText(value);
        newLine();
        return this;
    }

    /**
     * 打印表格中的一个行，包含数量和价格。
     */
    public LEPrintData printRowWithPadding(@TextSize int textSize,
                                           String name,
                                           String quantity,
                                           String price) {
        setLineHeight(33);
        setBold(false);
        setTextSize(textSize);
        // The name is padded to column 20, quantity follows, and the price is pushed to the end of
        // the 32 columns. For example, a name of width 8 gets 12 spaces, quantity 'x2' brings the
        // line to 22, and price '18.88' gets 32 - 27 = 5 spaces before it. Padding counts columns
        // without regard to textSize.
        String padding = buildPadding(0, name, 20);
        printText(name + padding);
        printText(quantity);
        printText(buildPaddingBetween(0, name + padding + quantity, price) + price);
        newLine();
        return this;
    }

    /**
     * 打印表格中的一个行，包含两列。
     */
    public LEPrintData printRow(@TextSize int textSize,
                                String column1,
                                String column2) {
        setLineHeight(33);
        setTextSize(textSize);
        setBold(false);
        // Column2 ends at the right edge of the 32-column line, behind the spaces
        // buildPaddingBetween computes.
        printText(column1
                + buildPaddingBetween(0, column1, column2)
                + column2);
        newLine();
        return this;
    }

    /**
     * 打印一行内居中的键值对。
     * Key为标准字号，用空格居中。
     * Value为2倍字号，紧跟着右侧。
     */
    public LEPrintData printCenteredPair(String key, String value) {
        // Half the spaces go before the key at size 0, and the value follows at size 17; the other
        // half is not printed. With a key and a value of 4 columns each, 24 spaces give 12 before
        // the key.
        String padding = buildPaddingBetween(0, key, value);
        setLineHeight(33);
        setBold(false);
        setTextSize(0);
        printText(padding.substring(0, padding.length() / 2) + key);
        setTextSize(17);
        printText(value);
        newLine();
        return this;
    }

    /**
     * 打印一对左对齐的键值对。
     * Key为2倍字号。
     * Value为标准字号，紧跟着右侧。
     */
    public LEPrintData printPairRight(String key, String value) {
        setLineHeight(33);
        setAlignment(0);
        setBold(false);
        setTextSize(17);
        printText(key);
        setTextSize(0);
        printText(" " + value);
        newLine();
        return this;
    }

    /**
     * 走纸指定行数。
     */
    public LEPrintData feedLines(int numRows) {
        if (numRows > 0) {
            // The count is cast to one byte, so only 1..255 are sent unchanged; zero or negative
            // writes nothing.
            write(new byte[] {0x1b, 0x64, (byte) numRows});
        }
        return this;
    }

    /**
     * 打印二维码。
     */
    public LEPrintData printQrCodeAligned(String text, int size, @TextAlignment int align) {
        setAlignment(align);
        setQrSize(size);
        setQrErrorLevel(48);
        printQrCode(text);
        endLine();
        newLine();
        return this;
    }

    public LEPrintData printDivider() {
        // Centered, bold, at size 0, then a one-row feed; bold stays on until a later call resets
        // it.
        setAlignment(1);
        setTextSize(0);
        setBold(true);
        write("_______________________________".getBytes(getCharset()));
        write(new byte[] {0x1b, 0x64, 0x01});
        newLine();
        return this;
    }

    /**
     * Same as printDivider, but the feed count is passed as one byte and is sent even when it is
     * 0.
     */
    public LEPrintData printDividerFeed(int numRows) {
        setAlignment(1);
        setTextSize(0);
        setBold(true);
        write("_______________________________".getBytes(getCharset()));
        write(new byte[] { 0x1b, 0x64, (byte) numRows});
        newLine();
        return this;
    }

    /**
     * Exceptions are printed and not rethrown, so building continues.
     */
    private void write(byte[] content) {
        try {
            buffer.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses GBK when the runtime supports it and falls back to UTF-8; it is looked up again on
     * each text write.
     */
    static Charset getCharset() {
        Charset charset = null;
        String enc = "GBK";
        if (Charset.isSupported(enc)) {
            charset = Charset.forName(enc);
        } else {
            charset = Charset.forName("UTF-8");
        }
        return charset;
    }
}
