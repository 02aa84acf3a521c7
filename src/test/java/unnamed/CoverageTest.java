/*
 * Builds a trace of three transitions over the two processes of example/model.xml and checks the
 * coverage tracker against it. The checks cover the tracker's full text report and its edge
 * checks, and how a transition without a source restarts or keeps the counts. They also cover how
 * setting a new system on the shared value rebuilds the counters, and which options
 * selectTransitions keeps. Two further tests check the coverage bar's tooltip text and, by
 * painting it into an image, on which side each of its labels is drawn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.uppaal.model.system.Process;
import com.uppaal.model.system.SystemEdgeSelect;
import com.uppaal.model.system.SystemLocation;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.symbolic.SymbolicState;
import com.uppaal.model.system.symbolic.SymbolicTrace;
import com.uppaal.model.system.symbolic.SymbolicTransition;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The coverage tracker's counts and report, and the coverage bar, on the example model.
 */
public class CoverageTest {
  /**
   * Every tracker in these tests is built on this one value, and
   * aNewSystemRebuildsAndZeroesTheCounters expects a tracker to rebuild its counters when the
   * value is set again.
   */
  private final ObservableSystemValue value = new ObservableSystemValue();
  private Process worker;
  private Process monitor;
  private final SymbolicTrace trace = new SymbolicTrace();

  @Before
  public void setUp() throws Exception {
    // The path is relative, so the tests must run with the project root as the working directory.
    value.set(new UppaalSystem(new File("example/model.xml")));
    worker = value.get().getProcess(0);
    monitor = value.get().getProcess(1);
    // Idle, then busy with x = 1, then the unnamed third location.
    trace.add(new SymbolicTransition(null, null, state(0, 0, 0)));
    // Each step starts from the previous transition's target, so the trace is connected; the
    // worker's edge 0 then edge 1 are taken, which the report names id0->id1 and id1->id2 with one
    // hit each.
    trace.add(step(trace.get(0).getTarget(), 0, state(1, 0, 1)));
    trace.add(step(trace.get(1).getTarget(), 1, state(2, 0, 1)));
  }

  /**
   * The location indices are positions in each process's location list; the first variable is set
   * to x and the other two to 0.
   */
  private SymbolicState state(int workerLocation, int monitorLocation, int x) {
    return new SymbolicState(new SystemLocation[] {worker.getLocations().get(workerLocation),
        monitor.getLocations().get(monitorLocation)}, new int[] {x, 0, 0});
  }

  /**
   * Only the worker moves, along its edge with index workerEdge; target may be null, which
   * selectTransitionsSkipsOptionsWithoutTarget uses.
   */
  private SymbolicTransition step(SymbolicState source, int workerEdge, SymbolicState target) {
    return new SymbolicTransition(source,
        new SystemEdgeSelect[] {new SystemEdgeSelect(worker.getEdges().get(workerEdge))}, target);
  }

  @Test
  public void reportCountsLocationsEdgesValuesAndSteps() {
    CoverageTracker tracker = new CoverageTracker(value);
    tracker.recordTrace(trace);
    // Worked numbers: idle, busy, L2 and watch are visited, so 4 of 5 locations give 80%, and 2 of
    // 5 edges give 40%; x took 0 and 1 once each, and the sourceless first transition is not
    // counted among the 2 steps.
    assertEquals("Locations: 4/5 = 80%\n  Worker.idle: 1\n  Worker.busy: 1\n  Worker.L2: 1\n"
        + "  Monitor.watch: 1\n  Monitor.alarm: 0\nEdges: 2/5 = 40%\n  Worker. id0->id1: 1\n"
        + "  Worker. id1->id2: 1\n  Worker. id2->id0: 0\n  Monitor. id3->id4: 0\n"
        + "  Monitor. id4->id3: 0\nVariable values:\n  x: 0(1) 1(1) \n  y: 0(1) \n  done: 0(1) \n"
        + "Trace quality: 60% in 2 steps.", tracker.getReport());
    assertTrue(tracker.isEdgeCovered(worker.getEdges().get(1)));
    assertFalse(tracker.isEdgeCovered(worker.getEdges().get(2)));
  }

  @Test
  public void aTransitionWithoutSourceRestartsTheCountsUnlessFullTrace() {
    // Without fullTrace the sourceless transition zeroes everything, so only busy and alarm are
    // then visited (2/5), with no edges and no steps; with fullTrace the counts go on, alarm
    // completes 5/5, and edges and steps stay at 2.
    for (boolean fullTrace : new boolean[] {false, true}) {
      CoverageTracker tracker = new CoverageTracker(value, fullTrace);
      tracker.recordTrace(trace);
      tracker.recordTransition(new SymbolicTransition(null, null, state(1, 1, 0)));
      assertEquals(fullTrace ? 2 : 0, tracker.coveredEdges);
      assertTrue(tracker.getReport().startsWith(fullTrace ? "Locations: 5/5" : "Locations: 2/5"));
      assertTrue(tracker.getReport().endsWith(fullTrace ? "in 2 steps." : "in 0 steps."));
    }
  }

  @Test
  public void aNewSystemRebuildsAndZeroesTheCounters() throws Exception {
    CoverageTracker tracker = new CoverageTracker(value);
    tracker.recordTrace(trace);
    // A second load of the same file gives new edge objects, so assertNotSame shows the counters
    // were rebuilt, not only zeroed.
    EdgeCounter old = tracker.edgeCounters[0];
    value.set(new UppaalSystem(new File("example/model.xml")));
    assertNotSame(old.edge, tracker.edgeCounters[0].edge);
    assertEquals(0, tracker.edgeCounters[0].hits);
    assertTrue(tracker.getReport().startsWith("Locations: 0/5 = 0%\n  Worker.idle: 0\n"));
  }

  @Test
  public void selectTransitionsSkipsOptionsWithoutTarget() {
    SymbolicState source = trace.get(1).getTarget();
    // The middle option has a null target; the expected indices 0 and 2 show that the result lists
    // the positions of the options kept.
    List<SymbolicTransition> options = List.of(trace.get(2), step(source, 1, null), trace.get(1));
    assertEquals(List.of(0, 2), new CoverageTracker(value).selectTransitions(options));
  }

  @Test
  public void barTooltipGivesCountOfMaximumAndPercent() {
    ArrayList<Integer> steps = new ArrayList<>(List.of(1, 4, 9));
    // Worked: 3 steps of maximum 8 is 37.5%, shown as 37, so the percent is rounded down; the 10
    // steps do not appear in the text, and a maximum of 0 gives N/A.
    assertEquals("3/8 (37%)", new CoverageBar(null, null, steps, 10, 8).getToolTipText());
    assertEquals("0/0 (N/A%)", new CoverageBar(null, null, steps, 10, 0).getToolTipText());
  }

  /** Whether painting bar on white leaves any other colour inside the rectangle given. */
  private static boolean inked(CoverageBar bar, int x0, int y0, int x1, int y1) {
    // The image is filled with white first, so any other pixel is ink from the bar.
    BufferedImage image = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
    Graphics graphics = image.getGraphics();
    graphics.setColor(Color.white);
    graphics.fillRect(0, 0, 100, 50);
    // The bar has no parent to lay it out, so it is given the image's size before it paints.
    bar.setSize(100, 50);
    bar.paint(graphics);
    for (int x = x0; x < x1; x++) {
      for (int y = y0; y < y1; y++) {
        if (image.getRGB(x, y) != Color.white.getRGB()) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void barDrawsEachLabelAtItsOwnSide() {
    for (String[] labels : new String[][] {{"L", null}, {null, "R"}, {null, null}}) {
      // The left label is looked for in the top-left region and the right one in the bottom-right;
      // with both labels null neither region may be inked, so the bar's own drawing must fall
      // outside both.
      CoverageBar bar = new CoverageBar(labels[0], labels[1], new ArrayList(), 10, 8);
      assertEquals(labels[0] != null, inked(bar, 2, 0, 40, 20));
      assertEquals(labels[1] != null, inked(bar, 60, 25, 99, 48));
    }
  }
}
