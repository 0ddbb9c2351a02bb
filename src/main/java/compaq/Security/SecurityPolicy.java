/*
 * Interface for a named policy that can be applied to and removed from a WbemAcl.
 */
package compaq.Security;

public interface SecurityPolicy
{
    public void setPolicyOnAcl(WbemAcl acl);
    public void removePolicyOnAcl(WbemAcl acl);
    public String policyName();
}
