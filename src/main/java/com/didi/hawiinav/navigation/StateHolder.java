package com.didi.hawiinav.navigation;

/**
 * Holds one shared volatile counter, visible across threads.
 */
public class StateHolder {
	public static volatile int counter = 0;
}
