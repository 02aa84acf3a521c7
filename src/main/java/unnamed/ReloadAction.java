/*
 * Forwards the action to the query panel's reloadQueries, with no checks of its own before the
 * call.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ReloadAction extends AbstractAction {
  private QueryPanel owner;

  ReloadAction(QueryPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent ae) {
    owner.reloadQueries();
  }
}
