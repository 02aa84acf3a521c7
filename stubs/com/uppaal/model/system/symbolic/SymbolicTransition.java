package com.uppaal.model.system.symbolic;

import com.uppaal.model.system.SystemEdgeSelect;

/**
 * Stand-in for the model library's transition. A trace's first transition has no source and no
 * edges: its target is the initial state.
 */
public final class SymbolicTransition {
  private final SymbolicState source;
  private final SystemEdgeSelect[] edges;
  private final SymbolicState target;

  public SymbolicTransition(SymbolicState source, SystemEdgeSelect[] edges, SymbolicState target) {
    this.source = source;
    this.edges = edges;
    this.target = target;
  }

  public SymbolicState getSource() {
    return source;
  }

  public SystemEdgeSelect[] getEdges() {
    return edges;
  }

  public SymbolicState getTarget() {
    return target;
  }
}
