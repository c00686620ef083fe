/*
 * Plays rank 6 of season 1 to reach the licence screen and checks it against the billing stub.
 * Unpaid, the screen stays and returns on the next play; paid, it is recorded and kept away on
 * restart; and ten taps on a hidden spot in the in-rank menu start the billing test. The three
 * tests share one game and run in name order, so b_ pays on the screen that a_ leaves open, and c_
 * opens the menu of the rank that b_ restarted.
 */
package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The licence screen that rank 6's script raises (pay point 0), and the hidden pay test in that rank. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LicenceScreenTest {

	@BeforeClass
	public static void startGame() throws InterruptedException {
		GameHarness.startToMenu();
	}

	@AfterClass
	public static void stop() throws InterruptedException {
		GameHarness.stop();
	}

	@After
	public void unpaid() {
		BillingService.setPaidForTest(false);
	}

	/** Menu, season map, rank chooser, then rank 6 joined as the chooser joins a rank. */
	private static void playRank6() throws InterruptedException {
		GameHarness.tap(375, 255);
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_SEASON, 1000));
		// The daily gift is taken on the first visit only, so its two taps are skipped once
		// haveGet is set.
		if (!GameHarness.read(() -> GCanvas.haveGet)) {
			GameHarness.tap(400, 240); // daily gift
			GameHarness.tap(400, 240);
		}
		assertTrue(GameHarness.until(() -> !GCanvas.seasonTeach && !GCanvas.seasonButton && !GCanvas.isFirstSeason, 2000));
		GameHarness.tap(181, 270);
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_CHOOSERANK, 600));
		// Setting season and rank and calling tonextST on the game thread joins rank 6 without
		// swiping the chooser to its panel.
		GameHarness.run(() -> {
			Engine.gameSeason = 1;
			Engine.gameRank = 6;
			Engine.tonextST(Engine.SM_CHOOSERANK_RANK);
		});
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_RANK, 600));
	}

	private static byte systemEvent() throws InterruptedException {
		return GameHarness.read(GCanvas::getSystemEvent);
	}

	/** Whether an enemy of the first wave walks. */
	private static boolean enemiesWalk() throws InterruptedException {
		// Waits for the first wave to exist before reading the first enemy's position.
		assertTrue(GameHarness.until(() -> Rank.enemy != null && Rank.enemy.length > 0 && Rank.enemy[0] != null, 600));
		int x = GameHarness.read(() -> Rank.enemy[0].s.x);
		// True only if that enemy's x changes before the wait ends; a rank held by the licence
		// screen leaves it still.
		return GameHarness.until(() -> Rank.enemy[0].s.x != x, 300);
	}


	@Test
	public void a_unpaidLicenceScreenClosesToTheMenuAndComesBack() throws Exception {
		playRank6();
		assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_PAYPOINT, 600));
		GameHarness.tap(521, 440); // buy
		assertEquals(Integer.valueOf(0), GameHarness.pay.sent.get(0));
		assertEquals(GCanvas.SYS_PAYPOINT, systemEvent());
		// After the unpaid answer, pay point 0 stays open to be sent again.
		assertTrue(GameHarness.read(() -> GMessage.canSendAgian(0)));
		GameHarness.tap(30, 30); // close
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_MENU, 600));

		playRank6();
		assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_PAYPOINT, 600));
	}

	@Test
	public void b_paidLicenceLetsRank6PlayAndTheScreenStaysAway() throws Exception {
		BillingService.setPaidForTest(true);
		GameHarness.tap(521, 440);
		// After payment the licence flag reads 1 both in memory and in the saved pay data.
		assertEquals(1, GameHarness.read(() -> GMessage.PPData[GMessage.LICENCE]).intValue());
		assertEquals(1, GameHarness.savedPPData()[GMessage.LICENCE]);
		assertFalse(GameHarness.read(GCanvas::isSystemEvent));
		assertTrue(enemiesWalk());

		GameHarness.tap(775, 450); // in-rank menu
		GameHarness.tap(421, 237); // restart rank 6
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_RANK && GCanvas.gameTime < 50, 600));
		// The restarted rank must run for the whole wait without the licence screen coming back.
		assertFalse(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_PAYPOINT, 300));
		assertTrue(enemiesWalk());
	}

	@Test
	public void c_tenReleasesOnTheHiddenMenuButtonRunTheBillingTest() throws Exception {
		GameHarness.tap(775, 450); // in-rank menu
		assertEquals(11, systemEvent());
		// Nine releases start no billing test; the tenth starts one and leaves the rank paused
		// with no system event.
		for (int i = 0; i < 9; i++)
			GameHarness.tap(360, 100);
		assertEquals(0, GameHarness.pay.tests);
		GameHarness.tap(360, 100);
		assertEquals(1, GameHarness.pay.tests);
		assertFalse(GameHarness.read(GCanvas::isSystemEvent));
		assertTrue(GameHarness.read(Rank::isPause));
	}
}
