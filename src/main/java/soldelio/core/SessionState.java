/*
 * Holds the mutable state of one session: the current phase, per-phase counters, permission flags
 * that say what the user may change, and the door and triviality matrices the board is drawn from.
 * Row 0 of both matrices is the house row and rows 1 and up are predictor rows. The per-predictor
 * arrays are sized one larger than the selectable count, so index k belongs to predictor row k.
 * Other classes drive the session by setting these flags and counters, and isNextable reads them
 * back to decide when a phase is finished. createDoorMatrix has to run before any door or outcome
 * method, because both matrices start null.
 */
package soldelio.core;

public class SessionState {
    // -- Constants ----------------------------------------------------------
	public static final int PHASE_INIT = 0;
	public static final int PHASE_SELECTION = 1;
	public static final int PHASE_LEARNING = 2;
	public static final int PHASE_AFTER_LEARNING = 3;
	public static final int PHASE_MANIPULATION_CHECK = 4;
	public static final int PHASE_QUESTIONNARE = 5;
    public static final int PHASE_DECISION = 6;
    public static final int PHASE_FEEDBACK = 7;
    /**
     * Negative so it stays apart from the ordered phases 0 to 7; isNextable treats it as always
     * passable, and any value outside this set of codes makes isNextable return false.
     */
    public static final int PHASE_TERMINATED = -1;
    
    /**
     * Three-valued answer kept in repeatingLearningPhaseChosen; only NOT_DECIDED blocks isNextable
     * in PHASE_AFTER_LEARNING, so YES and NO both let the session move on.
     */
    public static final int REPEATING_LEARNING_PHASE_NOT_DECIDED = 0;
    public static final int REPEATING_LEARNING_PHASE_YES = 1;
    public static final int REPEATING_LEARNING_PHASE_NO = 2;
    
	// -- Properties ---------------------------------------------------------
	protected int phase = PHASE_INIT;
	/**
	 * Counters start at -1 until the session sets them; the reflector uses
	 * decisionPhaseCurrentBoard as a list index, so it must be set before rows are mapped in the
	 * decision phase.
	 */
	protected int learningPhaseCurrentPhase = -1;
	protected int learningPhaseCurrentPredictor = -1;
	protected int learningPhaseCurrentBoard = -1;
	protected int decisionPhaseCurrentBoard = -1;
	
	/**
	 * Permission flags for the current step; the learning, manipulation check, questionnaire and
	 * decision phases count as finished only once the relevant ones are all back to false.
	 */
	protected boolean predictionDoorsChangeable = false;
	protected boolean houseDoorsChangeable = false;
	protected boolean houseDoorsSelectable = false;
	protected boolean validityPointSettable = false;
	protected boolean treasurePointSettable = false;
	protected boolean treasurePointVisible = false;
	protected boolean treasureFound = false;

	/**
	 * Indexed like the door rows: isNextable never checks slot 0, and slots 1 to n hold the chosen
	 * predictor names.
	 */
	protected String[] selectedPredictors;
    /**
     * Both matrices are created together by createDoorMatrix with the same shape; true in
     * doorMatrix means the door at that row and column is open.
     */
    protected boolean[][] doorMatrix;
    protected boolean[][] outcomeTrivial;
    
	protected int numberOfVisibleTreasurePoints = 0;
	protected int numberOfRealTreasurePoints = 0;
	/**
	 * resetValidityPoints clears only indexes 1 and up, so whatever is stored in slot 0 survives a
	 * reset.
	 */
	protected int[] numberOfValidityPoints;

    /**
     * While true, the prediction and house door getters report not changeable even if their flags
     * are set, and the flags themselves stay untouched; isNextable reads the raw flags and ignores
     * this one.
     */
    protected boolean executingClosing;
    protected int repeatingLearningPhaseChosen = REPEATING_LEARNING_PHASE_NOT_DECIDED;
    protected boolean decisionPhaseOver = false;
    
    /**
     * Keeps the array reference passed in rather than a copy, so later writes to the caller's
     * array show up here.
     */
    protected String[] availablePredictors;

    protected int tempPred;
    protected int tempHouse;
    
    protected boolean isSecondDoor = false;
    protected boolean isBreak = false;
    protected boolean isBreakAfterTrials = false;
    protected boolean isBreakAfterLastDecision = false;
    
    /**
     * These show flags are one-shot in the decision phase:
     * SimpleSessionStateReflector.getBoardToDisplay clears the flag it acts on, so each set
     * produces one break board there.
     */
    protected boolean showBreak = false;
    protected boolean showBreakAfterTrialsBoard = false;
    protected boolean showBreakAfterLastDecisionBoard = false;
    
    protected boolean firstHouseOpened = false;
    protected int houseCounter = 0;
    protected boolean highlightOption = false;
    
    // -- Constructor --------------------------------------------------------
	public SessionState(int numberOfSelectablePredictors, int columns, String[] availablePredictors) {
		// One extra slot so predictor k maps to index k and index 0 lines up with the house row;
		// for 3 selectable predictors both arrays have length 4.
		selectedPredictors = new String[numberOfSelectablePredictors + 1];
		this.availablePredictors = availablePredictors;
		numberOfValidityPoints = new int[numberOfSelectablePredictors + 1];
	}

	// -- Getters / Setters --------------------------------------------------
	public int getPhase() {
		return phase;
	}

	public void setPhase(int phase) {
		this.phase = phase;
	}

	public int getLearningPhaseCurrentPhase() {
		return learningPhaseCurrentPhase;
	}

	public void setLearningPhaseCurrentPhase(int learningPhaseCurrentPhase) {
		this.learningPhaseCurrentPhase = learningPhaseCurrentPhase;
	}

	public int getLearningPhaseCurrentPredictor() {
		return learningPhaseCurrentPredictor;
	}

	public void setLearningPhaseCurrentPredictor(int learningPhaseCurrentPredictor) {
		this.learningPhaseCurrentPredictor = learningPhaseCurrentPredictor;
	}

	public int getLearningPhaseCurrentBoard() {
		return learningPhaseCurrentBoard;
	}

	public void setLearningPhaseCurrentBoard(int learningPhaseCurrentBoard) {
		this.learningPhaseCurrentBoard = learningPhaseCurrentBoard;
	}

	public int getDecisionPhaseCurrentBoard() {
		return decisionPhaseCurrentBoard;
	}

	public void setDecisionPhaseCurrentBoard(int decisionPhaseCurrentBoard) {
		this.decisionPhaseCurrentBoard = decisionPhaseCurrentBoard;
	}

	public String getSelectedPredictor(int index) {
		return selectedPredictors[index];
	}

	public void setSelectedPredictor(int index, String predictor) {
		selectedPredictors[index] = predictor;
	}

	/**
	 * True only while the flag is set and no closing is running, so setExecutingClosing(true)
	 * locks the prediction doors without clearing their flag.
	 */
	public boolean isPredictionDoorChangeable() {
		if (predictionDoorsChangeable && !executingClosing)
			return true;
		else
			return false;
	}

	public void setPredictionDoorsChangeable(boolean predictionDoorsChangeable) {
		this.predictionDoorsChangeable = predictionDoorsChangeable;
	}

	public boolean isValidityPointSettable() {
		return validityPointSettable;
	}

	public void setValidityPointSettable(boolean validityPointSettable) {
		this.validityPointSettable = validityPointSettable;
	}

	/**
	 * Same gate as the prediction doors: the house flag counts only while executingClosing is
	 * false.
	 */
	public boolean isHouseDoorsChangeable() {
		if (houseDoorsChangeable && !executingClosing)
			return true;
		else
			return false;
	}

	public void setHouseDoorsChangeable(boolean houseDoorsChangeable) {
		this.houseDoorsChangeable = houseDoorsChangeable;
	}

	public boolean isTreasurePointSettable() {
		return treasurePointSettable;
	}

	public void setTreasurePointSettable(boolean treasurePointSettable) {
		this.treasurePointSettable = treasurePointSettable;
	}

	public void setAllDoors(boolean open) {
		setPredictionDoors(open);
		setHouseDoors(open);
	}

	public void setPredictionDoors(boolean open) {
		// Starts at row 1 to skip the house row and walks each row's own length, so rows of any
		// width are all covered.
		for (int i = 1; i < doorMatrix.length; i++)
			for (int j = 0; j < doorMatrix[i].length; j++)
				setDoor(i, j, open);
	}

	public void setHouseDoors(boolean open) {
		// Touches only row 0, the house doors.
		for (int i = 0; i < doorMatrix[0].length; i++)
			setDoor(0, i, open);
	}

	public void setDoor(int row, int column, boolean open) {
		doorMatrix[row][column] = open;
	}

	protected boolean[][] getDoorMatrix() {
		// Returns the live array, so a caller writing into it changes this state directly.
		return doorMatrix;
	}
	
	public boolean getDoor(int row, int column) {
		return doorMatrix[row][column];
	}

	public boolean isHouseDoorsSelectable() {
		return houseDoorsSelectable;
	}

	public void setHouseDoorsSelectable(boolean houseDoorsSelectable) {
		this.houseDoorsSelectable = houseDoorsSelectable;
	}

	public boolean isTreasurePointVisible() {
		return treasurePointVisible;
	}

	public void setTreasurePointVisible(boolean treasurePointVisible) {
		this.treasurePointVisible = treasurePointVisible;
	}

	public int getNumberOfVisibleTreasurePoints() {
		return numberOfVisibleTreasurePoints;
	}

	public void setNumberOfVisibleTreasurePoints(int numberOfTreasurePoints) {
		this.numberOfVisibleTreasurePoints = numberOfTreasurePoints;
	}
	
	public void setNumberOfValidityPoints(int index, int numberOfValidityPoints) {
		this.numberOfValidityPoints[index] = numberOfValidityPoints;
    }
	
	// -- Common -------------------------------------------------------------
	public boolean isNextable() {
		/*
		 * Determines if the user can proceed to the next round of trials.
		 * The next round of trials is only accessible when the current phase is
		 * fully completed.
		 */
		
		switch (phase) {
		case PHASE_TERMINATED:
			return true;
		case PHASE_INIT:
			return true;
		// Only slots 1 to n must be filled; with 3 predictors and slot 2 still null the result is
		// false.
		case PHASE_SELECTION:
			// Predictor selection
			for (int i = 1; i < selectedPredictors.length; i++)
				if (selectedPredictors[i] == null)
					return false;
			return true;
		// The learning step is done once the user can no longer open doors or place validity
		// points.
		case PHASE_LEARNING:
			// Prediction learning matrix
			return (!predictionDoorsChangeable && !houseDoorsChangeable && !validityPointSettable);
		// Waits for the repeat-learning choice; either YES or NO allows moving on.
		case PHASE_AFTER_LEARNING:
			if (repeatingLearningPhaseChosen != REPEATING_LEARNING_PHASE_NOT_DECIDED)
				return true;
			else
				return false;
        // The three later matrix phases share one rule: no door may still be changeable and no
        // treasure point still settable.
        case PHASE_MANIPULATION_CHECK:
            return (!predictionDoorsChangeable && !houseDoorsChangeable && !treasurePointSettable);
        case PHASE_QUESTIONNARE:
            return (!predictionDoorsChangeable && !houseDoorsChangeable && !treasurePointSettable);
		case PHASE_DECISION:
			return (!predictionDoorsChangeable && !houseDoorsChangeable && !treasurePointSettable);
		case PHASE_FEEDBACK:
			return true;
		// Unknown phase codes never allow progress.
		default:
			return false;
		}
	}

	// -- Learning phase -----------------------------------------------------
	public int getNumberOfValidityPoints(int effectiveRow) {
		// Takes the inquiry row, not the visible one; SimpleSessionStateReflector maps visible
		// rows before calling this.
		return numberOfValidityPoints[effectiveRow];
	}

	// -- Manipulation check -------------------------------------------------
	public int getNumberOfRealTreasurePoints() {
		return numberOfRealTreasurePoints;
	}

	public void setNumberOfRealTreasurePoints(int numberOfRealTreasurePoints) {
		this.numberOfRealTreasurePoints = numberOfRealTreasurePoints;
	}

	// -- House and door selection -------------------------------------------
	public boolean isOutcomeTrivial(int row, int column) {
		return outcomeTrivial[row][column];
	}

	public void setOutcomeTrivial(int row, int column, boolean outcomeTrivial) {
	    this.outcomeTrivial[row][column] = outcomeTrivial;
	}

    // -- Helper functions ---------------------------------------------------
	public void createDoorMatrix(int rows, int cols) {
		// Replaces both matrices with fresh all-false arrays of rows by cols, so earlier door and
		// triviality data is discarded.
		doorMatrix = new boolean[rows][cols];
		outcomeTrivial = new boolean[rows][cols];
	}

	public int getNumberOfDoorRows() {
		return doorMatrix.length;
	}
	
	public int getNumberOfDoorColumns(int row) {
		return doorMatrix[row].length;
	}
	
	public int getNumberOfDoorColumns() {
		// Width of the house row; since createDoorMatrix builds rectangular arrays, every row has
		// this width unless a caller replaces a row.
		return doorMatrix[0].length;
	}
	
	public void setHouseOutcomeTrivial(boolean b) {
		// Mirrors the door setters: this one covers house row 0, the next one rows 1 and up.
		for (int i = 0; i < outcomeTrivial[0].length; i++)
			outcomeTrivial[0][i] = b;
	}

	public void setPredictionOutcomeTrivial(boolean b) {
	    for (int i = 1; i < outcomeTrivial.length; i++)
	        for (int j = 0; j < outcomeTrivial[i].length; j++)
	            outcomeTrivial[i][j] = b;
	}

	public void setAllOutcomeTrivial(boolean value) {
	    setHouseOutcomeTrivial(value);
	    setPredictionOutcomeTrivial(value);
	}

	public boolean isTreasureFound() {
		return treasureFound;
	}

	public void setTreasureFound(boolean treasureFound) {
		this.treasureFound = treasureFound;
	}

    public boolean isExecutingClosing() {
        return executingClosing;
    }

    public void setExecutingClosing(boolean executingClosing) {
        this.executingClosing = executingClosing;
    }

	public int getRepeatingLearningPhaseChosen() {
		return repeatingLearningPhaseChosen;
	}

	public void setRepeatingLearningPhaseChosen(int repeatingLearningPhaseChosen) {
		this.repeatingLearningPhaseChosen = repeatingLearningPhaseChosen;
	}

	public void resetValidityPoints() {
		// Clears predictor rows only; index 0 is left as it is.
		for (int i = 1; i < numberOfValidityPoints.length; i++)
			setNumberOfValidityPoints(i, 0);
	}

	public boolean isDecisionPhaseOver() {
		return decisionPhaseOver;
	}

	public void setDecisionPhaseOver(boolean decisionPhaseOver) {
		this.decisionPhaseOver = decisionPhaseOver;
	}

    public int getTempPred() {
        return tempPred;
    }

    public void setTempPred(int tempPred) {
        this.tempPred = tempPred;
    }

    public int getTempHouse() {
        return tempHouse;
    }

    public void setTempHouse(int tempHouse) {
        this.tempHouse = tempHouse;
    }

    public boolean isSecondDoor() {
        return isSecondDoor;
    }

    public void setSecondDoor(boolean isSecondDoor) {
        this.isSecondDoor = isSecondDoor;
    }

    public boolean isBreak() {
        return isBreak;
    }

    public void setBreak(boolean isBreak) {
        this.isBreak = isBreak;
    }

    public boolean isShowBreak() {
        return showBreak;
    }

    public void setShowBreak(boolean showBreak) {
        this.showBreak = showBreak;
    }

    public boolean isBreakAfterTrials() {
        return isBreakAfterTrials;
    }

    public void setBreakAfterTrials(boolean isBreakAfterTrials) {
        this.isBreakAfterTrials = isBreakAfterTrials;
    }

    public boolean isBreakAfterLastDecision() {
        return isBreakAfterLastDecision;
    }

    public void setBreakAfterLastDecision(boolean isBreakAfterLastDecision) {
        this.isBreakAfterLastDecision = isBreakAfterLastDecision;
    }

    public boolean isShowBreakAfterTrialsBoard() {
        return showBreakAfterTrialsBoard;
    }

    public void setShowBreakAfterTrialsBoard(boolean showBreakAfterTrialsBoard) {
        this.showBreakAfterTrialsBoard = showBreakAfterTrialsBoard;
    }

    public boolean isShowBreakAfterLastDecisionBoard() {
        return showBreakAfterLastDecisionBoard;
    }

    public void setShowBreakAfterLastDecisionBoard(boolean showBreakAfterLastDecisionBoard) {
        this.showBreakAfterLastDecisionBoard = showBreakAfterLastDecisionBoard;
    }

	public boolean isFirstHouseOpened() {
		return firstHouseOpened;
	}

	public void setFirstHouseOpened(boolean firstHouseOpened) {
		this.firstHouseOpened = firstHouseOpened;
	}

	public int getHouseCounter() {
		return houseCounter;
	}

	public void setHouseCounter(int houseCounter) {
		this.houseCounter = houseCounter;
	}

	public boolean isHighlightOption() {
		return highlightOption;
	}

	public void setHighlightOption(boolean highlightOption) {
		this.highlightOption = highlightOption;
	}
}
