/*
 * Builds one print job as bytes: printer control sequences (ESC and GS commands) and encoded text
 * appended to one in-memory buffer that getBytes returns. Low-level setters each append one
 * command for alignment, size, line spacing, absolute position, QR parameters or paper feed. The
 * chained print methods combine them with text into whole lines. Column layouts pad with spaces by
 * counting display widths on a 32-column line, where CJK and full-width characters count as two.
 * The printer applies commands in the order they are appended, so a setter must come before the
 * text it styles.
 */
package com.didi.soda.merchant.printer;

import android.text.TextUtils;

import com.didi.hotpatch.Hack;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class LEPrintData {

    public @interface TextAlignment {
    }

    public @interface TextSize {
    }

    public @interface LineHeight {
    }

    /**
     * Collects every command and text byte; it is never cleared, so one instance builds one job.
     */
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public LEPrintData() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 获取最终打印的完整字节数据
     */
    public byte[] getBytes() {
        // ByteArrayOutputStream returns a new array, so later writes do not change bytes already
        // taken.
        return buffer.toByteArray();
    }

    public void newLine() {
        write(new byte[]{});
    }

    /**
     * 设置对齐方式
     */
    public void setAlignment(@TextAlignment int alignment) {
        write(new byte[]{0x1B, 'a', (byte) alignment});
    }

    /**
     * 设置字符大小
     */
    public void setTextSize(@TextSize int textSize) {
        write(new byte[]{0x1D, '!', (byte) textSize});
    }

    /**
     * 设置字符加粗
     */
    public void setBold(boolean isBold) {
        if (isBold) {
            write(new byte[]{});
        } else {
            write(new byte[]{});
        }
    }


    /**
     * @param pos 设定打印位置，参数值范围[0,65535]
     */
    public void setAbsolutePosition(int pos) {
        // Position goes out low byte first, e.g. 180 gives 180,0 and 300 gives 44,1; above 65535
        // the high byte wraps.
        write(new byte[]{0x1B, 0x24, (byte) (pos % 256), (byte) (pos / 256)});
    }

    /**
     * 在打印机打印字符串
     */
    public void writeText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Encoded with getCharset; null or empty text appends nothing.
            write(text.getBytes(getCharset()));
        }
    }

    /**
     * 设定字符串两行间距，参数值范围[0,255]
     */
    public void setLineHeight(@LineHeight int height) {
        if (height == 33) {
            write(new byte[]{});
        } else {
            write(new byte[]{0x1B, 0x33, (byte) height});
        }
    }

    /**
     * 设置二维码模块大小
     *
     * @param moduleSize 模块大小范围[1,16]
     */
    public void setQrModuleSize(int moduleSize) {
        // Clamped into [1,16], e.g. 0 becomes 1 and 20 becomes 16.
        moduleSize = Math.max(1, Math.min(moduleSize, 16));
        write(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte) moduleSize});
    }

    /**
     * 设置二维码纠错等级
     *
     * @param level 纠错等级范围：[0x30,0x33]
     */
    public void setQrErrorLevel(int level) {
        // Clamped into [0x30,0x33], e.g. 0x10 becomes 0x30.
        level = Math.max(0x30, Math.min(level, 0x33));
        write(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, (byte) level});
    }

    /**
     * 写入二维码
     *
     * @param text 二维码内容
     */
    public void writeQrCode(String text) {
        if (!TextUtils.isEmpty(text)) {
            // QR content is always UTF-8, whatever charset the text uses.
            byte[] qrData = text.getBytes(Charset.forName("UTF-8"));
            // Length field counts the data plus the three bytes 0x31 0x50 0x30, sent low byte
            // first: 10 data bytes give 13 (bytes 13 and 0).
            int qrDataLength = qrData.length + 3;
            write(new byte[]{0x1D, 0x28, 0x6B, (byte) (qrDataLength % 256), (byte) (qrDataLength / 256), 0x31, 0x50, 0x30});
            write(qrData);
        }
    }

    public void reset() {
        write(new byte[]{});
    }

    /**
     * Display width in columns: 2 for each wide char, 1 otherwise, 0 for null or empty; e.g. "A中"
     * is 3.
     */
    private int measureWidth(String text) {
        int count = 0;
        if (!TextUtils.isEmpty(text)) {
            char[] buffer = text.toCharArray();
            for (char c : buffer) {
                count += isWideChar(c) ? 2 : 1;
            }
        }
        return count;
    }

    public static boolean isWideChar(char c) {
        // Judged per char by Unicode block; a character outside the basic plane is two surrogate
        // chars, whose blocks are not in this list, so each counts 1.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                || (block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                || (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
                || (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B)
                || (block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
                || (block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
                || (block == Character.UnicodeBlock.GENERAL_PUNCTUATION);
    }

    private String buildPaddingBetween(@TextSize int textSize, String left, String right) {
        StringBuilder builder = new StringBuilder("");
        // Spaces that fill the rest of the 32-column line: widths 10 and 6 give 32 - 16 = 16; a
        // sum that is a multiple of 32 gives a full 32.
        int padding = (32 - (measureWidth(left) + measureWidth(right)) % 32);
        for (int index = padding; index > 0; index--) {
            builder.append(" ");
        }
        return builder.toString();
    }

    private String buildPadding(@TextSize int textSize, String text, int length) {
        StringBuilder builder = new StringBuilder("");
        int padding;
        // Pads so the next column starts at column length: width 8 with length 20 gives 12 spaces;
        // width 25 already past 20 gives 32 - 25 + 20 = 27, reaching column 20 of the next line.
        if (measureWidth(text) % 32 >= length) {
            padding = 32 - measureWidth(text) + length;
        } else {
            padding = length - measureWidth(text) % 32;
        }
        for (int index = padding; index > 0; index--) {
            builder.append(" ");
        }
        return builder.toString();
    }

    public LEPrintData init() {
        write(new byte[]{});
        return this;
    }

    /**
     * 打印一行左中右对齐文本
     */
    public LEPrintData printAligned(String text, @TextAlignment int alignment, @TextSize int textSize) {
        return printAligned(text, alignment, textSize, false);
    }

    public LEPrintData printAligned(String text, @TextAlignment int alignment, @TextSize int textSize, boolean bold) {
        return printAligned(text, alignment, textSize, 33, bold);
    }

    public LEPrintData printAligned(String text, @TextAlignment int alignment, @TextSize int textSize, @LineHeight int lineHeight, boolean bold) {
        // Style commands go before the text so they apply to it.
        setAlignment(alignment);
        setLineHeight(lineHeight);
        setTextSize(textSize);
        setBold(bold);
        writeText(text);
        newLine();
        if (textSize != 0) {
            newLine();
        }
        return this;
    }

    /**
     * 打印左右两段文本，右侧文本从固定位置开始
     */
    public LEPrintData printLeftRight(String left, String right) {
        // Left text is bold at size 17; right text always starts at absolute position 180, however
        // wide the left text is.
        setTextSize(17);
        setAlignment(0);
        setLineHeight(33);
        setBold(true);
        writeText(left);
        setBold(false);
        setAbsolutePosition(180);
        writeText(right);
        newLine();
        return this;
    }

    public LEPrintData printThreeColumns(@TextSize int textSize, String left, String middle, String right) {
        setLineHeight(33);
        setBold(false);
        setTextSize(textSize);
        // Left column is padded out to column 20 using 32-column widths, whatever textSize is set
        // on the printer.
        String leftPadding = buildPadding(0, left, 20);
        writeText(left + leftPadding);
        writeText(middle);

        // Measures everything already on the line so right ends at column 32, e.g. 24 columns used
        // and right of width 4 gives 4 spaces.
        String rightPadding = buildPaddingBetween(0, left + leftPadding + middle, right);
        writeText(rightPadding + right);
        newLine();
        return this;
    }

    public LEPrintData printCentered(@TextSize int textSize, String left, String right) {
        setLineHeight(33);
        setTextSize(textSize);
        setBold(false);
        // With combined width under 32, left, padding and right fill exactly one 32-column line.
        String padding = buildPaddingBetween(0, left, right);
        writeText(left + padding + right);
        newLine();
        return this;
    }

    public LEPrintData printSplitCentered(String left, String right) {
        String padding = buildPaddingBetween(0, left, right);
        setLineHeight(33);
        setBold(false);
        setTextSize(0);
        // Only half the padding is used, moving left toward the centre: widths 6 and 6 give
        // padding 20, so 10 spaces precede left, then right follows at size 17.
        writeText(padding.substring(0, padding.length() / 2) + left);
        setTextSize(17);
        writeText(right);
        newLine();
        return this;
    }

    public LEPrintData printTwoColumns(String leftSide, String rightSide) {
        setLineHeight(33);
        setAlignment(0);
        setBold(false);
        // Left side prints at size 17, then size 0 for the right side after one space.
        setTextSize(17);
        writeText(leftSide);
        setTextSize(0);
        writeText(" " + rightSide);
        newLine();
        return this;
    }

    public LEPrintData feedPaper(int count) {
        // Zero or negative counts append nothing; counts above 255 wrap in the byte, e.g. 300
        // feeds 44.
        if (count > 0) {
            write(new byte[]{0x1B, 0x64, (byte) count});
        }
        return this;
    }


    public LEPrintData printQrCode(String text, int moduleSize, @TextAlignment int alignment) {
        setAlignment(alignment);
        setQrModuleSize(moduleSize);
        // Error level fixed at the lowest allowed value, 0x30.
        setQrErrorLevel(0x30);
        writeQrCode(text);
        reset();
        newLine();
        return this;
    }

    public LEPrintData printDivider() {
        setAlignment(1);
        setTextSize(0);
        setBold(true);
        write("_______________________________".getBytes(getCharset()));
        write(new byte[]{});
        newLine();
        return this;
    }

    public LEPrintData printDividerWithFeed(int count) {
        setAlignment(1);
        setTextSize(0);
        setBold(true);
        write("_______________________________".getBytes(getCharset()));
        // Feed command for count lines follows straight after the rule text, with count passed
        // through unchecked.
        write(new byte[]{0x1B, 0x64, (byte) count});
        newLine();
        return this;
    }

    /**
     * Failures are printed and swallowed so the chained builder methods keep going; the failed
     * piece is left out of the job.
     */
    private void write(byte[] data) {
        try {
            buffer.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Charset getCharset() {
        // use the preferred charset when supported, otherwise UTF-8
        return Charset.isSupported("") ? Charset.forName("") : Charset.forName("UTF-8");
    }
}
