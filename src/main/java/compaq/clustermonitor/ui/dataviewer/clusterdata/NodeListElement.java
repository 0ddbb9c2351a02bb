/*
 * Holds one list entry: a cluster name plus either a node name or a cmx name, a status and the
 * display text. Every constructor picks the Japanese locale when WbemApplet.getLanguage() is "ja"
 * and the US one otherwise. It then loads the ClusterFormLabels bundle that toString formats with.
 * Which of nodeName and cmxName is set decides isNode and itemText. equals and isEqualWithTreeItem
 * compare trimmed names without regard to case.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeItem;
import compaq.ui.baseapplet.WbemApplet;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public class NodeListElement implements Serializable, Cloneable {

  private String clusterName;
  private String nodeName;
  private String cmxName;
  private String itemText;
  private int status;
  private boolean isNode;

  /**
   * Shared by every toString call on this element, which overwrites all four argument slots each
   * time.
   */
  MessageFormat formatter = new MessageFormat("");
  Object[] messageArguments = {
    null, null, null, null
  };
  Date current = new Date();

  Locale currentLocale = Locale.US;
  ResourceBundle formLabels;

  public NodeListElement()
  {
    super();
    currentLocale = Locale.US;
    if (WbemApplet.getLanguage().equals("ja")) {
      currentLocale = Locale.JAPAN;
    }
    // getBundle throws MissingResourceException when no bundle of that name can be found.
    formLabels= ResourceBundle.getBundle("compaq.clustermonitor.ui.dataviewer.clusterdata.ClusterFormLabels",currentLocale);

    clusterName = "";
    nodeName = "";
    cmxName = "";
    status = 1;
    itemText = "";
    isNode = false;
  }

  public NodeListElement(String clusName,
                         String nName,
                         String cmxname,
                         int st) {
    super();
    currentLocale = Locale.US;
    if (WbemApplet.getLanguage().equals("ja")) {
      currentLocale = Locale.JAPAN;
    }
    formLabels= ResourceBundle.getBundle("compaq.clustermonitor.ui.dataviewer.clusterdata.ClusterFormLabels",currentLocale);

    clusterName = clusName.trim();
    status = st;

    // A null nName makes a cmx entry, and then cmxname must be non-null. clusName must never be
    // null, since it is trimmed.
    if (nName == null) {
      nodeName = null;
      cmxName = cmxname.trim();
      itemText = cmxname.trim();
      isNode = false;
    }
    else {
      cmxName = null;
      nodeName = nName.trim();
      itemText = nName.trim();
      isNode = true;
    }
  }

  public NodeListElement(CmxResponse resp) {
    super();
    currentLocale = Locale.US;
    if (WbemApplet.getLanguage().equals("ja")) {
      currentLocale = Locale.JAPAN;
    }
    formLabels= ResourceBundle.getBundle("compaq.clustermonitor.ui.dataviewer.clusterdata.ClusterFormLabels",currentLocale);

    clusterName = null;
    cmxName = null;
    nodeName = null;

    if( resp.getClusterName() != null )
      clusterName = resp.getClusterName().trim();
    if( resp.getCmxName() != null )
      cmxName = resp.getCmxName().trim();
    if( resp.getNodeName() != null )
      nodeName = resp.getNodeName().trim();

    status = resp.getStatus();
    if (nodeName != null) {
      itemText = nodeName.trim();
      isNode = true;
    }
    else {
      // When the response has neither a node name nor a cmx name, this throws
      // NullPointerException.
      itemText = cmxName.trim();
      isNode = false;
    }
  }

  public NodeListElement(RedwoodUITreeItem treeItem) {
    super();
    currentLocale = Locale.US;
    if (WbemApplet.getLanguage().equals("ja")) {
      currentLocale = Locale.JAPAN;
    }
    formLabels= ResourceBundle.getBundle("compaq.clustermonitor.ui.dataviewer.clusterdata.ClusterFormLabels",currentLocale);

    clusterName = treeItem.getClusterName().trim();
    status = treeItem.getStatus();
    if (treeItem.getnodeName() == null) {
      cmxName = treeItem.getCmxName().trim();
      nodeName = null;
      itemText = cmxName;
      isNode = false;
    }
    else {
      nodeName = treeItem.getnodeName().trim();
      cmxName = null;
      itemText = nodeName;
      isNode = true;
    }
  }

  /**
   * Copies field values as they stand, without trimming. It loads the bundle for the current
   * language rather than reusing the source's locale.
   */
  public NodeListElement(NodeListElement elm) {
    super();
    currentLocale = Locale.US;
    if (WbemApplet.getLanguage().equals("ja")) {
      currentLocale = Locale.JAPAN;
    }
    formLabels= ResourceBundle.getBundle("compaq.clustermonitor.ui.dataviewer.clusterdata.ClusterFormLabels",currentLocale);

    clusterName = elm.getClusterName();
    nodeName = elm.getNodeName();
    cmxName = elm.getCmxName();
    status = elm.getStatus();
    itemText = elm.getItemText();
    isNode = elm.isNode();
  }

  /**
   * Equal when cluster, node and cmx names match after trimming, ignoring case; status and
   * itemText play no part. For example, entries with clusters "Alpha" and "alpha", nodes " n1 "
   * and "N1" and no cmx name are equal whatever their statuses.
   */
  public boolean equals(Object elt)
  {
    if (elt == null)
      return false;

    if ((elt instanceof NodeListElement) == false)
      return false;

    NodeListElement other = (NodeListElement) elt;
    if (areStringsEqual(clusterName, other.clusterName) &&
        areStringsEqual(nodeName, other.nodeName) &&
        areStringsEqual(cmxName, other.cmxName))
    {
      return true;
    }
    else
      return false;
  }

  /**
   * Two nulls count as equal, and null never equals a string, not even "". " A" equals "a".
   */
  private boolean areStringsEqual(String str1, String str2) {

    if (str1 != null)
      str1 = str1.trim();
    if (str2 != null)
      str2 = str2.trim();

    boolean b;
    if (str1 == null)
    {
      if (str2 == null)
        b = true;
      else
        b = false;
    }
    else
    {
      if (str2 == null)
        b = false;
      else
        b = str1.equalsIgnoreCase(str2);
    }
    return b;
  }

  public String toString() {
    messageArguments[0] = clusterName;
    messageArguments[1] = nodeName;
    messageArguments[2] = cmxName;
    // Passing the status as a string keeps MessageFormat from applying locale number grouping, so
    // 1000 stays "1000" rather than "1,000".
    messageArguments[3] = Integer.toString(status);
    formatter.setLocale(currentLocale);
    formatter.applyPattern(formLabels.getString("templateNLE"));
    return formatter.format(messageArguments);
  }

  public String getClusterName() {
    return clusterName;
  }

  /**
   * Setters trim their argument, so a null throws NullPointerException.
   */
  public void setClusterName(String text) {
    clusterName = text.trim();
  }

  public String getNodeName() {
    return nodeName;
  }

  public void setNodeName(String text) {
    nodeName = text.trim();
  }

  public String getCmxName() {
    return cmxName;
  }

  public void setCmxName(String text) {
    cmxName = text.trim();
  }

  public int getStatus() {
    return status;
  }
  public void setStatus(int st) {
    status = st;
  }

  public String getItemText() {
    return itemText;
  }
  public void setItemText(String text) {
    itemText = text.trim();
  }

  public boolean isNode() {
    return isNode;
  }
  public void setNode(boolean b) {
    isNode = b;
  }

  /**
   * Builds the copy through the four-argument constructor, giving it "" when clusterName is null
   * because that constructor trims it, then restores the original value. itemText and isNode are
   * recomputed from the names, so text set through setItemText is not carried over. An element
   * with both node and cmx names null throws NullPointerException.
   */
  public Object clone() {
    NodeListElement nle = new NodeListElement(clusterName == null ? "" : clusterName,
                                              nodeName, cmxName, status);
    nle.clusterName = clusterName;
    return nle;
  }

  /**
   * Like equals but also requires the same status.
   */
  public boolean isEqualWithTreeItem(RedwoodUITreeItem ti) {
    if (     areStringsEqual(clusterName, ti.getClusterName()) &&
             areStringsEqual(nodeName, ti.getnodeName()) &&
             areStringsEqual(cmxName, ti.getCmxName()) &&
             (status == ti.getStatus())) {
      return true;
    }
    else {
      return false;
    }
  }
}
