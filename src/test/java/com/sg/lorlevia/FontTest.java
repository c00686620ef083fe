/*
 * Opens the chooser's second window, gathers the help, about and info text, and checks that the
 * loaded font has a glyph for each character.
 */
package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The text the game draws has glyphs in font/zx as Tools loads it. */
public class FontTest {
	@After
	public void tearDown() throws InterruptedException {
		GameHarness.stop();
	}

	@Test
	public void helpAboutAndTheChoosersMessageHaveGlyphs() throws Exception {
		GameHarness.startToChooser();
		// A leftward swipe moves the chooser to window 1.
		GameHarness.drag(600, 200, 400, 200, 5);
		assertTrue(GameHarness.until(() -> UI.windowIndex == 1, 100));
		GameHarness.tap(401, 388);
		assertEquals(GCanvas.RMD_INFO, GCanvas.remindEvent);
		String text = String.join("", GCanvas.helpContent) + String.join("", GCanvas.aboutContent)
				+ GameHarness.read(() -> new String(GCanvas.infoStr[0][0]));
		// Runs on the render thread, which owns the font, and keeps every character without a
		// glyph.
		String missing = GameHarness.read(() -> text.chars().filter(c -> Tools.font.getData().getGlyph((char) c) == null)
				.collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString());
		assertEquals("", missing);
	}
}
