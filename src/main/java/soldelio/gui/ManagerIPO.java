package soldelio.gui;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import soldelio.core.Inquiry;
import soldelio.core.InquiryController;
import soldelio.core.InquiryFile;
import soldelio.core.InquiryFileIO;
import soldelio.core.InquiryProcess;
import soldelio.core.InquiryUserActionController;
import soldelio.core.InquiryUserControllerLogger;
import soldelio.core.SoldelioProtocolException;
import soldelio.core.SimpleSessionStateReflector;
import soldelio.test.InquiryUserControllerConsoleOutput;

/**
 * Steuert die Manager und IO.
 */
public class ManagerIPO {

	/**
	 * Dateityp-Filter fuer die Auswahl der auszufuehrenden Programmdateien.
	 */
	private static final FileFilter fileFilterMKP = new FileFilter() {
		@Override public String getDescription() {
				return "Soldelio-Files";
			}
		// Directories pass so the user can navigate. Files need the .mkp ending, in any letter
		// case.
		@Override public boolean accept(final File f) {
				if (f.isDirectory()
						|| f.isFile()
						&& f.getName().toLowerCase().endsWith(".mkp")
				) {
					return true;
				}
				else {
					return false;
				}
			}
	};


	/**
	 * Auswahl der einzulesenden Programmdatei mit JFileChooser.
	 *
	 * @return  uebergebenes File-Objekt bei erfolgreicher Dateiauswahl, sonst null.
	 */
	public File enterInputFile() {
		JFileChooser fc = new JFileChooser();
		fc.addChoosableFileFilter(fileFilterMKP);
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fc.setDialogTitle("Eingabedatei \u00f6ffnen ...");
		fc.setFileFilter(fileFilterMKP); // setzen, falls im Dialog geaendert wurde
		fc.setMultiSelectionEnabled(false);

		fc.showOpenDialog(null);

		return fc.getSelectedFile();
	}

	/**
	 * Auswahl der Ausgabedatei mit JFileChooser.
	 * Bei einer bereits existierenden Datei wird das Ueberschreiben bestaetigt.
	 *
	 * @return  uebergebenes File-Objekt bei erfolgreicher Dateiauswahl, sonst null.
	 */
	public File enterOutputFile() {
		File selFile;
		JFileChooser fc = new JFileChooser();
		fc.addChoosableFileFilter(fileFilterMKP);
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fc.setDialogTitle("Ausgabedatei speichern unter ...");
		fc.setFileFilter(fileFilterMKP); // setzen, falls im Dialog geaendert wurde
		fc.setMultiSelectionEnabled(false);

		boolean ok = true;
		// Asks again until the chosen file is new or the user agrees to overwrite it.
		do {
			ok = true;

			fc.showSaveDialog(null);

			selFile = fc.getSelectedFile();

			if (selFile != null && selFile.exists()) {
				ok = JOptionPane.showConfirmDialog(null,
						"Die Datei \""+selFile.getName()+"\" existiert bereits. \u00dcberschreiben?",
						"Datei \u00fcberschreiben",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
			}
		} while (!ok);
		return selFile;
	}

	public File enterImageMapFile() {
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setDialogTitle("Bildzuordnungsdatei \u00f6ffnen ...");
		fc.setMultiSelectionEnabled(false);
		fc.showOpenDialog(null);

		return fc.getSelectedFile();
	}


	/**
	 * Liest die Eingabedatei, fuehrt die Befragung durch und schreibt die Ausgabedatei.
	 */
	public void start() {
		// The input is read and the output file is chosen before the session is shown.
		// A cancelled file dialog ends the program without a session.
		File inFile = getInFile();
		if (inFile == null) {
			return;
		}
		InquiryFile inqFile = createInquiryFile(inFile);
		Inquiry inquiry = createInquiry(inqFile);

		File outFile = getOutFile();
		if (outFile == null) {
			return;
		}

		InquiryController inqCtrl = new InquiryController(inquiry);
		InquiryUserControllerLogger inqUCL = new InquiryUserControllerLogger(inquiry.getProcess());
		// Clears the log before the controller starts reporting to it.
		inqUCL.resetLog();
		inqCtrl.addUserControllerListener(inqUCL);
		inqCtrl.addUserControllerListener(new InquiryUserControllerConsoleOutput(System.out));
		SimpleSessionStateReflector sssr = new SimpleSessionStateReflector(inquiry, inqCtrl.getSessionState());
		InquiryUserActionController inqCtrl2 = new InquiryUserActionController(inqCtrl, sssr);

		File mapFile = enterImageMapFile();
		BoardStyle style = new BoardStyle(mapFile);

		ManagerP managerP = new ManagerP(inqCtrl2, sssr, style);
		// A result of 1 marks the session as interrupted in the log. Any other result counts as a
		// normal end.
		switch (managerP.start()) {
			case ManagerP.INTERRUPTED:
				inqUCL.logInterrupted();
				break;
			default:
				break;
		}

		// Prozess entfernen und mit Daten des Protokolls ersetzen
		rewriteProcess(inquiry.getProcess(), inqFile);

		try {
			// A write failure is shown, and the program ends with an error status.
			writeInquiryFile(outFile, inqFile);
		}
		catch (IOException e) {
			exception(e);
		}
		catch (SoldelioProtocolException e) {
			exception(e);
		}
		// Ends the JVM, which also closes all session windows.
		System.exit(0);
	}

	private void writeInquiryFile(File outFile, InquiryFile inqFile) throws IOException, SoldelioProtocolException {
		InquiryFileIO.writeInquiryFile(inqFile, new BufferedWriter(new FileWriter(outFile)), 1);
		System.out.println("OutputFile has been written.");
	}

	/**
	 * Shows the error and then ends the program with exit status 1.
	 */
	private void exception(Exception e) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(null, "An exception has been thrown: \n\n" + e.getMessage(),
				"Exception", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	}

	/**
	 * @param process
	 * 			ersetzt den Prozess in der Datei
	 */
	private void rewriteProcess(InquiryProcess process, InquiryFile inqFile) {
		// Replaces the process section of the loaded file with one built from the recorded
		// process, so the output holds the protocol.
		InquiryFileIO.rewriteInquiryFileSection(inqFile, InquiryFileIO.createProcessFileSection(process));
	}

	/**
	 * @return returns the outputfile.
	 */
	private File getOutFile() {
		return enterOutputFile();
	}	
	
	private Inquiry createInquiry(InquiryFile inqFile) {
		Inquiry inquiry = null;
		try {
			// A file that cannot be turned into an inquiry is shown, and the program ends.
			inquiry = InquiryFileIO.createInquiry(inqFile);
		}
		catch (SoldelioProtocolException e) {
			exception(e);
		}
		return inquiry;
	}

	private InquiryFile createInquiryFile(File inFile) {
		InquiryFile inqFile = null;
		try {
			// Any read or parse error is shown, and the program ends.
			inqFile = InquiryFileIO.readInquiryFile(
					new BufferedReader(
							new FileReader(inFile)));
		}
		catch (FileNotFoundException e) {
			exception(e);
		}
		catch (SoldelioProtocolException e) {
			exception(e);
		}
		catch (IOException e) {
			exception(e);
		}
		return inqFile;
	}	
	
	private File getInFile() {
		return enterInputFile();
	}	
}
