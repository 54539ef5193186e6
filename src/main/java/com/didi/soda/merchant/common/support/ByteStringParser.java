/*
 * Turns a printer command string into raw bytes: parseBytes splits the text into tokens on the
 * angle brackets, and encodeTokens converts each token to bytes in order. A token written as 0x
 * followed by hex digits becomes a single byte. Any other token is unescaped and encoded as
 * GB18030, or as UTF-8 where that charset is missing. Null or empty input yields an empty array.
 */
package com.didi.soda.merchant.common.support;

import android.text.TextUtils;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ByteStringParser {

    /**
     * 打印指令由若干「<>」包裹的内容组成，内容可以是
     * 十六进制数，例如「<0x1b>」表示十六进制数 0x1b；
     * 字符串，例如「<Hello World!>」或「<你好>」表示需要打印的内容。
     * 注意，内容中的「<」和「>」需进行转义，否则会与「<>」冲突，
     * 请用「&lt;」和「&gt;」代替，对应的ASCII码值分别为 16进制数 3C 和 3E。
     */
    public static byte[] parseBytes(String text) {
        List<String> tokens = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            // Example: "<0x1b><Hi>" splits on "<" into "", "0x1b>" and "Hi>"; splitting each on
            // ">" drops trailing empties, giving tokens "0x1b" and "Hi". Text outside brackets, as
            // in "a<b>", also becomes its own token.
            String[] array = text.split("<");
            for (int i = 0; i < array.length; i++) {
                if (array[i] == null || array[i].equals("")) {
                    continue;
                }
                String[] array1 = array[i].split(">");
                for (int j = 0; j < array1.length; j++) {
                    if (array1[j] == null || array1[j].equals("")) {
                        continue;
                    }
                    tokens.add(array1[j]);
                }
            }
        }
        return encodeTokens(tokens);
    }


    private static byte[] encodeTokens(List<String> tokens) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (!tokens.isEmpty()) {
            for (String tk : tokens) {
                byte[] tmp;
                //十六进制数
                if (tk.matches("0x[0-9a-fA-F]+")) {
                    tk = tk.replaceAll("0x", "");
                    // The cast keeps only the low eight bits, so "0x1ff" (511) gives 0xff. Digits
                    // worth more than 7fffffff make parseInt throw NumberFormatException, which is
                    // not caught here.
                    int data = Integer.parseInt(tk, 16);
                    byte b = (byte) data;
                    tmp = new byte[]{
                        b
                    };
                } else {
                    // Unescaping happens after splitting, so "&lt;" and "&gt;" survive as literal
                    // "<" and ">".
                    if (tk.contains("&lt;")) {
                        tk = tk.replaceAll("&lt;", "<");
                    }
                    if (tk.contains("&gt;")) {
                        tk = tk.replaceAll("&gt;", ">");
                    }
                    tmp = tk.getBytes(defaultCharset());
                }
                try {
                    // A ByteArrayOutputStream keeps its bytes in memory, so this catch exists only
                    // for the checked signature of write.
                    stream.write(tmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stream.toByteArray();
    }

    /**
     * Compatible conversion GB18030
     */
    private static Charset defaultCharset() {
        // This charset lookup runs again for every text token.
        if (Charset.isSupported("gb18030")) {
            return Charset.forName("gb18030");
        }
        return Charset.forName("UTF-8");
    }
}
