package com.uppaal.model.core2;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Stand-in for the model library's query: a formula, its comment and its result. Each setter
 * tells the listeners.
 */
public final class Query {
  private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
  private String formula;
  private String comment;
  private QueryResult result = new QueryResult();

  public Query() {
    this("", "");
  }

  public Query(String formula, String comment) {
    this.formula = formula;
    this.comment = comment;
  }

  public String getFormula() {
    return formula;
  }

  public void setFormula(String formula) {
    String old = this.formula;
    this.formula = formula;
    listeners.firePropertyChange("formula", old, formula);
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    String old = this.comment;
    this.comment = comment;
    listeners.firePropertyChange("comment", old, comment);
  }

  public QueryResult getResult() {
    return result;
  }

  public void setResult(QueryResult result) {
    QueryResult old = this.result;
    this.result = result;
    listeners.firePropertyChange("result", old, result);
  }

  public void addListener(PropertyChangeListener listener) {
    listeners.addPropertyChangeListener(listener);
  }
}
