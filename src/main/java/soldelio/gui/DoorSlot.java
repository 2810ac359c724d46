/*
 * A sliding door: a tile is dragged sideways across a slot and covers optional left and right
 * components stacked beneath it. The tile's position is stored as a fraction of the free slot
 * space, so a resize keeps the same proportion. The door counts as open once that fraction reaches
 * 0.1. An optional DoorListener hears open and close transitions as well as press, drag, release
 * and aborted-drag events. A resize listener recomputes the tile and side bounds from the current
 * width.
 */
package soldelio.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.border.BevelBorder;

public class DoorSlot
      extends JLayeredPane {
	public DoorSlot(final JComponent sliderTile, final JComponent left, final JComponent right, final double slotWidthRel, final boolean initState) {
		setLayout(null);
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		this.sliderTile = sliderTile;
		this.slotWidthRel = slotWidthRel;
		leftComponent = left;
		rightComponent = right;

		if (leftComponent != null) {
			// Layers 1 to 3 stack the left and right components under the slider tile, so the tile
			// is drawn over whichever side it covers.
			add(leftComponent, new Integer(1));
		}
		if (rightComponent != null) {
			add(rightComponent, new Integer(2));
		}
		add(this.sliderTile, new Integer(3));

		final SlotEvent e = new SlotEvent();
		addComponentListener(e);
		final SliderTileEvent e2 = new SliderTileEvent();
		// The mouse listeners sit on the tile itself, so event coordinates are relative to the
		// tile's own top-left corner.
		this.sliderTile.addMouseListener(e2);
		this.sliderTile.addMouseMotionListener(e2);

		// The pane has no size yet, so the tile starts at x 0; the stored fraction places it
		// correctly once a resize calls updateSliderTile.
		initSliderTile(initState);
		setChangeable(true);

		updateSliderTile();
	}

	public JComponent getOutcomeTile() {
		return leftComponent;
	}

	public int getSliderTileWidth() {
		// Example: a 300 pixel wide slot with slotWidthRel 3 gives a 100 pixel tile and, in
		// getSlotSpace, 200 pixels of travel.
		return (int)(getWidth() / slotWidthRel);
	}

	public int getSliderTileHeight() {
		return getHeight();
	}

	public int getSlotSpace() {
		return getWidth() - getSliderTileWidth();
	}

	public void updateSlot() {
		if (leftComponent != null) {
			leftComponent.setBounds(0, 0, getSliderTileWidth(), getSliderTileHeight());
		}
		if (rightComponent != null) {
			rightComponent.setBounds(getWidth() - getSliderTileWidth(), 0,
					getSliderTileWidth(), getSliderTileHeight());
		}
	}

	public void updateSliderTile() {
		sliderTile.setSize(getSliderTileWidth(), getSliderTileHeight());
		updateSliderTilePos();
	}

	/**
	 * @param initState  'true' for initial state = open; 'false' for closed
	 */
	private void initSliderTile(final boolean initState) {
		if (initState) {
			sliderTilePosRel = 1.0;
		}
		else {
			sliderTilePosRel = 0.0;
		}
		sliderTile.setLocation((int)(getSlotSpace()*sliderTilePosRel), 0);
		state = initState;
	}

	public void updateSliderTilePos() {
		sliderTile.setLocation((int)(getSlotSpace()*sliderTilePosRel), 0);
		// With 200 pixels of slot space the door counts as open from x 20 on; listeners hear only
		// transitions, not every move.
		boolean newState = sliderTilePosRel >= 0.1; // 10% opened = opened

		if (newState != state) {
			state = newState;
			if (state) {
				if (doorListener != null) {
					doorListener.doorOpened(this);
				}
			}
			else {
				if (doorListener != null) {
					doorListener.doorClosed(this);
				}
			}
		}
	}

	public void setSliderTilePos(final double rel) {
		sliderTilePosRel = rel;
		updateSliderTilePos();
	}


	/**
	 * @return  'true' if the door counts as open
	 */
	public boolean getState() {
		return state;
	}

	/**
	 * Sets state to "open" or "closed".
	 */
	public void setState(final boolean isOpen) {
		if (isOpen) {
			setSliderTilePos(1.0);
		}
		else {
			setSliderTilePos(0.0);
		}
		// After a position of 1.0 or 0.0 the state already matches, so any change was reported by
		// updateSliderTilePos and no second event follows.
		state = isOpen;
	}

	/**
	 * Snaps the tile to fully open or closed according to its current state, e.g. a tile left at
	 * fraction 0.3 moves to 1.0; no listener fires because the state stays the same.
	 */
	public void setStateObvious() {
		setState(state);
	}

	public void setDoorListener(final DoorListener doorListener) {
		this.doorListener = doorListener;
	}

	@Override
   public void paintComponent(final Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.gray);
		g.fillRect(0, 0, (int)(getWidth()*slotWidthRel), getHeight());
		g.setColor(Color.black);
		g.drawRect(0, 0, (int)(getWidth()*slotWidthRel), getHeight());
	}

	private JComponent leftComponent;
	private JComponent rightComponent;

	private double sliderTilePosRel; // rel. to slot space
	private double slotWidthRel; // rel. to space between side borders
	private JComponent sliderTile;

	private DoorListener doorListener;
	private boolean state;
	/**
	 * Only gates dragging; presses and releases are still reported when this is false.
	 */
	private boolean changeable;

	/**
	 * Implemetiert den Listener fuer das Drag'n'Drop des sliderTile's.
	 */
	private class SliderTileEvent
	      extends MouseAdapter {
		@Override
		public void mousePressed(final MouseEvent e) {
			// The grab point within the tile stays fixed during a drag because the tile moves with
			// the pointer.
			oldX = e.getX();
			if (doorListener != null) {
				doorListener.doorPressed(DoorSlot.this);
			}
		}

		@Override
		public void mouseDragged(final MouseEvent e) {
			if (changeable && !draggingAborted) {
				int eX = e.getX();
				int eY = e.getY();

				int newX = sliderTile.getX()+eX-oldX;

				// Nicht rausbewegen
				newX = Math.max(0, Math.min(newX, getWidth()-getSliderTileWidth()));

				// newX was clamped between 0 and the slot space, so the stored fraction stays
				// within 0 to 1.
				setSliderTilePos((double)newX/getSlotSpace());

				if (doorListener != null) {
					doorListener.doorDragged(DoorSlot.this);
				}

				// Check, ob Tuer ueberhaupt noch im Slot
				int slotX = eX+newX;
				int slotY = eY;
				// eX+newX places the pointer in slot coordinates; leaving the slot aborts the
				// drag, and further drag events are ignored until release.
				if (slotX < 0 || slotX > getWidth() || slotY < 0 || slotY > getHeight()) {
					draggingAborted = true;
					if (doorListener != null) {
						doorListener.doorDraggingAborted(DoorSlot.this);
						doorListener.doorActionTerminated(DoorSlot.this);
					}
				}
			}
		}

		@Override
		public void mouseReleased(final MouseEvent e) {
			// An aborted drag has already reported doorActionTerminated, so release reports it
			// only otherwise; clearing the flag lets the next press drag again.
			if (!draggingAborted) {
				if (doorListener != null) {
					doorListener.doorReleased(DoorSlot.this);
					doorListener.doorActionTerminated(DoorSlot.this);
				}
			}
			draggingAborted = false;
		}

		private int oldX;
		private boolean draggingAborted = false;
	}


	private class SlotEvent
	      extends MouseAdapter
	      implements ComponentListener {
		@Override
		public void componentHidden(final ComponentEvent e) {
		}

		@Override
		public void componentMoved(final ComponentEvent e) {
		}

		@Override
		public void componentResized(final ComponentEvent e) {
			updateSliderTile(); // setzt auch SliderTilePos neu
			updateSlot(); // zuerst updateSliderTile() dann updateSlot()!!
		}

		@Override
		public void componentShown(final ComponentEvent e) {
		}
	} // class SlotEvent

	public boolean isChangeable() {
		return changeable;
	}

	public void setChangeable(boolean changeable) {
		this.changeable = changeable;
	}


	// ////////////////////////////////////////////////////////////////
	// Constants
	//
	private static final long serialVersionUID = -3216599666302390693L;
}
