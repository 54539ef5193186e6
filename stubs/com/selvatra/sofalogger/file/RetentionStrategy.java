// Stand-in for sofalogger's com.selvatra.sofalogger.file.RetentionStrategy: decides one log file's fate.
package com.selvatra.sofalogger.file;

import java.io.File;

public interface RetentionStrategy {
    void apply(File file);
}
