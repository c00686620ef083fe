/*
 * Drives the item shop with GameHarness taps. openShop enters the shop from the rank chooser
 * through the VIP offer's close button, and buy taps a product and then the confirm button. Each
 * test checks the pay points the billing stub records against PAY_POINT, and the item counts both
 * in memory and in the save. The tests run in name order on one game, so a_ starts with an empty
 * sent list and b_ reopens the shop from the chooser that a_ returns to. The @After hook clears
 * the paid flag so a later test never inherits a paid answer.
 */
package com.sg.lorlevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The item shop, opened from the rank chooser (VIP offer, then its close button). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemShopTest {
	/** Centres of the shop's product buttons: items 0-5, the VIP pack, the combo pack. */
	static final int[][] PRODUCT = {{160, 430}, {260, 430}, {360, 430}, {460, 430}, {560, 430}, {660, 430},
			{760, 410}, {60, 410}};
	/**
	 * Pay point sent for each PRODUCT entry, index for index; items 0-5 map to 1-6, so product 2
	 * sends pay point 3.
	 */
	static final int[] PAY_POINT = {1, 2, 3, 4, 5, 6, 9, 11};

	@BeforeClass
	public static void toRankChooser() throws InterruptedException {
		GameHarness.startToChooser();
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

	@Test
	public void a_unpaidPurchasesReachBillingGrantNothingAndTheShopStaysOpen() throws Exception {
		openShop();
		// Cloned because Rank.shopNum is the live array that a granted purchase would change.
		int[] before = GameHarness.read(() -> Rank.shopNum.clone());
		for (int p = 0; p < PRODUCT.length; p++) {
			buy(p);
			// Indexing sent by p holds only because nothing was sent before this test.
			assertEquals("product " + p, PAY_POINT[p], (int) GameHarness.pay.sent.get(p));
			assertFalse(GameHarness.read(() -> GMessage.sendpp));
			assertEquals(GCanvas.SYS_SHOP, (byte) GameHarness.read(GCanvas::getSystemEvent));
		}
		assertEquals(PAY_POINT.length, GameHarness.pay.sent.size());
		assertArrayEquals(before, GameHarness.read(() -> Rank.shopNum));
		assertArrayEquals(before, GameHarness.savedItems());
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
			// Only the six item counts grow: the VIP pack (p = 6) adds 15 to each, the combo pack
			// (p = 7) adds 7 to each, and a product p below 6 adds 5 to item p alone, e.g. p = 2
			// raises only expected[2] by 5.
			for (int i = 0; i < 6; i++)
				expected[i] += p == 6 ? 15 : p == 7 ? 7 : i == p ? 5 : 0;
			buy(p);
			assertEquals(PAY_POINT[p], (int) GameHarness.pay.sent.get(GameHarness.pay.sent.size() - 1));
			assertEquals("product " + p, Arrays.toString(expected), GameHarness.read(() -> Arrays.toString(Rank.shopNum)));
			assertArrayEquals("product " + p, expected, GameHarness.savedItems());
		}
		assertEquals(GCanvas.SYS_SHOP, (byte) GameHarness.read(GCanvas::getSystemEvent));
	}
}
