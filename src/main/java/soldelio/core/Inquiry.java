/*
 * Groups the five parts of one inquiry (settings, learning boards, decision boards, factors and
 * process) in one holder with plain getters and setters. Each part is stored by reference, so
 * changes made through a returned object are seen by every holder of that instance.
 */
package soldelio.core;

public class Inquiry {
  protected InquirySettings settings;
  protected Boards learningBoards;
  protected Boards decisionBoards;
  protected InquiryFactors factors;
  protected InquiryProcess process;
  
  
  /**
   * Constructor that sets variables to null. Use setter instead with caution
   */
  public Inquiry() {
    
  }
  
  
  
  /**
   * Stores each argument as given. None is checked, so any of them may be null here and fail only
   * where it is later used.
   */
  public Inquiry(InquirySettings settings, Boards learningBoards, Boards decisionBoards, InquiryFactors factors, InquiryProcess process) {
    this.settings = settings;
    this.learningBoards = learningBoards;
    this.decisionBoards = decisionBoards;
    this.factors = factors;
    this.process = process;
  }
  
  

  public InquirySettings getSettings() {
    return settings;
  }
  
  public void setSettings(InquirySettings settings) {
    this.settings = settings;
  }
  
  public Boards getLearningBoards() {
    return learningBoards;
  }
  
  public void setLearningBoards(Boards learningBoards) {
    this.learningBoards = learningBoards;
  }
  
  public Boards getDecisionBoards() {
    return decisionBoards;
  }
  
  public void setDecisionBoards(Boards decisionBoards) {
    this.decisionBoards = decisionBoards;
  }
  
  
  public InquiryFactors getFactors() {
    return factors;
  }
  
  public void setFactors(InquiryFactors factors) {
    this.factors = factors;
  }
  
  public InquiryProcess getProcess() {
    return process;
  }
  
  public void setProcess(InquiryProcess process) {
    this.process = process;
  }
}
