/*
 * Checked exception carrying only an optional message.
 */
package compaq.clustermonitor.cmx;

public class UnknownRequestException extends Exception
{
  public UnknownRequestException()
  {
  }
  public UnknownRequestException(String msg)
  {
    super(msg);
  }

}
