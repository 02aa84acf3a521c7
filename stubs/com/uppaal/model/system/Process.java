package com.uppaal.model.system;

import com.uppaal.model.core2.Edge;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the model library's process: a template's locations and edges in file order.
 */
public final class Process {
  private final int index;
  private final String name;
  private final ArrayList<SystemLocation> locations = new ArrayList<>();
  private final ArrayList<SystemEdge> edges = new ArrayList<>();

  Process(int index, Element template) {
    this.index = index;
    this.name = UppaalSystem.childText(template, "name");
    NodeList nodes = template.getElementsByTagName("location");
    for (int i = 0; i < nodes.getLength(); i++) {
      locations.add(new SystemLocation(this, i, UppaalSystem.childText((Element) nodes.item(i), "name")));
    }
    nodes = template.getElementsByTagName("transition");
    for (int i = 0; i < nodes.getLength(); i++) {
      Element transition = (Element) nodes.item(i);
      edges.add(new SystemEdge(this, i, new Edge(ref(transition, "source") + "->" + ref(transition, "target"))));
    }
  }

  private static String ref(Element transition, String tag) {
    return ((Element) transition.getElementsByTagName(tag).item(0)).getAttribute("ref");
  }

  public int getIndex() {
    return index;
  }

  public String getName() {
    return name;
  }

  public ArrayList<SystemLocation> getLocations() {
    return locations;
  }

  public ArrayList<SystemEdge> getEdges() {
    return edges;
  }
}
