package compaq.clustermonitor.cmx;

import java.util.Vector;

/**
* A utility class of the problem handling issues
*/

public final class CmxProblemUtil {


	/**
     * creates a formatted data string to be used bu datviewer. This method is shared by
	 * all of the CmxProblem like class to format their problem data for data viewer
     * 
	 * @param probList list to be displayed with the dataviewer
     * @return String datviewer String displaying the problem
     */
	public static String dataViewerProblemData(Vector probList) {

		String probString = new String();
		CmxProblem tempProb;
		int size;
		
		// An empty list yields null, not an empty string.
		if((size = probList.size()) == 0)
			return null;
		else {
			for(int count = 0; count <= (size - 1); count ++) { //make the string for the dataviewer
				tempProb = (CmxProblem)probList.elementAt(count);
				// Every entry, including the last, is followed by a blank line. Two problems "a"
				// and "b" give "a\n\nb\n\n".
				probString =  probString.concat(tempProb.dataViewerString()+"\n\n"); //append "\n\n"
			}
		}
		return probString;
	}


	/**
     * creates a Vector containing the problem description in a String format to be
	 * formated later in accordance with the dialog box format. This class is shared by
	 * all of the CmxProblem like class 
     * 
	 * @param newProbList list with new problem alereri
     * @return Vector containing the objects associated with the dialog box expansion
     */
	public static Vector dlgBoxProblemData(Vector newProbList) {

		Vector dlgboxProbStrs = new Vector();
		CmxProblem tempProb = null;
		int size;
		
		// An empty input yields an empty vector, never null.
		if((size = newProbList.size()) == 0)
			return dlgboxProbStrs;
		else {
			for(int count = 0; count <= (size - 1); count ++) {
				tempProb = (CmxProblem)newProbList.elementAt(count);
				dlgboxProbStrs.addElement(tempProb.dialogBoxString());
			}
		}
		return dlgboxProbStrs;
	}	


	/**
     * returns a string for the tool tip text to be displayed, passing the
	 * count of problems in probList (0 if it holds a single one), in the
	 * following manner.
	 *
	 * 1) if newProbList holds one problem, return its tool tip
	 *
     * 2) if newProbList holds more problems, return the tool tip of
	 *    the most critical one
	 *
	 * 3) if there are no new problems and probList is empty too,
	 *    return null
	 *	
	 * 4) if there are no new problems, return the tool tip of the
	 *    latest problem of probList (the most critical one on equal times)
     * 
	 * @param probList the list of all problems
	 * @param newProbList the problems updated now
     * @return String tool tip text string
     */
	public static String toolTipTextData(Vector probList, Vector newProbList) {
		int size=0;
		int noOfProb = 0;
		CmxProblem tempProb1;
		CmxProblem tempProb2=null;
		
		try { 
			// The count passed to toolTipText is the size of probList, except that 1 becomes 0. So
			// 3 stays 3, while 1 and 0 both give 0.
			if ((noOfProb = probList.size()) == 1)
				noOfProb = 0;
			
			if ((size = newProbList.size()) != 0) {//new list is not zero condition
				if (size == 1) {//new list contains only one problem
					tempProb2 = (CmxProblem)newProbList.elementAt(0);
					return (tempProb2.toolTipText(noOfProb));
				} else {//new list contains more than one problem
					// The first problem is kept unless a later one is strictly more critical, so
					// ties keep the earlier entry.
					tempProb2 = (CmxProblem)newProbList.elementAt(0);
					for (int count = 1; count <= (size - 1); count++) {
						tempProb1 = (CmxProblem)newProbList.elementAt(count);
						if (tempProb1.isMoreCritical(tempProb2))//tempStEle is more critical than tempStThis
							tempProb2 = (CmxProblem)tempProb1.clone();
					}
				}
			} else {//new problem list is ZERO
				if ((size = probList.size()) == 0)//old list is also ZERO
					return null;
				else {//tooltip is obtained from old problem list
					tempProb2 = (CmxProblem)probList.elementAt(0);
					if (size == 1) {
						tempProb2 = (CmxProblem)probList.elementAt(0);
						return (tempProb2.toolTipText(noOfProb));
					} else {//more than 1 prob in oldlist, 
						// The strictly latest problem wins. On equal stamps the more critical one
						// replaces it, and earlier stamps are ignored.
						for (int count = 1; count <= (size - 1); count++) {
							tempProb1 = (CmxProblem)probList.elementAt(count);
							if (tempProb1.isLatest(tempProb2))//latest prob	
								tempProb2 = (CmxProblem)tempProb1.clone();
							else if (tempProb1.sameTime(tempProb2))  {//same time
								if (tempProb1.isMoreCritical(tempProb2))//tempStEle is more critical than tempStThis
									tempProb2 = (CmxProblem)tempProb1.clone();
							}//else ony lesser time one got
						}
					}	
				}	
			}
		} catch (NullPointerException ne) {
			ne.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException ae) {
			ae.printStackTrace();
		} 

		return (tempProb2.toolTipText(noOfProb));
	}


	/**
     * puts new problems in the cmxProblem list and also gives the appropriate 
     * replacements, that is newly added problems will go along with the original
	 * corresponding elements of the cmxProblem list if they are contained in it,
	 * otherwise the replacements will have the new problems. 
	 * Returns the modified vectors as arguments
     * 
	 * @param probList vector to contain resulted problems
	 * @param newProbList vector to contain the newly generated problems from the 
	 * current query output (like the updated client.state file)
     */
	public static void mapNewProbToProblemlist(Vector probList, Vector newProbList, Vector updateList, Vector updateNewList) {

		int size;
		CmxProblem tempProb;
		CmxProblem tempProb1=null;

		// Both output vectors are cleared first, so they reflect only this call. An empty
		// newProbList leaves them empty.
		updateList.removeAllElements();
		updateNewList.removeAllElements();	

		if((size = newProbList.size()) == 0) //empty input list
			return;
		else {
			try {
				for(int count = 0; count <= (size - 1); count ++) {
					tempProb = (CmxProblem)newProbList.elementAt(count);
					// Matching uses the subclasses' equals. On a match, a clone of the existing
					// probList entry is kept instead of the new problem.
					if(probList.contains(tempProb)) {//replacing the existing list to 
													 //the new updated list
						int index = probList.indexOf(tempProb);
						tempProb1 = (CmxProblem)probList.elementAt(index);
						updateList.addElement(tempProb1.clone());
					} else {//this is a new problem to preapare the newProbList
						// An unmatched problem goes into both output lists. Every added element is
						// a clone, so the outputs share no problem objects with the inputs.
						updateList.addElement(tempProb.clone());
						updateNewList.addElement(tempProb.clone());
					}
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}
}
