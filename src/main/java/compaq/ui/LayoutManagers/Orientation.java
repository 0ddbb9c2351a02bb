package compaq.ui.LayoutManagers;

/**
 * Alignment values for the layout managers of this package.
 */
public class Orientation
{
	public static final int LEFT   = 0;
	public static final int CENTER = 1;
	public static final int RIGHT  = 2;
	public static final int TOP    = 3;
	public static final int BOTTOM = 4;
}
