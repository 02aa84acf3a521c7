package unnamed;

import javax.swing.AbstractAction;

/**
 * The base of the verifier window's actions.
 */
abstract class ActionBase extends AbstractAction {
}
