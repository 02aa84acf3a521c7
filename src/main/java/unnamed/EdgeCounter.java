/*
 * Pairs a system edge with the number of times recorded steps took it.
 */
package unnamed;

import com.uppaal.model.system.SystemEdge;

public final class EdgeCounter {
  public final SystemEdge edge;
  public int hits = 0;

  public EdgeCounter(SystemEdge edge) {
    this.edge = edge;
  }
}
