package com.uppaal.model.core2;

import java.util.ArrayList;

/**
 * Stand-in for the model library's query list: adding and removing tell each listener.
 */
public final class QueryList {
  private final ArrayList<Query> queries = new ArrayList<>();
  private final ArrayList<QueryListListener> listeners = new ArrayList<>();
  private final CommandManager commandManager = new CommandManager();

  public int size() {
    return queries.size();
  }

  public Query get(int index) {
    return queries.get(index);
  }

  public void add(int index, Query query) {
    queries.add(index, query);
    for (QueryListListener listener : listeners) {
      listener.queryAdded(query, index);
    }
  }

  public void remove(int index) {
    Query query = queries.remove(index);
    for (QueryListListener listener : listeners) {
      listener.queryRemoved(query, index);
    }
  }

  public void addQueryListListener(QueryListListener listener) {
    listeners.add(listener);
  }

  public CommandManager getCommandManager() {
    return commandManager;
  }
}
