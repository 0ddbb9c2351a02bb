/*
 * Keeps the wizard's pages as a two-level list: parentList holds one Vector of PanelInfo per
 * interview, and parentNameList holds each interview's name at the same index, with positions
 * addressed as (x = interview, y = page). A cursor (currParent, currChild) marks the current page;
 * the move methods update it after navigating, and the get methods read without moving it, except
 * getNextForInit, which advances its own initX/initY cursor. Next/previous navigation crosses into
 * neighbouring interviews and passes over empty ones. A separate hashtable gives keyed access to
 * panels apart from the vectors.
 */
package compaq.ui.wizard.RunVector;

import compaq.ui.wizard.PanelInfo.PanelInfo;

import java.awt.Point;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

public class TheRunVector
{
    /**
     * The cursor starts at (0,0), the first page of the first interview.
     */
    private int currParent = 0;
    private int currChild = 0;
    private Vector parentList;           //holds the node vector of every interview
    private Vector parentNameList;       //holds names of the interviews
    /**
     * -9999 marks that getNextForInit has not started or has finished its walk; that method
     * compares initX against it.
     */
    private int initX = -9999;
    private int initY = -9999;
    //this is my hashtable so I can reach every panelinfo
    //without having to run through the whole vector
    Hashtable panelInfoRepositoryHashtable = new Hashtable();

    public TheRunVector()
    {
        // 100 is only the starting capacity; both vectors grow as interviews are added.
        parentList = new Vector(100);
        parentNameList = new Vector(100);
    }

    //Hashtable repository interface
    public void addToRepository(String key, PanelInfo pan)
    {
        // Hashtable.put replaces any panel already stored under the same key and throws
        // NullPointerException for a null key or panel.
        panelInfoRepositoryHashtable.put(key, pan);
    }

    //Hashtable interface
    public Hashtable getRepository()
    {
        // The live table is returned, so a caller's changes alter the repository itself.
        return panelInfoRepositoryHashtable;
    }

    //This component is used to add a new parent interview
    //The node added to it is the first page of the new interview.
    public void addParentInterview(PanelInfo node, String name)
    {
        // Both lists are appended together, which keeps each interview's name at the same index as
        // its node vector.
        Vector rv2 = new Vector(100);
        rv2.addElement(node);
        parentList.addElement(rv2);
        parentNameList.addElement(name);
    }

    //This component allows the user to retrieve the name
    //of an interview specified by index
    public String getParentName(int index)
    {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside the list.
        return (String)parentNameList.elementAt(index);
    }

    //This component allows the user to retrieve the 
    //name of an interview specified by node
    public String getParentName(PanelInfo node)
    {
        // getIndexOf returns null for a node that is absent, so the node must be present or p.x
        // throws NullPointerException.
        Point p = getIndexOf(node);
        return getParentName(p.x);
    }

    //Inserts a node at position y of interview x.
    public void addWNode(int x, int y, PanelInfo node)
    {
        // y may equal the page count to append: with 3 pages, y = 3 appends and y = 4 only prints
        // a message. Negative indices are not checked here and reach Vector, which throws.
        int parentSize = parentList.size();
        if (x < parentSize)
        {
            Vector rv2 = (Vector)parentList.elementAt(x);
            if (y <= rv2.size())
            {
                rv2.insertElementAt(node, y);
            }
            else
            {
                System.out.println("Uhh... child vector index out of range...");
            }
        }
        else
        {
            System.out.println("uhhh... parent vector index out of range...");
        }
    }

    //Adds a node at the end of the current list
    public void addWNodeToCurrPList(PanelInfo node)
    {
        // Relies on currParent naming an existing interview; with no interviews elementAt(0)
        // throws.
        Vector rv2 = (Vector)parentList.elementAt(currParent);
        rv2.addElement(node);
    }

    //Removes the interview and its name at the given index.
    public void removeParentInterviewAt(int index)
    {
        // Removing from both lists keeps names aligned; currParent is not adjusted, so afterwards
        // it may refer to a different interview.
        parentList.removeElementAt(index);
        parentNameList.removeElementAt(index);
    }

    public void remove( int x, int y )
    {
        if (x < parentList.size() )
        {
            Vector rv2 = (Vector)parentList.elementAt(x);
            // Unlike addWNode, y must be strictly below the page count, since there is no element
            // at index size.
            if (y < rv2.size() )
            {
                rv2.removeElementAt(y);
            }
            else
            {
                System.out.println("Can't remove, child index out of range");
            }
        }
        else
            {
                System.out.println("Can't remove, parent index out of range");
            }
    }
    
    public void removeFromCurrPList( int y )
    {
        Vector rv2 = (Vector)parentList.elementAt(currParent);
        if( y < rv2.size() )
            rv2.removeElementAt(y);
        else
            System.out.println("Can't remove, child index out of bounds");
        }
    
    public void removeFromCurrPList( PanelInfo node )
    {
        Vector rv2 = (Vector)parentList.elementAt(currParent);
        // removeElement drops the first node equal to the argument and returns false when none
        // matches.
        if( !rv2.removeElement(node) )
            System.out.println("Can't remove, node not found curr CList");
        }

    //This will remove the first occurance of the node
    //regardless of where it is found.
    public void remove( PanelInfo node )
    {
        // getIndexOf searches interviews in order, so a node held twice is removed from its
        // earliest position.
        Point p = getIndexOf(node);
        if (p != null)
            remove(p.x, p.y);
        else
            System.out.println("Can't remove, node not found");
    }

    /**
     * Indices that are too large give null rather than an exception.
     */
    public PanelInfo getWNode(int x, int y)
    {
        if (x < parentList.size())
          {
                Vector rv2 = (Vector)parentList.elementAt(x);
                if( y < rv2.size() )
                  { return (PanelInfo)rv2.elementAt(y); }
            else
              { return null; }
    	    }
        else
            { return null; }
      }
      
      public PanelInfo getWNodeFromCur( int y )
      { return getWNode( currParent, y ); }

      public int getChildIndex(PanelInfo node, int x)
      {
        if (x < parentList.size())
        {
            Vector rv2 = (Vector)parentList.elementAt(x);
            // indexOf gives -1 when the node is not in that interview.
            return rv2.indexOf(node);
        }
        else
        {
            System.out.println("Can't find index, pIndex out of bounds...");
            return -1;
        }
    }

    public int getChildIndexFromCurr(PanelInfo node)
    {
        return getChildIndex(node, currParent);
    }

    /**
     * Scans interviews in order and returns Point(x = interview, y = page) of the first equal
     * node, e.g. a node on page 2 of interview 1 gives (1,2); returns null when the node is absent
     * or there are no interviews.
     */
    public Point getIndexOf(PanelInfo node)
    {
        int parentListSize = parentList.size();
        int pIndex = 0;
        int cIndex = -1;
        // With zero interviews the loop never runs and cIndex stays -1, giving null.
        boolean done = parentListSize == 0;
        while (!done)
        {
            Vector rv2 = (Vector)parentList.elementAt(pIndex);
            cIndex = rv2.indexOf(node);
            if (cIndex == -1)
            {
                pIndex++;
                if (pIndex >= parentListSize)
                    done = true;
            }
            else
            {
                
            done = true;
            }
        }
        if (cIndex == -1)
        {
            return null;
        }
        return new Point(pIndex, cIndex);
    }

    /**
     * Returns the next page of interview x, or on its last page the first page of the next
     * non-empty interview. With page counts [2,0,3], from (0,1) interview 1 is empty, so the call
     * recurses as (1,-1); -1 equals size-1 of an empty vector, which takes the cross-interview
     * branch again and returns (2,0). Returns null on the last page of the last interview.
     */
    public PanelInfo getNextWNode(int x, int y)
    {
        if (x < parentList.size())
        {
            Vector rv2 = (Vector)parentList.elementAt(x);
            if (y < rv2.size())
            {
                if (y != rv2.size() - 1)
                    return (PanelInfo)rv2.elementAt(y+1);
                else
                {
                    if (x + 1 < parentList.size())
                    {
                        rv2 = (Vector)parentList.elementAt(x + 1);
                        if (rv2.isEmpty())
                            return getNextWNode(x + 1, -1);  // an empty interview is passed over
                        return (PanelInfo)rv2.elementAt(0);
                    }
                }
            }
        }
        return null;
    }

    public PanelInfo getNextWNode(PanelInfo node)
    {
        Point p = getIndexOf(node);
        if (p != null)
        {
            return getNextWNode(p.x, p.y);
        }
        return null;
    }


    public PanelInfo getNextWNode()
    {
        return getNextWNode(currParent, currChild);
    }//currParent and currChild should be updated in moveToNextWNode and in moveToPrevWNode

    /**
     * Stays inside the current interview: null on its last page instead of moving to the next
     * interview.
     */
    public PanelInfo getNextWNodeFromCur() {
        Vector rv2 = (Vector)parentList.elementAt(currParent);
        if (currChild < rv2.size() - 1) {
            return (PanelInfo) rv2.elementAt(currChild + 1);
        }
        return null;
    }

    /**
     * Same as getNextWNode but never crosses into another interview; null on the last page.
     */
    public PanelInfo getNextWNodeOfInterview(int x, int y)
    {
        if (x < parentList.size())
        {
            Vector rv2 = (Vector)parentList.elementAt(x);
            if (y < rv2.size())
                if (y == rv2.size() - 1)
                    return null;
                else
                    return (PanelInfo)rv2.elementAt(y+1);
        }
        return null;
    }
    
    public PanelInfo getNextWNodeOfInterview(PanelInfo node)
    {
        Point p = getIndexOf(node);
        if (p != null)
        {
            return getNextWNodeOfInterview(p.x, p.y);
        }
        return null;
    }

    /**
     * Walks every node once across calls. With page counts [2,1] successive calls return (0,0),
     * (0,1), (1,0), then null, and the null resets the cursor to -9999 so the next call restarts
     * at (0,0).
     */
    public PanelInfo getNextForInit()
    {
        PanelInfo n;
        if (initX == -9999){
            initX = 0;
            initY = 0;
            n = getWNode(initX, initY);
        }
        else{
            n = getNextWNode(initX, initY);
            if (n != null)
            {
                // The position is stepped along the same way getNextWNode moves.
                if (initY < ((Vector)parentList.elementAt(initX)).size() - 1)
                    initY++;
                else
                {
                    // Ends because getNextWNode has just found a non-empty later interview, and
                    // empty ones before it are passed over here too.
                    do { initX++; } while (((Vector)parentList.elementAt(initX)).isEmpty());
                    initY = 0;
                }
            }
            else
            {
                initX = -9999;
                initY = -9999;
            }
        }
        return n;
    }

    /**
     * Returns the previous page, or from page 0 the last page of the nearest earlier non-empty
     * interview. With page counts [3,0,2], from (2,0) interview 1 is empty and the result is
     * (0,2). Returns null at (0,0) or when every earlier interview is empty.
     */
    public PanelInfo getPrevWNode(int x, int y)
    {
        if (x < parentList.size())
        {
            Vector rv2 = (Vector)parentList.elementAt(x);
            if (y < rv2.size())
                if (y == 0)
                {
                   System.out.println("Going to previous parent interview");
                    if (x == 0)
                    {
                        System.out.println("No prevous parent interview to go to");
                        return null;
                    }
                    else
                    {
                        do { rv2 = (Vector)parentList.elementAt(--x); } while (rv2.isEmpty() && x > 0);  // an empty interview is passed over
                        return rv2.isEmpty() ? null : (PanelInfo)rv2.elementAt(rv2.size() - 1);
                    }
                }
                else
                    return (PanelInfo)rv2.elementAt(y-1);
        }
        return null;
    }

    public PanelInfo getPrevWNode(PanelInfo node)
    {
        Point p = getIndexOf(node);
        if (p != null)
        {
            return getPrevWNode(p.x, p.y);
        }
        return null;
    }

    /**
     * Goes through the current node and getIndexOf, so a node held twice resolves to its first
     * position, not necessarily the cursor's.
     */
    public PanelInfo getPrevWNode()
    {
        return getPrevWNode(getCurrentNode());
    }//currParent and currChild must be updated in moveToPrevWNode and moveToNextWNode

    public PanelInfo getCurrentNode()
    {
        return getWNode(currParent, currChild);
    }

    //This will remove all nodes after the one specified.
    //If there are additional interviews, they will remain!
    public void RemoveFollowingNodes(PanelInfo node)
    {
        Point p = getIndexOf(node);
        if (p != null)
        {
            // A node found by getIndexOf always lies in an existing interview, so this lookup
            // cannot fail.
            Vector rv2 = (Vector)parentList.elementAt(p.x);
            int s = rv2.size()-1;
            // Deleting from the end backwards stops remaining indices from shifting mid-loop: with
            // 5 pages and p.y = 1, indices 4, 3 and 2 go and 0 and 1 stay.
            for (int i = s; i > p.y; i--)
            {
                rv2.removeElementAt(i);
            }
        }
        else
            System.out.println("Node not found");
    }

    //Also cuts every following interview down to its first node.
    public void RemoveFollowingNodesAndInterviews(PanelInfo node)
    {
        // After trimming, node is last in its interview, so getNextWNode reaches the first page of
        // the next non-empty interview; trimming that leaves only its first page, and the loop
        // repeats until no interview follows.
        RemoveFollowingNodes(node);
        PanelInfo place = node;
        while (((place = getNextWNode(place))) != null)
        {
            RemoveFollowingNodes(place);
        }
    }

    /**
     * The cursor moves only when (x, y) names an existing page.
     */
    public PanelInfo moveToWNode(int x, int y)
    {
        PanelInfo wn = getWNode( x, y );
        if( wn != null )
        {
            currParent = x;
            currChild = y;
        }
        return wn;
    }
    
    public void moveToWNode(PanelInfo Node)
    {
    	// An absent node leaves the cursor unchanged without any message.
    	Point P = getIndexOf(Node);
    	if (P == null)
    	    return;
    	currParent=P.x;
    	currChild=P.y;
    }

    public PanelInfo moveToWNodeFromCur(int y)
    {
        PanelInfo wn = getWNodeFromCur(y);
        // Only the page changes; the cursor stays in the current interview.
        if( wn != null )
            currChild = y;
        return wn;
    }
    
    public PanelInfo moveToNextWNode(int x, int y)
    {
        PanelInfo wn = getNextWNode(x, y);
        if( wn != null )
        {
            // getNextWNode returns a node, not its position, so the position is found again with
            // getIndexOf; a node held twice sets the cursor to its first position.
            Point p = getIndexOf(wn);
            currParent = p.x;
            currChild = p.y;
        }
        return wn;
    }
    
    public PanelInfo moveToNextWNode(PanelInfo node)
    {
        PanelInfo wn = getNextWNode(node);
        if( wn != null )
        {
            Point p = getIndexOf(wn);
            currParent = p.x;
            currChild = p.y;
        }
        return wn;
    }
    

    /**
     * Navigates from the node under the cursor, so it also depends on getIndexOf finding that node
     * first.
     */
    public PanelInfo moveToNextWNode()
    { return moveToNextWNode(getCurrentNode()); }

    public PanelInfo moveToPrevWNode(int x, int y)
    {
        PanelInfo wn = getPrevWNode( x, y );
        if( wn != null )
        {
            Point p = getIndexOf(wn);
            currParent = p.x;
            currChild = p.y;
        }
        return wn;
    }
    
    public PanelInfo moveToPrevWNode(PanelInfo node)
    {
        PanelInfo wn = getPrevWNode( node );
        if( wn != null )
        {
            Point p = getIndexOf( wn );
            currParent = p.x;
            currChild = p.y;
        }
        return wn;
    }
    
    public PanelInfo moveToPrevWNode()
    { return moveToPrevWNode(getCurrentNode()); }

    //Finds the first node whose category matches the given name.
    public PanelInfo getWNodeByClassName(String ClassName)
    {
        int pS = parentList.size();
        for(int i = 0; i < pS; i++ )
        {
            Vector rv2 = (Vector)parentList.elementAt(i);
            int cS = rv2.size();
            for( int ii = 0; ii < cS; ii++ )
            {
                PanelInfo wn = (PanelInfo)rv2.elementAt(ii);
                if(Objects.equals(wn.getCategory(), ClassName) )
                    return wn;
            }
        }
        return null;
    }
}
