package com.sg.lorlevia;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.io.IOException;
import java.util.Vector;

public final class Rank {
	static byte payIndex;
	static int[] teachShopNum;
	static short[] appoint;
	
	/** 地图路径 */
	static String mapDat;
	static String decDat;
	static Tower[] tower;
	public static boolean pause;
	static boolean isMoveScreen;
	static int posX;// 移动目标点
	static int posY;
	static int adjustX;
	static int adjustY;
	static byte SCEEN_MOVE;// 屏幕移动的速度

	public void drawEnemyRemind(int y) {
		// The image's alpha follows the skew, so ALPHA needs an entry at twice the largest
		// absolute skewRatio. The pause ends and the system event clears only when the skew
		// reaches skewMax.
		drawSkewImg3(Tools.ALPHA[Math.abs(skewRatio) * 2], y);
		if (skewRatio == skewMax) {
			Rank.relievePause();
			GCanvas.clearSystemEvent();
		}
	}

	public void drawImageToLeft(int x, int y, int alpha, int frameId) {

		// addX needs at least 8 entries, since payIndex runs 0..7 here.
		Tools.addImage(29, frameId, x + 400 + addX[payIndex], y + 240,
				(byte) 4, (byte) 0, alpha);
		if (payIndex == 0)
			SSound.playSound(SSound.sound[8]);
		// payIndex steps 0,1,2,3, holds at 3 for 30 frames, jumps to 4, then runs to 7. stopTime
		// is only zeroed once the run finishes.
		if (!(payIndex == 3))
			payIndex++;

		if (payIndex == 3) {
			stopTime++;
			if (stopTime >= 30) {
				payIndex = 4;
			}
		}
		// Past the end it is clamped back to 7 and stpe advances to the next step.
		if (payIndex >= 8) {
			payIndex = 7;
			stopTime = 0;
			stpe++;
		}

	}

	public void drawGameRank(int x) {
		Tools.addImage(31, 73, 325, 212, (byte) 0, (byte) 0, x);
		int mx = Engine.gameSeason >= 9 ? 395 : 410;
		Tools.addNum(Engine.gameSeason + 1, 31, 50, mx, 207, 10, 0, (byte) 0,
				x);
		Tools.addImage(31, 55, 432, 207, (byte) 0, (byte) 0, x);
		Tools.addNum(Engine.getRankIndex() + 1, 31, 50, 459, 207, 10, 0, 0,
				(byte) 0, x);
	}

	public void drawImageToRight(int x, int y, int alpha) {

		// This is the mirror of drawImageToLeft: it starts at 7 (with the sound), holds at 3 for
		// 30 frames, then continues down to 0.
		Tools.addImage(29, 1, x + 400 + addX[payIndex], y + 240, (byte) 4,
				(byte) 0, alpha);
		if (payIndex == 7)
			SSound.playSound(SSound.sound[8]);
		if (!(payIndex == 3))
			payIndex--;
		if (payIndex == 3) {
			stopTime++;
			if (stopTime >= 30) {
				payIndex = 2;
			}
		}
		if (payIndex < 0) {
			payIndex = 0;
			stopTime = 0;
			stpe++;
		}
	}

	public void drawImageToUp(int x, int y, int alpha) {

		int[] mx = new int[] { GCanvas.gameTime / 2 % 2 == 0 ? -2 : 2, 400,
				270 };
		float[] cords = new float[] { 0.2f, 0.4f, 0.6f, 1f, 1.2f };
		x += 400;
		y += 240;
		// Rising uses addY in reverse order: payIndex 7 reads addY[0].
		y += addY[7 - payIndex];
		y += 30;
		// The shaking image jitters by ±2 px, switching every two frames of gameTime.
		if (payIndex == 3) {
			Tools.addImage(29, 6, x + 30, 255, 1, 2.5f, 2.5f, (byte) 5,
					(byte) 0, alpha, mx);
		}
		Tools.addImage(29, 3, x, y, (byte) 4, (byte) 0, alpha);
		if (payIndex == 7)
			SSound.playSound(SSound.sound[5]);
		if (payIndex == 3)
			Tools.addImage(29, 5, x, 242, cords[scaleTime], cords[scaleTime],
					(byte) 4, (byte) 0, alpha);
		// scaleTime advances on two of every four frames. On reaching 5 it drops to 3, so the
		// pulse then alternates between scales 1.0 and 1.2.
		if (GCanvas.gameTime / 2 % 2 == 0) {
			scaleTime++;
			if (scaleTime >= cords.length) {
				scaleTime = (byte) (cords.length - 2);
			}

		}
		// There is no hold counter here, so payIndex stays at 3 once it gets there.
		if (!(payIndex == 3))
			payIndex--;
	}

	static boolean isSYS_GO = false;

	void drawLeftRightImage(int a) {
		int alpha = Tools.ALPHA[alphaValue];
		int t = 240;
		// scaleFlashTime counts only after the fade-in has reached full alpha (20), and it stops
		// at 30.
		if (alphaValue == 20 && scaleFlashTime < 30) {
			scaleFlashTime++;
		}
		// Past scaleFlashTimeMax the side images slide up 70 px per frame, e.g. 2 frames past
		// gives t = 100.
		if (scaleFlashTime >= scaleFlashTimeMax) {
			t -= 70 * (scaleFlashTime - scaleFlashTimeMax);
		}
		// gameIndex parity decides which side is drawn enlarged to 1.1.
		float s1 = (float) (GMIDlet.gameIndex % 2 == 0 ? 1.1 : 1.0);
		float s2 = (float) (GMIDlet.gameIndex % 2 == 0 ? 1.0 : 1.1);
		Tools.addImage(35, 5, 0, t, alpha, s1, s1, (byte) 1, (byte) 0, a, null, 0);
		Tools.addImage(35, 4, 0, t, alpha, s1, s1, (byte) 1, (byte) 0, a, null);
		Tools.addImage(35, 7, 800, t, alpha, s2, s2, (byte) 7, (byte) 0, a, null, 0);
		Tools.addImage(35, 6, 800, t, alpha, s2, s2, (byte) 7, (byte) 0, a, null);
		if (leftRightWordTime <= 1) {
			Tools.addImage(35, 12, 400, 240, 0, (byte) 4, (byte) 0, a, 0);
		}

	}

	void drawLeftRightImage2(int id) {
		int[][] xy = new int[][] { new int[] { -20, 710 },
				new int[] { 108, 480 }, new int[] { 162, 365 }, };
		if (scaleFlashTime >= scaleFlashTimeMax + 3) {
			drawLeftRightImageTime2++;
			drawLeftRightImageTime2 = Math.min(xy.length - 1,
					drawLeftRightImageTime2);
			Tools.addImage(35, 10, xy[drawLeftRightImageTime2][0], 280,
					(byte) 4, (byte) 0, id);
			Tools.addImage(35, 11, xy[drawLeftRightImageTime2][1], 207,
					(byte) 4, (byte) 0, id);
		}
	}

	void drawLeftRightWord(int id) {

		int[][][] coord = new int[][][] {
				new int[][] { new int[] { 71, 178 }, new int[] { 397, 207 } },
				new int[][] { new int[] { 178, 178 }, new int[] { 331, 207 } },
				new int[][] { new int[] { 236, 178 }, new int[] { 274, 207 } },
				new int[][] { new int[] { 336, 178 }, new int[] { 151, 207 } },
				new int[][] { new int[] { 480, 178 }, new int[] { 0, 207 } },
				new int[][] { new int[] { 600, 178 }, new int[] { -90, 207 } },
		};
		// The first two word steps run at once. The rest wait until scaleFlashTime reaches
		// scaleFlashTimeMax, and the index is clamped to the last of the 6 positions.
		if (leftRightWordTime < 2 || scaleFlashTime >= scaleFlashTimeMax) {
			leftRightWordTime++;
			leftRightWordTime = Math.min(coord.length - 1, leftRightWordTime);
		}
		Tools.addImage(35, 14, coord[leftRightWordTime][0][0],
				coord[leftRightWordTime][0][1], 0, (byte) 4, (byte) 0, id);
		Tools.addImage(35, 13, coord[leftRightWordTime][1][0],
				coord[leftRightWordTime][1][1], 0, (byte) 4, (byte) 0, id);

		if (leftRightWordTime >= 1) {
			int px = 400;
			int[] t = new int[] { 285, 349, 382 };
			if (scaleFlashTime >= scaleFlashTimeMax) {
				// The frames past scaleFlashTimeMax pick 285, 349, then stay at 382.
				px = t[Math.min(t.length - 1, scaleFlashTime
						- scaleFlashTimeMax)];
				// After 60 frames at the last position every counter is zeroed, so the whole
				// sequence replays from the start.
				if (px == t[t.length - 1]) {
					payPointStopTime++;
					if (payPointStopTime >= 60) {
						payPointStopTime = 0;
						showWriteWordTime = 0;
						alphaValue = 0;
						scaleFlashTime = 0;
						leftRightWordTime = 0;
						drawLeftRightImageTime2 = 0;
					}

				}
			}

			Tools.addImage(35, GMIDlet.gameIndex % 2 == 0 ? 8 : 9, px, 480, 0,
					(byte) 5, (byte) 0, id);
			if (scaleFlashTime - scaleFlashTimeMax >= t.length - 1) {
				Tools.addImage(35, 15, 20, 460, 0, (byte) 4, (byte) 0, id);
			}
		}

	}

	void drawMidWords(int id) {
		// Frame 14 gives an in-between position only because scaleFlashTimeMax is 15. Changing it
		// leaves that frame unmatched.
		int x1 = scaleFlashTime >= scaleFlashTimeMax ? 92 : scaleFlashTime == 14 ? 400 - 111
				: 400;
		int x2 = 400;
		int x3 = scaleFlashTime >= scaleFlashTimeMax ? 388 : scaleFlashTime == 14 ? 400 + 84
				: 400;
		// Here the scale array {10,5,3,1} is indexed by showWriteWordTime, so the words shrink to
		// size 1 over three frames.
		Tools.addImage(35, 1, x1,
				scaleFlashTime >= scaleFlashTimeMax ? 35 : 190
						- (leftRightWordTime >= 1 ? 60 : 0),
				scale[showWriteWordTime], scale[showWriteWordTime], (byte) 4,
				(byte) 0, id);
		Tools.addImage(35, 2, x2,
				scaleFlashTime >= scaleFlashTimeMax ? 35 : 240
						- (leftRightWordTime >= 1 ? 60 : 0),
				scale[showWriteWordTime], scale[showWriteWordTime], (byte) 4,
				(byte) 0, id);
		Tools.addImage(35, 3, x3,
				scaleFlashTime >= scaleFlashTimeMax ? 35 : 286
						- (leftRightWordTime >= 1 ? 60 : 0),
				scale[showWriteWordTime], scale[showWriteWordTime], (byte) 4,
				(byte) 0, id);
	}

	public void drawSystemEvent() {
		// Unlisted event types return early, so no mid button is drawn for them.
		byte type = GCanvas.getSystemEvent();
		switch (type) {
		case 12:
			bossUseVIP = true;
			drawEnemyRemind(5000);
			break;
		case 15:
			drawEnemyRemind(5000);
			break;
		case 16:
			drawEnemyRemind(5000);
			break;
		case 33:
			drawEnemyRemind(5000);
			break;
		case 24:
		case 17:
			drawMenuEffect(5000);
			break;
		case 14:
			drawMenuEffect(5000);
			// The sound plays at frame 75 (half of musicdEndTime), and only while isSYS_GO is
			// still set.
			if ((isSYS_GO && musicStartTime == musicdEndTime / 2)) {
				SSound.playSound(SSound.sound[13]);
			}
			if (musicStartTime == 100) {
				isSYS_GO = false;
				Engine.shakeTime = 8;
			}
			// On every fifth rank, frame 100 also pauses the game and shows the boss reminder.
			if (Engine.gameRank % 5 == 0 && musicStartTime == 100) {
				isSYS_GO = false;
				GCanvas.ui_bigbutton = true;
				GCanvas.initBossRemind = true;
				setPause();
				GCanvas.setBossRankGiving(new String[] { "" });
			}
			musicStartTime++;
			break;
		case 13:
			calGameRank(5000);
			break;
		case 7:
			// Event 7 draws its mid button itself, and only once the start effect has finished.
			// That is why it is excluded below.
			if (Bullet.kaishizhanduo1.effect.isComplete()) {
				drawShowTower2(1, null, 5000);
				drawMidButton(type, 8000);
			}

			if ((isSYS_GO && musicStartTime == 50)) {
				isSYS_GO = false;
				SSound.playSound(SSound.sound[13]);
			}
			musicStartTime++;

			break;
		case 11:
			midMenuBG();
			drawMidMenu(5000);
			break;
		case 23:
			drawShop2();
			break;
		case 21:
			drawTeach();
			break;
		case 19:
			showFailPass(5000);
			break;
		case 18:
			showWinPass(5000);
			break;
		case 25:
			drawUseTower(3000);
			break;
		case 26:
			drawNewPayPoint(5000);
			break;
		case 27:
			drawUseGoldCoin(3000);
			break;
		case 28:
			drawUseUpgradeCard(3000);
			break;
		case 29:
			drawLuckGooddess(5000);
			break;
		case 30:
			drawFruitHelp(5000);
			break;
		case 31:
			drawgoldSoliderHelp(5000);
			break;
		case 35:
			break;
		case 8:
			drawBuyMoney(3000);
			break;
		default:
			return;

		}

		if (type != 7) {
			drawMidButton(type, 8000);
		}
	}

	void drawTeachButton2() {
		Button cancel = Engine.sysBn[0];
		Button build = Engine.sysBn[1];
		// By default the mark sits half a tile inside the build button.
		int a = GMap.tileWidth / 2;
		int b = GMap.tileHight / 2;
		int x = build.x + a, y = build.y + b, t = 5000;
		switch (teachId) {
		case 3:
			t = 8300;
			break;
		case 15:
			t = 8300;
			break;
		case 12:
			switch (teachIndex) {
			case 0:
				// On rank 1, teach step 0 of tutorial 12 points 30 px above the first dropped
				// item.
				if (dropItems.elementAt(0) != null && Engine.gameRank == 1) {
					x = dropItems.elementAt(0).x;
					y = dropItems.elementAt(0).y - 30;
				}
				drawSelectMark2(x, y, t);
				return;
			}
			break;
		}
		drawSelectMark2(x, y, t); 
	}

	public void drawTimeBar() {
		if (Engine.isChallengeMode()) {
			if (GCanvas.getSystemEvent() == 24)
				return;
			// In challenge mode curHomeHp is shown as the remaining time. The bar is hidden during
			// event 24.
			Tools.addImage(0, 86, 368, 25, 0, 0, 0, (byte) 4, (byte) 0, 5000,
					null, null);
			Tools.addNum(curHomeHp, 0, 87, 432, 25, 11, 0, 0, 0, 0,
					(byte) 4, 5000, null, null);
		}
	}

	void showGameRank(int alpha, float[] isAndroid, int layer, float r, float g) {
		Tools.addImage(31, 60, 400, 255, alpha, 0, 0, (byte) 4, (byte) 0, layer,
				null, null);
		Tools.addImage(31, 59, 400, 255, alpha, 0, 0, (byte) 4, (byte) 0, layer,
				null, null);
		int id = 58;
		if (!Engine.isChallengeMode()) {
			// Normal mode picks one of 8 grid frames by season, and challenge mode one of 16.
			Tools.addGridImage(31, id, 400, 200, 1, 8, 0, Engine.gameSeason,
					alpha, 0, 0, (byte) 4, (byte) 0, layer, null, null, null);
			Tools.addGridImage(31, id, 400, 200, 1, 8, 0, Engine.gameSeason,
					alpha, r, r, (byte) 4, (byte) 0, layer, null, null, null);
		} else {
			Tools.addGridImage(31, 67, 400, 200, 1, 16, 0, Engine.gameSeason,
					alpha, 0, 0, (byte) 4, (byte) 0, layer, null, null, null);
		}
		Tools.addNum(Engine.gameSeason + 1, 31, 61, 432, 255, 10, 0, alpha, 0,
				0, (byte) 7, layer, null, isAndroid);
		Tools.addImage(31, 55, 442, 255, alpha, 0, 0, (byte) 4, (byte) 0,
				layer, null, isAndroid);
		Tools.addNum(Engine.getRankIndex() + 1, 31, 61, 452, 255, 10, 0, alpha,
				0, 0, (byte) 1, layer, null, isAndroid);

		Tools.addImage(31, 54, 360, 255, alpha, 0, 0, (byte) 4, (byte) 0,
				layer, null, isAndroid);

		Tools.addNum(Engine.gameSeason + 1, 31, 61, 432, 255, 10, 0, alpha, r,
				r, (byte) 7, layer, null, isAndroid);
		Tools.addImage(31, 55, 442, 255, alpha, r, r, (byte) 4, (byte) 0,
				layer, null, isAndroid);
		Tools.addNum(Engine.getRankIndex() + 1, 31, 61, 452, 255, 10, 0, alpha,
				r, r, (byte) 1, layer, null, isAndroid);
		Tools.addImage(31, 54, 360, 255, alpha, r, r, (byte) 4, (byte) 0,
				layer, null, isAndroid);
	}

	void drawTowerSell() {
		if (deadIndex != -1) {
			// deadIndex -1 means idle. Otherwise it counts 0..9 frames and returns to -1.
			if (deadIndex > 8) {
				deadIndex = -1;
			} else {
				if (isXiaoshiBoolean) {
					if (!Rank.pause) {
						Bullet.xiaoshi.create(deadX, deadY, 0, 1.5f, 2000);
					}

					// The flag clears even while paused, so a vanish effect skipped under pause is
					// not replayed.
					isXiaoshiBoolean = false;
				}
				deadIndex++;
			}
		}
	}

	/** 倾斜的坡度 */
	private static int skewMax, skewRatio;

	static int money;
	static int curHomeHp;
	static int soldierTypeNum;
	static byte gameSpeed = 1;
	static Vector<DropItems> dropItems = new Vector<DropItems>();
	static boolean isDraggingSkill;
	/** 是否点击 */
	static boolean isSelected, isSelectedFloor;
	static Deck[] deck;
	static boolean bossUseVIP = false;
	static boolean showEnemy = false;

	static int timeIndex;
	/** 基础金币 */
	static int baseMoney;
	static boolean running;
	static boolean rankEnd;
	static byte weather;
	static byte focusType;
	static short focus;
	/** 是否创建状态 */
	static boolean isCheckCreated, isCreateing;
	static boolean checkSelected;
	static boolean isGesture;
	/** 是否画label */
	static boolean isDrawLabel;
	static int showTimeBarIndex;
	static boolean drawFallEffect = false;

	private static int deadX, deadY, deadIndex = -1;
	/** 教程种类 */
	static int teachId, teachIndex;
	static int musicStartTime;
	static Boolean isXiaoshiBoolean = true;
	static int musicdEndTime = 150;
	static int showWriteWordTime = 0;
	static int alphaValue = 0;
	static int scaleFlashTime = 0;
	static int leftRightWordTime = 0;// 从左到右字的移动
	static int payPointStopTime = 0;// 停留的时间
	static int drawLeftRightImageTime2 = 0;
	int scaleFlashTimeMax = 15;
	int[] addX;
	int[] addY;
	static byte stopTime = 0;
	static byte stpe = 0;
	static byte scaleTime = 0;
	int[] scale = new int[] { 10, 5, 3, 1 };

	private static boolean enemyPause;

	public void initShowTimeBar() throws IOException {
		showTimeBarIndex = 0;
		initMenuEffect((byte) 24, (byte) 14, 1, true);
	}

	public void init() {
		Engine.gMap.createMap(mapDat, decDat);
		// Sprite and bullet resources are loaded only on a fresh start, not on restart.
		if (!Engine.restart) {
			initSpriteRes();
			initBulletRes();
		}
		tower = new Tower[96];
		soldierTypeNum = getSoldierNum();
		GMap.weatherId = weather;
		rankEnd = false;
		relievePause();
		GCanvas.clearSystemEvent();
		if (soldierTypeNum > 0) {
			initRankButton();
		}
		gameSpeed = 1;
		// baseMoney keeps the starting money of this rank.
		baseMoney = money;
		running = false;
		rankEnd = false;
		pause = false;
		isCheckCreated = false;
		showEnemy = false;
		isMoveScreen = false;
		isCreateing = false;
		isDraggingSkill = false;
		isGesture = false;
		isCheckCreated = false;
		isDrawLabel = false;
		isSelected = false;
		isSelectedFloor = false;
		appoint = null;
		focus = 0;
		focusType = 0;
		initDeckNum(deck.length);
		initShowRank();
		playRankMusic();
		if (!dropItems.isEmpty()) {
			dropItems.removeAllElements();
		}
		for (int i = 0; i < teachShopNum.length; i++) {
			teachShopNum[i] = 0;
		}
		EnemyTD.dieOrder = -1;
		Script.isUserCtrl = false;
		UI.pointPay = false;
		UI.pointTime = 0;
	}

	/** 屏幕向目标点移动，并限制在地图范围内 */
	public void moveSrceen() {
		if (isMoveScreen) {
			if (Math.abs(posX - GMap.setOffX - adjustX) > SCEEN_MOVE) {
				if (posX - GMap.setOffX - adjustX >= SCEEN_MOVE) {
					GMap.setOffX += SCEEN_MOVE;
				} else {
					GMap.setOffX -= SCEEN_MOVE;
				}
			} else {
				// Within one step of the target the offset snaps to it exactly instead of
				// overshooting.
				GMap.setOffX = (short) (posX - adjustX);
			}
			GMap.setOffX = (short) Math.max(GMap.setOffX, 0);
			if (GMap.mapW >= GMap.screenWidth) {
				GMap.setOffX = (short) Math.min(GMap.setOffX, GMap.mapW
						- GMap.screenWidth);
			} else {
				// A map narrower than the screen is centred with a negative offset, e.g. mapW 600
				// on an 800 screen gives -100.
				GMap.setOffX = (GMap.mapW - GMap.screenWidth) / 2;
			}
			if (Math.abs(posY - GMap.setOffY - adjustY) > SCEEN_MOVE) {
				if (posY - GMap.setOffY - adjustY >= SCEEN_MOVE) {
					GMap.setOffY += SCEEN_MOVE;
				} else {
					GMap.setOffY -= SCEEN_MOVE;
				}
			} else {
				GMap.setOffY = (short) (posY - adjustY);
			}
			GMap.setOffY = (short) Math.max(GMap.setOffY, 0);
			if (GMap.mapH >= GMap.screenHeight) {
				GMap.setOffY = (short) Math.min(GMap.setOffY, GMap.mapH
						- GMap.screenHeight);
			} else {
				GMap.setOffY = (GMap.mapH - GMap.screenHeight) / 2;
			}
			if (isMoveScreen && checkMoveScreen()) {
				isMoveScreen = false;
				finish();
			}
		}
	}

	public void paint(SpriteBatch batch) throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException {
		if (GCanvas.gameStatus == 39) {
			Engine.gMap.panit(batch, 0);
			drawTower();
			drawDropItems();
			drawEnemy();
			drawPutTower();
			drawItemFilled();
			drawDeck();
			drawRankUI();
			drawStartAndHome();
			drawGradualMask();
			drawNotPut();
			drawBullet();
			drawTimeBar();
			drawTowerSell();
			drawTouchMe(4000);
			drawSystemEvent();
			drawChangeEffect();
			drawFallEffect();
			drawUltraman();
		}
	}

	public void run() throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		// The script advances only while nothing pauses or blocks input and the home still has hp.
		if (!enemyPause && !GMessage.sendpp && curHomeHp > 0
				&& !GCanvas.isSystemEvent() && !isCreateing
				&& !isDraggingSkill) {
			Script.runScript();
		}
		moveSrceen();
		runTower();
		runEnemy();
		runEnemySort();
		runDeck();
		Engine.screenShake();
		checkWaveOver();
		runBullet();
		runTime();
		checkCreated();
		checkReleasedButton();
		checkSelected();
		checkRes();
	}

	/** 挑战模式下按时间扣减，归零则失败 */
	void runTime() {
		if (Engine.isChallengeMode() && !isPause()) {
			if (timeIndex > 0) {
				// gameSpeed 2 halves the 48-frame interval per point to 24 frames.
				timeIndex -= gameSpeed;
			} else {
				curHomeHp--;
				timeIndex = 48;
				if (curHomeHp <= 0) {
					curHomeHp = 0;
					initFailPass();
				}
			}
		}
	}

	void showWriteWord(int id) {
		if (showWriteWordTime >= scale.length - 1) {
			Tools.addImage(35, 0, 400, 240, Tools.ALPHA[alphaValue], (byte) 4,
					(byte) 0, id);
			drawLeftRightImage(id);
			// Alpha rises 0, 7, 14, then is capped at 20.
			if (alphaValue + 7 <= 20) {
				alphaValue += 7;
				alphaValue = Math.min(20, alphaValue);
				System.out.println("alphaValue:" + alphaValue);
			} else {
				alphaValue = 20;
			}
			drawLeftRightWord(id);
			drawLeftRightImage2(id);
		}
		drawMidWords(id);
		if (showWriteWordTime < scale.length - 1) {
			showWriteWordTime++;
		}
	}
}
