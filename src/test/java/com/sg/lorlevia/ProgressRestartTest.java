package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * Progress made in one run is there after quitting and starting the game again. The
 * second run is a new JVM in the same working directory (one game per JVM), started from here.
 */
public class ProgressRestartTest {

	@After
	public void unpaid() {
		BillingService.setPaidForTest(false);
	}

	/** Everything Record keeps, as one line. */
	static String progress() {
		return "rankLock=" + Arrays.toString(Rank.rankLock) + " stars=" + Arrays.toString(Rank.highScore)
				+ " clear=" + Arrays.toString(Rank.clearDeck) + " firstOpen=" + Arrays.toString(Rank.isFirstOpenRank)
				+ " seasonLock=" + Arrays.toString(Engine.seasonLock) + " items=" + Arrays.toString(Rank.shopNum)
				+ " pay=" + Arrays.toString(GMessage.PPData) + " openSeason=" + Rank.openSeason + "," + Rank.seasonLock
				+ " bossFlag=" + Button.drawBossFlag + " tutorial=" + GCanvas.seasonTeach + "," + GCanvas.season + ","
				+ GCanvas.seasonTeachButton + "," + GCanvas.seasonButton + "," + GCanvas.isFirstShop + " gift="
				+ GMIDlet.lastYear + "-" + GMIDlet.lastMonth + "-" + GMIDlet.lastDay + "," + GCanvas.takeIndex
				+ " onceGifts=" + EnemyTD.IsGameRank4 + "," + EnemyTD.IsGameRank5 + "," + EnemyTD.IsGameRank7 + ","
				+ EnemyTD.isBossFirstWriteDB + "," + Rank.IsGameRankHP;
	}


	/** Ends the rank as its script does (g_rankEnd, s_complete) and leaves by a win-screen button. */
	private static void winRank(int x, int y) throws InterruptedException {
		GameHarness.run(Rank::rankEnd);
		GameHarness.tap(400, 240); // "rank complete"
		GameHarness.tap(x, y);
	}

	@Test
	public void progressSurvivesQuittingAndStartingAgain() throws Exception {
		GameHarness.startToChooser();
		GameHarness.tap(401, 388); // rank 1
		GameHarness.waitForControl();
		BillingService.setPaidForTest(true);
		GameHarness.tap(215, 450); // item 0: the golden tower offer, bought
		GameHarness.tap(400, 240);
		BillingService.setPaidForTest(false);
		GameHarness.tap(727, 455); // resume
		for (int rank = 1; rank <= 4; rank++) {
			if (rank == 2) { // rank 2 opens with its new-tower card: OK
				assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_SHOW, 1000));
				GameHarness.tap(397, 457);
			}
			GameHarness.waitForControl();
			winRank(400, 380); // next rank; after rank 4 its 12 stars open boss rank 5
			int next = rank + 1;
			assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_RANK && Engine.gameRank == next, 600));
		}
		assertTrue(GameHarness.until(() -> GCanvas.remindEvent == GCanvas.RMD_BOSSGIVING, 600));
		GameHarness.tap(575, 80); // close the boss rank's gift pack offer
		assertTrue(GameHarness.until(GameHarness::playing, 1000));
		winRank(498, 324); // rank chooser
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_CHOOSERANK, 600));

		String progress = GameHarness.read(ProgressRestartTest::progress);
		assertTrue(GameHarness.read(() -> Rank.rankLock[6] && Engine.seasonLock[1] && Rank.highScore[5] == 3
				&& Rank.shopNum[0] == 1 && GMessage.PPData[7] == 0 && !GCanvas.seasonTeach));
		GameHarness.stop();

		Process second = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "-Dprogress=" + progress, "org.junit.runner.JUnitCore",
				SecondRun.class.getName()).inheritIO().start();
		assertTrue("the second run did not end", second.waitFor(5, TimeUnit.MINUTES));
		assertEquals("the second run failed (its output is above)", 0, second.exitValue());
	}

	/** The second run, in its own JVM: started without deleting the saves. */
	public static class SecondRun {
		@Test
		public void savedProgressIsLoadedAtStart() throws Exception {
			Assume.assumeNotNull(System.getProperty("progress")); // run only by the test above
			GameHarness.start(false);
			try {
				assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_MENU, 3000));
				assertEquals(System.getProperty("progress"), GameHarness.read(ProgressRestartTest::progress));
				GameHarness.tap(375, 255); // rank 2 is open: no intro, no guided scroll
				assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_SEASON, 100));
				assertFalse(GameHarness.until(() -> GCanvas.isFirstSeason || GCanvas.seasonY != 480, 150));
			} finally {
				GameHarness.stop();
			}
		}
	}
}
