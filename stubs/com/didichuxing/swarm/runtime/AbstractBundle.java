// Stand-in for the swarm OSGi runtime's com.didichuxing.swarm.runtime.AbstractBundle, the base of
// the runtime's bundles. ServiceReferenceImpl in the tree only holds one and hands it out as the
// OSGi Bundle; it calls none of its own members.
package com.didichuxing.swarm.runtime;

import org.osgi.framework.Bundle;

public abstract class AbstractBundle implements Bundle {
}
