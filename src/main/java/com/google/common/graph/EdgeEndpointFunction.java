package com.google.common.graph;

import com.google.common.base.Function;

/**
 * Selector 0 gives the source node of the argument edge in the held network, and every other value
 * its target node.
 */
public final class EdgeEndpointFunction implements Function {
    public final int selector;
    public final Network network;

    public EdgeEndpointFunction(Network network, int selector) {
        this.selector = selector;
        this.network = network;
    }

    @Override
    public final Object apply(Object edge) {
        // Only 0 selects the source; 1, -1 or any other value selects the target.
        switch (this.selector) {
            case 0:
                return this.network.incidentNodes(edge).source();
            default:
                return this.network.incidentNodes(edge).target();
        }
    }
}
