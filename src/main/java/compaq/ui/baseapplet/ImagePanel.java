package compaq.ui.baseapplet;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Use the ImagePanel class when you need to display an Image Icon
 * inside a AWT component.
 * The picture will be initially centered, and it will always appear
 * centered inside the component except when the component is resize
 * to a smaller area than the image dimensions.
 */
class ImagePanel extends JPanel {
    ImageIcon im;

    public ImagePanel(ImageIcon i) {
	im = i;
    }

    public Dimension getPreferredSize() {
	// 10 pixels wider than the icon, with no extra height.
	return new Dimension(im.getIconWidth() + 10, im.getIconHeight());
    }

    public void paint(Graphics g) {
	super.paint(g);
	Dimension d= getSize();
	// Offsets are half the spare space. A 100-wide panel with a 60-wide icon draws at x = 20. A
	// smaller panel gives a negative offset.
	int centerWidth = (d.width - im.getIconWidth()) / 2;
	int centerHeight = (d.height - im.getIconHeight()) / 2;
	im.paintIcon(this, g, centerWidth, centerHeight);
    }

    protected void finalize() throws Throwable  {
	super.finalize();
    }
}
