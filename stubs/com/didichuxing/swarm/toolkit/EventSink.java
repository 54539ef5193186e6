// Stand-in for the swarm toolkit API (com.didichuxing.swarm.toolkit): a sink for app events.
package com.didichuxing.swarm.toolkit;

public interface EventSink extends ToolkitService {
    void onEvent(Object event);
}
