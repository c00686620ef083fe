package com.sg.lorlevia;

/**
 * Fixed-point trigonometry: sin and cos of an angle in degrees, scaled by 4096.
 */
public class GMath {

	/** SIN[d] is sin(d degrees) * 4096, rounded; e.g. SIN[90] is 4096 and SIN[30] is 2048. */
	private static final int[] SIN = new int[360];

	static {
		for (int i = 0; i < SIN.length; i++) {
			SIN[i] = (int) Math.round(Math.sin(Math.toRadians(i)) * 4096);
		}
	}

	/** Any int angle works; it is taken modulo 360, so -90 is 270. */
	static int sin(int angle) {
		return SIN[((angle % 360) + 360) % 360];
	}

	static int cos(int angle) {
		return sin(angle + 90);
	}
}
