/*
 * Lays out a single tracked component as the largest rectangle of a given width-to-height ratio
 * that fits the container, centred along the axis with spare room. Only the first component
 * registered is tracked. Any others keep whatever bounds they already have. Minimum and preferred
 * sizes just report the container's current size.
 */
package soldelio.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

public class RatioKeepingLayout implements LayoutManager2 {

	private double ratio;
	private Component component;

	public RatioKeepingLayout() {
		this(1.0);
	}

	public RatioKeepingLayout(double ratio) {
		this.ratio = ratio;
	}

	/**
	 * Only the first component is kept. Later ones are ignored until removeLayoutComponent clears
	 * the slot.
	 */
	public void addLayoutComponent(String xyPos, Component comp) {
		if (component == null) {
			component = comp;
			component.repaint();
		}
	}

	public void layoutContainer(Container container) {

		int contW = container.getWidth();
		int contH = container.getHeight();

		int cc = container.getComponentCount();
		for (int i = 0; i < cc; i++) {
			Component c = container.getComponent(i);
			// Hidden or untracked children are skipped entirely.
			if (c == component && c.isVisible()) {
				int x, y, w, h;
				// not wide enough: restrict height and keep proportions
				if ((double) contW / (double) contH < ratio) {
					double inner = contW / ratio;
					x = 0;
					y = (int) ((contH - inner) * 0.5);
					w = contW;
					h = (int) inner;
				} else {
					double inner = contH * ratio;
					x = (int) ((contW - inner) * 0.5);
					y = 0;
					w = (int) inner;
					h = contH;
				}
				c.setBounds(x, y, w, h);
			}
		}
	}

	/**
	 * Returns the container's current size, so a parent never asks this container to grow or
	 * shrink for its content.
	 */
	public Dimension minimumLayoutSize(Container myContainer) {
		return myContainer.getSize();
	}

	public Dimension preferredLayoutSize(Container container) {
		return minimumLayoutSize(container);
	}

	public void removeLayoutComponent(Component comp) {
		if (comp == component) {
			component = null;
		}
	}

	/**
	 * Constraints are ignored. The component is registered exactly as through the string form.
	 */
	public void addLayoutComponent(Component comp, Object constraints) {
		addLayoutComponent("", comp);
	}

	public float getLayoutAlignmentX(Container container) {
		return 0;
	}

	public float getLayoutAlignmentY(Container container) {
		return 0;
	}

	public void invalidateLayout(Container container) {
	}

	public Dimension maximumLayoutSize(Container container) {
		return null;
	}

}
