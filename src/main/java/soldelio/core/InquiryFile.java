/*
 * Holds an ordered list of sections plus the protocol version given at construction. Sections are
 * appended in call order and fetched by zero-based index.
 */
package soldelio.core;

import java.util.ArrayList;

public class InquiryFile {
  
  protected int protocolVersion;
  protected ArrayList<InquiryFileSection> section;
  
  public InquiryFile(int protocolVersion) {
    this.protocolVersion = protocolVersion;
    section = new ArrayList<InquiryFileSection>();
  }
  
  public void add(InquiryFileSection ifs) {
    section.add(ifs);
  }
  
  /**
   * Uses List.remove(Object), so only the first equal section is removed, and nothing happens if
   * none matches.
   */
  public void remove(InquiryFileSection ifs) {
    section.remove(ifs);
  }
  
  public InquiryFileSection getSection(int index) {
    return section.get(index);
  }
  
  public int getNumberOfSections() {
    return section.size();
  }
 
}
