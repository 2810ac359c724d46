/*
 * Holds a prediction matrix array given at construction and hands out entries by index. The array
 * reference is kept as passed, not copied.
 */
package soldelio.core;

public class Boards {

  private PredictionMatrix[] predictionMatrix;
  
  public Boards(PredictionMatrix[] predictionMatrix) {
    setPredictionMatrix(predictionMatrix);
  }
  
  /**
   * Throws ArrayIndexOutOfBoundsException for idx outside 0 to count minus one.
   */
  public PredictionMatrix getPredictionMatrix(int idx) {
    return this.predictionMatrix[idx];
  }
  
  protected void setPredictionMatrix(PredictionMatrix[] predictionMatrix) {
    this.predictionMatrix = predictionMatrix;
  }
  
  public int getNumberOfPredictionMatrices() {
    return this.predictionMatrix.length;
  }
  
  
}
