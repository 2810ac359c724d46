/*
 * Checks how inquiry files are read and written. It covers argument splitting, writing a read file
 * back and reading it again, missing blank lines before section headers, random decision-board row
 * orders, quoting of empty or '#' arguments in the logged process, and rejection of a malformed
 * value. contents flattens settings, boards and factors into one string, so two inquiries compare
 * with a single assertEquals.
 */
package soldelio.core;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class InquiryFileIOTest {

	/**
	 * Joins every prediction matrix's deepToString with no separator, in board order.
	 */
	static String boards(Boards boards) {
		StringBuilder sb = new StringBuilder();
		for (int b = 0; b < boards.getNumberOfPredictionMatrices(); b++) {
			sb.append(Arrays.deepToString(boards.getPredictionMatrix(b).getPredictionMatrix()));
		}
		return sb.toString();
	}

	/** Everything createInquiry reads from an inquiry file, as text. */
	static String contents(Inquiry inq) {
		InquirySettings s = inq.getSettings();
		return Arrays.asList(s.getRowCount(), s.getColumnCount(), s.getNumberOfLearningBoards(),
				s.getNumberOfDecisionBoards(), s.getNumberOfLearningPhases(), s.getNumberOfTrials(),
				s.getBreakAfterDB(), s.getClosingTimeout(), s.getTouchScreen(), s.getInstructionManual(),
				s.getHighlightOption(), Arrays.asList(s.getPredictors()), Arrays.asList(s.getQuestionnares()),
				boards(inq.getLearningBoards()), boards(inq.getDecisionBoards()),
				inq.getFactors().getVisibility(), inq.getFactors().getImmediateFeedback(),
				inq.getFactors().getFriendIsBest(), inq.getFactors().getDecisionBoardRowOrder()).toString();
	}

	@Test
	public void argumentsSplitAtSpacesWithQuotesAndComments() throws Exception {
		// Quotes keep a space inside one argument, runs of spaces split only once, and an unquoted
		// '#' drops the rest of the line.
		assertEquals(Arrays.asList("cmd", "a b", "x"), InquiryFileIO.splitArguments("  cmd \"a b\"  x # note", 1));
		// A pair of empty quotes still yields an argument, the empty string.
		assertEquals(Arrays.asList("", "y"), InquiryFileIO.splitArguments("\"\" y", 1));
		// A comment-only line or a blank line yields no arguments at all.
		assertEquals(new ArrayList<String>(), InquiryFileIO.splitArguments("# a comment line", 1));
		assertEquals(new ArrayList<String>(), InquiryFileIO.splitArguments("   ", 1));
	}

	@Test
	public void writtenFileReadsBackToTheSameInquiry() throws Exception {
		Example.Session s = new Example.Session(Example.text());
		// The order is: rows 2, columns 3, learning boards 2, decision boards 4, learning phases
		// 2, trials 1, BreakAfterDB [2], timeout 1000, then the flags, names, matrices and
		// factors.
		assertEquals("[2, 3, 2, 4, 2, 1, [2], 1000, 0, 0, 1, [Owl, Cat, Dog], [Mood], "
				+ "[[true, false], [true], [true]][[false, false], [true], [false]], "
				+ "[[true, false, false], [true, false, true], [false, false, true]]"
				+ "[[false, true, false], [false, true, false], [true, true, false]]"
				+ "[[false, false, true], [false, true, true], [false, false, true]]"
				+ "[[true, false, true], [true, false, false], [true, true, true]], "
				+ "Closed, Yes, No, [[0, 1, 2], [0, 2, 1], [0, 1, 2], [0, 2, 1]]]", contents(s.inquiry));

		StringWriter out = new StringWriter();
		// The file read at the start is written out again unchanged and then parsed, so every
		// field must survive writing and reading.
		InquiryFileIO.writeInquiryFile(s.inqFile, new BufferedWriter(out), 1);
		assertEquals(contents(s.inquiry), contents(Example.inquiry(out.toString())));
	}

	@Test
	public void aBlockMayEndItsSection() throws Exception {
		String text = Example.text();
		// Runs of blank lines before a '[' header collapse, so each section's last line sits
		// directly above the next header; trim also removes the trailing blank lines.
		String noBlankBeforeHeaders = text.replaceAll("\n\n+\\[", "\n[").trim();
		assertEquals(contents(Example.inquiry(text)), contents(Example.inquiry(noBlankBeforeHeaders)));
	}

	@Test
	public void aRandomRowOrderGivesEachDecisionBoardAPermutationOfTheRows() throws Exception {
		// The four explicit row orders are replaced by the single word random.
		Inquiry inq = Example.inquiry(Example.text().replace("1 2\n2 1\n1 2\n2 1\n", "random\n"));
		ArrayList<ArrayList<Integer>> order = inq.getFactors().getDecisionBoardRowOrder();
		assertEquals(4, order.size());
		for (ArrayList<Integer> board : order) {
			// Row 0 stays first on every board; rows 1 and 2 follow in either order.
			assertEquals(Integer.valueOf(0), board.get(0));
			ArrayList<Integer> rows = new ArrayList<Integer>(board.subList(1, board.size()));
			Collections.sort(rows);
			assertEquals(Arrays.asList(1, 2), rows);
		}
	}

	@Test
	public void anEmptyOrHashArgumentReadsBackAsWritten() throws Exception {
		Example.Session s = new Example.Session(Example.text());
		// An empty VL and a VL holding '#' would be lost or cut short unless the writer quotes
		// them.
		s.ctrl.setVL("");
		s.ctrl.setVL("Anna#2");
		s.ctrl.setVPN("7"); // logs a separator holding one empty string
		// Copies the logged commands into the file's process section, so the written text contains
		// them.
		InquiryFileIO.rewriteInquiryFileSection(s.inqFile, InquiryFileIO.createProcessFileSection(s.inquiry.getProcess()));
		StringWriter out = new StringWriter();
		InquiryFileIO.writeInquiryFile(s.inqFile, new BufferedWriter(out), 1);
		InquiryProcess back = InquiryFileIO.createInquiry(InquiryFileIO.readInquiryFile(new BufferedReader(new StringReader(out.toString())))).getProcess();
		ArrayList<ArrayList<String>> commands = new ArrayList<ArrayList<String>>();
		for (int i = 0; i < back.getNumberOfCommands(); i++) {
			commands.add(back.getCommand(i));
		}
		// The trailing empty command is the separator logged by setVPN, and it reads back as empty
		// too.
		assertEquals("[[VL, ], [VL, Anna#2], [VPN, 7], []]", commands.toString());
	}

	@Test(expected = SoldelioProtocolException.class)
	public void aBadFileRaisesAProtocolError() throws Exception {
		// A word where RowCount needs a number must raise SoldelioProtocolException.
		Example.inquiry(Example.text().replace("RowCount 2", "RowCount two"));
	}
}
