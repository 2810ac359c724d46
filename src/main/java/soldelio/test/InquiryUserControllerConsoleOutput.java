/*
 * Writes one text line to a PrintStream for each controller listener callback, so the sequence of
 * events can be read or compared afterwards. Every method only formats the callback name and its
 * arguments with string concatenation and prints them; no state is kept besides the stream, and
 * nothing is returned or checked. A typical line is "doorSet(pred = 2, house = 5, open = true)",
 * and lines appear in the order the callbacks are invoked.
 */
package soldelio.test;

import java.io.PrintStream;

import soldelio.core.InquiryUserControllerListener;

public class InquiryUserControllerConsoleOutput implements
		InquiryUserControllerListener {

	/**
	 * Shared by every callback. The constructor stores it without a null check, so a null stream
	 * makes the first event throw NullPointerException, and assigning another stream later
	 * redirects all following lines.
	 */
	public PrintStream ps;

	/**
	 * Constructor
	 * 
	 * @param ps
	 *            stream that receives one line per listener event
	 */
	public InquiryUserControllerConsoleOutput(PrintStream ps) {
		this.ps = ps;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see soldelio.core.InquiryUserControllerListener#decisionPhaseEnded()
	 */
	public void decisionPhaseEnded() {
		this.ps.println("decisionPhaseEnded()");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#doorSelected(int, int)
	 */
	public void doorSelected(int pred, int house) {
		// The ints are written in decimal with no range check, e.g. doorSelected(3, 1) prints
		// "doorSelected(pred = 3, house = 1)".
		this.ps.println("doorSelected(pred = " + pred + ", house = " + house
				+ ")");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#doorSet(int, int,
	 * boolean)
	 */
	public void doorSet(int pred, int house, boolean open) {
		// The boolean prints as true or false, e.g. "doorSet(pred = 0, house = 2, open = false)".
		this.ps.println("doorSet(pred = " + pred + ", house = " + house
				+ ", open = " + open + ")");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#feedbackPhaseEnded()
	 */
	public void feedbackPhaseEnded() {
		this.ps.println("feedbackPhaseEnded()");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#goneToDecisionBoard(int)
	 */
	public void goneToDecisionBoard(int decisionPhaseCurrentBoard) {
		this.ps.println("goneToDecisionBoard(decisionPhaseCurrentBoard = "
				+ decisionPhaseCurrentBoard + ")");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#goneToDecisionPhase()
	 */
	public void goneToDecisionPhase() {
		this.ps.println("goneToDecisionPhase()");

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#goneToFeedbackPhase(int)
	 */
	public void goneToFeedbackPhase(int NumberOfRealTreasurePoints) {
		// Unlike most callbacks the count is printed without a "name =" label, so
		// goneToFeedbackPhase(7) prints "goneToFeedbackPhase(7)".
		this.ps.println("goneToFeedbackPhase(" + NumberOfRealTreasurePoints
				+ ")");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#goneToLearningBoard(int,
	 * int)
	 */
	public void goneToLearningBoard(int learningPhaseCurrentBoard,
			int learningPhaseCurrentPredictor) {
		this.ps.println("goneToLearningBoard(learningPhaseCurrentBoard = "
				+ learningPhaseCurrentBoard
				+ ", learningPhaseCurrentPredictor = "
				+ learningPhaseCurrentPredictor + ")");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#goneToSelectionPhase()
	 */
	public void goneToSelectionPhase() {
		this.ps.println("goneToSelectionPhase()");

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see soldelio.core.InquiryUserControllerListener#initEnded()
	 */
	public void initEnded() {
		this.ps.println("initEnded()");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see soldelio.core.InquiryUserControllerListener#initStarted()
	 */
	public void initStarted() {
		this.ps.println("initStarted()");

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#learningPhaseEnded()
	 */
	public void learningPhaseEnded() {
		this.ps.println("learningPhaseEnded()");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#predictorDeselected(int)
	 */
	public void predictorDeselected(int index) {
		this.ps.println("predictorDeselected(index = " + index + ")");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#predictorSelected(int,
	 * java.lang.String)
	 */
	public void predictorSelected(int index, String predictor) {
		// Concatenation turns a null predictor into the text null rather than throwing.
		this.ps.println("predictorSelected(index = " + index + ", predictor = "
				+ predictor + ")");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#selectionPhaseEnded()
	 */
	public void selectionPhaseEnded() {
		this.ps.println("selectionPhaseEnded()");
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#terminated()
	 */
	public void terminated() {
		this.ps.println("terminated()");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#visibileTreasurePointAdded
	 * (int)
	 */
	public void visibileTreasurePointAdded(int n) {
		// The printed name is spelled visibleTreasurePointAdded, not the method's own spelling, so
		// searches of the output must use the printed form.
		this.ps.println("visibleTreasurePointAdded(n = " + n + ")");

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#validityPointAdded(int,
	 * int)
	 */
	public void validityPointAdded(int pred, int n) {
		this.ps.println("validityPointAdded(pred = " + pred + ", n = " + n
				+ ")");

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#realTreasurePointAdded(
	 * int)
	 */
	public void realTreasurePointAdded(int n) {
		this.ps.println("realTreasurePointAdded(n = " + n + ")");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see soldelio.core.InquiryUserControllerListener#afterLearningPhaseEnded
	 * ()
	 */
	public void afterLearningPhaseEnded() {
		this.ps.println("afterLearningPhaseEnded()");

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see soldelio.core.InquiryUserControllerListener#goneToAfterLearningPhase
	 * ()
	 */
	public void goneToAfterLearningPhase() {
		this.ps.println("goneToAfterLearningPhase()");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * soldelio.core.InquiryUserControllerListener#repeatingLearningPhase(
	 * boolean)
	 */
	public void repeatingLearningPhase(boolean yes) {
		this.ps.println("repeatingLearningPhase(yes = " + yes + ")");
	}

	public void goneToManipulationCheckPhase() {
		this.ps.println("goneToManipulationCheckPhase()");
	}

	public void manipulationCheckPhaseEnded() {
		this.ps.println("manipulationCheckPhaseEnded()");
	}

	public void goneToManipulationCheckBoard() {
		this.ps.println("goneToManipulationCheckBoard()");
	}

	/**
	 * The label reuses decisionPhaseCurrentBoard for the questionnaire board number, e.g.
	 * "goneToQuestionnareBoard(decisionPhaseCurrentBoard = 4)".
	 */
	public void goneToQuestionnareBoard(int decisionPhaseCurrentBoard) {
		this.ps.println("goneToQuestionnareBoard(decisionPhaseCurrentBoard = "
				+ decisionPhaseCurrentBoard + ")");
	}

	public void goneToQuestionnarePhase() {
		this.ps.println("goneToQuestionnarePhase()");
	}

	public void questionnarePhaseEnded() {
		this.ps.println("questionnarePhaseEnded()");
		
	}
	
	/**
	 * As with goneToFeedbackPhase, the argument appears bare: goneToLearningPhase(2) prints
	 * "goneToLearningPhase(2)".
	 */
	public void goneToLearningPhase(int n) {
		this.ps.println("goneToLearningPhase(" + n + ")");
	}

	@Override
	public void vL(String vL) {
		
		// The printed tag is upper case VL, not the method name, and a null argument prints as
		// null.
		this.ps.println("VL(" + vL + ")");
	}

	@Override
	public void vPN(String vPN) {
		
		// The printed tag is upper case VPN, not the method name, and a null argument prints as
		// null.
		this.ps.println("VPN(" + vPN + ")");
	}

	@Override
	public void goneToBreakBoard() {
		// This is the only callback whose line has no parentheses, so anything parsing name(...)
		// lines must also accept the bare word goneToBreakBoard.
		this.ps.println("goneToBreakBoard");
	}

}
