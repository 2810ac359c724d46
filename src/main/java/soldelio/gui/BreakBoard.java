/*
 * Builds the pause screen shown between parts of a session: a picture in the middle row and a
 * "continue" button in the bottom row. The picture's style name depends on which session state the
 * reflector reports. The button wakes a thread waiting on the shared nextChosen monitor.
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
import javax.swing.SwingConstants;

import soldelio.core.InquiryUserController;
import soldelio.core.SessionStateReflector;

public class BreakBoard extends Board
{
        
    private JButton nextButton; 
    private JLabel label1;

    private SimpleComponent image;
    private JPanel panel; 

    public BreakBoard(InquiryUserController           inqCtrl,
                      SessionStateReflector sessionStateReflector,
                      Object nextChosen,BoardStyle boardStyle)
    {
        super(inqCtrl,sessionStateReflector,nextChosen,boardStyle);

        this.inqCtrl = inqCtrl;
        
        panel = new JPanel();
        
        // Lays the picture and the label out side by side, with a 20-pixel empty border around
        // them.
        panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
        
        panel.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
        
        // Same three-row split as the other boards: the picture panel goes in the 80% middle row
        // and the button in the 7.5% bottom row.
        component = new JPanel(new AlignGridLayout(new double[] {1.0}, 
                                                   new double[] {0.125,0.8,0.075}),
                                                   true);

        nextButton = new JButton(label);
        nextButton.addActionListener(new ContinueActionEventHandler(nextChosen));
   
        label1 = new JLabel ("");
        
        label1.setFont(new Font("Serif", Font.PLAIN, 18));
        
        label1.setVerticalTextPosition(SwingConstants.CENTER);
        label1.setHorizontalTextPosition(SwingConstants.CENTER);
        
        // The three checks run in order, so when more than one state holds, the later one wins:
        // afterdecisions over break over aftertrials.
        if(sessionStateReflector.isTrialOver())
        	 {  image = new SimpleComponent(Color.LIGHT_GRAY,boardStyle,"break.aftertrials");
        	  };
        if(sessionStateReflector.isBreak())
        	 {  image = new SimpleComponent(Color.LIGHT_GRAY,boardStyle,"break.break");           
        	  };
        
        if(sessionStateReflector.isLastDecisionOver())
       	 {  image = new SimpleComponent(Color.LIGHT_GRAY,boardStyle,"break.afterdecisions");           
       	  };
        
        panel.add(image);
        // Puts a fixed 10-pixel horizontal gap between the picture and the label.
        panel.add(Box.createRigidArea(new Dimension(10, 0)));
        panel.add(label1);
        component.add("0x1",panel); 
        component.add("0x2",nextButton);
    }
    
 
}
