/*
 * Holds one named section as an ordered list of lines, with each line a list of string arguments.
 * Lines are appended and read back by zero-based index.
 */
package soldelio.core;

import java.util.ArrayList;

public class InquiryFileSection {
  
 
  protected String name;
  protected ArrayList<ArrayList<String>> argListLine;
  
  public InquiryFileSection(String name) {
    this.name = name;
    argListLine = new ArrayList<ArrayList<String>>();
  }
  
  /**
   * Keeps the list reference, so later changes to argList show up in this section.
   */
  public void addLine(ArrayList<String> argList) {
    argListLine.add(argList);
  }
  
  public ArrayList<String> getLine(int index) {
    return argListLine.get(index);
  }
  
  public int getNumberOfLines() {
    return argListLine.size();
  }
  
  public String getName() {
    return this.name;
  }

  

}
