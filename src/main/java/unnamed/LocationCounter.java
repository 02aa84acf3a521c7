/*
 * Pairs a system location with the number of times recorded states or transitions entered it.
 */
package unnamed;

import com.uppaal.model.system.SystemLocation;

public final class LocationCounter {
  public final SystemLocation location;
  public int hits = 0;

  public LocationCounter(SystemLocation location) {
    this.location = location;
  }
}
