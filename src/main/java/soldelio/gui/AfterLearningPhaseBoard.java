/*
 * Shows the screen that follows a learning phase: a single-column panel whose bottom row holds one
 * "continue" button. When the button is clicked, the controller is told whether to repeat the
 * learning phase, and then a thread waiting on the shared nextChosen monitor is woken. The repeat
 * flag is fixed when the board is built. It is true exactly when the session reports the learning
 * phase is not yet over. Once that phase is over, the button is also shown grayed.
 */
package soldelio.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import soldelio.core.InquiryUserController;
import soldelio.core.SessionStateReflector;

public class AfterLearningPhaseBoard extends Board 
{
    private JButton nextButton = new JButton(label);
    
    public AfterLearningPhaseBoard(InquiryUserController           inqCtrl,
                                   SessionStateReflector sessionStateReflector,
                                   Object nextChosen,BoardStyle boardStyle)
    {
        super(inqCtrl,sessionStateReflector,nextChosen,boardStyle);
        
        // The row heights are shares of the panel height, 12.5%, 80% and 7.5%, so the button in
        // row 2 takes the bottom strip.
        component = new JPanel(new AlignGridLayout(new double[] {1.0}, 
                                                   new double[]{0.125,0.8,0.075}),true);
        

      
        // The repeat decision is read once here; a later change in session state does not alter
        // what this handler sends.
        nextButton.addActionListener(new RepeatActionEventHandler(nextChosen,
                                                                  !sessionStateReflector.
                                                                  isLearningPhaseOver())
            );
        component.add("0x2",nextButton);
        
        updateNextButton();
    }

    private void updateNextButton()
    {
        // The button is grayed once the last learning phase is over.
        if(sessionStateReflector.isLearningPhaseOver())
        {
            nextButton.setBackground(Color.LIGHT_GRAY);
            nextButton.repaint();
        }
    }
    
    private class RepeatActionEventHandler implements ActionListener
    {
        private Object  nextChosen;
        private boolean repeat;
        public RepeatActionEventHandler(Object nextChosen,boolean repeat)
        {
            this.nextChosen = nextChosen;
            this.repeat     = repeat;
        }

        public void actionPerformed(ActionEvent e) 
        {
            inqCtrl.repeatLearningPhase(repeat);
            // Calling notify requires holding nextChosen's monitor, otherwise Java throws
            // IllegalMonitorStateException; it wakes one thread waiting on that object.
            synchronized(nextChosen){ nextChosen.notify(); }
        }
    }
}
