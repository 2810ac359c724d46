/*
 * Holds a shared BoardStyle and hands out a Swing component field that this class itself never
 * assigns.
 */
package soldelio.gui;

import javax.swing.JComponent;

public abstract class AbstractBoardComponent 
{
    protected JComponent comp;
    protected BoardStyle style;    
    
    public JComponent getComponent(){ return comp; }
    public AbstractBoardComponent(BoardStyle style)
    {
        this.style = style;
    }
}
