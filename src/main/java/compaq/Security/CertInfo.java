/*
 * Holds four strings that describe a certificate for display: alias, issuer, subject and
 * expiration date.
 */
package compaq.Security;

public final class CertInfo
{
	private String	alias;
	private String	issuedby;
	private String	issuedto;
	private String	expirationdate;

	public CertInfo(String alias, String issuedBy, String issuedTo, String expirationDate)
	{
		// new String throws NullPointerException on a null argument, so all four values must be
		// non-null.
		this.alias = new String(alias);
		this.issuedby = new String(issuedBy);
		this.issuedto = new String(issuedTo);
		this.expirationdate = new String(expirationDate);
	}

	public String getAlias()
	{
		return this.alias;
	}

	public String getExpirationDate()
	{
		return this.expirationdate;
	}

	public String getIssuedBy()
	{
		return this.issuedby;
	}

	public String getIssuedTo()
	{
		return this.issuedto;
	}
}
