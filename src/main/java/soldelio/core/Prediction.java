/*
 * Holds one cell position and a numeric code made of the row's digits followed by the column's
 * digits, so row 2, column 3 gives code 23.
 */
package soldelio.core;

public class Prediction {

	protected int column;
	protected int row;
	protected String code;
	
	
	public Prediction(int column, int row) {
		super();
		this.column = column;
		this.row = row;
		code = "" + Integer.toString(row) + Integer.toString(column);
	}

	public int getColumn() {
		return column;
	}

	
	public int getRow() {
		return row;
	}
	
	public int getCode() {
		if (code!=null) return Integer.parseInt(code);
		else return -1;
	}

}
