package com.didi.sdk.logging.file.multipart;

import com.didi.hotpatch.Hack;

/**
 *
 *
 * 一个 Part 包含一个 Header 与 Body
 *
 * Header 由很多个 Header 组成，
 * Header 的格式是
 * Header name + ":" + 空格 + Header value + "\r\n"
 * 最后一个 Header 是空行 "\r\n"，表示 Header 的结束
 *
 * 常用的 Header有
 *
 * Content-Type
 * 资源的MIME type 基本媒体类型 (text,image,audio,video,application).
 * 每一种媒体类型比如image其实是有进一步细分的子类型以及以将参数.
 * 比如 text/plain; charset=UTF-8
 * CharSet需要添加到HTTP头部,Meta元数据信息并不总是可用.
 * 举个例子,name-value pair请求参数的content类型是application/x-www-form-urlencoded
 * 在所有浏览器中都支持.使用POST方法的表单提交,请求参数需要单独处理,
 * 因为请求头或参数,被编码后参数值附加在url的后面.
 *
 * Content-Length
 *
 * Content-Location
 *
 * Content-Range
 *
 * Content-Transfer-Encoding
 * 用二进制编码 (适用于邮件传输). 参照 RFC2045, Section 6
 *
 * Content-Disposition
 * 如果以浏览器打开 则为 inline | 如果作为下载应为 attachment 可提示文件名(RFC1806)
 * 多部分文档 (例如来自表单提交) 与Content-Disposition中 form-data   (RFC7578)
 *
 * Boundary (RFC2046)
 * 可以是最大长度到 70 字节的 ASCII 字符
 *
 */
class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
            }
        }
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(name).append(": ").append(value);
        return buf.toString();
    }
}
