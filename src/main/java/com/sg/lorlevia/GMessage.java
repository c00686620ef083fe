package com.sg.lorlevia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 计费点逻辑. The game's own pay points 0..11: sends a pay point to billing through
 * GMIDlet.payInterface and applies billing's answer. While a request waits for its answer,
 * sendpp is set, the game stands still and touches come here.
 */
public class GMessage {

	/** Pay points 0..11. */
	static final int PAY_POINTS = 12;
	/** PPData[LICENCE] is 1 once pay point 0, the licence, has been bought. */
	static final int LICENCE = 12;
	static final String SETTINGS = "data/pay.txt";

	/**
	 * Pay state, index = pay point. [0] > 0 closes the shop and every offer; [7] != 0: the
	 * golden tower still needs pay point 7; [8] != 0: a second hero form still needs pay point 8;
	 * [LICENCE]: the licence is bought. Saved by Record.writeDB, restored by Record.readSmsDB.
	 */
	static byte[] PPData;
	/** True while a pay request waits for billing's answer. */
	static boolean sendpp;
	static GMessage me;

	/** The pay point of the pending request. */
	static int sendIndex = -1;
	/** Where the last touch during a pending request went down. */
	int[] pressedXY;

	public GMessage() throws IOException {
		PPData = readSettings(SETTINGS);
		sendpp = false;
		sendIndex = -1;
		me = this;
	}

	/** Reads the start values of PPData from the settings file (format in the file itself). */
	static byte[] readSettings(String path) throws IOException {
		FileHandle fh = Gdx.files.internal(path);
		if (!fh.exists())
			throw new FileNotFoundException(path);
		byte[] data = new byte[LICENCE + 1];
		BufferedReader in = new BufferedReader(new InputStreamReader(fh.read(), "UTF-8"));
		try {
			String line;
			int lineNo = 0;
			while ((line = in.readLine()) != null) {
				lineNo++;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				String[] kv = line.split("\\s+");
				int index, value;
				try {
					if (kv.length != 2)
						throw new NumberFormatException(line);
					index = Integer.parseInt(kv[0]);
					value = Integer.parseInt(kv[1]);
				} catch (NumberFormatException e) {
					throw new IOException(path + ":" + lineNo + ": expected \"index value\"");
				}
				if (index < 0 || index >= PAY_POINTS || value < Byte.MIN_VALUE || value > Byte.MAX_VALUE)
					throw new IOException(path + ":" + lineNo + ": index 0.." + (PAY_POINTS - 1)
							+ ", value -128..127");
				data[index] = (byte) value;
			}
		} finally {
			in.close();
		}
		// A setting never opens a purchase gate: these two start closed.
		if (data[7] == 0 || data[8] == 0)
			throw new IOException(path + ": pay points 7 and 8 must start closed (not 0)");
		return data;
	}

	/**
	 * Whether pay point index may be offered now. A one-off point (0 the licence, 7, 8) is
	 * offered until it is bought. The others need billing open (PPData[0] == 0). The licence is
	 * offered even while billing is closed, so closing billing cannot skip it.
	 */
	static boolean canSendAgian(int index) {
		if (PPData == null || index < 0 || index >= PAY_POINTS)
			return false;
		switch (index) {
		case 0:
			return PPData[LICENCE] == 0;
		case 7:
		case 8:
			return PPData[0] == 0 && PPData[index] != 0;
		default:
			return PPData[0] == 0;
		}
	}

	/**
	 * Sends pay point state to billing. The game stands still (sendpp) until payResult answers;
	 * a second request while one is pending is dropped.
	 */
	void toSendState(int state) {
		if (sendpp)
			return;
		sendpp = true;
		sendIndex = state;
		pressedXY = null;
		System.out.println("GMessage send pay point " + state);
		if (GMIDlet.payInterface == null)
			payResult(state, false);
		else
			GMIDlet.payInterface.send(state);
	}

	/**
	 * Billing's answer for pay point index. It ends the pending request; only when paid is the
	 * offer granted and saved. An answer for a point that is not pending changes nothing.
	 */
	public static void payResult(int index, boolean paid) {
		if (!sendpp || index != sendIndex) {
			System.out.println("GMessage answer for pay point " + index + " without its request, ignored");
			return;
		}
		// Cleared first: Rank.relievePause refuses while sendpp is set.
		sendpp = false;
		sendIndex = -1;
		System.out.println("GMessage pay point " + index + (paid ? ": paid" : ": not paid"));
		if (!paid)
			return;
		switch (index) {
		case 0:
			PPData[LICENCE] = 1;
			Rank.freePayPoint();
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			Rank.shopNum[index - 1] += 5;
			break;
		case 7:
		case 8:
			PPData[index] = 0;
			break;
		case 9:
			addItems(15);
			break;
		case 10:
			Rank.shopNum[6] += 1;
			break;
		case 11:
			addItems(7);
			break;
		default:
			return;
		}
		Record.writeDB();
	}

	/** Adds num of each item 0..5. */
	private static void addItems(int num) {
		for (int i = 0; i < 6; i++) {
			Rank.shopNum[i] += num;
		}
	}

	/** A press while a request is pending: noted, nothing else reacts until billing answers. */
	void ctrl_pressed(int[] xy) {
		pressedXY = xy;
	}

	/**
	 * A release while a request is pending. Touches neither grant nor cancel anything; only
	 * billing's answer ends the request.
	 */
	void ctrl_released(int[] xy) {
		if (pressedXY != null)
			System.out.println("GMessage waiting for pay point " + sendIndex + ", touch at "
					+ xy[0] + "," + xy[1] + " ignored");
		pressedXY = null;
	}
}
