// Stand-in for the in-house file logger's com.didi.sdk.logging.file.Sampler: tells, for the time
// given in milliseconds, whether a sample is taken (AdaptiveSampler in the tree implements it).
package com.didi.sdk.logging.file;

public interface Sampler {

    boolean shouldSample(long currMs);
}
