/*
 * Shows a final board made of one button that fills the component and is painted solid black.
 * Clicking it hands nextChosen to a ContinueActionEventHandler.
 */
package soldelio.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JPanel;

import soldelio.core.InquiryUserController;
import soldelio.core.SessionStateReflector;

public class TerminatedBoard extends Board {

	private JButton nextButton;

	public TerminatedBoard(InquiryUserController inqCtrl,
			SessionStateReflector sessionStateReflector,
			Object nextChosen, BoardStyle boardStyle) {
		super(inqCtrl, sessionStateReflector, nextChosen, boardStyle);
		this.inqCtrl = inqCtrl;

		// next button
		nextButton = new JButton() {

			private static final long serialVersionUID = 3587950896652073676L;

			// Overriding paint rather than paintComponent means the button's border, text and
			// pressed look are never drawn, only black.
			public void paint(Graphics g) {
				g.setColor(Color.BLACK);
				g.fillRect(0, 0, getWidth(), getHeight());
			}

		};
		nextButton.addActionListener(new ContinueActionEventHandler(nextChosen));

		// BorderLayout puts the unconstrained button in CENTER, so it covers the whole board.
		component = new JPanel(new BorderLayout());
		component.add(nextButton);
	}
	
}
