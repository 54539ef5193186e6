package com.didi.map.slidingdowngrade.model;

import com.didi.hotpatch.Hack;

import java.util.ArrayList;

public class VectorCoordinateList extends ArrayList<CoordinatePoint> {
    public VectorCoordinateList() {
        // never executed; only keeps a reference to Hack
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
