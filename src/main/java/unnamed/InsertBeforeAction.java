/*
 * Computes an insertion position for the query panel's insertQuery: the lowest selected row, so
 * insertion lands before it, or the list size when nothing is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class InsertBeforeAction extends AbstractAction {
  private QueryPanel owner;

  InsertBeforeAction(QueryPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    int i = owner.queryJList.getSelectedIndex();
    if (i == -1) {
      i = owner.queryModel.getSize();
    }
    owner.insertQuery(i);
  }
}
