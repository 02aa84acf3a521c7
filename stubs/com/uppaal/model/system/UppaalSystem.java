package com.uppaal.model.system;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stand-in for the model library's system: the processes of a model file, one a template in file
 * order, and the int and bool variables of its global declaration.
 */
public final class UppaalSystem {
  private static final Pattern VARIABLE = Pattern.compile("^(?:int|bool)\\b\\s*(?:\\[[^\\]]*\\])?\\s*(\\w+)");
  private final ArrayList<Process> processes = new ArrayList<>();
  private final ArrayList<String> variables = new ArrayList<>();

  public UppaalSystem(File model) throws IOException {
    Element nta;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Model files name a DTD on the web, which is not needed to read them.
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      nta = factory.newDocumentBuilder().parse(model).getDocumentElement();
    } catch (ParserConfigurationException | SAXException e) {
      throw new IOException(model + ": " + e.getMessage(), e);
    }
    for (String statement : childText(nta, "declaration").split(";")) {
      Matcher matcher = VARIABLE.matcher(statement.trim());
      if (matcher.find()) {
        variables.add(matcher.group(1));
      }
    }
    NodeList templates = nta.getElementsByTagName("template");
    for (int i = 0; i < templates.getLength(); i++) {
      processes.add(new Process(i, (Element) templates.item(i)));
    }
  }

  /**
   * The text of parent's first child element named tag, or "" when it has none.
   */
  static String childText(Element parent, String tag) {
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNodeName().equals(tag)) {
        return node.getTextContent().trim();
      }
    }
    return "";
  }

  public int getNoOfProcesses() {
    return processes.size();
  }

  public Process getProcess(int index) {
    return processes.get(index);
  }

  public int getNoOfVariables() {
    return variables.size();
  }

  public String getVariableName(int index) {
    return variables.get(index);
  }
}
