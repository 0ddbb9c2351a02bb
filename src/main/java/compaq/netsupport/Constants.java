/*
 * Collects constants shared by the netsupport classes: a debug subsystem handle, short type tags
 * numbered 101 to 112 with an end marker of -1, an object id, and two flags.
 */
package compaq.netsupport;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

public class Constants
{
	/**
	 * GuaranteeSender asks this handle whether a given level is enabled before it builds any log
	 * message, so the string concatenation costs nothing when logging is off.
	 */
	public static final DebugSubsystem SUBSYSTEM = DebugOutput.getDebugSubsystem("Netsupport");
	public static final short EOF          = -1;
    public static final short TYPE_CLASSNAME    = 101;
    public static final short TYPE_VERSION      = 102;
    public static final short TYPE_STRING       = 103;
    public static final short TYPE_INTEGER      = 104;
    public static final short TYPE_BOOLEAN      = 105;
    public static final short TYPE_SHORT        = 106;
    public static final short TYPE_LONG         = 107;
    public static final short TYPE_FLOAT        = 108;
    public static final short TYPE_DOUBLE       = 109;
    public static final short TYPE_NULLPOINTER  = 110;
    public static final short TYPE_VECTOR       = 111;
    public static final short TYPE_DATE         = 112;
    public static final boolean useNetSerializable = false;
    public static final short OBJID_NETAUTOMATIONEVENT = 101;

    /**
     * Unlike the other members this flag is not final, so any code can change it at run time.
     */
    public static boolean AppletViewerHack = true;
}
