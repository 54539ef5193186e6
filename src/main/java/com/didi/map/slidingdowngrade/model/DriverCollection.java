package com.didi.map.slidingdowngrade.model;

import com.didi.hotpatch.Hack;

import java.util.ArrayList;

public class DriverCollection extends ArrayList<DriverEntry> {
    public DriverCollection() {
        // never executed; only keeps a reference to Hack
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
