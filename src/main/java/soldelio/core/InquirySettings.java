/*
 * Holds the fixed layout and options of an inquiry: board dimensions, counts of boards, phases and
 * trials, a closing timeout, the breakAfterDB list, three integer options, and arrays of predictor
 * and questionnaire names. The constructor sets every value; afterward only single predictor and
 * questionnaire names can change, by writing into the stored arrays in place. Predictor lookups
 * skip null slots, so nulling a slot hides that predictor from existsPredictor and
 * positionPredictor.
 */
package soldelio.core;

import java.util.ArrayList;

public class InquirySettings {

  protected int rowCount;
  protected int columnCount;
  protected int numberOfLearningBoards;
  protected int numberOfDecisionBoards;
  protected int numberOfLearningPhases;
  protected int numberOfTrials;
  protected long closingTimeout;
  protected ArrayList<Integer> breakAfterDB;
  protected int touchScreen;
  protected int instructionManual;
  protected int highlightOption;
  protected String[] predictor;
  /**
   * The constructor always overwrites this initial null, and it may pass null again.
   */
  protected String[] questionnare=null;
  
  
  
  /**
   * The list and both arrays are stored by reference, so a caller that keeps them can change these
   * settings later.
   */
  public InquirySettings(int rowCount, int columnCount,
                         int numberOfLearningBoards, int numberOfDecisionBoards,
                         int numberOfLearningPhases, int numberOfTrials,
                         long closingTimeout,
                         ArrayList<Integer> breakAfterDB,
                         int touchScreen,
                         int instructionManual,
                         int highlightOption,
                         String[] predictor,
                         String[] questionnares) {
    this.rowCount = rowCount;
    this.columnCount = columnCount;
    this.numberOfLearningBoards = numberOfLearningBoards;
    this.numberOfDecisionBoards = numberOfDecisionBoards;
    this.numberOfLearningPhases = numberOfLearningPhases;
    this.numberOfTrials = numberOfTrials;
    this.closingTimeout = closingTimeout;
    this.breakAfterDB = breakAfterDB;
    this.touchScreen = touchScreen;
    this.instructionManual = instructionManual;
    this.highlightOption = highlightOption;
    this.predictor = predictor;
    this.questionnare=questionnares;
  }
  
  public int getRowCount() {
    return rowCount;
  }

  public int getColumnCount() {
    return columnCount;
  }

  public int getNumberOfLearningBoards() {
    return numberOfLearningBoards;
  }

  public int getNumberOfDecisionBoards() {
    return numberOfDecisionBoards;
  }

  public int getNumberOfLearningPhases() {
    return numberOfLearningPhases;
  }

  public int getNumberOfTrials() {
    return numberOfTrials;
  }
  
  /**
   * Returns the stored array itself, so writes through it are the same as setPredictor.
   */
  public String[] getPredictors() {
    return predictor;
  }
  
  public String getPredictor(int index) {
    return predictor[index];
  }

  /**
   * THis method allows to change a predictor name at a given position. One could
   * set a predictor to null to excluded it from the used predictors
   * @param index
   * @param pred
   */
  public void setPredictor(int index, String pred) {
    // Throws ArrayIndexOutOfBoundsException for an index outside the array, since the array never
    // grows.
    predictor[index] = pred;
  }
  
  /**
   * Null entries, the excluded predictors, are skipped. A null argument never matches.
   */
  public boolean existsPredictor(String pred) {
    for (int i=0; i<predictor.length; i++) {
      if (predictor[i] != null && predictor[i].equals(pred)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Returns a one-based position, or 0 when no non-null entry equals pred. For example, with
   * predictors {"A", null, "B"}, "B" gives 3 and "C" gives 0.
   */
  public int positionPredictor(String pred) {
    for (int i=0; i<predictor.length; i++) {
      if (predictor[i] != null && predictor[i].equals(pred)) {
        return i + 1;
      }
    }
    return 0;
  }
  
  public long getClosingTimeout() {
    return closingTimeout;
  }
  
  public ArrayList<Integer> getBreakAfterDB() {
    // Both branches return the field, so a null list is returned as null.
    if (breakAfterDB == null) {
      return null;
    }
    return breakAfterDB;
  }
  
  public int getTouchScreen() {
    return touchScreen;
  }
  
  public int getInstructionManual() {
    return instructionManual;
  }
  
  public int getHighlightOption() {
    return highlightOption;
  }
  
  public String[] getQuestionnares() {
	  // Both branches return the field, so this returns whatever array the constructor stored.
	  if (questionnare==null) {
		  return null;
	  }
	  return questionnare;
  }
  
  public String getQuestionnare(int index) {
	    return questionnare[index];
	  }

	  /**
	   * This method allows to change a questionnaire name at a given position.
	   * @param index
	   * @param quest
	   */
	  public void setQuestionnare(int index, String quest) {
	    questionnare[index] = quest;
	  }
	  
	  /**
	   * Entries are compared with equals and no null check, so every slot must hold a string, and
	   * the array itself must be non-null.
	   */
	  public boolean existsQuestionnare(String que) {
	    for (int i=0; i<questionnare.length; i++) {
	      if (questionnare[i].equals(que)) {
	        return true;
	      }
	    }
	    return false;
	  }
}
