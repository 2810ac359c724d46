package soldelio.gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jxl.write.WriteException;

import soldelio.core.Inquiry;
import soldelio.core.InquiryFile;
import soldelio.core.InquiryFileIO;
import soldelio.core.SoldelioProtocolException;
import soldelio.core.WriteExcel;

/**
 * Batch converter: reads every protocol file in one directory and writes them all into one Excel
 * file.
 */
public class ManagerIPO_Translator {

	/* ********************
	 * Variables
	 */
	
	/**
	 * Typ an filter for selecting programm files to execute.
	 */
	private static final FilenameFilter fileFilterMKP = new FilenameFilter() {
		@Override public boolean accept(final File f, final String name) {
			// Only the name is checked, case-insensitively, so a directory ending in .mkp also
			// passes.
			return name.toLowerCase().endsWith(".mkp");
		}
	};

	/* ********************
	 * Implementation
	 */
	
	/**
	 * 	Auswahl des Verzeichnisses mit den Eingabedateien mit JFileChooser.
	 *
	 * @return  uebergebenes File-Objekt bei erfolgreicher Auswahl, sonst null.
	 */
	public File enterInputFile() {
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setDialogTitle("Choose Directory with InputFiles");
		fc.setMultiSelectionEnabled(false);
		fc.showOpenDialog(null);

		return fc.getSelectedFile();
	}

	/**
	 * Choose an outputfile in JFileChooser.
	 *
	 * @return  returns a file object with a name given by the user, or null when cancelled.
	 */
	public File enterOutputFile() {
		File selFile;
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fc.setDialogTitle("OutputFile save as");
		fc.setMultiSelectionEnabled(false);

		boolean ok = true;
		do {
			// Asks again until the chosen file is new or the user agrees to overwrite it.
			ok = true;

			fc.showSaveDialog(null);
			
			selFile = fc.getSelectedFile();

			if (selFile != null && selFile.exists()) {
				ok = JOptionPane.showConfirmDialog(null,
						"The File \""+selFile.getName()+"\" does already exist. To overwrite?",
						"Overwritting File",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
			}
		} while (!ok);
		return selFile;
	}

	
	/**
	 * Reads all protocol files of a directory and writes them into one Excel file.
	 */
	public void start() throws IOException, WriteException {

		// create arrayLists which save every InquiryFile etc. by his index 
		File[] inFile = getInFiles();
		// A cancelled file dialog ends the merge without writing anything.
		if (inFile == null) {
			return;
		}
		ArrayList<Inquiry> inquiry = new ArrayList<Inquiry>(inFile.length);
		
		ArrayList<String> excludedFiles = new ArrayList<String>();
		// create Output File
		File outFile = getOutFile();
		if (outFile == null) {
			return;
		}
		WriteExcel we = new WriteExcel(outFile);
		//j = number of excluded files, needed to control parametersequences
		int j = 0;

		
		//Because not all data are needed like the original decide which data are needed;
		//first up the decide data are needed;
		for (int i=0;i<inFile.length; i++)
		{
			//first  seperate original data, on that data arrayLists can work on:
			// *InquiryFile = all original data (File)
			// *Inquiry = only data needed for working with the saved data
			InquiryFile inqFile = createInquiryFile(inFile[i]);
			// j counts the files dropped so far. File i therefore sits at list index i-j and is
			// compared with the last kept inquiry at i-1-j. Example: for files A, B, C where B
			// differs, B is removed at i=1 and j becomes 1. C, at i=2, is index 1 and is checked
			// against A. Every kept file matches the first file's rows, columns and board counts.
			// A file that cannot be read or turned into an inquiry is left out like one that
			// differs.
			Inquiry inq = (inqFile == null) ? null : createInquiry(inqFile);
			if (inq == null) {
				excludedFiles.add(inFile[i].getName());
				j++;
				continue;
			}
			inquiry.add(inq);
			//Control: Do parametersequences equal?
			//Control: The first kept file, at index i-j=0, has no predecessor, so the var j is needed 
			//         if a file is deleted from the inquiry-Arraylist.
			if (i-j>0){
			if  (inquiry.get(i-j).getSettings().getRowCount() != inquiry.get(i-1-j).getSettings().getRowCount() 
				|| inquiry.get(i-j).getSettings().getColumnCount() != inquiry.get(i-1-j).getSettings().getColumnCount()
				|| inquiry.get(i-j).getSettings().getNumberOfLearningBoards() != inquiry.get(i-1-j).getSettings().getNumberOfLearningBoards()
				|| inquiry.get(i-j).getSettings().getNumberOfDecisionBoards() != inquiry.get(i-1-j).getSettings().getNumberOfDecisionBoards())
			{
				inquiry.remove(inquiry.get(i-j));
				excludedFiles.add(inFile[i].getName());
				j++;
			}
			}
		}

		//Create Excelfile for every saved and true inquiry (file)
		for (int i=0; i<inquiry.size(); i++)
			{
			// Extracts the process data for this grid size before the inquiry is handed to the
			// Excel writer.
			inquiry.get(i).getProcess().extractDataInquiryProcess(inquiry.get(i).getSettings().getRowCount() 
					                                              ,inquiry.get(i).getSettings().getColumnCount());
			// n is the position among kept files, so excluded files leave no gaps in the
			// numbering.
			createExcelFile(inquiry.get(i),i,we);
			}
		
		// The workbook is written once, after all inquiries have been added.
		we.write();
		// Warning Message if files differ in their param's
		if (excludedFiles.size() != 0)
		{
			String m = "The following Files have been excluded:\n";
			for (int i=0; i<excludedFiles.size(); i++)
			{
				 m = m + " " + excludedFiles.get(i) + "\n";
			}

			// Excluded files are only reported; nothing of them is written.
			JOptionPane.showMessageDialog(null, m , "Warning", JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			// everyone is fine
			JOptionPane.showMessageDialog(null, "All SoldeLioProtocols were processed successfully","Completed", JOptionPane.INFORMATION_MESSAGE);
		}
		// Exits the JVM once the modal dialog is dismissed.
		System.exit(0);
	}

	
	private void createExcelFile(Inquiry inquiry, int n, WriteExcel we) throws WriteException, IOException {
		we.create(inquiry,n);
	}

	/**Open Inquiry from inqFile
	 * @param inqFile
	 * @return completed Inquiry
	 */
	private Inquiry createInquiry(InquiryFile inqFile) {
		Inquiry inquiry = null;
		try {
			// Returns null when the file cannot be turned into an inquiry.
			inquiry = InquiryFileIO.createInquiry(inqFile);
		}
		catch (SoldelioProtocolException e) {
			e.printStackTrace();
		}
		return inquiry;
	}

	/** Open and return InquiryFile
	 * @param inFile
	 * @return InquiryFile
	 */
	private InquiryFile createInquiryFile(File inFile) {
		InquiryFile inqFile = null;
		try {
			inqFile = InquiryFileIO.readInquiryFile(
					new BufferedReader(
							new FileReader(inFile)));
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (SoldelioProtocolException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return inqFile;
	}	
	
	/**
	 * @return returns the outputfile.
	 */
	private File getOutFile() {
		return enterOutputFile();
	}	
	
	
	/**
	 * @return the protocol files in the directory chosen by the user.
	 */
	private File[] getInFiles() {	
		
			File inFile = enterInputFile();
			// listFiles gives no fixed order, so the numbering in the Excel file follows whatever
			// order the directory yields. A cancelled choice gives null.
			return inFile == null ? null : inFile.listFiles(fileFilterMKP);
	}	
}
