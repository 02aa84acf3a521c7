package unnamed;

import com.uppaal.model.core2.QueryList;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Edits all the queries at once as text in the query-file format; OK replaces the list's queries
 * with those the text holds, unless the dialog is read-only.
 */
final class QueryEditDialog extends JDialog {
  final JTextArea text = new JTextArea();

  QueryEditDialog(QueryPanel owner, QueryList queries, boolean readOnly) {
    super(SwingUtilities.getWindowAncestor(owner), QueryPanel.messages.getString("editQueries"));
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // The text holds the whole list; OK reads it back through readQueries, which drops blank
    // lines.
    text.setText(QueryPanel.writeQueries(queries));
    text.setEditable(!readOnly);
    JButton ok = new JButton(QueryPanel.messages.getString("ok"));
    ok.addActionListener(e -> {
      // When read-only, OK only closes the dialog, and the edited text is discarded.
      if (!readOnly) {
        QueryPanel.readQueries(queries, text.getText());
      }
      dispose();
    });
    JButton cancel = new JButton(QueryPanel.messages.getString("cancel"));
    cancel.addActionListener(e -> dispose());
    JPanel buttons = new JPanel();
    buttons.add(ok);
    buttons.add(cancel);
    add(new JScrollPane(text), BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
  }
}
