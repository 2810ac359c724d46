/*
 * Defines the read-only view a display uses to draw the session: which board to show, how many
 * predictors, houses and boards exist, and, per row and column, whether a door is open, holds the
 * treasure or may be changed. Row arguments named visibleRow are positions as drawn, which an
 * implementation maps to stored rows before any lookup.
 */
package soldelio.core;

/**
 * Interface for the classes supposed to show the current state.
 */
public interface SessionStateReflector {
	/**
	 * Board codes returned by getBoardToDisplay; BOARD_TERMINATED is negative like the terminated
	 * phase code, and BOARD_MATRIX is shared by several phases.
	 */
	public static final int BOARD_INIT = 0;
    public static final int BOARD_SELECTION = 1;
    public static final int BOARD_MATRIX = 2;
    public static final int BOARD_AFTER_LEARNING = 3;
    public static final int BOARD_FEEDBACK = 4;
    public static final int BOARD_BREAK = 5;
	public static final int BOARD_TERMINATED = -1;
	
    public boolean isTouchScreen();
    public boolean isInstructionManual();
    public boolean isHighlightOption();
	public int getBoardToDisplay();
	public boolean isNextable();
	public boolean isPredictorOver();
	public int getNumberOfAvailablePredictors();
	public int getNumberOfSelectablePredictors();
    public int getLearningPhaseCurrentPredictor();
    public String getAvailablePredictor(int index);
    public int getNumberOfHouses();
	public int getNumberOfDecisionBoards();
	public int getNumberOfLearningBoards();
    public int getNumberOfTrials();
	public boolean isLearningPhaseOver();
	public int getNumberOfVisibleTreasurePoints();
	public int getNumberOfRealTreasurePoints();
	/**
	 * Reports the count for the predictor shown at visibleRow, which need not be the stored row
	 * with that number.
	 */
	public int getNumberOfValidityPoints(int visibleRow);
	public int getInquiryPredictionRow(int visibleRow);
	public String getMatrixPredictor(int visibleRow);
	public boolean isDoorOpen(int visibleRow, int column);
	public boolean isTreasureHere(int visibleRow, int column);
	public boolean isDoorChangeable(int visibleRow, int column);
	public boolean isDoorSelectable(int visibleRow, int column);
	public boolean isValidityPointSettable(int visibleRow);
	public boolean isTreasurePointSettable();
	public boolean isTreasurePointVisible();
	public boolean isOutcomeTrivial(int visibleRow, int column);
	public int getNumberOfDoorRows();
	public int getNumberOfDoorColumns(int row);
	public int getNumberOfDoorColumns();
	public boolean isTreasureFound();
    public String getMatrixQuestionnare(int index);
    public int getQuestionnarePhaseCurrentQuestionnare();
    
    public boolean isTrialOver();
    public boolean isLastDecisionOver();
    public boolean isBreak();
}
