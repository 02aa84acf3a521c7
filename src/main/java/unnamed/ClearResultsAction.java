/*
 * Replaces the result of each query selected in the owning panel's list with a new empty
 * QueryResult, then repaints the list so the change shows.
 */
package unnamed;

import com.uppaal.model.core2.QueryList;
import com.uppaal.model.core2.QueryResult;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Clears the results of the selected queries.
 */
final class ClearResultsAction extends AbstractAction {
  private QueryPanel owner;

  ClearResultsAction(QueryPanel owner) {
    this.owner = owner;
  }

  /**
   * Invoked when an action occurs.
   */
  @Override
  public final void actionPerformed(ActionEvent ae) {
    // An out-of-bounds array index anywhere in the block is swallowed; queries handled before it
    // keep their new result, but the repaint is skipped.
    try {
      int[] list = owner.queryJList.getSelectedIndices();
      if (list.length > 0) {
        QueryList queries = owner.queryModel.queryList;
        for (int i : list) {
          queries.get(i).setResult(new QueryResult());
        }
      }
      owner.queryJList.repaint();
    } catch (ArrayIndexOutOfBoundsException e) {
      // ignore
    }
  }
}
