/*
 * Computes an insertion position for the query panel's insertQuery: one past the highest selected
 * row, so rows 1 and 3 selected give 4, or the list size when nothing is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class InsertAfterAction extends AbstractAction {
  private QueryPanel owner;

  InsertAfterAction(QueryPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent ae) {
    int i = owner.queryJList.getMaxSelectionIndex();
    if (i == -1) {
      i = owner.queryModel.getSize();
    } else {
      i++;
    }
    owner.insertQuery(i);
  }
}
