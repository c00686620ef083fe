package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The top tier of a tower. With a Super Transform Device held and the purchase gates as
 * shipped, the upgrade icon of a level-2 tower offers the golden tower (pay point 7); unpaid,
 * nothing is granted and the paused rank resumes with the pause button.
 */
public class GoldenTowerTest {

	@BeforeClass
	public static void toRankOne() throws InterruptedException {
		// The first daily gift is a Super Transform Device (item 0).
		GameHarness.startToChooser();
		GameHarness.tap(401, 388);
		GameHarness.waitForControl();
	}

	@AfterClass
	public static void tearDown() throws InterruptedException {
		GameHarness.stop();
	}

	private static final int X = 330, Y = 210;

	private static Tower tower() {
		for (Tower t : Rank.tower) {
			if (t != null && t.s.x == X && t.s.y == Y) {
				return t;
			}
		}
		throw new AssertionError("no tower");
	}

	/** Selects the tower and taps its upgrade icon. */
	private static void upgrade() throws InterruptedException {
		GameHarness.tap(X, Y);
		int[] icon = GameHarness.read(() -> new int[] { tower().s.x + tower().rightOffX - GMap.setOffX,
				tower().s.y + tower().rightOffY - GMap.setOffY });
		GameHarness.tap(icon[0], icon[1]);
	}

	@Test
	public void goldenTowerOfferUnpaidGrantsNothingAndPauseResumes() throws InterruptedException {
		assertEquals(1, GMessage.PPData[7]);
		assertEquals(1, GMessage.PPData[8]);
		int devices = Rank.shopNum[0];
		assertTrue("no Super Transform Device", devices > 0);

		// Build, then upgrade with energy to level 1 and, once kills pay for it, level 2.
		GameHarness.tap(X, Y);
		GameHarness.frames(6);
		int[] area = Rank.putTowerArea;
		GameHarness.tap(area[0] + 30, area[1] + 30);
		upgrade();
		assertEquals(1, (int) GameHarness.read(() -> tower().s.level));
		assertTrue(GameHarness.until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_TEACH, 3000)); // the card tutorial
		GameHarness.followTutorial();
		assertTrue(GameHarness.until(() -> Rank.money >= Engine.soldier[tower().upgrade].priceCreate, 3000));
		upgrade();
		assertEquals(2, (int) GameHarness.read(() -> tower().s.level));

		// The top tier: the golden-tower offer, full screen, over the paused rank.
		upgrade();
		assertEquals(GCanvas.RMD_RELIEF, GCanvas.remindEvent);
		assertTrue(Rank.isPause());
		GameHarness.tap(400, 240);
		assertEquals(Collections.singletonList(7), GameHarness.pay.sent);
		assertEquals(0, GCanvas.remindEvent);
		assertFalse(GMessage.sendpp);
		// Unpaid: the gate stays, the tower stays level 2, the device is kept, the rank paused.
		assertEquals(1, GMessage.PPData[7]);
		assertEquals(2, (int) GameHarness.read(() -> tower().s.level));
		assertEquals(devices, Rank.shopNum[0]);
		assertTrue(Rank.isPause());

		GameHarness.tap(727, 455);
		assertFalse(Rank.isPause());
	}
}
