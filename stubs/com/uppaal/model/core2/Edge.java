package com.uppaal.model.core2;

/**
 * Stand-in for the model library's edge of a template, named after its source and target ids.
 */
public final class Edge {
  private final String name;

  public Edge(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
