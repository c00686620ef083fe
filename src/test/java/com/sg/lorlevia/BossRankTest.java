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
 * Rank 5, the first boss rank, reached through play: ranks 1-4 won with towers for enough stars,
 * each time "next" on the win screen. The boss then loops its path in challenge mode against the
 * 120 timer, the in-rank menu opens there too, and the rank is lost when the timer runs out.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BossRankTest {

	@BeforeClass
	public static void toRankOne() throws InterruptedException {
		GameHarness.startToChooser();
		GameHarness.tap(401, 388);
		GameHarness.waitForControl();
	}

	@AfterClass
	public static void tearDown() throws InterruptedException {
		GameHarness.stop();
	}


	/** The boss: the one enemy of the rank (render thread). */
	private static EnemyTD theBoss() {
		for (EnemyTD e : Rank.enemy) {
			if (e != null) {
				return e;
			}
		}
		throw new AssertionError("no boss");
	}

	/** The boss's position and hp, {x, y, hp}. */
	private static int[] boss() throws InterruptedException {
		return GameHarness.read(() -> new int[] { theBoss().s.x, theBoss().s.y, theBoss().hp });
	}

	@Test
	public void a_ranksOneToFourWonWithTowersLeadToTheBossRank() throws InterruptedException {
		for (int rank = 1; rank <= 4; rank++) {
			assertEquals(rank, Engine.gameRank);
			GameHarness.buildTower(330, 270);
			GameHarness.buildTower(450, 270);
			if (rank == 1) { // the first kill opens the card tutorial
				assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_TEACH, 2000));
				GameHarness.followTutorial();
			}
			if (rank == 4) {
				// Rank 4's script arms the first-kill gift, an Upgrade Card: its panel's OK, then
				// the card where the pointer shows it, then a tower to use it on; play goes on.
				assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_GIVING, 2000));
				GameHarness.tap(397, 354);
				assertTrue(GameHarness.until(() -> GCanvas.remindEvent == GCanvas.RMD_PROPGIVING, 200));
				GameHarness.frames(60);
				GameHarness.tap(534, 455);
				assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_USE_UPGRADECARD, 100));
				GameHarness.tap(330, 270);
				assertFalse(Rank.isPause());
			}
			assertTrue("rank " + rank + " not won", GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_WIN, 4000));
			GameHarness.tap(400, 240); // the win message
			GameHarness.tap(400, 380); // next
			if (rank == 1) { // rank 2 opens with its new-tower card: OK
				assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_SHOW, 4000));
				GameHarness.tap(397, 457);
			}
			GameHarness.waitForControl();
		}
		assertTrue(Button.getAllScore(0) >= 10);
		assertEquals(5, Engine.gameRank);
		assertTrue(Engine.isChallengeMode());
		assertEquals(Data.rankTime[5], Rank.homeHpMax);
		assertEquals(120, Rank.curHomeHp);
	}

	@Test
	public void b_bossLoopsThePathAgainstTheTimer() throws InterruptedException {
		// Every boss rank offers the gift pack at the end of its GO banner; closed, it sends nothing.
		assertTrue(GameHarness.until(() -> GCanvas.remindEvent == GCanvas.RMD_BOSSGIVING, 400));
		GameHarness.tap(575, 80);
		assertFalse(Rank.isPause());
		assertTrue(GameHarness.pay.sent.isEmpty());
		int[] start = boss();
		int timer = Rank.curHomeHp;
		// Round the rectangle (150,90) (630,90) (630,330) (150,330) and back to its start.
		int[] corner = { 0 };
		assertTrue("the boss did not loop", GameHarness.until(() -> {
			EnemyTD b = theBoss();
			// The boss is read every few frames, so a side counts, not its corner.
			if (corner[0] == 0 && b.s.y >= 330) {
				corner[0] = 1;
			} else if (corner[0] == 1 && b.s.x <= 150) {
				corner[0] = 2;
			}
			return corner[0] == 2 && b.s.y <= 90 && b.s.x > start[0];
		}, 2500));
		int[] now = boss();
		assertTrue("boss dead", now[2] > 0);
		assertTrue("timer did not run", Rank.curHomeHp < timer - 20);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
	}

	@Test
	public void c_inRankMenuOpensOnTheBossRank() throws InterruptedException {
		GameHarness.tap(775, 450);
		assertEquals(11, GCanvas.getSystemEvent());
		int[] at = boss();
		int timer = Rank.curHomeHp;
		GameHarness.frames(150);
		assertEquals(at[0], boss()[0]);
		assertEquals(timer, Rank.curHomeHp);
		GameHarness.tap(422, 183); // resume
		assertEquals(0, GCanvas.getSystemEvent());
		GameHarness.frames(150);
		assertTrue(Rank.curHomeHp < timer);
	}

	@Test
	public void d_bossRankIsLostWhenTheTimerRunsOut() throws InterruptedException {
		assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_FAIL, 48 * 120));
		assertEquals(0, Rank.curHomeHp);
		assertTrue("the boss was killed", boss()[2] > 0);
		assertEquals(0, Rank.highScore[5]);
	}
}
