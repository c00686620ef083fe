/*
 * Drives one running game from the menu's start button through the season map and rank chooser and
 * back. The tests share the game's static state, and NAME_ASCENDING order makes each one begin on
 * the screen the one before it left, so none can run alone. The game starts once before the first
 * test and stops after the last. The helper at waits for a given gameStatus, and info reads the
 * reminder text.
 */
package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** From the menu's start button to the season map, the daily gift, the seasons and the rank chooser. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SeasonMapTest {
	@BeforeClass
	public static void startGame() throws InterruptedException {
		GameHarness.startToMenu();
	}

	@AfterClass
	public static void stopGame() throws InterruptedException {
		GameHarness.stop();
	}

	/**
	 * Polls until GCanvas.gameStatus equals the given status, with a limit of 600 passed to
	 * GameHarness.until; it returns false if that limit runs out.
	 */
	private static boolean at(byte status) throws InterruptedException {
		return GameHarness.until(() -> GCanvas.gameStatus == status, 600);
	}

	private static String info() throws Exception {
		// infoString is private, so it is read by reflection; its lines are joined with no
		// separator.
		java.lang.reflect.Field field = GCanvas.class.getDeclaredField("infoString");
		field.setAccessible(true);
		return GameHarness.read(() -> String.join("", (String[]) field.get(null)));
	}

	@Test
	public void a_startPlaysTheIntroOnTheFirstRunThenOpensTheSeasonMap() throws InterruptedException {
		// (375, 255) is the menu's start button; just after the tap the intro has set initCGTime
		// and the harness lists no buttons.
		GameHarness.tap(375, 255);
		assertTrue(Button.initCGTime >= 0);
		assertEquals("", GameHarness.buttons());
		assertTrue(at(GCanvas.ST_SEASON));
		assertEquals(0, Engine.gameSeason);
	}

	@Test
	public void b_dailyGiftIsOfferedOnceADayAndTwoTapsClaimIt() throws InterruptedException {
		Calendar today = Calendar.getInstance();
		assertFalse(GCanvas.haveGet);
		// Calendar.MONTH counts from 0, so today's month is compared with lastMonth plus one.
		assertEquals(today.get(Calendar.DAY_OF_MONTH), GMIDlet.lastDay);
		assertEquals(today.get(Calendar.MONTH) + 1, GMIDlet.lastMonth);
		int before = Rank.shopNum[0];
		// The first tap on the centre grants the token and adds 1 to shopNum[0]; the second only
		// marks the gift as taken.
		GameHarness.tap(400, 240);
		assertTrue(GCanvas.haveToken);
		assertEquals(before + 1, Rank.shopNum[0]);
		GameHarness.tap(400, 240);
		assertTrue(GCanvas.haveGet);
		// Clearing the count and reading the save again still gives before + 1, which shows the
		// claim was written to the save.
		GameHarness.run(() -> {
			Rank.shopNum[0] = 0;
			Record.readDB();
		});
		assertEquals(before + 1, Rank.shopNum[0]);
	}

	@Test
	public void c_guidedScrollRunsOnceThenTheMapFollowsTheFinger() throws InterruptedException {
		// The guided scroll first passes 1600 and then settles at 480 with the teach button shown.
		assertTrue(GameHarness.until(() -> GCanvas.seasonY > 1600, 600));
		assertTrue(GameHarness.until(() -> GCanvas.seasonTeachButton && GCanvas.seasonY == 480, 600));
		assertFalse(GCanvas.seasonTeach);
		GameHarness.drag(400, 100, 400, 400, 6);
		assertTrue(GCanvas.seasonY > 700);
		// After a 300-pixel drag down has taken seasonY above 700, a longer drag up brings it back
		// to exactly 480, its resting end.
		GameHarness.drag(400, 400, 400, 50, 6);
		assertEquals(480, GCanvas.seasonY);
	}

	@Test
	public void d_lockedSeasonShowsItsBossCard() throws InterruptedException {
		// Taps are only acted on once isFirstSeason is false.
		assertTrue(GameHarness.until(() -> !GCanvas.isFirstSeason, 600));
		// A locked season only opens its intro card; the screen stays ST_SEASON until the centre
		// tap closes the card.
		GameHarness.tap(325, 390);
		assertEquals(GCanvas.RMD_INTRO, GCanvas.remindEvent);
		assertEquals(GCanvas.ST_SEASON, (byte) GCanvas.gameStatus);
		GameHarness.tap(400, 240);
		assertEquals(GCanvas.RMD_NULL, GCanvas.remindEvent);
	}

	@Test
	public void e_openSeasonLeadsToTheRankChooser() throws InterruptedException {
		GameHarness.tap(181, 270);
		assertTrue(at(GCanvas.ST_CHOOSERANK));
		assertEquals(0, UI.windowIndex);
		assertEquals(1, Engine.gameRank);
	}

	@Test
	public void f_chooserSwipesLockedRankAndBossOffer() throws Exception {
		// A 200-pixel swipe to the left moves one panel on; the rank shown is the panel index plus
		// one.
		GameHarness.drag(600, 200, 400, 200, 5);
		assertTrue(GameHarness.until(() -> UI.windowIndex == 1, 100));
		GameHarness.tap(401, 388);
		assertEquals(GCanvas.RMD_INFO, GCanvas.remindEvent);
		assertEquals("上一关卡未完成", info());
		GameHarness.tap(401, 388);

		// Unlocking rank 5 turns its panel into the boss offer instead of the locked-rank notice.
		GameHarness.run(() -> Rank.rankLock[5] = true);
		for (int i = 2; i <= 4; i++) {
			GameHarness.drag(600, 200, 400, 200, 5);
			// A copy of i, because the lambda needs an effectively final value.
			int panel = i;
			assertTrue(GameHarness.until(() -> UI.windowIndex == panel, 100));
		}
		assertEquals(5, Engine.gameRank);
		GameHarness.tap(401, 388);
		assertEquals(GCanvas.RMD_OPENBOSSRANK, GCanvas.remindEvent);
		GameHarness.tap(400, 240);
		// Confirming the offer sends pay point 10; shopNum[6] stays 0 and the chooser stays open.
		assertEquals(10, (int) GameHarness.pay.sent.get(GameHarness.pay.sent.size() - 1));
		assertEquals(0, Rank.shopNum[6]);
		assertEquals(GCanvas.ST_CHOOSERANK, (byte) GCanvas.gameStatus);
		// Restoring the lock and swiping back to panel 0 puts the chooser back where the following
		// tests expect it.
		GameHarness.run(() -> Rank.rankLock[5] = false);
		for (int i = 3; i >= 0; i--) {
			GameHarness.drag(400, 200, 600, 200, 5);
			int panel = i;
			assertTrue(GameHarness.until(() -> UI.windowIndex == panel, 100));
		}
	}

	@Test
	public void g_vipOfferThenItsCloseOpensTheShop() throws InterruptedException {
		GameHarness.tap(485, 370);
		assertEquals(GCanvas.RMD_VIPGIVING, GCanvas.remindEvent);
		// Closing the VIP offer at (575, 80) clears the reminder and then opens the shop; (25, 27)
		// leaves the shop.
		GameHarness.tap(575, 80);
		assertEquals(GCanvas.RMD_NULL, GCanvas.remindEvent);
		assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_SHOP, 50));
		GameHarness.tap(25, 27);
		assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() != GCanvas.SYS_SHOP, 100));
	}

	@Test
	public void h_backToTheSeasonMap() throws InterruptedException {
		GameHarness.tap(25, 25);
		assertTrue(at(GCanvas.ST_SEASON));
		assertTrue(GCanvas.haveGet);
	}

	@Test
	public void i_backToTheMenuAndStartAgainOffersNoSecondGift() throws InterruptedException {
		GameHarness.tap(25, 25);
		assertTrue(at(GCanvas.ST_MENU));
		// Starting again on the same day leaves haveGet set, so no second gift is offered.
		GameHarness.tap(375, 255);
		assertTrue(at(GCanvas.ST_SEASON));
		assertTrue(GCanvas.haveGet);
	}

	@Test
	public void j_startRankOneFromTheChooser() throws InterruptedException {
		assertTrue(GameHarness.until(() -> !GCanvas.isFirstSeason, 600));
		GameHarness.tap(181, 270);
		assertTrue(at(GCanvas.ST_CHOOSERANK));
		GameHarness.tap(401, 388);
		assertTrue(at(GCanvas.ST_RANK));
		assertEquals(1, Engine.gameRank);
	}
}
