import com.uppaal.model.system.SystemEdge;
import com.uppaal.model.system.SystemEdgeSelect;
import com.uppaal.model.system.SystemLocation;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.symbolic.SymbolicState;
import com.uppaal.model.system.symbolic.SymbolicTransition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import unnamed.CoverageBar;
import unnamed.CoverageTracker;
import unnamed.ObservableSystemValue;

/**
 * The coverage classes at work: a trace through the first process of a model, twice round its
 * edges, with the report it gives and the steps at which an edge was covered for the first time.
 * Run after the build as: java -cp target/classes example/CoverageExample.java example/model.xml
 */
public class CoverageExample {
  public static void main(String[] args) throws Exception {
    UppaalSystem system = new UppaalSystem(new File(args[0]));
    ObservableSystemValue value = new ObservableSystemValue();
    value.set(system);
    CoverageTracker tracker = new CoverageTracker(value);

    // The initial state: each process in its first location and each variable 0.
    SystemLocation[] locations = new SystemLocation[system.getNoOfProcesses()];
    for (int i = 0; i < locations.length; i++) {
      locations[i] = system.getProcess(i).getLocations().get(0);
    }
    SymbolicState state = new SymbolicState(locations, new int[system.getNoOfVariables()]);
    // A transition without a source opens the trace; it takes no edge, so no rise is counted for
    // it.
    tracker.recordTransition(new SymbolicTransition(null, null, state));

    // The first process is taken to be a cycle: its k-th edge leads to its location k + 1.
    List<SystemLocation> cycle = system.getProcess(0).getLocations();
    List<SystemEdge> edges = system.getProcess(0).getEdges();
    ArrayList<Integer> rises = new ArrayList<>();
    // Two laps: by the end of the first every edge has been taken once, so rises come from the
    // first lap only.
    int steps = 2 * edges.size();
    for (int step = 1; step <= steps; step++) {
      // Read before recording, so a higher count afterwards marks a step that covered a new edge.
      int covered = tracker.coveredEdges;
      SystemLocation[] next = state.getLocations().clone();
      // Wraps round the cycle: with 3 locations, step 3 leads back to location 0.
      next[0] = cycle.get(step % cycle.size());
      int[] values = state.getVariableValues().clone();
      // The model needs at least one variable; the step number keeps each target state distinct.
      values[0] = step;
      SymbolicState target = new SymbolicState(next, values);
      // Step 1 takes edge 0, which leads from location 0 to location 1.
      SystemEdgeSelect[] taken = {new SystemEdgeSelect(edges.get((step - 1) % edges.size()))};
      tracker.recordTransition(new SymbolicTransition(state, taken, target));
      state = target;
      if (tracker.coveredEdges > covered) {
        rises.add(step);
      }
    }
    System.out.println(tracker.getReport());

    JFrame frame = new JFrame("Edges covered");
    frame.add(new CoverageBar("edges", steps + " steps", rises, steps, tracker.edgeCounters.length));
    frame.setSize(400, 200);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setVisible(true);
    tracker.showView();
  }
}
