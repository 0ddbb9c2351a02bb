// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl;

/**
 * A double-ended queue: push and pop at either end.
 */
public class Deque extends DList
{
}
