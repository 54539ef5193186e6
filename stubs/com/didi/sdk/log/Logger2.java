// Stand-in for the in-house SDK's older logger type com.didi.sdk.log.Logger2. TraceLogHolder in
// the tree only holds one and hands it out; it calls none of its methods.
package com.didi.sdk.log;

public interface Logger2 {
}
