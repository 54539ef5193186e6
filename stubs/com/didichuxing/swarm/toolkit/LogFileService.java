// Stand-in for the swarm toolkit API (com.didichuxing.swarm.toolkit): where log files are.
package com.didichuxing.swarm.toolkit;

import java.io.File;

public interface LogFileService extends ToolkitService {
    File[] getFileDirs();
}
