/*
 * Counts how often each location, edge and variable value of a system is visited along symbolic
 * traces, and renders the counts as a text report. An observable system value supplies the system:
 * each change rebuilds the counter arrays through setSystem and then clears them, and the
 * locations and edges of all processes share flat arrays whose slots come from per-process
 * offsets. recordTransition and recordTrace feed the counters, a transition without a source
 * starting a new trace, and recorded steps invalidate the cached report. selectTransitions scores
 * candidate transitions against the edge counts, and showView opens a window whose text is
 * refreshed after each step while it is visible.
 */
package unnamed;

import com.uppaal.model.core2.Edge;
import com.uppaal.model.system.SystemEdge;
import com.uppaal.model.system.SystemEdgeSelect;
import com.uppaal.model.system.SystemLocation;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.symbolic.SymbolicState;
import com.uppaal.model.system.symbolic.SymbolicTrace;
import com.uppaal.model.system.symbolic.SymbolicTransition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class CoverageTracker {
  /**
   * When set, a transition with no source adds its target to the running counts instead of
   * clearing them first.
   */
  private boolean fullTrace = false;
  private boolean unweighted = true;
  /**
   * Switches selectTransitions from returning every candidate to scoring candidates by edge hits.
   */
  public boolean weighted = false;
  private int stepCount = 0;
  public int coveredEdges = 0;
  private int coveredLocations = 0;
  /**
   * Set once a step leaves every location and every edge with at least one hit; cleared by reset.
   */
  public boolean fullyCovered = false;
  /**
   * Cached report text; null means getReport must rebuild it.
   */
  private String report = null;
  private LocationCounter[] locationCounters = null;
  public EdgeCounter[] edgeCounters = null;
  private VariableCounter[] variableCounters = null;
  /**
   * Maps a process index to its slot in the offset lists; setSystem fills each slot with the index
   * itself.
   */
  private int[] processIndices;
  /**
   * For each process, the position of its first location in locationCounters; edgeOffsets does the
   * same for edgeCounters.
   */
  private ArrayList<Integer> locationOffsets;
  private ArrayList<Integer> edgeOffsets;
  private UppaalSystem system;
  private JFrame frame = null;
  private JTextArea textArea = null;

  /**
   * Flat slot = offset of the location's process + the location's index within that process. With
   * processes of 3 and 2 locations, location 1 of the second process lands at 3 + 1 = 4.
   */
  private int locationIndex(SystemLocation location) {
    return locationOffsets.get(processIndices[location.getProcess()
        .getIndex()]) + location.getIndex();
  }

  private int edgeIndex(SystemEdge edge) {
    return edgeOffsets.get(processIndices[edge.getProcess()
        .getIndex()]) + edge.getIndex();
  }

  /**
   * A null system is ignored, so the previous system and its counters stay. Otherwise the counter
   * arrays are rebuilt from scratch with zero hits, and earlier counts are lost.
   */
  public final void setSystem(UppaalSystem system) {
    if (system == null) {
      return;
    }
    this.system = system;
    this.processIndices = new int[this.system.getNoOfProcesses()];
    this.locationOffsets = new ArrayList<>();
    this.edgeOffsets = new ArrayList<>();

    for (int i = 0; i < this.system.getNoOfProcesses(); i++) {
      com.uppaal.model.system.Process process = this.system.getProcess(i);
      // The first pass stores each process's sizes; the loop below turns them into running
      // offsets.
      locationOffsets.add(process.getLocations().size());
      edgeOffsets.add(process.getEdges().size());
      this.processIndices[process.getIndex()] = process.getIndex();
    }
    int lOffset = 0;
    int eOffset = 0;
    // Sizes 3 and 2 become offsets 0 and 3, leaving lOffset at 5, the total number of locations.
    for (int i = 0; i < locationOffsets.size(); i++) {
      int size = locationOffsets.get(i);
      locationOffsets.set(i, lOffset);
      lOffset += size;
      size = edgeOffsets.get(i);
      edgeOffsets.set(i, eOffset);
      eOffset += size;
    }
    locationCounters = new LocationCounter[lOffset];
    edgeCounters = new EdgeCounter[eOffset];

    for (int i = 0; i < this.system.getNoOfProcesses(); i++) {
      com.uppaal.model.system.Process process = this.system.getProcess(i);
      for (SystemLocation systemLocation : process.getLocations()) {
        int index = locationIndex(systemLocation);
        if (locationCounters[index] == null) {
          locationCounters[index] = new LocationCounter(systemLocation);
        }
      }
      for (SystemEdge systemEdge : process.getEdges()) {
        int index = edgeIndex(systemEdge);
        if (edgeCounters[index] == null) {
          edgeCounters[index] = new EdgeCounter(systemEdge);
        }
      }
    }
    // One counter per system variable, indexed like a state's variable value array.
    this.variableCounters = new VariableCounter[this.system.getNoOfVariables()];
    for (int i = 0; i < this.system.getNoOfVariables(); i++) {
      this.variableCounters[i] = new VariableCounter(this.system
          .getVariableName(i));
    }
  }

  /**
   * Zeroes every counter and total, then records the given state as a trace start; with null it
   * only clears.
   */
  private void reset(SymbolicState targetState) {
    if (this.system == null) {
      // System not yet initialized correctly
      return;
    }

    for (LocationCounter counter : this.locationCounters) {
      counter.hits = 0;
    }

    for (EdgeCounter counter : this.edgeCounters) {
      counter.hits = 0;
    }

    for (VariableCounter counter : this.variableCounters) {
      counter.valueCounts.clear();
    }

    this.stepCount = 0;
    this.coveredEdges = 0;
    this.coveredLocations = 0;
    this.fullyCovered = false;

    recordState(targetState);
  }

  /**
   * Counts every location of the state and every variable value, unlike recordTransition, which
   * counts only what changed. A null state only drops the cached report.
   */
  private void recordState(SymbolicState targetState) {
    if (targetState != null) {
      for (SystemLocation systemLocation : targetState.getLocations()) {
        int index = locationIndex(systemLocation);
        LocationCounter counter = locationCounters[index];
        // Only the first hit on a slot raises the covered total, so coveredLocations counts
        // distinct locations.
        if (counter.hits == 0) {
          this.coveredLocations++;
        }
        counter.hits++;
      }

      int[] variableValues = targetState.getVariableValues();

      for (int i = 0; i < variableValues.length; i++) {
        Integer count = this.variableCounters[i].valueCounts.get(variableValues[i]);
        if (count != null) {
          this.variableCounters[i].valueCounts.put(variableValues[i],
              count.intValue() + 1);
        } else {
          this.variableCounters[i].valueCounts.put(variableValues[i], 1);
        }
      }
    }
    report = null;
  }

  /**
   * Feeds each transition of the trace, in order, through recordTransition.
   */
  public final void recordTrace(SymbolicTrace trace) {
    for (Iterator i = trace.iterator(); i.hasNext();) {
      SymbolicTransition st = (SymbolicTransition) i.next();
      recordTransition(st);
    }
  }

  public CoverageTracker(ObservableSystemValue osv) {
    this(osv, false);
  }

  /**
   * The listener is registered before the first setSystem call. That call needs no reset, because
   * new counter arrays already start at zero.
   */
  public CoverageTracker(ObservableSystemValue osv, boolean fulltrace) {
    this.fullTrace = fulltrace;
    osv.addListener((event) -> {
      setSystem((UppaalSystem) event.getNewValue());
      reset(null);
    });
    setSystem(osv.get());
  }

  public final boolean isEdgeCovered(SystemEdge systemEdge) {
    if (edgeCounters[edgeIndex(systemEdge)].hits > 0) {
      return true;
    }
    return false;
  }

  /**
   * Counts each edge the transition takes. A transition with a source also counts the target
   * locations and variable values that differ from the source, adds a step and checks for full
   * coverage. One without a source starts the trace, either resetting the counts or, with
   * fullTrace, adding to them.
   */
  public final void recordTransition(SymbolicTransition transition) {
    SystemEdgeSelect[] edges = transition.getEdges();
    SymbolicState targetState = transition.getTarget();
    SystemLocation[] targetLocations = targetState.getLocations();
    int[] variableValues = targetState.getVariableValues();

    if (edges != null) {
      for (SystemEdgeSelect edgeSelect : edges) {
        EdgeCounter counter = edgeCounters[edgeIndex(edgeSelect)];
        if (counter.hits == 0) {
          this.coveredEdges++;
        }
        counter.hits++;
      }
    }

    SymbolicState sourceState = transition.getSource();
    if (sourceState != null) {
      SystemLocation[] sourceLocations = sourceState.getLocations();
      int[] sourceVariableValues = sourceState.getVariableValues();

      for (int i = 0; i < sourceLocations.length; i++) {
        // Locations are compared by reference, so a process that stays in the same location is not
        // counted again.
        if (targetLocations[i] != sourceLocations[i]) {
          LocationCounter counter = locationCounters[locationIndex(targetLocations[i])];
          if (counter.hits == 0) {
            this.coveredLocations++;
          }
          counter.hits++;
        }
      }

      for (int i = 0; i < sourceVariableValues.length; i++) {
        // Only a value that changed is counted; a variable that holds its value adds nothing.
        if (sourceVariableValues[i] != variableValues[i]) {
          Integer count = this.variableCounters[i].valueCounts.get(variableValues[i]);
          if (count == null) {
            this.variableCounters[i].valueCounts.put(variableValues[i], 1);
          } else {
            this.variableCounters[i].valueCounts.put(variableValues[i],
                count.intValue() + 1);
          }
        }
      }

      // Steps are counted only for transitions that have a source state.
      this.stepCount++;
      if (this.coveredEdges == this.edgeCounters.length
          && this.coveredLocations == this.locationCounters.length) {
        this.fullyCovered = true;
      }
    } else {
      if (this.fullTrace) {
        recordState(targetState);
      } else {
        reset(targetState);
      }
    }

    // While the report window is visible, the text is rebuilt now; otherwise the cache is just
    // dropped and rebuilt on the next getReport.
    if (this.frame != null && this.frame.isVisible()) {
      updateView();
    } else {
      report = null;
    }
  }

  /**
   * Returns the indices of options that have a target. Unless weighted is set, all of them are
   * returned; otherwise only those sharing the lowest score.
   */
  public final ArrayList selectTransitions(List options) {
    ArrayList selectedIndices = new ArrayList();
    double coverage;
    double bestCoverage = Double.MAX_VALUE;
    for (int i = 0; i < options.size(); i++) {
      SymbolicTransition transition = (SymbolicTransition) options.get(i);
      if (transition.getTarget() == null) {
        continue;
      }
      if (this.unweighted && !this.weighted) {
        selectedIndices.add(i);
      } else {
        coverage = 0d;
        if (this.weighted) {
          double total = 0d;
          // Score example: a transition over two edges with 3 hits and 0 hits scores (3 - 20) / 2
          // = -8.5. That beats a transition over one edge with 1 hit (score 1), so untaken edges
          // are favoured.
          double edgeCount = transition.getEdges().length;
          for (SystemEdgeSelect systemEdgeSelect : transition.getEdges()) {
            if (this.edgeCounters[edgeIndex(systemEdgeSelect)].hits > 0) {
              total += this.edgeCounters[edgeIndex(systemEdgeSelect)].hits;
            } else {
              total -= 20d;
            }
          }
          coverage += total / edgeCount;
        }
        // A lower score empties the earlier picks; equal scores are kept together, so ties are all
        // returned.
        if (coverage < bestCoverage) {
          selectedIndices.clear();
          bestCoverage = coverage;
        }
        if (bestCoverage == coverage) {
          selectedIndices.add(i);
        }
      }
    }
    return selectedIndices;
  }

  /**
   * Creates the window once, hidden, with a read-only scrolling text area; the text is refreshed
   * only when a system is set.
   */
  private void updateView() {
    if (this.frame == null || this.textArea == null) {
      this.frame = new JFrame("Uppaal Model Coverage by Full Trace");
      this.frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
      this.frame.setSize(250, 600);
      this.textArea = new JTextArea();
      this.textArea.setEditable(false);
      JScrollPane scrollPane = new JScrollPane(this.textArea);

      this.frame.add(scrollPane);
    }

    if (this.system == null) {
      return;
    }
    // The cache is dropped first so getReport builds fresh text from the current counts.
    this.report = null;
    this.textArea.setText(getReport());
  }

  /**
   * Builds the report window through updateView and shows it.
   */
  public final void showView() {
    // updateView creates the frame before its system check, so setVisible is reached even before a
    // system is set.
    updateView();
    this.frame.setVisible(true);
  }

  /**
   * Built once and cached until a recorded step or reset clears it. Percentages use integer
   * division: 2 of 3 locations prints 66%. An empty counter array prints 100%. Empty until a
   * system has been set.
   */
  public final String getReport() {
    if (this.system == null) {
      return "";
    }
    if (this.report == null) {
      StringBuilder sb = new StringBuilder();

      sb.append("Locations: ").append(this.coveredLocations).append("/")
          .append(this.locationCounters.length).append(" = ")
          .append((this.locationCounters.length == 0) ? 100
              : this.coveredLocations * 100 / this.locationCounters.length)
          .append("%\n");
      // Unnamed locations are listed as the process name, ".L" and the location's index within the
      // process.
      for (LocationCounter counter : this.locationCounters) {
        SystemLocation loc = counter.location;
        String procName = loc.getProcess().getName();
        String locName = loc.getName();
        sb.append("  ")
            .append(
                (locName.equals("")) ? (procName + ".L" + loc.getIndex()) : (procName
                    + "." + locName)).append(": ").append(counter.hits)
            .append("\n");
      }
      sb.append("Edges: ").append(this.coveredEdges).append("/")
          .append(this.edgeCounters.length).append(" = ")
          .append((this.edgeCounters.length == 0) ? 100
              : this.coveredEdges * 100 / this.edgeCounters.length)
          .append("%\n");
      for (EdgeCounter counter : this.edgeCounters) {
        String procName = counter.edge.getProcess().getName();
        Edge edge = counter.edge.getEdge();
        String edgeName = edge.getName();
        sb.append("  ").append(procName).append(". ").append(edgeName).append(
            ": ").append(counter.hits).append("\n");
      }
      sb.append("Variable values:\n");
      // Values appear in the HashMap's unsorted iteration order, each followed by its count in
      // parentheses.
      for (VariableCounter counter : this.variableCounters) {
        sb.append("  ").append(counter.variable).append(": ");
        for (Iterator iterator = counter.valueCounts.entrySet().iterator(); iterator
            .hasNext();) {
          Map.Entry entry = (Map.Entry) iterator.next();
          sb.append(entry.getKey()).append("(");
          sb.append(entry.getValue()).append(") ");
        }
        sb.append("\n");
      }
      // Trace quality pools locations and edges: 2 of 3 locations and 5 of 7 edges give 7 * 100 /
      // 10 = 70%.
      sb.append("Trace quality: ").append(
          (this.coveredLocations + this.coveredEdges) * 100
              / (this.locationCounters.length + this.edgeCounters.length))
          .append("% in ").append(this.stepCount).append(" steps.");
      this.report = sb.toString();
    }
    return report;
  }
}
