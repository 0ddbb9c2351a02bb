/*
 * Holds one operating system as a name, version and description, used as a tree-node value and a
 * selection entry. The getters trim, and both equality and hashing compare the trimmed values, so
 * padded and unpadded copies match.
 */
package compaq.ui.FilterDisplayer.criteria;

import java.io.Serializable;

public class OperatingSystemObject implements Serializable
{
   // INSTANCE VARIABLES
   String operatingSystem;
   String versionNumber;
   String Description;
   
   static final long serialVersionUID = 5310898947887576628L;


/**
 * Stores the strings untrimmed; each must be non-null, since the getters, toString and equals call
 * methods on them.
 */
public OperatingSystemObject( String os, String version, String description)
{
   operatingSystem = os;
   versionNumber = version;
   Description = description;   

} // END Constructor


public String getOperatingSystem()
{
   return operatingSystem.trim();
}


public String getVersionNumber()
{
   return versionNumber.trim();
}


public String getDescription()
{
   return Description.trim();
}


/**
 ********************************************************************************
 * Returns "version description", trimmed.
 *
 ********************************************************************************
**/
public String toString()
{
   // Omits the OS name, and only the outer ends are trimmed, so version "" with description "SP2"
   // gives "SP2".
   return (String.valueOf( versionNumber.toString() ) + " " + Description.toString()).trim();
}


/**
 ********************************************************************************
 * Returns "os version description", trimmed.
 *
 ********************************************************************************
**/
public String toFullString()
{
   return (String.valueOf( operatingSystem.toString() ) + " " + String.valueOf( versionNumber.toString() ) + " " + Description.toString()).trim();
}



public boolean equals(Object obj)
{
   if( !(obj instanceof OperatingSystemObject) )
   {
      return(false);
   }
   
   OperatingSystemObject other = (OperatingSystemObject)obj;
   
   String os = other.getOperatingSystem();
   String version = other.getVersionNumber();
   String description = other.getDescription();
   
   // Values that differ only by surrounding whitespace, such as "5.0 " and "5.0", count as equal.
   if (os.equals(getOperatingSystem()) && version.equals(getVersionNumber()) && description.equals(getDescription()))
   {
      return(true);
   }
   else
   {
      return(false);
   }
   
} // END equals()


public int hashCode()
{
   // Built from the same trimmed values that equals compares, so equal objects always hash alike.
   return (getOperatingSystem().hashCode() * 31 + getVersionNumber().hashCode()) * 31 + getDescription().hashCode();
}

} // END class OperatingSystemObject
