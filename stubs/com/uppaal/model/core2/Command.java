package com.uppaal.model.core2;

/**
 * Stand-in for the model library's command, an edit that the command manager carries out.
 */
public interface Command {
  void execute();
}
