/*
 * Paints either a named image, drawn by the BoardStyle over the full component bounds, or falls
 * back to the standard JComponent painting when no image name is set. A per-component gray flag is
 * pushed into the style just before each image paint.
 */
package soldelio.gui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class SimpleComponent extends JComponent {
	private static final long serialVersionUID = -3736628667010836993L;
	protected BoardStyle boardStyle;
	protected String imgName;
	private Boolean grayImage = false;
	
	public Boolean getGrayImage() {
		return grayImage;
	}

	public void setGrayImage(Boolean grayImage) {
		this.grayImage = grayImage;
	}

	public SimpleComponent(Color c) {
		this(c, null, null);
	}

	public SimpleComponent(Color c, BoardStyle boardStyle, String imgName) {
		this.boardStyle = boardStyle;
		this.imgName = imgName;
		setBackground(c);
	}
	
	public void paintComponent(Graphics g) {
		// The single-colour constructor leaves both boardStyle and imgName null, so it always
		// takes the fallback branch.
		if (this.imgName != null) {
			// The flag is set on the style right before painting, so each component's own setting
			// applies even when several share one style.
			this.boardStyle.setGrayImage(getGrayImage());
			this.boardStyle.paint(this.imgName, 0, 0, getWidth(), getHeight(), g);
		}
		else {
			super.paintComponent(g);
		}
	}
	
	
}
