package com.sg.lorlevia;

import com.badlogic.gdx.Gdx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 存档. Saves and loads the game's progress (record 0) and the pay state PPData (record 1)
 * through GRecord, as local files sg_ultraman_0 and sg_ultraman_1. Loading fills the arrays the
 * game has already sized from its data; a saved array of another length is copied as far as both
 * reach.
 */
public class Record {

	static final int GAME_ID = 0;
	static final int SMS_ID = 1;
	/** The layout of record 0 below; a record with another version is not read. */
	static final int GAME_VERSION = 1;

	public static void readDB() {
		GRecord.readRecord(GAME_ID, new GRecord.RecordReader() {
			public void read(DataInputStream dis) throws IOException {
				if (dis.readInt() != GAME_VERSION)
					return;
				// Everything is read before anything is applied, so a cut-off record changes
				// nothing.
				boolean[] rankLock = readBooleans(dis);
				int[] highScore = readInts(dis);
				boolean[] clearDeck = readBooleans(dis);
				int[] isFirstOpenRank = readInts(dis);
				boolean[] seasonLock = readBooleans(dis);
				int[] shopNum = readInts(dis);
				int openSeason = dis.readInt();
				boolean rankSeasonLock = dis.readBoolean();
				int drawBossFlag = dis.readInt();
				int gameSeason = dis.readInt();
				boolean seasonTeach = dis.readBoolean();
				boolean season = dis.readBoolean();
				boolean seasonTeachButton = dis.readBoolean();
				boolean seasonButton = dis.readBoolean();
				boolean isFirstShop = dis.readBoolean();
				int lastYear = dis.readInt();
				int lastMonth = dis.readInt();
				int lastDay = dis.readInt();
				int takeIndex = dis.readInt();
				boolean isGameRank4 = dis.readBoolean();
				boolean isGameRank5 = dis.readBoolean();
				boolean isGameRank7 = dis.readBoolean();
				boolean isBossFirstWriteDB = dis.readBoolean();
				boolean isGameRankHP = dis.readBoolean();

				copy(rankLock, Rank.rankLock);
				copy(highScore, Rank.highScore);
				copy(clearDeck, Rank.clearDeck);
				copy(isFirstOpenRank, Rank.isFirstOpenRank);
				copy(seasonLock, Engine.seasonLock);
				copy(shopNum, Rank.shopNum);
				Rank.openSeason = openSeason;
				Rank.seasonLock = rankSeasonLock;
				Button.drawBossFlag = drawBossFlag;
				Engine.gameSeason = gameSeason;
				// season-map tutorial and first-visit flags
				GCanvas.seasonTeach = seasonTeach;
				GCanvas.season = season;
				GCanvas.seasonTeachButton = seasonTeachButton;
				GCanvas.seasonButton = seasonButton;
				GCanvas.isFirstShop = isFirstShop;
				// daily gift: date last offered and streak
				GMIDlet.lastYear = lastYear;
				GMIDlet.lastMonth = lastMonth;
				GMIDlet.lastDay = lastDay;
				GCanvas.takeIndex = takeIndex;
				// one-time gifts
				EnemyTD.IsGameRank4 = isGameRank4;
				EnemyTD.IsGameRank5 = isGameRank5;
				EnemyTD.IsGameRank7 = isGameRank7;
				EnemyTD.isBossFirstWriteDB = isBossFirstWriteDB;
				Rank.IsGameRankHP = isGameRankHP;
			}
		});
	}

	public static void readSmsDB() {
		GRecord.readRecord(SMS_ID, new GRecord.RecordReader() {
			public void read(DataInputStream dis) throws IOException {
				byte[] data = new byte[Math.max(0, readLength(dis))];
				dis.readFully(data);
				if (GMessage.PPData != null)
					System.arraycopy(data, 0, GMessage.PPData, 0,
							Math.min(data.length, GMessage.PPData.length));
			}
		});
	}

	/** Saves the progress and the pay state. */
	public static void writeDB() {
		GRecord.writeRecord(GAME_ID, new GRecord.RecordWriter() {
			public void write(DataOutputStream dos) throws IOException {
				dos.writeInt(GAME_VERSION);
				writeBooleans(dos, Rank.rankLock);
				writeInts(dos, Rank.highScore);
				writeBooleans(dos, Rank.clearDeck);
				writeInts(dos, Rank.isFirstOpenRank);
				writeBooleans(dos, Engine.seasonLock);
				writeInts(dos, Rank.shopNum);
				dos.writeInt(Rank.openSeason);
				dos.writeBoolean(Rank.seasonLock != null && Rank.seasonLock);
				dos.writeInt(Button.drawBossFlag);
				dos.writeInt(Engine.gameSeason);
				dos.writeBoolean(GCanvas.seasonTeach);
				dos.writeBoolean(GCanvas.season);
				dos.writeBoolean(GCanvas.seasonTeachButton);
				dos.writeBoolean(GCanvas.seasonButton);
				dos.writeBoolean(GCanvas.isFirstShop);
				dos.writeInt(GMIDlet.lastYear);
				dos.writeInt(GMIDlet.lastMonth);
				dos.writeInt(GMIDlet.lastDay);
				dos.writeInt(GCanvas.takeIndex);
				dos.writeBoolean(EnemyTD.IsGameRank4);
				dos.writeBoolean(EnemyTD.IsGameRank5);
				dos.writeBoolean(EnemyTD.IsGameRank7);
				dos.writeBoolean(EnemyTD.isBossFirstWriteDB);
				dos.writeBoolean(Rank.IsGameRankHP);
			}
		});
		if (GMessage.PPData != null) {
			GRecord.writeRecord(SMS_ID, new GRecord.RecordWriter() {
				public void write(DataOutputStream dos) throws IOException {
					dos.writeInt(GMessage.PPData.length);
					dos.write(GMessage.PPData);
				}
			});
		}
	}

	/** Deletes the saved progress; the pay state (purchases) is kept. */
	public static void deleteFile() {
		Gdx.files.local("sg_ultraman_" + GAME_ID).delete();
	}

	// An array is stored as its length followed by its elements; null as length -1.

	static void writeInts(DataOutputStream dos, int[] a) throws IOException {
		dos.writeInt(a == null ? -1 : a.length);
		if (a != null)
			for (int v : a)
				dos.writeInt(v);
	}

	static void writeBooleans(DataOutputStream dos, boolean[] a) throws IOException {
		dos.writeInt(a == null ? -1 : a.length);
		if (a != null)
			for (boolean v : a)
				dos.writeBoolean(v);
	}

	/** A saved array length: -1 for null; anything else out of range means a damaged record. */
	static int readLength(DataInputStream dis) throws IOException {
		int n = dis.readInt();
		if (n < -1 || n > 65536)
			throw new IOException("bad array length " + n);
		return n;
	}

	static int[] readInts(DataInputStream dis) throws IOException {
		int n = readLength(dis);
		if (n < 0)
			return null;
		int[] a = new int[n];
		for (int i = 0; i < n; i++)
			a[i] = dis.readInt();
		return a;
	}

	static boolean[] readBooleans(DataInputStream dis) throws IOException {
		int n = readLength(dis);
		if (n < 0)
			return null;
		boolean[] a = new boolean[n];
		for (int i = 0; i < n; i++)
			a[i] = dis.readBoolean();
		return a;
	}

	/** Copies a saved array into the game's own as far as both reach. */
	static void copy(Object saved, Object dst) {
		if (saved != null && dst != null)
			System.arraycopy(saved, 0, dst, 0,
					Math.min(java.lang.reflect.Array.getLength(saved), java.lang.reflect.Array.getLength(dst)));
	}
}
