/*
 * Builds the closing screen of a session: an image and a congratulation label with the earned
 * treasure points sit side by side, with a quit button below. The quit button hands control on to
 * nextChosen.
 */
package soldelio.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import soldelio.core.InquiryUserController;
import soldelio.core.SessionStateReflector;

public class FeedbackBoard
      extends Board {
	public FeedbackBoard(final InquiryUserController inqCtrl, final SessionStateReflector sessionStateReflector, final Object nextChosen, final BoardStyle boardStyle) {
		super(inqCtrl, sessionStateReflector, nextChosen, boardStyle);
		this.inqCtrl = inqCtrl;

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		// One column weight and three row weights: the panel goes in the 0.8 middle row and the
		// button in the 0.075 bottom row, leaving the top row empty.
		component = new JPanel(new AlignGridLayout(new double[] {1.0}, new double[] {0.125, 0.8, 0.075}), true);

		nextButton = new JButton("quit");
		nextButton.addActionListener(new ContinueActionEventHandler(nextChosen));

		// The point count is read once here, so later changes to the session state do not update
		// the text.
		label1 = new JLabel("Congratulations!!! You earned "+sessionStateReflector.getNumberOfRealTreasurePoints()+" treasure points.");
		label1.setFont(new Font("Serif", Font.PLAIN, 18));
		label1.setVerticalTextPosition(JLabel.CENTER);
		label1.setHorizontalTextPosition(JLabel.CENTER);
		image = new SimpleComponent(Color.LIGHT_GRAY, boardStyle, "feedback.image");

		panel.add(image);
		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		panel.add(label1);
		component.add("0x1", panel);
		component.add("0x2", nextButton);
	}

	private JButton nextButton;
	private JLabel label1;
	private SimpleComponent image;

	private JPanel panel;
}
