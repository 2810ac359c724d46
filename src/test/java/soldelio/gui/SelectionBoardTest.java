/*
 * Builds the selection board for the example inquiry without playing a session, lays it out at
 * 1024×768, and checks that every tile of the selection panel gets a height above zero.
 */
package soldelio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JComponent;

import org.junit.Test;

import soldelio.core.Example;
import soldelio.core.Inquiry;
import soldelio.core.InquiryController;
import soldelio.core.SimpleSessionStateReflector;

public class SelectionBoardTest {

	@Test
	public void everyPredictorTileGetsAHeightWhenTilesNeedMoreRowsThanSlots() throws Exception {
		// three predictors in one column need three rows; RowCount 2 gives two slots
		Inquiry inquiry = Example.inquiry(Example.text());
		InquiryController inqCtrl = new InquiryController(inquiry);
		SimpleSessionStateReflector sssr = new SimpleSessionStateReflector(inquiry, inqCtrl.getSessionState());
		SelectionBoard board = new SelectionBoard(inqCtrl, sssr, new Object(), new BoardStyle(new File("examples/images.map")));

		JComponent comp = board.getComponent();
		comp.setSize(1024, 768);
		comp.doLayout();
		// doLayout lays out only direct children, so the nested selection panel needs its own
		// call.
		Container selPanel = (Container) comp.getComponent(0);
		selPanel.doLayout();
		// The panel holds one tile for each of the three predictors plus two further components.
		assertEquals(3 + 2, selPanel.getComponentCount());
		for (Component tile : selPanel.getComponents()) {
			assertTrue(tile.getBounds().toString(), tile.getHeight() > 0);
		}
	}
}
