package compaq.ui.Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * A line of the given colour and thickness under the component, so a label reads as a link.
 */
public class XEUnderLineBorder implements Border
{
	protected Color lineColor;
	protected int thickness;

	public XEUnderLineBorder(Color color, int thickness)
	{
		lineColor = color;
		this.thickness = thickness;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color old = g.getColor();
		g.setColor(lineColor);
		g.fillRect(x, y + height - thickness, width, thickness);
		g.setColor(old);
	}

	public Insets getBorderInsets(Component c)
	{
		return new Insets(0, 0, thickness, 0);
	}

	public boolean isBorderOpaque()
	{
		return false;
	}
}
