/*
 * Writes inquiries as rows of a one-sheet XLSX workbook built with Apache POI. A caller calls
 * create once for each inquiry with a running row number, then calls write once. create first
 * rebuilds var, the ordered list of column names, from the inquiry's settings, and writes it as
 * the header only when row is 0. It then fills sheet row row+1, finding each value's column as the
 * position of its name in var. Values that are not recorded are written as -66.
 */
package soldelio.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class WriteExcel {

	/**
	 * Column names in column order, rebuilt on every create call; var.indexOf(name) is the column
	 * index used for each value, so both methods must build names with identical spelling.
	 */
	private ArrayList<String> var;

	private Sheet sheet;

	private Workbook workbook;

	 private FileOutputStream fos;
	/**
	 * Current row shared by createVariables, createValues and the add helpers; every helper writes
	 * into whichever row was created last.
	 */
	private Row hssfrow;
	private Cell hssfcell;

	/**
	 * Opens the output file as soon as the object is built and creates the single sheet that every
	 * later create call writes into.
	 */
	public WriteExcel(File outFile) throws IOException {
		this.fos = new FileOutputStream(outFile);
		workbook = new XSSFWorkbook();
		sheet = workbook.createSheet("SPSS");
	}

	
	/**
	 * createVariables must run first, because createValues looks up its columns in the var list
	 * built there.
	 */
	public void create(Inquiry inquiry, int row) throws WriteException {

		createVariables(inquiry, row);
		createValues(inquiry, row);

	}

	/**
	 * Closes the stream after writing, so call this once, after every create call.
	 */
	public void write() throws WriteException, IOException {

		 workbook.write(fos);
		 fos.flush();
		 fos.close();
	}

	/**
	 * Column count example with rowCount 3, columnCount 2, one decision board and one learning
	 * board: 7 fixed + 3 cues + 1 choice + 12 doors + 4 open stats + 1 time + 1 total + 6 cue
	 * predictions + 2 outcomes + 6 learning columns = 43.
	 */
	private void createVariables(Inquiry inquiry, int row) throws WriteException {
		
		var = new ArrayList<String>();
		// Create all the variables that will be set on the first excel sheet. In
		// the end they'll be written or put together.
		var.add("VP");
		var.add("VisibilityFactor");
		var.add("ImmediateFeedbackFactor");
		var.add("NumberOfLearningPhases");
		var.add("NumberOfTrails");
		var.add("InstructionManual");
		var.add("HighlightOption");
		for (int i = 1; i <= inquiry.getSettings().getRowCount(); i++)
			var.add("Cue" + i);

		// Decision-Episode variables
		for (int i = 1; i <= inquiry.getSettings().getNumberOfDecisionBoards(); i++)
			var.add("D" + i + "_Choice");
		for (int i = 1; i <= inquiry.getSettings().getNumberOfDecisionBoards(); i++){
			// Each decision board gets twice rows times columns door columns, so rowCount 3 and
			// columnCount 2 give 12.
			for (int j = 1; j <= inquiry.getSettings().getRowCount() * inquiry.getSettings().getColumnCount() * 2; j++)
				var.add("D" + i + "_Door" + j);
			var.add("D" + i + "_open");
			var.add("D" + i + "_open_freq");
			var.add("D" + i + "_open_twice");
			var.add("D" + i + "_open_twice_freq");
		}
		for (int i = 1; i <= inquiry.getSettings().getNumberOfDecisionBoards(); i++)
			var.add("D" + i + "_time");
		var.add("total_time");
		for (int i = 1; i <= inquiry.getSettings().getRowCount(); i++)
			for (int j = 1; j <= inquiry.getSettings().getNumberOfDecisionBoards(); j++)
				for (int k = 1; k <= inquiry.getSettings().getColumnCount(); k++)
					var.add("D" + j + "_Cue" + i + "_Prediction" + k);
		for (int i = 1; i <= inquiry.getSettings().getNumberOfDecisionBoards(); i++)
			for (int j = 1; j <= inquiry.getSettings().getColumnCount(); j++)
				var.add("D" + i + "_Outcome" + j);

		// Learning-Episode variables
		for (int i = 1; i <= inquiry.getSettings().getNumberOfLearningBoards(); i++)
			for (int j = 1; j <= inquiry.getSettings().getRowCount(); j++) {
				var.add("L" + i + "_Cue" + j + "_Prediction");
				var.add("L" + i + "_Cue" + j + "_Outcome");
		}

		// Write all the variables in the first row and number the columns.
		// The If-Statement ensures that the header can only be
		// written once, unlike the body (row itself).
		if (row == 0) {
			// For any other row, hssfrow is left as it is, and createValues replaces it straight
			// away.
			hssfrow = sheet.createRow(row);
			for (int index = 0; index < var.size(); index++)
				addVariables(index, 0, var.get(index));
		}
	}

	private void createValues(Inquiry inquiry, int row) throws WriteException, RowsExceededException {
		
		// Data goes one row below the caller's index, keeping sheet row 0 for the header;
		// create(inquiry, 0) fills sheet row 1.
		row = row + 1;
		int misval = -66;
		hssfrow = sheet.createRow(row);

		// With a VP number of -1, the VP cell is left empty rather than set to the missing value.
		if (inquiry.getProcess().getVpnr() != -1)
			addInt(var.indexOf("VP"),row,inquiry.getProcess().getVpnr());

		addString(var.indexOf("VisibilityFactor"),row,inquiry.getFactors().getVisibility().name());
		addString(var.indexOf("ImmediateFeedbackFactor"),row,inquiry.getFactors().getImmediateFeedback().name());

		addInt(var.indexOf("NumberOfLearningPhases"),row,inquiry.getSettings().getNumberOfLearningPhases());
		addInt(var.indexOf("NumberOfTrails"),row,inquiry.getSettings().getNumberOfTrials());

		if (inquiry.getSettings().getInstructionManual() != -1)
			addInt(var.indexOf("InstructionManual"),row,inquiry.getSettings().getInstructionManual());
		else
			addInt(var.indexOf("InstructionManual"),row,misval);
		if (inquiry.getSettings().getHighlightOption() != -1)
			addInt(var.indexOf("HighlightOption"),row,inquiry.getSettings().getHighlightOption());
		else
			addInt(var.indexOf("HighlightOption"),row,misval);

		// Decision-Episode variables
		for (int i = 1; i <= inquiry.getSettings().getRowCount(); i++) {
			// getPredictorsChoosen takes the 1-based cue number, and the cell holds the
			// predictor's position from positionPredictor. It gets -66 when no predictors were
			// chosen at all or none was chosen for this cue.
			if (!inquiry.getProcess().getPredictorsChoosen().isEmpty())
				if (inquiry.getProcess().getPredictorsChoosen(i) != null)
					addInt(var.indexOf("Cue" + i), row, inquiry.getSettings().positionPredictor(inquiry.getProcess().getPredictorsChoosen(i)));
				else addInt(var.indexOf("Cue" + i), row, misval);
			else addInt(var.indexOf("Cue" + i), row, misval);
		}
		for (int i = 1; i <= inquiry.getSettings().getNumberOfDecisionBoards(); i++) {
			// Decisions are stored 0-based, so board i reads entry i-1; boards beyond the recorded
			// decisions get -66.
			if (!inquiry.getProcess().getPredictionDecision().isEmpty())
				if (inquiry.getProcess().getPredictionDecision().size() > i - 1)
					addInt(var.indexOf("D" + i + "_Choice"), row, inquiry.getProcess().getPredictionDecision(i - 1).getDecision());
				else addInt(var.indexOf("D" + i + "_Choice"), row, misval);
			else addInt(var.indexOf("D" + i + "_Choice"), row, misval);
		}
		for (int j = 1; j <= inquiry.getSettings().getNumberOfDecisionBoards(); j++){
			boolean illegal = false;
			// Stays true only if no door of this board had a recorded prediction; in that case all
			// four open columns below get -66.
			boolean illegal_all = true;
			for (int i = 1; i <= inquiry.getSettings().getRowCount()*inquiry.getSettings().getColumnCount()*2; i++) {
				if (!inquiry.getProcess().getPredictionDecision().isEmpty())
					if (inquiry.getProcess().getPredictionDecision().size() > j - 1)
						if (!inquiry.getProcess().getPredictionDecision(j - 1).getPrediction().isEmpty())
							if (inquiry.getProcess().getPredictionDecision(j - 1).getPrediction().size() > i - 1) {
								// Door i holds the code of the i-th recorded prediction in the
								// order recorded. With 5 recorded predictions out of 12 doors,
								// doors 1 to 5 get codes.
								addInt(var.indexOf("D" + j + "_Door" + i),row,inquiry.getProcess().getPredictionDecision(j-1).getPrediction(i-1).getCode());
								illegal_all = false;
							}
							else illegal = true;
						else illegal = true;
					else illegal = true;
				else illegal = true;
				if (illegal)
				addInt(var.indexOf("D" + j + "_Door" + i),row,misval);
			}
			if(illegal_all){
				addInt(var.indexOf("D" + j + "_open"),row,misval);
				addInt(var.indexOf("D" + j + "_open_freq"),row,misval);
				addInt(var.indexOf("D" + j + "_open_twice"),row,misval);
				addInt(var.indexOf("D" + j + "_open_twice_freq"),row,misval);
			} else {
				// Summary counts come from the board's decision record; open_twice is stored as 1
				// or 0.
				addInt(var.indexOf("D" + j + "_open"),row,inquiry.getProcess().getPredictionDecision(j-1).getDoorOpenFreq());
				addInt(var.indexOf("D" + j + "_open_freq"),row,inquiry.getProcess().getPredictionDecision(j-1).getDoorOpenOverallFreq());
				addInt(var.indexOf("D" + j + "_open_twice"),row,inquiry.getProcess().getPredictionDecision(j-1).isDoorOpenTwice() ? 1 : 0);
				addInt(var.indexOf("D" + j + "_open_twice_freq"),row,inquiry.getProcess().getPredictionDecision(j-1).getDoorOpenTwiceFreq());
			}
			}
		for (int i = 1; i <= inquiry.getSettings().getNumberOfDecisionBoards(); i++) {
			if (!inquiry.getProcess().getPredictionDecision().isEmpty())
				if (inquiry.getProcess().getPredictionDecision().size() > i - 1)
					addInt(var.indexOf("D" + i + "_time"), row, inquiry.getProcess().getPredictionDecision(i - 1).getDuration());
				else addInt(var.indexOf("D" + i + "_time"), row, misval);
			else addInt(var.indexOf("D" + i + "_time"), row, misval);
		}
		// The overall duration is cast to int before it is stored.
		addInt(var.indexOf("total_time"), row, (int) (inquiry.getProcess().getOverAllDuration()));

		// In a decision board's prediction matrix, rows 1 to rowCount are cues and row 0 holds the
		// outcomes read below; columns are 0-based, hence k-1. Each boolean is written as 1 or 0.
		for (int i = 1; i <= inquiry.getSettings().getRowCount(); i++)
			for (int j = 1; j <= inquiry.getSettings().getNumberOfDecisionBoards(); j++)
				for (int k = 1; k <= inquiry.getSettings().getColumnCount(); k++)
					addInt(var.indexOf("D" + j + "_Cue" + i + "_Prediction" + k),row,inquiry.getDecisionBoards().getPredictionMatrix(j-1).getPrediction(i,k-1) ? 1 : 0);
		for (int i = 1; i <= inquiry.getSettings().getNumberOfDecisionBoards(); i++)
			for (int j = 1; j <= inquiry.getSettings().getColumnCount(); j++)
				addInt(var.indexOf("D" + i + "_Outcome" + j),row,inquiry.getDecisionBoards().getPredictionMatrix(i-1).getPrediction(0,j-1) ? 1 : 0);

		// Learning-Episode variables
		for (int i = 1; i <= inquiry.getSettings().getNumberOfLearningBoards(); i++)
			for (int j = 1; j <= inquiry.getSettings().getRowCount(); j++) {
				// For learning boards, the cue's prediction is read from column 0 of row j, and
				// its outcome from row 0, column j-1.
				addInt(var.indexOf("L" + i + "_Cue" + j + "_Prediction"),row,inquiry.getLearningBoards().getPredictionMatrix(i-1).getPrediction(j,0) ? 1 : 0);
				addInt(var.indexOf("L" + i + "_Cue" + j + "_Outcome"),row,inquiry.getLearningBoards().getPredictionMatrix(i-1).getPrediction(0,j-1) ? 1 : 0);
			}
	}

	/**
	 * Puts text into hssfrow at column index, so the header row must have been created just
	 * before.
	 */
	private void addVariables(int index, int row, String text) throws RowsExceededException, WriteException {

		hssfcell = hssfrow.createCell(index);
		hssfcell.setCellValue(text);
	}

	/**
	 * Unboxes the value into a numeric cell at column index of the current row.
	 */
	private void addInt(int index, int row, Integer text) throws WriteException, RowsExceededException {
		hssfcell = hssfrow.createCell(index);
		hssfcell.setCellValue(text.intValue());
	}

	/**
	 * Used for the factor enum names, so those columns hold text rather than numbers.
	 */
	private void addString(int index, int row, String text) throws WriteException, RowsExceededException {

		hssfcell = hssfrow.createCell(index);
		hssfcell.setCellValue(text);
	}
}
