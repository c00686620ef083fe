package com.sg.lorlevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The purchase pop-ups: VIP (9) and open boss rank (10) in the rank chooser; gift pack
 * (11), golden tower (7) and second hero form (8) in rank 1.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchasePopupTest {

	@BeforeClass
	public static void toRankChooser() throws InterruptedException {
		GameHarness.startToChooser();
		// Rank 4 is won as its script ends it, so boss rank 5 is open but its stars (3) are short.
		GameHarness.run(() -> {
			Engine.gameRank = 4;
			Engine.tonextST(Engine.SM_CHOOSERANK_RANK);
		});
		GameHarness.waitForControl();
		GameHarness.run(Rank::rankEnd);
		GameHarness.tap(400, 240); // "rank complete"
		GameHarness.tap(498, 324); // rank chooser
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_CHOOSERANK, 600));
	}

	@AfterClass
	public static void stop() throws InterruptedException {
		GameHarness.stop();
	}

	@After
	public void unpaid() {
		BillingService.setPaidForTest(false);
	}


	private static int lastSent() {
		return GameHarness.pay.sent.get(GameHarness.pay.sent.size() - 1);
	}

	private static byte remind() throws InterruptedException {
		return GameHarness.read(() -> GCanvas.remindEvent);
	}

	/** Swipes the rank chooser to a panel and taps its start button. */
	private static void startPanel(int index) throws InterruptedException {
		while (GameHarness.read(() -> UI.windowIndex) != index) {
			int dir = GameHarness.read(() -> UI.windowIndex) < index ? -1 : 1;
			GameHarness.drag(400, 200, 400 + 200 * dir, 200, 8);
			GameHarness.until(() -> UI.windowIndex == UI.nextIndex, 200);
		}
		GameHarness.tap(401, 388);
	}

	/** Taps a tower, then its upgrade icon. */
	private static void upgrade(int tower) throws InterruptedException {
		int[] xy = GameHarness.read(() -> new int[] {Rank.tower[tower].s.x - GMap.setOffX, Rank.tower[tower].s.y - GMap.setOffY});
		GameHarness.tap(xy[0], xy[1]);
		int[] up = GameHarness.read(() -> {
			Tower t = Rank.tower[Rank.selectUnitIndex];
			return new int[] {t.s.x + t.rightOffX - GMap.setOffX, t.s.y + t.rightOffY - GMap.setOffY};
		});
		GameHarness.tap(up[0], up[1]);
	}

	/** Places a level-2 tower of kind 0 as the rank script's g_createTower does; returns its index. */
	private static int levelTwoTower(int x, int y) throws InterruptedException {
		return GameHarness.read(() -> {
			Rank.createSomeTower(2, new short[] {(short) x, (short) y});
			return (int) Rank.createTowerIndex;
		});
	}



	@Test
	public void a_unpaidOffersGrantNothing() throws Exception {
		int[] items = GameHarness.read(() -> Rank.shopNum.clone());
		GameHarness.tap(485, 370); // VIP offer
		assertEquals(GCanvas.RMD_VIPGIVING, remind());
		GameHarness.tap(410, 445); // buy
		assertEquals(9, lastSent());
		assertEquals(GCanvas.RMD_NULL, remind());
		assertFalse("the shop opened", GameHarness.read(GCanvas::isSystemEvent));

		startPanel(4); // boss rank 5
		assertEquals(GCanvas.RMD_OPENBOSSRANK, remind());
		GameHarness.tap(400, 240);
		assertEquals(10, lastSent());
		GameHarness.frames(40);
		assertEquals(98, GameHarness.read(() -> GCanvas.gameStatus).intValue());

		startPanel(0);
		GameHarness.waitForControl();
		GameHarness.tap(291, 450); // empty item slot 1: gift pack
		assertEquals(GCanvas.RMD_BOSSGIVING, remind());
		GameHarness.tap(410, 445);
		assertEquals(11, lastSent());
		assertTrue(GameHarness.read(Rank::isPause));
		GameHarness.tap(727, 455); // resume
		assertFalse(GameHarness.read(Rank::isPause));

		GameHarness.tap(215, 450); // item 0 while the golden tower is not bought
		assertEquals(GCanvas.RMD_RELIEF, remind());
		GameHarness.tap(400, 240);
		assertEquals(7, lastSent());
		assertTrue(GameHarness.read(Rank::isPause));
		GameHarness.tap(727, 455);
		assertFalse(GameHarness.read(Rank::isPause));

		assertArrayEquals(items, GameHarness.read(() -> Rank.shopNum));
		assertArrayEquals(items, GameHarness.savedItems());
		assertEquals(1, GameHarness.read(() -> GMessage.PPData[7]).intValue());
		assertEquals(1, GameHarness.savedPPData()[7]);
	}

	@Test
	public void b_paidOffersInTheRankOpenTheirGates() throws Exception {
		BillingService.setPaidForTest(true);
		int[] items = GameHarness.read(() -> Rank.shopNum.clone());
		GameHarness.tap(291, 450); // gift pack
		GameHarness.tap(410, 445);
		for (int i = 0; i < 6; i++)
			items[i] += 7;
		assertArrayEquals(items, GameHarness.read(() -> Rank.shopNum));
		assertArrayEquals(items, GameHarness.savedItems());
		GameHarness.tap(727, 455);

		GameHarness.tap(215, 450); // golden tower
		GameHarness.tap(400, 240);
		assertEquals(0, GameHarness.read(() -> GMessage.PPData[7]).intValue());
		assertEquals(0, GameHarness.savedPPData()[7]);
		GameHarness.tap(727, 455);
		int first = levelTwoTower(180, 300);
		upgrade(first); // now summons the hero form, for one item 0
		assertTrue(GameHarness.until(() -> Rank.tower[first].s.level == 3, 300));

		BillingService.setPaidForTest(false);
		int second = levelTwoTower(480, 240);
		upgrade(second); // a second hero form of the same kind
		assertEquals(GCanvas.RMD_OPEN, remind());
		GameHarness.tap(400, 240);
		assertEquals(8, lastSent());
		assertEquals(1, GameHarness.read(() -> GMessage.PPData[8]).intValue());
		assertEquals(2, GameHarness.read(() -> Rank.tower[second].s.level).intValue());
		GameHarness.tap(727, 455);
		BillingService.setPaidForTest(true);
		upgrade(second);
		GameHarness.tap(400, 240);
		assertEquals(0, GameHarness.read(() -> GMessage.PPData[8]).intValue());
		assertEquals(0, GameHarness.savedPPData()[8]);
		GameHarness.tap(727, 455);
		upgrade(second);
		assertTrue(GameHarness.until(() -> Rank.tower[second].s.level == 3, 300));
	}

	@Test
	public void c_paidOffersInTheChooserGrantItemsAndTheBossKey() throws Exception {
		GameHarness.tap(775, 450); // in-rank menu
		GameHarness.tap(421, 290); // rank chooser
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_CHOOSERANK, 600));
		BillingService.setPaidForTest(true);
		int[] items = GameHarness.read(() -> Rank.shopNum.clone());
		GameHarness.tap(485, 370); // VIP offer
		GameHarness.tap(410, 445);
		for (int i = 0; i < 6; i++)
			items[i] += 15;
		assertArrayEquals(items, GameHarness.read(() -> Rank.shopNum));
		assertArrayEquals(items, GameHarness.savedItems());

		startPanel(4);
		GameHarness.tap(400, 240); // open boss rank
		assertEquals(10, lastSent());
		assertEquals(1, GameHarness.read(() -> Rank.shopNum[6]).intValue());
		assertEquals(1, GameHarness.savedItems()[6]);
		GameHarness.tap(401, 388); // the key opens rank 5 and is spent
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_RANK, 300));
		assertEquals(5, GameHarness.read(() -> Engine.gameRank).intValue());
		assertEquals(0, GameHarness.read(() -> Rank.shopNum[6]).intValue());
	}
}
