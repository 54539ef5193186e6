/*
 * Gson model for non-passthrough notifications, with title, content and sound strings. The nested
 * LinkContent pairs an int type with a url.
 */
package com.didi.soda.merchant.function.push.model;

import com.google.gson.annotations.SerializedName;

/**
 * 腾讯推送 - 接收 非 透传消息
 */

public class PushOutEntity {
    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("sound")
    public String sound;

    public static class LinkContent {
        @SerializedName("type")
        public int type;
        @SerializedName("url")
        public String url;
    }
}
