/*
 * Turns a map of string parameters into one formatted string.
 */
package com.didi.one.netdiagnosis.format;

import java.util.Map;

public interface ParamFormatter {

    String format(Map<String, String> map);
}
