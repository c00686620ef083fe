/*
 * Starts a fresh game with start(true) and, without any tap, expects ST_CP with Engine.completed
 * set, then ST_MENU with buttons 33, 36, 62 and 64 listed. The game is stopped after the test.
 */
package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class StartupTest {
	@After
	public void tearDown() throws InterruptedException {
		GameHarness.stop();
	}

	@Test
	public void splashAndLogoLeadToTheMenuWithoutATouch() throws InterruptedException {
		GameHarness.start(true);
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_CP, 600));
		assertTrue(Engine.completed);
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_MENU, 3000));
		assertEquals("33,36,62,64", GameHarness.buttons());
	}
}
