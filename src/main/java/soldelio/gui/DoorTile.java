/*
 * Paints a door tile by asking the BoardStyle to draw the entry keyed "tile." plus the tile's name
 * over the component's whole area.
 */
package soldelio.gui;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class DoorTile
      extends JComponent {
	public DoorTile(final BoardStyle style, final String name) {
		this.style = style;
		this.name = name;
		addMouseListener(new Events());
	}

	@Override
   protected void paintComponent(final Graphics g) {
		// A tile named "gold" draws key "tile.gold" scaled to its current size.
		style.paint("tile."+name, 0, 0, getWidth(), getHeight(), g);
	}

	private BoardStyle style;
	private String name;

	private class Events
	      extends MouseAdapter {
		@Override
		public void mousePressed(final MouseEvent e) {
		}
	}


	// ////////////////////////////////////////////////////////////////
	// Constants
	//
	private static final long serialVersionUID = 4968756014683581761L;
}
