/*
 * Asks at startup whether to collect data, merge data or quit, and starts the matching manager.
 * Collecting runs ManagerIPO. Merging runs ManagerIPO_Translator, and its write or I/O errors are
 * shown in a dialog before the program exits with status 1. Quitting, or closing the dialog, exits
 * with status 0.
 */
package soldelio.gui;

import java.io.IOException;

import javax.swing.JOptionPane;

import jxl.write.WriteException;

public class ChooseManager 
{
    private int whatToDo()
    {
        Object[] options = {"collect data",
                            "merge data",                           
                            "quit"
                            };
        
        // Returns the index of the clicked option, 0, 1 or 2, or CLOSED_OPTION (-1) if the dialog
        // is closed. Quit is the default button.
        return JOptionPane.showOptionDialog(null,
            "Do you want to collect data or merge data?\n" +
            "Please choose!",
            "Collect or Merge",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            options,
            options[2]);
    }
    
    /**
     * Shows the error and then ends the program with exit status 1.
     */
    private void exception(String message,Throwable cause)
    {
        JOptionPane.showMessageDialog(null,"An exception has been thrown: \n\n" 
            + message + " " + cause,
            "Exception",
            JOptionPane.ERROR_MESSAGE);
        
        System.exit(1);
    }
    
    public void chooseManager()
    {
        // YES_OPTION is 0 and NO_OPTION is 1, so they match the first two option indexes. Quit (2)
        // and a closed dialog (-1) fall to the default case.
        switch(whatToDo())
        {          
        case JOptionPane.YES_OPTION: 
            ManagerIPO mipo = new ManagerIPO();
            mipo.start();  
            break;

        case JOptionPane.NO_OPTION:
            ManagerIPO_Translator mipo2 = new ManagerIPO_Translator();
            
            try {
                mipo2.start();
            }
            catch (WriteException e) {
                e.printStackTrace();
                exception(null,e);
            } 
            catch (IOException e) {
                e.printStackTrace();
                exception(null,e);
            }
            break;
        
        default: System.exit(0); 
        }
    }
    
}
