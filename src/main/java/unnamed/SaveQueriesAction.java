/*
 * Passes the file returned by the panel's chooseSaveFile straight to saveQueries.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

final class SaveQueriesAction extends AbstractAction {
  private QueryPanel owner;

  SaveQueriesAction(QueryPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent ae) {
    try {
      // Save failures are logged at SEVERE level and shown to the user.
      owner.saveQueries(owner.chooseSaveFile());
    } catch (IOException ex) {
      Logger.getLogger(QueryPanel.class.getName()).log(Level.SEVERE, null, ex);
      // The dialog shows the localized failure text followed, on a new line, by the exception's
      // string form, titled with the localized save label.
      JOptionPane.showMessageDialog(owner, QueryPanel.messages.getString("saveFailed") + "\n" + ex,
          QueryPanel.messages.getString("save"), JOptionPane.ERROR_MESSAGE);
    }
  }
}
