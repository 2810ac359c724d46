/*
 * Runs one participant session of the inquiry as a phase state machine over a single SessionState,
 * built from the inquiry's row count, column count and predictors. Each user action (predictor
 * selection, door opening, validity and treasure points) first checks the current phase and the
 * relevant SessionState flags, then updates state, then notifies every registered listener in list
 * order. next() moves one step at a time through selection, learning boards, the after-learning
 * choice, the manipulation check, optional questionnaires, decision boards with break boards
 * between them, and feedback, until termination. Private init methods reset the door matrix and
 * flags each time a new board is entered.
 */
package soldelio.core;

import java.util.ArrayList;

/**
 * No method here synchronizes, and setDoor can sleep on the calling thread, so every action and
 * listener callback runs on whichever thread calls in.
 */
public class InquiryController implements InquiryUserController {

	/**
	 * Supplies settings, factors and the learning and decision prediction matrices; next() also
	 * removes entries from the settings' break-after list, so that list is consumed during a
	 * session.
	 */
	protected Inquiry inquiry;
	/**
	 * The one mutable session state that every method reads and writes; views can read it through
	 * getSessionState.
	 */
	protected SessionState sessionState;
	
	/**
	 * Notified by index loops that re-read size() on each pass, so a listener added during a
	 * callback is also called in that same round.
	 */
	protected ArrayList<InquiryUserControllerListener> inquiryUserControllerListener;
	
	/**
	 * Listeners start empty, so any event raised before addUserControllerListener is called
	 * reaches nobody.
	 */
	public InquiryController(Inquiry inq) {
		inquiry = inq;
		sessionState = new SessionState(inquiry.getSettings().getRowCount(), inquiry.getSettings().getColumnCount(), inquiry.getSettings().getPredictors());
		inquiryUserControllerListener = new ArrayList<InquiryUserControllerListener>();
	}

	protected Inquiry getInquiry() {
		return this.inquiry;
	}

	@Override
	public boolean init() {
		for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
			inquiryUserControllerListener.get(i).initStarted();
		}
		
		sessionState.setPhase(SessionState.PHASE_SELECTION);
		
		for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
			inquiryUserControllerListener.get(i).initEnded();
		}
		
		return true;
	}

	@Override
	public void setVL(String vL) {
		// The value is only relayed to listeners and is not stored in sessionState; calls outside
		// PHASE_INIT are silently ignored.
		if (sessionState.getPhase() == SessionState.PHASE_INIT)  {
			for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
				inquiryUserControllerListener.get(i).vL(vL);
			}
		}
	}

	@Override
	public void setVPN(String vPN) {
		if (sessionState.getPhase() == SessionState.PHASE_INIT)  {
			for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
				inquiryUserControllerListener.get(i).vPN(vPN);
			}
		}
	}

	@Override
	public void selectPredictor(int index, String predictor) {
		// The predictor must be known to the settings and the session must be in selection; the
		// index is passed to SessionState unchecked, and a rejected call sends no event.
		if (sessionState.getPhase() == SessionState.PHASE_SELECTION && inquiry.getSettings().existsPredictor(predictor)) {
			sessionState.setSelectedPredictor(index, predictor);
			for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
				inquiryUserControllerListener.get(i).predictorSelected(index, predictor);
			}	
		}
	}
	
	@Override
	public void deselectPredictor(int index) {
		// Only an index that currently holds a selection triggers a change, so a second deselect
		// of the same index fires no event.
		if (sessionState.getPhase() == SessionState.PHASE_SELECTION && sessionState.getSelectedPredictor(index) != null) {
			sessionState.setSelectedPredictor(index, null);
			for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
				inquiryUserControllerListener.get(i).predictorDeselected(index);
			}
		}
	}

	@Override
	public boolean addValidityPoint(int pred, int n) {
		// Row 0 is the house row, so only pred values of 1 or more count. The settable flag is set
		// by setDoor after a house door opens in learning and is cleared here, which allows at
		// most one addition per opening. Example: pred 2 holds 3 points and n is 1, so it becomes
		// 4, listeners get (2, 1), and any further call returns false until another house door is
		// opened.
		if (sessionState.getPhase() == SessionState.PHASE_LEARNING && pred > 0) {
			if (sessionState.isValidityPointSettable()) {
				sessionState.setNumberOfValidityPoints(pred, sessionState.getNumberOfValidityPoints(pred) + n);
				for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
					inquiryUserControllerListener.get(i).validityPointAdded(pred, n);
				}
				sessionState.setValidityPointSettable(false);
				return true;
			} else {
				return false;
			}
		}
		return false; 
	}

	@Override
	public void setDoor(int pred, int house, boolean open) {
		// Each decision is only recorded in these flags while the phase rules run; the effects are
		// then applied in a fixed order: write the door, notify, timed close, click close, then
		// the real point.
		boolean doSettingDoor = false;
		boolean doCloseDoorAfterTimeout = false;
		boolean doClosingClick = false;
		boolean doAddRealTreasurePoint = false;
		
		// Opening an already open door or closing an already closed one matches neither branch and
		// does nothing.
		if (open && !sessionState.getDoor(pred, house))  {
			
			switch (sessionState.getPhase()) {
				case SessionState.PHASE_LEARNING:
					// Learning order: the current predictor's door (row
					// learningPhaseCurrentPredictor) must open first, which locks prediction doors
					// and unlocks house doors. Then exactly one house door in row 0 may open,
					// which locks house doors again.
					if (sessionState.isPredictionDoorChangeable())  {
						if (pred == sessionState.getLearningPhaseCurrentPredictor())  {
							sessionState.setPredictionDoorsChangeable(false);
							sessionState.setHouseDoorsChangeable(true);
							doSettingDoor = true;
						}
					} else {
						if (sessionState.isHouseDoorsChangeable())  {
							if (pred == 0) {
								sessionState.setHouseDoorsChangeable(false);
								
								PredictionMatrix m = inquiry.getLearningBoards().getPredictionMatrix(sessionState.getLearningPhaseCurrentBoard());
								// The learning board has a single column, so house is normally 0.
								// The point becomes settable only when row 0, column
								// currentPredictor - 1 equals the current predictor's value for
								// the opened house. Example: predictor 2 and house 0 compare
								// getPrediction(0, 1) with getPrediction(2, 0).
								sessionState.setValidityPointSettable(m.getPrediction(pred, sessionState.getLearningPhaseCurrentPredictor() - 1) == m.getPrediction(sessionState.getLearningPhaseCurrentPredictor(), house));
				
								doSettingDoor = true;
							} 
						}
					}
					break;
				case SessionState.PHASE_DECISION:
					// Row 0 is a house door. Locking both door kinds straight away allows only one
					// house opening per board, unless the Complete branch below unlocks house
					// doors again.
					if (pred == 0)  {
						if (sessionState.isHouseDoorsChangeable())  {
							sessionState.setHouseDoorsChangeable(false);
							sessionState.setPredictionDoorsChangeable(false);
							
							// t is this house's value in row 0 of the current decision board, and
							// it decides whether a treasure was found.
							boolean t = inquiry.getDecisionBoards().getPredictionMatrix(sessionState.getDecisionPhaseCurrentBoard()).getPrediction(pred, house);
							
							// Boards whose index is below numberOfTrials are practice boards and
							// never score. Example: with 3 trials, boards 0 to 2 only open doors
							// and scoring starts at board 3.
							if (sessionState.getDecisionPhaseCurrentBoard() > inquiry.getSettings().getNumberOfTrials() - 1)  {
								switch (inquiry.getFactors().getImmediateFeedback())  {
									// With immediate feedback the visible point is settable only
									// when t is true, and the real point follows t.
									case Yes:
										sessionState.setTreasurePointSettable(t);
										sessionState.setHighlightOption(true);
										doAddRealTreasurePoint = t;
										break;
									case Complete:
										// Only the first house opened on a board can score. If it
										// holds no treasure, house doors stay changeable so more
										// can be opened, and later openings force t to false.
										// Example: with 4 columns, the fourth opening brings
										// houseCounter to 4 and house doors lock.
										if (!sessionState.isFirstHouseOpened())  {
											sessionState.setTreasurePointSettable(t);
											sessionState.setFirstHouseOpened(true);
											sessionState.setHouseDoorsChangeable(!t);
											sessionState.setHouseCounter(sessionState.getHouseCounter() + 1);
											sessionState.setHighlightOption(true);
											doAddRealTreasurePoint = t;
										} else {
											t = false;
											sessionState.setHouseDoorsChangeable(true);
											sessionState.setHouseCounter(sessionState.getHouseCounter() + 1);											
										}
										if (sessionState.getHouseCounter() == inquiry.getSettings().getColumnCount())  {
											sessionState.setHouseDoorsChangeable(false);
										}
										doAddRealTreasurePoint = t;
										break;
									case No:
										// Without immediate feedback the visible point is settable
										// whatever t is, while the real point still depends on t.
										sessionState.setTreasurePointSettable(true);
										sessionState.setHighlightOption(true);
										doAddRealTreasurePoint = t;
										break;
								}
							} else {
								sessionState.setTreasurePointSettable(false);
							}
							doSettingDoor = true;
							
							// The second door is open in click-closing mode. Prediction doors are
							// unlocked here only so that the recursive close of the remembered
							// prediction door passes its changeable check; they are locked again
							// further down because pred is 0.
							if (sessionState.isSecondDoor())  {
								doClosingClick = true;
								sessionState.setPredictionDoorsChangeable(true);
							}
						}
					} else {
						// Outside row 0, a door opens only while prediction doors are changeable.
						// Open and Closed visibilities leave it open; Closing schedules an
						// automatic close, and ClosingClick keeps at most one prediction door
						// open.
						if (sessionState.isPredictionDoorChangeable())  {
							doSettingDoor = true;
							
							switch (inquiry.getFactors().getVisibility())  {
								case Closing:
									doCloseDoorAfterTimeout = true;
									break;
								case ClosingClick:
									// The first click only remembers the door. Every later opening
									// closes the remembered door and remembers the new one.
									if (sessionState.isSecondDoor())  {
										doClosingClick = true;
									} else {
										sessionState.setSecondDoor(true);
										sessionState.setTempPred(pred);
										sessionState.setTempHouse(house);
									}
									break;
							}
						}
					}
					break;
			}
		} else {
			// Closing does not check the phase. Row 0 needs house doors changeable and any other
			// row needs prediction doors changeable.
			if (!open && sessionState.getDoor(pred, house))  {
				if (pred == 0)  {
					if (sessionState.isHouseDoorsChangeable())  {
						doSettingDoor = true;
					}
				} else {
					if (sessionState.isPredictionDoorChangeable())  {
						doSettingDoor = true;
					}
				}
			}
		}
		
		if (doSettingDoor)  {
			// The door is written before listeners are notified, so they read the new state from
			// sessionState.
			sessionState.setDoor(pred, house, open);
			for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
				inquiryUserControllerListener.get(i).doorSet(pred, house, open);
			}
		}
		
		if (doCloseDoorAfterTimeout)  {
			// Blocks the calling thread for the closing timeout while executingClosing is true,
			// then closes the door through a recursive call. That call passes because prediction
			// doors are still changeable. An interrupt only shortens the wait; the door still
			// closes.
			sessionState.setExecutingClosing(true);
			try {
				Thread.sleep(inquiry.getSettings().getClosingTimeout());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sessionState.setExecutingClosing(false);
			setDoor(pred, house, false);			
		}
		
		if (doClosingClick)  {
			// Closes the previously remembered door and then records the one just opened, so that
			// the next click closes it.
			setDoor(sessionState.getTempPred(), sessionState.getTempHouse(), false);
			sessionState.setTempPred(pred);
			sessionState.setTempHouse(house);
			if (pred == 0)  {
				sessionState.setPredictionDoorsChangeable(false);
			}
		}
		
		if (doAddRealTreasurePoint)  {
			// Added after all door events have been sent, so listeners see the opened door before
			// the real point.
			addRealTreasurePoint(1);
		}
	}

	@Override
	public void selectDoor(int pred, int house) {
		// Acts only on scored decision boards with immediate feedback set to No, and only on row 0
		// while house doors are selectable. Any other combination does nothing and fires no event.
		boolean doSelectDoor = false;
		boolean doAddTreasurePoint = false;
		
		switch (sessionState.getPhase()) {
			case SessionState.PHASE_DECISION:
				if (sessionState.getDecisionPhaseCurrentBoard() > inquiry.getSettings().getNumberOfTrials() - 1) {
					switch (inquiry.getFactors().getImmediateFeedback())  {
						case No:
							if (sessionState.isHouseDoorsSelectable())  {
								if (pred == 0) {
									sessionState.setPredictionDoorsChangeable(false);
									sessionState.setHouseDoorsSelectable(false);
									if (inquiry.getDecisionBoards().getPredictionMatrix(sessionState.getDecisionPhaseCurrentBoard()).getPrediction(pred, house)) {
										doAddTreasurePoint = true;
									}
									doSelectDoor = true;
								}
							}
							break;
					}
				}
				break;
		}
		
		if (doSelectDoor) {
			for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
				inquiryUserControllerListener.get(i).doorSelected(pred, house);
			}
		}
		
		if (doAddTreasurePoint) {
			// Raises the settable flag just for this call, so the guard in addVisibleTreasurePoint
			// passes for exactly one point.
			sessionState.setTreasurePointSettable(true);
			addVisibleTreasurePoint(1);
			sessionState.setTreasurePointSettable(false);
		}

	}

	@Override
	public void addVisibleTreasurePoint(int n) {
		boolean doAddTreasurePoint = false;
		
		// The field is read directly. A point is added only in the decision phase, and the flag is
		// consumed so that one settable grant yields one addition. Example: 5 visible points plus
		// n = 1 gives 6.
		if (sessionState.treasurePointSettable) {
			switch (sessionState.getPhase()) {
				case SessionState.PHASE_DECISION:
					sessionState.setNumberOfVisibleTreasurePoints(sessionState.getNumberOfVisibleTreasurePoints() + n);
					sessionState.setTreasurePointSettable(false);
					doAddTreasurePoint = true;
					break;
			}
			switch (inquiry.getFactors().getImmediateFeedback()) {
				// In Complete mode house doors become changeable again whenever the flag was set,
				// even outside the decision phase, which lets the participant keep opening houses
				// after the first.
				case Complete:
					sessionState.setHouseDoorsChangeable(true);
					break;
			}
		}
		
		if (doAddTreasurePoint) {
			for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
				inquiryUserControllerListener.get(i).visibileTreasurePointAdded(n);
			}
		}
	}
	
	/**
	 * Has no guards; callers decide when a real point is earned. The running total is what the
	 * feedback phase receives.
	 */
	private void addRealTreasurePoint(int n) {
		sessionState.setNumberOfRealTreasurePoints(sessionState.getNumberOfRealTreasurePoints() + n);
		for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
			inquiryUserControllerListener.get(i).realTreasurePointAdded(n);
		}
	}
	
	@Override
	public boolean next() {

		if (!sessionState.isNextable()) {
			return false;
		}
		
		switch (sessionState.getPhase()) {
		
			case SessionState.PHASE_TERMINATED:
				for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
					inquiryUserControllerListener.get(i).terminated();
				}
				return false;
			
			case SessionState.PHASE_INIT:
				for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
					inquiryUserControllerListener.get(i).initEnded();
				}
				
				sessionState.setPhase(SessionState.PHASE_SELECTION);
				
				for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
					inquiryUserControllerListener.get(i).goneToSelectionPhase();
				}
				
				return true;

			case SessionState.PHASE_SELECTION:		
				for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
					inquiryUserControllerListener.get(i).selectionPhaseEnded();
				}
				
				// With zero learning phases the learning and after-learning steps are skipped and
				// the manipulation check starts at board 0.
				if (inquiry.getSettings().getNumberOfLearningPhases() == 0) {
					
					sessionState.setPhase(SessionState.PHASE_MANIPULATION_CHECK);
					sessionState.setDecisionPhaseCurrentBoard(0);
					initManipulationCheckBoard();
					for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
						inquiryUserControllerListener.get(i).goneToManipulationCheckPhase();
					}

					for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
						inquiryUserControllerListener.get(i).goneToManipulationCheckBoard();
					}
					
					return true;
					
				} else {
				
					// Learning phases are counted from 1 and predictors from row 1, because row 0
					// holds the houses.
					sessionState.setPhase(SessionState.PHASE_LEARNING);
					sessionState.setLearningPhaseCurrentPhase(1);
					sessionState.setLearningPhaseCurrentBoard(0);
					sessionState.setLearningPhaseCurrentPredictor(1);
					initLearningBoard();
					for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
						inquiryUserControllerListener.get(i).goneToLearningPhase(sessionState.getLearningPhaseCurrentPhase());
					}
					for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
						inquiryUserControllerListener.get(i).goneToLearningBoard(sessionState.getLearningPhaseCurrentBoard(), sessionState.getLearningPhaseCurrentPredictor());
					}
					
					return true;
				}
				
			case SessionState.PHASE_LEARNING:
				int newLearnBoard;
				// Boards cycle for each predictor, and wrapping to 0 moves on to the next
				// predictor as (current % rowCount) + 1. Example: with 3 boards and 2 rows,
				// predictor 1 sees boards 0 to 2, then predictor 2 sees boards 0 to 2, then the
				// value wraps back to 1 and learning ends. A board count of 0 makes % throw
				// ArithmeticException.
				sessionState.setLearningPhaseCurrentBoard(newLearnBoard = (sessionState.getLearningPhaseCurrentBoard() + 1) % inquiry.getSettings().getNumberOfLearningBoards());
				if (newLearnBoard == 0) {
					int newPred;
					sessionState.setLearningPhaseCurrentPredictor(newPred = ((sessionState.getLearningPhaseCurrentPredictor() - 1 + 1) % inquiry.getSettings().getRowCount()) + 1);
					if (newPred == 1) {
						for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
							inquiryUserControllerListener.get(i).learningPhaseEnded();
						}
						
						sessionState.setPhase(SessionState.PHASE_AFTER_LEARNING);

						// Resets the repeat choice to undecided, so the next call to next()
						// returns false until repeatLearningPhase records an answer.
						initAfterLearningBoard();
						
						for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
							inquiryUserControllerListener.get(i).goneToAfterLearningPhase();
						}
						
						return true;
					}
				} 
				initLearningBoard();
				for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
					inquiryUserControllerListener.get(i).goneToLearningBoard(sessionState.getLearningPhaseCurrentBoard(), sessionState.getLearningPhaseCurrentPredictor());
				}
				
				return true;
				
			case SessionState.PHASE_AFTER_LEARNING:
				// With no choice made yet, next() is refused. Yes and no are set by
				// repeatLearningPhase.
				switch(sessionState.getRepeatingLearningPhaseChosen()) {
					case SessionState.REPEATING_LEARNING_PHASE_NOT_DECIDED:
						return false;
						
					case SessionState.REPEATING_LEARNING_PHASE_YES:
						for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
							inquiryUserControllerListener.get(i).afterLearningPhaseEnded();
						}

						// A repeated run starts with cleared validity points and the next phase
						// number, for example 1 becomes 2.
						sessionState.resetValidityPoints();
						
						sessionState.setPhase(SessionState.PHASE_LEARNING);
						sessionState.setLearningPhaseCurrentPhase(sessionState.getLearningPhaseCurrentPhase() + 1);
						sessionState.setLearningPhaseCurrentBoard(0);
						sessionState.setLearningPhaseCurrentPredictor(1);
						
						initLearningBoard();
						
						for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
							inquiryUserControllerListener.get(i).goneToLearningPhase(sessionState.getLearningPhaseCurrentPhase());
						}

						for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
							inquiryUserControllerListener.get(i).goneToLearningBoard(sessionState.getLearningPhaseCurrentBoard(), 
																					 sessionState.getLearningPhaseCurrentPredictor());
						}
						
						return true;
						
					case SessionState.REPEATING_LEARNING_PHASE_NO:
						for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
							inquiryUserControllerListener.get(i).afterLearningPhaseEnded();
						}
						
						sessionState.setPhase(SessionState.PHASE_MANIPULATION_CHECK);
						// The manipulation check reuses the decision board index as its board
						// counter.
						sessionState.setDecisionPhaseCurrentBoard(0);

						initManipulationCheckBoard();
						
						for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
							inquiryUserControllerListener.get(i).goneToManipulationCheckPhase();
						}

						for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
							inquiryUserControllerListener.get(i).goneToManipulationCheckBoard();
						}
						
						return  true;
				}
				
			case SessionState.PHASE_MANIPULATION_CHECK:
				for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
					inquiryUserControllerListener.get(i).manipulationCheckPhaseEnded();
				}
				// The manipulation check is entered twice: before the decision phase and again
				// after it, where decisionPhaseOver sends the session to feedback. When
				// questionnaires exist they also run on both passes.
				if (inquiry.getSettings().getQuestionnares() != null)  {
					sessionState.setPhase(SessionState.PHASE_QUESTIONNARE);
					sessionState.setDecisionPhaseCurrentBoard(0);

					initQuestionnareBoard();
					
					for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
						inquiryUserControllerListener.get(i).goneToQuestionnarePhase();
					}
	
					for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
						inquiryUserControllerListener.get(i).goneToQuestionnareBoard(sessionState.getDecisionPhaseCurrentBoard());
					}

					return true;
				} else  {
					if (!sessionState.isDecisionPhaseOver()) {
						sessionState.setPhase(SessionState.PHASE_DECISION);
						sessionState.setDecisionPhaseCurrentBoard(0);
						
						initDecisionBoard();
						
						for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
							inquiryUserControllerListener.get(i).goneToDecisionPhase();
						}
						
						for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
							inquiryUserControllerListener.get(i).goneToDecisionBoard(sessionState.getDecisionPhaseCurrentBoard());
						}

						return true;
							
					} else {
						sessionState.setPhase(SessionState.PHASE_FEEDBACK);
						
						initFeedbackPhase();
						
						for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
							inquiryUserControllerListener.get(i).goneToFeedbackPhase(sessionState.getNumberOfRealTreasurePoints());
						}
						
						return true;
					}
				}
			case SessionState.PHASE_QUESTIONNARE:
				int newQuesBoard ;
				
				// Cycles through the questionnaire boards and ends when the index wraps to 0.
				// Example: 3 questionnaires show boards 0, 1 and 2, and the fourth call ends the
				// phase. An empty array makes % throw ArithmeticException.
				sessionState.setDecisionPhaseCurrentBoard(newQuesBoard = (sessionState.getDecisionPhaseCurrentBoard() + 1) % inquiry.getSettings().getQuestionnares().length);
				if (newQuesBoard == 0)  {
					for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
						inquiryUserControllerListener.get(i).questionnarePhaseEnded();
					}
					
					if (!sessionState.isDecisionPhaseOver()) {
						sessionState.setPhase(SessionState.PHASE_DECISION);
						sessionState.setDecisionPhaseCurrentBoard(0);
						
						initDecisionBoard();
						
						for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
							inquiryUserControllerListener.get(i).goneToDecisionPhase();
						}
						
						for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
							inquiryUserControllerListener.get(i).goneToDecisionBoard(sessionState.getDecisionPhaseCurrentBoard());
						}

						return true;
							
					} else {
						sessionState.setPhase(SessionState.PHASE_FEEDBACK);
						
						initFeedbackPhase();
						
						for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
							inquiryUserControllerListener.get(i).goneToFeedbackPhase(sessionState.getNumberOfRealTreasurePoints());
						}
						
						return true;
					}				
				} else {
					initQuestionnareBoard();
					
					for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
						inquiryUserControllerListener.get(i).goneToQuestionnareBoard(sessionState.getDecisionPhaseCurrentBoard());
					}

					return true;					
				}
				
			case SessionState.PHASE_DECISION:
				int newDecisBoard;
				
				// Checks run in this order: end of boards, then end of trials, then a configured
				// break board. Each break steps the index back by one, so the next call arrives at
				// the same index again with that break's flag already set, and carries on
				// normally.
				sessionState.setDecisionPhaseCurrentBoard(newDecisBoard = (sessionState.getDecisionPhaseCurrentBoard() + 1) % inquiry.getSettings().getNumberOfDecisionBoards());
				if (newDecisBoard == 0)  {

					if (!sessionState.isBreakAfterLastDecision())  {
						// The index is 0 here, so it becomes -1 % N, which is -1 in Java. The
						// following call then wraps to 0 again and, with the flag set, ends the
						// decision phase.
						sessionState.setDecisionPhaseCurrentBoard(newDecisBoard = (sessionState.getDecisionPhaseCurrentBoard() - 1) % inquiry.getSettings().getNumberOfDecisionBoards());
						
						sessionState.setBreakAfterLastDecision(true);
						sessionState.setShowBreakAfterLastDecisionBoard(true);
						initAfterLearningBoard();
						return true;						
					} else {						
						for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
							inquiryUserControllerListener.get(i).decisionPhaseEnded();
						}
						
						sessionState.setDecisionPhaseOver(true);
						
						sessionState.setPhase(SessionState.PHASE_MANIPULATION_CHECK);
						initManipulationCheckBoard();
						for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
							inquiryUserControllerListener.get(i).goneToManipulationCheckPhase();
						}
						for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
							inquiryUserControllerListener.get(i).goneToManipulationCheckBoard();
						}

						return true;
					}
				} else if (sessionState.getDecisionPhaseCurrentBoard() == inquiry.getSettings().getNumberOfTrials() && !sessionState.isBreakAfterTrials) {
					sessionState.setDecisionPhaseCurrentBoard(newDecisBoard = (sessionState.getDecisionPhaseCurrentBoard() - 1) % inquiry.getSettings().getNumberOfDecisionBoards());
					
					sessionState.setBreakAfterTrials(true);
					sessionState.setShowBreakAfterTrialsBoard(true);
					initAfterLearningBoard();
					return true;		
				} else if (inquiry.getSettings().getBreakAfterDB().size() > 0 && sessionState.getDecisionPhaseCurrentBoard() == inquiry.getSettings().getBreakAfterDB().get(0)) {
					
					// Only the head of the list is compared, and it is removed once used, so
					// entries are matched in list order. An entry below the current index blocks
					// every entry after it.
					inquiry.getSettings().getBreakAfterDB().remove(0);
					sessionState.setDecisionPhaseCurrentBoard(newDecisBoard = (sessionState.getDecisionPhaseCurrentBoard() - 1) % inquiry.getSettings().getNumberOfDecisionBoards());
					
					sessionState.setBreak(true);
					sessionState.setShowBreak(true);
					// Break boards reuse the after-learning reset, which clears all doors and
					// flags. The end and trial breaks fire no listener event, while this one sends
					// goneToBreakBoard.
					initAfterLearningBoard();				
					for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
						inquiryUserControllerListener.get(i).goneToBreakBoard();
					}
					return true;	
				}
				else {
					initDecisionBoard();
	
					for (int i = 0; i < inquiryUserControllerListener.size(); i++) {
						inquiryUserControllerListener.get(i).goneToDecisionBoard(sessionState.getDecisionPhaseCurrentBoard());
					}
					
					return true;
				}

			case SessionState.PHASE_FEEDBACK:
				// The next call to next() lands in PHASE_TERMINATED, notifies terminated and
				// returns false.
				sessionState.setPhase(SessionState.PHASE_TERMINATED);

				for (int i = 0; i < inquiryUserControllerListener.size(); i++)  {
					inquiryUserControllerListener.get(i).feedbackPhaseEnded();
				}
				
				return true;

			default:
				return false;
		}
	}

	private void initAfterLearningBoard()  {
		// Clears doors and interaction flags but keeps the existing door matrix and its size.
		// Break boards in the decision phase use it too.
		sessionState.setAllDoors(false);
		sessionState.setPredictionDoorsChangeable(false);
		sessionState.setHouseDoorsChangeable(false);
		sessionState.setHouseDoorsSelectable(false);
		sessionState.setValidityPointSettable(false);
		sessionState.setTreasurePointSettable(false);
		sessionState.setTreasurePointVisible(false);
		sessionState.setAllOutcomeTrivial(false);
		sessionState.setTreasureFound(false);
		sessionState.setRepeatingLearningPhaseChosen(SessionState.REPEATING_LEARNING_PHASE_NOT_DECIDED);
	}
	
	private void initLearningBoard() {
		// A board with one column, so the single house is column 0. Only prediction doors start
		// changeable, which makes the predictor's door the first step.
		sessionState.createDoorMatrix(inquiry.getSettings().getRowCount() + 1, 1);
		sessionState.setAllDoors(false);
		sessionState.setPredictionDoorsChangeable(true);
		sessionState.setHouseDoorsChangeable(false);
		sessionState.setHouseDoorsSelectable(false);
		sessionState.setValidityPointSettable(false);
		sessionState.setTreasurePointSettable(false);
		sessionState.setTreasurePointVisible(false);
		sessionState.setAllOutcomeTrivial(false);
		sessionState.setTreasureFound(false);
		sessionState.setRepeatingLearningPhaseChosen(SessionState.REPEATING_LEARNING_PHASE_NOT_DECIDED);
	}
	
	private void initManipulationCheckBoard() {
		// A full matrix with nothing changeable. The outcome-trivial flag ends up true, because
		// the second call overrides the first.
		sessionState.createDoorMatrix(inquiry.getSettings().getRowCount() + 1, inquiry.getSettings().getColumnCount());
		sessionState.setAllDoors(false);
		sessionState.setPredictionDoorsChangeable(false);
		sessionState.setHouseDoorsChangeable(false);
		sessionState.setHouseDoorsSelectable(false);
		sessionState.setValidityPointSettable(false);
		sessionState.setTreasurePointSettable(false);
		sessionState.setTreasurePointVisible(false);
		sessionState.setAllOutcomeTrivial(false);
		sessionState.setTreasureFound(false);
		sessionState.setAllOutcomeTrivial(true);
		sessionState.setRepeatingLearningPhaseChosen(SessionState.REPEATING_LEARNING_PHASE_NOT_DECIDED);
	}
	
	private void initQuestionnareBoard() {
		// Uses the same settings as the manipulation check board, with the outcome-trivial flag
		// also ending up true.
		sessionState.createDoorMatrix(inquiry.getSettings().getRowCount() + 1, inquiry.getSettings().getColumnCount());
		sessionState.setAllDoors(false);
		sessionState.setPredictionDoorsChangeable(false);
		sessionState.setHouseDoorsChangeable(false);
		sessionState.setHouseDoorsSelectable(false);
		sessionState.setValidityPointSettable(false);
		sessionState.setTreasurePointSettable(false);
		sessionState.setTreasurePointVisible(false);
		sessionState.setAllOutcomeTrivial(false);
		sessionState.setTreasureFound(false);
		sessionState.setAllOutcomeTrivial(true);
		sessionState.setRepeatingLearningPhaseChosen(SessionState.REPEATING_LEARNING_PHASE_NOT_DECIDED);
	}
	
	private void initDecisionBoard() {
		// Recreates the matrix and closes all house doors. Prediction doors start open and locked
		// under Open visibility, and closed but openable under every other visibility.
		sessionState.createDoorMatrix(inquiry.getSettings().getRowCount() + 1, inquiry.getSettings().getColumnCount());
		sessionState.setHouseDoors(false);
		switch (inquiry.getFactors().getVisibility()) {
			case Open:
				sessionState.setPredictionDoors(true);
				sessionState.setPredictionDoorsChangeable(false);
				break;
			case Closed:
				sessionState.setPredictionDoors(false);
				sessionState.setPredictionDoorsChangeable(true);
				break;
			case Closing:
				sessionState.setPredictionDoors(false);
				sessionState.setPredictionDoorsChangeable(true);
				break;
			case ClosingClick:
				sessionState.setPredictionDoors(false);
				sessionState.setPredictionDoorsChangeable(true);
				break;
		}
		// House doors start changeable in every feedback mode. Only No marks house outcomes
		// trivial, and only on scored boards; Complete also resets the first-house flag and the
		// house counter used by setDoor.
		switch (inquiry.getFactors().getImmediateFeedback()) {
			case Yes:
				sessionState.setHouseDoorsChangeable(true);
				sessionState.setHouseDoorsSelectable(false);
				sessionState.setTreasurePointVisible(true);
				sessionState.setHouseOutcomeTrivial(false);
				sessionState.setPredictionOutcomeTrivial(false);
				break;
			case Complete:
				sessionState.setHouseDoorsChangeable(true);
				sessionState.setHouseDoorsSelectable(false);
				sessionState.setTreasurePointVisible(true);
				sessionState.setHouseOutcomeTrivial(false);
				sessionState.setPredictionOutcomeTrivial(false);
				sessionState.setFirstHouseOpened(false);
				sessionState.setHouseCounter(0);
				break;
			case No:
				sessionState.setHouseDoorsChangeable(true);
				sessionState.setTreasurePointVisible(true);
				sessionState.setHouseDoorsSelectable(false);
				if (sessionState.getDecisionPhaseCurrentBoard() > inquiry.getSettings().getNumberOfTrials() - 1) {
					sessionState.setHouseOutcomeTrivial(true);
				} else {
					sessionState.setHouseOutcomeTrivial(false);
				}
				sessionState.setPredictionOutcomeTrivial(false);
				break;
		}
		sessionState.setValidityPointSettable(false);
		sessionState.setTreasurePointSettable(false);
		sessionState.setTreasureFound(false);
		sessionState.setRepeatingLearningPhaseChosen(SessionState.REPEATING_LEARNING_PHASE_NOT_DECIDED);
		// Highlighting stays off until a house is opened on a scored board.
		sessionState.setHighlightOption(false);
	}
	
	private void initFeedbackPhase() {
		// Everything is closed and locked, so no door or point action succeeds during feedback.
		sessionState.setAllDoors(false);
		sessionState.setPredictionDoorsChangeable(false);
		sessionState.setHouseDoorsChangeable(false);
		sessionState.setHouseDoorsSelectable(false);
		sessionState.setValidityPointSettable(false);
		sessionState.setTreasurePointSettable(false);
		sessionState.setTreasurePointVisible(false);
		sessionState.setAllOutcomeTrivial(false);
		sessionState.setTreasureFound(false);
		sessionState.setRepeatingLearningPhaseChosen(SessionState.REPEATING_LEARNING_PHASE_NOT_DECIDED);
	}
	
	public void addUserControllerListener(InquiryUserControllerListener inqUserCtrlListener) {
		// Duplicates are not checked, so a listener added twice receives each event twice.
		inquiryUserControllerListener.add(inqUserCtrlListener);
	}

	public void removeUserControllerListener(InquiryUserControllerListener inqUserCtrlListener) {
		// ArrayList.remove(Object) drops only the first equal entry.
		inquiryUserControllerListener.remove(inqUserCtrlListener);
	}

	public SessionState getSessionState() {
		// Returns the same instance this controller mutates, so a reader sees every later change.
		return this.sessionState;
	}

	@Override
	public void repeatLearningPhase(boolean yes) {
		// The answer is only recorded during after-learning and can be changed until next() acts
		// on it; in any other phase the call is ignored.
		switch (sessionState.getPhase()) {
			case SessionState.PHASE_AFTER_LEARNING:
				if (yes) {
					sessionState.setRepeatingLearningPhaseChosen(SessionState.REPEATING_LEARNING_PHASE_YES);
				} else {
					sessionState.setRepeatingLearningPhaseChosen(SessionState.REPEATING_LEARNING_PHASE_NO);
				}
				break;
		}
	}
}
