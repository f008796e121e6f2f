package com.google.common.graph;

/**
 * Each helper forwards its graph and node unchanged to the graph's own predecessor or successor
 * lookup.
 */
public final class d {
    public static Iterable a(Graph graph, Object obj) {
        return graph.predecessors(obj);
    }

    public static Iterable b(Graph graph, Object obj) {
        return graph.successors(obj);
    }
}
