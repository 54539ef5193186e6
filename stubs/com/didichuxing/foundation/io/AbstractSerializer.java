/*
 * Stand-in for the didichuxing foundation io SDK: a serializer that knows the type it writes.
 */
package com.didichuxing.foundation.io;

import java.lang.reflect.Type;

public abstract class AbstractSerializer<T> implements Serializer<T> {

    private final Type type;

    public AbstractSerializer(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
