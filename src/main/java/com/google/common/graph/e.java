package com.google.common.graph;

import com.google.common.base.Function;

/**
 * Selector 0 gives the source node of the argument edge in the held network, and every other value
 * its target node.
 */
public final class e implements Function {
    public final int c;
    public final Network d;

    public e(Network network, int i) {
        this.c = i;
        this.d = network;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.c) {
            case 0:
                return this.d.incidentNodes(obj).source();
            default:
                return this.d.incidentNodes(obj).target();
        }
    }
}
