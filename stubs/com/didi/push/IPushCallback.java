// Stand-in for the push SDK's com.didi.push.IPushCallback: what the long-link channel (Push)
// reports to PushChannel, and the layouts of its callback data: Message = msgType (4 bytes,
// big-endian), seqId (8 bytes), body (the rest); Progress = seqId (8), state (4), percent (4).
package com.didi.push;

import java.nio.ByteBuffer;

public interface IPushCallback {

    void onConnection(int retCode);

    void onRequested(int retCode, int msgType, byte[] seqId);

    void onRequested(int retCode, String message);

    void onReceive(int msgType, byte[] seqId, byte[] data);

    void onProgress(byte[] seqId, int progressState, int progressPercent);

    final class Message {
        public final int msgType;
        public final byte[] seqId;
        public final byte[] body;

        public Message(int msgType, byte[] seqId, byte[] body) {
            this.msgType = msgType;
            this.seqId = seqId;
            this.body = body;
        }

        public static Message fromBytes(byte[] data) {
            ByteBuffer b = ByteBuffer.wrap(data);
            int type = b.getInt();
            byte[] seq = new byte[8];
            b.get(seq);
            byte[] body = new byte[b.remaining()];
            b.get(body);
            return new Message(type, seq, body);
        }

        public byte[] toBytes() {
            return ByteBuffer.allocate(12 + body.length).putInt(msgType).put(seqId, 0, 8).put(body).array();
        }
    }

    final class Progress {
        public final byte[] seqId;
        public final int state;
        public final int percent;

        public Progress(byte[] seqId, int state, int percent) {
            this.seqId = seqId;
            this.state = state;
            this.percent = percent;
        }

        public static Progress fromBytes(byte[] data) {
            ByteBuffer b = ByteBuffer.wrap(data);
            byte[] seq = new byte[8];
            b.get(seq);
            return new Progress(seq, b.getInt(), b.getInt());
        }
    }
}
