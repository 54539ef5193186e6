/*
 * Single name/value pair whose toString gives the wire form, for example 'Content-Type:
 * text/plain'; neither part is checked.
 */
package com.didichuxing.afanty.catchlog.http;

/**
 * Base Header-HTTP协议头域抽象
 *
 */
class Header {

	private final String name;
	private final String value;

	public Header(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append(this.name).append(": ").append(this.value);
		return buffer.toString();
	}
}
