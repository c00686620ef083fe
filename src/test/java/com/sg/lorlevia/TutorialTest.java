package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A new save's rank 1 opens with the tutorial (teach 0), whose steps build, select and
 * upgrade a tower for the player before the first wave; rank 4's (teach 6) has a skip button.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TutorialTest {
	@BeforeClass
	public static void toRankOne() throws InterruptedException {
		GameHarness.startToChooser();
		GameHarness.tap(401, 388);
	}

	@AfterClass
	public static void tearDown() throws InterruptedException {
		GameHarness.stop();
	}

	@Test
	public void a_rankOneTutorialBuildsAndUpgradesATowerThenPlayGoesOn() throws InterruptedException {
		assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_TEACH, 2000));
		assertEquals(0, Rank.teachId);
		assertFalse("enemies walk during the tutorial", Rank.running);
		int money = Rank.money;
		GameHarness.tapSystemButton(1); // the free tile: the tower picker opens
		assertTrue(GameHarness.read(() -> Rank.isSelectedFloor));
		GameHarness.tapSystemButton(1); // the picker's tower
		assertEquals("T0-0", RankPlayTest.towerAt(510, 150).name);
		GameHarness.tapSystemButton(1); // the tower is selected
		assertTrue(GameHarness.read(() -> Rank.selectUnitIndex) >= 0);
		GameHarness.tapSystemButton(1); // and upgraded
		assertEquals("T0-1", RankPlayTest.towerAt(510, 150).name);
		assertEquals(money - 100 - 150, (int) GameHarness.read(() -> Rank.money));
		assertTrue("no control after the tutorial", GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_NULL
				&& Script.isUserCtrl && !Rank.isPause(), 300));
		assertTrue("enemies do not walk", RankPlayTest.enemyStep(10) > 0);
	}

	@Test
	public void b_rankFourTutorialIsSkipped() throws InterruptedException {
		GameHarness.run(() -> Engine.tonextST(Engine.SM_RANK_CHOOSERANK)); // back to the rank chooser
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_CHOOSERANK, 1000));
		GameHarness.run(() -> {
			Engine.gameRank = 4;
			Engine.tonextST(Engine.SM_CHOOSERANK_RANK);
		});
		assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_TEACH, 2000));
		assertEquals(6, Rank.teachId);
		GameHarness.tapSystemButton(0); // skip: the gift is not focused
		assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_NULL && !Rank.isPause(), 100));
		assertEquals(0, (int) GameHarness.read(() -> Rank.focusType));
		assertTrue("enemies do not walk", RankPlayTest.enemyStep(10) > 0);
	}
}
