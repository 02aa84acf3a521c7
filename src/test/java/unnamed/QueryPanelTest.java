/*
 * Drives a query panel, loaded from a temporary file of five queries, through the buttons of its
 * tool bar as a user would. After each click it checks the list, the selection, the editor, the
 * edit dialog, the save dialog or the view toggle. Work on the panel runs on the event thread
 * through edt. The save dialog is instead opened with invokeLater and found by searching the open
 * windows, because the chooser's dialog blocks until it closes. Buttons are found by their
 * action's type, not by position.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uppaal.gui.Main;
import com.uppaal.model.core2.QueryList;
import com.uppaal.model.core2.QueryResult;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The query panel's jobs, clicked through its own buttons.
 */
public class QueryPanelTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private File file;
  private QueryPanel panel;
  private QueryList queries;

  @Before
  public void setUp() throws Exception {
    file = folder.newFile("a.q");
    // The comment two lines precedes A and a blank line follows it; reading gives A to E with the
    // comment on A, and the blank line is dropped, which the save test relies on.
    Files.writeString(file.toPath(), "/*\ntwo\nlines\n*/\nA\n\nB\nC\nD\nE\n");
    // The panel is built and filled on the event thread, and queries is read only after
    // invokeAndWait has returned.
    edt(() -> {
      panel = new QueryPanel(file);
      panel.reloadQueries();
    });
    queries = panel.queryModel.queryList;
  }

  /** Runs job on the event thread, then what it queued there. */
  static void edt(Runnable job) throws Exception {
    SwingUtilities.invokeAndWait(job);
    // The event queue runs in order, so this empty job finishes only after anything the first job
    // queued with invokeLater.
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** Waits up to ten seconds for condition. */
  static void await(BooleanSupplier condition) throws Exception {
    // 200 polls of 50 ms make the ten seconds; the final assert fails the test if the condition
    // never held.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
    }
    assertTrue(condition.getAsBoolean());
  }

  /** The first component in root, root included, that test accepts; null when there is none. */
  static Component find(Component root, Predicate<Component> test) {
    if (test.test(root)) {
      return root;
    }
    // The search is depth first, with children in their order; a component that is not a container
    // has no children.
    for (Component child : root instanceof Container ? ((Container) root).getComponents()
        : new Component[0]) {
      Component found = find(child, test);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The showing component of type type in any window; null when there is none. */
  static Component showing(Class<?> type) {
    for (Window window : Window.getWindows()) {
      // isShowing skips components that exist but are not on screen, such as those of a dialog
      // already closed.
      Component found = find(window, c -> type.isInstance(c) && c.isShowing());
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  static AbstractButton button(Component root, Predicate<AbstractButton> test) {
    return (AbstractButton) find(root, c -> c instanceof AbstractButton && test.test((AbstractButton) c));
  }

  /** Clicks the button of root whose action is of type action. */
  static void click(Component root, Class<?> action) throws Exception {
    AbstractButton button = button(root, b -> action.isInstance(b.getAction()));
    edt(() -> button.doClick(0));
  }

  private void select(int... indices) throws Exception {
    edt(() -> panel.queryJList.setSelectedIndices(indices));
  }

  private String formulas() {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < queries.size(); i++) {
      text.append(queries.get(i).getFormula()).append(',');
    }
    return text.toString();
  }

  /**
   * The panel's own renderer gives the row's text: the formula or comment, a space, then the
   * result.
   */
  private String row(int index) {
    return ((JLabel) panel.queryJList.getCellRenderer().getListCellRendererComponent(
        panel.queryJList, queries.get(index), index, false, false)).getText();
  }

  @Test
  public void insertsBeforeOrAfterTheSelectionOrAtTheEndAndSelectsTheNewQuery() throws Exception {
    // Worked: with B selected at index 1, Insert before puts an empty query at 1 and selects it;
    // Insert after then adds at 2. With nothing selected, both actions append and select the last
    // row, giving the two trailing empty entries.
    select(1);
    click(panel, InsertBeforeAction.class);
    assertEquals("A,,B,C,D,E,", formulas());
    assertEquals(1, panel.queryJList.getSelectedIndex());
    assertEquals("", panel.queryEditor.formula.getText());
    click(panel, InsertAfterAction.class);
    assertEquals("A,,,B,C,D,E,", formulas());
    assertEquals(2, panel.queryJList.getSelectedIndex());
    for (Class<?> action : new Class<?>[] {InsertBeforeAction.class, InsertAfterAction.class}) {
      select();
      click(panel, action);
      assertEquals(queries.size() - 1, panel.queryJList.getSelectedIndex());
    }
    assertEquals("A,,,B,C,D,E,,,", formulas());
  }

  @Test
  public void removesTheSelectedQueriesAndSelectsTheOneAfterThem() throws Exception {
    // Removing B and C leaves A, D, E and selects index 1, now D; removing D and E leaves only A,
    // so index 0 is selected; with no selection nothing is removed.
    select(1, 2);
    click(panel, RemoveQueryAction.class);
    assertEquals("A,D,E,", formulas());
    assertEquals(1, panel.queryJList.getSelectedIndex());
    select(1, 2);
    click(panel, RemoveQueryAction.class);
    assertEquals("A,", formulas());
    assertEquals(0, panel.queryJList.getSelectedIndex());
    select();
    click(panel, RemoveQueryAction.class);
    assertEquals("A,", formulas());
  }

  @Test
  public void clearsTheResultsOfTheSelectedQueries() throws Exception {
    for (int i = 0; i < 3; i++) {
      queries.get(i).setResult(new QueryResult("r"));
    }
    select(0, 2);
    click(panel, ClearResultsAction.class);
    // Only queries 0 and 2 are cleared, and the expected text shows that a cleared result prints
    // as empty while query 1 keeps r.
    assertEquals("/r, ", queries.get(0).getResult() + "/" + queries.get(1).getResult() + ", "
        + queries.get(2).getResult());
  }

  @Test
  public void editorEditsTheOneSelectedQueryAndIsDisabledForSeveral() throws Exception {
    select(0);
    assertEquals("two\nlines", panel.queryEditor.comment.getText());
    // Setting the area's text fires its document listener, which writes into the selected query;
    // the row then shows the new formula, a space and an empty result.
    edt(() -> panel.queryEditor.formula.setText("A2"));
    assertEquals("A2", queries.get(0).getFormula());
    assertEquals("A2 ", row(0));
    // With two queries selected the editor is disabled; selecting one again enables it and fills
    // it with that query.
    select(0, 1);
    assertFalse(panel.queryEditor.formula.isEnabled());
    select(1);
    assertTrue(panel.queryEditor.comment.isEnabled());
    assertEquals("B", panel.queryEditor.formula.getText());
  }

  @Test
  public void editDialogReplacesTheQueriesUnlessReadOnly() throws Exception {
    // The dialog's width is checked at scale 1.5; the finally block puts the default back for the
    // other tests.
    Main.mainOptions.fontScale = 1.5f;
    try {
      for (boolean readOnly : new boolean[] {false, true}) {
        panel.readOnly = readOnly;
        click(panel, OpenQueryEditorAction.class);
        QueryEditDialog dialog = (QueryEditDialog) showing(QueryEditDialog.class);
        assertEquals(1200, dialog.getWidth());
        // The order of the passes matters: the editable pass replaces the queries with X and Y, so
        // the read-only pass opens on them, and its text Z is dropped on OK.
        assertEquals(readOnly ? "X\nY\n" : QueryPanel.writeQueries(queries), dialog.text.getText());
        assertEquals(!readOnly, dialog.text.isEditable());
        edt(() -> dialog.text.setText(readOnly ? "Z" : "X\nY"));
        edt(button(dialog, b -> b.getText().equals("OK"))::doClick);
        assertEquals("X,Y,", formulas());
        assertFalse(dialog.isDisplayable());
      }
    } finally {
      Main.mainOptions.fontScale = 1f;
    }
  }

  /** Clicks Save and answers its dialog with choice, or cancels it when choice is null. */
  private void save(File choice) throws Exception {
    AbstractButton save = button(panel, b -> b.getAction() instanceof SaveQueriesAction);
    // invokeLater is used, not edt, since the chooser's dialog blocks until it closes; the test
    // thread then polls for the chooser.
    SwingUtilities.invokeLater(save::doClick);
    await(() -> showing(JFileChooser.class) != null);
    JFileChooser chooser = (JFileChooser) showing(JFileChooser.class);
    edt(() -> {
      if (choice == null) {
        chooser.cancelSelection();
      } else {
        chooser.setSelectedFile(choice);
        chooser.approveSelection();
      }
    });
    await(() -> !chooser.isShowing());
    // Flushes the event queue, so the work that follows the closed chooser has run.
    edt(() -> { });
  }

  @Test
  public void savesToTheChosenFileAndReloadsFromItWithComments() throws Exception {
    // Cancelling writes nothing, so the folder still holds only a.q.
    save(null);
    assertEquals(1, folder.getRoot().list().length);
    File chosen = new File(folder.getRoot(), "b.q");
    save(chosen);
    // The list is replaced with Z, so that Reload's result shows it read b.q, which the save made
    // the panel's query file.
    edt(() -> QueryPanel.readQueries(queries, "Z"));
    click(panel, ReloadAction.class);
    assertEquals("A,B,C,D,E,", formulas());
    assertEquals("two\nlines", queries.get(0).getComment());
    // The saved text is the original less its blank line, because writeQueries writes one line for
    // each formula.
    assertEquals(Files.readString(file.toPath()).replace("\n\n", "\n"), Files.readString(chosen.toPath()));
    // The missing directory makes the write fail; the test expects a message pane and disposes its
    // window, so no dialog is left over.
    save(new File(folder.getRoot(), "missing/c.q"));
    await(() -> showing(JOptionPane.class) != null);
    edt(SwingUtilities.getWindowAncestor(showing(JOptionPane.class))::dispose);
  }

  @Test
  public void toggleShowsCommentsOrFormulasWithTheButtonFollowing() throws Exception {
    queries.get(0).setResult(new QueryResult("r"));
    // After the first toggle, row 0 shows its two-line comment followed by the result, and the
    // button takes the comment-view text and tooltip; the second toggle brings back the formulas
    // and the query-view text.
    click(panel, ToggleViewAction.class);
    assertEquals("two\nlines r", row(0));
    assertEquals(QueryPanel.messages.getString("v_toggleComments"), panel.toggle.getText());
    assertEquals(QueryPanel.messages.getString("v_toggleComments_tt"), panel.toggle.getToolTipText());
    click(panel, ToggleViewAction.class);
    assertEquals("A r", row(0));
    assertEquals(QueryPanel.messages.getString("v_toggleQueries"), panel.toggle.getText());
  }
}
