package com.didi.sdk.logging.file.multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 一个 Part 包含一个 Header 与 Body
 *
 */
public interface Body {

    /**
     * Used as the filename in Content-Disposition; null leaves the filename parameter out.
     */
    String getName();

    /**
     * 写入数据
     */
    void writeTo(OutputStream out) throws IOException;

    MediaType getMediaType();

    /**
     * Content-Transfer-Encoding
     * 参照 RFC2045
     * bit7 二进制 (体数据为US-ASCII字符数据)
     * bit8 二进制八位值 (体数据为包括西方语言欧洲字符集的各种字符集字符数据)
     *      (例如 ISO-8859-N，Windows-1252，KOI8-R 等，除了 US-ASCII)
     * base64 是bit7的超集,一般是对二进制数据做编码
     * binary 二进制 无限制的八位值字节
     */
    String getTransferEncoding();
}
