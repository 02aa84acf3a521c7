/*
 * Draws a step chart as a Swing component. Each entry of the index list raises the curve by one
 * unit, at a horizontal position scaled from totalSteps to the width, and the height is scaled by
 * maxValue. The public constructor stores the data, sets a count-and-percent tooltip and builds
 * the polygon. The component listens to its own resize events so the polygon is rebuilt for each
 * new size, and paint fills and outlines it under black axes and two corner labels.
 */
package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;

public final class CoverageBar extends JComponent implements ComponentListener {
  private String rightLabel = null;
  private String leftLabel = null;
  /**
   * Step positions, read back as Integer; each entry adds one level to the curve.
   */
  private ArrayList indices;
  private int totalSteps = 0;
  private int maxValue = 100;
  private Polygon polygon = new Polygon();

  @Override
  public final void componentHidden(ComponentEvent e) {
  }

  @Override
  public final void componentMoved(ComponentEvent e) {
  }

  @Override
  public final void componentResized(ComponentEvent e) {
    updatePolygon();
  }

  @Override
  public final void componentShown(ComponentEvent e) {
  }

  private CoverageBar(String leftLabel, String rightLabel) {
    this.leftLabel = leftLabel;
    this.rightLabel = rightLabel;
    this.addComponentListener(this);
  }

  public CoverageBar(String leftLabel, String rightLabel, ArrayList indices,
      int totalSteps, int maxValue) {
    this(leftLabel, rightLabel);

    this.indices = indices;
    this.totalSteps = totalSteps;
    this.maxValue = maxValue;
    if (maxValue > 0) {
      // Integer percent: 3 entries with maxValue 8 give 3 * 100 / 8 = 37%.
      this.setToolTipText(indices.size() + "/" + maxValue + " ("
          + (indices.size() * 100) / maxValue + "%)");
    } else {
      this.setToolTipText("0/0 (N/A%)");
    }
    updatePolygon();
  }

  /**
   * The polygon starts at the bottom-right corner, climbs one level per index, runs right at the
   * final height and closes back down to its start; it is null when there is nothing to draw.
   */
  private void updatePolygon() {
    if (this.indices == null || this.indices.isEmpty() || this.maxValue <= 0) {
      this.polygon = null;
    } else {
      this.polygon = new Polygon();
      int right = getWidth() - 1;
      int bottom = getHeight() - 1;
      int level = 0;
      this.polygon.addPoint(right + 1, bottom);
      for (Iterator i = this.indices.iterator(); i.hasNext();) {
        int index = (Integer) i.next();
        // Two points with the same x make a vertical step from level to level + 1. With width 101
        // and totalSteps 50, index 25 gives x = 25 * 100 / 50 + 1 = 51.
        polygon.addPoint(index * right / totalSteps + 1, bottom - level * bottom / maxValue);
        level++;
        // Y example: height 51 gives bottom 50; with maxValue 10, level 3 sits at 50 - 3 * 50 / 10
        // = 35.
        polygon.addPoint(index * right / totalSteps + 1, bottom - level * bottom / maxValue);
      }
      polygon.addPoint(right + 1, bottom - level * bottom / maxValue);
    }
    repaint();
  }

  @Override
  public final void paint(Graphics graphics) {

    if (this.polygon != null) {
      graphics.setColor(Color.lightGray);
      graphics.fillPolygon(this.polygon);
      graphics.setColor(Color.blue);
      graphics.drawPolygon(this.polygon);
    }
    graphics.setColor(Color.black);
    graphics.drawLine(0, 0, 0, getHeight() - 1);
    graphics.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);

    FontMetrics metrics = graphics.getFontMetrics(graphics.getFont());
    int stringYMidPoint = metrics.getHeight() / 2;

    if (this.leftLabel != null) {
      graphics.drawString(this.leftLabel, 2, stringYMidPoint + 3);
    }
    if (this.rightLabel != null) {
      // The right label is placed at the bottom, right-aligned by its measured width plus one
      // pixel.
      int stringWidth = (int) Math.ceil(metrics.getStringBounds(
          this.rightLabel, graphics).getWidth()) + 1;
      graphics.drawString(this.rightLabel, getWidth() - stringWidth, getHeight()
          - stringYMidPoint + 3);
    }
  }
}
