/*
 * Exposes one flag, ENABLED, which is true; because it comes from a method call it is not a
 * compile-time constant and is not inlined into callers.
 */
package com.didi.one.login.publiclib;

public final class PublicLibFlags {

	public static final boolean ENABLED = Boolean.parseBoolean("true");
}
