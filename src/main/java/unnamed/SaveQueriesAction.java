package unnamed;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

final class SaveQueriesAction extends AbstractAction {
  private QueryPanel owner;

  SaveQueriesAction(QueryPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent ae) {
    try {
      // Save failures are only logged at SEVERE level.
      owner.saveQueries(owner.chooseSaveFile());
    } catch (IOException ex) {
      Logger.getLogger(QueryPanel.class.getName()).log(Level.SEVERE, (null),
          ex);
    }
  }
}
