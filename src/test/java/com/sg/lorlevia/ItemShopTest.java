package com.sg.lorlevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 15: the item shop, opened from the rank chooser (VIP offer, then its close button). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemShopTest {
	/** Centres of the shop's product buttons: items 0-5, the VIP pack, the combo pack. */
	static final int[][] PRODUCT = {{160, 430}, {260, 430}, {360, 430}, {460, 430}, {560, 430}, {660, 430},
			{760, 410}, {60, 410}};
	static final int[] PAY_POINT = {1, 2, 3, 4, 5, 6, 9, 11};

	@BeforeClass
	public static void toRankChooser() throws InterruptedException {
		GameHarness.startToMenu();
		GameHarness.tap(375, 255);
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == GCanvas.ST_SEASON, 1000));
		GameHarness.tap(400, 240); // daily gift: claim
		GameHarness.tap(400, 240); // and close
		assertTrue(GameHarness.until(() -> !GCanvas.seasonTeach && !GCanvas.seasonButton && !GCanvas.isFirstSeason, 2000));
		GameHarness.tap(181, 270);
		assertTrue(GameHarness.until(() -> GCanvas.gameStatus == 98, 600));
	}

	@AfterClass
	public static void stop() throws InterruptedException {
		GameHarness.stop();
	}

	@After
	public void unpaid() {
		BillingService.setPaidForTest(false);
	}

	private static void openShop() throws InterruptedException {
		GameHarness.tap(485, 370);
		assertEquals(GCanvas.RMD_VIPGIVING, (byte) GameHarness.read(() -> GCanvas.remindEvent));
		GameHarness.tap(575, 80);
		assertEquals(GCanvas.SYS_SHOP, (byte) GameHarness.read(GCanvas::getSystemEvent));
	}

	private static void buy(int product) throws InterruptedException {
		GameHarness.tap(PRODUCT[product][0], PRODUCT[product][1]);
		GameHarness.tap(582, 363);
	}

	/** The item counts in the progress save, sg_ultraman_0 (Record's layout). */
	private static int[] savedItems() throws IOException {
		try (DataInputStream in = new DataInputStream(new FileInputStream("sg_ultraman_0"))) {
			in.readInt();
			in.skipBytes(in.readInt()); // rank locks
			in.skipBytes(4 * in.readInt()); // stars
			in.skipBytes(in.readInt()); // clear flags
			in.skipBytes(4 * in.readInt()); // first-open flags
			in.skipBytes(in.readInt()); // season locks
			int[] items = new int[in.readInt()];
			for (int i = 0; i < items.length; i++)
				items[i] = in.readInt();
			return items;
		}
	}

	@Test
	public void a_unpaidPurchasesReachBillingGrantNothingAndTheShopStaysOpen() throws Exception {
		openShop();
		int[] before = GameHarness.read(() -> Rank.shopNum.clone());
		for (int p = 0; p < PRODUCT.length; p++) {
			buy(p);
			assertEquals("product " + p, PAY_POINT[p], (int) GameHarness.pay.sent.get(p));
			assertFalse(GameHarness.read(() -> GMessage.sendpp));
			assertEquals(GCanvas.SYS_SHOP, (byte) GameHarness.read(GCanvas::getSystemEvent));
		}
		assertEquals(PAY_POINT.length, GameHarness.pay.sent.size());
		assertArrayEquals(before, GameHarness.read(() -> Rank.shopNum));
		assertArrayEquals(before, savedItems());
		GameHarness.tap(25, 27); // close: back to the rank chooser
		assertFalse(GameHarness.read(GCanvas::isSystemEvent));
		assertEquals(98, GameHarness.read(() -> GCanvas.gameStatus).intValue());
	}

	@Test
	public void b_paidPurchasesGrantWhatTheOfferSaysAndAreSaved() throws Exception {
		BillingService.setPaidForTest(true);
		openShop();
		for (int p = 0; p < PRODUCT.length; p++) {
			int[] expected = GameHarness.read(() -> Rank.shopNum.clone());
			for (int i = 0; i < 6; i++)
				expected[i] += p == 6 ? 15 : p == 7 ? 7 : i == p ? 5 : 0;
			buy(p);
			assertEquals(PAY_POINT[p], (int) GameHarness.pay.sent.get(GameHarness.pay.sent.size() - 1));
			assertEquals("product " + p, Arrays.toString(expected), GameHarness.read(() -> Arrays.toString(Rank.shopNum)));
			assertArrayEquals("product " + p, expected, savedItems());
		}
		assertEquals(GCanvas.SYS_SHOP, (byte) GameHarness.read(GCanvas::getSystemEvent));
	}
}
