package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Rank 1 and 2 of a fresh save, past their tutorials: lose without towers, restart
 * (after the loss, past the gift-pack offer, and from the in-rank menu), the in-rank menu, win
 * with towers, the next rank from the win screen, its new-tower card and leaving for the
 * rank chooser. Each step follows on from the last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RankFlowTest {

	@BeforeClass
	public static void toRankOne() throws InterruptedException {
		GameHarness.startToChooser();
		GameHarness.tap(401, 388);
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_RANK, 2000));
		assertEquals(1, Engine.gameRank);
		GameHarness.waitForControl();
	}

	@AfterClass
	public static void tearDown() throws InterruptedException {
		GameHarness.stop();
	}


	private static int towers() throws InterruptedException {
		return GameHarness.read(() -> {
			int n = 0;
			for (Tower t : Rank.tower) {
				n += t == null ? 0 : 1;
			}
			return n;
		});
	}

	private static final int[] MENU = { 775, 450 }, MENU_RESUME = { 422, 183 }, MENU_RESTART = { 421, 237 },
			MENU_CHOOSER = { 421, 290 }, MENU_SOUND = { 765, 35 }, RETRY = { 304, 321 }, NEXT = { 400, 380 };

	private static void tap(int[] xy) throws InterruptedException {
		GameHarness.tap(xy[0], xy[1]);
	}

	@Test
	public void a_rankOneIsLostWithoutTowers() throws InterruptedException {
		GameHarness.tap(510, 150); // the tutorial's tower
		GameHarness.tap(450, 150); // its sell icon
		assertEquals(0, towers());
		assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_FAIL, 4000));
		assertEquals(0, Rank.curHomeHp);
		assertTrue(Rank.isFail);
		assertEquals(0, Rank.highScore[1]);
		assertFalse("rank 2 unlocked by a loss", Rank.rankLock[2]);
	}

	@Test
	public void b_restartAfterTheLossPassesTheClosedGiftPackOffer() throws InterruptedException {
		tap(RETRY);
		assertTrue("no gift-pack offer", GameHarness.until(() -> GCanvas.remindEvent == GCanvas.RMD_BOSSGIVING, 200));
		assertEquals(GCanvas.ST_LOADNEXT, GCanvas.gameStatus);
		GameHarness.tap(575, 80);
		GameHarness.waitForControl();
		assertFalse(Rank.isFail);
		assertEquals(10, Rank.curHomeHp);
		assertEquals(300, Rank.money);
		assertTrue("closing the offer sent a pay point", GameHarness.pay.sent.isEmpty());
	}

	@Test
	public void c_inRankMenuTogglesSoundAndResumes() throws InterruptedException {
		tap(MENU);
		assertEquals(11, GCanvas.getSystemEvent());
		assertTrue(Rank.isPause());
		tap(MENU_SOUND);
		assertTrue(SSound.silence_music && SSound.silence_sound);
		tap(MENU_SOUND);
		assertFalse(SSound.silence_music || SSound.silence_sound);
		tap(MENU_RESUME);
		assertEquals(0, GCanvas.getSystemEvent());
		assertFalse(Rank.isPause());
	}

	@Test
	public void d_inRankMenuRestartStartsTheRankAfresh() throws InterruptedException {
		GameHarness.buildTower(330, 210);
		assertEquals(2, towers());
		tap(MENU);
		tap(MENU_RESTART);
		GameHarness.waitForControl();
		assertEquals("only the tutorial's tower", 1, towers());
		assertEquals(300, Rank.money);
		assertFalse("gift-pack offer on a plain restart", GCanvas.remindEvent == GCanvas.RMD_BOSSGIVING);
	}

	@Test
	public void e_rankOneIsWonWithTowersForStarsUnlockAndSave() throws InterruptedException {
		GameHarness.buildTower(330, 210);
		GameHarness.buildTower(450, 270);
		// The first kill drops a card and opens the tutorial that uses it (teach 12): it places
		// tower 12 at (210,270), and play goes on.
		assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_TEACH, 4000));
		assertEquals(12, Rank.teachId);
		GameHarness.followTutorial();
		assertEquals(12, RankPlayTest.towerAt(210, 270).type);
		assertTrue("not won", GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_WIN, 4000));
		// Stars from the home's hp: full hp gives 3, at least half 2, at least 1 one.
		int hp = Rank.curHomeHp;
		assertTrue(hp > 0);
		assertEquals(hp == Rank.homeHpMax ? 3 : hp >= Rank.homeHpMax / 2 ? 2 : 1, Rank.highScore[1]);
		assertTrue("rank 2 not unlocked", Rank.rankLock[2]);
		assertTrue(new File("sg_ultraman_0").isFile());
		int stars = Rank.highScore[1];
		// What was saved is what comes back.
		assertTrue(GameHarness.read(() -> {
			Rank.highScore[1] = 0;
			Rank.rankLock[2] = false;
			Record.readDB();
			return Rank.highScore[1] == stars && Rank.rankLock[2];
		}));
	}

	@Test
	public void f_nextRankFromTheWinScreen() throws InterruptedException {
		// The win message takes one tap; the win buttons answer after it.
		assertEquals(GCanvas.RMD_INFO, GCanvas.remindEvent);
		GameHarness.tap(400, 240);
		assertEquals(0, GCanvas.remindEvent);
		assertEquals(18, GCanvas.getSystemEvent());
		tap(NEXT);
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_RANK && Engine.gameRank == 2, 3000));
		assertEquals(2, Engine.gameRank);
		assertEquals(300, Rank.money);
		assertEquals(10, Rank.curHomeHp);
	}

	@Test
	public void f_rankTwoShowsTheNewTowerCardAndOffersThatTower() throws InterruptedException {
		// Rank 2's script opens the card of tower type 2 (soldier 8), which rank 2 unlocks.
		assertTrue("no new-tower card", GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_SHOW, 1000));
		assertEquals(8, Rank.showIndex);
		assertTrue(Rank.isPause());
		assertTrue("card not drawn", GameHarness.until(() -> Rank.scaleTowerTime >= 10, 10000));
		GameHarness.tap(397, 457); // OK
		GameHarness.waitForControl();
		assertTrue("play did not resume", GameHarness.until(() -> Rank.running, 600));
		GameHarness.tap(330, 210);
		GameHarness.frames(6);
		int[] area = GameHarness.read(() -> Rank.putTowerArea);
		short[] icons = GameHarness.read(() -> Rank.putTowerIndex);
		int i = 0;
		while (i < icons.length && icons[i] != 8) {
			i++;
		}
		assertTrue("tower type 2 not in the picker", i < icons.length);
		GameHarness.tap(area[0] + i % Rank.towerIconColMax * Rank.towerIconOff + Rank.towerIconOff / 2,
				area[1] + i / Rank.towerIconColMax * Rank.towerIconOff + Rank.towerIconOff / 2);
		assertEquals(8, RankPlayTest.towerAt(330, 210).type);
	}

	@Test
	public void g_leavingForTheChooserSavesProgress() throws InterruptedException {
		File save = new File("sg_ultraman_0");
		assertTrue(save.delete());
		tap(MENU);
		tap(MENU_CHOOSER);
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_CHOOSERANK, 200));
		assertTrue("leaving did not save", save.isFile());
		assertTrue(GameHarness.read(() -> {
			Rank.rankLock[2] = false;
			Record.readDB();
			return Rank.rankLock[2];
		}));
	}
}
