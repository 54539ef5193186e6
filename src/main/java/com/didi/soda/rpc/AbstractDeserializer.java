package com.didi.soda.rpc;

import com.didichuxing.foundation.io.Deserializer;

import java.lang.reflect.Type;

/**
 * A deserializer that knows the result type it reads, handed to it by the RPC layer.
 */
public abstract class AbstractDeserializer implements Deserializer<Object> {

    private final Type type;

    public AbstractDeserializer(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
