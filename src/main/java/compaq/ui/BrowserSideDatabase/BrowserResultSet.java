/*
 * Walks a Vector of row Vectors as a forward-only cursor: next() steps to the following row and
 * reports whether it exists, and getObject reads a 1-based column.
 */
package compaq.ui.BrowserSideDatabase;

import java.util.Vector;

public class BrowserResultSet
{

	Vector resultSetVector=null;
    int currRow=-1;

public BrowserResultSet(Vector rsVector)
{
  resultSetVector=rsVector;
}
public boolean next()
{
  currRow++;
  if(currRow < resultSetVector.size())
    return true;
  else
    return false;
}
public Object getObject(int columnNumber)
{
  return ((Vector)resultSetVector.elementAt(currRow)).elementAt(columnNumber-1);
}
}
