package com.uppaal.model.system.symbolic;

import com.uppaal.model.system.SystemLocation;

/**
 * Stand-in for the model library's state: a location for each process and a value for each
 * variable.
 */
public final class SymbolicState {
  private final SystemLocation[] locations;
  private final int[] variableValues;

  public SymbolicState(SystemLocation[] locations, int[] variableValues) {
    this.locations = locations;
    this.variableValues = variableValues;
  }

  public SystemLocation[] getLocations() {
    return locations;
  }

  public int[] getVariableValues() {
    return variableValues;
  }
}
