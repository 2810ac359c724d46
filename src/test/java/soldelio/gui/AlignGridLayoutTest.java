/*
 * Checks where AlignGridLayout places components that are added with "column x row" constraint
 * strings.
 */
package soldelio.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class AlignGridLayoutTest {

	@Test
	public void cellsTakeFixedSizesAndShareTheRestByWeight() {
		// A negative width is fixed pixels and positive widths share what is left by weight. At
		// 500 px wide, column 0 takes 100 and the remaining 400 split 1:3 into 100 and 300. The
		// rows split the 400 px height into 50, 320 and 30.
		JPanel panel = new JPanel(new AlignGridLayout(new double[] {-100, 1, 3}, new double[] {0.125, 0.8, 0.075}));
		JLabel fixed = new JLabel(), weighted = new JLabel(), last = new JLabel();
		panel.add("0x1", fixed);
		panel.add("1x1", weighted);
		panel.add("2x2", last);
		panel.setSize(500, 400);
		panel.doLayout();
		assertEquals(new Rectangle(0, 50, 100, 320), fixed.getBounds());
		assertEquals(new Rectangle(100, 50, 100, 320), weighted.getBounds());
		assertEquals(new Rectangle(200, 370, 300, 30), last.getBounds());
	}

	@Test
	public void removingAComponentAddedWithoutPositionLeavesTheOthersInPlace() {
		JPanel panel = new JPanel(new AlignGridLayout(new double[] {1, 1}, new double[] {1}));
		JLabel placed = new JLabel(), untracked = new JLabel();
		panel.add("1x0", placed);
		// Adds a component with no position string; removing it must leave placed in column 1, the
		// second of two 100 px columns.
		panel.add(untracked);
		panel.remove(untracked);
		panel.setSize(200, 100);
		panel.doLayout();
		assertEquals(new Rectangle(100, 0, 100, 100), placed.getBounds());
	}
}
