package unnamed;

import com.uppaal.model.core2.Query;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Shows the formula and the comment of one query; typing writes into that query.
 */
final class QueryEditor extends JPanel {
  final JTextArea formula = new JTextArea(3, 40);
  final JTextArea comment = new JTextArea(3, 40);
  private Query query;

  QueryEditor() {
    super(new GridLayout(2, 1));
    // One listener on both areas: any edit writes both texts into the query, so the two never fall
    // out of step.
    DocumentListener typing = new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        // Inserts and removals go the same way as attribute changes.
        changedUpdate(e);
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        // With no query shown, typing changes only the areas.
        if (query != null) {
          query.setFormula(formula.getText());
          query.setComment(comment.getText());
        }
      }
    };
    add(titled(formula, "formula", typing));
    add(titled(comment, "comment", typing));
  }

  private static JScrollPane titled(JTextArea area, String key, DocumentListener typing) {
    area.getDocument().addDocumentListener(typing);
    JScrollPane pane = new JScrollPane(area);
    pane.setBorder(BorderFactory.createTitledBorder(QueryPanel.messages.getString(key)));
    return pane;
  }

  /**
   * Shows query, or nothing when it is null.
   */
  final void setQuery(Query query) {
    // No query is shown while the areas are filled, so filling them writes nothing.
    this.query = null;
    formula.setText(query == null ? "" : query.getFormula());
    comment.setText(query == null ? "" : query.getComment());
    // Set only after both areas are filled, so the fill writes nothing into the query.
    this.query = query;
  }

  @Override
  public final void setEnabled(boolean enabled) {
    // Disabling a panel does not disable its children, so the areas are set too.
    super.setEnabled(enabled);
    formula.setEnabled(enabled);
    comment.setEnabled(enabled);
  }
}
