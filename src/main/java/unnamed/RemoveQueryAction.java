/*
 * Removes the selected queries from the panel's query list through its command manager, with one
 * RemoveQueryCommand per row, then selects the row that followed the removed block.
 */
package unnamed;

import com.uppaal.model.core2.Command;
import com.uppaal.model.core2.RemoveQueryCommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RemoveQueryAction extends AbstractAction {
  private QueryPanel owner;

  RemoveQueryAction(QueryPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent ae) {
    int[] selected = owner.queryJList.getSelectedIndices();
    if (selected.length > 0) {
      if (selected.length == 1) {
        owner.queryModel.queryList.getCommandManager().execute(
            new RemoveQueryCommand(owner.queryModel.queryList, selected[0]));
      } else {
        // Remove from the highest index down so earlier indices stay valid
        Command[] commands = new Command[selected.length];
        for (int k = 0; k < selected.length; k++) {
          commands[k] = new RemoveQueryCommand(owner.queryModel.queryList,
              selected[selected.length - 1 - k]);
        }
        owner.queryModel.queryList.getCommandManager().execute(commands);
      }
      // Example: removing rows 2 and 5 from 8 leaves 6, and j = min(5 - 2 + 1, 5) = 4, the old row
      // 6. Removing rows 6 and 7 clamps j to the new last index, 5.
      int j = Integer.min((selected[selected.length - 1] - selected.length) + 1,
          owner.queryModel.getSize() - 1);
      owner.queryJList.clearSelection();
      owner.queryJList.setSelectedIndex(j);
    }
  }
}
