/*
 * Records one decision: the chosen value, its duration, the predictions as cell positions, and a
 * count of door openings for each cell. setPredArray updates the cell counts and the summary
 * counters together. The row and column counts given to the constructor fix the array size, and
 * any position outside those bounds makes the array accessors throw.
 */
package soldelio.core;

import java.util.ArrayList;

public class PredictionDecision {
	
	protected int decision;
	protected ArrayList<Prediction> prediction;
	protected int duration;
	protected int[][] predArray;
	protected int rowCount, columnCount;
	protected int doorOpenFreq = 0; // Freq of doors having been opened per decision
	protected int doorOpenOverallFreq = 0; // Freq of (any) door opened per decision
	protected boolean doorOpenTwice = false; // Was any door opened more than once?
	protected int doorOpenTwiceFreq = 0; //Freq of opening doors more then once per decision

	public PredictionDecision(int rowCount, int columnCount) {
		super();
		this.prediction = new ArrayList<Prediction>();
		this.predArray = new int[rowCount][columnCount];
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		
		for (int i=0; i<rowCount; i++) {
			for (int j=0; j<columnCount; j++) {
				predArray[i][j]=0;
			}
		}
	}

	
	
	public int getDecision() {
		return decision;
	}
	public void setDecision(int decision) {
		this.decision = decision;
	}
	
	public ArrayList<Prediction> getPrediction() {
		return prediction;
	}
	
	public Prediction getPrediction(int position) {
		return prediction.get(position);
	}
	public void addPrediction(int row, int column) {
		// The arguments are passed as column, then row, because that is the order Prediction's
		// constructor takes.
		this.prediction.add(new Prediction(column,row));
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}



	public int getPredArray(int row, int column) {
		return predArray[row][column];
	}

	public void setPredArray(int row, int column) {
		// Each call counts one opening of a cell. The first opening adds to doorOpenFreq, the
		// second sets doorOpenTwice and adds to doorOpenTwiceFreq, and any later one adds only to
		// the overall count. Example: opening (0,0) three times and (1,1) once gives doorOpenFreq
		// 2, doorOpenTwiceFreq 1 and doorOpenOverallFreq 4.
		predArray[row][column]++;
		switch (predArray [row][column])
		{
		case 1: doorOpenFreq++; break;
		case 2: if(!doorOpenTwice) doorOpenTwice=true; doorOpenTwiceFreq++; break;
		default: break;
		}
		doorOpenOverallFreq++; 		
	}

	public int getDoorOpenFreq() {
		return doorOpenFreq;
	}
	
	public int getDoorOpenOverallFreq() {
		return doorOpenOverallFreq;
	}
	
	public boolean isDoorOpenTwice() {
		return doorOpenTwice;
	}
	
	public int getDoorOpenTwiceFreq() {
		return doorOpenTwiceFreq;
	}

}
