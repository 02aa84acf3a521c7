/*
 * Calls stop when the window has no verifier process and terminate when it has one, the same check
 * the run action makes.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class StopAction extends ActionBase {
  private VerifierWindow owner;

  StopAction(VerifierWindow owner) {
    this.owner = owner;
  }

  /**
   * Invoked when an action occurs.
   */
  @Override
  public final void actionPerformed(ActionEvent ae) {
    if (owner.verifierProcess == null) {
      owner.stop();
    } else {
      owner.terminate();
    }
  }
}
