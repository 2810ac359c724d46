/*
 * Wraps another InquiryUserController. Only addValidityPoint, selectDoor and setDoor have their
 * row mapped first; every other call, including init and next, goes straight through. Return
 * values come unchanged from the wrapped controller. Both collaborators are set only at
 * construction, so they must be ready before the first forwarded call.
 */
package soldelio.core;

/**
 * Decorator for an inquiry user controller. It forwards every call to the
 * component controller, translating visible rows into inquiry prediction rows
 * by means of the session state reflector.
 */
public class InquiryUserActionController implements InquiryUserController {
  
  /**
   * The wrapped controller that receives every forwarded call.
   */
  protected InquiryUserController inqCtrl;
  /**
   * Maps a visible row to an inquiry prediction row on each row-based call.
   */
  protected SessionStateReflector ssr;

  public InquiryUserActionController(InquiryUserController inqCtrl, SessionStateReflector ssr) {
    this.inqCtrl = inqCtrl;
    this.ssr = ssr;
  }
  
  @Override
  public boolean addValidityPoint(int visibleRow, int points) {
    // The row is mapped before forwarding, so the wrapped controller gets inquiry prediction rows
    // while points pass through untouched.
    return inqCtrl.addValidityPoint(ssr.getInquiryPredictionRow(visibleRow), points);
  }

  @Override
  public void addVisibleTreasurePoint(int points) {
    inqCtrl.addVisibleTreasurePoint(points);
  }

  @Override
  public void deselectPredictor(int index) {
    inqCtrl.deselectPredictor(index);
  }

  @Override
  public boolean init() {
    return inqCtrl.init();
  }

  @Override
  public boolean next() {
    return inqCtrl.next();
  }

  @Override
  public void selectDoor(int visibleRow, int house) {
    inqCtrl.selectDoor(ssr.getInquiryPredictionRow(visibleRow), house);
  }

  @Override
  public void selectPredictor(int index, String predictor) {
    inqCtrl.selectPredictor(index, predictor);
  }

  @Override
  public void setDoor(int visibleRow, int house, boolean open) {
    inqCtrl.setDoor(ssr.getInquiryPredictionRow(visibleRow), house, open);
  }

@Override
public void repeatLearningPhase(boolean yes) {
	inqCtrl.repeatLearningPhase(yes);
}

@Override
public void setVL(String vL) {
	inqCtrl.setVL(vL);
}

@Override
public void setVPN(String vPN) {
	inqCtrl.setVPN(vPN);
}
  
}
