package com.didi.sdk.typetoken;

/**
 * type typeToken = new BaseTypeToken<T>(){}.getType();泛型参数不能为void，这里提供一个VoidTypeToken
 *
 * VoidTypeToken类的getType()的结果相当于
 *  new BaseTypeToken<T>(){}.getType(); 这里T=Void
 *
 */
public class VoidTypeToken extends BaseTypeToken<Void> {
}
