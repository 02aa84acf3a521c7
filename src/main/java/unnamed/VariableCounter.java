/*
 * Holds, for one named variable, a map from each value it was seen holding to how many times it
 * was seen.
 */
package unnamed;

import java.util.HashMap;

public final class VariableCounter {
  public final String variable;
  public HashMap<Integer, Integer> valueCounts = new HashMap<>();

  public VariableCounter(String variable) {
    this.variable = variable;
  }
}
