package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Building, upgrading and selling towers, focus fire, game speed and pause on rank 1, reached
 * from the menu as a new player reaches it.
 * Rank-1 map: enemies walk (30,150) to (390,150) to (390,330) to (690,330), the obstacle covers
 * x 660-720, y 60-120. Tower A stands inside the bend at (330,210), tower B at (630,210), in
 * reach of the obstacle and of the last stretch of the path. Speed and pause run while the first
 * monsters still walk, before the obstacle is cleared.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RankPlayTest {
	@BeforeClass
	public static void toRank1() throws InterruptedException {
		GameHarness.startToChooser();
		GameHarness.tap(401, 388);
		GameHarness.waitForControl();
		assertEquals(1, Engine.gameRank);
	}

	@AfterClass
	public static void tearDown() throws InterruptedException {
		GameHarness.stop();
	}

	/** Presses, releases a frame later and returns the energy the release took. */
	static int spent(int x, int y) throws InterruptedException {
		GameHarness.run(() -> Gdx.input.getInputProcessor().touchDown(x, y, 0, 0));
		GameHarness.frames(1);
		int spent = GameHarness.read(() -> {
			int before = Rank.money;
			Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
			return before - Rank.money;
		});
		GameHarness.frames(2);
		return spent;
	}

	static Tower towerAt(int x, int y) throws InterruptedException {
		return GameHarness.read(() -> {
			for (Tower t : Rank.tower) {
				if (t != null && t.s.x == x && t.s.y == y)
					return t;
			}
			return null;
		});
	}

	/** Where every enemy stands, with its hp, and the energy. */
	static String scene() throws InterruptedException {
		return GameHarness.read(() -> {
			StringBuilder b = new StringBuilder().append(Rank.money);
			for (EnemyTD e : Rank.enemy)
				b.append(' ').append(e.s.x).append(',').append(e.s.y).append(',').append(e.hp);
			return b.toString();
		});
	}

	/** Mean path covered per frame by the visible living enemies over some frames. */
	static float enemyStep(int frames) throws InterruptedException {
		assertTrue(GameHarness.until(Rank::hasLiveEnemy, 3000));
		float walked = 0;
		int samples = 0;
		int[][] last = null;
		for (int f = 0; f <= frames; f++) {
			int[][] now = GameHarness.read(() -> {
				int[][] p = new int[Rank.enemy.length][];
				for (int i = 0; i < p.length; i++) {
					EnemyTD e = Rank.enemy[i];
					p[i] = e.s.visible && !e.isDead() ? new int[] { e.s.x, e.s.y } : null;
				}
				return p;
			});
			for (int i = 0; last != null && i < now.length; i++) {
				if (now[i] != null && last[i] != null) {
					walked += Math.abs(now[i][0] - last[i][0]) + Math.abs(now[i][1] - last[i][1]);
					samples++;
				}
			}
			last = now;
			GameHarness.frames(1);
		}
		return samples == 0 ? 0 : walked / samples;
	}

	@Test
	public void a_buildOnAFreeTileOnlyAndPayItsPrice() throws InterruptedException {
		GameHarness.tap(210, 150); // on the path
		assertFalse(GameHarness.read(() -> Rank.isSelectedFloor));
		GameHarness.tap(30, 270); // border column
		assertFalse(GameHarness.read(() -> Rank.isSelectedFloor));
		assertNull(towerAt(210, 150));
		assertNull(towerAt(30, 270));
		GameHarness.tap(330, 210);
		assertTrue("tower picker", GameHarness.read(() -> Rank.isSelectedFloor));
		// picker: tower 0 one tile left, tower 4 one tile right of the chosen tile
		assertEquals(100, spent(270, 210));
		Tower a = towerAt(330, 210);
		assertNotNull(a);
		assertEquals("T0-0", a.name);
		assertFalse(GameHarness.read(() -> Rank.isSelectedFloor));
	}

	@Test
	public void b_upgradeOnlyWithEnoughEnergy() throws InterruptedException {
		GameHarness.tap(630, 210);
		assertEquals(100, spent(690, 210));
		assertEquals("T1-0", towerAt(630, 210).name);
		assertTrue("upgrade costs 150", GameHarness.read(() -> Rank.money) < 150);
		GameHarness.tap(330, 210);
		assertTrue(GameHarness.read(() -> Rank.selectUnitIndex) >= 0);
		assertEquals(0, spent(390, 210)); // upgrade icon, one tile right
		assertEquals(0, towerAt(330, 210).level);
		assertEquals(-1, (int) GameHarness.read(() -> Rank.selectUnitIndex));

		// the first kill opens the card tutorial (teach 12)
		assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_TEACH, 6000));
		GameHarness.followTutorial();
		assertTrue("kills pay", GameHarness.until(() -> Rank.money >= 150, 6000));
		GameHarness.tap(330, 210);
		assertEquals(150, spent(390, 210));
		assertEquals("T0-1", towerAt(330, 210).name);
	}

	@Test
	public void c_gameSpeedDoublesAndBack() throws InterruptedException {
		float x1 = enemyStep(10);
		GameHarness.tap(675, 455);
		assertEquals(2, (int) GameHarness.read(() -> Rank.gameSpeed));
		float x2 = enemyStep(10);
		assertTrue(x1 + " then " + x2, x2 > 1.6f * x1 && x2 < 2.4f * x1);
		GameHarness.tap(675, 455);
		assertEquals(1, (int) GameHarness.read(() -> Rank.gameSpeed));
	}

	@Test
	public void d_pauseResumeAndBackground() throws InterruptedException {
		assertTrue(GameHarness.until(Rank::hasLiveEnemy, 3000));
		GameHarness.tap(727, 455);
		assertTrue(GameHarness.read(Rank::isPause));
		String frozen = scene();
		GameHarness.frames(20);
		assertEquals(frozen, scene());
		GameHarness.tap(727, 455);
		assertFalse(GameHarness.read(Rank::isPause));
		assertTrue(enemyStep(10) > 0);

		// the app goes to the background and comes back
		GameHarness.run(() -> GMIDlet.me.pause());
		assertEquals(GCanvas.ST_PAUSE, (int) GameHarness.read(() -> GCanvas.gameStatus));
		frozen = scene();
		GameHarness.run(() -> GMIDlet.me.resume());
		GameHarness.frames(20);
		assertEquals(GCanvas.ST_PAUSE, (int) GameHarness.read(() -> GCanvas.gameStatus));
		assertEquals(frozen, scene());
		GameHarness.tap(165, 440); // any press; this point has no button
		assertEquals(GCanvas.ST_RANK, (int) GameHarness.read(() -> GCanvas.gameStatus));
		assertTrue(enemyStep(10) > 0);
	}

	@Test
	public void e_focusFireOnAnEnemyAndDestroyTheObstacle() throws InterruptedException {
		Tower a = towerAt(330, 210);
		int[] target = new int[3];
		assertTrue(GameHarness.until(() -> {
			for (int i = 0; i < Rank.enemy.length; i++) {
				EnemyTD e = Rank.enemy[i];
				if (e.canAttack() && e.s.x > 200 && e.s.x < 330 && e.s.y == 150) {
					target[0] = i;
					target[1] = e.s.x;
					target[2] = e.s.y;
					return true;
				}
			}
			return false;
		}, 6000));
		GameHarness.tap(target[1] + 3, target[2]);
		assertEquals(1, (int) GameHarness.read(() -> Rank.focusType));
		assertEquals(target[0], (int) GameHarness.read(() -> Rank.focus));
		assertTrue("tower A aims at the focus",
				GameHarness.until(() -> a.aimIndex == target[0] && a.aimType == Tower.AT_ENEMY, 100));

		// the obstacle: the shipped drop chance is 30%; made certain here to see the free tower
		GameHarness.run(() -> Rank.deck[0].dropOdds = 100);
		GameHarness.tap(690, 90);
		assertEquals(2, (int) GameHarness.read(() -> Rank.focusType));
		assertEquals(0, (int) GameHarness.read(() -> Rank.focus));
		int[] gain = { 0, GameHarness.read(() -> Rank.money) };
		assertTrue("obstacle destroyed", GameHarness.until(() -> {
			gain[0] = Rank.money - gain[1];
			gain[1] = Rank.money;
			return Rank.deck[0].isDead();
		}, 6000));
		assertTrue("obstacle pays 50: " + gain[0], gain[0] >= 50);
		Tower free = towerAt(690, 90);
		assertNotNull("free tower dropped", free);
		assertEquals(0, free.level);
	}

	@Test
	public void f_sellGivesMoneyBack() throws InterruptedException {
		GameHarness.tap(630, 210);
		assertEquals(-50, spent(570, 210)); // sell icon, one tile left
		assertNull(towerAt(630, 210));
	}
}
