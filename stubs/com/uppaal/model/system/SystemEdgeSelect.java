package com.uppaal.model.system;

/**
 * Stand-in for the model library's edge as a transition takes it.
 */
public final class SystemEdgeSelect extends SystemEdge {
  public SystemEdgeSelect(SystemEdge edge) {
    super(edge.getProcess(), edge.getIndex(), edge.getEdge());
  }
}
