/*
 * Drives the example inquiry through the user action controller and reads the outcome back through
 * the session state reflector. The tests cover validity points on learning boards, a blanked
 * predictor, practice decision boards, timed closing of prediction doors and where break boards
 * fall. Each test builds its own Example.Session, so no state carries from one test to the next.
 */
package soldelio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class InquiryControllerTest {

	@Test
	public void oneValidityPointPerOpenedHouse() throws Exception {
		Example.Session s = new Example.Session(Example.text()).select();
		assertEquals(SessionState.PHASE_LEARNING, s.phase());
		// learning board 1, cue 1: the cue's "t" matches the outcome "t"
		assertFalse("no point before the house is opened", s.ctrl.addValidityPoint(1, 1));
		// Opening the house first does nothing: the house door stays shut until a cue door above
		// it is open.
		s.ctrl.setDoor(0, 0, true);
		assertFalse("the house opens only after the cue's door", s.sssr.isDoorOpen(0, 0));
		// Cue 1's door above house 0 opens first; only after it does the house door open.
		s.ctrl.setDoor(1, 0, true);
		s.ctrl.setDoor(0, 0, true);
		// The board cannot be left while a due validity point is still unclaimed.
		assertFalse(s.sssr.isNextable());
		assertTrue(s.ctrl.addValidityPoint(1, 1));
		// A second claim for the same opened house is refused, so the count stays at one.
		assertFalse(s.ctrl.addValidityPoint(1, 1));
		assertEquals(1, s.sssr.getNumberOfValidityPoints(1));
		assertTrue(s.sssr.isNextable());

		// learning board 2, cue 1: "t" against the outcome "s" gives no point
		s.ctrl.next();
		s.ctrl.setDoor(1, 0, true);
		s.ctrl.setDoor(0, 0, true);
		// The cue disagrees with the outcome, so no point is granted, yet the board can still be
		// left because no point is due.
		assertFalse(s.ctrl.addValidityPoint(1, 1));
		assertTrue(s.sssr.isNextable());
	}

	@Test
	public void anExcludedPredictorIsSkipped() throws Exception {
		Example.Session s = new Example.Session(Example.text());
		// Blanking settings position 0 makes the later attempt to select Owl fail.
		s.inquiry.getSettings().setPredictor(0, null); // Owl
		s.select(); // Dog and Owl
		// With only one predictor taken, next does not leave the selection phase.
		assertEquals(SessionState.PHASE_SELECTION, s.phase());
		assertEquals("[1 Dog]", JobsTest.commands(s.inquiry.getProcess(), "SelectPredictor").toString());
		// Dog keeps position 3, the position it has among Owl, Cat and Dog, so blanking one entry
		// does not renumber the others.
		assertEquals(3, s.inquiry.getSettings().positionPredictor("Dog"));
	}

	@Test
	public void practiceBoardsNeverScore() throws Exception {
		Example.Session s = Example.atDecisionBoards(Example.text());
		// atDecisionBoards removes the learning phases and the questionnaire, so the session
		// starts directly on decision board 0.
		assertEquals(SessionState.PHASE_DECISION, s.phase());
		// decision board 1 is the practice trial; its house 1 holds the treasure
		s.ctrl.setDoor(0, 0, true);
		assertTrue(s.sssr.isDoorOpen(0, 0));
		// An opened treasure house on a practice board neither offers nor counts a point.
		assertFalse(s.sssr.isTreasurePointSettable());
		assertEquals(0, s.sssr.getNumberOfRealTreasurePoints());

		// The example has one practice trial, so a break board follows it before the next decision
		// board.
		s.ctrl.next(); // the break after the trials
		s.ctrl.next();
		// decision board 2 scores: its house 2 holds the treasure
		s.ctrl.setDoor(0, 1, true);
		assertTrue(s.sssr.isTreasurePointSettable());
		assertEquals(1, s.sssr.getNumberOfRealTreasurePoints());
		// A real point has been found but is not yet shown, so the board cannot be left until
		// addVisibleTreasurePoint is called.
		assertFalse(s.sssr.isNextable());
		s.ctrl.addVisibleTreasurePoint(1);
		assertEquals(1, s.sssr.getNumberOfVisibleTreasurePoints());
		assertTrue(s.sssr.isNextable());
	}

	@Test
	public void closingShutsTheOpenedPredictionDoor() throws Exception {
		// Setting visibility to closing with a 50 ms timeout makes an opened prediction door shut
		// again.
		Example.Session s = Example.atDecisionBoards(Example.text()
				.replace("VisibilityFactor closed", "VisibilityFactor closing")
				.replace("ClosingTimeout 1000", "ClosingTimeout 50"));
		long start = System.currentTimeMillis();
		// The call returns only after the closing timeout, which is why at least 50 ms must have
		// passed.
		s.ctrl.setDoor(2, 1, true);
		assertTrue(System.currentTimeMillis() - start >= 50);
		assertFalse(s.sssr.isDoorOpen(2, 1));
		// Both the opening and the closing are logged, with row 2 and column 1 written as "2 2".
		assertEquals("[open 2 2, closed 2 2]", JobsTest.commands(s.inquiry.getProcess(), "SetPredictionDoor").toString());
	}

	@Test
	public void breakBoardsAppearAfterTheTrialsAfterBreakAfterDBAndAtTheEnd() throws Exception {
		Example.Session s = Example.atDecisionBoards(Example.text());
		List<String> boards = new ArrayList<String>();
		// Every decision board opens house 0 and shows a point so that it can be left; break
		// boards need no input.
		while (s.phase() == SessionState.PHASE_DECISION) {
			if (s.sssr.getBoardToDisplay() == SessionStateReflector.BOARD_BREAK) {
				boards.add("break");
			} else {
				int b = s.inqCtrl.getSessionState().getDecisionPhaseCurrentBoard();
				boards.add("D" + (b + 1));
				s.ctrl.setDoor(0, 0, true);
				s.ctrl.addVisibleTreasurePoint(1);
			}
			assertTrue(s.sssr.isNextable());
			s.ctrl.next();
		}
		// Breaks follow the single practice trial, board 2 (from BreakAfterDB [2]) and the last
		// board.
		assertEquals("[D1, break, D2, break, D3, D4, break]", boards.toString());
		assertEquals(SessionState.PHASE_MANIPULATION_CHECK, s.phase());
	}
}
