/*
 * Flips the window's expanded flag and applies the new value to the variable tree through
 * setExpanded on its root, so repeated actions alternate between the two states.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ToggleTreeAction extends AbstractAction {
  private VerifierWindow owner;

  ToggleTreeAction(VerifierWindow owner) {
    this.owner = owner;
  }

  /**
   * Invoked when an action occurs.
   */
  @Override
  public final void actionPerformed(ActionEvent ae) {
    owner.expanded = !owner.expanded;
    owner.variableTree.setExpanded(owner.variableRoot, owner.expanded);
  }

}
