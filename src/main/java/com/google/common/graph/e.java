package com.google.common.graph;

import com.google.common.base.Function;

/**
 * Selector 0 calls ImmutableNetwork.b and every other value calls ImmutableNetwork.a, each with
 * the held network and the argument.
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
                return ImmutableNetwork.b(this.d, obj);
            default:
                return ImmutableNetwork.a(this.d, obj);
        }
    }
}
