/*
 * Checks the math and drawing helpers of Tools inside the running game, which is started once at
 * the menu and then stopped.
 */
package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The drawing helpers, in the running game (Tools needs its font, and so a GL context). */
public class ToolsTest {
	@BeforeClass
	public static void toMenu() throws InterruptedException {
		GameHarness.startToMenu();
	}

	@AfterClass
	public static void tearDown() throws InterruptedException {
		GameHarness.stop();
	}

	@Test
	public void squareRootsAndStepsHoldForLargeAndSignedValues() {
		// sqrt returns the root times 100, rounded down: 1.414 gives 141 and 316.22 gives 31622.
		assertEquals(141, Tools.sqrt(2));
		assertEquals(31622, Tools.sqrt(100000));
		// The value moves by the step toward the target without passing it: -5 becomes -3, and 4
		// stops at 5.
		assertEquals(-3, Tools.nearToNum(-5, 5, 2));
		assertEquals(5, Tools.nearToNum(4, 5, 2));
	}

	@Test
	public void aRayGoesOnPastItsSecondPoint() {
		assertEquals(5f, Tools.pointToRay(0, 0, 10, 0, 20, 5), 0.01f);
		assertEquals(5f, Tools.pointToRay(0, 0, 10, 0, 5, 5), 0.01f);
		// Past the second point, the ray distance stays 5, while the segment distance is measured
		// to (10, 0): the root of 100 + 25, 11.18.
		assertEquals(11.18f, Tools.pointToSegment(0, 0, 10, 0, 20, 5), 0.01f);
	}

	@Test
	public void imagesAreLoadedOnDemandAndKeptWhenTheirGroupIsReadAgain() throws InterruptedException {
		assertTrue(GameHarness.read(() -> Engine.getTexture("images/load/0.png") != null));
		assertTrue(GameHarness.read(() -> {
			Texture first = Tools.getImage(36, 0);
			// Reading group 36 again keeps the texture already loaded.
			Tools.loadImages(36, new String[] { "0" });
			return first != null && Tools.getImage(36, 0) == first;
		}));
	}
}
