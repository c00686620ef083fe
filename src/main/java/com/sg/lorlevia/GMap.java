/*
 * Loads a tile map from a packed data file and draws the visible tiles each frame as libGDX
 * sprites, along with a firework-like particle burst, drifting clouds, rain-driven screen flashes
 * and a grid overlay. loadMap fills the static per-layer tile, name and property arrays. createMap
 * then picks a texture atlas by season and loads decoration data. Most state is static, so map
 * sizes, tile data and offsets are shared by every instance and by static helpers such as
 * inMapData. Each tile byte packs a name index in its low 6 bits and a flip code in bits 6-7.
 */
package com.sg.lorlevia;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class GMap {
	/**
	 * Column indices into a row of objData.
	 */
	public static final byte OBJ_ID = 0;
	public static final byte OBJ_IMG = 1;
	public static final byte OBJ_DL = 2;
	public static final byte OBJ_ADDX = 3;
	public static final byte OBJ_ADDY = 4;
	public static final byte OBJ_W = 5;
	public static final byte OBJ_H = 6;

	/**
	 * Column indices into a row of decData.
	 */
	public static final byte ITEM_TYPE = 0;
	public static final byte ITEM_X = 1;
	public static final byte ITEM_Y = 2;
	public static final byte ITEM_TR = 3;

	/**
	 * Defaults only; loadMap overwrites both from the file as signed bytes.
	 */
	static byte tileWidth = 60;// 地图砖块的宽
	static byte tileHight = 60;// 地图砖块的高

	static int mapW;// 地图宽
	static int mapH;// 地图高
	/**
	 * Clearing bg makes drawMapBG fetch the region again from whichever atlas is loaded next.
	 */
	public void free() {
		bg = null;
		mData = null;
		mProperties = null;
		mName = null;
		Tools.freeMapTextureAtlas();
		System.gc();
	}

	static short[][] objData;
	short[][] rainData;
	/**
	 * Per cloud, [i][0] is x and [i][1] is y; only clSpeed[i][0] is used, as the horizontal step.
	 */
	public static int[][] clPos, clSpeed;
	int[] type;
	static int offsetX = 0, offsetY = 0;
	byte[][] imgDat_cloud;
	int weatherIndex;

	static byte sceneState = 0;
	static final byte SS_STOP = 0;
	static final byte SS_MOVE = 1;
	static int setOffX, setOffY;
	int rainIndex;
	static byte[][] mData;

	static short[][] mProperties;
	static String[][] mName;

	static int screenWidth;
	static int screenHeight;
	static int mapSize_width;
	static int mapSize_hight;
	static int layer;
	static int weatherId;
	public boolean canRun(int cx, int cy) {
		return true;
	}

	/**
	 * The screen size goes into static fields, so the last constructed instance sets it for all of
	 * them.
	 */
	public GMap(int screenWidth2, int screenHeight2) {
		screenWidth = screenWidth2;
		screenHeight = screenHeight2;
		setOff(0, 0);
	}

	TextureRegion bg = null;

	public void drawMapBG(SpriteBatch batch) {
		if (bg == null) {
			bg = Tools.mapTextureAtlas.findRegion("bg");
		}
		batch.draw(bg, 0.0f, 0.0f);
	}

	/**
	 * Reads a byte as unsigned 0..255, e.g. -1 gives 255 and -56 gives 200.
	 */
	static int bToi(byte i) {
		if (i < 0)
			return 256 + i;
		return i;
	}

	public void createMap(String fileName, String obj_decFileName) {
		loadMapDat(fileName);
		loadDecorationDat(obj_decFileName);
		offsetX = 0;
		offsetY = 0;
	}

	/**
	 * Resets the scroll offset to 0,0 whatever the arguments are.
	 */
	public static void setOff(int x, int y) {
		setOffX = 0;
		setOffY = 0;
	}

	/**
	 * g 更新场景输出相关参数
	 */
	public void panit(SpriteBatch batch, int setOffY) {
		// Nothing is drawn until loadMap has filled mData; the background goes first, then tiles,
		// then the flash overlay.
		if (mData != null) {
			drawMapBG(batch);
			setTile(batch);
			drawMapFG();
		}
	}

	void weatherFree() {
		cloudFree();
		rainFree();
		flPos = null;
		// With flStart at 0, the next drawProtechny call reseeds its particles.
		flStart = 0;
	}
	/*保存火焰效果数据*/

	static int flStart = 0;
	/**
	 * Particle columns: 0 x, 1 y, 2 animation frame, 3 fall step, 4 horizontal spread, 5 sideways
	 * drift, 6 vertical spread.
	 */
	static short[][] flPos;
	public static void drawProtechny(int ffx, int ffy) {
		int i;
		// Call 0 seeds 40 particles at (ffx,ffy), calls 1-4 burst them outward, and later calls
		// make them drift and fall. Column 6 draws on a narrower span as |column 4| grows, so
		// particles thrown far sideways spread less vertically.
		if (flStart == 0) {
			flPos = new short[40][7];
			for (i = 0; i < flPos.length; i++) {
				flPos[i][0] = (short) (ffx);
				flPos[i][1] = (short) ffy;
				flPos[i][2] = (short) (Tools.nextInt(7));
				flPos[i][3] = (short) (1 + Tools.nextInt(5));
				flPos[i][4] = (short) (screenWidth / 2 - Tools
						.nextInt(screenWidth));
				flPos[i][5] = (short) (2 - Tools.nextInt(5));
				flPos[i][6] = (short) (((screenWidth / 2 - Math
						.abs(flPos[i][4])) + 1) / 2 - Tools
						.nextInt((screenWidth / 2 - Math.abs(flPos[i][4])) + 1));
			}
		} else if (flStart < 5) {
			for (i = 0; i < flPos.length; i++) {
				// Each burst call moves x by a quarter of column 4, e.g. 40 gives +10.
				flPos[i][0] += flPos[i][4] / 4;
				// Keeps the sign of column 6 and grows with its square: 8 gives +4 per call, -8
				// gives -4.
				flPos[i][1] += (flPos[i][6] > 0 ? 1 : -1)
						* flPos[i][6]
						* flPos[i][6] / 16;
			}
		} else {
			for (i = 0; i < flPos.length; i++) {
				flPos[i][0] += flPos[i][5] + (1 - Tools.nextInt(3)) + 6
						+ Tools.nextInt(4);
				flPos[i][1] += flPos[i][3];
			}
		}
		// Nothing is drawn on the seeding call; each particle draws a 13x12 cut at x = frame*13,
		// with the frame cycling 0..6.
		if (flStart > 0)
			for (i = 0; i < flPos.length; i++) {
				Tools.addImage(Tools.D_RANK, 19, flPos[i][0], flPos[i][1]
						- 10, flPos[i][2] * 13, 0, 13, 12, Tools.LEFT_TOP,
						Tools.TRANS_NONE, Data.L_EFECT);
				flPos[i][2]++;
				if (flPos[i][2] >= 7)
					flPos[i][2] = 0;
			}
		flStart++;
		// The limit is drawn again on each call, so the effect restarts after a random length.
		if (flStart > Tools.nextInt(200, 240))
			flStart = 0;

	}

	/**
	 * Returns bit 6 of value, e.g. 0x40 gives 1 and 0x3F gives 0.
	 */
	public static int get2nd(int value) {
		return value << 1 >> 7 & 1;
	}

	/**
	 * Levels 1 and 3 add y to the role layer so the draw order follows the object's y; other
	 * levels return y unchanged.
	 */
	static int getDeckDrawLevel(int drawLevel, int y) {
		switch (drawLevel) {
		case 0:
			y = Data.L_BG;
			break;
		case 1:
			y += Data.L_ROLE;
			break;
		case 2:
			y = Data.L_FG;
			break;
		case 3:
			y = y + Data.L_ROLE - 18;
			break;
		}
		return y;
	}

	/**
	 * Snaps to the centre of the tile holding x: with width 60, x=130 gives 120+30=150.
	 */
	static int getFullTileX(int x) {
		return x / tileWidth * tileWidth + tileWidth / 2;
	}

	static int getFullTileY(int y) {
		return y / tileHight * tileHight + tileHight / 2;
	}

	/**
	 * Linear search on the OBJ_ID column; returns -1 when nothing matches.
	 */
	static int getObjIndex(int ojdId) {
		for (int i = 0; i < objData.length; i++)
			if (objData[i][OBJ_ID] == ojdId) {
				return i;
			}
		return -1;
	}

	/**
	 * Tiles are stored column-major. With height 10 and 60-pixel tiles, (130,70) gives 2*10+1 =
	 * 21. Out-of-range indices return -1, the same value as an empty tile.
	 */
	public static byte inMapData(int x, int y, int layer) {
		int index = (x / tileWidth) * mapSize_hight + (y / tileHight);
		if (index >= 0 && index < mData[layer].length)
			return mData[layer][index];
		return -1;
	}

	/**
	 * Marks the tile empty (-1), which setTile then skips; unlike inMapData there is no range
	 * check here.
	 */
	public static void setMapData(int x, int y, int layer) {
		int index = (x / tileWidth) * mapSize_hight + (y / tileHight);
		mData[layer][index] = -1;
	}

	public static short getLayer(int mapLayer) {
		int availableLayer = 0;
		switch (mapLayer) {
		case 0:
			availableLayer = Data.L_BG;
			break;
		case 1:
			availableLayer = Data.L_ROLE;
			break;
		case 2:
			availableLayer = Data.L_EFECT;
			break;
		default:
			availableLayer = Data.L_MAX;
			break;
		}
		return (short) availableLayer;
	}

	/**
	 * Keeps the low 6 bits even after sign extension: byte -63 (0xC1) gives 1.
	 */
	public static int getIndex(int i) {
		return i & 0x3f;
	}

	void loadMapDat(String fileName) {
		loadMap(fileName);
		// Paired seasons share an atlas; any other season value loads no atlas here.
		switch (Engine.gameSeason) {
		case 0:
		case 3:
			Tools.loadMapTextureAtlas("m01.pack");
			break;
		case 1:
		case 2:
			Tools.loadMapTextureAtlas("m02.pack");
			break;
		case 4:
		case 5:
			Tools.loadMapTextureAtlas("m03.pack");
			break;
		case 6:
		case 7:
			Tools.loadMapTextureAtlas("m04.pack");
			break;
		case 8:
		case 9:
			Tools.loadMapTextureAtlas("m05.pack");
			break;
		case 10:
			Tools.loadMapTextureAtlas("m08.pack");
			break;
		case 11:
		case 12:
			Tools.loadMapTextureAtlas("m06.pack");
			break;
		case 13:
		case 14:
		case 15:
			Tools.loadMapTextureAtlas("m07.pack");
			break;
		}
	}

	public void drawMapFG() {
		drawScreenFlash();
	}

	/**
	 * Fills every second column and every second row as a strip one cell wide; with menuGlint it
	 * skips even gameTime ticks, so it blinks.
	 */
	public void drawMapGrid(int interW, int interH, int gridColor,
			boolean menuGlint) {
		if (menuGlint && GCanvas.gameTime % 2 == 0)
			return;

		int columns = mapW / interW + 1;
		int rows = mapH / interH + 1;
		// 隔一格画一条
		for (int startX = 0; startX < columns / 2 + 1; startX++)
			Tools.addRect(startX * interW * 2, 0, interW, mapH,
					false, Tools.LEFT_TOP, gridColor, 0);
		for (int startY = 0; startY < rows / 2 + 1; startY++)
			Tools.addRect(0, startY * interH * 2, mapW, interH,
					false, Tools.LEFT_TOP, gridColor, 0);

	}

	/**
	 * g 获得坐标在地图块上的索引
	 */
	public int getIndex(int x, int y, int layer) {
		return getIndex(inMapData(x, y, layer));
	}

	/**
	 * Clouds are set up on the first call, when weatherIndex is 0. A cloud that passes 120 pixels
	 * beyond the right edge respawns at a new y with a new speed and type.
	 */
	public void drawCloud(int pry) {
		if (weatherIndex == 0)
			initCloud();
		for (int i = 0; i < CLNUM; i++) {
			clPos[i][0] += clSpeed[i][0];
			Tools.addImage(Tools.D_RANK, 6, clPos[i][0], clPos[i][1], imgDat_cloud[type[i]],
					Tools.LEFT_TOP, Tools.TRANS_HORIZONTAL, pry);
			if (clPos[i][0] > setOffX + screenWidth + 120) {
				// Picks a random eighth of the screen plus jitter, then shifts it left by
				// screenWidth+120 so the cloud re-enters from off screen.
				clPos[i][0] = setOffX + (screenWidth / 8) * random(8)
						+ random(screenWidth / 8) - screenWidth - 120;
				clPos[i][1] = setOffY + random(mapH);
				clSpeed[i][0] = Tools.nextInt(2, 3);
				type[i] = random(2);
			}
		}
		weatherIndex++;
	}

	public static byte CLNUM = 8;

	public void cloudFree() {
		clPos = null;
		clSpeed = null;
		type = null;
		imgDat_cloud = null;
	}

	/**
	 * g 初始化云彩信息
	 */
	public void initCloud() {
		clPos = new int[CLNUM][2];
		clSpeed = new int[CLNUM][2];
		type = new int[CLNUM];
		for (int i = 0; i < CLNUM; i++) {
			clPos[i][0] = setOffX + (screenWidth / 8) * random(8)
					+ random(screenWidth / 8);
			clPos[i][1] = setOffY + random(mapH);
			clSpeed[i][0] = Tools.nextInt(2, 3);
			clSpeed[i][1] = 0;
			type[i] = random(2);
		}
		imgDat_cloud = new byte[][] {
				{ 0, 0, 120, 35 }, //0号云
				{ 120, 0, 84, 25 }, //1号云
		};

	}

	public static int random(int n) {
		// >>>1 clears the sign bit, so the result lies in 0..n-1; n must be positive.
		return (Tools.rnd.nextInt() >>> 1) % n;
	}

	private int repaint(int data, int layer) {
		// Only -1 (empty) is skipped; every other tile byte is drawn.
		return data == -1 ? -1 : 0;
	}

	public void setTile(SpriteBatch batch) {

		// Index of the first visible tile, found from the scroll offset using the same
		// column-major layout.
		int mapDataOffset = setOffX / tileWidth * mapSize_hight + setOffY
				/ tileHight;

		int realIndex = 0;
		// Screen size in tiles plus 2 per axis, capped by the map size, e.g. 800/60+2 = 15
		// columns.
		int maxScreenTitle_width = Math.min(screenWidth / tileWidth + 2,
				mapSize_width);
		int maxScreenTitle_hight = Math.min(screenHeight / tileHight + 2,
				mapSize_hight);
		for (int i = 0; i < maxScreenTitle_width; i++) {
			int columnStart = mapDataOffset + i * mapSize_hight;
			for (int j = columnStart; j < columnStart + maxScreenTitle_hight; j++) {
				// Column starts near the edges can fall outside the layer, so those indices are
				// skipped.
				if (j >= mData[0].length || j < 0)
					continue;
				realIndex = j;

				// Column = index / height and row = index % height; the offset comes from
				// offsetX/offsetY, not the scroll offset.
				int mapPosX = offsetX + (realIndex) / mapSize_hight
						* tileHight;
				int mapPosY = offsetY + (realIndex) % mapSize_hight
						* tileWidth;

				for (int mapLayer = 0; mapLayer < layer; mapLayer++) {
					int index = getIndex(mData[mapLayer][realIndex]);
					int REPAINT_TYPE = repaint(mData[mapLayer][realIndex],
							mapLayer);
					switch (REPAINT_TYPE) {
					default:

					case -1:
						break;
					case 0:
						String fname = mName[mapLayer][index];

						TextureAtlas.AtlasRegion region = Tools.mapTextureAtlas
								.findRegion(fname);
						Sprite mapTile = new Sprite(region);
						mapTile.setRegion(region);
						mapTile.setPosition(mapPosX, mapPosY);

						// Bits 6-7 of the tile byte choose the mirror axis.
						switch ((byte) getTrans(mData[mapLayer][realIndex])) {
						case Tools.TRANS_HORIZONTAL:
							mapTile.flip(true, false);
							break;
						case Tools.TRANS_VERTICAL:
							mapTile.flip(false, true);
							break;
						case Tools.TRANS_CENTER:
							mapTile.flip(true, true);
							break;
						}
						mapTile.draw(batch);
						break;
					}
				}
			}
		}

	}

	static boolean isScreenFlash;
	/**
	 * Flip code from bits 6-7, e.g. 0xC1 gives 3.
	 */
	public static int getTrans(int obj) {
		return obj >> 6 & 0x3;
	}

	static byte screenFlashTime = 0;
	static int screenFlashColor = 0xFF000000;

	static void setScreenFlash(int times, int color) {
		// Doubled because drawScreenFlash draws only on odd counts: times=3 gives 6 ticks with 3
		// drawn.
		screenFlashTime = (byte) (times * 2);
		screenFlashColor = color;
	}

	/**
	 * Collects the distinct OBJ_IMG values, as strings, of decorations whose type is found in
	 * objData.
	 */
	void loadDeckImg() {
		if (decData == null)
			return;
		Vector vector = new Vector();
		for (int i = 0; i < decData.length; i++) {
			int index = getObjIndex(decData[i][ITEM_TYPE]);// 找到索引
			if (index >= 0) {
				String fileName = objData[index][OBJ_IMG] + "";
				if (!vector.contains(fileName)) {
					vector.addElement(fileName);
				}
			}
		}
		vector.copyInto(new String[vector.size()]);
	}

	static short[][] decData;

	void loadDecorationDat(String fileName) {
		decData = Data.readArray("data/deck.pak", fileName);
		Rank.initDeck(decData, objData);
		loadDeckImg();
		// decData is needed only by Rank.initDeck and loadDeckImg above.
		decData = null;

	}

	public static int getLow(int index) {
		return index & 0x3f;
	}

	/**
	 * Format: layer count, then per layer width and height (unsigned bytes), tile width and height
	 * (signed bytes), width*height tile bytes and a short name count, then per name a length byte,
	 * the name bytes and a short property. Sizes are static, so the last layer's values remain.
	 */
	public void loadMap(String mapFileName) {
		DataInputStream DIS = null;
		DIS = Tools.openFile("data/map.pak");
		int index = Data.searchFile(DIS, mapFileName);
		try {
			if (index != -1) {
				layer = bToi(DIS.readByte());
				mData = new byte[layer][];
				mProperties = new short[layer][];
				mName = new String[layer][];
				for (int k = 0; k < layer; k++) {
					mapSize_width = bToi(DIS.readByte());
					mapSize_hight = bToi(DIS.readByte());
					tileWidth = DIS.readByte();
					tileHight = DIS.readByte();

					mapW = mapSize_width * tileWidth;
					mapH = mapSize_hight * tileHight;

					mData[k] = new byte[mapSize_width * mapSize_hight];
					DIS.readFully(mData[k]);
					int nameCount = DIS.readShort();
					mName[k] = new String[nameCount];
					mProperties[k] = new short[nameCount];

					for (int i = 0; i < nameCount; i++) {
						// The length is a signed byte, so only names up to 127 bytes read
						// correctly.
						byte len = DIS.readByte();
						byte[] btName = new byte[len];
						DIS.readFully(btName);

						// Decoded with the platform default charset.
						String name = new String(btName);
						mName[k][i] = name;
						mProperties[k][i] = DIS.readShort();

					}

				}

				DIS.close();

			} else {
				System.out.println("/data/map.pak文件不在~~~~");
				DIS.close();
			}
		} catch (IOException e) {
			System.out.println("************* Read Map Error !!! ******************");
		}

	}

	void rainFree() {
		rainData = null;
		rndNum = null;
		bjIndex = 0;
	}

	/**
	 * Every 40th call may trigger a white flash of 1 or 2 blinks; rndNum must be set by
	 * initRainData first.
	 */
	void rainFlash() {
		bjIndex++;
		if (bjIndex == 40) {
			bjIndex = 0;
			if (Tools.percent(Tools.nextInt(50))) {
				setScreenFlash(rndNum[Tools.nextInt(7)], 0xffffffff);
			}
		}

	}

	/**
	 * Counts down each frame and draws only on odd values, so the overlay blinks over the view at
	 * the foreground layer.
	 */
	public void drawScreenFlash() {
		if (screenFlashTime != 0) {
			screenFlashTime--;
			if (screenFlashTime % 2 == 0)
				return;

			Tools.addRect(setOffX, setOffY, screenWidth, screenHeight, true, Tools.LEFT_TOP, screenFlashColor, Data.L_FG);
		}
	}

	public void initRainData() {
		// 60 drops placed within the current view; column 2 holds 0 or 1.
		rainData = new short[60][3];
		weatherIndex = 0;
		for (int i = 0; i < rainData.length; i++) {
			rainData[i][0] = (short) (setOffX + Tools.nextInt(screenWidth));
			rainData[i][1] = (short) (setOffY + Tools.nextInt(screenHeight));
			rainData[i][2] = (short) Tools.nextInt(2);
		}
		rndNum = (new byte[] { 1, 1, 1, 1, 2, 2, 2, 2 });
		bjIndex = 0;
	}

	void initWeather() {
	}

	int bjIndex = 0;
	byte[] rndNum;
}
