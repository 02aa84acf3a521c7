package com.uppaal.model.core2;

/**
 * Stand-in for the model library's command that removes the query at an index of a list.
 */
public final class RemoveQueryCommand implements Command {
  private final QueryList queries;
  private final int index;

  public RemoveQueryCommand(QueryList queries, int index) {
    this.queries = queries;
    this.index = index;
  }

  @Override
  public void execute() {
    queries.remove(index);
  }
}
