/*
 * Holds the condition settings of an inquiry: three enum-valued choices plus a flag and a nested
 * list for decision board row order. Values are only stored and returned; nothing here reads,
 * checks or combines them. The no-argument constructor leaves the enums and list null and the flag
 * false.
 */
package soldelio.core;

import java.util.ArrayList;

public class InquiryFactors {

  public enum YesNoFactor {
    Yes, No, Random
  }
  
  public enum VisibilityFactor {
    Open, Closed, Closing, Random, ClosingClick
  }
  
  public enum ImmediateFeedbackFactor {
    Yes, Complete, No
  }
  
  /**
   * Null until set, since no default is assigned.
   */
  private YesNoFactor friendIsBest;
  private VisibilityFactor visibility;
  private ImmediateFeedbackFactor immediateFeedback;
  /**
   * Nothing here ties this flag to decisionBoardRowOrder, so either can be set without the other.
   */
  private boolean decisionBoardRowOrderRandomized;
  /**
   * Each inner list holds Integer values. Both the getter and the setter pass the list by
   * reference, so outside changes alter this object's state.
   */
  private ArrayList<ArrayList<Integer>> decisionBoardRowOrder;
  
  /**
   * Constructor that leaves all fields at their default values. Use with caution.
   */
  public InquiryFactors() {
    
  }
  
  /**
   * Assigns friendIsBest, visibility, immediateFeedback, the row order flag and the row order list
   * as given, with no null or consistency checks.
   */
  public InquiryFactors(YesNoFactor friendIsBest,
                        VisibilityFactor visibility, 
                        ImmediateFeedbackFactor immediateFeedback, 
                        boolean decisionBoardRowOrderRandomized, 
                        ArrayList<ArrayList<Integer>> decisionBoardRowOrder,
                        boolean decisionBoardsOrderRandomized,
                        ArrayList<Integer> decisionBoardsOrder) {
    this.friendIsBest = friendIsBest;
    this.visibility = visibility;
    this.immediateFeedback = immediateFeedback;
    this.decisionBoardRowOrderRandomized = decisionBoardRowOrderRandomized;
    this.decisionBoardRowOrder = decisionBoardRowOrder;
  }

  public YesNoFactor getFriendIsBest() {
    return friendIsBest;
  }

  public void setFriendIsBest(YesNoFactor friendIsBest) {
    this.friendIsBest = friendIsBest;
  }

  public VisibilityFactor getVisibility() {
    return visibility;
  }

  public void setVisibility(VisibilityFactor visibility) {
    this.visibility = visibility;
  }

  public ImmediateFeedbackFactor getImmediateFeedback() {
    return immediateFeedback;
  }

  public void setImmediateFeedback(ImmediateFeedbackFactor immediateFeedback) {
    this.immediateFeedback = immediateFeedback;
  }

  public boolean isDecisionBoardRowOrderRandomized() {
    return decisionBoardRowOrderRandomized;
  }

  public void setDecisionBoardRowOrderRandomized(
      boolean decisionBoardRowOrderRandomized) {
    this.decisionBoardRowOrderRandomized = decisionBoardRowOrderRandomized;
  }

  /**
   * Returns the stored list itself, not a copy.
   */
  public ArrayList<ArrayList<Integer>> getDecisionBoardRowOrder() {
    return decisionBoardRowOrder;
  }

  public void setDecisionBoardRowOrder(
      ArrayList<ArrayList<Integer>> decisionBoardRowOrder) {
    this.decisionBoardRowOrder = decisionBoardRowOrder;
  }
  
  
}
