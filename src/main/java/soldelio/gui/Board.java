/*
 * Base for full screens. It stores the inquiry controller, the session state view, the shared
 * style and the monitor object that continue buttons notify. Each subclass builds the component.
 */
package soldelio.gui;

import javax.swing.JComponent;

import soldelio.core.InquiryUserController;
import soldelio.core.SessionStateReflector;

public abstract class Board 
{
    protected InquiryUserController inqCtrl;
    protected SessionStateReflector sessionStateReflector;
    
    /**
     * Monitor object that a waiting thread sleeps on until a continue action notifies it; it holds
     * the constructor's nextChosen.
     */
    protected Object nextClicked;
    
    protected JComponent component;

    protected BoardStyle boardStyle;
    
    /**
     * Shared text for the next buttons of subclasses.
     */
    protected static final String label = "continue";
    
    public JComponent getComponent(){ return component; }

    public Board(InquiryUserController inqCtrl,
                 SessionStateReflector sessionStateReflector,
                 Object nextChosen,BoardStyle boardStyle)
    {
        this.inqCtrl                = inqCtrl;
        this.sessionStateReflector  = sessionStateReflector;
        this.nextClicked            = nextChosen;
        this.boardStyle     = boardStyle;
    }
}
