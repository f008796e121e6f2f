/*
 * Static pass-throughs that return a graph's predecessors or successors of a node unchanged.
 */
package com.google.common.graph;

public final class GraphNeighbors {
    public static Iterable predecessors(Graph graph, Object node) {
        return graph.predecessors(node);
    }

    public static Iterable successors(Graph graph, Object node) {
        return graph.successors(node);
    }
}
