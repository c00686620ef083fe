/*
 * Runs MainActivity under Robolectric with shadowed graphics and checks the dialogs and billing
 * calls of its AndroidPay, which is taken from GMIDlet.payInterface once the activity is set up.
 * Dialogs appear through the main looper, so each check idles the looper first; the @After hook
 * clears the paid flag.
 */
package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import com.badlogic.gdx.utils.GdxNativesLoader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MainActivityTest {
	private MainActivity activity;
	private AndroidPay pay;

	@Before
	public void setUp() {
		// Must be set before the activity is built so libGDX skips loading its native libraries.
		GdxNativesLoader.disableNativesLoading = true;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		pay = (AndroidPay) GMIDlet.payInterface;
	}

	@After
	public void tearDown() {
		BillingService.setPaidForTest(false);
	}

	private AlertDialog latestDialog() {
		// Runs the posted work so that the dialog just requested exists.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void quitDialogKeepsPlayingOnNoAndFinishesOnYes() {
		pay.exitDialog();
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		pay.exitDialog();
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void redeemCodesAreRefusedByTheLicenceServer() {
		// A made-up code and an empty entry both get the same refusal.
		for (String code : new String[] { "VIP-2026", "" }) {
			pay.inputCode();
			AlertDialog dialog = latestDialog();
			EditText field = (EditText) shadowOf(dialog).getView();
			field.setText(code);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The latest dialog here is the answer shown after OK, not the input dialog.
			assertEquals(LicenceServer.REFUSED, shadowOf(latestDialog()).getMessage().toString());
		}
	}

	@Test
	public void billingTestShowsTheServiceAnswer() {
		pay.test();
		assertEquals(BillingService.testAnswer(), shadowOf(latestDialog()).getMessage().toString());
	}

	@Test
	public void sendReachesBillingAndTheUnpaidAnswerReachesTheGame() {
		// Fresh arrays and a pending send at index 3 give send a known state to act on.
		Rank.shopNum = new int[7];
		GMessage.PPData = new byte[13];
		GMessage.sendpp = true;
		GMessage.sendIndex = 3;
		int requests = BillingService.getRequests();

		pay.send(3);

		assertEquals(requests + 1, BillingService.getRequests());
		assertEquals(3, BillingService.getLastPayPoint());
		assertFalse(GMessage.sendpp);
		// Pay point 3 is item 2 in the shop's mapping, and the unpaid answer leaves its count at
		// 0.
		assertEquals(0, Rank.shopNum[2]);
	}
}
