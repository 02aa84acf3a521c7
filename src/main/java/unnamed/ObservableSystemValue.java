package unnamed;

import com.uppaal.model.system.UppaalSystem;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holds the current system and tells the listeners, with the old and new value, when it is set.
 */
public final class ObservableSystemValue {
  private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
  private UppaalSystem system;

  public UppaalSystem get() {
    return system;
  }

  public void set(UppaalSystem system) {
    UppaalSystem old = this.system;
    this.system = system;
    // Setting the same system again notifies no listener, since old and new values are equal.
    listeners.firePropertyChange("system", old, system);
  }

  public void addListener(PropertyChangeListener listener) {
    listeners.addPropertyChangeListener(listener);
  }
}
