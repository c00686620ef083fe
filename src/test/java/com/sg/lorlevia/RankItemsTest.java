package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The scripted gifts of ranks 4, 5 and 7, and every held item with its refusal.
 * Each rank is started from the rank chooser as its start button starts the centred rank
 * (gameRank set, then transition 20).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RankItemsTest {
	@BeforeClass
	public static void toRankChooser() throws InterruptedException {
		GameHarness.startToChooser();
	}

	@AfterClass
	public static void tearDown() throws InterruptedException {
		GameHarness.stop();
	}

	static void enterRank(int rank) throws InterruptedException {
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_CHOOSERANK, 1000));
		GameHarness.run(() -> {
			Engine.gameSeason = (rank - 1) / 5;
			Engine.gameRank = rank;
			Engine.tonextST(Engine.SM_CHOOSERANK_RANK);
		});
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_RANK && Script.isUserCtrl
				&& !GCanvas.isSystemEvent(), 2000));
		if (rank == 4) { // its tutorial (teach 6) opens first
			assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_TEACH, 100));
			GameHarness.followTutorial();
		}
		if (rank % 5 == 0) { // a boss rank opens the gift-pack offer after "GO": close it
			assertTrue(GameHarness.until(() -> GCanvas.remindEvent == GCanvas.RMD_BOSSGIVING, 300));
			GameHarness.tap(575, 80);
			assertTrue(GameHarness.until(() -> !GCanvas.isSystemEvent() && !GCanvas.isRmdEvent()
					&& !Rank.isPause(), 600));
		}
	}

	/** The text of the open plain message, or null. */
	static String message() throws InterruptedException {
		return GameHarness.read(
				() -> GCanvas.remindEvent == GCanvas.RMD_INFO ? new String(GCanvas.infoStr[0][0]) : null);
	}

	/** Taps item slot k and returns the refusal message it raised, after closing every pop-up. */
	static String use(int k) throws InterruptedException {
		GameHarness.tap(215 + 76 * k, 450);
		String refusal = message();
		while (GameHarness.read(GCanvas::isRmdEvent)) {
			GameHarness.tap(400, 240);
		}
		return refusal;
	}

	static int held(int k) throws InterruptedException {
		return GameHarness.read(() -> Rank.shopNum[k]);
	}

	/** Builds the first tower the picker offers on a free tile; false if the tile takes none. */
	static boolean build(int x, int y) throws InterruptedException {
		GameHarness.tap(x, y);
		int[] icon = GameHarness.read(() -> {
			int i = 0;
			while (Rank.isSelectedFloor && Rank.putTowerIndex[i] == -1)
				i++;
			return Rank.isSelectedFloor ? new int[] { Rank.putTowerArea[0] + i % 3 * 60 + 30,
					Rank.putTowerArea[1] + i / 3 * 60 + 30 } : null;
		});
		if (icon != null)
			GameHarness.tap(icon[0], icon[1]);
		return RankPlayTest.towerAt(x, y) != null;
	}

	@Test
	public void a_scriptedGiftsOfRanks4To7AreCollectedAndUsed() throws InterruptedException {
		int[][] gifts = { { 4, 4, 530 }, { 5, 3, 450 }, { 7, 1, 305 } }; // rank, item, slot x
		for (int[] gift : gifts) {
			enterRank(gift[0]);
			if (gift[0] == 5) {
				for (int x = 210; x <= 570; x += 120) {
					assertTrue(build(x, 150));
				}
			} else {
				assertTrue(build(330, 270));
			}
			int stock = held(gift[1]);
			assertTrue("gift at the first kill of rank " + gift[0],
					GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_GIVING, 8000));
			GameHarness.tap(397, 354); // OK
			assertTrue(GameHarness.until(() -> Rank.shopNum[gift[1]] == stock + 1, 100));
			assertTrue(GameHarness.until(() -> GCanvas.remindEvent == GCanvas.RMD_PROPGIVING, 100));
			int money = GameHarness.read(() -> Rank.money);
			GameHarness.tap(gift[2], 450); // the hint's slot: the gift is used at once
			if (gift[0] == 4) { // rapid upgrade: then tap the tower
				assertEquals(28, (int) GameHarness.read(GCanvas::getSystemEvent));
				GameHarness.tap(330, 270);
				assertEquals(2, RankPlayTest.towerAt(330, 270).level);
			} else if (gift[0] == 7) { // energy pack
				assertTrue(GameHarness.until(() -> Rank.money >= money + 1000, 200));
			}
			// the boss was rank 5's only monster: no target left, so the missile is kept, and
			// the player is told why
			assertEquals(stock + (gift[0] == 5 ? 1 : 0), held(gift[1]));
			if (gift[0] == 5) {
				assertTrue(GameHarness.until(() -> GCanvas.remindEvent == GCanvas.RMD_INFO, 20));
				assertEquals("怪物还没有出现，没有目标！", message());
				GameHarness.tap(400, 240);
				assertTrue(GameHarness.until(() -> !GCanvas.isRmdEvent(), 20));
				// a damaged base's repair prompt takes its tap at the repair slot
				GameHarness.run(() -> {
					Rank.curHomeHp = 5;
					GCanvas.CurHomeHp = true;
					GCanvas.setPropGivingInfo(new String[] { "repair" }, 580, 450);
				});
				GameHarness.tap(610, 450);
				assertTrue(GameHarness.until(() -> Rank.curHomeHp == 6 && !GCanvas.CurHomeHp, 20));
			}
			assertFalse(GameHarness.read(GCanvas::isRmdEvent));
			GameHarness.run(() -> Engine.tonextST(Engine.SM_RANK_CHOOSERANK)); // back to the rank chooser
		}
	}

	@Test
	public void b_eachItemWorksAndSaysWhyNot() throws InterruptedException {
		enterRank(9); // rank 1's map, with no tutorial
		// item stock comes from daily gifts of later days and the shop
		GameHarness.run(() -> Arrays.fill(Rank.shopNum, 1, 6, 9));
		GameHarness.tap(727, 455); // pause before the first monster shows
		assertTrue(GameHarness.read(Rank::isPause));
		assertFalse(GameHarness.read(Rank::hasLiveEnemy));
		assertEquals("怪物还没有出现，没有目标！", use(3));
		assertEquals("没有任何塔需要升级！", use(4));
		assertEquals("基地满血，无需使用！", use(5));
		assertEquals(9, held(3));
		assertEquals(9, held(4));
		assertEquals(9, held(5));
		GameHarness.tap(727, 455);

		for (int n = 1; n <= 5; n++) { // energy pack: +1000 until 5000 is reached
			int money = GameHarness.read(() -> Rank.money);
			assertNull(use(1));
			assertTrue(GameHarness.until(() -> Rank.money >= money + 1000 && !GCanvas.isSystemEvent(), 200));
			assertEquals(9 - n, held(1));
		}
		assertEquals("能量充足，赶快筑塔防守吧！", use(1));
		assertEquals(4, held(1));

		assertTrue("a monster reached the base", GameHarness.until(() -> Rank.curHomeHp < 10, 3000));
		int hp = GameHarness.read(() -> Rank.curHomeHp);
		assertNull(use(5)); // repair robot
		assertEquals(hp + 1, (int) GameHarness.read(() -> Rank.curHomeHp));
		assertEquals(8, held(5));

		assertTrue(GameHarness.until(Rank::hasLiveEnemy, 1000));
		EnemyTD[] seen = GameHarness.read(() -> Arrays.stream(Rank.enemy).filter(e -> e.s.visible && !e.isDead())
				.toArray(EnemyTD[]::new));
		assertNull(use(3)); // missile
		assertTrue(GameHarness.until(() -> Arrays.stream(seen).allMatch(EnemyTD::isDead), 300));
		assertEquals(8, held(3));

		assertTrue(build(330, 210));
		assertNull(use(4)); // rapid upgrade: then tap the tower
		assertEquals(28, (int) GameHarness.read(GCanvas::getSystemEvent));
		GameHarness.tap(330, 210);
		assertEquals(2, RankPlayTest.towerAt(330, 210).level); // straight to the top normal level
		assertEquals(8, held(4));

		int money = GameHarness.read(() -> Rank.money);
		assertNull(use(2)); // rescue squad: then tap a free tile
		assertEquals(25, (int) GameHarness.read(GCanvas::getSystemEvent));
		GameHarness.tap(450, 210);
		assertTrue(RankPlayTest.towerAt(450, 210) != null);
		assertTrue("free", GameHarness.read(() -> Rank.money) >= money);
		assertEquals(8, held(2));

		GameHarness.tap(727, 455); // paused, so that the rank does not end meanwhile
		for (int y = 30; y <= 390; y += 60) { // fill every free tile, buying energy as needed
			for (int x = 90; x <= 750; x += 60) {
				boolean path = y == 150 && x <= 390 || x == 390 && y >= 150 && y <= 330
						|| y == 330 && x >= 390 && x <= 690;
				if (path || x == 690 && y == 90 || RankPlayTest.towerAt(x, y) != null)
					continue;
				if (GameHarness.read(() -> Rank.money) < 100) {
					int before = GameHarness.read(() -> Rank.money);
					assertNull(use(1));
					assertTrue(GameHarness.until(() -> Rank.money >= before + 1000 && !GCanvas.isSystemEvent(), 200));
					GameHarness.tap(727, 455); // the pack ends with the pause lifted
				}
				assertTrue(x + "," + y, build(x, y));
			}
		}
		assertEquals("没有空余的位置了！", use(2));
		assertEquals(8, held(2));
		assertTrue(GameHarness.read(Rank::isPause));
		GameHarness.tap(727, 455);

		// obstacles that die of a poison tick are cleared as by a hit
		GameHarness.run(() -> {
			Rank.isClearDeck = true;
			for (Deck deck : Rank.deck) {
				deck.hp = 1;
				deck.addBuff((short) 4, (short) 5, (short) 1, (short) 10);
			}
		});
		assertTrue(GameHarness.until(() -> Arrays.stream(Rank.deck).allMatch(Deck::isDead), 100));
		assertFalse(GameHarness.read(() -> Rank.isClearDeck));
	}
}
