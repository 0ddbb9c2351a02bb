/*
 * Sorts the children of every node in a tree by their toString text, ignoring case, with a
 * quicksort over a Vector copy of each child list. Each swap is made in both the Vector and the
 * parent node, so the tree itself is reordered. qPartition passes its split index back to qSort
 * through the middle field.
 */
package compaq.ui.Utility;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeSorter {
  int middle;

  /**
   * Visits nodes breadth-first and returns the same root it was given.
   */
  public DefaultMutableTreeNode sort(DefaultMutableTreeNode node) {
    Enumeration be = node.breadthFirstEnumeration();
    while (be.hasMoreElements()) {
      DefaultMutableTreeNode curNode = (DefaultMutableTreeNode)be.nextElement();

      if (curNode.getChildCount() > 0) {
        Enumeration childrenEnum = curNode.children();
        // create the vector so we can sort it...
        Vector childrenVector = new Vector(curNode.getChildCount());

        while (childrenEnum.hasMoreElements()) {
          childrenVector.addElement(childrenEnum.nextElement());
        }

        sortVectorOfDMTNodes(curNode, childrenVector);
      }
    }

    return node;
  }

  public void sortVectorOfDMTNodes(DefaultMutableTreeNode parentNode, Vector v) {
    int n = v.size();
    if (n <= 1) {
      // nothing to sort!
      return;
    }

    middle = n / 2;
    qSort(parentNode, v, 0, n-1);
  }

  private void qSort(DefaultMutableTreeNode parentNode, Vector v, int left, int right) {
    if (left < right) {
      qPartition(parentNode, v, left, right);
      // the recursive calls overwrite middle
      int mid = middle;
      qSort(parentNode, v, left, mid - 1);
      qSort(parentNode, v, mid + 1, right);
    }
  }

  private void qPartition(DefaultMutableTreeNode parentNode, Vector v, int left, int right) {
    DefaultMutableTreeNode tempNodeLeft = null;
    DefaultMutableTreeNode tempNodeRight = null;
    DefaultMutableTreeNode tempNodeMiddle = null;

    // The leftmost element is the pivot. L skips elements not above it, R skips elements above it,
    // and the pivot stops R at left at worst.
    DefaultMutableTreeNode pivot = (DefaultMutableTreeNode)v.elementAt(left);

    int L = left;
    int R = right;

    while (L < R) {
      while (((DefaultMutableTreeNode)v.elementAt(L)).toString().toUpperCase().compareTo(pivot.toString().toUpperCase()) <= 0 &&
          L < right) {
        L++;
      }
      while (((DefaultMutableTreeNode)v.elementAt(R)).toString().toUpperCase().compareTo(pivot.toString().toUpperCase()) > 0 &&
          R >= left) {
        R--;
      }
      if (L < R) {
        // insert first detaches the node from this parent, so inserting the right node at L and
        // then the left node at R swaps them: [a, x, b] becomes [b, a, x], then [b, x, a].
        tempNodeLeft = (DefaultMutableTreeNode)v.elementAt(L);
        tempNodeRight = (DefaultMutableTreeNode)v.elementAt(R);

        // update the tree nodes...
        parentNode.insert(tempNodeRight, L);
        parentNode.insert(tempNodeLeft, R);

        // update the vector
        v.insertElementAt(tempNodeRight, L);
        v.removeElementAt(L+1);

        v.insertElementAt(tempNodeLeft, R);
        v.removeElementAt(R+1);
      }
    }
    // Example: with [b, A, c] and pivot b, L stops at 2 and R at 1, so R is the split. Swapping
    // positions 0 and 1 gives [A, b, c].
    middle = R;

    tempNodeLeft = (DefaultMutableTreeNode)v.elementAt(left);
    tempNodeMiddle = (DefaultMutableTreeNode)v.elementAt(middle);

    // update the tree
    parentNode.insert(tempNodeMiddle, left);
    parentNode.insert(tempNodeLeft, middle);

    // update the Vector
    v.insertElementAt(tempNodeMiddle, left);
    v.removeElementAt(left+1);

    v.insertElementAt(tempNodeLeft, middle);
    v.removeElementAt(middle+1);

  }
}
