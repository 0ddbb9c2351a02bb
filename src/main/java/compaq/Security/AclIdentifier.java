/*
 * Hands out ACL identifiers from a static counter; the class cannot be instantiated.
 */
package compaq.Security;

import java.util.Hashtable;

public class AclIdentifier {
    private static int maxAclId = 0;
    private static int maxAclTypeId = 0;
    private static Hashtable aclTypes;

    /**
     * Post-increment returns the old value, so the first call yields 0 and the next 1.
     */
    public static int allocAclId() {
	return maxAclId++;
    }

    private AclIdentifier() {
	return;
    }

    public static final synchronized int getId(String aclType) {
	return(0);
    }
}
