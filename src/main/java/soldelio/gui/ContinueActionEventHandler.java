/*
 * Listens for a continue click. If a board was given, it first has the InitBoard read its input,
 * then wakes one thread waiting on nextChosen.
 */
package soldelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ContinueActionEventHandler implements ActionListener
{
    private Object nextChosen;
    private InitBoard board;
    
    public ContinueActionEventHandler(Object nextChosen,InitBoard board)
    {
        this.nextChosen   = nextChosen;
        this.board        = board;
    }
    
    public ContinueActionEventHandler(Object nextChosen)
    {
       this.nextChosen = nextChosen;
    }
    
    public void actionPerformed(ActionEvent e)
    {
    	if (board != null) board.readInsert();
        // notify needs nextChosen's monitor to be held.
        synchronized(nextChosen){ nextChosen.notify(); }
    }
}
