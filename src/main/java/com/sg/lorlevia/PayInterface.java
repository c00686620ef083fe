package com.sg.lorlevia;

/**
 * What the game asks of the platform's pay bridge. AndroidPay implements it on the phone; the
 * desktop launcher hands GMIDlet a stand-in. Only the members the game calls are declared.
 */
public interface PayInterface {

	/** Asks the user whether to quit (menu button 36, through GMIDlet.me.exitDialog()). */
	void exitDialog();

	/** Opens the redeem-code entry (buttons 64 and 65). */
	void inputCode();

	/**
	 * Sends pay point index to billing (GMessage.toSendState). The answer comes back through
	 * GMessage.payResult.
	 */
	void send(int index);

	/** Shows the billing service's test answer (ten releases on in-rank menu button 5). */
	void test();
}
