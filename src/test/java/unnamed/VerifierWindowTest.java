/*
 * Tests drive a VerifierWindow built on the example model and query files through its tool bar
 * actions, using QueryPanelTest's helpers to click, wait and run code. Each test gets a new window
 * in setUp. The verifier it starts is picked through the shared Main.mainOptions.verifier option:
 * a missing path, the stubs/verifier program, or a shell script written to the temporary folder.
 * tearDown puts that option back and closes the window. The last test starts Main in its own JVM
 * to check its exit status and message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.QueryPanelTest.await;
import static unnamed.QueryPanelTest.click;

import com.uppaal.gui.Main;
import com.uppaal.model.core2.QueryList;
import com.uppaal.model.core2.QueryResult;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The verifier window's jobs, clicked through its tool bar, on the example model and queries.
 */
public class VerifierWindowTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private VerifierWindow window;
  private QueryList queries;

  @Before
  public void setUp() throws Exception {
    QueryPanelTest.edt(() -> {
      try {
        window = new VerifierWindow(new File("example/model.xml"), new File("example/model.q"));
      } catch (IOException e) {
        // The lambda cannot throw the checked IOException, so it is rethrown unchecked.
        throw new UncheckedIOException(e);
      }
    });
    queries = window.queryPanel.queryModel.queryList;
  }

  @After
  public void tearDown() {
    // The option is static and outlives the test, so it is reset for the next one.
    Main.mainOptions.verifier = "verifier";
    window.terminate();
    window.dispose();
  }

  /** Waits for the verifier's output to end, then for the results it gave to be set. */
  private void awaitEnd() throws Exception {
    await(() -> window.verifierProcess == null);
    QueryPanelTest.edt(() -> { });
  }

  @Test
  public void runSetsEachAnswerOnItsQueryAndWorksAfterAFailedStart() throws Exception {
    // This path names no file, so starting the verifier fails.
    Main.mainOptions.verifier = new File(folder.getRoot(), "missing").getPath();
    click(window, RunAction.class);
    // A failed start leaves no process recorded, and the second run below must still work.
    assertNull(window.verifierProcess);
    Main.mainOptions.verifier = "stubs/verifier";
    click(window, RunAction.class);
    awaitEnd();
    assertEquals(3, queries.size());
    for (int i = 0; i < queries.size(); i++) {
      // Each result is its formula plus " -- satisfied", e.g. "E<> Worker.busy -- satisfied" for
      // the first query.
      assertEquals(queries.get(i).getFormula() + " -- satisfied", queries.get(i).getResult().toString());
    }
  }

  @Test
  public void runAndStopTerminateARunningVerifierAndKeepItsAnswers() throws Exception {
    File slow = folder.newFile("slow");
    // The script answers only the first line it reads, then sleeps 60 seconds, so it is still
    // running after one answer.
    Files.writeString(slow.toPath(), "#!/bin/sh\nread f\necho \"$f -- satisfied\"\nexec sleep 60\n");
    slow.setExecutable(true);
    Main.mainOptions.verifier = slow.getPath();
    // Clicking Run while the verifier runs must end it just as Stop does.
    for (Class<?> action : new Class<?>[] {RunAction.class, StopAction.class}) {
      // Clearing the first result makes the second pass wait for a new answer.
      queries.get(0).setResult(new QueryResult());
      click(window, RunAction.class);
      // Kept before awaitEnd, which waits for the field to become null.
      Process process = window.verifierProcess;
      await(() -> !queries.get(0).getResult().toString().isEmpty());
      click(window, action);
      // Ten seconds is well under the script's sleep, so only termination lets it exit in time.
      assertTrue(process.waitFor(10, TimeUnit.SECONDS));
      awaitEnd();
      assertEquals("E<> Worker.busy -- satisfied", queries.get(0).getResult().toString());
      // The second query never got an answer.
      assertEquals("", queries.get(1).getResult().toString());
      // The window stays open here, unlike Stop with nothing running.
      assertTrue(window.isDisplayable());
    }
  }

  @Test
  public void stopWithNothingRunningClosesTheWindow() throws Exception {
    click(window, StopAction.class);
    assertFalse(window.isDisplayable());
  }

  @Test
  public void toggleTreeCollapsesAndExpandsTheVariables() throws Exception {
    TreePath root = new TreePath(window.variableRoot);
    // Breadth-first order: the root, named after the model file, then the variables of its global
    // declaration.
    assertEquals("[model.xml, x, y, done]",
        Collections.list(window.variableRoot.breadthFirstEnumeration()).toString());
    assertTrue(window.variableTree.isExpanded(root));
    click(window, ToggleTreeAction.class);
    assertFalse(window.variableTree.isExpanded(root));
    click(window, ToggleTreeAction.class);
    assertTrue(window.variableTree.isExpanded(root));
  }

  @Test
  public void startRefusesNoArgumentAndAMissingModel() throws Exception {
    // null stands for starting with no argument at all.
    for (String argument : new String[] {null, "missing.xml"}) {
      // The same java binary and class path as this test's JVM.
      ProcessBuilder start = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
          System.getProperty("java.class.path"), Main.class.getName());
      if (argument != null) {
        start.command().add(argument);
      }
      // Error output is merged in, so the message is read whichever stream it goes to.
      Process process = start.redirectErrorStream(true).start();
      String output = new String(process.getInputStream().readAllBytes());
      assertEquals(1, process.waitFor());
      // The output is passed as the message, so a failure shows what Main printed.
      assertTrue(output, output.contains(argument == null ? "usage" : argument));
    }
  }
}
