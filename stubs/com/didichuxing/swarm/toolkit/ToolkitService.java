// Stand-in for the swarm toolkit API (com.didichuxing.swarm.toolkit): the base of the toolkit services.
package com.didichuxing.swarm.toolkit;

public interface ToolkitService {
}
