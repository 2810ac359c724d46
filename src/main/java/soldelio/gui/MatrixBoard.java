/*
 * Builds the door-matrix board and keeps it in step with the session while the participant opens
 * doors and sets bonus points. The constructor lays out three stacked areas in a one-column
 * AlignGridLayout: a treasure-point shelf, a grid of predictor and house rows of DoorSlots with
 * validity-point shelves, and a continue button wired to the shared nextChosen monitor. Each door
 * change runs on its own thread, which sends the command to inqCtrl, reads the resulting state
 * back from sessionStateReflector, and then redraws every slot and the continue button. Clicks on
 * the point widgets likewise go to inqCtrl and end by refreshing the continue button.
 */
package soldelio.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;

import soldelio.core.InquiryUserController;
import soldelio.core.SessionStateReflector;

public class MatrixBoard extends Board {
    private JButton nextButton;

    /**
     * Handles a toggle-button door: it flips the local state, relabels the button with the
     * outcome, and hands the command to a worker thread. While that thread runs,
     * interactionsBlocked rejects further clicks.
     */
    private class DoorActionEventHandler implements ActionListener, Runnable {
        int row;
        int column;
        boolean toggleState;
        JToggleButton tb;
        SessionStateReflector sessionStateReflector;

        public DoorActionEventHandler(int row, int column, boolean initToggleState) {
            this.toggleState = initToggleState;
            this.row = row;
            this.column = column;
        }

        /**
         * A JToggleButton has already flipped its selection when this fires, so a rejected click
         * flips it back so that it shows the unchanged door.
         */
        public void actionPerformed(ActionEvent e) {
            boolean nothingDone = false;
            tb = (JToggleButton) (e.getSource());

            if (!interactionsBlocked) {
                if (sessionStateReflector.isDoorChangeable(row, column)) {
                    toggleState = !toggleState;
                    if (sessionStateReflector.isOutcomeTrivial(row, column)) {
                        tb.setText("?");
                    }
                    else if (sessionStateReflector.isTreasureHere(row, column)) {
                        tb.setText("Treasure");
                    }
                    else {
                        tb.setText("Spider");
                    }

                    Thread opening = new Thread(this);
                    // Set before start(), so a click arriving before the thread runs is already
                    // rejected.
                    interactionsBlocked = true;
                    opening.start();
                }
                else {
                    nothingDone = true;
                }
            }
            else {
                nothingDone = true;
            }

            if (nothingDone) {
                tb.setSelected(!tb.isSelected());
                updateNextButton();
            }
        }

        /**
         * The state shown afterwards is read back from the session rather than taken from
         * toggleState, because the controller may not apply the request.
         */
        public void run() {
            // Kommando verarbeiten
            inqCtrl.setDoor(row, column, toggleState);

            // Update toggle button
            toggleState = sessionStateReflector.isDoorOpen(row, column);
            tb.setSelected(toggleState);
            updateNextButton();
            interactionsBlocked = false;
        }
    }

    /**
     * Connects one DoorSlot, addressed by matrix row and door column, to the controller. Open and
     * close requests each run on a new thread.
     */
    private class MatrixDoorListener implements DoorListener {
        int visibleRow;
        int column;

        private class RunningDoor implements Runnable {
            boolean state;
            DoorSlot doorSlot;

            public RunningDoor(boolean state, DoorSlot doorSlot) {
                this.state = state;
                this.doorSlot = doorSlot;
            }

            /**
             * The controller may refuse or alter the change, so the slot is set from isDoorOpen()
             * afterwards. All slots are then refreshed, because one change can affect the other
             * doors.
             */
            public void run() {
                // One door change at a time: a second slot's thread waits for the first one.
                synchronized (MatrixBoard.this) {
                    // Kommando verarbeiten
                    inqCtrl.setDoor(visibleRow, column, state);
                    doorSlot.setState(sessionStateReflector.isDoorOpen(visibleRow, column));

                    if (sessionStateReflector.isHighlightOption()) {
                        doorSlot.getOutcomeTile().setBorder(new BevelBorder(BevelBorder.RAISED, Color.MAGENTA, Color.CYAN));
                    }

                    updateNextButton();
                    updateDoorSlots();				
                }
            }
        }

        public MatrixDoorListener(int visibleRow, int column) {
            this.visibleRow = visibleRow;
            this.column = column;
        }

        public void doorPressed(DoorSlot doorSlot) {
            // Decides at press time whether this slot may be moved, using the session's current
            // rules for this door.
            doorSlot.setChangeable((sessionStateReflector.isDoorChangeable(visibleRow, column)));
        }

        public void doorDragged(DoorSlot ds) { }

        public void doorDraggingAborted(DoorSlot ds) { }

        public void doorOpened(DoorSlot ds) {
            Thread opening = new Thread(new RunningDoor(true, ds));
            opening.start();
        }

        public void doorClosed(DoorSlot ds) {
            Thread opening = new Thread(new RunningDoor(false, ds));
            opening.start();
        }

        public void doorReleased(DoorSlot ds) { }

        /**
         * When a gesture ends, the slot is reset to the session's door state, which undoes any
         * visual change that did not take effect.
         */
        public void doorActionTerminated(DoorSlot ds) {
            ds.setState(sessionStateReflector.isDoorOpen(visibleRow, column));
            updateNextButton();
            updateDoorSlots();
        }
    }

    private boolean interactionsBlocked = false;
    /**
     * Indexed [matrix row][door column], with row 0 the house row and rows
     * 1..getNumberOfSelectablePredictors() the predictor rows. Each row's getNumberOfDoorColumns()
     * must not exceed getNumberOfHouses().
     */
    DoorSlot[][] dsArray;

    public MatrixBoard(InquiryUserController inqCtrl, SessionStateReflector sessionStateReflector, Object nextChosen, BoardStyle boardStyle) {
        // Konstruktor der Superklasse aufrufen
        super(inqCtrl, sessionStateReflector, nextChosen, boardStyle);

        DoorActionEventHandler actionEventHandler;
        MatrixDoorListener mdl;

        int width = 1 + sessionStateReflector.getNumberOfDecisionBoards() + 1 - sessionStateReflector.getNumberOfTrials();
        int height = 2;
        double[] horizontalAlignment = new double[1];

        for (int i = 0; i < horizontalAlignment.length; i++) {
            horizontalAlignment[i] = 1.0;
        }

        // Treasure-Bonuspunkte 
        JPanel treasureShelf = new JPanel();
        treasureShelf.setLayout(new BoxLayout(treasureShelf, BoxLayout.X_AXIS));

        double[] verticalAlignment = new double[height];

        for (int i = 0; i < verticalAlignment.length; i++) {
            verticalAlignment[i] = 1.0;
        }

        // One column and two equal rows. The treasure shelf goes into row 1 ("0x1" means column 0,
        // row 1), and row 0 stays empty as spacing.
        JPanel treasurePointsPanel = new JPanel(new AlignGridLayout(horizontalAlignment, verticalAlignment), true);

        // Füge üblichen Punkte ein
        if (sessionStateReflector.isTreasurePointVisible()) {
            // With n = decision boards − trials points and v visible points: indices below v are
            // filled, index v is the only clickable point, and the rest are empty. For example, n
            // = 5 and v = 2 gives two filled points, index 2 clickable, and indices 3 and 4 inert.
            for (int i = 0; i < sessionStateReflector.getNumberOfDecisionBoards() - sessionStateReflector.getNumberOfTrials(); i++) {
                TreasurePoint tp;
                if (i < sessionStateReflector.getNumberOfVisibleTreasurePoints()) {
                    tp = new TreasurePoint(true, false, boardStyle);
                }
                else if (i > sessionStateReflector.getNumberOfVisibleTreasurePoints()) {
                    tp = new TreasurePoint(false, false, boardStyle);
                } else {
                    tp = new TreasurePoint(false, true, boardStyle);
                }

                treasureShelf.add(tp);
            }
        }

        // A width-to-height ratio of n keeps each of the n points in the shelf roughly square.
        JPanel interTreasure = new JPanel(new RatioKeepingLayout(sessionStateReflector.getNumberOfDecisionBoards() - sessionStateReflector.getNumberOfTrials()));
        interTreasure.add(treasureShelf);
        treasurePointsPanel.add("0x1", interTreasure);

        // -------------------------------------- Die Tür-Matrix bilden
        width = 4 + 2 * sessionStateReflector.getNumberOfHouses() + 1;
        height = 1 + 2 * (sessionStateReflector.getNumberOfSelectablePredictors() + 1);

        horizontalAlignment = new double[width];

        for (int i = 0; i < horizontalAlignment.length; i++) {
            horizontalAlignment[i] = 1.0;
        }

        // Säulen für die Häuser etwas breiter
        for (int i = 0; i < sessionStateReflector.getNumberOfHouses(); i++) {
            // For 3 houses: door columns 5, 7 and 9 get weight 2.0, and spacers 4, 6 and 8 get
            // 0.75.
            horizontalAlignment[5 + 2 * i] = 2.0;
            horizontalAlignment[4 + 2 * i] = 3.0 / 4.0;
        }

        // Spalte für die Validitätspunkte
        double hasum = 0.0;
        for (int i = 0; i < horizontalAlignment.length; i++) {
            hasum += horizontalAlignment[i];
        }
        // The sum still includes column 1's own 1.0. For 3 houses, it is 11 − 6 + 2.25 + 6 =
        // 13.25, so column 1 gets 13.25 / 3 ≈ 4.42, about a quarter of the new total of ≈ 16.67.
        horizontalAlignment[1] = hasum / 3.0;

        verticalAlignment = new double[height];

        for (int i = 0; i < verticalAlignment.length; i++) {
            verticalAlignment[i] = 1.0;
        }

        // Separatoren
        for (int i = 0; i < sessionStateReflector.getNumberOfSelectablePredictors(); i++) {
            verticalAlignment[2 + 2 * i] = 0.25;
        }

        // Header row at half height, and a thin last row of 1/16 below the final predictor row.
        verticalAlignment[0] = 0.5;

        verticalAlignment[verticalAlignment.length - 1] = 1.0 / 16.0;

        JPanel matrixPanel = new JPanel(new AlignGridLayout(horizontalAlignment, verticalAlignment), true);
        dsArray = new DoorSlot[sessionStateReflector.getNumberOfSelectablePredictors() + 1][sessionStateReflector.getNumberOfHouses()];

        for (int row = 0; row <= sessionStateReflector.getNumberOfSelectablePredictors(); row++) {
            if (row > 0) {
                // Bonus-Punkte in die Matrix! (aber nur in den Predictorreihen! --> row > 0)
                JPanel validityShelf = new JPanel();
                validityShelf.setLayout(new BoxLayout(validityShelf, BoxLayout.X_AXIS));

                for (int i = 0; i < sessionStateReflector.getNumberOfLearningBoards(); i++) {
                    ValidityPoint vp;
                    // Uses the same rule as the treasure shelf: points before
                    // getNumberOfValidityPoints(row) are filled, the point at that index is the
                    // only clickable one, and later points are inert.
                    if (i < sessionStateReflector.getNumberOfValidityPoints(row)) {						
                        vp = new ValidityPoint(row, true, false, boardStyle);
                    }
                    else if (i > sessionStateReflector.getNumberOfValidityPoints(row)) {
                        vp = new ValidityPoint(row, false, false, boardStyle);
                    } else {
                        vp = new ValidityPoint(row, false, true, boardStyle);
                    }

                    validityShelf.add(vp);
                }

                JPanel interValidity = new JPanel(new RatioKeepingLayout(sessionStateReflector.getNumberOfLearningBoards()));
                interValidity.add(validityShelf);		
                matrixPanel.add("1x" + (1 + 2 * row), interValidity);

                // Predictor
                SimpleComponent psc = new SimpleComponent(Color.WHITE, boardStyle, "predictor." + sessionStateReflector.getMatrixPredictor(row));
                // A current learning predictor of -1 means none is singled out. Otherwise, every
                // other predictor row is drawn lowered and grayed.
                if ((sessionStateReflector.getLearningPhaseCurrentPredictor() != row) && (sessionStateReflector.getLearningPhaseCurrentPredictor() != -1)) {
                    psc.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                    psc.setGrayImage(true);
                }
                else {
                    psc.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
                }

                JPanel rkp = new JPanel(new RatioKeepingLayout(1.0));
                rkp.add(psc);

                matrixPanel.add("3x" + (1 + 2 * row), rkp);
            }

            // Boardtyp "questionnare"

            if (row == 0 && sessionStateReflector.getQuestionnarePhaseCurrentQuestionnare() != -1) {		
                // Questionnare
                SimpleComponent qsc = new SimpleComponent(Color.WHITE, boardStyle, "questionnare." + sessionStateReflector.getMatrixQuestionnare(sessionStateReflector.getQuestionnarePhaseCurrentQuestionnare()));
                JPanel rkp = new JPanel(new RatioKeepingLayout(1.0));
                rkp.add(qsc);
                matrixPanel.add("3x1", rkp);
            }

            // Die Türen
            for (int col = 0; col < sessionStateReflector.getNumberOfDoorColumns(row); col++) {					

                JToggleButton toggleButton;
                if (sessionStateReflector.isOutcomeTrivial(row, col)) {
                    toggleButton = new JToggleButton("?", true);
                }
                else if (sessionStateReflector.isTreasureHere(row, col)) {
                    toggleButton = new JToggleButton("Treasure", true);
                }
                else {
                    toggleButton = new JToggleButton("Spider", true);
                }

                toggleButton.setSelected(sessionStateReflector.isDoorOpen(row, col));

                // Handler installieren
                actionEventHandler = new DoorActionEventHandler(row, col, sessionStateReflector.isDoorOpen(row, col));
                toggleButton.addActionListener(actionEventHandler);

                // Labelcomponente
                SimpleComponent lc = new SimpleComponent(Color.WHITE, boardStyle, "outcome." + (sessionStateReflector.isOutcomeTrivial(row, col) ? "trivial" :
                                                                                                                            sessionStateReflector.isTreasureHere(row, col) ? "treasure" : "spider"));

                String imgName = "doors." + (row == 0 ? "houses" : "predictors");
                SimpleComponent sc = new SimpleComponent(Color.WHITE, boardStyle, imgName);				
                sc.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
                // Ratio 2.0 matches the 2.0 weight of the door columns and the
                // RatioKeepingLayout(2.0) wrapper below. The initial state comes from the session.
                DoorSlot ds = new DoorSlot(sc, lc, null, 2.0, sessionStateReflector.isDoorOpen(row, col));
                mdl = new MatrixDoorListener(row, col);
                ds.setDoorListener(mdl);
                dsArray[row][col] = ds;

                JPanel dc = new JPanel(new RatioKeepingLayout(2.0), true);
                dc.add(ds);
                matrixPanel.add((5 + 2 * col) + "x" + (1 + 2 * row), dc);
            }
        }

        // ----------------------------------- der continue-Button
        nextButton = new JButton(label);
        // Gets the nextChosen monitor that ManagerP waits on, so the button can wake the main
        // loop.
        nextButton.addActionListener(new ContinueActionEventHandler(nextChosen));

        // ----------------------------------- das board (ohne matrixButton)
        this.component = new JPanel(new AlignGridLayout(new double[]{1.0}, new double[]{0.125, 0.8, 0.075}), true);
        this.component.add("0x0", treasurePointsPanel);
        this.component.add("0x1", matrixPanel);
        this.component.add("0x2", nextButton);

        // Runs once at build time, so the button is hidden from the start unless the session is
        // already nextable.
        this.updateNextButton();
    }

    /**
     * Called after every door or point change. Visibility always follows isNextable(), while the
     * gray background and manual text apply only once the predictor is over.
     */
    private void updateNextButton() {
        if (sessionStateReflector.isPredictorOver()) {
            nextButton.setBackground(Color.LIGHT_GRAY);
            if (sessionStateReflector.isInstructionManual()) {
                nextButton.setText("Please go back to the instruction manual!");
            }
            nextButton.repaint();
        }

        nextButton.setVisible(sessionStateReflector.isNextable());
    }

    /**
     * Re-reads the open state of every slot from the session. A change made through one slot can
     * alter others, so a single slot update is not enough.
     */
    private void updateDoorSlots() {
        for (int row = 0; row <= sessionStateReflector.getNumberOfSelectablePredictors(); row++) {
            for (int col = 0; col < sessionStateReflector.getNumberOfDoorColumns(row); col++) {
                dsArray[row][col].setState(sessionStateReflector.isDoorOpen(row, col));
            }
        }
    }

    public class ValidityPoint extends JComponent {
        private static final long serialVersionUID = -4737056943703784228L;
        private BoardStyle style;
        private boolean state;
        private int row;
        private boolean enabled;

        public ValidityPoint(int row, boolean initState, boolean enabled, BoardStyle style) {
            this.style = style;
            this.state = initState;
            this.row = row;
            this.enabled = enabled;

            addMouseListener(new ValidityPointActionEventHandler());
        }

        public void setState(boolean s) {
            state = s;
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            style.paint("points.validityPoint." + (state ? "filled" : "empty"), 0, 0, this.getWidth(), this.getHeight(), g);
        }

        private class ValidityPointActionEventHandler extends MouseAdapter {
            @Override
            public void mousePressed(MouseEvent e) {
                // Only the point at index == getNumberOfValidityPoints(row) is enabled. It starts
                // empty, so the first accepted press sends +1, and a second press sends −1 and
                // empties it again.
                if (enabled) {
                    if (sessionStateReflector.isValidityPointSettable(row)) {
                        state = !state;
                        inqCtrl.addValidityPoint(row, state ? 1 : -1);
                        repaint();
                    }

                    // Runs even when the point is not settable, so the continue button reflects
                    // the current session state after any press on the enabled point.
                    updateNextButton();
                }
            }
        }
    }

    public class TreasurePoint extends JComponent {
        private static final long serialVersionUID = -7585798814016957032L;
        private BoardStyle style;
        private boolean state;
        private boolean enabled;

        public TreasurePoint(boolean initState, boolean enabled, BoardStyle style) {
            this.style = style;
            this.state = initState;
            this.enabled = enabled;

            addMouseListener(new ValidityPointActionEventHandler());
        }

        public void setState(boolean s) {
            state = s;
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            style.paint("points.treasurePoint." + (state ? "filled" : "empty"), 0, 0, this.getWidth(), this.getHeight(), g);
        }

        private class ValidityPointActionEventHandler extends MouseAdapter {
            @Override
            public void mousePressed(MouseEvent e) {
                // Behaves like the validity points: only the point at index == visible count
                // reacts, and it sends +1 or −1 to the controller's visible-treasure count.
                if (enabled) {
                    if (sessionStateReflector.isTreasurePointSettable()) {
                        state = !state;

                        inqCtrl.addVisibleTreasurePoint(state ? 1 : -1);
                        repaint();
                    }

                    updateNextButton();
                }
            }
        }
    }
}
