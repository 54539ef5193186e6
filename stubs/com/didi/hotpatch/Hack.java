/*
 * Stand-in for the hot-patch SDK's marker class. The project's classes only name it in code that
 * never runs (`if (Boolean.FALSE) System.out.println(Hack.class)`), so an empty class serves.
 */
package com.didi.hotpatch;

public class Hack {
}
