/*
 * Registers two values under "voice" and one under "location", then checks that get returns the
 * first "voice" value. It also checks that iterate visits each key once, with the first value
 * kept.
 */
package com.didi.app.nova.foundation.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class RegisterTest {

    @Test
    public void keepsTheFirstValueForAKey() {
        Register<String, String> register = new Register<>();
        register.register("voice", "first");
        register.register("voice", "second");
        register.register("location", "gps");

        assertEquals("first", register.get("voice"));
        final Map<String, String> seen = new HashMap<>();
        register.iterate((key, value) -> seen.put(key, value));
        assertEquals(2, seen.size());
        assertEquals("first", seen.get("voice"));
    }
}
