package com.uppaal.model.core2;

/**
 * Stand-in for the model library's command manager: runs the commands in order.
 */
public final class CommandManager {
  public void execute(Command... commands) {
    for (Command command : commands) {
      command.execute();
    }
  }
}
