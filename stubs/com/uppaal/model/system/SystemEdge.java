package com.uppaal.model.system;

import com.uppaal.model.core2.Edge;

/**
 * Stand-in for the model library's edge of a process.
 */
public class SystemEdge {
  private final Process process;
  private final int index;
  private final Edge edge;

  SystemEdge(Process process, int index, Edge edge) {
    this.process = process;
    this.index = index;
    this.edge = edge;
  }

  public Process getProcess() {
    return process;
  }

  public int getIndex() {
    return index;
  }

  public Edge getEdge() {
    return edge;
  }
}
