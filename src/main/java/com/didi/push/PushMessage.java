/*
 * Mutable holder pairing a topic with a byte body; setBody stores the array reference and getBody
 * returns that same array.
 */
package com.didi.push;

public class PushMessage {
    private String topic;
    private byte[] body;

    public PushMessage() {

    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
