/*
 * Declares the user actions an inquiry supports. init, next and addValidityPoint report an outcome
 * as a boolean; every other action returns nothing.
 */
package soldelio.core;

/**
 * Interface that defines all playable user interaction
 *
 */
public interface InquiryUserController {

  public boolean init();
  public void selectPredictor(int index, String predictor);
  public void deselectPredictor(int index);
  public boolean addValidityPoint(int visibleRow, int points);
  public void setDoor(int visibleRow, int house, boolean open);
  public void selectDoor(int visibleRow, int house);
  public void addVisibleTreasurePoint(int points);
public void repeatLearningPhase(boolean yes);
  public boolean next();
public void setVL(String vL);
public void setVPN(String vPN);
}
