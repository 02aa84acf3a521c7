/*
 * Flips the query panel's showComments flag, relabels the toggle button to match and repaints the
 * query list.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ToggleViewAction extends AbstractAction {
  private QueryPanel owner;

  ToggleViewAction(QueryPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent ae) {
    // Toggle between queries and comments
    owner.showComments = !owner.showComments;
    // Both the text and the tooltip are chosen from the panel's message bundle by the new flag
    // value.
    owner.toggle.setText(owner.showComments ? QueryPanel.messages
        .getString("v_toggleComments") : QueryPanel.messages
        .getString("v_toggleQueries"));
    owner.toggle.setToolTipText(owner.showComments ? QueryPanel.messages
        .getString("v_toggleComments_tt") : QueryPanel.messages
        .getString("v_toggleQueries_tt"));
    // Repaints so the list cells are drawn again under the new flag.
    owner.queryJList.repaint();
  }
}
