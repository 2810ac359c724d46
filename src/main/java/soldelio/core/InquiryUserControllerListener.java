/*
 * Declares the callbacks through which an inquiry reports its progress. They cover the start and
 * end of each phase (selection, learning, after learning, decision, feedback, manipulation check,
 * questionnaire), moves to individual boards, and each user action such as predictor changes,
 * doors and points. Every method returns void, so listeners are notified and cannot affect the
 * flow through return values.
 */
package soldelio.core;

public interface InquiryUserControllerListener {
  
  public void initStarted();
  public void initEnded();
  public void goneToSelectionPhase();
  public void predictorSelected(int index, String predictor);
  public void predictorDeselected(int index);
  public void selectionPhaseEnded();
  public void goneToLearningPhase(int lp);
  public void goneToLearningBoard(int lp, int lb);
  public void validityPointAdded(int visibleRow, int points);
  public void doorSet(int visibleRow, int house, boolean open);
  public void doorSelected(int visibleRow, int house);
  public void learningPhaseEnded();
  public void goneToAfterLearningPhase();
  public void repeatingLearningPhase(boolean b);
  public void afterLearningPhaseEnded();
  public void goneToDecisionPhase();
  public void goneToDecisionBoard(int db);
  /**
   * Visible and real treasure points are reported through separate callbacks.
   */
  public void visibileTreasurePointAdded(int points);
  public void realTreasurePointAdded(int points);
  public void decisionPhaseEnded();
  public void goneToFeedbackPhase(int fb);
  public void feedbackPhaseEnded();
  public void goneToManipulationCheckPhase();
  public void manipulationCheckPhaseEnded();
  public void goneToManipulationCheckBoard();
  public void goneToQuestionnarePhase();
  public void goneToQuestionnareBoard(int fb);
  public void questionnarePhaseEnded();
  public void terminated();
  public void vL(String vL);
  public void vPN(String vPN);
public void goneToBreakBoard();
	
  
}
