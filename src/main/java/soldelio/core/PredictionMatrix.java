/*
 * Holds a grid of boolean predictions addressed by row and column. The array constructor checks
 * the grid against the given dimensions. It then uses setPredictionMatrix(boolean[][]), which
 * requires at least one row, at least one column and equal row lengths, and stores the caller's
 * array itself. The list constructor copies the values into new arrays and does no shape checks.
 */
package soldelio.core;

import java.util.ArrayList;

public class PredictionMatrix {
	
	private boolean [][] predictionMatrix;

	public PredictionMatrix(int rows, int columns, boolean[][] matrix) {
		if (matrix.length != rows) throw new IllegalArgumentException("number of matrix rows does not match number of rows.");
		for (int i = 0; i < matrix.length; i++) {
			if (matrix[i].length != columns) throw new IllegalArgumentException("number of matrix columns does not match number of columns.");
		}
		setPredictionMatrix(matrix);
	}

	public PredictionMatrix (ArrayList<ArrayList<Boolean>> matrix) {
		setPredictionMatrix(matrix);
	}

	/**
	 * Each row keeps the size of its own list, so ragged or empty input is accepted. A null
	 * element throws a NullPointerException when it is unboxed.
	 */
	private void setPredictionMatrix(ArrayList<ArrayList<Boolean>> matrix) {
		final int rows = matrix.size();
		boolean [][] res = new boolean [rows][];
		for (int r = 0; r < rows; r++) {
			final ArrayList<Boolean> matrixRow = matrix.get(r);
			final int cols = matrixRow.size();
			final boolean [] resRow = new boolean[cols];
			for (int c = 0; c < cols; c++) {
				resRow[c] = matrixRow.get(c); 
			}			
			res[r] = resRow;
		}
		predictionMatrix = res;
	}

	public int getRows () {
		return predictionMatrix.length;
	}
	
	/**
	 * Returns the stored array, so writes through it change this matrix.
	 */
	protected boolean [][] getPredictionMatrix() {
		return predictionMatrix;
	}

	public boolean getPrediction (int row, int column) {
		return predictionMatrix[row][column];
	}

	protected void setPredictionMatrix(boolean[][] matrix) {
		if (matrix.length > 0) {
			int l = matrix[0].length;
			if (l < 1) throw new IllegalArgumentException("number of columns in matrix must be at least one.");
			for (int i = 1; i < matrix.length; i++) {
				if (matrix[i].length != l) throw new IllegalArgumentException("number of rows in matrix not constant per line.");
			}
			predictionMatrix = matrix;
		} else {
			throw new IllegalArgumentException("number of rows in matrix must be at least one.");
		}
	}
	
	public void setPrediction (int row, int column, boolean prediction) {
		predictionMatrix[row][column] = prediction;  
	}

	
	public int getNumberOfColumns () {
		// The column count is read from row 0, which the array path guarantees matches every row.
		// Input from an empty list has no row 0, so this call throws.
		return predictionMatrix[0].length;
	}
	
	
	
}
