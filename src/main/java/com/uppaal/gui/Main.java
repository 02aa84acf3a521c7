package com.uppaal.gui;

import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

import unnamed.VerifierWindow;

/**
 * The start: opens a verifier window on a model and its queries.
 */
public final class Main {
  public static final Options mainOptions = new Options();

  /**
   * Settings of the whole program; the verifier is the system property "verifier".
   */
  public static final class Options {
    public float fontScale = 1f;
    /**
     * Without -Dverifier, the bare command name "verifier" is run.
     */
    public String verifier = System.getProperty("verifier", "verifier");
  }

  public static void main(String[] args) {
    if (args.length == 0) {
      System.err.println("usage: java -Dverifier=VERIFIER -jar proofs.jar MODEL.xml [QUERIES.q]");
      System.exit(1);
    }
    // The queries file is optional; null means the panel starts with no queries.
    File queries = args.length > 1 ? new File(args[1]) : null;
    // The window is built and shown on the event thread.
    SwingUtilities.invokeLater(() -> {
      try {
        new VerifierWindow(new File(args[0]), queries).setVisible(true);
      } catch (IOException e) {
        System.err.println("cannot read the model: " + e.getMessage());
        System.exit(1);
      }
    });
  }
}
