package com.didi.sdk.typetoken;

import com.google.gson.reflect.TypeToken;

/**
 * 使用Type时，一般是和Gson配合使用的。不能直接new Type
 *
 * 一般用Gson反序列化时，需要一个Type对象，用法是
 *
 * Type typeToken = new TypeToken&lt;List&lt;User&gt;&gt;(){}.getType();
 * Gson gson = new Gson();
 * List&lt;User&gt; ceshi = gson.fromJson(str, typeToken);
 *
 * 使用 BaseTypeToken来代替 TypeToken
 */
public class BaseTypeToken<T> extends TypeToken<T> {
}
