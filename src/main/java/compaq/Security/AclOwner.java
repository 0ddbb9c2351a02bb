/*
 * Keeps the owners of an access control list in one group of principals, which the constructor
 * seeds with a single owner. Adding or removing an owner requires the caller to already be in that
 * group. Removal is refused while the group holds only one member. All three methods synchronize
 * on the same instance, so checks and changes do not interleave.
 */
package compaq.Security;

import java.security.Principal;
import java.security.acl.Group;
import java.security.acl.LastOwnerException;
import java.security.acl.NotOwnerException;
import java.security.acl.Owner;
import java.util.Enumeration;

import sun.security.acl.GroupImpl;

public class AclOwner implements Owner {
	private Group groupOfOwners;
	public AclOwner(Principal owner) {
		groupOfOwners = new GroupImpl("AclOwners");
		groupOfOwners.addMember(owner);
	}
	public synchronized boolean addOwner(Principal owner, Principal addThis) throws NotOwnerException
	{	if (!(groupOfOwners.isMember(owner)))
		{	throw new NotOwnerException();
		}
		return(groupOfOwners.addMember(addThis));
	}
	public synchronized boolean deleteOwner(Principal owner, Principal removeThis) throws LastOwnerException,NotOwnerException
	{	Enumeration enumeration;
		if (!(groupOfOwners.isMember(owner)))
		{	throw new NotOwnerException();
		}
		// Taking one element and then asking for another shows whether the group has at least two
		// members without counting them all.
		enumeration = groupOfOwners.members();
		enumeration.nextElement();
		// if this is not the last owner, go ahead and remove them
		if (enumeration.hasMoreElements())
			return(groupOfOwners.removeMember(removeThis));
		else throw new LastOwnerException();
	}
	public synchronized boolean isOwner(Principal principal)
	{	return(groupOfOwners.isMember(principal));
	}
}
