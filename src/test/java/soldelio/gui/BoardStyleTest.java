/*
 * A missing map file and a null map file both make BoardStyle paint its fallback, which for a
 * filled validity point is red.
 */
package soldelio.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

public class BoardStyleTest {

	@Test
	public void withoutAReadableMapFileEveryElementTakesItsFallbackDrawing() {
		for (File mapFile : new File[] {new File("examples/no-such.map"), null}) {
			BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
			new BoardStyle(mapFile).paint("points.validityPoint.filled", 0, 0, 10, 10, img.getGraphics());
			assertEquals(Color.RED.getRGB(), img.getRGB(5, 5));
		}
	}
}
