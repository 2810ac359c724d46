/*
 * Answers the display's queries by combining a SessionState with an Inquiry: configuration and
 * board contents come from the inquiry's settings, factors and prediction matrices, while phase,
 * flags and counters come from the session state. Each row-based query first turns the visible row
 * into an inquiry row through getInquiryRow. That mapping is identity in the learning,
 * manipulation check and questionnaire phases and a per-board shuffle in the decision phase. The
 * mapped row then indexes SessionState's arrays or the inquiry's prediction matrix.
 * getBoardToDisplay is not a pure getter, because in the decision phase it clears the break flag
 * it reports.
 */
package soldelio.core;

/**
 * Simple default implementation of the SessionStateReflector.
 */
public class SimpleSessionStateReflector implements SessionStateReflector {
	// -- Properties ---------------------------------------------------------
	protected Inquiry inquiry;
	protected SessionState sessionState;
	
	// -- Constructor --------------------------------------------------------
	public SimpleSessionStateReflector(Inquiry inquiry, SessionState sessionState) {
		this.inquiry = inquiry;
		this.sessionState = sessionState;
	}
	
	// -- Getters / Setters --------------------------------------------------
	@Override
	public int getBoardToDisplay() {
		// Learning, manipulation check, questionnaire and decision all map to the matrix board, so
		// the board code alone cannot tell these phases apart.
		switch (sessionState.getPhase()) {
		case SessionState.PHASE_TERMINATED:
			return BOARD_TERMINATED;
		case SessionState.PHASE_INIT:
			return BOARD_INIT;
		case SessionState.PHASE_SELECTION:
			return BOARD_SELECTION;
		case SessionState.PHASE_LEARNING:
			return BOARD_MATRIX;
		case SessionState.PHASE_AFTER_LEARNING:
			return BOARD_AFTER_LEARNING;
		case SessionState.PHASE_MANIPULATION_CHECK:
            return BOARD_MATRIX;
		case SessionState.PHASE_QUESTIONNARE:
		    return BOARD_MATRIX;
		case SessionState.PHASE_DECISION:
            // Checks the three show flags in fixed order and clears the first one found, so one
            // call consumes one flag; with after-trials and plain break both set, two calls return
            // BOARD_BREAK and the third returns BOARD_MATRIX.
            if (sessionState.isShowBreakAfterTrialsBoard()) {
                sessionState.setShowBreakAfterTrialsBoard(false);
                return BOARD_BREAK;
            } else if (sessionState.isShowBreak()) {
                sessionState.setShowBreak(false);
                return BOARD_BREAK;
            } else if (sessionState.isShowBreakAfterLastDecisionBoard()) {
                sessionState.setShowBreakAfterLastDecisionBoard(false);
                return BOARD_BREAK;
            } else return BOARD_MATRIX;
		case SessionState.PHASE_FEEDBACK:
		    return BOARD_FEEDBACK;
		default:
			return BOARD_TERMINATED;
		}
	}
	
	@Override
	public boolean isNextable() {
		return sessionState.isNextable();
	}
	
	@Override
	public int getNumberOfAvailablePredictors() {
		// Counts the configured predictor list, whereas the selectable count comes from the
		// settings' row count.
		return inquiry.getSettings().getPredictors().length;
	}
	
    @Override
    public String getAvailablePredictor(int index) {
        return inquiry.getSettings().getPredictor(index);
    }
     
    @Override
	public int getNumberOfSelectablePredictors() {
		return inquiry.getSettings().getRowCount();
	}
	
    @Override
    public int getNumberOfHouses() {
        return inquiry.getSettings().getColumnCount();
    }
    
	@Override
	public int getNumberOfDecisionBoards() {
		return inquiry.getSettings().getNumberOfDecisionBoards();
	}

	@Override
    public int getNumberOfLearningBoards() {
        return inquiry.getSettings().getNumberOfLearningBoards();
    }
	
	@Override
	public int getNumberOfVisibleTreasurePoints() {
		return sessionState.getNumberOfVisibleTreasurePoints();
	}
	
	@Override
	public int getNumberOfValidityPoints(int visibleRow) {
		// Maps the visible row first, so in the decision phase the count follows the shuffled
		// predictor.
		return sessionState.getNumberOfValidityPoints(getInquiryPredictionRow(visibleRow));
	}

	// Predictor rows currently map one to one onto inquiry rows.
	private int getFriendRow(int inquiryRow) {
		return inquiryRow;
	}
	
	private int getInquiryRow(int visibleRow) {
		// In the decision phase the visible rows are shuffled per board.
		switch (sessionState.getPhase()) {
        case SessionState.PHASE_LEARNING:
            return visibleRow;
        case SessionState.PHASE_MANIPULATION_CHECK:
            return visibleRow;
        case SessionState.PHASE_QUESTIONNARE:
            return visibleRow;
        case SessionState.PHASE_DECISION:
            // Takes the current decision board's row order and reads the entry at visibleRow; with
            // an order of [0, 2, 1], visible row 1 reads inquiry row 2.
            return inquiry.getFactors().getDecisionBoardRowOrder()
                .get(sessionState.getDecisionPhaseCurrentBoard())
                .get(visibleRow);
        default:
            // Other phases have no row mapping, and passing -1 on to a SessionState array would
            // throw ArrayIndexOutOfBoundsException, so row queries belong to the four matrix
            // phases.
            return -1;
        }
	}
	
	private int getInquiryPredictorRow(int visibleRow) {
		// Goes through getFriendRow, which returns its argument, so this gives the same row as
		// getInquiryPredictionRow; names and triviality use this path, while doors and validity
		// points use the other.
		return getFriendRow(getInquiryRow(visibleRow));
	}
	
	@Override
	public int getInquiryPredictionRow(int visibleRow) {
		return getInquiryRow(visibleRow);
	}
	
	@Override
	public String getMatrixPredictor(int visibleRow) {
		return sessionState.getSelectedPredictor(getInquiryPredictorRow(visibleRow));
	}
	
	@Override
	public boolean isDoorOpen(int visibleRow, int column) {
        return sessionState.getDoor(getInquiryPredictionRow(visibleRow), column);
    }
	
	@Override
	public boolean isTreasureHere(int visibleRow, int column) {
	    // Determines if the treasure is hidden in the current house and
	    // should therefore be revealed to the user.
	    switch (sessionState.getPhase()) {
        // For the house row the column argument is not used: the column read is the current
        // predictor number minus one, so with predictor 2 every house cell reads column 1 of row 0
        // in the current learning board's matrix.
        case SessionState.PHASE_LEARNING:
            // Learning phase
            if (
                getInquiryPredictionRow(visibleRow) == 0) {
                // House row: treasure position taken from the current predictor.
                return inquiry.getLearningBoards().getPredictionMatrix(
                    sessionState.getLearningPhaseCurrentBoard()).getPrediction(
                    getInquiryPredictionRow(visibleRow), 
                    sessionState.getLearningPhaseCurrentPredictor() - 1);
            } else {
                // Predictor row
                return inquiry.getLearningBoards().getPredictionMatrix(
                    sessionState.getLearningPhaseCurrentBoard()).getPrediction(
                getInquiryPredictionRow(visibleRow), column);
            }
        // The manipulation check, questionnaire and decision phases read the current decision
        // board's matrix at the mapped row and the given column.
        case SessionState.PHASE_MANIPULATION_CHECK:
            // Manipulation check
            return inquiry.getDecisionBoards().getPredictionMatrix(
                sessionState.getDecisionPhaseCurrentBoard()).getPrediction(
                getInquiryPredictionRow(visibleRow), column);
        case SessionState.PHASE_QUESTIONNARE:
            // Questionnare phase
            return inquiry.getDecisionBoards().getPredictionMatrix(
                sessionState.getDecisionPhaseCurrentBoard()).getPrediction(
                getInquiryPredictionRow(visibleRow), column);
        case SessionState.PHASE_DECISION:
            // Decision making phase 
            return inquiry.getDecisionBoards().getPredictionMatrix(
                sessionState.getDecisionPhaseCurrentBoard()).getPrediction(
                getInquiryPredictionRow(visibleRow), column);
        default:
            return false;
        }
	}
	
	@Override
	public boolean isDoorChangeable(int visibleRow, int column) {
        int inqRow = getInquiryPredictionRow(visibleRow);
        // The house row follows the house flag in every phase, including its executingClosing
        // gate.
        if (inqRow == 0)
            return sessionState.isHouseDoorsChangeable();
        else {
	        switch (sessionState.getPhase()) {
	        case SessionState.PHASE_LEARNING:
	            // In learning only the current predictor's row opens; learning rows are not
	            // shuffled, so predictor k unlocks visible row k.
	            if (sessionState.isPredictionDoorChangeable())
	                if (inqRow == sessionState.getLearningPhaseCurrentPredictor())
                        return true;
	            return false;
	        // In the other matrix phases every predictor row shares the single prediction flag.
	        case SessionState.PHASE_MANIPULATION_CHECK:
	            return sessionState.isPredictionDoorChangeable();
	        case SessionState.PHASE_QUESTIONNARE:
	            return sessionState.isPredictionDoorChangeable();
	        case SessionState.PHASE_DECISION:
	            return sessionState.isPredictionDoorChangeable();
	        default:
	            return false;
	        }
        }
    }
	
	@Override
	public boolean isDoorSelectable(int visibleRow, int column) {
        int inqRow = getInquiryPredictionRow(visibleRow);
        // Only house doors can be selected; predictor rows always return false.
        if (inqRow == 0)
            return sessionState.isHouseDoorsSelectable();
        else
            return false;
    }
	
	@Override
	public boolean isValidityPointSettable(int visibleRow) {
        int inqRow = getInquiryPredictionRow(visibleRow);
        // The house row never takes validity points; unlike the door flags, the validity flag is
        // not gated by executingClosing.
        if (inqRow == 0)
            return false;
        else {
	        switch (sessionState.getPhase()) {
	        case SessionState.PHASE_LEARNING:
	            // In learning the flag applies only to the current predictor's row.
	            if (sessionState.isValidityPointSettable())
	                if (inqRow == sessionState.getLearningPhaseCurrentPredictor())
	                    return true;
	            return false;
	        case SessionState.PHASE_MANIPULATION_CHECK:
	            return sessionState.isValidityPointSettable();
	        case SessionState.PHASE_QUESTIONNARE:
	            return sessionState.isValidityPointSettable();
	       case SessionState.PHASE_DECISION:
                return sessionState.isValidityPointSettable();
	        default:
	            return false;
	        }
        }
    }
	
	@Override
	public boolean isTreasurePointSettable() {
		return sessionState.isTreasurePointSettable();
	}

	@Override
	public boolean isTreasurePointVisible() {
		return sessionState.isTreasurePointVisible();
	}

	@Override
	public int getNumberOfRealTreasurePoints() {
		return sessionState.getNumberOfRealTreasurePoints();
	}

	@Override
	public boolean isOutcomeTrivial(int visibleRow, int column) {
		return sessionState.isOutcomeTrivial(getInquiryPredictorRow(visibleRow), column);
	}

	@Override
	public int getNumberOfDoorRows() {
		return sessionState.getNumberOfDoorRows();
	}

	@Override
	public int getNumberOfDoorColumns(int row) {
		return sessionState.getNumberOfDoorColumns(row);
	}

	@Override
	public int getNumberOfDoorColumns() {
        return sessionState.getNumberOfDoorColumns();
    }

	@Override
	public boolean isTreasureFound() {
		return sessionState.isTreasureFound();
	}

	@Override
	public boolean isPredictorOver() {
	    // True only on the last learning board while in the learning phase; with 4 learning boards
	    // that is board index 3.
	    if ((getNumberOfLearningBoards() - 1 == sessionState.getLearningPhaseCurrentBoard()) &&
	    sessionState.getPhase() == SessionState.PHASE_LEARNING) {
	        return true;
	    } else return false;
	}

	@Override
	public boolean isTouchScreen() {
	    // Settings store these options as ints, and only the value 1 turns an option on.
	    if (inquiry.getSettings().getTouchScreen() == 1)
	        return true;
	    else return false;
	}

	@Override
	public boolean isInstructionManual() {
	    if (inquiry.getSettings().getInstructionManual() == 1)
	        return true;
	    else return false;
	}

    @Override
    public boolean isHighlightOption() {
        // Reads the setting rather than SessionState's highlightOption field, and reports it only
        // during the decision phase.
        if (inquiry.getSettings().getHighlightOption() == 1 && sessionState.getPhase() == SessionState.PHASE_DECISION) {
            return true;
        } else return false;
    }

	@Override
	public int getLearningPhaseCurrentPredictor() {
        // Outside learning this returns -1 instead of the stored counter.
        if (sessionState.getPhase() == SessionState.PHASE_LEARNING) {
            return sessionState.getLearningPhaseCurrentPredictor();
        } else return -1;
    }
	
	@Override
	public String getMatrixQuestionnare(int index) {
	    return inquiry.getSettings().getQuestionnare(index);
	}

    @Override
    public int getQuestionnarePhaseCurrentQuestionnare() {
        // During the questionnaire phase the decision board counter doubles as the questionnaire
        // index; other phases get -1.
        if (sessionState.getPhase() == SessionState.PHASE_QUESTIONNARE) {
            return sessionState.getDecisionPhaseCurrentBoard();
        } else return -1;
    }

	@Override
	public boolean isLearningPhaseOver() {
		// Only exact equality counts: with 2 configured learning phases this is true when the
		// phase counter is 2, and false for 0, 1 or 3.
		if (inquiry.getSettings().getNumberOfLearningPhases() == sessionState.getLearningPhaseCurrentPhase())
			return true;
		else
			return false;
	}

    @Override
    public int getNumberOfTrials() {
        return inquiry.getSettings().getNumberOfTrials();
    }

    @Override
    public boolean isLastDecisionOver() {
        // These three relay the session's break flags, not the one-shot show flags that
        // getBoardToDisplay clears.
        return sessionState.isBreakAfterLastDecision();
    }

    @Override
    public boolean isTrialOver() {
        return sessionState.isBreakAfterTrials();
    }

    @Override
    public boolean isBreak() {
        return sessionState.isBreak();
    }
}
