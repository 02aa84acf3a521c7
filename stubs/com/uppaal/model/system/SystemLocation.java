package com.uppaal.model.system;

/**
 * Stand-in for the model library's location of a process; its name is "" when it has none.
 */
public final class SystemLocation {
  private final Process process;
  private final int index;
  private final String name;

  SystemLocation(Process process, int index, String name) {
    this.process = process;
    this.index = index;
    this.name = name;
  }

  public Process getProcess() {
    return process;
  }

  public int getIndex() {
    return index;
  }

  public String getName() {
    return name;
  }
}
