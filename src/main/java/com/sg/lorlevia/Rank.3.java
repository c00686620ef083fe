package com.sg.lorlevia;

public final class Rank {
	static boolean MaxTime = true;
	private static float iconScale;
	static int[] shopNum;
	static int[] teachShopNum;
	static int teachTime;
	static int slcFloorX;
	static int slcFloorY;
	static int showIndex;
	static int winIndex;
	static float winScale;
	static int scoreIndex;
	static int showTimeBarIndex;
	static int shopFocus;
	private static int menuIndex;
	private static int menuSkew;
	private static int menuSkewMax = 10;
	static int selectIndex = 0;// 选中商店种类的序号

	static int layer = 6080;// 商店画面的层级
	static int curHomeHp;
	static int[] putTowerArea;
	static short[] putTowerIndex;
	static byte towerIconOff;// 防御塔图标间偏移
	static byte towerIconColMax;// 防御塔图标最大列数
	static boolean isSelectedFloor;
	static byte flashTime;
	static int money;
	static int slcFloorIndex;
	private static int skewSpeed;
	private static int skewMax;
	private static int skewWait;
	private static int skewRatio;
	static boolean bossOrStrongComing;

	/**
	 * Draws the icons and labels of the listed system buttons; i picks the button set and k is the
	 * draw depth.
	 */
	public static void drawMidButton(int i, int k) {
		byte[] bnId = null;
		byte[] labelId = null;
		byte[] iconId = null;
		byte[][] modes = new byte[Engine.sysBn.length][];
		byte[][] iconMode = new byte[Engine.sysBn.length][];
		float up = 1.0F;
		switch (i) {
		// bnId indexes Engine.sysBn. An icon or label array twice as long as bnId holds a second
		// half that is used while the button is pressed.
		case 11: {
			bnId = new byte[6];
			bnId[0] = 2;
			bnId[2] = 1;
			bnId[3] = 3;
			bnId[4] = 4;
			bnId[5] = 5;

			labelId = new byte[6];
			labelId[0] = 21;
			labelId[1] = 23;
			labelId[2] = 22;
			labelId[3] = 35;
			labelId[4] = 1;
			labelId[5] = -1;

			iconId = new byte[12];
			iconId[0] = 13;
			iconId[1] = 15;
			iconId[2] = 15;
			iconId[3] = -1;
			iconId[4] = -1;
			iconId[5] = -1;
			iconId[6] = 13;
			iconId[7] = 15;
			iconId[8] = 15;
			iconId[9] = -1;
			iconId[10] = -1;
			iconId[11] = -1;
			// Only the sound button gets its own modes. The other slots stay null, and the array
			// shrinks to six, so bnId must stay below six here.
			modes = new byte[6][];
			// 背景音
			modes[3] = new byte[4];
			modes[3][0] = (byte) (SSound.silence_music ? 0 : 4 | 16 | 32);// 当静音时，该按钮的所有图片都应为普通图片
			modes[3][2] = (byte) (4 | 16 | 32);
			modes[3][3] = (byte) (4 | 16 | 32);
			break;
		}
		case 19:
			bnId = new byte[2];
			bnId[1] = 1;
			iconId = new byte[4];
			iconId[0] = 15;
			iconId[1] = 13;
			iconId[2] = 15;
			iconId[3] = 13;
			labelId = new byte[2];
			labelId[0] = 22;
			labelId[1] = 23;
			break;
		case 18:
			bnId = new byte[3];
			bnId[1] = 1;
			bnId[2] = 2;
			iconId = new byte[6];
			iconId[0] = 15;
			iconId[1] = 13;
			iconId[2] = 13;
			iconId[3] = 15;
			iconId[4] = 13;
			iconId[5] = 15;
			labelId = new byte[3];
			labelId[0] = 22;
			labelId[1] = 23;
			labelId[2] = 21;
			// The whole set is scaled with the result screen's winScale.
			up = winScale;
			break;
		case 7:
			bnId = new byte[1];
			iconId = new byte[2];
			iconId[0] = 13;
			iconId[1] = 13;
			labelId = new byte[1];
			labelId[0] = 69;
			break;

		case 35:
			bnId = new byte[1];
			iconId = new byte[2];
			iconId[0] = -1;
			iconId[1] = -1;
			labelId = new byte[1];
			labelId[0] = 68;
			break;
		case 23:
			bnId = new byte[2];
			bnId[0] = 3;
			bnId[1] = 4;
			iconId = new byte[2];
			iconId[0] = -1;
			iconId[1] = 13;
			labelId = new byte[2];
			labelId[0] = 56;
			labelId[1] = 57;
			up = 1.0f;
			break;

		}

		if (bnId != null) {
			// With these flags off, the pressed state only shrinks the normal image.
			boolean isLabel2 = (labelId == null ? false
					: labelId.length == bnId.length * 2);
			boolean isIcon2 = (iconId == null ? false
					: iconId.length == bnId.length * 2);
			for (int j = 0; j < bnId.length; j++) {
				byte id = bnId[j];
				boolean isDown = (Engine.sysBn[id].status == 1);
				// A pressed button is drawn at 95% of the set's scale.
				float s = (isDown ? 0.95F : 1.0F) * up;
				short w = Engine.sysBn[id].w;
				short h = Engine.sysBn[id].h;
				int x = Engine.sysBn[id].x + w / 2;
				int y = Engine.sysBn[id].y + h / 2;
				// An icon entry of -1 means the button has no icon.
				if (iconId != null && iconId[j] != -1) {
					if (isDown && isIcon2) {
						Tools.addImage(31, iconId[(bnId.length + j)],
								x,
								y, 0, s, s, iconMode[j], (byte) 4, (byte) 0,
								k, null);
					} else {
						Tools.addImage(31, iconId[j], x, y, 0, s, s,
								iconMode[j], (byte) 4, (byte) 0,
								k, null);
					}
				}
				if (labelId != null) {
					if (isDown && isLabel2) {
						Tools.addImage(31, labelId[(bnId.length + j)],
								x, y - 3, 0, s, s, modes[j], (byte) 4, 
								(byte) 0, k, null);
					} else {
						Tools.addImage(31, labelId[j], x, y - 3, 0,
								s, s, modes[j], (byte) 4, (byte) 0,
								k, null);
					}
				}
			}
		}
	}

	private void drawMidMenu(
			int depth) {
		drawMidBG(depth);
	}

	/**
	 * Each call advances payTime: frames 0-44 show the first page, 45-89 the second, and from
	 * frame 90 on the last page stays.
	 */
	static void drawNewPayPoint(int depth) {
		payTime++;
		if (payTime < 45) {
			drawPay1(depth);
		} else if (payTime >= 45 && payTime < 90) {
			drawPay2(depth);
		} else {
			drawPay3(depth);
		}
	}

	static int notPutIndex;

	/**
	 * notPutIndex counts down one per frame. While it is positive, the mark blinks, shown in two
	 * of every three 3-frame blocks.
	 */
	public static void drawNotPut() {
		if (notPutIndex > 0) {
			if (GCanvas.gameTime / 3 % 3 != 0) {
				Tools.addImage(0, 22, slcFloorX,
						slcFloorY, (byte) (4), (byte) 0, 2000);
			}
		}
		if (notPutIndex > 0) {
			notPutIndex--;
		}
	}

	static void drawPay1(int depth) {
		Tools.addImage(37, 1, 400, 240, (byte) (4), (byte) 0, depth);
	}

	static void drawPay2(int depth) {
		Tools.addImage(37, 6, 400, 240, (byte) (4), (byte) 0, depth);
	}
	static int payTime = 0;

	static void drawPay3(int depth) {
		Tools.addRect(0, 0, 800, 800, true, (byte) 0, Tools.ALPHA[17], depth);
		drawUITitle3(depth);
		Tools.addImage(37, 15, 10, 10, 0, 0.0F, 0.0F, (byte) 0, 
				(byte) 0, depth, null);
		Tools.addGridImage(37, 16, 410, 420, 1, 3, 0, GCanvas.gameTime / 2 % 3,
				(byte) 4, (byte) 0, depth);
	}

	private void drawPutTower() {
		if (isSelectedFloor) {
			if (soldierType.length <= 1) {
				System.out.println(
						"drawPutTower soldierType error: len = "
								+ soldierType.length);
			} else {
				drawPutTowerArea(slcFloorIndex, putTowerIndex,
						putTowerArea[0], putTowerArea[1], 5000);
			}
		}
	}

	private void drawPutTowerArea(int floor,
			short[] idx, int centerX, int centerY, int depth) {
		for (int i = 0; i < idx.length; i++) {
			// Lays icons out row by row in a grid of towerIconColMax columns, each cell centred.
			// For example, with 3 columns and an offset of 40, icon 4 lands at (60, 60) from the
			// centre.
			int w = i % towerIconColMax * towerIconOff + towerIconOff / 2;
			int h = i / towerIconColMax * towerIconOff + towerIconOff / 2;
			// An entry of -1 draws an animated sprite at the selected floor that switches frames
			// every 3 frames.
			if (idx[i] == -1) {
				Tools.addImage(0, 8,
						slcFloorX, slcFloorY, (GCanvas.gameTime / 3 % 2 == 0 ? 0
								: 60), 0, 60, 60, iconScale, iconScale,
						(byte) (4), (byte) 0, 999);
			} else {
				drawTowerIcon(
						Engine.soldier[idx[i]].priceCreate,
						money >= Engine.soldier[idx[i]].priceCreate,
						Engine.soldier[idx[i]].icon,
						centerX + w,
						centerY + h,
						iconScale, depth);
			}
		}
		// The icons grow by 0.2 per frame and are then clamped, so a popup starting at scale 0 is
		// full size after about five frames.
		if (iconScale < 1.0F) {
			iconScale += 0.2;
		} else
			iconScale = 1.0F;
	}

	static short[] soldierType;

	private void drawRankUI() {
		Tools.addImage(0, 74, 0, 480, (byte) (2), (byte) 0, 3000);
		// flashTime counts down each frame, and the money flash shows only on odd values.
		if (flashTime % 2 != 0) {
			Tools.addImage(0, 85,
					19, 449, 0, (byte) (4), (byte) 0, 3001, 0);
		}
		if (flashTime > 0) {
			flashTime--;
		}
		Tools.addNum(money, 0, 0, 60, 454, 10,
				-3, (byte) (1), 3000);
		UI.drawButton(3000);
		// Maps each shop slot to its frame in the button strip.
		int[] idx = new int[6];
		idx[1] = 1;
		idx[2] = 4;
		idx[3] = 2;
		idx[4] = 3;
		idx[5] = 5;
		// During the first rank, the shop buttons stay hidden until teachShopNum[2] becomes
		// non-zero.
		if (Engine.gameRank == 1
				&& teachShopNum[2] == 0) {
			return;
		}
		if (Engine.gameRank == 1) {
			Tools.addGridImage(0, 84, 332, 490, 6, 1,
					idx[2], 0, (byte) (2), (byte) 0, 3000);
			Tools.addNum(shopNum[2], 0, 76, 395, 460, 10, 0,
					(byte) (3), 3010);
		}

		for (int i = 0; i < 6; i++) {
			Tools.addGridImage(0, 84, i * 76 + 180, 490,
					6, 1, idx[i], 0, (byte) (2), (byte) 0, 3000);
		}

		for (int i = 0; i < shopNum.length - 1; i++) {
			// Slot 1 warns when money is under 500, slot 3 when a boss or strong wave comes, and
			// slot 5 when home HP is under 10. The warning shows 30 of every 80 frames, and only
			// while PPData[0] is 0.
			if (i == 1 && money < 500 || i == 3 && bossOrStrongComing
					|| i == 5 && curHomeHp < 10) {
				if (GCanvas.gameTime % 80 < 30 && GMessage.PPData[0] == 0) {
					Tools.addGridImage(0, 83, i * 76 + 215, 420, 2,
							1, GCanvas.gameTime / 4 % 2, 0,
							(byte) (5), (byte) 0, 3010);
				}
			}
			Tools.addNum(shopNum[i], 0, 76, 400, 240, 10,
					-5, 3, (byte) 0, 8000);
			Tools.addNum(shopNum[i], 0, 76, i * 76 + 235 + 8,
					460, 10, 0, (byte) (3), 3100);
		}
	}

	/**
	 * Each of the n stars gets maxIdx frames of scoreIndex. It flies in, shrinking, and lands
	 * hideTime frames before its segment ends.
	 */
	private void drawResult(int n, int maxIdx, int hideTime, int depth) {
		int[][] center = { { 343, 136 }, { 415, 108 }, { 482, 136 } };

		for (int i = 0; i < center.length; i++) {
			Tools.addImage(31, 100, center[i][0],
					center[i][1], 0, winScale, winScale, (byte) 4,
					(byte) 0, depth + 2, null, null);
		}
		if (winIndex > 10) {
			// 每颗星在其计数段结束前落下，之前的星保持显示
			for (int i = 0; i < n && scoreIndex > maxIdx * i; i++) {
				float s;
				int idx;
				float[] skew;
				// The landing frame is the only one where equality holds, so the burst and shake
				// fire once per star.
				if (scoreIndex >= (maxIdx * i + maxIdx - hideTime)) {
					if (scoreIndex == (maxIdx * i + maxIdx - hideTime)) {
						Effect.addEffect(center[i][0], center[i][1], 29, 0,
								depth + 1);
						Engine.shakeTime = 4;
					}
					s = 0;
					idx = 20;
					skew = null;
				} else {
					// sr is the number of frames left before landing. With maxIdx 20 and hideTime
					// 5, the first visible frame gives sr 14, scale 1 + 3*14/15 = 3.8 and alpha
					// index 6.
					int sr = maxIdx - scoreIndex % maxIdx - hideTime;
					s = 1 + 3.0F * sr / (maxIdx - hideTime);
					idx = (maxIdx - sr) * 20 / maxIdx;
					skew = new float[] { sr * 0.1F, -sr * 0.1F, 2.0F };
				}
				Tools.addImage(31,
						(i + 1 <= n ? 7 : 100), center[i][0],
						center[i][1], Tools.ALPHA[idx], s, s,
						(byte) 4, (byte) 0, depth + 2,
						null, skew);
			}
			scoreIndex++;
		}
	}
	static int scaleTowerTime;
	float[] scaleTower = new float[] { 0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F,
			0.7F, 0.8F, 0.9F, 1.0F, };

	public static void drawSelectMark2(int x, int y, int depth) {
		// Grows by 0.3 per teachTime tick, with the scale capped at 1. From teachTime 4 on it is
		// full size, and only then does the extra blinking mark appear.
		float px = (float) (0.3 * teachTime);
		if (px > 0) {
			Tools.addGridImage(
					34,
					11,
					x,
					y,
					4,
					1,
					GMIDlet.gameIndex % 12 / 4,
					0,
					Math.min(1.0F, px),
					Math.min(1.0F, px),
					(byte) 4, (byte) 0, depth, null);
		}
		if (GCanvas.gameTime % 80 < 30) {
			if (px >= 1.0F && GCanvas.gameTime % 10 > 5) {
				Tools.addImage(34, 13, x,
						y, (byte) 0, (byte) 0, depth + 50);
			}
		}
	}

	// -----------------------------------------------商店------------------------------
	static Boolean isShopLight = true;

	static void drawShop2() {
		Tools.addRect(GMap.setOffX, GMap.setOffY,
				GMap.screenWidth, GMap.screenHeight, 0.0F, 0.0F, true, (byte) 0,
				-1778384896, 5600);
		Tools.addImage(11, 40, 0, 0, (byte) 0, (byte) 0, 6000);
		Tools.addImage(11, 41, 287, 32, (byte) 0, (byte) 0, 8000);
		Tools.addImage(11, 29, 331, 35, (byte) 0, (byte) 0, 8000);
		Tools.addImage(11, (GCanvas.gameTime % 3 == 0 ? 28
				: 30), 141, 147, (byte) (0), (byte) 0, 7000, true);

		Tools.addImage(11, 50, 157, 295, (byte) (0), (byte) 0, 7000);
		Tools.addImage(11, 26, 428, 133, (byte) (0), (byte) 0, 7000);

		// The particle effect starts only while isShopLight is true, and the flag stays false
		// after that, so it does not start again each frame.
		if (isShopLight == true) {
			Bullet.particleBulletSystem_shoplihgt
					.create(200, 320, 0, 1, 7000);
			isShopLight = false;
		}
		drawShop3(selectIndex);
	}

	public static void drawShop3(int maxIdx) {
		// Maps each of the eight shop slots to its frame in the icon strip. Slot j is centred at x
		// = (j + 1) * 100 + 50.
		int[] icon = new int[8];
		icon[1] = 1;
		icon[2] = 4;
		icon[3] = 2;
		icon[4] = 3;
		icon[5] = 5;
		icon[6] = 6;
		icon[7] = 7;
		for (int j = 0; j <= icon.length - 1; j++) {
			Tools.addGridImage(
					11,
					60,
					(j + 1) * 100 + 50,
					410, 6, 1, icon[j],
					0, (byte) (3), (byte) 0, layer);
			if (j == 6) {
				Tools.addImage(
						11,
						(GCanvas.gameTime % 4 == 0 ? 11 : 12),
						50, 410, (byte) (3), (byte) 0, layer, true);
				Tools.addImage(11, 13, 50, 430,
						(byte) (3), (byte) (0), layer);
				// As with isShopLight, each slot effect starts once while its flag is true.
				if (isShop == true) {
					Bullet.VIP.create(50, 390, 0, 1, layer);
					isShop = false;
				}
			}

			if (j == 7) {
				Tools.addImage(
						11,
						(GCanvas.gameTime % 4 == 0 ? 11 : 12),
						(100 * j) + 50, 400, (byte) (3),
						(byte) (0), layer, true);
				Tools.addImage(11, 13, 100 * j + 50,
						430, (byte) (3), (byte) (0), layer);
				if (isShop7 == true) {
					Bullet.chaozhilibao.create(750, 390, 0, 1, layer);
					isShop7 = false;
				}
			}
		}

		int[] icon2 = new int[7];
		icon2[1] = 1;
		icon2[2] = 2;
		icon2[3] = 3;
		icon2[4] = 4;
		icon2[5] = 5;
		icon2[6] = 6;
		// Counts are drawn only for slots 0-5, and not while slot 6 or 7 is selected.
		if (maxIdx != 6 && maxIdx != 7) {
			for (int i = 0; i < icon2.length - 1; i++) {
				Tools.addNum(shopNum[i], 0, 76, 200 + 100 * i,
						470, 10, 0, (byte) (5), 8001);
			}
		}
		drawShopInfo(shopFocus);

	}

	static void drawSkewImg(int id0, int id, int x, int y,
			int depth, byte seq, int layer) {
		Tools.addImage(id0, id, x, y, depth, 0.0F, 0.0F, seq, (byte) 0, layer, null,
				new float[] { skewRatio, 0f, 4f });
		// skewRatio climbs by skewSpeed up to skewMax once skewWait is 0, and the wait counts down
		// only while the ratio is 0. A negative ratio moves back toward 0, so on one frame it can
		// take two steps.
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

	static void drawSkewImg2(int id0, int id, int x, int y,
			int depth, byte seq, int layer) {
		Tools.addImage(id0, id, x, y, depth, 0.0F, 0.0F, seq, (byte) 0, layer, null,
				new float[] { skewRatio, 0f, 4f });
		if (skewWait == 0 && skewRatio < skewMax) {
			skewRatio += skewSpeed;
		}
		// Unlike drawSkewImg, the wait is released by UI.isContinueSkew instead of counting down.
		if (skewRatio == 0 && UI.isContinueSkew) {
			skewWait = 0;
		}
		if (skewRatio < 0) {
			skewRatio += skewSpeed;
		}
	}

	private static void drawShopInfo(int n) {
		// id below has eight entries, so shopInfo must not be longer than eight.
		if (n < 0 || n >= shopInfo.length) {
			return;
		}
		if (n == 7) {
			Tools.addImage(11, 27, 10,
					330, 0, 1.0F, 1.9f, (byte) (0), (byte) 0, 7000, null);
		} else if (n == 6) {
			Tools.addImage(11, 27, 10 + 100 * (n + 1),
					330, 0, 1.0F, 1.9f, (byte) (0), (byte) 0, 7000, null);
		} else {
			Tools.addImage(
					11,
					27,
					10 + 100 * (n + 1), 400, (byte) (0),
					(byte) (0), 7000);
		}

		// The picture id is the slot index itself.
		Tools.addImage(11, n + 0, 255, 239, 0,
				1.0F, 1.0F, (byte) (4), (byte) 0, 7030, null, null);
		int[] id = { 47, 46, 43, 42, 45, 44, 48, 49 };

		Tools.addImage(11, id[n], 570, 160, 0,
				1.0F, 1.0F, (byte) (4), (byte) 0, 7030, null, null);
		// Each "|"-separated part of the info text goes on its own line, 26 pixels apart.
		String[] s = Variable.splitString(shopInfo[n], "|");
		for (int i = 0; i < s.length; i++) {
			Tools.addString(s[i], 444, 196 + 26 * i,
					(byte) (12), -1, 7030, 18);
		}
	}

	private void drawShowGo(
			int toAly, float[] toSkew, int depth) {
		if (isKaishi&&isKaishi2){
			Bullet.kaishizhanduo1.create(400, 240, 0, 1, depth);
			isKaishi=false;
		}
		if(isKaishi==false&&Bullet.kaishizhanduo1.effect.isComplete()&&menuIndex == 30){
			isKaishi2=false;
			Bullet.kaishizhanduo1.create(400, 240, 0, 1, depth);
		}

	}
	Boolean isKaishi = true;
	private void drawShowRank(
			int toAly, float[] toSkew, int depth) {
		Tools.addNum(Engine.gameSeason + 1, 4, 36, 370, 240, 10, 0, toAly, 0.0F, 0.0F,
				(byte) 7, depth, null, toSkew);
		Tools.addImage(4, 37, 400, 240, toAly, 0.0F, 0.0F, (byte) 4, (byte) 0, depth,
				null, toSkew);
		Tools.addNum(Engine.getRankIndex() + 1, 4, 36, 430, 240, 10, 0, toAly,
				0.0F, 0.0F, (byte) 1, depth, null, toSkew);
	}
	Boolean isKaishi2 = true;
	private void drawShowTimeBar(
			float[] toSkew, int depth) {
		float s = 0;
		int idx = 0;
		// For the first ten menu steps, the bar's scale and alpha follow menuSkew. With
		// menuSkewMax 10, the alpha index runs from 0 to 20; a menuSkew of 4 gives scale 1.0 and
		// index 12.
		if (menuIndex <= 10) {
			s = Math.abs(menuSkew) * 0.25F;
			idx = Tools.ALPHA[(menuSkewMax - Math.abs(menuSkew)) * 2];
		}
		if (menuIndex == 11) {
			Engine.shakeTime = 4;
		}

		Tools.addImage(0, 86, 368, 25, idx, s, s, (byte) (4),
				(byte) 0, depth, null, null);
		Tools.addNum(curHomeHp, 0, 87, 432, 25, 11, 0, idx, s, s,
				(byte) (4), depth, null, null);
		// showTimeBarIndex stops at 10.
		if (menuIndex > 15 && showTimeBarIndex < 10) {
			showTimeBarIndex++;
		}
	}

	static Boolean isShop = true;
	static Boolean isShop7 = true;
	private void drawShowTower2(
			int toAly, int[] toXV, int depth) {
		byte id = Engine.soldier[showIndex].icon;
		// MaxTime is cleared on the first call, so the sound can start only then, and only if the
		// image is already loaded.
		if (Tools.getImage(33, id) != null && MaxTime) {
			SSound.playSound(SSound.sound[12]);

		}
		MaxTime = false;
		drawMidBG(depth);
		if (Tools.getImage(33, id) == null) {
			Tools.loadImages(33, new String[] { id + "" });
		}
		if (scaleTowerTime < 10) {
			Tools.addImage(31, 27, 400, 230, scaleTower[GCanvas.gameTime % 10], scaleTower[GCanvas.gameTime % 10], (byte)4, (byte)0, depth);
			Tools.addImage(33, id, 400, 200, scaleTower[GCanvas.gameTime % 10], scaleTower[GCanvas.gameTime % 10], (byte)4, (byte)0, depth);
			scaleTowerTime++;
		} else {

			Tools.addImage(31, 27, 400, 230, toAly, toAly, (byte)4, (byte)0, depth);
			Tools.addImage(33, id, 400, 200, toAly, toAly, (byte)4, (byte)0, depth);
			Tools.addImage(31, 28, 287, 50, (byte) 0, (byte) 0, depth);
			Tools.addImage(31, 30, 339, 51, (byte) 0, (byte) 0, depth);

		}
		
		// -----------------------名字
		Tools.addImage(33, id + 12, 330, 118,
				0.0F, 0.0F, (byte) 12, (byte) 0, depth);
		String[] arrstring = GCanvas
				.changeString(Engine.soldier[showIndex].info, 10);

		for (int i = 0; i < arrstring.length; i++) {
			Tools.addString(arrstring[i], 292, 305 + 26 * i,
					(byte) 3, -1, depth, 18);
		}

		// ---------------------------星星
		int[] xx = { Engine.soldier[showIndex].atkPow,
				Engine.soldier[showIndex].rangePow,
				Engine.soldier[showIndex].speedPow,

		};
		for (int i = 0; i < xx.length; i++) {
			Tools.addImage(31, 29, 345 + 36 * i, 246, (byte) 0, (byte) 0, depth);
		}

		int buffId = Engine.soldier[showIndex].buffId;
		// Column 3 of buffData indexes s below, so it must stay within 0-4.
		int id2 = Engine.buffData[buffId][3];
		String[] s = { "", "特殊能力:减速", "特殊能力:中毒", "特殊能力:冰冻", "特殊能力:灼烧" };
		// The ability line goes just below the last wrapped info line.
		Tools.addString(s[id2], 292, 305 + 26 * (arrstring.length),
				(byte)(0), -1, 
				depth, (20));
	}

}
