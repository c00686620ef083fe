// Stand-in for the redeem-code / licence server, which cannot be had here. It refuses every
// code, the empty one included.
package com.sg.lorlevia;

public final class LicenceServer {

	/** The server's answer to a refused code. */
	public static final String REFUSED = "兑换码无效，兑换失败。";

	private LicenceServer() {
	}

	/** Checks a redeem code and returns the server's answer: always a refusal. */
	public static String redeem(String code) {
		return REFUSED;
	}
}
