/*
 * Keeps an inner component at a fixed width-to-height ratio by surrounding it with four solid bars
 * in a BorderLayout. Each time the panel is shown, moved or resized, updateSizes finds the largest
 * rectangle of that ratio that fits. It gives the leftover space to the north and south bars or to
 * the east and west bars through their preferred sizes, then revalidates so BorderLayout places
 * everything. The bars paint with the enclosing panel's borderColor.
 */
package soldelio.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class RatioKeepingComponent extends JPanel {

	private static final long serialVersionUID = 4260007466949701373L;

	protected double ratio;
	protected JComponent innerComponent;
	protected Color borderColor;
	protected SizeKeepingComponent borderNorth, borderSouth, borderEast,
			borderWest;

	/**
	 * An edge bar whose preferred, minimum and maximum sizes are all the kept size, so
	 * BorderLayout gives it exactly that thickness on its edge.
	 */
	private class SizeKeepingComponent extends JComponent implements
			ComponentListener {

		private static final long serialVersionUID = 676570252623221532L;
		protected int keepingWidth;
		protected int keepingHeight;

		public SizeKeepingComponent(int keepingWidth,
				int keepingHeight) {
			this.keepingWidth = keepingWidth;
			this.keepingHeight = keepingHeight;
		}

		public void setKeepingWidth(int keepingWidth) {
			this.keepingWidth = keepingWidth;
		}

		public void setKeepingHeight(int keepingHeight) {
			this.keepingHeight = keepingHeight;
		}

		public void setKeepingSize(int keepingWidth,
				int keepingHeight) {
			setKeepingWidth(keepingWidth);
			setKeepingHeight(keepingHeight);
		}

		public Dimension getPreferredSize() {
			return new Dimension(keepingWidth, keepingHeight);
		}

		public Dimension getMinimumSize() {
			return getPreferredSize();
		}

		public Dimension getMaximumSize() {
			return getPreferredSize();
		}

		/**
		 * Fills the whole bar with the outer panel's borderColor, so the padding shows as solid
		 * colour.
		 */
		public void paintComponent(Graphics g) {
			g.setColor(borderColor);
			g.fillRect(0, 0, getWidth(), getHeight());
		}

		public void componentHidden(ComponentEvent e) {
			// nothing
		}

		public void componentMoved(ComponentEvent e) {
			// nothing
		}

		public void componentResized(ComponentEvent e) {
			System.out.println("X " + this.getWidth() + ", "
					+ this.getHeight());
		}

		public void componentShown(ComponentEvent e) {
			// nothing
		}

	};

	/**
	 * The bars start at 0x0 and only get real sizes on the first show or resize event, which calls
	 * updateSizes.
	 */
	public RatioKeepingComponent(double ratio, JComponent innerComponent,
			final Color borderColor) {
		this.ratio = ratio;
		this.innerComponent = innerComponent;
		this.borderColor = borderColor;
		setLayout(new BorderLayout());
		add(borderNorth = new SizeKeepingComponent(0, 0), BorderLayout.NORTH);
		add(borderSouth = new SizeKeepingComponent(0, 0), BorderLayout.SOUTH);
		add(borderEast = new SizeKeepingComponent(0, 0), BorderLayout.EAST);
		add(borderWest = new SizeKeepingComponent(0, 0), BorderLayout.WEST);
		setInnerComponent(innerComponent);
		addComponentListener(new ComponentListener() {

			public void componentShown(ComponentEvent e) {
				updateSizes();
			}

			public void componentResized(ComponentEvent e) {
				updateSizes();
				System.out.println(RatioKeepingComponent.this.getWidth() + ", " + RatioKeepingComponent.this.getHeight());
			}

			public void componentMoved(ComponentEvent e) {
				updateSizes();
			}

			public void componentHidden(ComponentEvent e) {
			}

		});
	}

	/**
	 * Example with ratio 2.0: a 400x300 panel gives r = 1.33, so the inner part is 400x200 with
	 * 50-pixel north and south bars. A 400x100 panel gives r = 4, so the inner part is 200x100
	 * with 100-pixel east and west bars. A zero height makes r infinite or NaN, and both take the
	 * else branch. If there is no inner component, it only revalidates and repaints.
	 */
	public void updateSizes() {
		if (innerComponent != null) {
			int w = getWidth();
			int h = getHeight();
			double r = (double) w / h;
			if (r < ratio) {
				// not wide enough: restrict height
				int newInnerWidth = w;
				int newInnerHeight = (int) (newInnerWidth / ratio);
				// The shift halves the spare space and rounds down for non-negative values, so any
				// odd pixel is left over.
				int oneSpace = (h - newInnerHeight) >> 1;
				innerComponent.setBounds(0, oneSpace, newInnerWidth,
						newInnerHeight);
				borderNorth.setKeepingSize(newInnerWidth, oneSpace);
				// South takes whatever remains after north, so an odd leftover pixel lands in the
				// south bar and the heights always add up to h.
				borderSouth.setKeepingSize(newInnerWidth, h - newInnerHeight
						- oneSpace);
				// Side bars get zero width here, but they match the inner height so BorderLayout's
				// centre row keeps that height.
				borderEast.setKeepingSize(0, newInnerHeight);
				borderWest.setKeepingSize(0, newInnerHeight);
			} else {
				// not high enough: restrict width
				int newInnerHeight = h;
				int newInnerWidth = (int) (newInnerHeight * ratio);
				int oneSpace = (w - newInnerWidth) >> 1;
				innerComponent.setBounds(oneSpace, 0, newInnerWidth,
						newInnerHeight);
				borderNorth.setKeepingSize(w, 0);
				borderSouth.setKeepingSize(w, 0);
				// East takes the remainder after west, so an odd pixel goes east.
				borderEast.setKeepingSize(w - newInnerWidth - oneSpace,
						newInnerHeight);
				borderWest.setKeepingSize(oneSpace, newInnerHeight);
			}
		}
		System.out.println(borderSouth.getSize());
		// The bars' new preferred sizes take effect only in a new layout.
		revalidate();
		repaint();
	}

	/**
	 * Replaces the inner component, or clears it when comp is null. BorderLayout treats an add
	 * without a constraint as CENTER, so the new component fills the space between the bars.
	 */
	public void setInnerComponent(JComponent comp) {
		if (innerComponent != null) {
			remove(innerComponent);
		}
		innerComponent = comp;
		if (innerComponent != null) {
			add(innerComponent);
		}
	}

}
