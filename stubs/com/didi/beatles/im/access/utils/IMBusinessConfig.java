/*
 * Stand-in for the IM SDK's IMBusinessConfig: per-business IM options (defaults only here).
 */
package com.didi.beatles.im.access.utils;

public class IMBusinessConfig {
}
