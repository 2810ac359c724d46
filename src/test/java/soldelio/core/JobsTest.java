/*
 * Runs both jobs end to end on the example file. collect plays one whole session through the
 * action controller and writes the protocol to a temporary file. The merge test reads that
 * protocol back, extracts its data and writes one spreadsheet row with WriteExcel. The other core
 * tests also use commands to look up logged commands.
 */
package soldelio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The two jobs of the program: collect data (as gui.ManagerIPO.start joins the classes, with the
 * boards' clicks made through the action controller) and merge data (as
 * gui.ManagerIPO_Translator.start does).
 */
public class JobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static Inquiry readInquiry(File f) throws Exception {
		return InquiryFileIO.createInquiry(InquiryFileIO.readInquiryFile(new BufferedReader(new FileReader(f))));
	}

	/**
	 * Returns the arguments of each command with this name, joined by spaces; empty separator
	 * commands are skipped.
	 */
	static List<String> commands(InquiryProcess process, String name) {
		List<String> found = new ArrayList<String>();
		for (int i = 0; i < process.getNumberOfCommands(); i++) {
			ArrayList<String> cmd = process.getCommand(i);
			if (cmd.size() > 0 && cmd.get(0).equals(name)) {
				found.add(String.join(" ", cmd.subList(1, cmd.size())));
			}
		}
		return found;
	}

	/** The house opened on decision board b. */
	static int house(int b) {
		// Decision boards 0 to 3 open houses 0, 1, 2, 0, logged one-based as 1, 2, 3, 1.
		return b % 3;
	}

	/**
	 * Plays one session of the example file and writes the protocol; returns the real treasure
	 * points found.
	 */
	int collect(File outFile) throws Exception {
		Example.Session session = new Example.Session(Example.text());
		Inquiry inquiry = session.inquiry;
		SimpleSessionStateReflector sssr = session.sssr;
		InquiryUserActionController ctrl = session.ctrl;
		SessionState state = session.inqCtrl.getSessionState();

		int realPoints = 0;
		int board;
		// Each pass gives the displayed board just enough input to become nextable, checks that,
		// and moves on until the session reports it is terminated.
		while ((board = sssr.getBoardToDisplay()) != SessionStateReflector.BOARD_TERMINATED) {
			if (board == SessionStateReflector.BOARD_INIT) {
				ctrl.setVL("Anna");
				ctrl.setVPN("7");
			} else if (board == SessionStateReflector.BOARD_SELECTION) {
				ctrl.selectPredictor(1, "Dog");
				ctrl.selectPredictor(2, "Owl");
			} else if (board == SessionStateReflector.BOARD_AFTER_LEARNING) {
				// The learning phase is repeated only while the reflector says it is not over.
				ctrl.repeatLearningPhase(!sssr.isLearningPhaseOver());
			} else if (board == SessionStateReflector.BOARD_MATRIX && state.getPhase() == SessionState.PHASE_LEARNING) {
				int pred = sssr.getLearningPhaseCurrentPredictor();
				// The current predictor's door must open before house 0's door, or the house stays
				// shut.
				ctrl.setDoor(pred, 0, true);
				ctrl.setDoor(0, 0, true);
				if (sssr.isValidityPointSettable(pred)) {
					assertTrue(ctrl.addValidityPoint(pred, 1));
				}
			} else if (board == SessionStateReflector.BOARD_MATRIX && state.getPhase() == SessionState.PHASE_DECISION) {
				int b = state.getDecisionPhaseCurrentBoard();
				// Opens the door of cue row 1 above the chosen house, then the house itself.
				ctrl.setDoor(1, house(b), true);
				ctrl.setDoor(0, house(b), true);
				if (sssr.isTreasurePointSettable()) {
					ctrl.addVisibleTreasurePoint(1);
				}
				// Only boards after the practice trials score, and only when row 0 of the board's
				// matrix marks the opened house. With the example's matrices this holds on boards
				// 1, 2 and 3, giving three points.
				if (b >= inquiry.getSettings().getNumberOfTrials()
						&& inquiry.getDecisionBoards().getPredictionMatrix(b).getPrediction(0, house(b))) {
					realPoints++;
				}
			}
			assertTrue("stuck on board " + board, sssr.isNextable());
			ctrl.next();
		}
		ctrl.next();
		// The points counted here must match those the reflector counted during the session.
		assertEquals(realPoints, sssr.getNumberOfRealTreasurePoints());

		// Copies the logged process into the file's process section before the whole file is
		// written.
		InquiryFileIO.rewriteInquiryFileSection(session.inqFile, InquiryFileIO.createProcessFileSection(inquiry.getProcess()));
		InquiryFileIO.writeInquiryFile(session.inqFile, new BufferedWriter(new FileWriter(outFile)), 1);
		return realPoints;
	}

	@Test
	public void collectDataWritesTheProtocol() throws Exception {
		File out = tmp.newFile("protocol.mkp");
		int realPoints = collect(out);
		assertTrue(realPoints > 0);

		InquiryProcess process = readInquiry(out).getProcess();
		assertEquals("[7]", commands(process, "VPN").toString());
		assertEquals("[1 Dog, 2 Owl]", commands(process, "SelectPredictor").toString());
		assertEquals("[0, 1, 2, 3]", commands(process, "GotoDecisionBoard").toString());
		List<String> houses = commands(process, "SetHouseDoor");
		// two phases of two learning boards for each of two predictors, then the decision boards
		assertEquals(8 + 4, houses.size());
		assertEquals("[open 1, open 2, open 3, open 1]", houses.subList(8, 12).toString());
		// The total of real points is logged once, as a single TreasurePoints command.
		assertEquals("[" + realPoints + "]", commands(process, "TreasurePoints").toString());
	}

	@Test
	public void mergeDataWritesOneRowPerProtocol() throws Exception {
		File protocol = tmp.newFile("protocol.mkp");
		collect(protocol);
		Inquiry inquiry = readInquiry(protocol);
		// Per-board data is extracted from the logged process using the row and column counts
		// before the workbook is built.
		inquiry.getProcess().extractDataInquiryProcess(inquiry.getSettings().getRowCount(), inquiry.getSettings().getColumnCount());
		File xlsx = tmp.newFile("merged.xlsx");
		WriteExcel we = new WriteExcel(xlsx);
		we.create(inquiry, 0);
		we.write();

		XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(xlsx));
		Sheet sheet = workbook.getSheet("SPSS");
		Row header = sheet.getRow(0);
		Row values = sheet.getRow(1);
		// Maps each header name to the numeric value below it in row 1; text or empty cells are
		// left out.
		HashMap<String, Double> cells = new HashMap<String, Double>();
		for (Cell cell : header) {
			Cell value = values.getCell(cell.getColumnIndex());
			if (value != null && value.getCellType() == org.apache.poi.ss.usermodel.CellType.NUMERIC) {
				cells.put(cell.getStringCellValue(), value.getNumericCellValue());
			}
		}
		workbook.close();
		assertEquals(7.0, cells.get("VP"), 0);
		assertEquals(3.0, cells.get("Cue1"), 0); // Dog is the third predictor
		// Board index 1 opened house(1) = 1, which is written one-based as 2.
		assertEquals(2.0, cells.get("D2_Choice"), 0);
		assertEquals(13.0, cells.get("D3_Door1"), 0); // cue row 1 above house 3
		assertEquals(2.0, cells.get("NumberOfLearningPhases"), 0);
		assertEquals(1.0, cells.get("NumberOfTrails"), 0);
	}
}
