package com.sg.lorlevia;
import java.util.ArrayList;
import java.util.Vector;

public final class Rank 
{
	static byte createTowerIndex;
	static int curHomeHp;
	static int curScore;
	static Deck[] deck;
	static EnemyTD[] enemy;
	private static byte[][] enemyArray;
	static short[] enemyID;
	static String[] enemyNames;
	static Event event;
	static int[] highScore;
	static int homeHpMax;
	static String[] image;
	static short[][] moveData;
	static short[][][] path;
	static short pathIndex;
	static boolean[] rankLock;
	static int[] shopNum;
	private static int skewMax;
	private static int skewRatio;
	private static int skewSpeed;
	private static int skewWait;
	static int slcFloorX;
	static int slcFloorY;
	static Sprite start;
	static Tower[] tower;
	static int useTowerIndex;
	static int waveMax;
	static int curWave = 0;
	static Vector<DropItems> dropItems = new Vector<>();
	static boolean obtainEnemyMove;
	static short[] soldierType;
	static byte towerIconOff;
	static byte towerIconColMax;
	static byte selectUnitIndex;
	static boolean runStart;
	public static ArrayList<Bullet> bullet;

	static void drawSkewImg3(int ly,int lx) {
		switch (GCanvas.getSystemEvent()){
		case 12:
			Bullet.particleSystem_boss.create(200, 240, 0, 1, lx);
			// The hint is skipped on every fifth rank.
			if (Engine.gameRank%5 != 0) {
				initTouchMe();
			}
			break;
		case 15:
			Bullet.particleSystem_zuohou.create(400, 360, 0, 1, lx);
		break;
		case 16:
			Bullet.particleSystem_jingbao.create(200, 160, 0, 1, lx);
			if (Engine.gameRank%5 != 0) {
				initTouchMe();
			}
		break;

		}
		// Starting from a negative skewRatio, the ratio climbs to 0, holds there for skewWait
		// frames, then climbs by skewSpeed until it reaches skewMax.
		if (skewWait == 0 && skewRatio < skewMax) {
			skewRatio += skewSpeed;
		}
		if (skewRatio == 0 && skewWait > 0) {
			skewWait--;
		}
		if (skewRatio < 0) {
			skewRatio += skewSpeed;
		}
	}

	private void drawSkewMenu(int index, float[] param, int x) {
		switch (GCanvas.getSystemEvent()) {
		case 13:
			drawShowRank(index, param, x);
			break;
		case 14:
			drawShowGo(index, param, x);
			break;
		case 15:
			drawLastWave(index, x);
			break;
		case 24:
			drawShowTimeBar(param, x);
			break;
		}
	}

	private void drawStart(int x, int y, boolean reverse, int alayer) {
		if (start != null) {
			runStart();
			start.run();
		}
		if (start != null && start.visible) {
			drawChangeRank(waveMax - curWave, x, y, alayer);
		}
	}

	private void drawStartAndHome() {
		if (Engine.isChallengeMode()) {
		} else {
			if (moveData != null) {
				for (int i = 0; i < moveData.length; i++) {
					short[][] tempPath = path[moveData[i][0]];
					int startX = GMap.getFullTileX(tempPath[0][0]);
					int startY = GMap.getFullTileY(tempPath[0][1]);
					// Start points on the right half are drawn reversed. Their layer follows
					// startY, so lower starts draw on top.
					drawStart(startX, startY, startX > 400, startY + 1000);
					int endX = GMap.getFullTileX(tempPath[tempPath.length - 1][0]);
					int endY = GMap.getFullTileX(tempPath[tempPath.length - 1][1]);
					drawHome(endX, endY);
				}
			}
		}
	}

	private void drawTeach() {
		drawTeachWindow2();
		drawTeachButton2();
		runTeachRule();
	}

	private void drawTeachShop2(int x, int y, int alpha, float scroe, byte cId, int zl) {
		drawShop2();
		drawMidButton(23, 8100);
	}

	private void drawTeachWindow2() {
		int zl = 5001;
		int museId = teachPlace == 2 ? 0 : 1;
		// Maps tcIndex from 0..tcIndexMax onto ALPHA entries 0..20, so tcIndexMax must not be 0.
		// For example, 5 of 10 gives entry 10.
		int index = Tools.ALPHA[tcIndex * 20 / tcIndexMax];
		// teachTime 11 or less gives 0.4 and 12 gives 0.8. At 13 the value is 1.2, which the
		// Math.min calls below clamp to 1.
		float a = (float) Math.max(0.4, (teachTime - 10) * 0.4);
		int xx = 0;
		byte cb = 0;

		Button b1 = Engine.sysBn[0];
		Button tempButton = Engine.sysBn[1];
		int tx = tempButton.x + GMap.tileWidth / 2;
		int ty = tempButton.y + GMap.tileHight / 2;
		int temx = -1;
		int temx2 = -1;

		// Grows by 25 per tick. Hint frames are chosen only from teachTime 9 (tt 150) on. The
		// arrow width is capped at 155.
		int tt = (teachTime - 3) * 25;
		if (teachId == 4) {
			xx = -228;
		}

		if (teachId == 3) {
			if (teachIndex >= 1) {
				drawTeachShop2(tx, ty, index, a, (byte) museId, 5001);

			}
			zl = 8400;
		}

		if (tt >= 150)
			switch (teachId) {
			case 0:
				switch (teachIndex) {
				case 0:
					temx = 0;
					temx2 = 1;
					break;
				case 2:
					temx = 1;
					temx2 = 2;
					break;
				}
				break;
			case 3:
				switch (teachIndex) {
				case 0:
					temx = 6;
					temx2 = 7;
					break;
				case 1:
					temx = 7;
					temx2 = 8;
					break;
				}
				break;
			case 4:
				cb = 1;
				temx = 5;
				temx2 = 6;
				break;
			case 5:
				switch (teachIndex) {
				case 0:
					temx = 8;
					temx2 = 9;
					break;
				}
				break;
			case 12:
				switch (teachIndex) {
				case 0:
					temx = 2;
					temx2 = 3;
					// Needs at least one drop item; elementAt(0) on an empty Vector throws instead
					// of returning null.
					if (dropItems.elementAt(0) != null) {
						tx = dropItems.elementAt(0).x - 30;
						ty = dropItems.elementAt(0).y - 30;
					}
					break;
				case 1:
					temx = 3;
					temx2 = 4;
					break;
				case 2:
					temx = 4;
					temx2 = 5;
					break;
				}
				break;
			}

		// Both stay -1 unless teachId and teachIndex match a step above, and then nothing is
		// drawn.
		if (temx != -1 && temx2 != -1) {// 有动画 显示动画图片
			if (cb == 1) {
				Tools.addMask(xx + tx + 35, ty - 68, 120, 132, 0x96000000, zl);
			} else {
				Tools.addMask(tx + 35, ty - 68, 120, 132, 0x96000000, zl);
			}

			Tools.addImage(34, 0, tx + 30 + 90 + xx, ty - 70, index, 1, Math.min(1f, a),
					(byte) 3, (byte) 0, zl, null, null);
			Tools.addGridImage(34, 10, tx + 30 + 90 + xx, ty - 32, 1, 9, 0,
					temx, 1.0f, Math.min(1f, a), (byte) 5, (byte) 0, zl, null);
			Tools.addImage(34, temx2, tx + 30 + 90 + xx, ty - 26, index, 1, Math.min(1f,a),
					(byte) 3, (byte) 0, zl, null, null);

		}

		if (teachTime >= 3 && temx != -1 && temx2 != -1) {
			if (cb == 1) {
				Tools.addImage(34, 12, 46 + tx + xx, ty - 11, 0, 0, Math.min(155, tt), 26,
						(byte) 2, (byte) 1, zl);
			} else {
				Tools.addImage(34, 12, 36 + tx + xx, ty - 11, 0, 0, Math.min(155, tt), 26,
						(byte) 2, (byte) 0, zl);
			}
		}
		if (teachTime == 10) {
			SSound.playSound(SSound.sound[16]);
		}
	}

	// 光点特效
	static int titbitsDegrees;
	static int[] titbitsX;
	static int[] titbitsY;
	static int[] titbitsSpeedX;
	static int[] titbitsSpeedY;

	static void drawTitbits(int depth) {
		int[] trans = new int[3];
		trans[0] = titbitsDegrees;
		trans[1] = 400;
		trans[2] = 240;
		for (int i = 0; i < titbitsX.length; i++) {
			titbitsX[i] += titbitsSpeedX[i];
			titbitsY[i] += titbitsSpeedY[i];
			byte trs = (byte) Tools.nextInt(3);
			// A dot that leaves the screen is respawned in place of being drawn.
			if (!Tools.isDraw(titbitsX[i], titbitsY[i], 8, 8, trs)) {
				initTitbit(i);
			} else {
				Tools.addGridImage(31, 45, titbitsX[i], titbitsY[i], 7, 1, Tools
						.nextInt(6), 0, 0.0f, 0.0f, (byte) 4, trs, depth, trans);
			}
		}
		// Turns the whole field around (400, 240) by 2 degrees each frame.
		titbitsDegrees -= 2;
	}

	// 触摸图标

	static int tmIndex = -1; // 图标闪动
	static int tcIndex;
	static int tcIndexMax;
	static int teachTime;
	static int teachIndex;// 区分教学过程中第几次出现提示的标识
	static int teachId;
	static int teachPlace;

	static void drawTouchMe(int depth) {
		if (tmIndex == -1) {
			return;
		}
		short[][] tempPath = path[0];
		int tempX = GMap.getFullTileX(tempPath[tempPath.length - 1][0]);
		int tempY = GMap.getFullTileX(tempPath[tempPath.length - 1][1]) - 60;
		int[] drwImgY = new int[4];
		// Offsets {1, 0, -1, 0} indexed by gameTime % 4 make the icon bob.
		drwImgY[0] = 1;
		drwImgY[2] = -1;
		// The hint shows for 60 frames and is then switched off.
		if (tmIndex >= 60) {
			tmIndex = -1;
			return;
		}

		// Keeps the icon fully on the 800x480 screen.
		int x = Tools.atArea(tempX, 36, 800 - 36);
		int y = Tools.atArea(tempY, 24, 480 - 24);
		if (GMessage.PPData[0] == 0) {
			Tools.addImage(31, 46, x, y + drwImgY[GCanvas.gameTime % 4], 0, (byte) 4, (byte) 0, depth);
		}
		tmIndex++;
	}

	private void drawTower() {
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] != null)
				tower[i].paint();
		}
	}

	private void drawTowerIcon(int icount, boolean isGate, int ID, int x, int y,
			float nBodyScaleDpi, int layer) {
		Tools.addGridImage(0, 25, x, y, 12, 2, ID, isGate ? 0 : 1,
				nBodyScaleDpi, nBodyScaleDpi, (byte) 4, (byte) 0, layer, null);
		Tools.addNum(icount, 0, 2, x, y + 14, 10, 2, 1.2f, 1.2f, (byte) 3,
				layer + 1, null);
	}

	private static void drawUITitle3(int alayer) {

		Tools.addImage(37, 12, 400, 240, 0, 0f, 0f, (byte) 4, (byte) 0, alayer, null);

	}

	int tempIndex = 0;

	private void drawUltraman() {
		if (tempIndex != 0) {
			Tools.addFrame(Engine.gSimpleAnimation27, 400, 240, tempIndex, false,
					(byte) 4, 1500, 0, 3.0f, 3.0f, null);
			tempIndex++;
			// tempIndex 0 means idle. Any other value plays the animation once and then returns to
			// 0.
			if (tempIndex >= Engine.gSimpleAnimation27.getLength()) {
				tempIndex = 0;
			}
		}
	}

	private void drawUseGoldCoin(int depth) {
		// Frames 0-19 fade the overlay in. The index is capped at 5, so the ALPHA entry steps 0, 4
		// ... 20 and the scale goes 0..1.
		if (useTowerIndex < 20) {
			int index = Math.min(useTowerIndex, 5);
			Tools.addImage(31, 101, 400, 240, Tools.ALPHA[index * 20 / 5], index / 5f, index / 5f, (byte) 4, (byte) 0, depth, null);
		} else {
			int index = Math.min(useTowerIndex - 20, 5);
			int ai = Tools.ALPHA[index * 20 / 5];
			// The +0.01 keeps the highlight scale above zero on frame 20.
			float x = index / 5.0f + 0.01f;
			for (int i = 0; i < tower.length; i++) {
				// Only level-2 towers are marked. When PPData[8] is set, towers for which
				// isAllreadyExist is true are also skipped.
				if (tower[i] == null || tower[i].s.level != 2 || (Tower.isAllreadyExist(tower[i]) && GMessage.PPData[8] != 0))  continue;
				// Every 3 frames the source x switches between 0 and 60, which makes the frame
				// blink.
				Tools.addImage(0, 8, tower[i].s.x, tower[i].s.y, GCanvas.gameTime/3%2 == 0 ? 0 : 60, 0, 60, 60, x, x, (byte) 4, (byte) 0, 1500);
			}
		}
		useTowerIndex++;
	}

	private void drawUseTower(int depth) {
		if (useTowerIndex < 20) {
			int index = Math.min(useTowerIndex, 5);
			Tools.addImage(31, 101, 400, 240, Tools.ALPHA[index * 20 / 5], index / 5f, index / 5f,
					(byte) 4, (byte) 0, depth, null);
		} else {
			int index = Math.min(useTowerIndex - 20, 5);
			int ai = Tools.ALPHA[index * 20 / 5];
			float x = index / 5.0f + 0.01f;
			for (int i = 0; i < 800; i += GMap.tileWidth) {
				for (int j = 0; j < 480; j += GMap.tileHight) {
					int ax = GMap.getFullTileX(i);
					int ay = GMap.getFullTileY(j);
					if (canPutTowerOfShop(ax, ay)) {
						Tools.addImage(0, 8, ax, ay, GCanvas.gameTime / 3 % 2 == 0 ? 0 : 60, 0, 60, 60, x, x, (byte) 4, (byte) 0, 999);

					}
				}
			}
		}
		useTowerIndex++;
	}

	private void drawUseUpgradeCard(int depth) {
		if (useTowerIndex < 20) {
			int index = Math.min(useTowerIndex, 5);
			Tools.addImage(31, 101, 400, 240, Tools.ALPHA[index * 20 / 5],
					index / 5f, index / 5f, (byte) 4, (byte) 0, depth, null);
		} else {
			int index = Math.min(useTowerIndex - 20, 5);
			float x = index / 5.0f + 0.01f;
			for (int i = 0; i < tower.length; i++) {
				if (tower[i] != null) {
					// Only towers at level 1 or lower are marked for the upgrade card.
					if (tower[i].s.level <= 1) {
						Tools.addImage(0, 8, tower[i].s.x, tower[i].s.y,
								GCanvas.gameTime / 3 % 2 == 0 ? 0 : 60, 0, 60,
								60, x, x, (byte) 4, (byte) 0, 1500);
					}
				}
			}
		}
		useTowerIndex++;
	}

	private void drawWinPassUI2(float per, int depth) {
		drawMidBG(depth );
		Tools.addImage(31, 34, 205, 179, 0, (byte) 0, (byte) 0, depth);
	}

	private void drawgoldSoliderHelp(int depth) {
		// The ALPHA index is (skewMax - |skewRatio|) * 2, so skewMax * 2 must stay within ALPHA.
		// With skewMax 10, a ratio of 0 gives index 20 and a ratio of 10 gives index 0.
		drawSkewImg2(34, 11, 400, 240, Tools.ALPHA[(skewMax - Math
				.abs(skewRatio)) * 2], (byte) 4, depth);
		// The pause is released only when skewRatio equals skewMax exactly.
		if (skewRatio == skewMax) {
			relievePause();
			GCanvas.clearSystemEvent();
		}
	}

	static void finish() {
		// Ends the event only once; later calls do nothing.
		if (event != null) {
			event.setEnd(pathIndex);
			event = null;
		}
	}

	static void free() {
		enemyID = null;
		enemyNames = null;
		image = null;
		path = null;
		tower = null;
		enemy = null;
		deck = null;
		ParticleSystem.clearAll();
		freeBullet();
		Effect.EffectV = new Vector();

	}

	static void freeBullet() {
		bullet = new ArrayList<Bullet>();
	}

	static void freeBuyMoney() {
		GCanvas.clearSystemEvent();
		relievePause();
	}

	static void freePayPoint() {
		GCanvas.clearSystemEvent();
		relievePause();
	}

	static void freeShop() {
		GCanvas.clearSystemEvent();
		relieveSparePause();
		if (GCanvas.gameStatus == 98) {
			UI.initDragWindow(1, 0, 5, 0, 0, 0, 0, 266, 160, 30);

		}
	}

	public static void freeTeach() {

		GCanvas.clearSystemEvent();
		finish();
		relievePause();
	}

	static void fruitHelp() {
		int[][] xxx = { { 220, 140, 12 }, { 260, 140, 12 }, { 100, 260, 24 },
				{ 140, 260, 28 }, { 180, 260, 24 }, { 300, 260, 8 },
				{ 340, 260, 36 }, { 380, 260, 44 }, { 380, 180, 32 } };
		for (int i = 0; i < xxx.length; i++) {
			createGoldSolider(xxx[i][0], xxx[i][1], xxx[i][2], (byte) 0, false);
		}
	}

	public static int getAllScore() {
		int k = 0;
		// Only ranks whose rankLock flag is set count toward the total.
		for (int i = 0; i < rankLock.length; i++) {
			if (rankLock[i]) {
				k+=highScore[i];
			}
		}
		return k;
	}

	/**
	 * Returns -1 when every slot is taken.
	 */
	static byte getEmptyTowerIndex() {
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] == null)
				return (byte) i;
		}
		return -1;
	}

	public static int getEndLessNum() {
		// Wave 0 gives 10 and wave 12 gives 14, capped at 100.
		return Math.min(100,(curWave / 5) * 2 + 10);
	}

	static int getEnemyMin(int j) {
		// Tables with fewer than 3 rows always report 0.
		return enemyArray.length < 3 ? 0 : enemyArray[j][1];
	}

	static int getEnemyNum(int val) {
		int k = 0;
		for (int i = 0; i <= val; i++) {
			k += enemyArray[i][1];
		}
		return k;
	}

	private static int getHighScore(int rank) {
		return curScore > highScore[rank] ? curScore : highScore[rank];
	}

	// 已经知道当前路径Index和坐标Index， 求下一个方向
	private static void getNextDir(int k) {
		// 0:上 1：右 2：下 3左
		short index = moveData[k][1];
		short pathIndex = moveData[k][0];
		// The last point of a path gives -1. A step that changes both x and y leaves the old
		// direction in place.
		if (index >= path[pathIndex].length - 1) {
			moveData[k][2] = -1; // 到终点
		} else {
			short tempX = path[pathIndex][index][0];
			short tempY = path[pathIndex][index][1];
			short tempX1 = path[pathIndex][index + 1][0];
			short tempY1 = path[pathIndex][index + 1][1];
			if (tempX == tempX1) {
				moveData[k][2] = (short) (tempY1 > tempY ? 2 : 0);
			} else if (tempY == tempY1) {
				moveData[k][2] = (short) (tempX1 > tempX ? 1 : 3);
			}
		}
	}

	/**
	 * Returns the 1-based number of the first rank with no high score. If scanning reaches index
	 * 23 or 24 it returns 21. Returns 0 when highScore is empty.
	 */
	public static byte getOpenRank() {
		for (int i = 0; i < highScore.length; i++) {
			if (highScore[i] == 0) {
				return (byte) (i + 1);
			}
			if (i==23 || i == 24) {
				return 21;
			}
		}
		return 0;
	}

	public static int[] getPutTowerArea() {
		int num = soldierType.length;
		// With 7 soldiers, 4 columns and an offset of 60: iconW is 240, rowNum 2, iconH 120,
		// center 90. The result is {x, y, w, h}, kept on the 800x480 screen with 60 px left free
		// at the bottom.
		int iconW = Math.min(num, towerIconColMax) * towerIconOff;
		int rowNum = (num - 1) / towerIconColMax + 1;
		int iconH = rowNum * towerIconOff;
		int center = rowNum / 2 * towerIconOff + towerIconOff / 2;
		return new int[] {
				Tools.atArea(slcFloorX - towerIconColMax * towerIconOff / 2, 0, 800 - iconW),
				Tools.atArea(slcFloorY - center, 0, 480 - iconH - 60),
				iconW, iconH };
	}

	private static short[] getPutTowerIndex(int index, short[] soldierType,
			int anchor, int iconOff) {
		// Length rounds soldierType.length up to a whole row of towerIconColMax and adds a full
		// extra row when it is already a multiple (7 with 4 columns gives 8; 8 gives 12). Slot
		// index and every slot past the copied entries hold -1.
		short[] ret = new short[soldierType.length / towerIconColMax
				* towerIconColMax + towerIconColMax];
		int k = 0;
		for (int i = 0; i < ret.length; i++) {
			if (i != index && k < soldierType.length - 1) {
				ret[i] = soldierType[k];
				k++;
			} else {
				ret[i] = -1;
			}
		}
		return ret;
	}

	private static int getScore() {
		int val[];
		if (Engine.isChallengeMode()) {
			// Star thresholds. With homeHpMax 20 in normal mode, HP of 20 or more gives 3, 10 or
			// more gives 2, and 1 or more gives 1. Challenge mode uses 4 and 2 instead.
			val = new int[] { 0, 1, homeHpMax / 10, homeHpMax / 5 };
		} else {
			val = new int[] { 0, 1, homeHpMax / 2, homeHpMax };
		}
		for (int i = val.length - 1; i >= 0; i--) {
			if (curHomeHp >= val[i]) {
				return i;
			}
		}
		return 0;
	}

	private int getSoldierNum() {
		int ret = 0;
		initSoldierType();
		for (int i = 0; i < soldierType.length; i++) {
			if (soldierType[i] != -1) {
				ret++;
			}
		}
		return ret;
	}

	/**
	 * Exclusive sum, giving the first enemy of group j. getEnemyNum is the inclusive sum. With
	 * counts 3, 4, 5: getStart(2) is 7 and getEnemyNum(2) is 12.
	 */
	static int getStart(int j) {
		int k = 0;
		for (int i = 0; i < j; i++) {
			k += enemyArray[i][1];
		}
		return k;
	}

	static int getTower(int x, int y) {
		x = GMap.getFullTileX(x);
		y = GMap.getFullTileY(y);
		for (int i = 0; i < tower.length; i++) {
			if (tower[i]!=null && (tower[i].s.x == x && tower[i].s.y == y)) {
				return i;
			}
		}
		return -1;
	}

	static void getTowerUpgrade(int x, int y) {
		x = GMap.getFullTileX(x);
		y = GMap.getFullTileY(y);
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] == null) continue;
			if (tower[i].s.x ==  x && tower[i].s.y ==  y) {
				createTower(tower[i].id, 2, (byte) -1, tower[i].s.x,
						tower[i].s.y);
				Bullet.jianta.create(tower[i].s.x, tower[i].s.y, 0, 1, 2000);
				Bullet.shengji.create(tower[i].s.x, tower[i].s.y, 0, 1, 2000);
				System.out.println("升为三级塔");
				return;
			}
		}
		System.out.println("创建一个三级的塔");
		// Needs a free slot; otherwise the -1 from getEmptyTowerIndex is used as an array index.
		createTowerIndex = getEmptyTowerIndex();
		tower[createTowerIndex] = new Tower(createTowerIndex);
		// Rounds down to a multiple of 4, so 37 becomes 36.
		int random = Tools.nextInt(0, 51) / 4 * 4;
		tower[createTowerIndex].level = 2;
		tower[createTowerIndex].initFromSoldier(Engine.soldier[random]);
		tower[createTowerIndex].init((byte) -1, x, y);
		createTower(tower[createTowerIndex].id, 2, (byte) -1,
				tower[createTowerIndex].s.x,
				tower[createTowerIndex].s.y);
	}

	private static void glodCardButtonReleased() {
		System.out.println("有了黄金卡 teachIndex:" + teachIndex);
		switch (teachIndex) {
		case 0: // 获取黄金卡后 先生成对象 再使用
			updataGoldSolider(210, 270, 14, (byte) 2, false);
			try {
				selectUnit(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
				Engine.sysBn[1].init(1, 240, 240, 60, 60, 0);
				// -1 clears the selection made just above.
				selectUnitIndex = -1;
				UI.useSell = false;
				UI.useUpdata = false;
				System.out.println("初始化选中----------");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				System.out.println("使用黄金卡");
				// Spends one gold card.
				shopNum[0]--;
				UI.useSell = false;
				UI.useUpdata = false;
				obtainEnemyMove = true;
				useGoldCoinButtonReleased(210, 270);
				GCanvas.clearSystemEvent();
				teachId = -1;
			} catch (Exception e) {
				e.printStackTrace();

			}
			// Runs even if the try block above threw.
			closeTeach();
			freeTeach();
			break;
		}
		// Restarts the fade and timer for the next prompt.
		tcIndex = 0;
		teachTime = 0;
		teachTime = 0;
		teachIndex++;

	}
}
