/*
 * Drives every screen of the game as a state machine keyed by the static gameStatus byte. Each
 * paint call advances gameTime, effects, particles and sound, then takes one fade step if a
 * transition is pending. It then draws the screen for the current state, adds the remind overlay
 * unless paused, and ends with Tools.drawAll(batch); the add calls made during the frame carry a
 * depth value. setST switches state either at once or through the 15-step fade, and setNextST
 * routes through a loading state that calls Engine.sourceManager. onTouch rescales input to the
 * 800x480 design space and forwards it to UI, and it also scrolls the season map vertically.
 * Remind overlays (remindEvent, infoStr, infoTime) and the single system-event slot are static and
 * shared with the rest of the game.
 */
package com.sg.lorlevia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

/**
 * The constructor stores the one instance in me; nearly all state lives in static fields, so
 * screens, overlays and touch handling all share one copy.
 */
public final class GCanvas {

	/**
	 * The ST_ codes are the values of gameStatus, lastStatus, nextStatus and pauseSt. Only their
	 * distinctness matters to the paint switch, but their sign is also significant: hideNotify and
	 * showNotify pause only when gameStatus > 0, so ST_OPEN (0) and the negative codes are never
	 * auto-paused.
	 */
	protected static final byte ST_LOADING = 1,

	ST_MENU = 2;
	protected static final byte ST_MIDMENU = 3;
	protected static final byte ST_SETUP = 4;

	protected static final byte ST_HELP = 5;
	protected static final byte ST_SELL = 52;
	protected static final byte ST_ABOUT = 6;

	protected static final byte ST_PLAY = 7;

	protected static final byte ST_OVER = 8;

	protected static final byte ST_PAUSE = 9;

	protected static final byte ST_BACK = 18;

	protected static final byte ST_QUIT = 17;

	protected static final byte ST_SAVE = 12;

	protected static final byte ST_START_EFFECT = 13;

	protected static final byte ST_PASS_EFFECT = 14;

	protected static final byte ST_READY = 15;

	protected static final byte ST_PASS_GAME = 16;

	protected static final byte ST_RANK = 39;

	protected static final byte ST_SYSTEM = 29;

	protected static final byte ST_READ = 27;

	protected static final byte ST_OPEN = 0;

	protected static final byte ST_SEASON = 37;

	protected static final byte ST_LOADNEXT = 61;

	protected static final byte ST_LOADOPEN = -1;

	protected static final byte ST_CHOOSEBOSS = 97;

	protected static final byte ST_CHOOSERANK = 98;

	protected static final byte ST_PP = 99;

	protected static final byte ST_ISSOUND = -2;
	protected static final byte ST_CP = -3;
	protected static final byte ST_SP = -4;

	/**
	 * The RMD_ codes are the values of remindEvent. systemRemindDraw maps each one to drawInfo
	 * type code minus one, so RMD_INFO becomes type 0 and RMD_OPENBOSSRANK becomes type 8.
	 */
	static final byte RMD_NULL = 0;
	static final byte RMD_INFO = 1;
	static final byte RMD_INTRO = 2;
	static final byte RMD_INPROP = 3;
	static final byte RMD_VIPGIVING = 4;
	static final byte RMD_PROPGIVING = 5;
	static final byte RMD_BOSSGIVING = 6;
	static final byte RMD_RELIEF = 7;
	static final byte RMD_OPEN = 8;
	static final byte RMD_OPENBOSSRANK = 9;
	static SSound sound;
	static GMessage msg;
	/**
	 * seasonTeach and season start true and are cleared by seasonTeachUp once the scroll reaches
	 * 1676, which also raises seasonButton. seasonTeachDown then scrolls back and sets
	 * seasonTeachButton.
	 */
	public static boolean seasonTeach = true;
	public static boolean seasonTeachButton = false;
	public static boolean seasonButton = false;
	public static boolean season = true;
	/**
	 * Line height used by drawInfo, both for the box height (strHeight + 4 per line) and for
	 * centring the text horizontally.
	 */
	public static int strHeight = 20;

	static GCanvas me;

	/**
	 * Holds the top argument of the last setST call; drawChangeStatusEffect reads it to choose
	 * which way the fade table is walked.
	 */
	static byte withStatus;
	static boolean isFree = true;

	/**
	 * All three start at ST_SP, so the first paint runs drawSP, which loads the menu resources and
	 * moves on to ST_CP.
	 */
	static byte gameStatus = ST_SP;
	static byte lastStatus = ST_SP;
	static byte nextStatus = ST_SP;
	/**
	 * setST resets this per-state frame counter to 0. drawSP, ST_LOADING and ST_LOADNEXT count
	 * with it.
	 */
	static int index = 0;
	/**
	 * Increased once per paint; blink and animation timers divide it, e.g. gameTime / 12 % 2
	 * toggles a pulse every 12 frames.
	 */
	public static int gameTime = 0;

	// 游戏屏幕宽,高
	static int ScreenW = 0, ScreenH = 0;

	// 游戏屏幕的宽高和800,480的比例系数
	static float scaleWidthPercent;

	/**
	 * Set in the constructor as device size over 800x480. onTouch divides raw coordinates by
	 * these, so a 1600-wide screen gives 2.0 and a touch at x = 800 becomes 400.
	 */
	static float scaleHeightPercent;

	/**
	 * True while a setST fade is in progress; paint then calls drawChangeStatusEffect once per
	 * frame until it returns true.
	 */
	static boolean isSkip;

	public final static int SCREEN_WIDTH = 800;

	public final static int SCREEN_HEIGHT = 480;

	public static final int ACTION_DOWN = 0;
	public static final int ACTION_MOVE = 1;
	public static final int ACTION_UP = 2;
	public static final int INFO_MAX = 13;
	/**
	 * seasonY is the vertical scroll of the season map. onTouch keeps it in 480..1680, while the
	 * teach scroll moves it through moveY.
	 */
	static int moveDisY = 0;
	static int seasonY = 480;
	/**
	 * The y of the last accepted drag sample on the season screen. A move is taken only when it
	 * differs from this by more than 5 px.
	 */
	int pressY;

	Texture logo;

	TextureRegion cp;
	TextureRegion sp;

	Engine engine;

	static int MaxVol;
	static int currentVol;
	static int[] isGet;
	static String[] loadInfo;

	/**
	 * Frame counter that delays the automatic teach scroll in drawSeasonChoose2.
	 */
	int tempTime = 0;
	byte temp123 = 0;
	int temp = 1;

	/**
	 * alfIndex steps through alfCol, whose 15 entries raise only the top byte from 0x11 to 0xff in
	 * steps of 0x11 while the low bytes stay zero. Walking the table forward therefore deepens a
	 * black mask, and walking it backward lightens it.
	 */
	static byte alfIndex;
	static int[] alfCol = { 0x11000000, 0x22000000, 0x33000000, 0x44000000,
			0x55000000, 0x66000000, 0x77000000, 0x88000000, 0x99000000,
			0xaa000000, 0xbb000000, 0xcc000000, 0xdd000000, 0xee000000,
			0xff000000 };

	/** 对话 */
	private static String[] infoString;

	static boolean keyPressed;

	/**
	 * Splits strTemp into chunks of nums characters, sized by the ceiling (length + nums - 1) /
	 * nums; for example "abcdefg" with nums 3 gives "abc", "def", "g". An empty string gives an
	 * empty array, nums must be positive, and the chunk count must fit in a byte.
	 */
	public static String[] changeString(String strTemp, int nums) {
		byte len = (byte) ((strTemp.length() + nums - 1) / nums);
		String[] res = new String[len];
		for (int i = 0; i < len; i++) {
			res[i] = strTemp.substring(i * nums,
					Math.min(i * nums + nums, strTemp.length()));
		}
		return res;
	}

	static byte remindEvent;
	static Button[] remindButton;
	static byte systemEvent;

	/**
	 * Clears only the event code, so systemRemindDraw stops drawing the overlay; remindButton and
	 * infoStr are left as they are.
	 */
	public static void clearRmdEvent() {
		remindEvent = RMD_NULL;
	}

	/**
	 * Empties the single system-event slot, so the next setSystemEvent call is accepted, and
	 * removes the buttons registered for that event.
	 */
	public static void clearSystemEvent() {
		systemEvent = SYS_NULL;
		Button.removeSystemButton();
	}

	/**
	 * Lines of aboutContent are drawn 22 px apart starting at y = 120, and the title image is
	 * added last.
	 */
	private void drawAbout() {
		drawAboutBg(0);
		UI.drawButton(0);

		for (int i = 0; i < aboutContent.length; i++) {
			Tools.addString(aboutContent[i], 70, 120 + i * 22,
					(byte) 0, -1, 0, 18);
		}

		// 顶部标题
		Tools.addImage(16, 1, 330, 28, (byte) 0, (byte) 0, 0);
	}

	/**
	 * Draws the lock image at x = 400 + i, y = j + 166, using alpha index k, scale f and depth l.
	 * The only caller passes j = 10, which puts the lock at y = 176.
	 */
	private static void drawBossLock(int i, int j, int k, float f, int l,
			int rotation[], float skewData[], int scaleCenter[]) {
		Tools.addImage(1, 0, 400 + i, j + 96 + 70,  Tools.ALPHA[k], f, f,
				(byte) 3, (byte) 0, l, rotation, skewData, scaleCenter);// 添加一个锁
	}

	/**
	 * Clears to black every frame. The first call creates both particle systems and plays the
	 * sound, and loadSongge, an instance field, keeps that from repeating. Once Engine.completed
	 * is set and the first effect has finished, both systems are disposed and nulled, all
	 * particles are cleared, the bullet effects and menu buttons are rebuilt, and the state fades
	 * to ST_MENU.
	 */
	private void drawCP(SpriteBatch batch) {
		drawCleanScreen(batch, -16777216);
		if (loadSongge) {
			particleEffect_songge = new ParticleSystem("songge", 1, 1, false);
			particleEffect_songge2 = new ParticleSystem("songge2", 1, 1, false);
			SSound.playSound(SSound.sound[18]);
			particleEffect_songge.create(426, 240, 0f, 1.0f, 3000);
			particleEffect_songge2.create(400, 420, 0f, 1.0f, 3000);
			loadSongge = false;
		}
		// particleEffect_songge is never null here, because the block above always runs on the
		// first call before this test.
		if (Engine.completed && particleEffect_songge.effect.isComplete()) {
			particleEffect_songge.dispose();
			particleEffect_songge2.dispose();
			particleEffect_songge = null;
			particleEffect_songge2 = null;
			ParticleSystem.clearAll();
			Bullet.initBulletParticleEffectSystem();
			UI.initMenuButton();
			setST(ST_MENU, 1);
		}
	}

	/**
	 * Takes one fade step per frame by covering the screen with the current alfCol colour at depth
	 * 8000. With withStatus 1 the table is read backward, so step 0 uses alfCol[14], the opaque
	 * end. The method returns true only on the frame alfIndex wraps after the 15th entry, and
	 * paint then commits nextStatus.
	 */
	public static boolean drawChangeStatusEffect() {
		boolean bRet = true;
		int c = alfCol[withStatus == 1 ? alfCol.length - 1 - alfIndex
				: alfIndex];
		Tools.addMask(GMap.setOffX, GMap.setOffY, GMap.screenWidth,
				GMap.screenHeight, c, 8000);
		Tools.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth,
				GMap.screenHeight, true, (byte) 13, c, 8000);
		if (++alfIndex >= alfCol.length)
			alfIndex = 0;
		else
			bRet = false;
		return bRet;
	}

	/**
	 * The shop is drawn under the buttons at depth 5100.
	 */
	private void drawChooseBoss() {
		Rank.drawShop2();
		UI.drawButton(5100);
	}

	/**
	 * The season background follows seasonY, so the map scroll also shifts this screen. While the
	 * system event is SYS_SHOP, the shop and its buttons are layered on top at 8100.
	 */
	private void drawChooseRank2() {

		Tools.addImage(7, 20, 400, seasonY, (byte) 5,
				(byte) 0, 5000);

		Tools.addImage(1, 33, 0, 0, (byte) 0, (byte) 0, 5500);

		Tools.addImage(1, 32, 308, 32, (byte) 0, (byte) 0,
				5500);
		Tools.addImage(1, 31, 363, 36, (byte) 0, (byte) 0,
				5500);
		Rank.drawMidBG(5000);

		UI.drawButton(5000);

		UI.drawWindowGroup();

		if (getSystemEvent() == SYS_SHOP) {
			Rank.drawShop2();
			Rank.drawMidButton(SYS_SHOP, 8100);
		}

	}

	static byte openIndex;

	/**
	 * i is the window's index within the season and j its horizontal offset from the screen
	 * centre.
	 */
	static void drawChooseRankWindow(int i, int j) {
		// Only windows within twice dragWindow[DW_MW] of the centre are drawn. k runs from 20 at j = 0
		// to 10 at |j| = 400. The scale f is 1.0 at the centre and 0.7 at |j| = dragWindow[DW_MW],
		// e.g. dragWindow[DW_MW] = 200 and j = 100 give 0.85 and depth l = 5085, so nearer windows
		// draw on top.
		if (Math.abs(j) < UI.dragWindow[UI.DW_MW] * 2) {
			int k = (800 - Math.abs(j)) * 20 / 800;
			float f = (((float) UI.dragWindow[UI.DW_MW] - Math.abs(j))
					* (float) 0.3 / UI.dragWindow[UI.DW_MW] + 0.7f);
			int l = (int) (f * 100) + 5000;
			// The rank is also written to Engine.gameRank, so after a pass gameRank holds the rank
			// of the last window drawn; the rankLock test below reads it.
			int rank = Engine.getGameRank(Engine.gameSeason, i);
			// Scale centre (j + 400, 80), passed as the last argument to every image so that all
			// parts of a window shrink about the same point.
			int ai[] = { j + 400, 80 };
			Engine.gameRank = Engine.getGameRank(Engine.gameSeason, i);
			// Every fifth rank is a boss rank. Its badge row is rank / 5 - 1, so rank 5 uses row 0
			// and rank 10 uses row 1.
			if (rank % 5 == 0) {
				// The boss sprite is stepped and repositioned on every draw, so its animation
				// advances only while its window is in range.
				Engine.boss.s.run();
				Engine.boss.s.x = 400 + j + 10;
				Engine.boss.s.sy = 261;
				Engine.boss.s.scale = f;
				Engine.boss.s.paint(l);
				// 首杀时间牌子
				Tools.addImage(1, 49, 120 + j + 200 + 0, 110,  Tools.ALPHA[k], f, f,
						(byte) 0, (byte) 0, l + 50, null, null, ai);

				// 首杀时间牌子上的字
				Tools.addImage(1, 50, 120 + j + 160, 231,  Tools.ALPHA[k], f, f,
						(byte) 0, (byte) 0, l, null, null, ai);
				Tools.addGridImage(1, 56, 360 + j, 253, 1, 16, 0, rank / 5 - 1,
						 Tools.ALPHA[k], f, f, (byte) 0, (byte) 0, l, null, null,
						ai);
				Tools.addNum(Data.rankTime[rank], 1, 51, 310 + j + 100, 110, 10,
						-4,  Tools.ALPHA[k], f, f, (byte) 0, l, null, null,
						ai);
				Tools.addImage(1, 52, 344 + j + 100 + 30, 103,  Tools.ALPHA[k], f, f,
						(byte) 0, (byte) 0, l, null, null, ai);

				// k1 is the season's kill count, drawn beside the season total i2. The total is 10
				// for seasons 0 to 13 and for any other value, 11 for season 14 and 12 for season
				// 15.
				int k1 = Button.getAllScore(Engine.gameSeason);// 击杀数量
				int l1 = 120 + j + 88;
				Tools.addImage(1, 48, l1 + 185, 311,  Tools.ALPHA[k], f, f,
						(byte) 4, (byte) 0, l, null, null, ai);
				Tools.addImage(1, 47, l1 + 269, 303,  Tools.ALPHA[k], f, f,
						(byte) 0, (byte) 0, l, null, null, ai);
				int i2 = 0;
				switch (Engine.gameSeason) {
				default:
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13: // 全局boss总数量
					i2 = 10;
					break;
				case 14:
					i2 = 11;
					break;
				case 15:
					i2 = 12;
					break;
				}
				// When k1 has two digits, both numbers move left (227 instead of 245, 290 instead
				// of 300) to make room.
				Tools.addNum(k1, 1, 19, k1 > 9 ? l1 + 227 : l1 + 245, 301,
						10, -4,  Tools.ALPHA[k], f, f, (byte) 0,
						l, null, null, ai);
				Tools.addNum(i2, 1, 19, k1 > 9 ? l1 + 290 : l1 + 300, 301, 10,
						-4,  Tools.ALPHA[k], f, f, (byte) 0, l,
						null, null, ai);
				// The lock appears while k1 is below the season total and Rank.shopNum[6] is 0.
				// For example, season 14 with k1 = 10 still shows the lock unless shopNum[6] is
				// above 0.
				switch (Engine.gameSeason) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
					if (k1 < 10) {
						if (Rank.shopNum[6] == 0) {
							drawBossLock(j, 10, k, f, l, null, null, ai);
						}
					}
					break;
				case 14:
					if (k1 < 11) {
						if (Rank.shopNum[6] == 0) {
							drawBossLock(j, 10, k, f, l, null, null, ai);
						}
					}
					break;
				case 15:
					if (k1 < 12) {
						if (Rank.shopNum[6] == 0) {
							drawBossLock(j, 10, k, f, l, null, null, ai);
						}
					}
					break;
				}
			} else {
				if (rank % 5 != 0) {
					Tools.addImage(32, rank - 1, 400 + j, 117,
							 Tools.ALPHA[k], f + 0.1f, f - 0.03f,
							(byte) 3, (byte) 0, l, null, null,
							ai);
				}// 爆炸底座
				// Ordinary ranks draw a base, a score label, the season number, the window index,
				// the stars, a clear badge and a lock.
				Tools.addImage(1, 28, 400 + j, 105,  Tools.ALPHA[k], f, f,
						(byte) 3, (byte) 0, l, null, null, ai);

				Tools.addImage(1, 46, 270 + j + 50, 173,  Tools.ALPHA[k], f, f,
						(byte) 0, (byte) 0, l, null, null, ai);// 显示最高得分

				Tools.addImage(1, 54, 322 + j + 13, 174,  Tools.ALPHA[k], f, f,
						(byte) 0, (byte) 0, l, null, null, ai);
				// Two-digit season numbers start 10 px further left, so season index 9 (shown as
				// 10) is drawn at 394 + j instead of 404 + j.
				if (Engine.gameSeason + 1 < 10) {
					Tools.addNum(Engine.gameSeason + 1, 1, 51, 234 + j + 170,
							178, 10, -10,  Tools.ALPHA[k],
							f, f, (byte) 0, l, null, null, ai);
				} else {
					Tools.addNum(Engine.gameSeason + 1, 1, 51, 234 + j + 160,
							178, 10, -10,  Tools.ALPHA[k], f, f,
							(byte) 0, l, null, null, ai);
				}
				Tools.addImage(1, 55, 422 + j, 160,  Tools.ALPHA[k], f, f,
						(byte) 0, (byte) 0, l, null, null, ai);
				Tools.addNum(i, 1, 53, 448 + j, 178, 8, 0,  Tools.ALPHA[k],
						f, f, (byte) 0, l, null, null, ai);

				// Rank.highScore[rank] is the star count passed to drawRankScore.
				drawRankScore(Rank.highScore[rank], 390 + j, 301,  k, f, l,
						null, null, ai);

				if (Rank.clearDeck[rank]) {
					Tools.addImage(1, 41, 398 + j + 89, 283,
							 Tools.ALPHA[k], f, f, (byte) 3,
							(byte) 0, l, null, null, ai);
				}

				// The lock image is drawn when the rankLock entry for Engine.gameRank is false.
				if (!Rank.rankLock[Engine.gameRank]) {
					Tools.addImage(1, 0, 400 + j, 179,  Tools.ALPHA[k],
							f, f, (byte) 3, (byte) 0, l,
							null, null, ai);
				}
			}
		}
	}

	// 帮助信息
	private void drawHelp() {

		// Help lines are drawn 28 px apart starting at y = 120, over the same background as the
		// About screen.
		drawAboutBg(0);

		Tools.addImage(21, 3, 330, 28, (byte) 0, (byte) 0, 0);

		int[] dim = { helpContent.length, 2 };
		char[][][] infoStr1 = new char[dim[0]][dim[1]][];
		for (int m = 0; m < infoStr1.length; m++)
			Tools.addString(helpContent[m], 90, 120 + m * 28,
					(byte) 0, -1, 0, 20);
		UI.drawButton(0);
	}

	/**
	 * While a finger is down or moving, helpScale follows the drag as (UI.dx - i) / 173. With i =
	 * 400, a drag to UI.dx = 313 gives about -0.50, and 173 px of travel reaches -1.
	 */
	private static void drawHelpBase(int i) {
		int j = UI.dx - i;
		if ((touchEventAction == ACTION_MOVE)
				|| (touchEventAction == ACTION_DOWN)) {
			helpScale = (float) (j * 1.0) / (173);
		}
	}

	/**
	 * Draws the still pages first, then the turning page at scale f. When |helpScale| is exactly
	 * 1, no turning page is added. For f > 0 on page 0, page i is redrawn flipped because there is
	 * no earlier page.
	 */
	private static void drawHelpLeft(int i, int j, int k, float f) {
		boolean flag = Math.abs(helpScale) == 1.0F;
		if (flag) {
			drawHelpPage(helpIndex, 0, 0, 0, 1.0F);
		} else {
			if (helpIndex > 0)
				drawHelpPage(helpIndex - 1, 0, 0, 0, 1.0F);
		}
		drawHelpPage(helpIndex, 1, 0, 1, 1.0F);
		if (flag) {
		} else {
			if (f < 0) {
				drawHelpPage(i, 0, 0, 0, f);
			}
			if (f > 0) {
				if (i > 0) {
					drawHelpPage(i - 1, 1, 0, 1, f);
				} else {
					drawHelpPage(i, 0, 1, 1, f);
				}
			}
		}
	}

	/**
	 * Page i uses images 11 + 2i and 12 + 2i, with j choosing between them. A non-zero k passes 1
	 * as the flip byte, and i1 = 0 selects mode 7 instead of 1. The skew array exists only for 0 <
	 * |f| < 1, which also avoids dividing by zero. af[1] reduces to -(1 - |f|) * 0.5 / |f| times
	 * the sign of f, so f = 0.5 gives -0.5 and f = -0.5 gives 0.5. |f|, capped at 1, becomes the
	 * horizontal scale.
	 */
	private static void drawHelpPage(int i, int j, int k, int i1, float f) {
		float af[] = null;
		if (Math.abs(f) > 0 && Math.abs(f) < 1) {
			float f1 = (f / Math.abs(f));
			af = new float[2 + 1];
			af[0] = 0;
			af[1] = ((1 - Math.abs(f)) * 173 * (float) 0.5 / (-Math.abs(f) * 173))
					* f1;
			af[2] = 2;
		}
		f = Math.min(Math.abs(f), 1);
		int j1 = i1 == 0 ? 7 : 1;
		Tools.addImage(21, i * 2 + j + 11, 400, 240, 0,
				Math.abs(f), 1.0F, (byte) j1, k == 0 ? (byte) 0 : (byte) 1,
				0, null, af, null);
	}

	/**
	 * Mirror of drawHelpLeft. Its bound is the last page, UI.dragWindow[UI.DW_LEN] - 1, and past
	 * that bound page i is redrawn flipped.
	 */
	private static void drawHelpRight(int i, int j, int k, float f) {
		boolean flag = Math.abs(helpScale) == 1.0F;
		if (flag) {
			drawHelpPage(helpIndex, 1, 0, 1, 1.0F);
		} else {
			if (helpIndex < UI.dragWindow[UI.DW_LEN] - 1)
				drawHelpPage(helpIndex + 1, 1, 0, 1, 1.0F);
		}
		drawHelpPage(helpIndex, 0, 0, 0, 1.0F);
		if (flag) {
		} else {
			if (f > 0) {
				drawHelpPage(i, 1, 0, 1, f);
			}
			if (f < 0) {
				if (i < UI.dragWindow[UI.DW_LEN] - 1) {
					drawHelpPage(i + 1, 0, 0, 0, f);
				} else {
					drawHelpPage(i, 1, 1, 0, f);
				}
			}
		}
	}

	static int helpIndex = 0; // 当前的帮助页数
	static int helpNextIndex = 0; // 下一帮助页数
	/**
	 * Reaches -1 or 1 when a page turn completes; runLeft and runRight then commit the new page.
	 */
	static float helpScale = 0.0f; // 翻页比例 从-1.0 -> 1.0
	/**
	 * Step size passed to Tools.nearToNum while a turn animates on its own.
	 */
	static float helpPageSpeed = 0.3f;

	/**
	 * Derived from UI.px each frame. A touch at exactly x = 400 sets neither flag, so no help page
	 * is drawn that frame.
	 */
	static boolean isTouchLeft;
	static boolean isTouchRight;

	/**
	 * Only the window whose index equals UI.windowIndex is drawn, and its half is chosen by which
	 * side of x = 400 the touch is on.
	 */
	static void drawHelpWindow(int i, int j) {
		if (i == UI.windowIndex) {
			helpNextIndex = UI.nextIndex;
			drawHelpBase(400);
			isTouchLeft = (UI.px < 400);
			isTouchRight = (UI.px > 400);
			if (isTouchLeft) {
				runLeft();
				drawHelpLeft(helpIndex, helpNextIndex, 400, helpScale);
			}
			if (isTouchRight) {
				runRight();
				drawHelpRight(helpIndex, helpNextIndex, 400, helpScale);
			}
		}
	}

	private void drawLoad(int i, int j) {
		Tools.addRect(i, j, 800, 480, true, (byte) 0, 16711680, 8000);
		Tools.addImage(14, 0, 800, 470, (byte) 8, (byte) 0, 8000);// 添加出场画面动画
		// Picks one of four frames, changing every 3 frames; the seventh argument steps 117, 143,
		// 169, 195, so gameTime 9 gives wave 3 and 195.
		int wave = (gameTime / 3) % 4;
		Tools.addImage(14, 2, 600, 470, 0, 0, wave * 26 + 117, 27, (byte) 2, (byte) 0, 8000);// 添加出场画面动画

		wave++;
	}

	/**
	 * The two Bullet effects restart whenever they finish, but only after menuDraw2 has cleared
	 * isMenuDraw2.
	 */
	private void drawMenuStep(int depth) {
		drawMenuBG();

		Button.drawCGEffect(0, 480);

		Tools.addImage(36, 10, 0, 0, (byte) 0, (byte) 0, depth, null);

		if (!isMenuDraw2 && Bullet.kaiji.effect.isComplete()) {
			Bullet.kaiji.create(300, 110, 0, 1, 5000);
		}
		if (!isMenuDraw2 && Bullet.kaishizhanduo.effect.isComplete()) {

			Bullet.kaishizhanduo.create(400, 420, 0, 1, 5000);
		}

		drawStepButton(depth);
		UI.drawButton(depth);

	}

	private void drawOpen(int depth) {
		drawMenuBG();
		Tools.addImage(6, 0, 0, 0, (byte) 0, (byte) 0, depth);
		// The prompt is skipped on frames where gameTime is a multiple of 5, which makes it blink.
		if (gameTime % 5 != 0) {
			Tools.addColorString("请点击屏幕继续", 400, 460, (byte) 4, -1398700,
					-6540030, 0, 18);
		}
	}

	/**
	 * Builds a strip wipe: b = 800 / 15 + 1 = 54 strips, run while openIndex <= 5 + 54 = 59. Strip
	 * i starts i frames late, then shrinks from 12 px by 3 per frame while moving right by 3.
	 * Strips not yet started are drawn at full side width. The call after the last step resets
	 * openIndex to 0 and returns true, and every call prints a log line.
	 */
	static boolean drawOpenEft() {
		boolean bRet = false;
		System.err.println("********** 开屏关屏效果 ***********");
		byte b = (byte) (800 / side + 1);
		if (openIndex <= side / 3 + b) {
			for (int i = 0; i < b; i++) {
				if (openIndex >= i) {
					Tools.addRect(GMap.setOffX + (openIndex - i) * 3
							+ (side * i), GMap.setOffY, Math.max(0, 12
							- (openIndex - i) * 3), 480, true, (byte) 0,
							-16777216, 9999);
				} else
					Tools.addRect(GMap.setOffX + side * i, GMap.setOffY, side,
							480, true, (byte) 0, -16777216, 9999);
			}
			openIndex++;
		} else {
			openIndex = 0;
			bRet = true;
		}
		return bRet;
	}

	/**
	 * i is the number of earned stars. Three stars sit at -39, 0 and +39 px (scaled by f), and
	 * slots below i use image 38 while the rest use 39, so i = 2 lights the left and centre. The
	 * centre star is one depth higher. If i is 0 or less, nothing is drawn.
	 */
	static void drawRankScore(int i, int j, int k, int l, float f, int depth,
			int rotation[], float skewData[], int scaleCenter[]) {
		if (i > 0) {
			int j1[][] = new int[3][];
			j1[0] = new int[] { -39, 0 };
			j1[1] = new int[2];
			j1[2] = new int[] { 39, 0 };
			for (int k1 = 0; k1 < j1.length; k1++) {
				Tools.addImage(1, k1 < i ? 38 : 39, j + 10
						+ (int) (j1[k1][0] * f), k - 2
						+ (int) (j1[k1][1] * f),  Tools.ALPHA[l], f, f,
						(byte) 3, (byte) 0, k1 == 1 ? depth + 1
								: depth, rotation, skewData, scaleCenter);
			}
		}
	}

	private void drawSP(SpriteBatch batch) {
		drawCleanScreen(batch, -16777216);
		// setST leaves index at 0, so this test passes on the first frame: menu resources are
		// loaded and the state fades to ST_CP.
		if (++index >= 0) {
			Engine.sourceManager(Engine.SM_INITMENU);
			setST(ST_CP, 1);
		}
	}

	private void drawSeasonChoose2(SpriteBatch batch) {
		// 背景
		Tools.addImage(7, 20, 400, seasonY, (byte) 5,
				(byte) 0, 5000);

		// The gift overlay stays up while haveGet is false; its animation runs in three phases,
		// given as {6, 3, 5}.
		if (!haveGet) {
			drawTakeGift(new int[] { 6, 3, 5 }, 6000);
		}

		UI.drawButton(5000);

		Button.drawUltramanFlyEffect();// 添加奥特曼
		Button.drawSeasonToRankMorph();
		if (seasonY <= 1678) {
			if (seasonTeach && season && haveGet) {
				isFirstSeason = true;
				isFirstShop = true;
				// tempTime rises twice per frame, so the test first passes on the 61st frame (2 *
				// 61 - 1 = 121). From then on, seasonTeachUp runs every frame.
				if (++tempTime >= 120)
					seasonTeachUp();
				tempTime++;
			}
		}
		// After the upward teach scroll has finished, seasonButton drives the scroll back down.
		if (seasonButton) {
			seasonTeachDown();
		}

		// The shop overlay is drawn here as on the rank screen, at 8100, above the season buttons.
		if (getSystemEvent() == SYS_SHOP) {
			Rank.drawShop2();
			Rank.drawMidButton(SYS_SHOP, 8100);
		}
	}

	private void drawSound() {
		Engine.drawColorScreenBG(-16777216, 0);
		Tools.addImage(36, 17, 400, 240, (byte) 4, (byte) 0, 0);
		UI.drawButton(0);
	}

	/**
	 * initMenuStep toggles menuWhether. While it is true, clouds 1 to 4 slide left 12 px per frame
	 * from 800 to a 700 clamp, which takes 9 frames (800 - 9 * 12 = 692). Each cloud clears the
	 * isOpenMusic flag that releases the next one. While it is false, the clouds slide back to 800
	 * in reverse order, each setting the flag that releases the previous one. The cloudX fields
	 * are then reset to 800 so the next opening starts from the edge.
	 */
	private void drawStepButton(int depth) {
		int buttonIndex[] = { 8, 9, 21, 22 };
		int cloudIndex[] = { 0, 1, 2, 3, 4 };
		UI.getButtonById(buttonIndex[0]);
		if (menuWhether) {
			if (true) {
				Tools.addImage(36, cloudIndex[0], cloudX1, cloudy1, 1.0f,
						1.0f, (byte) 2, (byte) 0, depth);
				cloudX1 -= floatSpeed1;
				if (cloudX1 < 700) {
					cloudX1 = 700;
					cloudBack1 = 700;
					isOpenMusic = false;
				}
			}
			if (!isOpenMusic) {
				Tools.addImage(36, cloudIndex[1], cloudx2, cloudy2, 1.0f, 1.0f,
						(byte) 2, (byte) 0, depth);
				cloudx2 -= floatSpeed2;
				if (cloudx2 < 700) {
					cloudx2 = 700;
					cloudBack2 = 700;
					isOpenMusic1 = false;
				}
			}
			if (!isOpenMusic1) {
				Tools.addImage(36, cloudIndex[2], cloudx3, cloudy3, 1.0f, 1.0f,
						(byte) 2, (byte) 0, depth);
				cloudx3 -= floatSpeed2;
				if (cloudx3 < 700) {
					cloudx3 = 700;
					cloudBack3 = 700;
					isOpenMusic2 = false;
				}
			}
			if (!isOpenMusic2) {
				Tools.addImage(36, cloudIndex[3], cloudx4, cloudy4, 1.0f, 1.0f,
						(byte) 2, (byte) 0, depth);
				cloudx4 -= floatSpeed2;
				if (cloudx4 < 700) {
					cloudx4 = 700;
					cloudBack4 = 700;
					isOpenMusic3 = false;
				}
			}
			if (!isOpenMusic3) {
			}
		}

		if (!menuWhether) {
			// Set every frame while closing, so cloud 4 always retracts first and starts the
			// chain.
			isOpenMusic3 = true;
			Tools.addImage(36, cloudIndex[3], cloudBack4, cloudy4, 1.0f, 1.0f,
					(byte) 2, (byte) 0, depth);
			if (isOpenMusic3) {
				cloudBack4 += floatSpeed2;
				if (cloudBack4 > 800) {
					cloudBack4 = 800;
					isOpenMusic2 = true;
				}
			}
			Tools.addImage(36, cloudIndex[2], cloudBack3, cloudy3, 1.0f, 1.0f,
					(byte) 2, (byte) 0, depth);
			if (isOpenMusic2) {
				cloudBack3 += floatSpeed2;
				if (cloudBack3 > 800) {
					cloudBack3 = 800;
					isOpenMusic1 = true;
				}
			}
			Tools.addImage(36, cloudIndex[1], cloudBack2, cloudy2, 1.0f, 1.0f,
					(byte) 2, (byte) 0, depth);
			if (isOpenMusic1) {
				cloudBack2 += floatSpeed2;
				if (cloudBack2 > 800) {
					cloudBack2 = 800;
					isOpenMusic = true;
				}
			}

			Tools.addImage(36, cloudIndex[0], cloudBack1, cloudy1, 1.0f, 1.0f,
					(byte) 2, (byte) 0, depth);
			if (isOpenMusic) {
				cloudBack1 += floatSpeed2;
				if (cloudBack1 > 800) {
					cloudBack1 = 800;
				}
			}

			// Reset on each closing frame so that a later opening begins from x = 800, not from
			// where the clouds last stopped.
			cloudX1 = 800;
			cloudx2 = 800;
			cloudx3 = 800;
			cloudx4 = 800;
		}
	}

	/**
	 * index, towerIndex and showTime come from Tools helpers fed with showTowerIndex, which rises
	 * by one per call, so the animation advances one step per frame. The five slots are 90 px
	 * apart starting at x = 274. When haveToken is set, slot takeIndex is highlighted, so
	 * takeIndex must be 0 to 4.
	 */
	public static void drawTakeGift(int phase[], int depth) {
		int index = Tools.getBetweenPhase(showTowerIndex, phase);
		int towerIndex = Tools.getBetweenIndex(index, showTowerIndex, phase);
		int showTime = Tools.getPhaseTimeMax(index, phase);

		Tools.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth,
				GMap.screenHeight, 0f, 0f, true, (byte) 0, -1778384896, depth);

		// Pulses between 1.1 and 1.0 scale every 12 frames.
		Tools.addImage(10, 2, 400, 400,
				gameTime / 12 % 2 == 0 ? 1.1f : 1.0f,
				gameTime / 12 % 2 == 0 ? 1.1f : 1.0f, (byte) 4,
				(byte) 0, depth + 2);

		int[] tx = { 274, 364, 454, 544, 634 }; // X 坐标
		int num[] = { 7, 8, 9, 10, 11 };
		int text[] = { 12, 13, 14, 15, 16 };

		for (int k = 0; k <= tx.length - 1; k++) {
			Tools.addImage(10, 6, tx[k], 252, 0, 0f, 0f, (byte) 6,
					(byte) 0, depth + 1, null, null);
			Tools.addImage(10, text[k], k * 91 + 251, 226,
					(byte) 6, (byte) 0, depth + 1);
			Tools.addImage(10, num[k], k * 90 + 265, 259,
					(byte) 6, (byte) 0, depth + 5);
		}

		if (haveToken) {
			Tools.addImage(10, 3, 270, 163, (byte) 0, (byte) 0,
					depth + 2);
			Tools.addImage(10, 1, tx[takeIndex], 252, 0, 0f, 0f,
					(byte) 6, (byte) 0, depth + 3, null, null);
			Tools.addImage(10, num[takeIndex], 506, 137, 0, 0f, 0f,
					(byte) 6, (byte) 0, depth + 5, null, null);

			Tools.addImage(10, 4, tx[takeIndex], 290, 0, 0f, 0f,
					(byte) 6, (byte) 0, depth + 10, null, null);
		}

		switch (index) {
		case 0:
			// Alpha index climbs from 6 toward 20 across the phase; with showTime 6 and towerIndex
			// 3 it is 7 + 6 = 13. The float offset sets the width and the skew, and a negative
			// offset flips the image.
			int alpha = (towerIndex * 14) / showTime + 6;
			int floatY = Tools.getFloatOff(showTowerIndex, 3, 3);
			float scale = Math.max((Math.abs(floatY) * 0.8f) / 3, 0.01f);
			float[] custom = { 0f, (Math.abs(floatY) * 0.3f) / 3, 4f };
			Tools.addImage(10, 5, 400, 200, Tools.ALPHA[alpha], scale, 1.0f,
					(byte) 4, floatY < 0 ? (byte) 1
							: (byte) 0, depth, null, custom);
			break;
		case 1:
			// Phase 1 grows the image from 0.8 to 1.2 while its skew falls to zero; phase 2
			// settles the scale from 1.2 back toward 1.0.
			float out = (towerIndex * 0.4f) / showTime + 0.8f;
			float[] custom2 = { 0, ((showTime - towerIndex) * 0.3f) / showTime,
					4f };
			Tools.addImage(10, 5, 400, 200, 0, out, out,
					(byte) 4, (byte) 0, depth, null, custom2);

			int perInTw2 = (towerIndex * 10) / showTime;
			break;
		case 2:
			float outZz = ((showTime - towerIndex) * 0.2f) / showTime + 1.0f;
			Tools.addImage(10, 5, 400, 200, 0, outZz, outZz,
					(byte) 4, (byte) 0, depth, null, null);

			int perInTw3 = (towerIndex * 10) / showTime + 10;
			break;
		default:
			Tools.addImage(10, 5, 400, 200, 0, 0f, 0f, (byte) 4,
					(byte) 0, depth, null, null);
			break;
		}
		showTowerIndex++;
	}

	/**
	 * A non-positive scale on either axis resets both to 1. The 210x150 mask is centred on x = 400
	 * + i with its top at j + 75, so f = 0.5 gives a 105-wide mask at x = 348 + i.
	 */
	static void drawWindowMask(int i, int j, float f, float f1, int rotation[],
			float skewData[], int k) {
		if (f <= 0 || f1 <= 0) {
			f = 1;
			f1 = 1;
		}
		int w = (int) (210 * f);
		int h = (int) (150 * f1);
		Tools.addMask(400 - w / 2 + i, j + 75, w, h, 0x66000000, k, rotation, skewData);
	}

	/**
	 * Takes the red, green and blue bytes from an ARGB int and forces alpha to 1. -16777216 has
	 * those three bytes all zero, so every caller here clears to black.
	 */
	public void drawCleanScreen(SpriteBatch batch, final int color) {
		Gdx.gl.glClearColor(((color >> 16) & 0xff) / 255f,
				((color >> 8) & 0xff) / 255f, (color & 0xff) / 255f, 1);
		// 清除颜色缓冲区
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	public static byte getSystemEvent() {
		return systemEvent;
	}

	/**
	 * Each call flips menuWhether, so the clouds alternately slide in and out, and then switches
	 * to ST_SETUP without a fade.
	 */
	public static void initMenuStep() {
		menuWhether = !menuWhether;
		UI.initMenuStepButton();
		setST(ST_SETUP, 0);
	}

	/**
	 * Replaces remindButton with one Button per row, passing the row's first six ints to
	 * Button.init.
	 */
	public static void initRmdButton(int[][] data) {
		int len = data.length;
		remindButton = new Button[len];
		for (int i = 0; i < len; i++) {
			remindButton[i] = new Button();
			remindButton[i].init(data[i][0], data[i][1], data[i][2], data[i][3],
					data[i][4], data[i][5]);
		}
	}

	public static boolean isRmdEvent() {
		return remindEvent != RMD_NULL;
	}

	public static boolean isSystemEvent() {
		return systemEvent != SYS_NULL;
	}

	/**
	 * 第二版制作(菜单界面)
	 */
	Boolean isMenuDraw2 = true;

	/**
	 * On the first draw, isMenuDraw2 (an instance flag) plays the sound and starts both effects.
	 * Engine.isBackMenu restarts them once on return to the menu and is then cleared. The checks
	 * below restart whichever effect has finished, so both loop.
	 */
	private void menuDraw2(int depth) {
		drawMenuBG();
		Button.drawCGEffect(0, 480);
		Tools.addImage(36, 10, 0, 0, (byte) 0, (byte) 0, depth, null);
		if (isMenuDraw2) {
			SSound.playSound("changebody.ogg");
			Bullet.kaiji.create(300, 110, 0, 1, 5000);
			Bullet.kaishizhanduo.create(400, 420, 0, 1, 5000);
			isMenuDraw2 = false;

		} else if (!isMenuDraw2 && Engine.isBackMenu) {
			Engine.isBackMenu = false;
			Bullet.kaiji.create(300, 110, 0, 1, 5000);
			Bullet.kaishizhanduo.create(400, 420, 0, 1, 5000);
			isMenuDraw2 = false;
		}

		if (!isMenuDraw2 && Bullet.kaiji.effect.isComplete()) {
			Bullet.kaiji.create(300, 110, 0, 1, 5000);
		}
		if (!isMenuDraw2 && Bullet.kaishizhanduo.effect.isComplete()) {

			Bullet.kaishizhanduo.create(400, 420, 0, 1, 5000);
		}

		UI.drawButton(depth);// 绘制按钮

	}

	/**
	 * Every set method follows this pattern: it stores the lines, resets infoTime, and gives each
	 * line an infoStr row of two char slots filled by UI.changeString. It then sets the remind
	 * code and the touch buttons. An empty array makes infoStr empty, and drawInfo then reads
	 * index 0.
	 */
	public static void openBossRank(String[] infoString) {
		GCanvas.infoString = infoString;
		infoTime = 0;
		int[] dim = { infoString.length, 2 };
		infoStr = new char[dim[0]][dim[1]][];
		for (int m = 0; m < infoStr.length; m++) {
			UI.changeString(infoString[m], infoStr[m]);
		}
		remindEvent = RMD_OPENBOSSRANK;
		setInfoButton();
	}

	/**
	 * Plays only at the exact values 512, 988 and 1556. seasonTeachUp moves moveY in steps of 4
	 * from 480, which lands on each of them (after 8, 127 and 269 steps).
	 */
	public static void playSeasonTeachSound(int seasonY2) {
		switch (seasonY2) {
		case 512:
		case 988:
		case 1556:
			SSound.playSound(SSound.sounds[SSound.BOSS_REMIND]);
			break;
		}
	}

	static boolean isFirstSeason = false;
	static boolean isFirstShop = false;
	static byte removeCG = -1;

	// 执行画面切换动画
	private static void runLeft() {
		if (touchEventAction != ACTION_MOVE) {
			// 动画
			if (helpNextIndex < helpIndex)
				helpScale = Tools.nearToNum(helpScale, 1f, helpPageSpeed);
			else
				helpScale = Tools.nearToNum(helpScale, -1f, helpPageSpeed);
			if (Math.abs(helpScale) == 1.0f) {
				helpIndex = UI.nextIndex;
				helpScale = -1f;
			}
		}
	}

	// 执行画面切换动画
	private static void runRight() {
		if (touchEventAction != ACTION_MOVE) {
			// 动画
			if (helpNextIndex > helpIndex)
				helpScale = Tools.nearToNum(helpScale, -1f, helpPageSpeed);
			else
				helpScale = Tools.nearToNum(helpScale, 1f, helpPageSpeed);
			if (Math.abs(helpScale) == 1.0f) {
				helpIndex = UI.nextIndex;
				helpScale = 1f;
			}
		}
	}

	/**
	 * setST clears this on every state change.
	 */
	public static boolean confirmKey = false;

	/**
	 * Runs only after the upward scroll has finished (seasonButton set, seasonTeach clear). It
	 * moves 60 px per frame, so from 1676 it takes 20 frames to reach the 480 clamp, where it sets
	 * seasonTeachButton and saves with Record.writeDB. The drag is forwarded to UI whether or not
	 * the scroll moved.
	 */
	public static void seasonTeachDown() {
		if (seasonButton && !seasonTeach) {
			moveY -= 60;
			if (moveY <= 480) {
				seasonTeachButton = true;
				seasonButton = false;
				Record.writeDB();
				moveY = 480;
			}
			seasonY = moveY;
		}
		UI.ctrlGame_Dragged(moveX, seasonY);
	}

	/**
	 * Works only in ST_SEASON. It advances moveY by 4 per frame, so from 480 it takes 299 frames
	 * to reach 1676, where it raises seasonButton and clears season and seasonTeach, ending the
	 * upward scroll.
	 */
	public static void seasonTeachUp() {
		if (gameStatus == ST_SEASON) {
			if (moveY <= 1679 && seasonTeach) {
				moveY += 4;
				if (moveY >= 1676 && season) {
					seasonButton = true;
					season = false;
					seasonTeach = false;
				}
				seasonY = moveY;
				playSeasonTeachSound(seasonY);
			}
		}
		UI.ctrlGame_Dragged(moveX, seasonY);
	}

	public static int[] getXY = new int[2];

	/**
	 * Stays -1 until the first touch. The help paging code reads it to tell a drag from a release.
	 */
	public static int touchEventAction = -1;

	/**
	 * Scale factors are taken against 800x480. If GMessage throws IOException, the trace is
	 * printed and msg stays null.
	 */
	public GCanvas() {
		me = this;
		engine = new Engine();
		sound = new SSound();
		scaleWidthPercent = (GMIDlet.screenWidth / 1.0f) / 800.0f;
		scaleHeightPercent = (GMIDlet.screenHeight / 1.0f) / 480;

		try {
			msg = new GMessage();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Pauses only a positive state that is not already paused and only while GMessage.sendpp is
	 * false. The state is saved in pauseSt so that pauseCtrl can restore it, and isCallPause lets
	 * pauseDraw start its effect once. showNotify below does exactly the same.
	 */
	public void hideNotify() {
		if (gameStatus != ST_PAUSE && !GMessage.sendpp) {
			if (gameStatus > 0) {
				SSound.pause();
				pauseSt = gameStatus;
				isCallPause = true;
				gameStatus = ST_PAUSE;
			}
		}
	}

	public void showNotify() {
		if (gameStatus != ST_PAUSE && !GMessage.sendpp) {
			if (gameStatus > 0) {
				SSound.pause();
				pauseSt = gameStatus;
				isCallPause = true;
				gameStatus = ST_PAUSE;
			}
		}
	}

	public static ParticleSystem particleEffect_songge;

	public static ParticleSystem particleEffect_songge2;
	boolean loadSongge = true;

	/**
	 * Coordinates are converted to the 800x480 space before anything reads them. The reflective
	 * and file exceptions thrown by UI are printed rather than rethrown, and the method always
	 * returns true.
	 */
	public boolean onTouch(final int action, int x, int y, int poniner) {
		touchEventAction = action;
		x = (int) (x / scaleWidthPercent);
		y = (int) (y / scaleHeightPercent);
		getXY[0] = x;
		getXY[1] = y;
		switch (action) {
		case ACTION_DOWN:
			try {
				if (gameStatus == ST_SEASON) {
					if (!isSystemEvent()) {
						// The drag origin is recorded only while no system event is open, so
						// dragging inside a shop or dialog never scrolls the map.
						pressY = getXY[1];
					}
				}
				UI.ctrlGame_Pressed(x, y);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}

			break;
		case ACTION_MOVE:
			// A move of 5 px or less leaves pressY unchanged, so small moves add up until they
			// pass 5. For example, pressY 300 and y 320 give a delta of 20, and seasonY 500
			// becomes 520, clamped to 480..1680.
			if (gameStatus == ST_SEASON && !isSystemEvent()
					&& Math.abs(pressY - getXY[1]) > 5) {

				moveDisY = (getXY[1] - pressY);
				seasonY += moveDisY;
				pressY = getXY[1];
				seasonY = Math.max(Math.min(1680, seasonY), 480);
			}

			UI.ctrlGame_Dragged(x, y);
			break;
		case ACTION_UP:
			try {
				// The release applies any last scroll step first, so UI.ctrlGame_Released sees the
				// final seasonY.
				if (gameStatus == ST_SEASON && !isSystemEvent()
						&& Math.abs(pressY - getXY[1]) > 5) {
					moveDisY = (getXY[1] - pressY);
					seasonY += moveDisY;
					pressY = getXY[1];
					seasonY = Math.max(Math.min(1680, seasonY), 480);
				}
				UI.ctrlGame_Released(x, y);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return true;

	}

	// 关于游戏
	static String[] aboutContent = { "示例游戏工作室", "客服电话：010-55550123",
			"客服邮箱：service@studio.example" };

	protected void paint(SpriteBatch batch) throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException,
			FileNotFoundException {
		// Offsets are reset every frame, so each screen draws relative to the origin.
		GMap.setOffX = 0;
		GMap.setOffY = 0;
		gameTime++;

		Engine.drawScreenFlash();

		Effect.drawEffect();
		ParticleSystem.updateParticleSystem();

		SSound.playAllSound();
		// The fade step runs before the state switch, so a completed transition shows its new
		// screen on the same frame. If the game is paused meanwhile, the target goes into pauseSt,
		// and resuming then lands on it.
		if (isSkip) {
			if (drawChangeStatusEffect()) {
				if (gameStatus == ST_PAUSE)
					pauseSt = nextStatus;
				else
					gameStatus = nextStatus;
				isSkip = false;
				alfIndex = 0;
			}
		}

		// A state with no case here draws nothing in this switch, but it still gets the remind
		// overlay and the final Tools.drawAll.
		switch (gameStatus) {
		case ST_SP:
			drawSP(batch);
			break;
		case ST_CP:
			drawCP(batch);
			break;

		case ST_ISSOUND:
			drawSound();
			break;

		case ST_OPEN:
			drawOpen(0);
			break;
		case ST_LOADING:
			drawLoad(GMap.setOffX, GMap.setOffY);
			index++;
			break;
		case ST_MENU:
			menuDraw2(0);
			break;

		case ST_SETUP:
			drawMenuStep(0);
			break;
		case ST_HELP:
			drawHelp();
			break;
		case ST_ABOUT:
			drawAbout();
			break;
		case ST_OVER:
			drawCleanScreen(batch, -16777216);
			break;
		case ST_PAUSE:
			pauseDraw(batch);
			break;
		case ST_QUIT:
			drawCleanScreen(batch, -16777216);
			break;
		case ST_SEASON:
			drawSeasonChoose2(batch);
			break;
		case ST_RANK:
			Engine.rank.run();
			Engine.rank.paint(batch);
			break;
		case ST_LOADNEXT:
			drawLoad(GMap.setOffX, GMap.setOffY);
			// Waits at least 21 frames and for Engine.loadCompleted, then hands SM_TYPE, stored by
			// setNextST, to sourceManager.
			if (++index > 20 && Engine.loadCompleted) {
				Engine.loadCompleted = false;
				Engine.sourceManager(SM_TYPE);
			}
			break;
		case ST_CHOOSEBOSS:
			drawChooseBoss();
			break;
		case ST_CHOOSERANK:
			drawChooseRank2();
			break;
		}

		// While paused, the remind overlay is hidden but remindEvent keeps its value.
		if (gameStatus != ST_PAUSE)
			systemRemindDraw();
		Tools.drawAll(batch);

	}

	/**
	 * Returns to the state saved by hideNotify or showNotify and restarts music.
	 */
	void pauseCtrl(final int indexID) {
		gameStatus = pauseSt;
		SSound.playMusic();
	}

	/**
	 * Sound is paused on every paused frame, under a dim full-screen rect. isCallPause limits the
	 * return effect to one creation per pause.
	 */
	void pauseDraw(SpriteBatch batch) {
		SSound.pause();
		Tools.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth,
				GMap.screenHeight, 800f, 480f, true, (byte) 0,
				Tools.ALPHA[19], 8000);
		if (isCallPause) {
			isCallPause = false;
			Bullet.particleBulletSystem_fanhui.create(400, 240, 0, 2, 8100);
		}
	}

	/**
	 * If GMIDlet.checkDay reports 2 or more for the stored date, the streak restarts at slot 0. A
	 * result of 1 advances takeIndex, capped at 4 (so -1 becomes 0 and 4 stays 4), and 0 means the
	 * gift was already taken. When a gift is due, today's date is stored, with Calendar.MONTH plus
	 * one, and saved.
	 */
	static boolean takeGift() {
		if (GMIDlet.checkDay(GMIDlet.c, GMIDlet.lastYear, GMIDlet.lastMonth,
				GMIDlet.lastDay) >= 2) {
			haveGet = false;
			takeIndex = 0;
		} else if (GMIDlet.checkDay(GMIDlet.c, GMIDlet.lastYear, GMIDlet.lastMonth,
				GMIDlet.lastDay) > 0) {
			haveGet = false;
			if (takeIndex < 4)
				takeIndex++;
		} else {
			haveGet = true;
		}
		if (!haveGet) {
			GMIDlet.lastYear = GMIDlet.c.get(Calendar.YEAR);
			GMIDlet.lastMonth = GMIDlet.c.get(Calendar.MONTH) + 1;
			GMIDlet.lastDay = GMIDlet.c.get(Calendar.DAY_OF_MONTH);
			Record.writeDB();
		}
		return haveGet;
	}

	/**
	 * Compared with infoTime in drawInfo to close an overlay; the increments in drawInfo stop at
	 * 3.
	 */
	private static byte infoTimeMax = 7;

	/**
	 * Type 1 overlay: text is placed beside the season button found by selectedXY, and the whole
	 * screen becomes one button.
	 */
	public static void setBossIntroduction(String[] infoString) {

		GCanvas.infoString = infoString;
		infoTime = 0;

		int[] dim = { infoString.length, 2 };
		infoStr = new char[dim[0]][dim[1]][];
		for (int m = 0; m < infoStr.length; m++) {
			UI.changeString(infoString[m], infoStr[m]);
		}
		remindEvent = RMD_INTRO;
		setInfoButton();
	}

	/**
	 * Boss reward notice. It uses the two-button layout from setBossRankGivingButton instead of
	 * the single-button layout.
	 */
	public static void setBossRankGiving(String[] infoString) {
		infoTime = 0;
		GCanvas.infoString = infoString;

		int[] dim = { infoString.length, 2 };
		infoStr = new char[dim[0]][dim[1]][];
		for (int m = 0; m < infoStr.length; m++) {
			UI.changeString(infoString[m], infoStr[m]);
		}
		remindEvent = RMD_BOSSGIVING;
		setBossRankGivingButton();
	}

	/**
	 * Same as setBossRankGiving but with the RMD_VIPGIVING code, so drawInfo draws type 3.
	 */
	public static void setVIPGiving(String[] infoString) {
		infoTime = 0;
		GCanvas.infoString = infoString;

		int[] dim = { infoString.length, 2 };
		infoStr = new char[dim[0]][dim[1]][];
		for (int m = 0; m < infoStr.length; m++) {
			UI.changeString(infoString[m], infoStr[m]);
		}
		remindEvent = RMD_VIPGIVING;
		setBossRankGivingButton();
	}

	public static void setReliefOrOpen(String[] infoString) {
		infoTime = 0;
		GCanvas.infoString = infoString;

		int[] dim = { infoString.length, 2 };
		infoStr = new char[dim[0]][dim[1]][];
		for (int m = 0; m < infoStr.length; m++) {
			UI.changeString(infoString[m], infoStr[m]);
		}
		remindEvent = RMD_RELIEF;
		setInfoButton();
	}

	/**
	 * Two button rows, passed to initRmdButton in order.
	 */
	public static void setBossRankGivingButton() {
		int b[][] = new int[][] { { 0, 300, 420, 220, 50, 0 },

		{ 0, 545, 50, 60, 60, 0 }, };
		initRmdButton(b);
	}

	/**
	 * One button row, which replaces any earlier remind buttons.
	 */
	public static void setInfoButton() {
		int b[][] = new int[][] { { 0, 0, 0, 800, 480, 0 }, };
		initRmdButton(b);
	}

	/**
	 * Plain bottom message; drawInfo draws it as type 0.
	 */
	public static void setInfo(String[] infoString) {
		GCanvas.infoString = infoString;
		infoTime = 0;

		int[] dim = { infoString.length, 2 };
		infoStr = new char[dim[0]][dim[1]][];
		for (int m = 0; m < infoStr.length; m++) {
			UI.changeString(infoString[m], infoStr[m]);
		}
		remindEvent = RMD_INFO;
		setInfoButton();
	}

	/**
	 * The prop position anchors the bubble in drawInfo types 2 and 3. infoPropTime is reset here
	 * because type 2 closes on its count.
	 */
	public static void setPropInfo(String[] infoString, int setPropX,
			int setPropY) {
		GCanvas.setPropX = setPropX;
		GCanvas.setPropY = setPropY;
		GCanvas.infoString = infoString;
		infoPropTime = 0;
		infoTime = 0;

		int[] dim = { infoString.length, 2 };
		infoStr = new char[dim[0]][dim[1]][];
		for (int m = 0; m < infoStr.length; m++) {
			UI.changeString(infoString[m], infoStr[m]);
		}
		remindEvent = RMD_INPROP;
		setInfoButton();
	}

	public static int infoPropTime = 0;

	public static int infoUsePropTime;

	/**
	 * Drawn as type 4, which applies the prop effect for ranks below 10 when infoTime reaches
	 * infoTimeMax.
	 */
	public static void setPropGivingInfo(String[] infoString, int setPropX,
			int setPropY) {
		infoPropTime = 0;
		GCanvas.setPropX = setPropX;
		GCanvas.setPropY = setPropY;
		GCanvas.infoString = infoString;

		infoTime = 0;

		int[] dim = { infoString.length, 2 };
		infoStr = new char[dim[0]][dim[1]][];
		for (int m = 0; m < infoStr.length; m++) {
			UI.changeString(infoString[m], infoStr[m]);
		}
		remindEvent = RMD_PROPGIVING;
		setInfoButton();
	}

	/**
	 * Drawn as type 7 with the full-screen button.
	 */
	public static void setOpen(String[] infoString) {
		GCanvas.infoString = infoString;

		infoTime = 0;

		int[] dim = { infoString.length, 2 };

		infoStr = new char[dim[0]][dim[1]][];
		for (int m = 0; m < infoStr.length; m++) {
			UI.changeString(infoString[m], infoStr[m]);
		}

		remindEvent = RMD_OPEN;
		setInfoButton();
	}

	/**
	 * The remind overlay always goes at depth 8000. Type 5 also pauses the game, because drawInfo
	 * calls Rank.setPause.
	 */
	private void systemRemindDraw() {
		switch (remindEvent) {
		case RMD_NULL:
			break;
		case RMD_INFO:
			drawInfo(GMap.setOffX, GMap.setOffY, 8000, 0);
			break;
		case RMD_INTRO:
			drawInfo(GMap.setOffX, GMap.setOffY, 8000, 1);
			break;
		case RMD_INPROP:
			drawInfo(GMap.setOffX, GMap.setOffY, 8000, 2);
			break;
		case RMD_VIPGIVING:
			drawInfo(GMap.setOffX, GMap.setOffY, 8000, 3);
			break;
		case RMD_PROPGIVING:
			drawInfo(GMap.setOffX, GMap.setOffY, 8000, 4);
			break;
		case RMD_BOSSGIVING:
			drawInfo(GMap.setOffX, GMap.setOffY, 8000, 5);
			break;
		case RMD_RELIEF:
			drawInfo(GMap.setOffX, GMap.setOffY, 8000, 6);
			break;
		case RMD_OPEN:
			drawInfo(GMap.setOffX, GMap.setOffY, 8000, 7);
			break;
		case RMD_OPENBOSSRANK:
			drawInfo(GMap.setOffX, GMap.setOffY, 8000, 8);
			break;

		}
	}

	/**
	 * Does nothing until infoStr is set. infoPropTime rises on every call, including calls that
	 * end in clearRmdEvent.
	 */
	public void drawInfo(int x, int y, int depth, int type) {
		if (infoStr != null) {
			int len = infoStr.length;
			// A single line wraps at 13 characters of its first char row, so 30 characters give
			// (30 + 12) / 13 = 3 lines; several lines count one each.
			int lines = len == 1 ? (infoStr[0][0].length + 13 - 1) / 13 : len;
			int h = (strHeight + 4) * lines;
			int cy = gameStatus == ST_SEASON ? y + 240 : y + 240;
			// addX[infoTime] slides the text in from 400, 200 and 100 px to 0 as infoTime reaches
			// 3. Precedence makes this length / 2 * strHeight, so 10 characters at infoTime 3
			// start at 400 - 5 * 20 = 300.
			int sx = x + 400 + addX[infoTime] - infoString[0].length() / 2
					* strHeight;
			// With strHeight 20 and 2 lines, h = 48 and sy = 240 - 24 + 10 - 8 = 218.
			int sy = cy - h / 2 + strHeight / 2 - 8;
			if (type == 1) {
				selectedXY(Button.bossModeArray[Engine.gameSeason],
						Engine.gameSeason);
				// isPress makes the sound and teach effect fire once; it is a static Boolean that
				// starts true.
				if (isPress) {
					SSound.playSound("update.ogg");
					Bullet.teach.create(buttonX, buttonY + 20, 0f, 1.0f, depth);
					isPress = false;
				}
				Tools.addImage(10, 17, introloctionX - 16, introloctionY - 10,
						(byte) 0, (byte) 0, depth);
				// The text is split on "|" and drawn 22 px apart below the box.
				String[] ss = Variable.splitString(infoString[0], "|");
				for (int k = 0; k < ss.length; k++) {
					Tools.addString(ss[k], introloctionX, introloctionY + k
							* 22, (byte) 12, -1, depth, 18);
				}
				if (infoTime != 3) {
					infoTime++;
				}
				if (infoTime == infoTimeMax) {
					clearRmdEvent();
				}
			} else if (type == 5) {
				// Pauses the rank only if it is not already paused, so later frames do not reapply
				// the pause.
				if (!Rank.pause) {
					Rank.setPause();
				}
				Tools.addRect(0, 0, 800, 800, true, (byte) 0, Tools.ALPHA[15],
						8000);
				Tools.addImage(0, 35, 400, 200, (byte) 4, (byte) 0, depth);
				Tools.addImage(0, 32, 400, 440, (byte) 4, (byte) 0, depth);
				Tools.addImage(0, 37, 575, 77, (byte) 4, (byte) 0, depth);
				// The button effect is created only on a frame where ui_bigbutton is true, and the
				// flag is then cleared.
				if (ui_bigbutton) {
					Bullet.ui_bigbutton.create(400, 440, 0f, 1.0f, depth + 1);
					ui_bigbutton = false;
				}
				if (infoTime != 3) {
					infoTime++;
				}
				if (infoTime == infoTimeMax) {
					clearRmdEvent();
				}
			} else if (type == 6) {
				Tools.addRect(0, 0, 800, 800, true, (byte) 0, Tools.ALPHA[15],
						4000);
				Tools.addImage(0, 33, 400, 200, (byte) 4, (byte) 0, depth);
				Tools.addImage(0, 32, 400, 440, (byte) 4, (byte) 0, depth);
				if (ui_bigbutton) {
					Bullet.ui_bigbutton.create(400, 440, 0f, 1.0f, depth + 1);
					ui_bigbutton = false;
				}
				if (infoTime != 3) {
					infoTime++;
				}
				if (infoTime == infoTimeMax) {
					clearRmdEvent();
				}
			} else if (type == 3) {
				Tools.addRect(0, 0, 800, 800, true, (byte) 0, Tools.ALPHA[15],
						8000);
				Tools.addImage(0, 38, 400, 200, (byte) 4, (byte) 0, depth);
				Tools.addImage(0, 32, 400, 440, (byte) 4, (byte) 0, depth);
				Tools.addImage(0, 37, 575, 77, (byte) 4, (byte) 0, depth);
				if (ui_bigbutton) {
					Bullet.ui_bigbutton.create(400, 440, 0f, 1.0f, depth + 1);
					ui_bigbutton = false;
				}
				if (infoTime != 3) {
					infoTime++;
				}
				if (infoTime == infoTimeMax) {
					clearRmdEvent();
				}
			} else if (type == 7) {
				Tools.addRect(0, 0, 800, 800, true, (byte) 0, Tools.ALPHA[15],
						4000);
				Tools.addImage(0, 34, 400, 200, (byte) 4, (byte) 0, depth);
				Tools.addImage(0, 32, 400, 440, (byte) 4, (byte) 0, depth);
				if (ui_bigbutton) {
					Bullet.ui_bigbutton.create(400, 440, 0f, 1.0f, depth + 1);
					ui_bigbutton = false;
				}
				if (infoTime != 3) {
					infoTime++;
				}
				if (infoTime == infoTimeMax) {
					clearRmdEvent();
				}
			} else if (type == 8) {
				Tools.addRect(0, 0, 800, 800, true, (byte) 0, Tools.ALPHA[15],
						4000);
				Tools.addImage(0, 36, 400, 200, (byte) 4, (byte) 0, depth);
				Tools.addImage(0, 32, 400, 440, (byte) 4, (byte) 0, depth);
				if (ui_bigbutton) {
					Bullet.ui_bigbutton.create(400, 440, 0f, 1.0f, depth + 1);
					ui_bigbutton = false;
				}
				if (infoTime != 3) {
					infoTime++;
				}
				if (infoTime == infoTimeMax) {
					clearRmdEvent();
				}
			} else if (type == 0) {
				Tools.addImage(7, 2, 0, 205, (byte) 0, (byte) 0, 8000);
				// Rank 80 uses a fixed text position instead of the centred one.
				if (Engine.gameRank == 80) {
					sx = 120;
					sy = 227;
				}
				Tools.addString(infoString[0], sx, sy, (byte) 3, -1, 8000, 26);
				if (infoTime != 3) {
					infoTime++;
				}
				if (infoTime == infoTimeMax) {
					clearRmdEvent();
				}
			} else if (type == 3) {
				Tools.addImage(31, 37, setPropX + 20, setPropY - 100, (byte) 0,
						(byte) 0, 1500);
				String[] ss = Variable.splitString(infoString[0], "|");
				for (int k = 0; k < ss.length; k++) {
					Tools.addString(ss[k], setPropX + 30, setPropY - 90 + k
							* 22, (byte) 3, -16777216, depth, 18);
				}
				for (int k = 0; k < ss.length; k++) {
					Tools.addString(ss[k], setPropX + 30, setPropY - 89 + k
							* 22, (byte) 3, -1, depth + 1, 18);
				}
				// This bubble closes after more than 30 frames of infoPropTime.
				if (infoPropTime > 30) {
					if (infoTime < 4) {
						infoTime = 4;
					}
					clearRmdEvent();
				}
			} else if (type == 2) {
				Tools.addImage(31, 37, setPropX + 20, setPropY - 100, (byte) 0,
						(byte) 0, 1500);
				String[] ss = Variable.splitString(infoString[0], "|");
				for (int k = 0; k < ss.length; k++) {
					// Each line is drawn twice one pixel apart, black then -1 (white), to give the
					// text an outline.
					Tools.addString(ss[k], setPropX + 30, setPropY - 89 + k
							* 22, (byte) 3, -16777216, depth, 18);
				}
				for (int k = 0; k < ss.length; k++) {
					Tools.addString(ss[k], setPropX + 30, setPropY - 90 + k
							* 22, (byte) 3, -1, depth, 18);
				}
				Tools.addImage(34, 12, setPropX + 30, setPropY - 30, (byte) 0,
						(byte) 0, 1500);
				if (infoTime != 3) {
					infoTime++;
				}
				// This variant closes after more than 70 frames and resets infoPropTime so the
				// next bubble starts from 0.
				if (infoPropTime > 70) {
					if (infoTime < 4) {
						infoTime = 4;
						infoPropTime = 0;
					}
					clearRmdEvent();
				}
			} else if (type == 4) {
				if (Engine.gameRank < 10) {
					Rank.setPause();
					int px;
					// The hint marker sits at x 500, 425 or 275 for ranks 4, 5 and 7, and at 580
					// otherwise. A home-HP prompt (Rank.curHomeHp < 10 with CurHomeHp set) also
					// moves it to 580.
					switch (Engine.gameRank) {
					case 4:
						px = 500;
						if (Rank.curHomeHp < 10 && CurHomeHp) {
							px = 580;
						}
						break;
					case 5:
						px = 425;
						if (Rank.curHomeHp < 10 && CurHomeHp) {
							px = 580;
						}
						break;
					case 7:
						px = 275;
						if (Rank.curHomeHp < 10 && CurHomeHp) {
							px = 580;
						}
						break;
					default:
						px = 580;
						break;
					}
					// The frame index GMIDlet.gameIndex % 12 / 4 cycles 0, 1, 2, changing every 4
					// ticks, and the arrow blinks every 4 frames.
					Tools.addGridImage(34, 11, px + 18, 450, 4, 1,
							GMIDlet.gameIndex % 12 / 4, 0, 1.5f, 1.5f,
							(byte) 4, (byte) 0, 8000, null);
					if (gameTime / 4 % 2 == 0) {
						Tools.addImage(34, 13, px + 35, 425, 0, 1.5f, 1.5f,
								(byte) 4, (byte) 2, 8000, null);
					}
					if (infoTime != 3) {
						infoTime++;
					}
					if (infoTime == infoTimeMax) {
						// If no tower can be upgraded, the prop is not spent. setInfo replaces the
						// overlay with a message and the method returns before clearRmdEvent, so
						// that message stays.
						if (Engine.gameRank == 4 && !CurHomeHp) {
							if (!Rank.canUseUpgradeCard()) {
								setInfo(new String[] { "没有任何塔需要升级！" });
								return;
							}
							Rank.shopNum[4]--;
							UI.useSell = false;
							UI.useUpdata = false;
							Rank.isSelectedFloor = false;
							Rank.selectUnitReleased();
							Rank.selectUnitIndex = -1;
							Rank.initUseUpgradeCard();
						}
						if (Engine.gameRank == 5 && !CurHomeHp) {
							try {
								// The prop on rank 5 is spent only when a live enemy exists. An
								// exception from the check is printed and the pause is still
								// lifted.
								if (Rank.hasLiveEnemy()) {
									Rank.intiY = 1;
									Rank.shopNum[3]--;
								} else {
									setInfo(new String[] { "怪物还没有出现，没有目标！" });
									// Returning keeps the message, as on rank 4.
									Rank.relievePause();
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							Rank.relievePause();
						}
						if (Engine.gameRank == 7 && !CurHomeHp) {
							Rank.shopNum[1]--;
							Rank.initBuyMoney();
							Rank.relievePause();
						}
						// The home-HP prop adds one HP, spends one from shopNum[5] and clears
						// CurHomeHp so that the next type 4 overlay uses the rank's prop again.
						if (CurHomeHp) {
							Bullet.shengji.create(Rank.drawHomeHpX,
									Rank.drawHomeHpY, 0f, 1.0f, 2000);
							SSound.playSound(SSound.sound[18]);
							Rank.shopNum[5]--;
							Rank.curHomeHp++;
							CurHomeHp = false;
							Rank.relievePause();
						}
						clearRmdEvent();
					}
				} else if (Engine.gameRank >= 10) {
					// From rank 10 up the overlay closes on its first frame. Rank 10 finishes the
					// rank, and higher ranks only lift an existing pause.
					if (Engine.gameRank == 10) {
						Rank.finish();
						Event.waitTime = 0;
					} else if (Rank.pause) {
						Rank.pause = false;
					}
					clearRmdEvent();
				}
			}
			infoPropTime++;
		}
	}

	void drawAboutBg(int depth) {
		Tools.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth,
				GMap.screenHeight, 0f, 0f, true, (byte) 0, -1778384896, depth);
		Tools.addImage(1, 33, 0, 0, (byte) 0, (byte) 0, depth);
	}

	public void drawMenuBG() {
		Engine.drawColorScreenBG(-16777216, 0);
	}

	/**
	 * Only one system event exists at a time. While one is set, the request is logged and refused
	 * with false, and neither the pause nor useOtherButton changes. The rank is paused only when
	 * the event is accepted.
	 */
	public static boolean setSystemEvent(byte systemEvent,
			boolean useOtherButton, boolean pause) {
		boolean bRet;
		if (isSystemEvent()) {
			System.out.println("event = " + (int) systemEvent
					+ ", 系统事件设置失败！当前事件 >> systemEvent = "
					+ (int) GCanvas.systemEvent);
			bRet = false;
		} else {
			if (pause) {
				Rank.setPause();
			}
			GCanvas.systemEvent = systemEvent;
			GCanvas.useOtherButton = useOtherButton;
			bRet = true;
		}
		return bRet;
	}

	/**
	 * The switch to ST_LOADNEXT is immediate, and statu is passed to Engine.sourceManager once
	 * loading completes.
	 */
	public static void setNextST(byte statu) {
		setST(ST_LOADNEXT, 0);
		SM_TYPE = statu;
	}

	/**
	 * The SYS_ codes are the values of systemEvent. SYS_MANYREMIND and SYS_NEWECORD share 33, so a
	 * test for either value matches both.
	 */
	static final byte SYS_NULL = 0;

	static final byte SYS_TALK = 2;

	static final byte SYS_TEXT = 3;

	static final byte SYS_CHOOSE = 4;

	static final byte SYS_LOADRES = 5;

	static byte SM_TYPE;

	static final byte SYS_SHOW = 7;

	static final byte SYS_BUYMONEY = 8;

	static final byte SYS_BUYENEMY = 9;

	static final byte SYS_BUYHP = 10;

	static final byte SYS_MIDMENU = 11;

	static final byte SYS_BOSSREMIND = 12;

	static final byte SYS_SHOWRANK = 13;

	static final byte SYS_GO = 14;

	static final byte SYS_LASTWAVE = 15;

	static final byte SYS_ENEMYREMIND = 16;

	static final byte SYS_CLEARDECK = 17;

	static final byte SYS_WIN = 18;

	static final byte SYS_FAIL = 19;

	static final byte SYS_CHANGEWAVE = 20;

	static final byte SYS_TEACH = 21;

	static final byte SYS_TOUCHME = 22;

	static final byte SYS_SHOP = 23;

	static final byte SYS_SHOWTIMEBAR = 24;

	static final byte SYS_USETOWER = 25;

	static final byte SYS_PAYPOINT = 26;

	static final byte SYS_USE_GOLDCOIN = 27;

	static final byte SYS_USE_UPGRADECARD = 28;

	static final byte SYS_FRUIT_HELP = 30;

	static final byte SYS_GOLD_SOLIDER_HELP = 31;

	static final byte SYS_MANYREMIND = 33;

	static final byte SYS_NEWECORD = 33;

	static final byte SYS_NORECORD = 32;

	static final byte SYS_TAKE_GIFT = 34;

	static final byte SYS_GIVING = 35;

	static final byte SYS_LUCK_GOODDESS = 29;

	/**
	 * drawHelp shows these lines in order; the indented entry continues the line before it.
	 */
	static String[] helpContent = { "一：点击空地配置一个炮塔",
			"二：点击炮塔，选择箭头进行升级强化",
			"三：每一种炮塔升到顶级可以召唤奥特曼，",
			"      每种奥特曼只能出场一位",
			"四：点击障碍物，清除它们获得更多的能量",
			"五：强力小怪兽出现，点击基地获得帮助",
			"六：点选下方道具栏中的道具，立即使用" };

	/**
	 * Frame counter for drawTakeGift, advanced by one on each call.
	 */
	static int showTowerIndex;

	public static boolean useOtherButton;

	/**
	 * takeGift sets haveGet, which decides whether the gift overlay is shown. takeIndex starts at
	 * -1 and becomes 0 on the first due gift.
	 */
	static boolean haveToken = false;
	static boolean haveGet;

	static int takeIndex = -1;

	static Boolean isPress = true;

	public static byte infoTime;

	/**
	 * One row per info line, each row holding two char slots filled by UI.changeString. drawInfo
	 * measures infoStr[0][0].
	 */
	static char[][][] infoStr;

	static Boolean ui_bigbutton = false;

	static Boolean initBossRemind = false;

	static int setPropX = 0;

	static int setPropY = 0;

	/**
	 * When set, the type 4 overlay points at the home HP and adds HP instead of using the rank's
	 * prop.
	 */
	static boolean CurHomeHp = false;

	static Boolean isCallPause = true;

	/**
	 * The state to return to after a pause; during a pause the fade also writes its target here.
	 */
	static byte pauseSt;

	/**
	 * Set by selectedXY, 30 px right of the season button, where the teach effect is created.
	 */
	static int buttonX;

	static int buttonY;

	/**
	 * moveX is the x passed with seasonY to UI.ctrlGame_Dragged by the teach scroll. moveY carries
	 * the scroll value and starts at 480.
	 */
	public static int moveX;

	public static int moveY = 480;

	/**
	 * The season button's y is shifted by seasonY - 480 so the box follows the map scroll. The box
	 * offset then depends on the season: for season 3 with a button at (500, 700) the box goes to
	 * (200, 650). Season 0 and any unlisted season leave it at (0, 0).
	 */
	public static void selectedXY(int bossMode, int gameSeason) {
		short x = 0, y = 0;

		int seasonButtonId = Data.B_SEASON_TO_RANKCHOOSE1 + gameSeason;
		short bx = Data.buttonData[seasonButtonId][0];
		short by = (short) (Data.buttonData[seasonButtonId][1] + (seasonY - 480));

		// 根据关卡来设置说明框位置
		switch (gameSeason) {
		case 1:
		case 2:
			x = (short) (bx - 80);
			y = (short) (by - 200);
			break;
		case 3:
			x = (short) (bx - 300);
			y = (short) (by - 50);
			break;
		case 4:
		case 5:
		case 7:
		case 8:
		case 9:
		case 15:
			x = (short) (bx - 300);
			y = (short) (by - 60);
			break;
		case 6:
		case 10:
		case 12:
			x = (short) (bx + 100);
			y = (short) (by - 60);
			break;
		case 11:
			x = (short) (bx + 100);
			y = (short) (by - 70);
			break;
		case 13:
		case 14:
			x = (short) (bx - 80);
			y = (short) (by + 50);
			break;
		default:
			break;
		}
		introloctionX = x;
		introloctionY = y;
		buttonX = bx + 30;
		buttonY = by;
	}

	static short introloctionX;

	static short introloctionY;

	/**
	 * lastStatus records the state being left. With top 0 the switch is immediate and no fade
	 * runs. With top 1 the switch is immediate and the mask fades from opaque to clear over 15
	 * frames. With top 2 the current screen stays while the mask darkens, and paint swaps to
	 * nextStatus when it completes. Any other top changes neither gameStatus nor isSkip.
	 */
	public static void setST(byte gameStatu, int top) {
		index = 0;
		lastStatus = gameStatus;
		withStatus = (byte) top;
		Rank.gestureIndex = 0;
		switch (withStatus) {
		case 0:
			gameStatus = gameStatu;
			isSkip = false;
			break;
		case 1:
			gameStatus = gameStatu;
			nextStatus = gameStatu;
			alfIndex = 0;
			isSkip = true;
			break;
		case 2:
			nextStatus = gameStatu;
			alfIndex = 0;
			isSkip = true;
			break;

		}
		confirmKey = false;
		Tools.printImageGroup();
	}

	/**
	 * Horizontal slide-in offsets for drawInfo, indexed by infoTime.
	 */
	int addX[] = { 400, 200, 100, 0, -100, -200, -400, -800 };

	/**
	 * Strip width of the wipe in drawOpenEft; it also sets the strip count (800 / 15 + 1 = 54) and
	 * the extra frames (15 / 3 = 5).
	 */
	static byte side = 15;

	/**
	 * Pixels per frame for the cloud slides; floatSpeed1 moves only cloud 1 inward, and
	 * floatSpeed2 moves the others and every return slide.
	 */
	static byte floatSpeed1 = 12;

	static byte floatSpeed2 = 12;

	/**
	 * Each cloud has an x for sliding in (from 800 down to 700), a back x for sliding out (700 up
	 * to 800) and a fixed y, spaced 50 px apart from 110.
	 */
	static int cloudX1 = 800;
	static int cloudy1 = 110;
	static int cloudBack1 = 700;

	static int cloudx2 = 800;
	static int cloudy2 = 160;
	static int cloudBack2 = 700;

	static int cloudx3 = 800;
	static int cloudy3 = 210;
	static int cloudBack3 = 700;

	static int cloudx4 = 800;
	static int cloudy4 = 260;
	static int cloudBack4 = 700;
	/**
	 * These flags only sequence the cloud slides in drawStepButton; each one releases the next
	 * cloud in turn.
	 */
	static Boolean isOpenMusic = true;
	static Boolean isOpenMusic1 = true;

	static Boolean isOpenMusic2 = true;
	static Boolean isOpenMusic3 = true;
	/**
	 * Starts false and is toggled by initMenuStep; true slides the clouds in, false slides them
	 * out.
	 */
	static boolean menuWhether = false;

}
