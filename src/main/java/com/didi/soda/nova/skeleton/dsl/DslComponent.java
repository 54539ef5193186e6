package com.didi.soda.nova.skeleton.dsl;

/**
 * A component a page's generated DSL class (X_SkeletonPageDsl.newComponents) can build.
 */
public interface DslComponent {
}
