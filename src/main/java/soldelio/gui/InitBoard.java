/*
 * Builds the start screen, where the VL and VPN strings are typed into two text fields before
 * moving on. readInsert copies both fields into the controller. The next button leads to
 * nextChosen and is shown only if the session state allows moving on.
 */
package soldelio.gui;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import soldelio.core.InquiryUserController;
import soldelio.core.SessionStateReflector;

public class InitBoard
      extends Board {
	public InitBoard(final InquiryUserController inqCtrl, final SessionStateReflector sessionStateReflector, final Object nextChosen, final BoardStyle boardStyle) {
		super(inqCtrl, sessionStateReflector, nextChosen, boardStyle);
		this.inqCtrl = inqCtrl;
		vlLabel = new JLabel("VL");
		vpnLabel = new JLabel("VPN");
		vlText = new JTextField();
		vpnText = new JTextField();
		vlText.setToolTipText("Please insert the VL before using the Next-Button");
		vpnText.setToolTipText("Please insert the VPN before using the Next-Button");

		// Both axes weight 0.4, 0.1, 0.1, 0.4, so cells 1 and 2 form a small centred block for the
		// labels and their fields.
		midPanel = new JPanel(new AlignGridLayout(new double[] {0.4, 0.1, 0.1, 0.4},
				new double[] {0.4, 0.1, 0.1, 0.4}), true);
		midPanel.add("1x1", vlLabel);
		midPanel.add("1x2", vpnLabel);
		midPanel.add("2x1", vlText);
		midPanel.add("2x2", vpnText);

		nextButton = new JButton(label);
		nextButton.addActionListener(new ContinueActionEventHandler(nextChosen, this));

		component = new JPanel(new AlignGridLayout(new double[] {1.0}, new double[] {0.125, 0.8, 0.075}), true);
		component.add("0x1", midPanel);
		component.add("0x2", nextButton);

		// Visibility is decided only once, from isNextable at construction.
		updateNextButton();
	}

	private void updateNextButton() {
		nextButton.setVisible(sessionStateReflector.isNextable());
	}

	/**
	 * Passes the raw field text, an empty string if the field was left blank.
	 */
	public void readInsert() {
		inqCtrl.setVL(vlText.getText());
		inqCtrl.setVPN(vpnText.getText());
	}

	private InquiryUserController inqCtrl;

	private JButton nextButton;

	private JPanel midPanel;
	private JLabel vlLabel;
	private JLabel vpnLabel;
	private JTextField vlText;
	private JTextField vpnText;
}
