package soldelio.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class InquiryProcess {
  private ArrayList<ArrayList<String>> command;
  /**
   * This array is never allocated in this class. It must be assigned before the per-predictor
   * methods are used, or they throw NullPointerException.
   */
  protected int[] validityPoints;
  protected int treasurePoints;
  protected java.util.Date startTime;
  protected java.util.Date endTime;
  protected java.util.Date interruptTime;
  protected SimpleDateFormat sdf;
  protected ArrayList<String> predictorsChoosen;
  protected int treasurePointsFound;
  protected ArrayList<PredictionDecision> predictionDecision;
  protected int rowcount;
  protected int columncount;
  protected String vpnr;
  protected String vl;

  /**
   * This constructor initializes what has to be
   * only once initialized
   */
  public InquiryProcess() {
    command = new ArrayList<ArrayList<String>>();
    predictorsChoosen = new ArrayList<String>();
    predictionDecision = new ArrayList<PredictionDecision>();
    // Timestamps in the commands must match this pattern, with a literal underscore between date
    // and time. SimpleDateFormat is not thread-safe, so parsing through this shared instance must
    // not run concurrently.
    sdf = new SimpleDateFormat("yyyy-MM-dd'_'HH:mm:ss.SSS zzz");
    // Ten slots are pre-filled with "-1" so that set() in setPredictorsChoosen works for positions
    // 0 to 9. Any other position throws.
    for (int i=0; i<10; i++) {
      predictorsChoosen.add("-1");
    }
  }

  /**
   * Adds a command to the inquiry process.
   * @param cmd command to add
   */
  public void addCommand(ArrayList<String> cmd) {
    command.add(cmd);
  }

  /**
   * Removes a command at given index
   * @param index index od the command to remove
   */
  public void removeCommand(int index) {
    command.remove(index);
  }
 
  /**
   * Gets the command at given index
   * @param index index of the command
   * @return command stored under given index
   */
  public ArrayList<String> getCommand(int index) {
    return command.get(index);
  }

  /**
   * Get the number of commands stored in this inquiry process
   * @return number of commands
   */
  public int getNumberOfCommands() {
    return command.size();
  }

  
  /**
   * The getter for validity points
   * @return validity points array
   */
  public int[] getValidityPoints() {
    return validityPoints;
  }
  
  /**
   * The getter for validity point of a single prediction
   * @param predictor
   * @return
   */
  public int getValidityPoints(int predictor) {
	  return this.validityPoints[predictor];
  }
  
  /**
   * the getter for treasure points
   * @return number of treasure points 
   */
  public int getTreasurePoints() {
    return treasurePoints;
  }
  
  /**
   * The setter for validity points of a single prediction
   * @param validityPoints
   */
  public void setValidityPoints(int validityPoints, int predictor) {
    // The check applies to the resulting total. For example, 5 plus -3 gives 2 and is accepted,
    // while 5 plus -7 throws and leaves the value at 5. A sum that overflows past the int maximum
    // goes negative and also throws.
    if (validityPoints < 0) {
      throw new IllegalArgumentException("number of validity points negative: " + validityPoints);
    }
    this.validityPoints[predictor] = validityPoints;
  }
  
  /**
   * The adder for the validity points of a single prediction
   * @param validityPoints
   */
  public void addValidityPoints(int validityPoints, int predictor) {
    setValidityPoints(this.validityPoints[predictor] + validityPoints, predictor);
  }

  /**
   * The setter for treasure points
   * @param treasurePoints a (temporally) actual treasure points
   */
  public void setTreasurePoints(int treasurePoints) {
    // Same rule as for validity points: only the final total must be zero or more.
    if (treasurePoints < 0) {
      throw new IllegalArgumentException("number of treasure points negative: " + treasurePoints);
    }
    this.treasurePoints = treasurePoints;
  }
  
  /**
   * The adder for treasure points
   * @param treasurePoints 
   */
  public void addTreasurePoints(int treasurePoints) {
    setTreasurePoints(this.treasurePoints + treasurePoints);
  }
  
  /**
   * Removes all commands
   */
  public void removeAllCommands() {
    command.clear();
  }
  
  /**
   * The getter for the start time of the process
   * @return start time of the process
   */
  public java.util.Date getStartTime() {
    return startTime;
  }
 
  /**
   * The setter for the start time of the process
   * @param startTime the time the process started
   */
  public void setStartTime(java.util.Date startTime) {
    this.startTime = startTime;
  }
  
  /**
   * The getter for the end time of the process
   * @return
   */
  public java.util.Date getEndTime() {
    return endTime;
  }
  
  /**
   * The setter of the end time of the process
   * @param endTime
   */
  public void setEndTime(java.util.Date endTime) {
    this.endTime = endTime;
  }
  
  public java.util.Date getInterruptTime() {
    return interruptTime;
  }
  
  public void setInterruptTime(java.util.Date endTime) {
    interruptTime = endTime;
  }

  /**
   * The getter of the selected predictors
   * @return predictorsChoosen
   */
  public ArrayList<String> getPredictorsChoosen() {
    return predictorsChoosen;
  }
  
  /**
   * The getter of the selected predictors
   * @param position
   * @return the selected predictor of the participant
   */
  public String getPredictorsChoosen(int position) {
    return predictorsChoosen.get(position);
  }
  
  /**
   * The setter of the choosen predictor x
   * @param predictorsChoosen
   */
  public void setPredictorsChoosen(int position, String predictorsChoosen) {
    // If the slot holds null, the value is inserted in front of it. Later entries then shift right
    // and the list grows by one.
    if (this.predictorsChoosen.get(position)!=null){
      this.predictorsChoosen.set(position, predictorsChoosen);
    } else {
      this.predictorsChoosen.add(position, predictorsChoosen);
    }
    
  }
  
  /**
   * The getter for the points found in the decision phase
   * @return treasurePointsFound
   */
  public int getTreasurePointsFound() {
    return treasurePointsFound;
  }
  
  /**
   * The setter for the points found in the decision phase
   * @param treasurePointsFound
   */
  public void setTreasurePointsFound(int treasurePointsFound) {
    this.treasurePointsFound = treasurePointsFound;
  }
  
  /**
   * The getter for the prediction and decision array
   * @return prediction and decision array
   */
  public ArrayList<PredictionDecision> getPredictionDecision() {
    return predictionDecision;
  }
  
  /**
   * The getter for the prediction and decision from one trial
   * @param position
   * @return prediction and decision from one trial
   */
  public PredictionDecision getPredictionDecision(int position) {
    return predictionDecision.get(position);
  }
  
  /**
   * Adds a new prediction and decision of a participant
   * @param rowcount number of rows
   * @param columncount number of columns
   */
  public void addPredictionDecision(int rowcount, int columncount) {
    predictionDecision.add(new PredictionDecision(rowcount, columncount));
  }
  
  public long getOverAllDuration()
  {
	  // Returns milliseconds. An end time takes precedence over an interrupt time. Without a start
	  // time, or with neither end nor interrupt time, the result is 0.
	  if (this.endTime!=null && this.startTime!=null) {
	  	return this.endTime.getTime()-this.startTime.getTime();
	  }
	  else if (this.interruptTime!=null && this.startTime!=null) {
	  	return this.interruptTime.getTime()-this.startTime.getTime();
	  }
	  return 0;
  }
  
  /**
   * Getter for the participant number
   * @return participant number
   */
  public int getVpnr()
  {
	  if (this.vpnr!=null) {
		  // Throws NumberFormatException if the stored text is not an integer. Returns -1 when
		  // nothing has been set.
		  return Integer.parseInt(this.vpnr);
	  }
	  return -1;
  }
  
  /**
   * Setter of the participant number
   * @param vpnr
   */
  public void setVpnr(String vpnr)
  {
	  this.vpnr=vpnr;
  }
  
  public String getVL()
  {
	  if (this.vl!=null) {
		  return vl;
	  }
	  return null;
  }
  
  public void setVL(String vl)
  { 
	  this.vl=vl;
  }
  

  /**
   * Extracts all data from the stored commands of this inquiry process.
   * @param rowcount number of rows of each prediction and decision
   * @param columncount number of columns of each prediction and decision
   */
  public void extractDataInquiryProcess(int rowcount, int columncount) {
    // dbc holds the current decision board number as text. Door and duration commands that come
    // before the first GotoDecisionBoard are ignored.
    String dbc = null;
    int nol = command.size();
    // Commands are applied in order, and a later value overwrites an earlier one. Calling this
    // twice appends a second set of PredictionDecision entries. Unknown command names are ignored.
    for (int i=0; i<nol; i++) {
      ArrayList<String> arg = command.get(i);
      int argSize = arg.size();
      // Empty commands are skipped. A command without its expected arguments throws
      // IndexOutOfBoundsException.
      if (argSize > 0) {
        String attr = arg.get(0);
        String val;
        if (attr.equals("StartProcessAt")){
          val = arg.get(1);
          try {
            this.setStartTime(sdf.parse(val));
          } catch (ParseException e) {
            // A timestamp that cannot be parsed only prints a stack trace and leaves the time
            // unchanged.
            e.printStackTrace();
          }
        } else if (attr.equals("SelectPredictor")) {
          attr = arg.get(1);
          val = arg.get(2);
          this.setPredictorsChoosen(Integer.parseInt(attr), val);
        } else if (attr.equals("GotoDecisionBoard")) {
          //set the current decision board
          dbc = arg.get(1);
          // One entry is appended per GotoDecisionBoard, and the board number is later used as the
          // list index. So after three such commands, with no earlier entries, only the numbers 0
          // to 2 are valid.
          addPredictionDecision(rowcount, columncount);
        } else if (attr.equals("SetPredictionDoor")) {
          attr = arg.get(1);
          // Only "open" is recorded. Any other state leaves the prediction unchanged.
          if (attr.equals("open") && dbc != null) {
            String row = arg.get(2);
            String column = arg.get(3);
            // Row and column arrive 1-based. For row "2" and column "3", setPredArray receives (1,
            // 2) and addPrediction receives (2, 3).
            getPredictionDecision(Integer.parseInt(dbc)).setPredArray(Integer.parseInt(row)-1, Integer.parseInt(column)-1);
            getPredictionDecision(Integer.parseInt(dbc)).addPrediction(Integer.parseInt(row), Integer.parseInt(column));
          }
        } else if(attr.equals("SetHouseDoor")) {
          attr = arg.get(1);
          if (attr.equals("open") && dbc != null) {
            String column = arg.get(2);
            // The column is passed on unchanged, without the -1 applied to prediction doors.
            getPredictionDecision(Integer.parseInt(dbc)).setDecision(Integer.parseInt(column));
          }
        } else if (attr.equals("DecisionDuration")) {
          if (dbc != null) {
            val = arg.get(1);
            getPredictionDecision(Integer.parseInt(dbc)).setDuration(Integer.parseInt(val));
          }
        } else if (attr.equals("TreasurePoints")) {
          val = arg.get(1);
          this.setTreasurePointsFound(Integer.parseInt(val));
        }else if (attr.equals("EndProcessAt")) {
          val = arg.get(1);
          try {
            this.setEndTime(sdf.parse(val));
          } catch (ParseException e) {
            e.printStackTrace();
          }
        }else if (attr.equals("InterruptProcessAt")) {
          val = arg.get(1);
          try {
            this.setInterruptTime(sdf.parse(val));
          } catch (ParseException e) {
            e.printStackTrace();
          }
        }else if (arg.get(0).equals("VPN")) {
        	val=arg.get(1);
        	// Stored as text. It is parsed only in getVpnr.
        	this.setVpnr(val);
        } else if (arg.get(0).equals("VL")) {
        	val = arg.get(1);
        	this.setVL(val);
        }
      }
    }
  }
}
