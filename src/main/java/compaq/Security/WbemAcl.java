package compaq.Security;

/**
 * An access control list of the server's objects. Only SecurityPolicy names it (as a type);
 * nothing in the server builds one.
 */
public class WbemAcl
{
}
