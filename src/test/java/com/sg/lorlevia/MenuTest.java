/*
 * Walks the main menu's settings clouds, sound, help, about and redeem-code buttons by screen
 * taps, checking game state after each. The tests share one game and run in name order: a_ ends
 * with the clouds open, and b_ and c_ tap cloud buttons without opening them first.
 */
package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu's own jobs: settings clouds, sound, help, about and the redeem code. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	@BeforeClass
	public static void startGame() throws InterruptedException {
		GameHarness.startToMenu();
	}

	@AfterClass
	public static void stopGame() throws InterruptedException {
		GameHarness.stop();
	}

	@Test
	public void a_settingsCloudsOpenAndClose() throws InterruptedException {
		// The settings button toggles menuWhether: open, then closed, then open again.
		GameHarness.tap(770, 35);
		assertEquals(GCanvas.ST_SETUP, (byte) GCanvas.gameStatus);
		assertTrue(GCanvas.menuWhether);
		// Ids of the buttons on screen while the clouds are open.
		assertEquals("33,8,9,21,22,36,62,64", GameHarness.buttons());
		GameHarness.tap(770, 35);
		assertFalse(GCanvas.menuWhether);
		GameHarness.tap(770, 35);
		assertTrue(GCanvas.menuWhether);
	}

	@Test
	public void b_soundCloudsMuteAndUnmute() throws InterruptedException {
		// One cloud mutes music and sound together, and the cloud below it unmutes both.
		GameHarness.tap(751, 93);
		assertTrue(SSound.silence_music && SSound.silence_sound);
		GameHarness.tap(751, 143);
		assertFalse(SSound.silence_music || SSound.silence_sound);
	}

	@Test
	public void c_helpOpensAndGoesBack() throws InterruptedException {
		GameHarness.tap(761, 193);
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_HELP, 200));
		assertEquals("23", GameHarness.buttons());
		GameHarness.tap(25, 25);
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_MENU, 200));
	}

	@Test
	public void d_aboutOpensAndGoesBack() throws InterruptedException {
		GameHarness.tap(770, 35);
		GameHarness.tap(761, 245);
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_ABOUT, 200));
		GameHarness.tap(25, 25);
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_MENU, 200));
	}

	@Test
	public void e_redeemCodeGoesToTheLicenceServerAndChangesNothing() throws InterruptedException {
		// Total of all item counts, which a refused code must leave unchanged.
		int items = GameHarness.read(() -> java.util.Arrays.stream(Rank.shopNum).sum());
		GameHarness.tap(735, 435);
		// Exactly one code request reaches the pay interface, and the menu stays current.
		assertEquals(1, GameHarness.pay.codes);
		assertEquals(GCanvas.ST_MENU, (byte) GCanvas.gameStatus);
		assertEquals(items, (int) GameHarness.read(() -> java.util.Arrays.stream(Rank.shopNum).sum()));
	}
}
