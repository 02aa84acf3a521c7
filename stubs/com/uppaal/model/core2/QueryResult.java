package com.uppaal.model.core2;

/**
 * Stand-in for the model library's query result: the verifier's answer, or none.
 */
public final class QueryResult {
  private final String answer;

  /** No answer yet. */
  public QueryResult() {
    this("");
  }

  public QueryResult(String answer) {
    this.answer = answer;
  }

  @Override
  public String toString() {
    return answer;
  }
}
