package unnamed;

import com.uppaal.model.core2.Query;
import com.uppaal.model.core2.QueryList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ResourceBundle;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * The list of queries, an editor for the selected one and a button for each action on them.
 */
final class QueryPanel extends JPanel {
  static final ResourceBundle messages = ResourceBundle.getBundle("unnamed.messages");
  final QueryListModel queryModel = new QueryListModel();
  final JList<Query> queryJList = new JList<>(queryModel);
  final QueryEditor queryEditor = new QueryEditor();
  /** Repaints the list when a query's formula, comment or result changes. */
  final PropertyChangeListener queryChangeListener = e -> queryJList.repaint();
  final JButton toggle = button(new ToggleViewAction(this), "v_toggleQueries");
  /** Whether the list shows each query's comment instead of its formula. */
  boolean showComments = false;
  /** Whether the edit dialog only shows the queries. */
  boolean readOnly = false;
  private File queryFile;

  /**
   * The list's view of the panel's queries.
   */
  static final class QueryListModel extends AbstractListModel<Query> {
    final QueryList queryList = new QueryList();

    @Override
    public int getSize() {
      return queryList.size();
    }

    @Override
    public Query getElementAt(int index) {
      return queryList.get(index);
    }

    void changed() {
      // Integer.MAX_VALUE as the last index covers every row, however many the list now holds.
      fireContentsChanged(this, 0, Integer.MAX_VALUE);
    }
  }

  /**
   * A panel on the queries of queryFile, which may be null; reloadQueries reads them.
   */
  QueryPanel(File queryFile) {
    super(new BorderLayout());
    this.queryFile = queryFile;
    // The observer follows list changes made through actions, the dialog or a reload.
    queryModel.queryList.addQueryListListener(new QueryListObserver(this));
    queryJList.addListSelectionListener(new QuerySelectionHandler(this));
    queryJList.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index,
          boolean selected, boolean focused) {
        Query query = (Query) value;
        // The space before the result also keeps a row without text as high as the others.
        return super.getListCellRendererComponent(list, (showComments ? query.getComment()
            : query.getFormula()) + " " + query.getResult(), index, selected, focused);
      }
    });
    toggle.setToolTipText(messages.getString("v_toggleQueries_tt"));
    JToolBar buttons = new JToolBar();
    buttons.setFloatable(false);
    buttons.add(button(new InsertBeforeAction(this), "insertBefore"));
    buttons.add(button(new InsertAfterAction(this), "insertAfter"));
    buttons.add(button(new RemoveQueryAction(this), "remove"));
    buttons.add(button(new ClearResultsAction(this), "clearResults"));
    buttons.add(button(new OpenQueryEditorAction(this), "edit"));
    buttons.add(button(new ReloadAction(this), "reload"));
    buttons.add(button(new SaveQueriesAction(this), "save"));
    buttons.add(toggle);
    add(buttons, BorderLayout.NORTH);
    add(new JScrollPane(queryJList), BorderLayout.CENTER);
    add(queryEditor, BorderLayout.SOUTH);
  }

  private static JButton button(Action action, String key) {
    JButton button = new JButton(action);
    button.setText(messages.getString(key));
    return button;
  }

  /**
   * Adds an empty query at index.
   */
  final void insertQuery(int index) {
    // index runs from 0 to the list size; size appends at the end.
    queryModel.queryList.add(index, new Query());
  }

  /**
   * Shows the list's queries anew; the selection is cleared, as its indices may no longer hold.
   */
  final void refreshView() {
    queryJList.clearSelection();
    queryModel.changed();
  }

  /**
   * Replaces the queries with those in the panel's query file, if it has one.
   */
  final void reloadQueries() {
    if (queryFile != null) {
      try {
        // The file is read in full before the list is cleared, so a read error leaves the old
        // queries in place.
        readQueries(queryModel.queryList, Files.readString(queryFile.toPath()));
      } catch (IOException ex) {
        // A read error is only logged; no dialog is shown.
        Logger.getLogger(QueryPanel.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
  }

  /**
   * Asks for the file to save the queries in; null when the user cancels.
   */
  final File chooseSaveFile() {
    // With no query file yet, the chooser opens in its default directory.
    JFileChooser chooser = new JFileChooser(queryFile);
    return chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION
        ? chooser.getSelectedFile() : null;
  }

  /**
   * Writes the queries to file, which becomes the panel's query file; null saves nothing.
   */
  final void saveQueries(File file) throws IOException {
    if (file != null) {
      // If the write throws, the query file stays what it was.
      Files.writeString(file.toPath(), writeQueries(queryModel.queryList));
      queryFile = file;
    }
  }

  /**
   * Replaces the queries of the list with those that text holds in the query-file format: a
   * comment's lines stand between a line "/*" and a line that closes it, before the formula they
   * belong to; every other line that is not blank is one formula.
   */
  static void readQueries(QueryList queries, String text) {
    // Removing the last query each time keeps every index in range.
    while (queries.size() > 0) {
      queries.remove(queries.size() - 1);
    }
    String comment = "";
    StringJoiner lines = null;
    // \R matches any line break, so files with CRLF line endings read the same.
    for (String line : text.split("\\R")) {
      if (lines != null) {
        // Markers are trimmed, so indented ones count; text on the same line as a marker makes it
        // an ordinary line.
        if (line.trim().equals("*/")) {
          comment = lines.toString();
          lines = null;
        } else {
          lines.add(line);
        }
      } else if (line.trim().equals("/*")) {
        // A second comment before any formula replaces the first.
        lines = new StringJoiner("\n");
      } else if (!line.isBlank()) {
        // The formula line is kept untrimmed.
        queries.add(queries.size(), new Query(line, comment));
        // A comment belongs to one formula only.
        comment = "";
      }
    }
  }

  /**
   * The queries of the list in the query-file format that readQueries reads.
   */
  static String writeQueries(QueryList queries) {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < queries.size(); i++) {
      Query query = queries.get(i);
      // An empty comment writes no block; a blank formula becomes a blank line, which readQueries
      // skips.
      if (!query.getComment().isEmpty()) {
        text.append("/*\n").append(query.getComment()).append("\n*/\n");
      }
      text.append(query.getFormula()).append('\n');
    }
    return text.toString();
  }
}
