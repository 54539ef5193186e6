/*
 * Abstract base adding nothing to StreamParser; subclasses must implement parse.
 */
package com.didi.sdk.io;

public abstract class AbstractStreamParser<T> implements StreamParser<T> {
}
