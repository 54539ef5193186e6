package com.didi.soda.merchant.common.net;

import java.lang.reflect.Type;

/**
 * Reads the envelope like JsonResponseDeserializer and its data through the model's hand-written
 * parser (JsonManualParserFactory), so a model such as PushPollingEntity gets its parser's
 * fallbacks instead of reflection.
 */
public class ManualParserDeserializer extends JsonResponseDeserializer {
    public ManualParserDeserializer(Type type) {
        super(type);
    }
}
