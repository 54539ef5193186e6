/*
 * Sorted String-to-String map whose putFields copies a subclass's own instance fields into itself
 * by reflection, keyed by field name, so the entries come out in key order.
 */
package com.didi.one.login.model;

import com.didi.hotpatch.Hack;
import com.didi.one.login.locale.LocaleHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.TreeMap;

public class DTreeMap extends TreeMap<String, String> {

    public DTreeMap() {
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Only fields declared on the runtime class are read, not inherited ones; lang is put first,
     * so a declared field named lang would replace it.
     */
    public void putFields() {
        Field[] fields = getClass().getDeclaredFields();
        put("lang", LocaleHelper.getLanguageTag());
        for (Field f : fields) {
            try {
                if (!f.getName().equals("$change") && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    Object value = f.get(this);
                    // Non-strings go through String.valueOf: an int 5 becomes "5", and a null
                    // field becomes the text "null".
                    if (!(value instanceof String)) {
                        value = String.valueOf(value);
                    }
                    put(f.getName(), (String) value);
                }
            } catch (Exception e) {
                // A field that fails to read is printed and skipped, and the loop goes on with the
                // next field.
                e.printStackTrace();
            }
        }
    }
}
