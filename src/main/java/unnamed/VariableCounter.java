package unnamed;

import java.util.HashMap;

/**
 * Maps each value seen for this variable to its occurrence count.
 */
public final class VariableCounter {
  public final String variable;
  public HashMap valueCounts = new HashMap();

  public VariableCounter(String variable) {
    this.variable = variable;
  }
}
