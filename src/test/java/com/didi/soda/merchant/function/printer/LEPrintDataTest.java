/*
 * Builds small tickets with LEPrintData and compares the bytes from toBytes() with expected
 * command sequences. Text is decoded as GBK, except the QR code's payload, which is UTF-8. The
 * last test checks the whole ticket that TestPrintTask lays out.
 */
package com.didi.soda.merchant.function.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * The ESC/POS bytes LEPrintData builds for a ticket: alignment, size, bold, GBK text, line feeds,
 * and 32-column rows.
 */
@RunWith(RobolectricTestRunner.class)
public class LEPrintDataTest {

    private static final Charset GBK = Charset.forName("GBK");

    /**
     * Joins byte arrays in order, so an expected sequence can be written piece by piece.
     */
    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    @Test
    public void lineCarriesAlignmentSizeBoldTextAndAnExtraFeedWhenEnlarged() {
        byte[] bytes = new LEPrintData().printLine("#8 小店", 1, 17, true).toBytes();
        // The expected order is alignment, line height, size, bold, the text, and then two feeds
        // because size 17 is enlarged.
        assertArrayEquals(concat(new byte[]{0x1b, 0x61, 1}, new byte[]{0x1b, 0x32}, new byte[]{0x1d, 0x21, 17},
                new byte[]{0x1b, 0x45, 1}, "#8 小店".getBytes(GBK), new byte[]{0x0a, 0x0a}), bytes);

        byte[] plain = new LEPrintData().printLine("ok", 0, 0, false).toBytes();
        assertEquals(0x0a, plain[plain.length - 1]);
        assertEquals(0x6b, plain[plain.length - 2]); // "k", a single feed at normal size
    }

    @Test
    public void rowPadsItsTwoColumnsToThePaperWidthAndFullWidthCharsCountTwice() {
        byte[] row = new LEPrintData().printRow(0, "米饭", "2").toBytes();
        String text = new String(row, 8, row.length - 8 - 1, GBK); // after line height, size, bold
        // The row fills 32 columns: 米饭 is two full-width characters counted as four, plus 27
        // spaces and the one-column 2, giving 4+27+1=32.
        assertEquals("米饭" + " ".repeat(27) + "2", text);
        assertEquals(0x0a, row[row.length - 1]);

        byte[] kv = new LEPrintData().printKeyValue("备注", "少辣").toBytes();
        String all = new String(kv, GBK);
        // The key/value line is checked only for containing this four-byte command, not for its
        // layout.
        assertTrue(all.contains(new String(new byte[]{0x1b, 0x24, (byte) 180, 0}, GBK)));
    }

    @Test
    public void qrCodeDeclaresTheByteLengthOfItsUtf8Text() {
        LEPrintData data = new LEPrintData();
        data.printQrCode("取餐码12");
        byte[] bytes = data.toBytes();
        // 取餐码 is 9 bytes in UTF-8, plus "12" and the 3 bytes of the store function
        assertArrayEquals(new byte[]{0x1d, 0x28, 0x6b, 14, 0, 0x31, 0x50, 0x30}, Arrays.copyOf(bytes, 8));
        // The bytes after the 8-byte header are the text itself, in UTF-8 rather than the GBK used
        // for ticket lines.
        assertEquals("取餐码12", new String(bytes, 8, bytes.length - 8, Charset.forName("UTF-8")));
    }

    @Test
    public void testTicketEndsWithTheFeedAndClosingDot() {
        byte[] ticket = new TestPrintTask(1).buildLocalData();
        String text = new String(ticket, GBK);
        assertTrue(text.contains("出餐时间： 12月24日 15:30"));
        assertTrue(text.contains("顾客的地址在这里"));
        assertEquals(".\n", text.substring(text.length() - 2));
        // The ticket opens with the same three bytes that printLine emits first for alignment 1.
        assertArrayEquals(new byte[]{0x1b, 0x61, 1}, new byte[]{ticket[0], ticket[1], ticket[2]});
    }
}
