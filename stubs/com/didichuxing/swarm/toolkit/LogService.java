// Stand-in for the swarm toolkit API (com.didichuxing.swarm.toolkit): the log service.
package com.didichuxing.swarm.toolkit;

public interface LogService extends ToolkitService {
}
