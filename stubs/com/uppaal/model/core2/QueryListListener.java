package com.uppaal.model.core2;

/**
 * Stand-in for the model library's listener to a query list.
 */
public interface QueryListListener {
  void queryAdded(Query query, int index);

  void queryRemoved(Query query, int index);
}
