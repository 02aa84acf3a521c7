package unnamed;

import com.uppaal.gui.Main;
import com.uppaal.model.core2.Query;
import com.uppaal.model.core2.QueryList;
import com.uppaal.model.core2.QueryResult;
import com.uppaal.model.system.UppaalSystem;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The verifier window: the variables of a model, its queries, and a tool bar that runs the
 * verifier on them.
 */
public final class VerifierWindow extends JFrame {
  private final File model;
  final QueryPanel queryPanel;
  final DefaultMutableTreeNode variableRoot;
  final VariableTree variableTree;
  /** Whether the variable tree is shown expanded. */
  boolean expanded = true;
  /** The running verifier, or null. */
  volatile Process verifierProcess = null;

  /**
   * The variable tree, which expands or collapses whole subtrees.
   */
  static final class VariableTree extends JTree {
    VariableTree(DefaultMutableTreeNode root) {
      super(root);
    }

    /**
     * Expands or collapses node and every node under it; the nodes under it come first, since
     * collapsing a node would expand its parent again.
     */
    final void setExpanded(DefaultMutableTreeNode node, boolean expanded) {
      for (int i = 0; i < node.getChildCount(); i++) {
        setExpanded((DefaultMutableTreeNode) node.getChildAt(i), expanded);
      }
      TreePath path = new TreePath(node.getPath());
      if (expanded) {
        expandPath(path);
      } else {
        collapsePath(path);
      }
    }
  }

  /**
   * A window on the system in model and the queries in the file queries, which may be null.
   */
  public VerifierWindow(File model, File queries) throws IOException {
    super(model.getName());
    this.model = model;
    UppaalSystem system = new UppaalSystem(model);
    queryPanel = new QueryPanel(queries);
    // Read errors are only logged, so the window opens even when the queries cannot be read.
    queryPanel.reloadQueries();
    variableRoot = new DefaultMutableTreeNode(model.getName());
    // One flat node per variable, named as the system names it.
    for (int i = 0; i < system.getNoOfVariables(); i++) {
      variableRoot.add(new DefaultMutableTreeNode(system.getVariableName(i)));
    }
    variableTree = new VariableTree(variableRoot);
    variableTree.setExpanded(variableRoot, expanded);
    JToolBar toolBar = new JToolBar();
    toolBar.add(new RunAction(this)).setText(QueryPanel.messages.getString("run"));
    toolBar.add(new StopAction(this)).setText(QueryPanel.messages.getString("stop"));
    toolBar.add(new ToggleTreeAction(this)).setText(QueryPanel.messages.getString("toggleTree"));
    add(toolBar, BorderLayout.NORTH);
    add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(variableTree), queryPanel));
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
  }

  /**
   * Starts the verifier on the model, writes every query's formula to it, one a line, and sets
   * each answer line, in order, as that query's result.
   */
  final void run() {
    QueryList list = queryPanel.queryModel.queryList;
    // The queries are fixed when Run is pressed: answers go to these queries in this order, even
    // if the list changes meanwhile.
    List<Query> queries = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      queries.add(list.get(i));
    }
    Process process;
    try {
      process = new ProcessBuilder(Main.mainOptions.verifier, model.getPath())
          .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    } catch (IOException ex) {
      Logger.getLogger(VerifierWindow.class.getName()).log(Level.SEVERE, null, ex);
      return;
    }
    // Set before the thread starts, so Stop can reach the process at once.
    verifierProcess = process;
    new Thread(() -> {
      try (Writer input = new OutputStreamWriter(process.getOutputStream());
          BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
        for (Query query : queries) {
          input.write(query.getFormula() + "\n");
        }
        // Closed here, not at the end of the try, so the verifier sees the end of its input before
        // any answer is read.
        input.close();
        String line;
        // Stops when every query is answered or the output ends: extra lines are ignored, and
        // queries left without an answer keep their old results.
        for (int i = 0; i < queries.size() && (line = output.readLine()) != null; i++) {
          Query query = queries.get(i);
          QueryResult result = new QueryResult(line);
          // Set on the event thread, since a result change repaints the list.
          SwingUtilities.invokeLater(() -> query.setResult(result));
        }
      } catch (IOException ex) {
        // The verifier ended or was terminated: the answers read so far stay.
      }
      // Cleared however the thread ends, so a later terminate has nothing to destroy.
      verifierProcess = null;
    }).start();
  }

  /**
   * Destroys the running verifier; the answers already read stay.
   */
  final void terminate() {
    // Read once, since the thread may clear the field between the check and destroy.
    Process process = verifierProcess;
    if (process != null) {
      process.destroy();
    }
  }

  /**
   * Closes the window.
   */
  final void stop() {
    dispose();
  }
}
