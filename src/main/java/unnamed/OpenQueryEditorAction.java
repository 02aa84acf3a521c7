/*
 * Opens a QueryEditDialog on the panel's query list, passing along the panel's read-only flag.
 */
package unnamed;

import com.uppaal.gui.Main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OpenQueryEditorAction extends AbstractAction {
  private QueryPanel owner;

  OpenQueryEditorAction(QueryPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    QueryEditDialog dialog = new QueryEditDialog(owner, owner.queryModel.queryList, owner.readOnly);

    // The base size of 800 by 600 is scaled by the font scale and rounded, so a scale of 1.5 gives
    // 1200 by 900.
    dialog.setSize(Math.round(800 * Main.mainOptions.fontScale),
        Math.round(600 * Main.mainOptions.fontScale));
    dialog.setVisible(true);
  }
}
