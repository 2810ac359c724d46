/*
 * Runs the full-screen study window: it shows one board after another until the session reports
 * the terminated board or the user closes the window. On each pass, start() asks the
 * SessionStateReflector which board to show and builds it with the shared nextChosen monitor. It
 * then blocks the calling thread on that monitor until the session is nextable or the window
 * closes, and calls inqCtrl.next() before the following pass. The window-closing listener and the
 * boards wake the loop by notifying nextChosen, and windowClosed decides both the loop exit and
 * the return code.
 */
package soldelio.gui;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import soldelio.core.InquiryUserController;
import soldelio.core.SessionStateReflector;

public class ManagerP {
    private InquiryUserController inqCtrl;
    private SessionStateReflector sessionStateReflector;
    private JFrame frame;

    private BoardStyle boardStyle;
    /**
     * Set by the window listener on the event thread and read by the main loop. Once true, the
     * loop stops waiting, leaves the current component in place, skips inqCtrl.next() and returns
     * INTERRUPTED.
     */
    private boolean windowClosed = false;
    /**
     * Monitor shared with every board built in start(). Notifying it wakes the waiting main loop,
     * which then re-checks isNextable() and windowClosed.
     */
    private Object nextChosen;

    /**
     * Return codes of start(): the session reached the terminated board, or the window was closed
     * first.
     */
    public static final int NORMAL_EXIT = 0;
    public static final int INTERRUPTED = 1;

    public ManagerP(InquiryUserController inqCtrl,
            SessionStateReflector sessionStateReflector,
            BoardStyle style) {
        this.inqCtrl = inqCtrl;
        this.sessionStateReflector = sessionStateReflector;
        this.boardStyle = style;
    }

    /**
     * Blocks the caller until the session ends or the window is closed, so it must not run on the
     * Swing event thread, which the boards and the close listener need in order to notify
     * nextChosen.
     */
    public int start() {		
        frame = new JFrame("Soldelio");
        frame.setVisible(true);
        if (sessionStateReflector.isTouchScreen()) {
            // A new 1×1 ABGR image starts fully transparent, so this custom cursor hides the
            // pointer on touch screens.
            frame.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR), new Point(0, 0), "NOCURSOR"));
        }

        GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(frame);
        // Must exist before the close listener and the first board are created, because both
        // synchronize on it.
        nextChosen = new Object();
        JComponent comp = null;
        Board board = null;
        boolean terminated = false;

        // 640.0 / 480.0 ≈ 1.333, so each board keeps a 4:3 shape and the black background fills
        // the leftover screen area.
        JPanel ratioKeeper = new JPanel(new RatioKeepingLayout(640.0 / 480.0), true); // erzwinge 4:3-Verhaltnis
        ratioKeeper.setBackground(Color.BLACK);
        frame.add(ratioKeeper);

        frame.setExtendedState(JFrame.MAXIMIZED_BOTH);

        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                // Set before notifying, so the woken loop sees the flag when it re-checks the wait
                // condition.
                windowClosed = true;

                // wake wait
                synchronized (nextChosen) {
                    nextChosen.notify();
                }
            }
        });

        // mainloop
        do {
            // A fresh board is built every pass from the current session state, after the previous
            // pass's inqCtrl.next().
            switch (sessionStateReflector.getBoardToDisplay()) {
                case SessionStateReflector.BOARD_TERMINATED:
                    board = new TerminatedBoard(inqCtrl, sessionStateReflector, nextChosen, boardStyle);
                    // The terminated board is still shown and waited on like the others; the outer
                    // loop ends only after its wait finishes.
                    terminated = true;
                    break;

                case SessionStateReflector.BOARD_INIT:
                    board = new InitBoard(inqCtrl, sessionStateReflector, nextChosen, boardStyle);
                    break;

                case SessionStateReflector.BOARD_SELECTION:
                    board = new SelectionBoard(inqCtrl, sessionStateReflector, nextChosen, boardStyle);
                    break;

                case SessionStateReflector.BOARD_MATRIX:
                    board = new MatrixBoard(inqCtrl, sessionStateReflector, nextChosen, boardStyle);
                    break;

                case SessionStateReflector.BOARD_AFTER_LEARNING:
                    board = new AfterLearningPhaseBoard(inqCtrl, sessionStateReflector, nextChosen, boardStyle);
                    break;

                case SessionStateReflector.BOARD_FEEDBACK:
                    board = new FeedbackBoard(inqCtrl, sessionStateReflector, nextChosen, boardStyle);
                    break;

                case SessionStateReflector.BOARD_BREAK:
                    board = new BreakBoard(inqCtrl, sessionStateReflector, nextChosen, boardStyle);
                    break;

                default:
                    break;
            }				

            if (board != null) {
                comp = board.getComponent();

                if (comp != null) {
                    ratioKeeper.add(comp);
                    ratioKeeper.validate();

                    // The wait repeats until the session is nextable. A notify that arrives while
                    // isNextable() is still false just sends the loop back to waiting.
                    do {
                        // Warte, bis der enthaltene BoardManager ein next() notified!
                        try {
                            synchronized (nextChosen) {
                                // A window closed while the board was being built has already
                                // notified, so it is not waited for.
                                if (!windowClosed) {
                                    nextChosen.wait();
                                }
                            }
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    while (!sessionStateReflector.isNextable() && !windowClosed);

                    if (!windowClosed) {
                        ratioKeeper.remove(comp);
                    }
                }
            }

            if (!windowClosed) {
                // Advances the session so that the next getBoardToDisplay() call returns the
                // following board.
                inqCtrl.next(); // zum nächsten (sofern Applikation noch läuft)
            }
        }
        while (!terminated && !windowClosed);

        return windowClosed ? INTERRUPTED : NORMAL_EXIT;
    }
}
