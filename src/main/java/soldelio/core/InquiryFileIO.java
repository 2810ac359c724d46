package soldelio.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * This class provides input and output methods for inquiry files.
 *
 * @see InquiryFile
 * @see #writeInquiryFile(InquiryFile, BufferedWriter, int)
 *  for writing an inquiry file to an output stream  
 * @see #readInquiryFile(BufferedReader)
 *  for reading an inquiry file from an input stream
 */
public class InquiryFileIO {
	/**
	 * Only static methods are offered, so no instances are made.
	 */
	private InquiryFileIO() {}
	
	/**
	 * System dependent line separation string. 
	 * Mainly for displaying an error message spanning several lines.
	 */
	public static final String newline = System.getProperty("line.separator");

	// INPUT
	
	/**
	 * This function reads an object of type {@link InquiryFile} from an input stream 
	 * assuming a line-based protocol. 
	 * @param reader input stream
	 * @return object of type {@link InquiryFile} representing the read file
	 * @throws SoldelioProtocolException
	 * @throws IOException
	 */
	public static InquiryFile readInquiryFile(BufferedReader reader) 
		throws SoldelioProtocolException, IOException {
		String line;
		int protocolVersion = -1;
		int lineNumber = 0;
		InquiryFileSection sec = null;
		InquiryFile inqFile = null;
		ArrayList<String> sbls;
		try {
			// read in protocol version number from first line
			if ((line = reader.readLine()) == null) {
				// An empty stream gives null, not an empty InquiryFile.
				return null; // no lines
			} else {
				++lineNumber;
			}
			try {
				protocolVersion = Integer.parseInt(line);
			} catch (NumberFormatException e) {
				throw new SoldelioProtocolException("invalid protocol version number \""+line+"\"");
			}
			// Zero and negative versions are rejected here; any other version except 1 is rejected
			// below.
			if (protocolVersion <= 0) {
				throw new SoldelioProtocolException("unset protocol version number");
			}
			inqFile = new InquiryFile(protocolVersion);
			if (protocolVersion == 1) {
				// supported protocol version
				while ((line = reader.readLine()) != null) {
					++lineNumber;
					sbls = splitArguments(line,protocolVersion);
					if (sbls.size() > 0) {
						String s = sbls.get(0);
						// Headers are recognised from the first element only. A quoted `"[a b]"`
						// also counts, since splitArguments has already removed the quotes.
						if (s.length() > 0 && s.charAt(0) == '[' && s.charAt(s.length()-1) == ']') {
							// possible section header
							String secName = s.substring(1, s.length()-1);
							if (sbls.size() > 1) {
								// non-empty lines behind section hdr
								throw new SoldelioProtocolException(
										"declaration of section \""+secName
										+"\"with additional characters");
							}
							// section hdr found
							if (sec != null) {
								// A section is stored only when the next header or the end of
								// input arrives. A repeated name yields a second, separate
								// section.
								inqFile.add(sec);
							}
							sec = new InquiryFileSection(secName);
							continue;
						}
					}
					// Lines before the first header are dropped. Empty lines are stored as empty
					// lists; they separate the blocks that extract2DArray reads later.
					if (sec != null) {
						// line in section
						sec.addLine(sbls);
					}
					// if no section declared, we skip predecessors lines
				}
			} else {
				// invalid protocol version
				throw new SoldelioProtocolException("unkown protocol version \""+line+"\"");
			}
		} catch (SoldelioProtocolException e) {
			// Protocol errors get the line number appended, counting the version line as 1.
			// IOException passes through unchanged.
			throw new SoldelioProtocolException(e.getMessage()
					+ newline + "when reading in line " + lineNumber);
		}
		// The last section has no following header, so it is stored here.
		if (sec != null) {
			inqFile.add(sec);
			sec = null;
		}
		return inqFile;
	}

	/**
	 * This function splits a line of command and arguments into a string array, 
	 * one line is complete when reaching an ending newline, at which this function terminates.
	 * Arguments are divided by whitespace. 
	 * If a argument contains whitespace, it has to be surrounded by \" (Double Tick),
	 * e.g. \"kl greg\" is one argument.
	 * If a line is not a comment or an empty line, 
	 * then the first argument should be a command. 
	 * Empty arguments have to be surrounded by \" \".
	 * 
	 * @param line
	 *            a line of text to split
	 * @param protocolVersion
	 *            protocol version; only version 1 is supported
	 * @return ArrayList<{@link String}> composed of elements (words) of this line
	 */
	protected static ArrayList<String> splitArguments(String line, int protocolVersion)
		throws SoldelioProtocolException {
		ArrayList<String> sbls = new ArrayList<String>();
		if (protocolVersion == 1) {
			StringBuilder sb = new StringBuilder();
			int len = line.length();
			boolean inString = false;
			// Starting in the space state means leading spaces produce no empty element.
			boolean inSpace = true;
			boolean lastElementAdded = true;

			// Worked example: `cmd "a b"  x # note` gives ["cmd", "a b", "x"]. A closing quote
			// does not end the element, so `a"b c"d` gives the single element "ab cd", and `""`
			// gives one empty element.
			for (int i = 0; i < len; ++i) {
				char c = line.charAt(i);
				// accept only something in range [0x20-0x7f]
				if (c < 0x20 || c > 0x7f) {
					throw new SoldelioProtocolException("character '"+c+"' (0x"+Integer.toHexString(c)+") out of range [0x20, 0x7f]");
				}
				if (inString) {
					// in " "
					if (c == '\"') {
						inString = false;
					} else {
						// valid string character
						sb.append(c);
					}
				} else if (c == ' ') {
					// element division
					if (inSpace) {
						// multiple space
						continue;
					} else { 
						// not inSpace
						// => new element
						sbls.add(sb.toString());
						sb = new StringBuilder();
						lastElementAdded = true; 
						inSpace = true;
					}
				} else if (c == '\"') {
					inString = true;
					inSpace = false;
					lastElementAdded = false;
				} else if (c == '#') {
					// comment
					if (!inSpace && i > 0) {
						// 'comment after command'
						sbls.add(sb.toString());
						lastElementAdded = true;
					}
					// if we reach comment without empty StringBuilder, 
					// then comment behind command or comment line
					break;
				} else {
					// valid character
					sb.append(c);
					inSpace = false;
					lastElementAdded = false;
				}
			}

			// An unterminated quote is not an error; its text up to the end of the line becomes
			// the last element. A blank or comment-only line gives an empty list.
			if (lastElementAdded == false) {
				sbls.add(sb.toString());
				lastElementAdded = false;
			}
		} else {
			throw new SoldelioProtocolException("don't know how to read arguments (protocol version "+protocolVersion+")");
		}
		return sbls;
	}

	// OUTPUT
	/**
	 * This function writes an object of type {@link InquiryFile} to an output stream 
	 * assuming a line-based protocol. 
	 * @param inqFile object of type {@link InquiryFile} representing the 
	 * file to write
	 * @param writer output stream
	 * @throws IOException
	 * @throws SoldelioProtocolException
	 */
	public static void writeInquiryFile(InquiryFile inqFile,
			BufferedWriter writer, int protocolVersion) 
		throws IOException, SoldelioProtocolException {
		int nos = inqFile.getNumberOfSections();
		writer.write(Integer.toString(protocolVersion));
		writer.newLine();
		// These blank lines read back as an empty line before the first header, which is dropped,
		// and an empty first line in each section, which the extractors skip.
		writer.newLine();
		// write sections
		for (int i = 0; i < nos; ++i) {
			InquiryFileSection ifs;
			// Null sections are skipped.
			if ((ifs = inqFile.getSection(i)) != null) {
				// A name with spaces is written as `["a b"]`, which splitArguments reads back as
				// the single element `[a b]`.
				writer.write('[' + escapeArgument(ifs.getName(),protocolVersion) + ']');
				writer.newLine();
				writer.newLine();
				int nol = ifs.getNumberOfLines();
				for (int j = 0; j < nol; ++j) {
					ArrayList<String> l = ifs.getLine(j);
					int noa = l.size(); // paranoia
					if (noa > 0) {
						writer.write(escapeArgument(l.get(0),protocolVersion)); // paranoia
					}
					for (int k = 1; k < noa; ++k) {
						writer.write(' ');
						writer.write(escapeArgument(l.get(k),protocolVersion)); // paranoia
					}
					// An empty line is written as a blank line, keeping the block separators that
					// extract2DArray relies on.
					writer.newLine();
				}
			}
		}
		writer.flush();
	}

	/** Escapes an argument for writing out to file.
	 */
	@SuppressWarnings("static-access")
	protected static String escapeArgument(String arg, int protocolVersion) 
	throws SoldelioProtocolException {
		if (protocolVersion == 1) {
			int len = arg.length();
			boolean toEscape = false;
			StringBuilder sb = new StringBuilder(len);
			for (int i = 0; i < len; ++i) {
				char c = arg.charAt(i);
				if (c < 0x20 || c > 0x7f) {
					throw new SoldelioProtocolException("character '"+c+"' (0x"+Integer.toHexString(c)+") out of range [0x20, 0x7f]");
				}
				// Version 1 has no way to escape a double quote, so writing fails instead of
				// producing a line that reads back differently.
				if (c == '"') {
					// can't escape character
					throw new SoldelioProtocolException("cannot escape character '"+c+"' (0x"+Integer.toHexString(c)
							+") (protocol version "+Integer.toString(protocolVersion)+")");
				}
				if (c == ' ' || c == '#') {
					toEscape = true;
				}
			}
			// A space, a '#' or an empty argument forces quoting: `a b` becomes `"a b"` and the empty
			// argument `""`, while `ab` is written unchanged.
			if (toEscape || len == 0) {
				sb.append('\"').append(arg).append('\"');
			} else {
				sb.append(arg);
			}
			return sb.toString();
		} else {
			throw new SoldelioProtocolException("don't know how to write arguments (protocol version "+protocolVersion+")");
		}
	}

	// CHECKUP
	
	/**
	 * This function converts the data read from an inquiry file
	 * (i.e. an object of type {@link InquiryFile} into an 
	 * {@link Inquiry} object for further processing.
	 *
	 * @param inqFile the inquiry file to convert
	 * @return the inquiry object
	 * @throws SoldelioProtocolException
	 */
	public static Inquiry createInquiry(InquiryFile inqFile) 
		throws SoldelioProtocolException {
		int nos = inqFile.getNumberOfSections();
		
		InquirySettings settings = null;
		Boards learningBoards = null;
		Boards decisionBoards = null;
		InquiryFactors factors = null;
		InquiryProcess process = null;

		for (int i = 0; i < nos; ++i) {
			InquiryFileSection inqFileSection = inqFile.getSection(i);
			String secName = inqFileSection.getName();
			// Section names are compared case-sensitively and unknown names throw. A missing
			// section passes null to Inquiry, and a repeated section overwrites the earlier
			// result.
			if (secName.equals("SETTINGS")) {
				settings = extractInquirySettings(inqFileSection);
			} else if (secName.equals("LEARNINGBOARDS")) {
				learningBoards = extractBoards(inqFileSection);
			} else if (secName.equals("DECISIONBOARDS")) {
				decisionBoards = extractBoards(inqFileSection);
			} else if (secName.equals("FACTORS")) {
				factors = extractInquiryFactors(inqFileSection);
			} else if (secName.equals("PROCESS")) {
				process = extractInquiryProcess(inqFileSection);
			} else {
				throw new SoldelioProtocolException("unkown section: "+secName);
			}
		}
		// A random row order becomes one order per decision board, of the same shape as a parsed
		// one: a leading 0, then a random permutation of the rows 1..RowCount.
		if (factors != null && settings != null && factors.isDecisionBoardRowOrderRandomized()) {
			ArrayList<ArrayList<Integer>> ro = new ArrayList<ArrayList<Integer>>();
			for (int k = 0; k < settings.getNumberOfDecisionBoards(); ++k) {
				ArrayList<Integer> ror = new ArrayList<Integer>();
				for (int l = 1; l <= settings.getRowCount(); ++l) {
					ror.add(l);
				}
				Collections.shuffle(ror);
				ror.add(0, 0); // prepend a leading zero entry
				ro.add(ror);
			}
			factors.setDecisionBoardRowOrder(ro);
		}
		return new Inquiry(settings,
				learningBoards,decisionBoards,
				factors, process);
	}

	/** Extracts a 2D block of double quoted strings 
	 * @param inqFileSection 
	 * @param startIndex The start index for the extraction. The first line has an index of 0.
	 * @return ArrayList<ArrayList<String>> containing the extracted strings.
	 */
	private static ArrayList<ArrayList<String>> extract2DArray(InquiryFileSection inqFileSection, 
			int startIndex) 
	throws SoldelioProtocolException {
		ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
		int nol = inqFileSection.getNumberOfLines();
		ArrayList<String> arg;
		// This returns the run of non-empty lines starting at startIndex, stopping at the first
		// empty line or at the section's last line. An empty line at startIndex gives an empty list.
		for (int i = 0; startIndex+i < nol; ++i) {
			arg = inqFileSection.getLine(startIndex+i);
			if (arg.size() > 0) {
				list.add(arg);
			} else {
				break;
			}
		}
		return list;
	}
	
	/** Must be a single element per row. 
	 * @throws SoldelioProtocolException 
	 */
	private static ArrayList<String> extract1DArray(InquiryFileSection inqFileSection, 
			int startIndex) 
	throws SoldelioProtocolException {
		ArrayList<ArrayList<String>> s = extract2DArray(inqFileSection,startIndex);
		ArrayList<String> res = new ArrayList<String>();
		int len = s.size();
		for (int i = 0; i < len; ++i) {
			// A row with more than one value throws. Rows are never empty here, because
			// extract2DArray stops at the first empty line.
			if (s.get(i).size() > 1) {
				throw new SoldelioProtocolException("only one value in line expected");
			} else {
				res.add(s.get(i).get(0));
			}
		}
		return res;
	}
	/**
	 * @param inqFileSection The section to extract
	 * @return The prediction matrices found in the section. 
	 * There may be only empty lines in this section.
	 * @throws SoldelioProtocolException 
	 */
	protected static ArrayList<PredictionMatrix> extractPredictionMatrices(
			InquiryFileSection inqFileSection)
	throws SoldelioProtocolException {
		int nol = inqFileSection.getNumberOfLines();
		ArrayList<String> arg;
		ArrayList<ArrayList<String>> rawBoard;
		ArrayList<String> k;
		ArrayList<Boolean> matrixRow;
		ArrayList<PredictionMatrix> predMatrixLs = new ArrayList<PredictionMatrix>();
		for (int i = 0; i < nol; ++i) {
			arg = inqFileSection.getLine(i);
			if (arg.size() > 0) {
				// board found, rawBoard becomes 2D array of strings
				rawBoard = extract2DArray(inqFileSection, i);
				// jump to end of current board
				int rows;
				// i lands on the empty line that ends this board, and the loop's ++i steps past
				// it. Two boards must therefore be separated by at least one empty line, or they
				// are read as one.
				i += (rows = rawBoard.size());
				
				// write the data of the current board
				int cols;
				ArrayList<ArrayList<Boolean>> matrix
				= new ArrayList<ArrayList<Boolean>>(rows);
				for (int r = 0; r < rows; ++r) {
					cols = (k = rawBoard.get(r)).size();
	
					matrixRow = new ArrayList<Boolean>(cols);
					String rawBoardEntry;
					for (int c = 0; c < cols; ++c) {
						rawBoardEntry = k.get(c);
						// "t" maps to true and "s" to false, so `t s t` gives [true, false, true].
						// Rows are not checked for equal length.
						if (rawBoardEntry.equals("t")) {
							matrixRow.add(true);
						} else if (rawBoardEntry.equals("s")) {
							matrixRow.add(false);
						} else {
							throw new SoldelioProtocolException(
									"Illegal board ("+Integer.toString(predMatrixLs.size()+1)+
									") matrix entry: "+rawBoardEntry);
						}
					}
					matrix.add(matrixRow);
				}
				predMatrixLs.add(new PredictionMatrix(matrix));
			}
		}
		return predMatrixLs;
	}
	/**
	 * @param inqFileSection The section to extract.
	 * @return Prediction matrices extracted from the section.
	 * @throws SoldelioProtocolException 
	 */
	@SuppressWarnings("static-access")
	protected static Boards extractBoards(InquiryFileSection inqFileSection) throws SoldelioProtocolException {
		ArrayList<PredictionMatrix> temp = extractPredictionMatrices(inqFileSection);
		// The boards keep their file order.
		return new Boards(temp.toArray(new PredictionMatrix[temp.size()]));
	}
	
	/**
	 * @param inqFileSection The section to extract.
	 * @throws SoldelioProtocolException
	 * @return The inquiry factors extracted from the input.
	 */
	protected static InquiryFactors extractInquiryFactors(InquiryFileSection inqFileSection) 
		throws SoldelioProtocolException{
		InquiryFactors inqFac = new InquiryFactors();
	
		int nol = inqFileSection.getNumberOfLines();
		for (int i = 0; i < nol; ++i) {
			ArrayList<String> arg = inqFileSection.getLine(i);
			
			int argSize = arg.size();
			if (argSize <= 0) {
				// no arguments => do nothing
				continue;
			}
			
			// Unlike SETTINGS, unknown factor names are silently ignored here.
			String attr = arg.get(0);
			if (attr.equals("FriendIsBestFactor")) {
				if (argSize > 1) {
					String val = arg.get(1);
					if (val.equals("yes")) {
						inqFac.setFriendIsBest(InquiryFactors.YesNoFactor.Yes);
					} else if (val.equals("no")) {
						inqFac.setFriendIsBest(InquiryFactors.YesNoFactor.No);
					} else if (val.equals("random")) {
						inqFac.setFriendIsBest(InquiryFactors.YesNoFactor.Random);
					} else {
						throw new SoldelioProtocolException("unkown value for FriendIsBestFactor: "+val);
					}
					if (argSize > 2) {
						throw new SoldelioProtocolException(
								"too many values for FriendIsBestFactor: "+(argSize-1));
					}
				} else {
					throw new SoldelioProtocolException("missing FriendIsBestFactor value");
				}
			} else if (attr.equals("ImmediateFeedbackFactor")) {
				if (argSize > 1) {
					String val = arg.get(1);
					if (val.equals("yes")) {
						inqFac.setImmediateFeedback(InquiryFactors.ImmediateFeedbackFactor.Yes);
					} else if (val.equals("no")) {
						inqFac.setImmediateFeedback(InquiryFactors.ImmediateFeedbackFactor.No);
					} else if (val.equals("complete")) {
						inqFac.setImmediateFeedback(InquiryFactors.ImmediateFeedbackFactor.Complete);
					} else {
						throw new SoldelioProtocolException(
							"unkown value for ImmediateFeedbackFactor: "+val);
					}
					if (argSize > 2) {
						throw new SoldelioProtocolException(
							"too many values for ImmediateFeedbackFactor: "+(argSize-1));
					}
				} else {
					throw new SoldelioProtocolException("missing ImmediateFeedbackFactor value");
				}
			} else if (attr.equals("VisibilityFactor")) {
				if (argSize > 1) {
					String val = arg.get(1);
					if (val.equals("open")) {
						inqFac.setVisibility(InquiryFactors.VisibilityFactor.Open);
					} else if (val.equals("closed")) {
						inqFac.setVisibility(InquiryFactors.VisibilityFactor.Closed);
					} else if (val.equals("closing")) {
						inqFac.setVisibility(InquiryFactors.VisibilityFactor.Closing);
					} else if (val.equals("closingClick")) {
						inqFac.setVisibility(InquiryFactors.VisibilityFactor.ClosingClick);
					} else if (val.equals("random")) {
						inqFac.setVisibility(InquiryFactors.VisibilityFactor.Random);
					} else {
						throw new SoldelioProtocolException("unkown value for VisibilityFactor: "+val);
					}
					if (argSize > 2) {
						throw new SoldelioProtocolException(
							"too many values for VisibilityFactor: "+(argSize-1));
					}
				} else {
					throw new SoldelioProtocolException("missing VisibilityFactor value");
				}
			} else if (attr.equals("DecisionBoardsOrder")) {
				// accepted but ignored
			} else if (attr.equals("DecisionBoardRowOrder")) {
				if (argSize > 1) {
					// to many arguments in this line start
					throw new SoldelioProtocolException(
							"illegal extra value(s) for DecisionBoardRowOrder: "
							+arg.get(1));
				}
				// get permutation/random flag and lines
				++i;
				ArrayList<ArrayList<String>> ls = extract2DArray(inqFileSection,i);
				int lslen = ls.size();
				if (lslen == 0) {
					// no argument lines for this command 
					throw new SoldelioProtocolException(
							"no list entry for DecisionBoardRowOrder");
				} else if (ls.get(0).size() > 0) { // check for zero is paranoia
					// A first entry "random" must be the only entry in the block and have no extra
					// values.
					if (!(ls.get(0).get(0).equals("random"))) {
						ArrayList<ArrayList<Integer>> ro = new ArrayList<ArrayList<Integer>>(lslen);
						// here it is a row permutation specification
						inqFac.setDecisionBoardRowOrderRandomized(false);
						ArrayList<Integer> ror;
						ArrayList<String> srcRow;
						int lskSize;
						try {
							for (int k = 0; k < lslen; ++k) {
								lskSize = (srcRow = ls.get(k)).size();
								ror = new ArrayList<Integer>(lskSize);
								for (int l = 0; l < lskSize; ++l) {
									try {
										ror.add(Integer.parseInt(srcRow.get(l)));
									} catch (java.lang.NumberFormatException e) {
										throw new SoldelioProtocolException("not a number \""
												+srcRow.get(l)+"\"");
									}
								}
								// Each permutation row gets 0 prepended: `2 1 3` is stored as [0,
								// 2, 1, 3].
								ror.add(0, 0); // prepend a leading zero entry
								ro.add(ror);
							}
							inqFac.setDecisionBoardRowOrder(ro);
						} catch (SoldelioProtocolException e) { throw e; } 
					} else {
						// here it is a random specification
						// still some values left ?
						if (lslen > 1) {
							throw new SoldelioProtocolException(
									"too many list entries for DecisionBoardRowOrder: "
									+(lslen-1));
						}
						if (ls.get(0).size() > 1) {
							throw new SoldelioProtocolException(
									"illegal extra value(s) for DecisionBoardRowOrder list entry: "
									+ls.get(0).get(1));
						}
						inqFac.setDecisionBoardRowOrderRandomized(true);
					}
				} // skip empty lines in any case
			} else {
				// unkown factor => do nothing
			}
		}
		return inqFac;
	}

	/** Extracts the inquiry's PROCESS section.
	 *  @param inqFileSection Should be [PROCESS].
	 *  @return Some InquiryProcess object with its command list filled according to this file.
	 */
	protected static InquiryProcess extractInquiryProcess(
			InquiryFileSection inqFileSection) 
	throws SoldelioProtocolException {
		InquiryProcess inqProc = new InquiryProcess();
		int nol = inqFileSection.getNumberOfLines();
		for (int i = 0; i < nol; ++i) {
			ArrayList<String> arg = inqFileSection.getLine(i);
			// Each non-empty line becomes one command, in file order; empty lines are dropped.
			if (arg.size() > 0) {
				inqProc.addCommand(arg);
			}
		}
		return inqProc;
	}

	/** Extracts the [SETTINGS] section of an InquiryFile.
	 * @param inqFileSection
	 * @return the inquiry settings read from the section
	 * @throws SoldelioProtocolException
	 */
	protected static InquirySettings extractInquirySettings(
			InquiryFileSection inqFileSection)
	throws SoldelioProtocolException {
		int nol = inqFileSection.getNumberOfLines();
		// -1 marks "not given", and required values are checked after the loop. ClosingTimeout
		// (default 0) and Questionnares (default null) are optional. TouchScreen,
		// InstructionManual and HighlightOption stay -1 when absent, else 1 for yes and 0 for no.
		int rowCount = -1;
		int columnCount = -1;
		int numberOfLearningBoards = -1;
		int numberOfDecisionBoards = -1;
		int numberOfLearningPhases = -1;
		int numberOfTrials = -1;
		ArrayList<Integer> breakAfterDB = null;
		long closingTimeout = 0;
		int touchScreen = -1;
		int instructionManual = -1;
		int highlightOption = -1;
		String[] predictors = null;
		String[] questionnares = null;

		ArrayList<String> arg;
		String attr;
		for (int i = 0; i < nol; ++i) {
			arg = inqFileSection.getLine(i);
			if (arg.size() > 0) {
				attr = arg.get(0);
				if (attr.equals("RowCount")) {
					if (arg.size() > 1) {
						try {
							rowCount = Integer.parseInt(arg.get(1));
						} catch (java.lang.NumberFormatException e) {
							throw new SoldelioProtocolException(
									"not a number for RowCount: "+arg.get(1)); }
						if (rowCount < 1) {
							throw new SoldelioProtocolException("RowCount too little: "+arg.get(1));
						}
					} else {
						throw new SoldelioProtocolException("missing RowCount argument");
					}
				} else
					
				if (attr.equals("ColumnCount")) {
					if (arg.size() > 1) {
						try {
							columnCount = Integer.parseInt(arg.get(1));
						} catch (java.lang.NumberFormatException e) {
							throw new SoldelioProtocolException(
									"not a number for ColumnCount: "+arg.get(1)); }
						if (columnCount < 1) {
							throw new SoldelioProtocolException("ColumnCount too little: "+arg.get(1));
						}
					} else {
						throw new SoldelioProtocolException("missing ColumnCount argument");
					}
				} else
					
				if (attr.equals("NumberOfLearningBoards")) {
					if (arg.size() > 1) {
						try {
							numberOfLearningBoards = Integer.parseInt(arg.get(1));
						} catch (java.lang.NumberFormatException e) {
							throw new SoldelioProtocolException(
									"not a number for NumberOfLearningBoards: "+arg.get(1)); }
						if (numberOfLearningBoards < 0) {
							throw new SoldelioProtocolException(
									"NumberOfLearningBoards too little: "+arg.get(1));
						}
					} else {
						throw new SoldelioProtocolException("missing NumberOfLearningBoards argument");
					}
				} else
					
				if (attr.equals("NumberOfDecisionBoards")) {
					if (arg.size() > 1) {
						try {
							numberOfDecisionBoards = Integer.parseInt(arg.get(1));
						} catch (java.lang.NumberFormatException e) {
							throw new SoldelioProtocolException(
									"not a number for NumberOfDecisionBoards: "+arg.get(1)); }
						if (numberOfDecisionBoards < 1) {
							throw new SoldelioProtocolException("NumberOfDecisionBoards too little: "+arg.get(1));
						}
					} else {
						throw new SoldelioProtocolException("missing NumberOfDecisionBoards argument");
					}
				} else
					
				if (attr.equals("Predictors")) {
					// get lines of this "lineattribute"
					++i;
					ArrayList<String> temp = extract1DArray(inqFileSection,i);
					predictors = temp.toArray(new String[temp.size()]);
					// i ends on the empty line after the block, and the loop's ++i skips it. For
					// example, Predictors at i=3 with two entries reads lines 4 and 5, sets i to
					// 6, and examines line 7 next.
					i += predictors.length; // we've read them all in this attribute
				} else
					
				if (attr.equals("Questionnares")) {
					// get lines of this "lineattribute"
					++i;
					ArrayList<String> temp = extract1DArray(inqFileSection,i);
					questionnares = temp.toArray(new String[temp.size()]);
					i += questionnares.length; // we've read them all in this attribute
				} else
					
				if (attr.equals("ClosingTimeout")) {
					if (arg.size() > 1) {
						try {
							closingTimeout = Long.parseLong(arg.get(1));
						} catch (java.lang.NumberFormatException e) {
							throw new SoldelioProtocolException(
									"not a number for closingTimeout: "+arg.get(1)); }
						if (closingTimeout < 0) {
							throw new SoldelioProtocolException("ClosingTimeout too little: "+arg.get(1));
						}
					} else {
						throw new SoldelioProtocolException("missing ClosingTimeout argument");
					}
				} else
					
				if (attr.equals("TouchScreen")) {
					if (arg.size() > 1) {
						attr = arg.get(1);
						if (attr.equals("yes")) {
							touchScreen = 1;
						} else if (attr.equals("no")) {
							touchScreen = 0;
						} else {
							throw new SoldelioProtocolException("unkown value for TouchScreen: "+attr);
						}
						if (arg.size() > 2) {
							throw new SoldelioProtocolException(
								"too many values for TouchScreen: "+(arg.size()-1));
						}
					} else {
						throw new SoldelioProtocolException("missing TouchScreen value");
					}
				} else
					
				if (attr.equals("InstructionManual")) {
					if (arg.size() > 1) {
						attr = arg.get(1);
						if (attr.equals("yes")) {
							instructionManual = 1;
						} else if (attr.equals("no")) {
							instructionManual = 0;
						} else {
							throw new SoldelioProtocolException(
								"unkown value for InstructionManual: "+attr);
						}
						if (arg.size() > 2) {
							throw new SoldelioProtocolException(
								"too many values for InstructionManual: "+(arg.size()-1));
						}
					} else {
						throw new SoldelioProtocolException("missing InstructionManual value");
					}
				} else
					
				if (attr.equals("HighlightOption")) {
					if (arg.size() > 1) {
						attr = arg.get(1);
						if (attr.equals("yes")) {
							highlightOption = 1;
						} else if (attr.equals("no")) {
							highlightOption = 0;
						} else {
							throw new SoldelioProtocolException(
								"unkown value for HighlightOption: "+attr);
						}
						if (arg.size() > 2) {
							throw new SoldelioProtocolException(
								"too many values for HighlightOption: "+(arg.size()-1));
						}
					} else {
						throw new SoldelioProtocolException("missing HighlightOption value");
					}
				}else
					
				if (attr.equals("NumberOfLearningPhases")) {
					if (arg.size() > 1) {
						try {
							numberOfLearningPhases = Integer.parseInt(arg.get(1));
						} catch (java.lang.NumberFormatException e) {
							throw new SoldelioProtocolException(
									"not a number for NumberOfLearningPhases: "+arg.get(1)); }
						if (numberOfLearningPhases < 0) {
							throw new SoldelioProtocolException(
									"NumberOfLearningPhases too little: "+arg.get(1));
						}
					} else {
						throw new SoldelioProtocolException("missing NumberOfLearningPhases argument");
					}
				} else
					
				if (attr.equals("NumberOfTrials")) {
					if (arg.size() > 1) {
						try {
							numberOfTrials = Integer.parseInt(arg.get(1));
						} catch (java.lang.NumberFormatException e) {
							throw new SoldelioProtocolException(
									"not a number for NumberOfTrails: "+arg.get(1)); }
						// This compares against NumberOfDecisionBoards as read so far. If that
						// line comes later, it is still -1 and any NumberOfTrials of 0 or more is
						// rejected, so NumberOfDecisionBoards must precede NumberOfTrials and
						// BreakAfterDB.
						if (numberOfTrials > numberOfDecisionBoards) {
							throw new SoldelioProtocolException("NumberOfTrials too big: "+arg.get(1));
						}
					} else {
						throw new SoldelioProtocolException("missing NumberOfTrials argument");
					}
				} else
					
				if (attr.equals("BreakAfterDB")) {
					// BreakAfterDB with no values gives an empty list, which counts as present for
					// the check below. A later BreakAfterDB line replaces the earlier list.
					breakAfterDB = new ArrayList<Integer>(0);
					int n;
					if (arg.size() > 1) {
						for (int z=1; z<arg.size(); z++) {
							try {
								n=Integer.parseInt(arg.get(z));
							} catch (java.lang.NumberFormatException e) {
								throw new SoldelioProtocolException(
										"not a number for BreakAfterDB: "+arg.get(z)); }
							// Values must be below NumberOfDecisionBoards; with 10 decision boards
							// the largest accepted value is 9.
							if (n>=numberOfDecisionBoards)
								throw new SoldelioProtocolException("Number for BreakAfterDB is too big: "+arg.get(z));
							else
								breakAfterDB.add(z-1,Integer.parseInt(arg.get(z)));
						}
					}
				} else
					
				if (attr.isEmpty()) {
					// empty line
				} else {
					// unkown attribute
					throw new SoldelioProtocolException("unkown attribute: "+attr);
				}
			}
		}
		if (rowCount == -1) {
			throw new SoldelioProtocolException("missing RowCount"); }
		if (columnCount == -1) {
			throw new SoldelioProtocolException("missing ColumnCount"); }
		if (numberOfLearningBoards == -1) {
			throw new SoldelioProtocolException("missing NumberOfLearningBoards"); }
		if (numberOfDecisionBoards == -1) {
			throw new SoldelioProtocolException("missing NumberOfDecisionBoards"); }
		if (numberOfLearningPhases == -1) {
			throw new SoldelioProtocolException("missing NumberOfLearningPhases"); }
		if (numberOfTrials == -1) {
			throw new SoldelioProtocolException("missing NumberOfTrials"); }
		if (breakAfterDB == null) {
			throw new SoldelioProtocolException("missing breakAfterDB"); }
		if (predictors == null) {
			throw new SoldelioProtocolException("missing Predictors"); }
		// Any learning phase needs at least one learning board.
		if (numberOfLearningPhases > 0) {
			if (numberOfLearningBoards < 1) {
				throw new SoldelioProtocolException(
					"If NumberOfLearningPhases is null then NumberOfLearningBoards must also be null.");
			}
		}
		
		return new InquirySettings(rowCount, columnCount, 
					   				 numberOfLearningBoards,
					   			     numberOfDecisionBoards,
					   				 numberOfLearningPhases,
					   				 numberOfTrials, closingTimeout, breakAfterDB,
					   				 touchScreen, instructionManual, highlightOption,
					   				 predictors, questionnares
					   			     );
	}

	/** Creates an inquiry file section appropriate for the [PROCESS] section of an
	 *  inquiry file for a given inquiry process.
	 *  @param inqProc given inquiry process.
	 *  @return inquiry file section (also appropriate for a single result file line).
	 */
	public static InquiryFileSection createProcessFileSection(InquiryProcess inqProc) {
		InquiryFileSection inqFileSec = new InquiryFileSection("PROCESS");
		int noc = inqProc.getNumberOfCommands();
		// One line per command in order, matching what extractInquiryProcess reads.
		for (int i = 0; i < noc; ++i) {
			inqFileSec.addLine(inqProc.getCommand(i));
		}
		return inqFileSec;
	}

	/** Replaces the first section in 'inqFile' that has the same name as inqFileSec
	 * by inqFileSec. If there is no such section, 'inqFile' is left unchanged.
	 */
	public static void rewriteInquiryFileSection(InquiryFile inqFile, InquiryFileSection inqFileSec) {
		int nos = inqFile.getNumberOfSections();
		for (int i = 0; i < nos; ++i) {
			InquiryFileSection ifs;
			// Only the first match is replaced. The break also stops the loop before it goes on
			// over a list changed by remove and add. The new section is added rather than set at
			// index i, so its position follows InquiryFile.add.
			if ((ifs = inqFile.getSection(i)).getName().equals(inqFileSec.getName())) {
				// found section with same header
				inqFile.remove(ifs);
				inqFile.add(inqFileSec);
				break;
			}
		}
	}
}
