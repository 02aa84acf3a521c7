/*
 * Keeps the panel's query editor in step with the list selection. More than one selected row
 * disables the editor; otherwise it is enabled and given the selected query, or null when nothing
 * is selected.
 */
package unnamed;

import com.uppaal.model.core2.Query;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class QuerySelectionHandler implements ListSelectionListener {
  private QueryPanel owner;

  QuerySelectionHandler(QueryPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void valueChanged(ListSelectionEvent e) {
    if (owner.queryJList.getSelectedIndices().length > 1) {
      // Disable the queryEditor when multiple queries are
      // selected.
      owner.queryEditor.setEnabled(false);
    } else {
      owner.queryEditor.setEnabled(true);
      // The selected row index is used directly as a position in the query list.
      int i = owner.queryJList.getSelectedIndex();
      if (i != -1) {
        Query query = owner.queryModel.queryList.get(i);
        owner.queryEditor.setQuery(query);
      } else {
        owner.queryEditor.setQuery(null);
      }
    }
  }
}
