// Stand-in for the phone's pay bridge (AndroidPay and MainActivity) when the game runs in a
// desktop window: pay requests go to the billing stand-in, a redeem code to the licence stand-in.
package com.sg.lorlevia;

import com.badlogic.gdx.Gdx;

public class DesktopPay implements PayInterface {

	static final String TAG = "DesktopPay";

	/** No confirmation dialog on the desktop: the window closes. */
	public void exitDialog() {
		Gdx.app.exit();
	}

	/** No code dialog on the desktop: an empty code is sent and the refusal logged. */
	public void inputCode() {
		Gdx.app.log(TAG, LicenceServer.redeem(""));
	}

	/** The billing stand-in answers at once; its answer goes back to the game. */
	public void send(int index) {
		GMessage.payResult(index, BillingService.pay(index));
	}

	public void test() {
		Gdx.app.log(TAG, BillingService.testAnswer());
	}
}
