/*
 * DefaultMetalTheme derives its control, text and highlight colours from the six primary and
 * secondary colours and asks the font getters for text fonts; this theme overrides both with fixed
 * resources. Every resource is built once, from MapleColors and MapleFonts, when the theme is
 * constructed, and each getter returns that same object on every call.
 */
package compaq.ui.Utility;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal theme of the applets: the purple and grey colours of MapleColors and the fonts of
 * MapleFonts.
 */
public class MapleMetalTheme extends DefaultMetalTheme
{
	/**
	 * Primary colours run from dark to light purple and feed Metal's highlights such as selection
	 * and focus; secondary3, the applet grey, is what Metal uses as the control background.
	 */
	private final ColorUIResource primary1 = new ColorUIResource(MapleColors.darkPurple);
	private final ColorUIResource primary2 = new ColorUIResource(MapleColors.mediumPurple);
	private final ColorUIResource primary3 = new ColorUIResource(MapleColors.lightPurple);
	private final ColorUIResource secondary1 = new ColorUIResource(MapleColors.darkGray);
	private final ColorUIResource secondary2 = new ColorUIResource(MapleColors.mediumGray);
	private final ColorUIResource secondary3 = new ColorUIResource(MapleColors.appletGray);

	/**
	 * Wrapping fonts as FontUIResource marks them as look-and-feel defaults, so a font a component
	 * was given directly is not replaced when this theme is installed.
	 */
	private final FontUIResource controlFont = new FontUIResource(MapleFonts.controlFont());
	private final FontUIResource systemFont = new FontUIResource(MapleFonts.systemFont());
	private final FontUIResource userFont = new FontUIResource(MapleFonts.textFont());
	private final FontUIResource smallFont = new FontUIResource(MapleFonts.smallFont());

	public String getName()
	{
		return "Maple";
	}

	protected ColorUIResource getPrimary1() { return primary1; }
	protected ColorUIResource getPrimary2() { return primary2; }
	protected ColorUIResource getPrimary3() { return primary3; }
	protected ColorUIResource getSecondary1() { return secondary1; }
	protected ColorUIResource getSecondary2() { return secondary2; }
	protected ColorUIResource getSecondary3() { return secondary3; }

	/**
	 * Control, menu and window-title text share one font; sub text uses the small font.
	 */
	public FontUIResource getControlTextFont() { return controlFont; }
	public FontUIResource getMenuTextFont() { return controlFont; }
	public FontUIResource getSystemTextFont() { return systemFont; }
	public FontUIResource getUserTextFont() { return userFont; }
	public FontUIResource getWindowTitleFont() { return controlFont; }
	public FontUIResource getSubTextFont() { return smallFont; }
}
