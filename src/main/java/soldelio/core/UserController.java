package soldelio.core;

/**
 * Interface that will link the view and the model
 */

public interface UserController {

	/**
	 * Gets a list of all the inquiries.
	 * 
	 * @return list of strings (contains codes that are used internally)
	 */
	String[] listInquiries();

	/**
	 * Opens an inquiry.
	 * 
	 * @param subject
	 * @return inquiry or null if inquiry failed.
	 */
	Inquiry openInquiry(String subject);

	/**
	 * Closes an inquiry.
	 * 
	 * @return true if it was successful and false otherwise
	 */
	boolean closeInquiry();

	/**
	 * Remembers subject (VP) used in the inquiry.
	 * 
	 * @param subject
	 * @return true if allowed and false if prerequisites are missing
	 */
	boolean setSubject(String subject);

	/**
	 * Remembers the amount of learning boards.
	 * 
	 * @param amount
	 * @return true if all went according to plan and false if it happened prematurely
	 */
	boolean setNumberOfLearningBoards(byte amount);

	/**
	 * Remembers that a house was selected.
	 * 
	 * @param no
	 * @return true if all went according to plan and false if it happened prematurely
	 */
	boolean openHouse(int no);

	/**
	 * Opens a door for board thats already been remembered.
	 * 
	 * @param row
	 * @param col
	 * @return true if no prediction has been made yet
	 */
	boolean openPrediction(int row, int col);

	/**
	 * Closes the prediction for door thats been opened before.
	 * 
	 * @param row
	 * @param col
	 * @return true if all went according to plan and false if it happened prematurely
	 */
	boolean closePrediction(int row, int col);

	/**
	 * Gets the prediction at the given position.
	 * 
	 * @param row
	 * @param col
	 * @return the prediction at the given position
	 */

	boolean getPrediction(int row, int col);

	/**
	 * Removes a validity point from a cue thats already got one.
	 * 
	 * @param row
	 */
	void removeValidityPoint(int row);

	/**
	 * Adds a validity point to the indicated cue.
	 * 
	 * @param row
	 */
	void addValidityPoint(int row);

	/**
	 * Checks if Validity point is in the Factor
	 * 
	 * @return true if Validity-Point is visible and false if not
	 */
	boolean canToggleValidityPoint();

	/**
	 * Removes a treasurepoint-Choice.
	 */
	void removeTreasurePoint();

	/**
	 * Adds a Treasurepoint-Choice.
	 */
	void addTreasurePoint();

	/**
	 * Checks if Treasurepoint is in the Factor
	 * 
	 * @return true if Treasurepoint is visible and false if not
	 */
	boolean canToggleTreasurePoint();
}
