/*
 * Records the user's progress through an inquiry as a list of commands. Each listener callback
 * builds a String array holding a command name and its arguments, and log turns that array into a
 * list and appends it to the shared InquiryProcess. A command made of a single empty string
 * separates phases in that record. A Stopwatch times decisions: goneToDecisionPhase starts it and
 * raises the decision flag, and each goneToDecisionBoard resets it. While the flag is up, every
 * house-door set or selection logs a DecisionDuration and resets the stopwatch, until
 * decisionPhaseEnded stops it.
 */
package soldelio.core;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InquiryUserControllerLogger implements InquiryUserControllerListener {
	
	protected InquiryProcess inquiryProcess;
	protected Stopwatch stopwatch;
	/**
	 * True only between goneToDecisionPhase and decisionPhaseEnded; it decides whether doorSet and
	 * doorSelected log a DecisionDuration.
	 */
	private boolean isInDecisionPhase;
	private Date date;
	private SimpleDateFormat sdf;
	
	public InquiryUserControllerLogger(InquiryProcess inquiryProcess) {
		super();
		this.inquiryProcess = inquiryProcess;
		this.stopwatch = new Stopwatch();
		this.isInDecisionPhase = false;
		// The pattern gives millisecond precision and a time-zone name, with an underscore between
		// date and time so the timestamp holds no space.
		sdf = new SimpleDateFormat("yyyy-MM-dd'_'HH:mm:ss.SSS zzz");
	}
	
	/**
	 * Copies the array in order into a list sized to its length, which is the form
	 * InquiryProcess.addCommand takes.
	 */
	private ArrayList<String> stringsToArrayList(String [] s) {
		ArrayList<String> ls = new ArrayList<String>(s.length);
		for (int i = 0; i < s.length; i++) {
			ls.add(s[i]);
		}
		return ls;
	}
	
	public void log(String [] cmd) {
		inquiryProcess.addCommand(stringsToArrayList(cmd));		
	}
	
	public void logInfo(String info) {
		log(new String [] {"Info",info});		
	}
	
	
	public void logCurrentTimeMillis (String cmd) {
		date = new Date();
		// Logs the given command followed by the current time formatted with sdf.
		log(new String [] {cmd,sdf.format(date)});
	}
	
	
	public void logStarted() {
		logCurrentTimeMillis("StartProcessAt");
	}
	
	public void logEnded() {
		logCurrentTimeMillis("EndProcessAt");
	}
	
	public void logInterrupted() {
		logCurrentTimeMillis("InterruptProcessAt");
	}

	public void initStarted() {
	}

	public void initEnded() {
		// A lone empty string acts as a separator entry in the command record.
		log(new String [] {""});
	}
	
	public void goneToSelectionPhase() {
	}
	
	public void predictorSelected(int index, String predictor) {
		log(new String [] {"SelectPredictor", Integer.toString(index), predictor});
	}
	
	public void predictorDeselected(int index) {
		log(new String [] {"DeselectPredictor", Integer.toString(index)});
	}
	
	
	public void selectionPhaseEnded() {
		log(new String [] {""});
		
		// The process start timestamp is logged when predictor selection ends, with a separator
		// before and after it.
		logStarted();
		log(new String [] {""});
	}
	
	public void repeatingLearningPhase(boolean yes) {
	}
	
	/**
	 * Logs the predictor before the board.
	 */
	public void goneToLearningBoard(int learningPhaseCurrentBoard, int learningPhaseCurrentPredictor) {
		log(new String [] {"GotoLearningBoard", Integer.toString(learningPhaseCurrentPredictor), Integer.toString(learningPhaseCurrentBoard)});
	}

	/**
	 * A pred of 0 means the house door itself; house numbers are logged one-based.
	 */
	public void doorSet(int pred, int house, boolean open) {
		if (pred != 0) {
			// Example: pred 2, house 0, open true logs SetPredictionDoor, open, 2, 1.
			log(new String [] {"SetPredictionDoor", (open?"open":"closed"), Integer.toString(pred), Integer.toString(house+1)});
		}
		else {
			log(new String [] {"SetHouseDoor", (open?"open":"closed"), Integer.toString(house+1)});
			// A house door ends one decision, so the stopwatch reading is logged and then reset,
			// and the next decision is measured from this point.
			if (isInDecisionPhase) {
				log(new String [] {"DecisionDuration", Long.toString(stopwatch.check())});
				stopwatch.reset();
			}
		}
	}
	
	public void validityPointAdded(int pred, int n) {
		// Only the predictor is logged; n is not recorded.
		log(new String [] {"AddValidityPoint", Integer.toString(pred)});			

	}
	
	public void doorSelected(int pred, int house) {
		if (pred != 0) {
			log(new String [] {"SelectPredictionDoor", Integer.toString(pred), Integer.toString(house+1)});
		}
		else {
			log(new String [] {"SelectHouseDoor", Integer.toString(house+1)});
			// Uses the same decision timing as doorSet, because selecting a house door also ends a
			// decision.
			if (isInDecisionPhase) {
				log(new String [] {"DecisionDuration", Long.toString(stopwatch.check())});
				stopwatch.reset();
			}
		}
	}
	
	
	public void learningPhaseEnded() {
		log(new String [] {""});
	}

	
	public void visibileTreasurePointAdded(int n) {
		log(new String [] {"AddTreasurePoint", Integer.toString(n)});
	}
	
	public void realTreasurePointAdded(int n) {
	}
	
	public void goneToAfterLearningPhase() {
	}
	
	public void afterLearningPhaseEnded() {
	}

	
	public void goneToManipulationCheckPhase() {
	}

	public void manipulationCheckPhaseEnded() {
		log(new String [] {""});
	}

	public void goneToManipulationCheckBoard() {
		log(new String [] {"GotoManipulationCheckBoard"});
	}

	public void goneToQuestionnarePhase() {
	}
	
	public void goneToBreakBoard() {
		log(new String [] {"GotoBreakBoard"});
	}	
	
	public void goneToDecisionBoard(int decisionPhaseCurrentBoard) {
		log(new String [] {"GotoDecisionBoard", Integer.toString(decisionPhaseCurrentBoard)});
		// Resetting on each board makes DecisionDuration count from the moment that board was
		// shown.
		stopwatch.reset();
	}


	public void goneToFeedbackPhase(int realTreasurePoints) {
		log(new String [] {"ShowFeedback"});
		log(new String [] {"TreasurePoints", Integer.toString(realTreasurePoints)});
	}
	
	public void goneToQuestionnareBoard(int decisionPhaseCurrentBoard) {
		log(new String [] {"GotoQuestionnareBoard", Integer.toString(decisionPhaseCurrentBoard)});
	}


	public void feedbackPhaseEnded() {
		log(new String [] {""});
	}
	
	public void questionnarePhaseEnded() {
		log(new String [] {""});
	}
	
	public void goneToDecisionPhase() {
		isInDecisionPhase = true;
		// Logs nothing here; it only starts timing and enables DecisionDuration entries.
		stopwatch.start();
	}
	
	public void decisionPhaseEnded() {
		log(new String [] {""});
		// The stopwatch is stopped and the flag cleared before logEnded, so house-door events
		// after this point log no duration.
		stopwatch.stop();
		isInDecisionPhase = false;
		
		logEnded();
		log(new String [] {""});
	}


	public void goneToLearningPhase(int n) {
	}

	public void vL(String VL) {
		log(new String [] {"VL", VL});
	}

	public void vPN(String VPN) {
		log(new String [] {"VPN", VPN});
		// A separator follows the VPN entry.
		log(new String [] {""});
	}	
	
	public void terminated() {
		
	}

	public void resetLog() {
		// Clears every command recorded so far in the shared InquiryProcess.
		inquiryProcess.removeAllCommands();
	}
}
