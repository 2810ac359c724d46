/*
 * Builds a predictor selection screen, with available predictors as tiles in a grid on the left
 * and numbered placeholder slots in a column on the right. Clicking a left tile marks it. Clicking
 * a free slot then swaps the two within selPanel's grid and reports selectPredictor to the
 * controller. Clicking a placed tile swaps it back and reports deselectPredictor. The marked tile
 * and the count of filled slots are shared between both tile classes. After every click, the next
 * button's visibility is refreshed from the session state.
 */
package soldelio.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import soldelio.core.InquiryUserController;
import soldelio.core.SessionStateReflector;

public class SelectionBoard extends Board {

	private static final double selectableRatio = 0.33;
	private SelectionTile selectedXPredictor;
	private InquiryUserController inqCtrl;
	private JButton nextButton;
	private JPanel selPanel;
	private int placesTaken;

	public SelectionBoard(InquiryUserController inqCtrl,
			SessionStateReflector sessionStateReflector,
			Object nextChosen, BoardStyle boardStyle) {
		super(inqCtrl, sessionStateReflector, nextChosen, boardStyle);
		this.inqCtrl = inqCtrl;
		placesTaken = 0;

		int noap = sessionStateReflector.getNumberOfAvailablePredictors();
		int nosp = sessionStateReflector.getNumberOfSelectablePredictors();
		// Example: with 7 predictors and 2 slots, x = ceil(2.31) = 3 columns, y = ceil(7/3) = 3
		// rows, width = 11 and height = max(7, 5) = 7. With no predictors, 0.0/0.0 is NaN and
		// casts to 0, so no left rows are built.
		int x = (int) Math.ceil(noap * selectableRatio);
		int y = (int) Math.ceil((double) noap / (double) x);
		int width = 2 * x + 2 + 1 + 1 + 1;
		int height = Math.max(2 * y + 1, 2 * nosp + 1);

		// grid alignment
		double[] horizontalAlignment = new double[width];
		// Tiles sit on odd column indices, with the even indices between them getting 0.5. The
		// first column and the last three are then set to 1.0.
		for (int i = 0; i < x; i++) {
			horizontalAlignment[i * 2 + 2] = 0.5;
			horizontalAlignment[i * 2 + 1] = 1.0;
		}
		horizontalAlignment[0] = 1.0;
		horizontalAlignment[width - 1] = 1.0;
		horizontalAlignment[width - 3] = 1.0;
		horizontalAlignment[width - 2] = 1.0;
		double[] verticalAlignment = new double[height];
		// Runs to the larger of the tile rows and the slot count, so the grid is tall enough for
		// both columns.
		for (int i = 0; i < Math.max(y, nosp); i++) {
			verticalAlignment[i * 2 + 2] = 0.5;
			verticalAlignment[i * 2 + 1] = 1.0;
		}
		verticalAlignment[0] = 1.0;
		verticalAlignment[height - 1] = 1.0;
		selPanel = new JPanel(new AlignGridLayout(horizontalAlignment,
				verticalAlignment));

		// left side
		int pred = 0;
		// The labelled break stops as soon as the last predictor is placed, so the final row may
		// be partial, holding one tile in the 7-predictor example.
		rows: for (int j = 0; j < y; j++) {
			for (int i = 0; i < x; i++) {
				String predName = sessionStateReflector
						.getAvailablePredictor(pred);
				// Position strings read "column x row" in grid cells. This is also the tile's home
				// position for swapping back.
				String pos = String.valueOf(i * 2 + 1) + "x"
						+ String.valueOf(j * 2 + 1);
				SelectionTile st = new SelectionTile(predName, null,
						boardStyle, "predictor." + predName, pos);
				selPanel.add(pos, st);
				if (++pred >= noap) {
					break rows;
				}
			}
		}

		// right side
		for (int i = 0; i < nosp; i++) {
			// Every slot sits in the second-to-last column, one per odd row.
			String pos = String.valueOf(width - 1 - 1) + "x"
					+ String.valueOf(i * 2 + 1);
			// Slots are numbered from 1, and this number is the index passed to selectPredictor
			// and later to deselectPredictor.
			PlaceholderTile pht = new PlaceholderTile(Color.BLUE, boardStyle,
					pos, i + 1);
			selPanel.add(pos, pht);
		}

		// next button
		nextButton = new JButton(label);
		nextButton.addActionListener(new ContinueActionEventHandler(nextChosen));

		// Outer grid of one column and three rows, with row 0 left empty, the selection grid in
		// row 1 and the button in row 2.
		component = new JPanel(new AlignGridLayout(new double[] { 1.0 },
				new double[] { 0.125, 0.8, 0.075 }), true);
		component.add("0x1", selPanel);
		component.add("0x2", nextButton);
		updateNextButton();

	}

	private void updateNextButton() {
		nextButton.setVisible(sessionStateReflector.isNextable());
	}

	/**
	 * Once the count of filled slots reaches the number of selectable predictors, further left
	 * tiles cannot be marked.
	 */
	private boolean allPlacesFull() {
		if (placesTaken >= sessionStateReflector
				.getNumberOfSelectablePredictors()) {
			return true;
		}
		return false;
	}

	/**
	 * Predictor tile. Because innerTile is added first, it is the component RatioKeepingLayout
	 * keeps square.
	 */
	private class SelectionTile extends JLayeredPane {

		private static final long serialVersionUID = -5744207123852641646L;

		/**
		 * onRightSide is true while the tile sits in a slot, place is the slot it swapped with,
		 * and selectedIndex is -1 while unplaced.
		 */
		private boolean onRightSide;
		private String leftPosition;
		private PlaceholderTile place;
		private SimpleComponent innerTile;
		private int selectedIndex;
		private String predictorName;

		public SelectionTile(String predictorName, Color c,
				BoardStyle boardStyle, String imgName, String leftPos) {
			leftPosition = leftPos;
			this.addMouseListener(new EventHandler());
			innerTile = new SimpleComponent(c, boardStyle, imgName);
			innerTile.setBorder(BorderFactory.createBevelBorder(0));
			setLayout(new RatioKeepingLayout(1.0));
			add(innerTile, Integer.valueOf(1));
			add(new JComponent() {
				private static final long serialVersionUID = 5279559572178088568L;

				public void paintComponent(Graphics g) {
					g.setColor(Color.BLUE);
					g.fillRect(0, 0, getWidth(), getHeight());
					if (selectedXPredictor == SelectionTile.this) {
						Rectangle rect = innerTile.getBounds();
						g.setColor(Color.BLUE);
						g.drawRect(rect.x, rect.y, rect.width - 1,
								rect.height - 1);
					}
				}
			}, Integer.valueOf(2));
			selectedIndex = -1;
			this.predictorName = predictorName;
		}

		private class EventHandler extends MouseAdapter {
			/**
			 * A placed tile swaps back: both are removed and each is re-added at its own home
			 * position. The slot is released, the controller is told, and the count drops. An
			 * unplaced tile becomes the marked one only while a slot is free. It gets a lowered
			 * bevel, and any earlier mark goes back to raised.
			 */
			public void mousePressed(MouseEvent e) {
				if (onRightSide) {
					selectedXPredictor = SelectionTile.this;
					selPanel.remove(SelectionTile.this);
					selPanel.remove(place);
					place.setOnLeftSide(false);
					selPanel
							.add(place.getOriginBoardPos(),
									place);
					selPanel
							.add(selectedXPredictor
									.getOriginBoardPos(),
									selectedXPredictor);
					inqCtrl.deselectPredictor(selectedIndex);
					selectedIndex = -1;
					onRightSide = false;
					selectedXPredictor = null;
					place = null;
					placesTaken--;
				} else if (!allPlacesFull()) {
					SelectionTile temp = selectedXPredictor;
					selectedXPredictor = SelectionTile.this;
					if (selectedXPredictor != null) {
						selectedXPredictor.innerTile.setBorder(BorderFactory
								.createBevelBorder(1));
						if (temp != null && temp != selectedXPredictor) {
							temp.innerTile.setBorder(BorderFactory
									.createBevelBorder(0));
						}
					}
					if (temp != null) {
						temp.repaint();
					}
				}
				// doLayout on the parent applies the swapped grid positions at once, without
				// waiting for a later validation.
				repaint();
				getParent().doLayout();
				updateNextButton();
			}
		}

		public String getOriginBoardPos() {
			return leftPosition;
		}

		public void setOnRightSide(boolean onRightSide) {
			this.onRightSide = onRightSide;
		}

		public void setPlace(PlaceholderTile place) {
			this.place = place;
		}

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		public String getPredictorName() {
			return predictorName;
		}

	}

	/**
	 * Numbered slot tile that trades grid positions with the marked predictor tile.
	 */
	private class PlaceholderTile extends JPanel {

		private static final long serialVersionUID = 6631677483549398916L;
		private String rightPosition;
		private boolean onLeftSide;
		private int selectionIndex;

		public PlaceholderTile(Color c, BoardStyle boardStyle,
				String rightPos, int selectionIndex) {
			rightPosition = rightPos;
			this.selectionIndex = selectionIndex;
			SimpleComponent sc = new SimpleComponent(c, boardStyle, null);
			setLayout(new RatioKeepingLayout(1.0));
			sc.setBorder(BorderFactory.createBevelBorder(0));
			add(sc);
			this.addMouseListener(new EventHandler());
		}

		public String getOriginBoardPos() {
			return rightPosition;
		}

		private class EventHandler extends MouseAdapter {
			public void mousePressed(MouseEvent e) {
				// Acts only when this slot is still in its own column and a tile is marked. Both
				// are removed first so each can be re-added under the other's position. The tile
				// keeps a reference to this slot so it can swap back later.
				if (!onLeftSide && selectedXPredictor != null) {
					selPanel.remove(selectedXPredictor);
					selPanel.remove(PlaceholderTile.this);
					selectedXPredictor.setPlace(PlaceholderTile.this);
					selPanel.add(selectedXPredictor
							.getOriginBoardPos(), PlaceholderTile.this);
					selPanel.add(PlaceholderTile.this
							.getOriginBoardPos(), selectedXPredictor);
					selectedXPredictor.setOnRightSide(true);
					selectedXPredictor.innerTile
							.setBorder(BorderFactory.createBevelBorder(0));
					selectedXPredictor.repaint();
					selectedXPredictor.setSelectedIndex(selectionIndex);
					inqCtrl.selectPredictor(selectionIndex,
							selectedXPredictor.getPredictorName());
					selectedXPredictor = null;
					onLeftSide = true;
					placesTaken++;
				}
				repaint();
				getParent().doLayout();
				updateNextButton();
			}
		}

		public void setOnLeftSide(boolean onLeftSide) {
			this.onLeftSide = onLeftSide;
		}

	}

}
