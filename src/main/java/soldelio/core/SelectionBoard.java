/*
 * Tracks a pool of available predictors and a fixed number of selection slots, where null marks an
 * empty slot. Choosing moves a predictor from the pool into a slot, and rejecting moves it back to
 * the end of the pool.
 */
package soldelio.core;

import java.util.ArrayList;

public class SelectionBoard {
	
	private ArrayList<String> predictorsList;
	private	String [] selection;

	public SelectionBoard(String [] predictorsList, int selectionSize) {
		setPredictorsList(predictorsList);
		setSelection(new String [selectionSize]);
	}
	
	private void setPredictorsList(String [] predictorsList) {
		this.predictorsList = new ArrayList<String>(predictorsList.length); 
		for (int i = 0; i < predictorsList.length; i++) {
			this.predictorsList.add(predictorsList[i]);
		}
	}
	
	public String[] getPredictorsList() {
		// Returns a new array copy of the pool, unlike getSelection, which returns the slot array
		// itself.
		return predictorsList.toArray(new String[0]);
	}

	private void setSelection(String[] selection) {
		this.selection = selection;
	}
	
	public String[] getSelection() {
		return selection;
	}
	
	public int getSelectionSize() {
		return selection.length;
	}
	
	public String getSelection(int n) {
		return selection[n];
	}

	public int getPredictorsListSize() {
		return predictorsList.size();
	}
	
	public String getPredictor(int n) {
		return predictorsList.get(n);
	}
	
	/**
	 * Moves the predictor from the list into the given slot if that slot is empty.
	 */
	public boolean chosePredictor(String predictor, int selectionPos) {
		// Fails without any change if the slot is taken or the name is not in the pool; otherwise
		// the first equal entry is removed. Example: with pool A, B, C, choosing B for slot 0
		// leaves pool A, C and slots B, null.
		if (selection [selectionPos] == null) {
			for (int i = 0; i < predictorsList.size(); i++) {
				if (predictorsList.get(i).equals(predictor)) {
					predictorsList.remove(i);
					selection[selectionPos] = predictor;
					return true;
				}
			}
			return false;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Moves the predictor from its slot back into the list.
	 */
	public boolean rejectPredictor(String predictor, int rejectionPos) {
		// The slot is found by value, taking the first one that holds an equal name, and
		// rejectionPos is not read. Rejecting B after the example above gives pool A, C, B.
		for (int i = 0; i < selection.length; i++) {
			if (selection[i] != null && selection[i].equals(predictor)) {
				predictorsList.add(selection[i]);
				selection[i] = null;
				return true;
			}
		}
		return false;
	}
}
