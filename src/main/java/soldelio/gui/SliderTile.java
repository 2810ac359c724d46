/*
 * A plain tile with a raised bevel border whose painting fills its whole area light gray. The
 * image constructor only runs the default setup.
 */
package soldelio.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.BevelBorder;

public class SliderTile extends JComponent {

	private static final long serialVersionUID = -5902188475929215120L;

	public SliderTile() {
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		setBackground(Color.lightGray);
	}

	public SliderTile(BufferedImage outcomeImage) {
		this();
	}

	/**
	 * The fill covers the whole component, so nothing beyond the solid gray is drawn in this
	 * method.
	 */
	public void paintComponent(Graphics g) {
		g.setColor(Color.lightGray);
		g.drawRect(0, 0, getWidth(), getHeight());
		g.fillRect(0, 0, getWidth(), getHeight());
	}
	
}
