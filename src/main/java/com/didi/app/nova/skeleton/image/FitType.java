package com.didi.app.nova.skeleton.image;

/**
 * How a picture is fitted into its view: FIT_4_3 crops it to fill (dish pictures are 4:3),
 * FIT_N shows it whole.
 */
public enum FitType {
    FIT_4_3,
    FIT_N
}
