/*
 * Toggles verification from one button: with no verifier process it calls run, otherwise it
 * terminates the running process.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class RunAction extends ActionBase {
  private VerifierWindow owner;

  RunAction(VerifierWindow owner) {
    this.owner = owner;
  }

  /**
   * Invoked when an action occurs.
   */
  @Override
  public final void actionPerformed(ActionEvent ae) {
    if (owner.verifierProcess == null) {
      owner.run();
    } else {
      owner.terminate();
    }
  }
}
