package soldelio.core;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The example inquiry, as text to vary and as a running session. */
public class Example {

	public static String text() throws Exception {
		return new String(Files.readAllBytes(Paths.get("examples/inquiry.mkp")), StandardCharsets.US_ASCII);
	}

	public static Inquiry inquiry(String text) throws Exception {
		return new Session(text).inquiry;
	}

	/** A session of the given inquiry, joined as gui.ManagerIPO.start joins it. */
	static class Session {
		final InquiryFile inqFile;
		final Inquiry inquiry;
		final InquiryController inqCtrl;
		final SimpleSessionStateReflector sssr;
		final InquiryUserActionController ctrl;

		Session(String text) throws Exception {
			inqFile = InquiryFileIO.readInquiryFile(new BufferedReader(new StringReader(text)));
			inquiry = InquiryFileIO.createInquiry(inqFile);
			inqCtrl = new InquiryController(inquiry);
			InquiryUserControllerLogger logger = new InquiryUserControllerLogger(inquiry.getProcess());
			logger.resetLog();
			inqCtrl.addUserControllerListener(logger);
			sssr = new SimpleSessionStateReflector(inquiry, inqCtrl.getSessionState());
			ctrl = new InquiryUserActionController(inqCtrl, sssr);
		}

		/** VL/VPN entry and predictor selection, then on to the first learning board. */
		Session select() {
			ctrl.setVL("Anna");
			ctrl.setVPN("7");
			ctrl.next();
			ctrl.selectPredictor(1, "Dog");
			ctrl.selectPredictor(2, "Owl");
			ctrl.next();
			return this;
		}

		int phase() {
			return inqCtrl.getSessionState().getPhase();
		}
	}

	/** A session of the example without learning phases and questionnaires, on decision board 0. */
	static Session atDecisionBoards(String text) throws Exception {
		Session s = new Session(text.replace("NumberOfLearningPhases 2", "NumberOfLearningPhases 0")
				.replace("Questionnares\nMood\n", ""));
		s.select();
		s.ctrl.next();
		return s;
	}
}
