/*
 * Holds an association type number, its text form and a class name, all set once by the
 * constructor and readable only inside this class.
 */
package compaq.Devices;

class AssociationTypes {

    private int associationType;

    private String associationTypeString ;
    private String className ;
    
    public AssociationTypes(int at, String ats, String cn) {
	associationType = at;
	associationTypeString = ats;
	className = cn;
    }

    private int getAssociationType() { return associationType; }
    private String getAssociationTypeString() { return associationTypeString; }
    private String getClassName() { return className; }
}
