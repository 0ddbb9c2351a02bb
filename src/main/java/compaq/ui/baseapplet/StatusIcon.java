package compaq.ui.baseapplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small ball in the given colour, for status values that have no status image.
 */
public class StatusIcon implements Icon
{
	private static final int SIZE = 12;
	private Color color;

	public StatusIcon(Color color)
	{
		this.color = color;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		Color old = g.getColor();
		g.setColor(color != null ? color : Color.gray);
		g.fillOval(x + 1, y + 1, SIZE - 2, SIZE - 2);
		g.setColor(Color.darkGray);
		g.drawOval(x + 1, y + 1, SIZE - 2, SIZE - 2);
		g.setColor(old);
	}

	public int getIconWidth()
	{
		return SIZE;
	}

	public int getIconHeight()
	{
		return SIZE;
	}
}
