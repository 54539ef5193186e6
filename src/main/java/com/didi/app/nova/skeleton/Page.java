package com.didi.app.nova.skeleton;

/**
 * A page (the name some pages still extend); see ScopeController.
 */
public abstract class Page extends ScopeController {
}
