package unnamed;

import com.uppaal.model.core2.Query;
import com.uppaal.model.core2.QueryListListener;

import javax.swing.SwingUtilities;

/**
 * Observer for the queries. The query panel will listen to changes of queries in its
 * query list.
 */
final class QueryListObserver implements QueryListListener {
  private QueryPanel owner;

  QueryListObserver(QueryPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void queryAdded(Query query, final int index) {
    owner.refreshView();
    // Registers the panel's change listener on each query as it is added.
    query.addListener(owner.queryChangeListener);
    // Selecting is queued on the event thread, so it runs after the current event has finished.
    SwingUtilities.invokeLater(() -> {
      owner.queryJList.setSelectedIndex(index);
      owner.queryJList.ensureIndexIsVisible(index);
    });
  }

  @Override
  public final void queryRemoved(Query query, int index) {
    owner.refreshView();
  }
}
