// Stand-in for the swarm OSGi runtime's com.didichuxing.swarm.runtime.ServiceRegistry, the store a
// service reference belongs to. ServiceReferenceImpl in the tree only holds it and calls none of
// its members.
package com.didichuxing.swarm.runtime;

public interface ServiceRegistry {
}
