/*
 * Runs one level of a tower-defense stage and keeps its level state in static fields shared with
 * the rest of the game. run() is called each frame to advance the level script, towers, enemies,
 * enemy ordering, deck objects, bullets, the challenge timer and the tutorial checks; those checks
 * end the pending script event through finish(). paint(SpriteBatch) then queues the map, units,
 * HUD and whichever overlay the current GCanvas system event selects. Enemy groups are queued with
 * addEnemy or addEndLessEnemyData, turned into the enemy array by createEnemy and released in
 * blocks by checkRefreshEnemy. Overlays are opened by init* methods that reset per-frame counters,
 * and they close by clearing the system event and lifting the pause.
 */
package com.sg.lorlevia;
import java.util.ArrayList;
import java.util.Vector;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import java.io.IOException;

public final class Rank
{
  /**
   * Byte offsets into each three-entry enemy group record held in vEnemyData and enemyArray. The
   * entries are the enemy type index into enemyID, image and enemyNames; the number of enemies in
   * the group; and a third value that createEnemy hands to EnemyTD.init after turning 1 into 0.
   */
  private static final byte EMT_ID = 0;
  private static final byte EMT_NUM = 1;
  private static final byte EMT_PATH = 2;
  public static final byte EVENT_NULL = -1;
  static final byte MOVESTEP = 24;
  /**
   * Values for shopState; setShopSate and initShop store them and reset shopIndex.
   */
  static final byte SHOP_DOWN = 0;
  static final byte SHOP_MAX = 7;
  static final byte SHOP_SHOWMENU = 2;
  static final byte SHOP_SHOWOTHER = 3;
  static final byte SHOP_STRETCH = 1;
  /**
   * Two overlapping code sets share these T_ names. One is the teachId values: T_BUILDTOWER,
   * T_OPENSHOP, T_REMOVE_OBS, T_USE_GLOD_CARD, T_TOUCHGIFT, T_TAKE_CARD and T_GLOD_CARD. The other
   * is the shop slot indices into shopNum and shopInfo: T_GOLDCOIN, T_MONEY, T_TOWER, T_KILL,
   * T_UPGRADE and T_RETURN. Equal numbers mean different things, so 3 is T_OPENSHOP when compared
   * with teachId but T_KILL when compared with shopFocus.
   */
  static final byte T_BUILDTOWER = 0;
  static final byte T_GLOD_CARD = 15;
  static final byte T_GOLDCOIN = 0;
  static final byte T_KILL = 3;
  static final byte T_MONEY = 1;
  static final byte T_OPENBOSS = 6;
  static final byte T_OPENSHOP = 3;
  static final byte T_REMOVE_OBS = 4;
  static final byte T_RETURN = 5;
  static final byte T_TAKE_CARD = 12;
  static final byte T_TOUCHGIFT = 6;
  static final byte T_TOWER = 2;
  static final byte T_UPGRADE = 4;
  static final byte T_USE_GLOD_CARD = 5;
  static final byte WAVE_MAX = 3;
  /**
   * Sprite mode for the start marker built in initStartSprite; initSpriteRes loads it along with
   * USETOWER_MODE.
   */
  static final byte STARTMODE = 50;
  static final byte NEEDSTAR = 9;
  static int allScore;
  /**
   * Tower slots, allocated as 96 entries in init. A null entry is a free slot, getEmptyTowerIndex
   * hands out the lowest one, and the scans in this class skip null entries.
   */
  static Tower[] tower;
  static Deck[] deck;
  /**
   * Enemy routes as path[route][point] = {x, y}. setPath stores each point shifted by +30 on x and
   * -30 on y, and callers convert points with GMap.getFullTileX/Y before comparing them with
   * sprite positions.
   */
  static short[][][] path;
  static Sprite start;
  static boolean isSelected;
  static boolean isSelectedTower;
  static int posX;
  static int posY;
  static String mapDat;
  static String decDat;
  static Engine engine;
  static byte weather;
  static int money;
  static short pathIndex;
  static int drawHomeHpX;
  static int drawHomeHpY;
  static int scaleTowerTime;
  /**
   * Growth steps for the unit preview in drawShowTower2, indexed by GCanvas.gameTime % 10 during
   * its first ten frames.
   */
  float[] scaleTower = { 0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F };
  /**
   * Every enemy of the level, built in one pass by createEnemy. The entries of one queued group
   * are contiguous and groups follow queue order, so getStart and refreshEnemy find a group by
   * summing the earlier counts.
   */
  static EnemyTD[] enemy;
  static short[] enemyID;
  static byte gestureType;
  static int gestureIndex;
  static int energy;
  static int buyMoneyIndex;
  /**
   * Kinds of focus target held in focusType. focus indexes enemy for FT_ENEMY or deck for FT_DECK,
   * and -1 means no target.
   */
  static final byte FT_NULL = 0;
  static final byte FT_ENEMY = 1;
  static final byte FT_DECK = 2;
  /**
   * Rank indices that openRank unlocks after a win; initRank fills it with the next rank only in
   * risk mode.
   */
  static short[] unlocked_rank;
  static byte rankID;
  static boolean rankEnd;
  static String rankName;
  static String towerName;
  static byte rankMusic;
  static int changeX;
  static int changeY;
  static int enemyWave;
  static int enemyNum;
  static int enemyMin;
  /**
   * Map from panel cell to soldier index, built by getPutTowerIndex; a -1 cell is where the tapped
   * floor tile itself is drawn.
   */
  static short[] putTowerIndex;
  static int notPutIndex;
  static byte createTowerIndex;
  static int createTowerType;
  static byte createDragSkillIndex;
  static int curHomeHp;
  static int lastWaveIndex;
  static int homeHpMax;
  static int winIndex;
  static int curDeck;
  static int curScore;
  static int failIndex;
  static short focus;
  static byte focusType;
  static byte labelIndex;
  static boolean isCheckRes;
  static boolean isDrawMask;
  /**
   * Owned count per shop slot, seven entries; slots 0-5 are the T_ shop items shown by drawRankUI.
   * payShop treats focus 6 and 7 as offers that check slots 0-5 instead of having a count of their
   * own.
   */
  static int[] shopNum;
  public static boolean pause;
  static Boolean isClearDeck = true;
  static boolean checkSelected;
  static int showTime;
  static boolean isShopState = false;
  public static boolean isChangeRank;
  static boolean isCheckCreated;

  /**
   * Pending pick-ups. While any non-null entry exists in a rank above 1, drawDropItems pauses the
   * game every frame.
   */
  static Vector<DropItems> dropItems = new Vector<>();
  static Event event;
  public static boolean noEnoughMoney = false;
  static boolean isMoveScreen;
  static short releasedButtonId;
  static boolean checkReleased;
  int flySpeed = 20;

  static int awardMoney;
  static short award_perfect;
  static short awardEquip_perfect;

  static int awardExp;
  static boolean tempPause = false;

  static boolean upgradeAll = false;

  static int showMaxTime = 30;
  static int intTime = 0;
  static boolean jingBao = false;

  private int homeIndex;
static int[] highScore;
static boolean boss = false;
static boolean zuihou = false;
static boolean isPalyBossCome = false;
static boolean strongBossUseVIP = false;
static boolean bossUseVIP = false;
private static boolean finishEvent = false;

  static int baseMoney;
  static boolean[] clearDeck;
  private static int deadX;
  private static int deadY;
  static short deckHp;
  static int deckMax;
  static byte dialogueIndex;
  /**
   * Copy of the queued enemy groups made by createEnemy; its row index is the wave number used by
   * the refresh and count helpers.
   */
  private static byte[][] enemyArray;
  static int enemyImageID;
  static String[] enemyNames;
  private static boolean enemyPause;
  static int[] enemySort;
  static int filledIndex;
  static short filledX;
  static short filledY;
  private static float iconScale;
  static String[] image;
  static boolean isCreateing;
  static boolean isDraggingSkill;
  static boolean isDrawLabel;
  static int[] isFirstOpenRank;
  static boolean isGesture;
  static boolean isSelectedFloor;
  static int maskColor;
  static int maskLevel;
  private static byte menuEvent;
  private static int menuIndex;
  private static int menuSkew;
  private static int menuSpeed;
  /**
   * One row per route in play: {route index, current point index, direction code from getNextDir,
   * start x, start y}.
   */
  static short[][] moveData;
  static short[][][] moveShandowData;
  static int musicStartTime;
  static byte payIndex;
  static int[] putTowerArea;
  static boolean[] rankLock;
  static boolean running;
  static int scoreIndex;
  static int shopFocus;
  static int shopIndex;
  static int shopState;
  static boolean showHead;
  static int showIndex;
  static int showTimeBarIndex;
  private static int skewMax;
  private static int skewRatio;
  private static int skewSpeed;
  private static int skewWait;
  static int slcFloorIndex;
  static int slcFloorX;
  static int slcFloorY;
  static int tcIndex;
  static int teachId;
  static int teachIndex;
  static int teachPlace;
  static boolean teachRule;
  static int[] teachShopNum;
  static int teachTime;
  static int tempindex;
  static int titbitsDegrees;
  static int[] titbitsSpeedX;
  static int[] titbitsSpeedY;
  static int[] titbitsX;
  static int[] titbitsY;
  static int twIndex;
  static int useTowerIndex;
  static int waveMax;
  static float winScale;
  static boolean energyChanged = false;
  /**
   * Counts wave changes. drawChangeRank raises it when its counter animation peaks, and
   * initChangeRank raises it directly in challenge mode.
   */
  static int curWave = 0;
  static boolean showEnemy = false;
  static byte gameSpeed = 1;
  static boolean openAll = false;
  static int bottomBorder = 240;
  static boolean drawFallEffect = false;
  static int intiY = 0;
  private static int deadIndex = -1;
  static Boolean isXiaoshiBoolean = true;
  static int musicdEndTime = 150;
  static boolean isSYS_GO = false;
  static Boolean isLijiQiangGouBoolean = true;
  static boolean isFail = false;
  static byte failPassIndex = 0;
  static boolean MaxTime = true;
  static int maxTimes = 10;
  private static int menuSkewMax = 10;
  static int tmIndex = -1;
  static int shopIndexDownMax = 5;
  static int shopIndexStretchMax = 10;
  static int shopIndexMenuMax = 8;
  static int shopIndexOtherMax = 3;
  static int selectIndex = 0;
  static int layer = 6080;
  static Boolean isShopLight = true;
  static Boolean isShop = true;
  static Boolean isShop7 = true;
  /**
   * Shop descriptions indexed by shopFocus 0 to 7; drawShopInfo splits each entry on '|' and draws
   * one line per part.
   */
  static String[] shopInfo = { "\u53ec\u5524\u4f20\u8bf4\u4e2d\u7684\u5965\u7279\u66fc\uff01|\u4e00\u6b21\u8d2d\u4e70\u5373\u53ef\u83b7\u5f97\u8be5\u9053\u51775\u4e2a",
    "\u7acb\u523b\u589e\u52a01000\u80fd\u91cf\uff01|\u4e00\u6b21\u8d2d\u4e70\u5373\u53ef\u83b7\u5f97\u8be5\u9053\u51775\u4e2a",
    "\u968f\u673a\u53ec\u5524\u4e00\u540d\u6218\u58eb\u52a0\u5165\u6218\u6597,|\u4e00\u6b21\u8d2d\u4e70\u5373\u53ef\u83b7\u5f97\u8be5\u9053\u51775\u4e2a",
    "\u5bf9\u5730\u56fe\u4e0a\u7684\u6240\u6709\u602a\u7269\u9020\u6210\u5de8|\u5927\u7684\u4f24\u5bb3\uff01|\u4e00\u6b21\u8d2d\u4e70\u5373\u53ef\u83b7\u5f97\u8be5\u9053\u51775\u4e2a",
    "\u8ba9\u4f60\u7684\u6218\u58eb\u7acb\u523b\u5347\u5230\u6ee1\u7ea7\uff01|\u4e00\u6b21\u8d2d\u4e70\u5373\u53ef\u83b7\u5f97\u8be5\u9053\u51775\u4e2a",
    "\u6062\u590d\u4f60\u7684\u57fa\u5730\u8840\u91cf\uff0c\u8fd9\u53ef\u662f|3\u661f\u8fc7\u5173\u7684\u4fdd\u8bc1\uff01|\u4e00\u6b21\u8d2d\u4e70\u5373\u53ef\u83b7\u5f97\u8be5\u9053\u51775\u4e2a",
    " \u83b7\u5f97\u6240\u6709\u9053\u517712\u4e2a\uff0c|\u8d2d\u4e70\u540c\u65f6\u6240\u6709\u9053\u5177\u518d\u90013\u4e2a\uff0c|VIP\u9650\u91cf\u7279\u60e0\u4e2d\uff01\uff01\uff01",
    "\u83b7\u5f97\u6240\u6709\u9053\u51776\u4e2a\uff0c|\u8d2d\u4e70\u540c\u65f6\u6240\u6709\u9053\u5177\u518d\u90011\u4e2a\uff0c|\u9053\u5177\u7ec4\u5408\u9650\u91cf\u7279\u60e0\u4e2d\uff01\uff01\uff01" };
  static int payTime = 0;
  static int showWriteWordTime = 0;
  static int alphaValue = 0;
  static int scaleFlashTime = 0;
  static int leftRightWordTime = 0;
  static int payPointStopTime = 0;
  static int drawLeftRightImageTime2 = 0;
  static byte stopTime = 0;
  static byte stpe = 0;
  static byte scaleTime = 0;
  /**
   * Tutorial anchor points indexed by teachPlace. For T_TOUCHGIFT and unhandled teach ids,
   * initTeachButton places sysBn[0] 80 px below the chosen point.
   */
  static short[][] teachPos = { { 180, 240 }, { 0, 240 }, { 540, 240 } };
  static int twIndexMax = 5;
  static int tcIndexMax = 5;
  static byte USETOWER_TYPE = 33;
  static byte USETOWER_MODE = 11;
  static boolean obtainEnemyMove = false;
  static int changeTimeMax = 45;
  /**
   * Frame counter of the upgrade flash in drawChangeEffect. A value at or above changeTimeMax
   * means idle; lowering it below starts the effect.
   */
  static int changeTime = changeTimeMax;
  static int changeSelectUnitIndex = -1;
  static String[] musicArray = { "bgm_01.ogg", "bgm_02.ogg", "bgm_chooserank.ogg" };
  /**
   * Maps gameSeason to a musicArray index for ranks that are not a multiple of five.
   */
  static int[] rankM = { 0, 1, 1, 0, 1, 2, 2, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2 };
  static int soldierTypeNum = -1;
  /**
   * Placeholder until initSoldierType runs; the array it builds lists unlocked soldier group
   * indices and ends in -1.
   */
  static short[] soldierType = { -1 };
  static byte towerIconOff = 60;
  static byte towerIconColMax = 3;
  /**
   * Enemy groups waiting for createEnemy, each {type index, count, third value}; createEnemy
   * empties the list after copying it.
   */
  private static Vector<byte[]> vEnemyData = new Vector<>();
  static byte show_noEnoughMoney = 0;
  static byte flashTime = 0;
  static byte SCEEN_MOVE = 32;
  /**
   * Half the screen size, so that adjustScreen and moveSrceen place posX/posY at the screen
   * centre.
   */
  static int adjustX = GMap.screenWidth / 2;
  static int adjustY = GMap.screenHeight / 2;
  static byte selectUnitIndex = -1;
  static short[] appoint = null;
  static boolean bossOrStrongComing = false;
  static int openSeason = 0;
  static Boolean seasonLock = false;
  static boolean runStart = false;
  public static int changeRankIndex = -1;
  public static int changeRankMax = 10;
  public static boolean isCurHomeHp = false;
  public static boolean isCurHome = true;
  public static boolean IsGameRankHP = true;
  static int timeIndex = 48;
  static short[] dialoguePos = new short[2];
  static short[] gesturePos = new short[4];
  static short[] createPos = new short[2];
  static short[] res = new short[3];
  public static ArrayList<Bullet> bullet = new ArrayList<>();

  int tempIndex = 0;
  byte winUiIndex = 0;
  int winDegrees = 0;
  Boolean isShowGO = false;
  Boolean isKaishi = true;
  Boolean isKaishi2 = true;
  /**
   * Word scale for each step of showWriteWordTime in drawMidWords, from 10 down to 1.
   */
  int[] scale = { 10, 5, 3, 1 };
  int scaleFlashTimeMax = 15;
  /**
   * Horizontal offsets indexed by payIndex for the sliding banners; index 3 is the resting centre
   * with offset 0.
   */
  int[] addX = { 400, 200, 100, 0, -100, -200, -400, -800 };
  int[] addY = { 210, 120, 60, 0, -60, -120, -240, -480 };
  int index = 0;
  int homeDegrees = 0;
  int homeDegreesReverse = 180;
  /**
   * Frame order for the home animation, stepped through by homeIndex in drawHome.
   */
  private int[] homeMottion = { 0, 1, 2, 3 };

/**
 * Records the result of a finished rank: star score from home HP, the best score for this rank,
 * the total over unlocked ranks, and the all-deck-cleared flag, which this method never clears
 * once it is true. curScore must be set before getHighScore, because getHighScore compares against
 * it. openRank and Record.writeDB then apply and save the unlocks.
 */
static void addAward() {
  award_perfect = -1;
  curScore = getScore();
  highScore[Engine.gameRank] = getHighScore(Engine.gameRank);
  allScore = getAllScore();
  if (!clearDeck[Engine.gameRank]) {
    clearDeck[Engine.gameRank] = curDeck >= deckMax;
  }
  openRank();
  Record.writeDB();
}

// Queues one or two random enemy groups for the next endless wave
public static void addEndLessEnemyData() {
  // Group layout: 0 splits getEndLessNum() between two random enemy types, and any other result
  // puts the whole count in one group. For curWave 12 the count is min(100, 12 / 5 * 2 + 10) = 14,
  // so the split gives two groups of 7. An odd count loses one enemy to the halving.
  int groupMode = Tools.nextInt(1);
  // Highest valid enemy type index; the random type is drawn with this bound.
  int maxEnemyIndex = enemyID.length - 1;
  int endLessNum = getEndLessNum();
  byte[][] groups;
  if (groupMode == 0) {
    groups = new byte[][] { { (byte)Tools.nextInt(maxEnemyIndex), (byte)(endLessNum / 2) },
      { (byte)Tools.nextInt(maxEnemyIndex), (byte)(endLessNum / 2) } };
  } else {
    groups = new byte[][] { { (byte)Tools.nextInt(maxEnemyIndex), (byte)endLessNum } };
  }
  for (int i = 0; i < groups.length; i++) {
    // The third value follows wave parity, 0 on even waves and 1 on odd ones; createEnemy later
    // turns 1 into 0.
    vEnemyData.addElement(new byte[] { groups[i][0], groups[i][1], (byte)(curWave % 2 == 0 ? 0 : 1) });
  }
}

/**
 * Queues one group as {type index, count, third value}. Each argument is narrowed to a byte, so
 * values above 127 wrap.
 */
public static void addEnemy(int enemyTmpID, int enemyTmpNum, int enemyTmpWave) {
  vEnemyData.addElement(new byte[] { (byte)enemyTmpID, (byte)enemyTmpNum, (byte)enemyTmpWave });
}

/**
 * Positions the viewport so posX/posY sit at the screen centre, clamped to the map: the offset
 * stays between 0 and mapW - screenWidth. Example: posX 100 with adjustX 400 gives -300, which is
 * clamped to 0. A map narrower than the screen gets a fixed negative offset that centres it; mapW
 * 640 on an 800-wide screen gives setOffX = -80.
 */
public static void adjustScreen() {
     
     GMap.setOffX = ((short)(posX - adjustX));
     GMap.setOffX = ((short)Math.max(GMap.setOffX, 0));
     
     if (GMap.mapW >= GMap.screenWidth) {
       GMap.setOffX = ((short)Math.min(GMap.setOffX, GMap.mapW - GMap.screenWidth));
     } else {
       GMap.setOffX = ((GMap.mapW - GMap.screenWidth) / 2);
     }
     
     GMap.setOffY = ((short)(posY - adjustY));
     GMap.setOffY = ((short)Math.max(GMap.setOffY, 0));
     
     if (GMap.mapH >= GMap.screenHeight) {
       GMap.setOffY = ((short)Math.min(GMap.setOffY, GMap.mapH - GMap.screenHeight));
     } else {
       GMap.setOffY = ((GMap.mapH - GMap.screenHeight) / 2);
     }
   }

/**
 * Handles taps during the build-tower tutorial. Each step feeds selectUnit or createAndPutNewTower
 * a point 30 px inside the tap button, which is its centre because teach buttons are 60 px square,
 * and then moves the button 60 px for the next step. The default label sits before case 2, but
 * Java matches labels by value, so teachIndex 2 still reaches its own block, where it is set to 3
 * and then raised to 4.
 */
private static void buildTowerButtonReleased()
  throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException
{
  switch (teachIndex) {
    case 0:
      selectUnit(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
      Engine.sysBn[1].init(1, Engine.sysBn[1].x - 60, Engine.sysBn[1].y, 60, 60, 0);
      teachIndex++;
      break;
    case 1:
      createAndPutNewTower(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
      Engine.sysBn[1].init(1, Engine.sysBn[1].x + 60, Engine.sysBn[1].y, 60, 60, 0);
      // continues into the default step
    default:
      // Resets the tutorial bubble counters so the window for the next step animates from the
      // start.
      tcIndex = 0;
      teachTime = 0;
      teachIndex++;
      teachTime = 0;
      System.out.println("teachIndex = " + teachIndex);
      break;
    case 2:
      teachIndex = 3;
      selectUnit(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
      Engine.sysBn[1].init(1, Engine.sysBn[1].x + 60, Engine.sysBn[1].y, 60, 60, 0);
      teachIndex++;
      break;
    case 3:
      selectUnit(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
      Engine.sysBn[1].init(1, Engine.sysBn[1].x + 60, Engine.sysBn[1].y, 60, 60, 0);
      teachIndex++;
      break;
    case 4:
      // Last step: upgrades the tower selected in the earlier steps, then ends the tutorial rule
      // so that runTeachRule fades it out.
      UI.updateTower(selectUnitIndex);
      closeTeach();
      break;
  }
}

/**
 * The return card restores home HP one point at a time, so it is usable while HP is below 10, the
 * same bound drawHome uses to show damage.
 */
static boolean canUseReturnCard(){
       return curHomeHp < 10;
     }

/**
 * Tile centres on the bottom row and on the left and right columns where no tower may stand.
 * isCanPutPoint compares exactly, so it only matches coordinates already snapped to tile centres.
 */
private static short[][] notPutPoint = {

{ 30, 450 }, 
{ 90, 450 }, 
{ 150, 450 }, 
{ 210, 450 }, 
{ 270, 450 }, 
{ 330, 450 }, 

{ 390, 450 }, 
{ 450, 450 }, 
{ 510, 450 }, 
{ 570, 450 }, 
{ 630, 450 }, 
{ 690, 450 },
   { 750, 450 }, 

{ 810, 90 }, 
{ 810, 150 }, 
{ 810, 210 }, 
{ 810, 270 }, 
{ 810, 330 },

{ 810, 390 }, 
{ 810, 450 }, 
{ 810, 30 }, 

{ 30, 30 }, 
{ 30, 90 }, 
{ 30, 150 }, 
{ 30, 210 }, 
{ 30, 270 }, 
{ 30, 330 }, 
{ 30, 390 } };

/**
 * Stores the engine in the shared static field and zeroes the shop counters.
 */
public Rank(Engine engine){
  Rank.engine = engine;
  // 初始化商店显示数量
  initShopNum();
}

/**
 * Scans a fixed 800x480 area tile by tile and stops at the first snapped tile that
 * canPutTowerOfShop accepts. useShop refuses the tower card when this returns false.
 */
static boolean canUseTower() {
  for (int i = 0; i < 800; i += GMap.tileWidth)
  {
    for (int j = 0; j < 480; j += GMap.tileHight)
    {
      if (canPutTowerOfShop(GMap.getFullTileX(i), GMap.getFullTileY(j))) {
        return true;
      }
    }
  }
  return false;
}

/**
 * True when some tower is at level 0 or 1, the levels that useUpgradeCardButtonReleased accepts.
 */
static boolean canUseUpgradeCard() {
  for (int i = 0; i < tower.length; i++) {
    if ((tower[i] != null) && (tower[i].s.level <= 1)) {
      return true;
    }
  }
  return false;
}

/**
 * Applies per tower the same test as useGoldCoinButtonReleased plus the isUpdata check: level 2,
 * not already transforming, and either not existing per Tower.isAllreadyExist or PPData[8] equal
 * to 0.
 */
static boolean canUseGoldCoin() {
  for (int i = 0; i < tower.length; i++) {
    if ((tower[i] != null) && (tower[i].s.level == 2) && (!tower[i].s.isUpdata) && ((!Tower.isAllreadyExist(tower[i])) || (GMessage.PPData[8] == 0))) {
      return true;
    }
  }
  return false;
}

/**
 * All four checks must pass, evaluated left to right with short-circuit. No other tower may be on
 * the tile (the slot being created is ignored), the tile must be off every enemy route, it must
 * not be a reserved edge point, and outside challenge mode it must lie outside the home square
 * tested by isNotStart.
 */
static boolean canPutDownTower(int x, int y) {
  
  return isNullTile(x, y) && isNotEnemyPath(x, y) && isCanPutPoint(x, y) && (Engine.isChallengeMode() || isNotStart(x, y));
}

/**
 * Adds the deck and occupied-tile checks, which are needed when a card drops a tower rather than
 * the player choosing a floor tile.
 */
private static boolean canPutTowerOfShop(int x, int y) {
  
  return (canPutDownTower(x, y)) && (isNotDeck(x, y)) && (isNotTower(x, y));
}

/**
 * Tutorial check: once the tower named towerName stands at createPos and has left the ST_PUT
 * state, the pending event ends and the gesture hint resets. Skipped while a tower is still being
 * created.
 */
private void checkCreated() {
  if (isCheckCreated && !isCreateing) {
    for (int i = 0; i < tower.length; i++) {
      if (tower[i] != null && tower[i].s.curStatus != Sprite.ST_PUT && tower[i].s.x == createPos[0]
          && tower[i].s.y == createPos[1] && tower[i].name.equals(towerName)) {
        finish();
        isCheckCreated = false;
        isGesture = false;
        gestureIndex = 0;
        return;
      }
    }
  }
}

/**
 * Releases the next queued group when groups remain, the live count enemyNum is at or below
 * enemyMin, and every enemy through group curWave is visible or dead. Example with group counts
 * {5,5,5,5}: initEnemyWave starts groups 0-2 with enemyNum 15 and enemyMin 5. Once enemyNum is 5
 * or less, group 3 is released, enemyNum grows by 5 and enemyMin becomes 5.
 */
static void checkRefreshEnemy() {
  if (enemyArray != null && enemyWave < enemyArray.length - 1 && enemyNum <= enemyMin && refreshOver(curWave)) {
    enemyWave++;
    enemyNum += enemyArray[enemyWave][EMT_NUM];
    enemyMin = getEnemyMin(enemyWave);
    refreshEnemy(enemyWave);
  }
}

/**
 * Tutorial check for a given button release: when Button.releasedIndex equals releasedButtonId,
 * every selection flag and tower highlight is dropped, then the pending event ends.
 */
private void checkReleasedButton() {
  if (checkReleased && Button.releasedIndex == releasedButtonId) {
    checkReleased = false;
    isGesture = false;
    isSelected = false;
    isSelectedFloor = false;
    for (int i = 0; i < tower.length; i++) {
      if (tower[i] != null) {
        tower[i].isSelect = false;
      }
    }
    selectUnitIndex = -1;
    finish();
  }
}

/**
 * res holds {money, energy, home HP} thresholds; the pending event ends once all three values are
 * below them.
 */
private void checkRes() {
  if (isCheckRes && money < res[0] && energy < res[1] && curHomeHp < res[2]) {
    isCheckRes = false;
    finish();
  }
}

/**
 * Ends the pending event once a tower at the appointed position has been selected; selectTower
 * sets isSelected only while appoint is set.
 */
private void checkSelected() {
  if (checkSelected && appoint != null && isSelected) {
    checkSelected = false;
    isGesture = false;
    finish();
  }
}

static void clearFocus() {
  focus = -1;
  focusType = FT_NULL;
}

private static void closeTeach() {
  teachRule = false;
}

/**
 * Tap coordinates are screen-relative, so the map offset is added before UI decides whether the
 * tap confirms a build. The new tower takes the lowest free slot and uses createTowerType at the
 * tile remembered by selectFloor, and putTower then charges its price.
 */
static void createAndPutNewTower(int x, int y)
  throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException
{
  if (UI.decideCreateTowerRealsed(GMap.setOffX + x, GMap.setOffY + y)) {
    createTowerIndex = getEmptyTowerIndex();
    createTower(createTowerIndex, createTowerType, (byte)-1, slcFloorX, slcFloorY);
    putTower();
  }
}

	/**
	 * Two copies of the same image rotate in opposite directions by 3 degrees per frame; the args
	 * array carries {angle, x, y} to Tools.addImage.
	 */
	private void drawHomeBg(int x, int y, int clipY) {
		homeDegrees += 3;
		int[] args = new int[] { homeDegrees, x, y };
		Tools.addImage(0, 4, args[1], args[2], 0, 0.0f, 0.0f, (byte) 4,
				(byte) 0, clipY, args);
		homeDegreesReverse -= 3;
		int[] args2 = new int[] { homeDegreesReverse, x, y };
		Tools.addImage(0, 4, args2[1], args2[2], 0, 0.0f, 0.0f, (byte) 4,
				(byte) 0, clipY, args2);
	}

	private void drawHome(int x, int y) {
		// type and rate default to the undamaged look. Damage changes the image offset and the
		// frame rate: HP 7-9 gives type 1, 5-6 gives 2 and 0-4 gives 3, all with rate 2, while 10
		// or more keeps 0 with rate 4.
		byte type = 0;
		int rate = 4;
		int index = 0;
		// Seasons come in pairs that share an image base; a season outside 0 to 15 leaves index at
		// 0.
		if (Engine.gameSeason == 0 || Engine.gameSeason == 3) {
			index = 84;
		} else if (Engine.gameSeason == 1 || Engine.gameSeason == 2) {
			index = 21;
		} else if (Engine.gameSeason == 4 || Engine.gameSeason == 5) {
			index = 31;
		} else if (Engine.gameSeason == 6 || Engine.gameSeason == 7) {
			index = 41;
		} else if (Engine.gameSeason == 8 || Engine.gameSeason == 9) {
			index = 21;
		} else if (Engine.gameSeason == 10 || Engine.gameSeason == 11) {
			index = 31;
		} else if (Engine.gameSeason == 12 || Engine.gameSeason == 13) {
			index = 41;
		} else if (Engine.gameSeason == 14 || Engine.gameSeason == 15) {
			index = 84;
		}

		// 根据血量选择基地的受损图片和动画速度
		if (curHomeHp >= 7 && curHomeHp <= 9) {
			type = 1;
			rate = 2;
		} else if (curHomeHp >= 5 && curHomeHp <= 6) {
			type = 2;
			rate = 2;
		} else if (curHomeHp >= 0 && curHomeHp <= 4) {
			type = 3;
			rate = 2;
		}

		// The animation advances only on every rate-th frame. For types 0 and 1 it also advances
		// only during the first 48 of every 80 frames, which leaves idle gaps; types 2 and 3
		// animate without gaps.
		if (GCanvas.gameTime % 80 < 48 || type >= 2) {
			if (GCanvas.gameTime % rate == 0) {
				homeIndex++;
				if (homeIndex >= homeMottion.length) {
					homeIndex = 0;
				}
			}
		}
		drawHomeBg(x, y - 15, y + 1000);
		Tools.addGridImage(30, index + type, x, y - 4 + 10
				+ GMap.tileHight / 2, 4, 1, homeMottion[homeIndex],
				0, (byte) 5, (byte) 0, y
						+ 1000);
		drawHomeHp(x, y + 30, y + 1000);
		// 基地受损时赠送修复机
		// In the last wave or later no kit is given.
		if (curHomeHp < 10 && IsGameRankHP && Engine.gameRank > 1 && (waveMax - curWave) > 1) {
			DropItems.setPropGivingInfo(new String[] {
    "赠送修复机1个!|功能：恢复你的基地血量|基地遭到了怪兽的破坏,|为了保证3星过关用修复机吧!" });
			// Clearing IsGameRankHP stops this gift from repeating while the flag stays false. The
			// item is a fresh copy of the template Data.dropItems[5], placed at the snapped tile
			// near (325, 342), and the state is saved at once.
			IsGameRankHP = false;
			DropItems temp = Data.dropItems[5];
			temp.x = GMap.getFullTileX(325);
			temp.y = GMap.getFullTileY(342);
			DropItems temp2 = new DropItems();
			temp2.init(temp);
			dropItems.addElement(temp2);
			UI.isUICurHomeHp = true;
			Record.writeDB();
		}
		// Remembers the home position so that useShop can play the return card effect there.
		Rank.drawHomeHpX = x;
		Rank.drawHomeHpY = y;
	}

	/**
	 * Draws the HP plate clamped on screen (x within 45 to 755, y at least 2), the HP number, and
	 * one pip per HP point 6 px apart starting at x - 18. With 3 HP the pips sit at x - 18, x - 12
	 * and x - 6.
	 */
	private void drawHomeHp(int x, int y, int clipY) {
		y = Math.max(2, y);
		x = Math.max(Math.min(755, x), 45);
		Tools.addImage(0, 92, x, y, (byte) 4, (byte) 0, clipY);
		Tools.addNum(curHomeHp,
				0, 94, x - 33, y, 10,
				-8,
				(byte) 4, clipY);
		for (int i = 0; i < curHomeHp; i++) {
			Tools.addImage(0, 93, x - 18 + i * 6, y + 3,
					(byte) 4, (byte) 0, clipY);
		}
	}

	/** 绘制获得的道具 */
	private void drawDropItems() {
		// setPause runs on every frame that a drop item is shown in ranks above 1, so the game
		// stays paused while dropItems holds a non-null entry.
		for (int i = 0; i < dropItems.size(); i++) {
			if (dropItems.elementAt(i) != null) {
				if (Engine.gameRank > 1) {
					setPause();
				}
				dropItems.elementAt(i).paint();
			}
		}
	}

	/**
	 * Turns the queued groups into the enemy array. The total of all group counts sizes the array,
	 * and each group fills the next contiguous block. Every enemy is pushed back along its facing
	 * direction by GAP * k + 8 from the spawn point so the column enters one by one; k is the
	 * global index, so later groups start further back. Each enemy's money is added to baseMoney.
	 * The groups are then copied to enemyArray, the first waves are released, the queue is emptied
	 * and enemySort is built.
	 */
	static void createEnemy() {
		Tools.freeTranImage();
		// With nothing queued, the previous enemy array and enemyArray are kept as they were.
		if (vEnemyData.size() == 0) {
			System.out.println("没有敌人数据");
			return;
		}

		int enemyCount = 0;
		for (int i = 0; i < vEnemyData.size(); i++) {
			enemyCount += vEnemyData.elementAt(i)[EMT_NUM];
		}
		Rank.enemy = new EnemyTD[enemyCount];

		byte enemyID, enemyCount2, enemyIndex;
		int start = 0, end = 0;

		for (int i = 0; i < vEnemyData.size(); i++) {

			byte[] temp = vEnemyData.elementAt(i);

			enemyID = temp[EMT_ID];
			enemyCount2 = temp[EMT_NUM];
			enemyIndex = temp[EMT_PATH];

			// Third values 0 and 1 both end up as 0 here.
			if (enemyIndex == 1) {
				enemyIndex = 0;
			}

			end += enemyCount2;
			// start trails end by the previous group's count, giving the block [start, end). With
			// counts {3, 4}, group 0 fills indices 0-2 and group 1 fills 3-6.
			if (i > 0) {
				byte[] temp2 = vEnemyData.elementAt(i - 1);
				start += temp2[EMT_NUM];
			}

			for (int k = start; k < end; k++) {
				enemy[k] = new EnemyTD();
				short id = Rank.enemyID[enemyID];
				// The image entry must be a decimal number string, or parseInt throws.
				Rank.enemyImageID = (short) Integer.parseInt(Rank.image[enemyID]);
				short imgID = (short) Rank.enemyImageID;
				String name = Rank.enemyNames[enemyID];
				Rank.enemy[k].init(id, imgID, enemyIndex, name, k, i);

				// The offset is applied against the direction of travel: an enemy moving up starts
				// lower, one moving right starts further left, and so on. base keeps the shifted
				// start coordinate.
				switch (enemy[k].s.dir) {
				case Sprite.DIR_UP:
					enemy[k].s.y += EnemyTD.GAP * (k) + 8;
					enemy[k].base = enemy[k].s.y;
					break;
				case Sprite.DIR_RIGHT:
					enemy[k].s.x -= EnemyTD.GAP * (k) + 8;
					enemy[k].base = enemy[k].s.x;
					break;
				case Sprite.DIR_DOWN:
					enemy[k].s.y -= EnemyTD.GAP * (k) + 8;
					enemy[k].base = enemy[k].s.y;
					break;
				case Sprite.DIR_LEFT:
					enemy[k].s.x += EnemyTD.GAP * (k) + 8;
					enemy[k].base = enemy[k].s.x;
					break;
				}
				baseMoney += enemy[k].getMoney;
			}
		}

		// 每波敌人的数据
		enemyArray = new byte[vEnemyData.size()][3];
		// copyInto replaces each preallocated row with the queued byte arrays themselves.
		vEnemyData.copyInto(enemyArray);
		initEnemyWave();
		// Emptying the queue after the copy lets the next level or endless wave start from an
		// empty list.
		vEnemyData.removeAllElements();
		initEnemySort();
	}

	
	static void drawBullet(){
		Bullet temp;
		for (int i = 0; i < bullet.size(); i++) {
			temp =  bullet.get(i);
			temp.paint();
		}
	}

	
	/** 绘制购买的道具金币 */
	static void drawBuyMoney(int clipY) {
		// Ten coins fly from (400, 240) to (60, 460), each starting 4 frames after the previous
		// one. Coin i is at step buyMoneyIndex - 4i, and its position is finish + (10 - step) *
		// (start - finish) / 10, so step 0 is (400, 240) and step 10 is (60, 460). At step 10 the
		// coin lands: it plays the coin sound, flashes the money counter and adds 100, so all ten
		// coins give 1000.
		int startMoneyX = 400 - 60, startMoneyY = 240 - 460, toX, toY, finishX = 60, finishY = 460, RATE = 10;
		int index;
		for (int i = 0; i < RATE; i++) {
			index = buyMoneyIndex - i * 4;
			// The last coin passes step 10 when buyMoneyIndex reaches 47, after every coin has
			// landed exactly once, so the overlay closes and the pause lifts.
			if (i == RATE - 1 && index > RATE) {
				freeBuyMoney();
				return;
			}
			
			if (index <= RATE && index >= 0) {
				if (index == RATE) {
					SSound.playSound(SSound.sound[14]);
					flashTime = 1;
					money += 100;	
				}
				toX = finishX + (10 - index)* startMoneyX/RATE;
				toY = finishY + (10 - index)* startMoneyY/RATE;
				// The alpha index runs from 20 at step 0 down to 0 at step 10.
				drawGetMoney(100, toX, toY, Tools.ALPHA[(10 - index) * 20 / RATE], clipY);
			}
		}
		buyMoneyIndex++;
	}

	
	/**
	 * Queues a coin icon with the amount n 15 px below it, both drawn at the given alpha.
	 */
	static void drawGetMoney(int n, int x, int y, int alpha, int clipY) {
			Tools.addImage(0, 51, x, y, alpha,
					(byte) 3, (byte) 0, clipY);
			Tools.addNum(n, 0, 1, x, y + 15, 10,
					-1, alpha,
					(byte) 3, clipY);
	}

	
	/** 绘制升级特效 */
	static void drawChangeEffect() {
		// Draws while changeTime is below changeTimeMax, which happens after a caller lowers it.
		// At changeTimeMax or above nothing is drawn.
		if (changeTime < changeTimeMax) {
			// 升级缩放和虚高
			float scaleX, scaleY;
			// The light scale grows by 0.1 per frame, or 0.4 per frame for the upgrade-all
			// variant; at frame 20 that adds 2.0 or 8.0 to the base of 4.
			double scale = 0.1;
			if (upgradeAll == true) {
				scale = 0.4;
			}
			scaleX = (float) (scale * changeTime);
			scaleY = scaleX;
			
			// Frames 16 to 24 with an even count draw a full-screen flash rectangle; other frames
			// fade a full-screen rectangle in and out.
			if (changeTime > 15 && changeTime < 25 && changeTime % 2 == 0) {
				if (changeTime % 2 == 0) {
					Tools.addRect(0,0,800,480,true,(byte) 0,0xffffffff,8000);
				}
			} else {
				// 渐变的方法
				if (changeTime < changeTimeMax / 2) {
					// In the first half (below changeTimeMax / 2 = 22) the fade alpha index
					// follows changeTime, capped at 20. In the second half it follows
					// changeTimeMax - changeTime, so frame 30 uses ALPHA[15].
					Tools
							.addRect(
									0,
									0,
									800,
									480,
									true,
									(byte) 0,
									Tools.ALPHA[Math.min(20, changeTime)],
									8000);
				} else {
					Tools
							.addRect(
									0,
									0,
									800,
									480,
									true,
									(byte) 0,
									Tools.ALPHA[Math.max(0,
											Math.min(20, changeTimeMax
													- changeTime))], 8000);
				}
			}

			// 光效
			Tools
					.addImage(
							0,
							89,
							400,
							240,
							4f + scaleX,
							4f + scaleY,
							(byte) 4,
							(byte) 0, 8000);
			// 活动
			Tools
					.addImage(
							0,
							90,
							400,
							240,
							4f + scaleX,
							4f + scaleY,
							(byte) 4,
							(byte) 0, 8000);

			// 升级的符号
			Tools
					.addImage(
							0,
							88,
							400,
							240,
							changeTime == changeTime / 2 ? 5f
									: Math.min(1f, 2f * scaleX),
							changeTime == changeTime / 2 ? 2f
									: Math.min(1f, 2f * scaleY),
							(byte) 4,
							(byte) 0, 8000);
			// 全部升级特效
			if (upgradeAll && changeTime > changeTimeMax / 3) {
				// The pulse index cycles through 0-3, one step every 2 frames.
				int time = 2;
				int index = GCanvas.gameTime / time % 4;
				float upgradeScale[] = { 0.96f, 0.98f, 1.0f, 0.98f };
				// 背景金色
				Tools
						.addImage(
								34,
								15,
								415,
								50,
								upgradeScale[index],
								upgradeScale[index],
								(byte) 4,
								(byte) 0, 8000);
				// 金色环
				Tools
						.addImage(
								34,
								16,
								418,
								410,
								upgradeScale[index],
								upgradeScale[index],
								(byte) 4,
								(byte) 0, 8000);
			}

			// 瞬间辅助恢复游戏
			if (changeTime == changeTimeMax - 1) {
				Engine.shakeTime = 4; // 震动效果
				// On the final frame the change itself is applied. Upgrade-all raises every tower;
				// a set changeSelectUnitIndex hands the tower to UI.updateTower2; otherwise
				// createRole transforms the tower at changeX/changeY. The post-increments in these
				// tests and at the end push changeTime past changeTimeMax, so the effect stops
				// after this frame.
				if (upgradeAll) {
					upgradeAllTower();
					upgradeAll = false;
					if (changeTime++ > changeTimeMax - 1) {
						relievePause();
					}
				} else {
					if (changeSelectUnitIndex != -1) {
						UI.updateTower2(changeSelectUnitIndex);
						if (changeTime++ > changeTimeMax - 1) {
							relievePause();
						}
					} else {
						System.out.println("使用黄金卡升级");
						createRole();
					}
				}
			}
			changeTime++;
		}
	}

	/** 绘制关卡数字的切换效果 */
	private void drawChangeRank(int num, int x, int y, int clipY) {
		// With changeRankIndex -1 the wave counter is drawn plainly. Otherwise, while isChangeRank
		// holds, the counter grows to scale 1 + 0.2 * index with alpha ALPHA[index * 2]. At index
		// 10 (scale 3.0) curWave is raised, isChangeRank drops, and the counter shrinks back until
		// the index returns to -1. Index 0 keeps scale and alpha at 0.
		if (Rank.changeRankIndex == -1) {
			Tools.addNum(num, 0, 5, x, y, 10, -3, 0, 0.0f, 0.0f, (byte) 4,
					2005, null, null);
		} else {
			float scale = 0.0f;
			int alpha = 0;
			if (changeRankIndex > 0) {
				scale = changeRankIndex * 0.2f + 1.0f;
				alpha = Tools.ALPHA[changeRankIndex * 20 / changeRankMax];
			}
			Tools.addNum(num, 0, 5, x, y, 10, -5, alpha, scale, scale,
					(byte) 4, 2005, null, null);
			if (isChangeRank) {
				if (changeRankIndex < changeRankMax) {
					changeRankIndex++;
				} else {
					isChangeRank = false;
					curWave++;
				}
			}
			if (!isChangeRank) {
				if (changeRankIndex > 0) {
					changeRankIndex--;
				} else {
					System.out.println("drawChangeRank finish");
					changeRankIndex = -1;
				}
			}
		}
	}

	/** 角色升级 */
	static void createRole() {
		// Transforms the level-2 tower at changeX/changeY into its upgrade entry, in the slot
		// given by its id. The sprite mode of the tower then in slot i is raised by 70, and a
		// pause left by the card flow is lifted.
		for (int i = 0; i < Rank.tower.length; i++) {
			if (Rank.tower[i] != null) {
				if (tower[i].s.level == 2 && tower[i].s.x == changeX
						&& tower[i].s.y == changeY) {
					// 创建指定ID的角色
					createTower(tower[i].id, tower[i].upgrade, (byte) -1,
							tower[i].s.x, tower[i].s.y);
					// 发光
					Effect.addEffect(tower[i].s.x, tower[i].s.y,
							27, 0, 2000);
					tower[i].s.mode += 70;
					if (pause) {
						relievePause();
					}
				}
			}
		}
	}

	
	
	/** 创建黄金士兵，位置已有角色时只有alwayCreate为true才会替换 */
	static void createGoldSolider(int x, int y, int id, byte toSkill,
			boolean alwayCreate) {
		// The free slot is taken before any sale, so a sold tower's slot is not the one reused.
		// The first Tower is built only to get an id and a position from init; createTower then
		// rebuilds slot t.id from soldier id at that position. With no free slot the index is -1,
		// which is not a valid array index.
		createTowerIndex = getEmptyTowerIndex();
		int index = getTower(x, y);
		if (index != -1) {
			if (!alwayCreate) {
				return;
			}
			sellTower(index);
		}
		tower[createTowerIndex] = new Tower(createTowerIndex);
		tower[createTowerIndex].level = toSkill;
		tower[createTowerIndex].initFromSoldier(Engine.soldier[id]);
		tower[createTowerIndex].init((byte) -1, x, y);
		Tower t = tower[createTowerIndex];
		createTower(t.id, id, (byte) -1, t.s.x, t.s.y);
	}

	
	/** 在指定位置创建多个塔 */
	static void createSomeTower(int index, short[] pos) {
		// pos holds flat x, y pairs. Each pair is shifted half a tile right and half a tile up,
		// then a tower of soldier index is built there, using one free slot per pair.
		int xy = pos.length / 2;
		for (int i = 0; i < xy; i++) {
			createTowerIndex = getEmptyTowerIndex();
			// 转化为屏幕坐标
			int fullX = pos[i * 2] + GMap.tileWidth / 2;
			int fullY = pos[i * 2 + 1] - GMap.tileHight / 2;
			createTower(createTowerIndex, index, (byte) -1, fullX, fullY);
		}
	}

	
	/* 创建将领召出的角色 index:id ;skillIndex:技能索引; */
	static void createTower(int index, int id, byte skillIndex, int x, int y) {
		// Overwrites slot index unconditionally, so the caller decides between a new slot and
		// replacing an existing tower in place.
		tower[index] = new Tower(index);
		tower[index].initFromSoldier(Engine.soldier[id]);
		tower[index].init(skillIndex, x, y);
		// 创建完成时候的声音
		SSound.playSound("build.ogg");
		// 发光
		Bullet.jianta.create(x, y, 0f, 1f, 2000);
	}

	
	
	
	/** 绘制牌 */
	static void drawDeck(){
		if (Rank.deck == null) {
			return;
		}

		for (int i = 0; i < Rank.deck.length; i++) {
			Rank.deck[i].paint();
		}
	}

	
	
	private void drawEnemy() {
		if (Rank.enemy == null) {
			return;
		}
		// createEnemy fills every slot, so entries are not null-checked here.
		for (int i = 0; i < Rank.enemy.length; i++) {
				Rank.enemy[i].paint();
		}
	}

	
	
	/** 选择失败的界面 */
	private void drawFailPassUI2(int clipY) {
		drawMidBG(clipY);
		Tools.addImage(31, 6, 173, 141, (byte) 0, (byte) 0, clipY);
		Tools.addImage(31, 32, 273, 70, (byte) 0, (byte) 0, 9000);
		drawGameRank(clipY);
	}

	static void drawMidBG(int clipY) {
			Tools.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth,GMap.screenHeight, 800.0f, 480.0f, true,(byte) 0,
					Tools.ALPHA[15], 4000);
	}

	
	/** 绘制渐变遮罩 */
	private void drawGradualMask() {
		if (isDrawMask) {
			Tools
					.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth,
							GMap.screenHeight, 0.0f, 0.0f, true,
							(byte) 0, 0x96000000, maskLevel);
		}
	}

	
	/** 绘制恶魔果实特效 */
	private void drawFruitHelp(int clipY) {
		drawSkewImg2(34, 18, 400, 240,
				Tools.ALPHA[(skewMax - Math.abs(skewRatio)) * 2],
				(byte) 4, clipY);
		// The skew reaches skewMax only after UI.isContinueSkew releases the hold in drawSkewImg2.
		// The pause is then lifted before fruitHelp adds the soldiers, and the overlay is cleared.
		if (skewRatio == skewMax) {
			relievePause();
			fruitHelp();
			GCanvas.clearSystemEvent();
		}
	}

	
	/**
	 * Same hold-and-release skew as drawFruitHelp; when it ends, upgradeAllTower raises every
	 * tower to the last entry of its group.
	 */
	private void drawLuckGooddess(int clipY) {
		drawSkewImg2(34, 17, 400, 240,
				Tools.ALPHA[(skewMax - Math.abs(skewRatio)) * 2],
				(byte) 4, clipY);
		if (skewRatio == skewMax) {
			relievePause();
			// 清除事件
			GCanvas.clearSystemEvent();
			// 赋予参数
			upgradeAllTower();
		}
	}

	
	/**
	 * Drops an image from intiY 1 by flySpeed 20 px per frame, and it passes bottomBorder 240 on
	 * the 12th frame at y 241. The scale flySpeed / 100 + 1 is the integer 1. On impact the screen
	 * shakes, a sound plays, the tempIndex animation starts and killAllEnemy2 hurts every visible
	 * enemy.
	 */
	private void drawFallEffect() {
		if (intiY != 0) {
			Tools.addImage(11, 3, 360, intiY, flySpeed / 100 + 1, flySpeed / 100
					+ 1, (byte) 9, (byte) 2,
					1500);
			
	            intiY += flySpeed;			        	
				if (intiY > bottomBorder) {
					drawFallEffect = false;
					intiY = 0;
					// 播放屏幕震动--
					Engine.shakeTime = 16;
					// 爆炸声音
					SSound.playSound("baozha.ogg");
					// 失败
					tempIndex = 1;
					killAllEnemy2();
				}

		}
	}

	/**
	 * Shared timing for skewed intro banners. From frame 6 the banner is drawn while menuSkew
	 * climbs from -menuSkewMax to 0 by menuSpeed. After frame 100 it climbs on to +menuSkewMax and
	 * the overlay ends, either chaining to menuEvent with no further chain or lifting the pause
	 * and running a deferred finish. With speed 2 each half takes 5 frames, and the alpha index
	 * (menuSkewMax - |menuSkew|) * 2 is 20 at skew 0.
	 */
	private  void drawMenuEffect(int clipY) {
		int rate = menuSkewMax - Math.abs(menuSkew);
		// 组合
		int a = menuSkew;
		int b = 0;
		int c = 4;
		float[] args = { a, b, c };
		int alpha = Tools.ALPHA[rate * 2];
		if (menuIndex > 5) {
			drawSkewMenu(alpha, args, clipY);
			// 再加动作
			if (menuSkew < 0) {
				menuSkew += menuSpeed;
			}
		}
		
		// 开场音乐
		if (menuIndex == 20 && menuEvent == GCanvas.SYS_GO) {
			// Arms the start sound cue, which drawSystemEvent times from musicStartTime.
			isSYS_GO = true;
			musicStartTime = 0;
		}
		
		menuIndex++;
		if (menuIndex > 100) {
			if (menuSkew < menuSkewMax) {
				menuSkew += menuSpeed;
			} else {
				// 清除面板
				GCanvas.clearSystemEvent();
				if (menuEvent != GCanvas.SYS_NULL) {
					initMenuEffect(menuEvent, GCanvas.SYS_NULL, menuSpeed, false);
				} else {
					relievePause();
					// 最后的数据判定
					if (Rank.finishEvent) {
						finish();
						finishEvent = false;
					}
				}
			}
		}	
	}

	
	/**
	 * Blinks the marker for filledIndex frames, hiding it on one of every three 3-frame steps.
	 */
	public static void drawItemFilled(){
		if (filledIndex > 0 && GCanvas.gameTime / 3 % 3 != 0) {
			Tools.addImage(0, 22, filledX, filledY,
					(byte) 4, (byte) 0,
					7000);
		}

		if (filledIndex > 0) {
			filledIndex--;
		}
	}

			
	private void drawLastWave(int x, int y){
		int areaX = GMap.getFullTileX(path[0][0][0]);
		int areaY = GMap.getFullTileY(path[0][0][1]) - 30;
		
		Tools.atArea(areaX, 49 ,751);
		Tools.atArea(Math.max(areaY - lastWaveIndex * 3, 0), 21 ,459);
		if(menuSkew < 0){
			int rate = menuSkewMax - Math.abs(menuSkew);
			int gameCenterX = 240 - (240 - areaX) * rate / menuSkewMax;
			int gameCenterY = 160 - (160 - areaY) * rate / menuSkewMax;
			
			
		}
		
		// lastWaveIndex counts only while menuSkew is positive, which is the fade-out half.
		if (menuSkew > 0) {
			lastWaveIndex++;
		}

	}

	/**
	 * Draws the buttons of the current overlay. bnId lists sysBn indices, and labelId and iconId
	 * give one image per button; when such an array is twice as long, its second half holds the
	 * pressed images. For example, SYS_FAIL icons {15,13,15,13} give a pressed button 1 iconId[3].
	 * Pressed buttons scale by 0.95 times up, and SYS_WIN uses winScale as up so its buttons grow
	 * with the panel. An icon of -1 is skipped.
	 */
	public static void drawMidButton(int i, int k) {
		byte[] bnId = null;
		byte[] labelId = null;
		byte[] iconId = null;
		byte[][] modes = new byte[Engine.sysBn.length][];
		byte[][] iconMode = new byte[Engine.sysBn.length][];
		float up = 1.0F;
		switch (i) {
		case GCanvas.SYS_MIDMENU: {
			// bnId[1] is left at 0, so this menu's button order is {2, 0, 1, 3, 4, 5}.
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
			modes = new byte[6][];
			// 背景音
			modes[3] = new byte[4];
			// The conditional binds more loosely than |, so the mode byte is 0 when music is muted
			// and 4 | 16 | 32 = 52 otherwise.
			modes[3][0] = (byte) (SSound.silence_music ? 0 : 4 | 16 | 32);// 当静音时，该按钮的所有图片都应为普通图片
			modes[3][2] = (byte) (4 | 16 | 32);
			modes[3][3] = (byte) (4 | 16 | 32);
			break;
		}
		case GCanvas.SYS_FAIL:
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
		case GCanvas.SYS_WIN:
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
			up = winScale;
			break;
		case GCanvas.SYS_SHOW:
			bnId = new byte[1];
			iconId = new byte[2];
			iconId[0] = 13;
			iconId[1] = 13;
			labelId = new byte[1];
			labelId[0] = 69;
			break;

		case GCanvas.SYS_GIVING:
			bnId = new byte[1];
			iconId = new byte[2];
			iconId[0] = -1;
			iconId[1] = -1;
			labelId = new byte[1];
			labelId[0] = 68;
			break;
		case GCanvas.SYS_SHOP:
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
			// Pressed variants are used only when the array holds exactly two images per button.
			boolean isLabel2 = (labelId == null ? false
					: labelId.length == bnId.length * 2);
			boolean isIcon2 = (iconId == null ? false
					: iconId.length == bnId.length * 2);
			for (int j = 0; j < bnId.length; j++) {
				byte id = bnId[j];
				boolean isDown = (Engine.sysBn[id].status == Button.BST_PRESSED);
				float s = (isDown ? 0.95F : 1.0F) * up;
				short w = Engine.sysBn[id].w;
				short h = Engine.sysBn[id].h;
				int x = Engine.sysBn[id].x + w / 2;
				int y = Engine.sysBn[id].y + h / 2;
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
	 * payTime selects three stages: frames 1-44 show image 1, frames 45-89 show image 6, and from
	 * frame 90 on the full pay screen is shown.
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

	/**
	 * Blinks the blocked-tile marker at the tapped floor tile for the frames set by initNotPut.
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
			// soldierType ends in -1, so a length of 1 means no unlocked soldier and nothing to
			// offer.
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

	/**
	 * Lays the icons out in rows of towerIconColMax cells, each towerIconOff px wide and offset to
	 * its cell centre; cell 4 with 3 columns and 60 px sits at (+90, +90). The -1 cell is the
	 * tapped tile itself and shows the blinking tile frame. iconScale grows by 0.2 per frame from
	 * 0.1, overshoots to 1.1 for one frame, then is held at 1.0.
	 */
	private void drawPutTowerArea(int floor,
			short[] idx, int centerX, int centerY, int depth) {
		for (int i = 0; i < idx.length; i++) {
			int w = i % towerIconColMax * towerIconOff + towerIconOff / 2;
			int h = i / towerIconColMax * towerIconOff + towerIconOff / 2;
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
		if (iconScale < 1.0F) {
			iconScale += 0.2;
		} else
			iconScale = 1.0F;
	}

	/**
	 * Draws the money counter, which flashes while flashTime is odd, and the shop bar; in rank 1
	 * the bar stays hidden until teachShopNum[2] is nonzero. Warning pulses mark slot 1 when money
	 * is under 500, slot 3 while a boss or strong enemy is coming, and slot 5 while home HP is
	 * below 10. They show for 30 of every 80 frames, only when PPData[0] is 0. idx maps slot order
	 * to image frames.
	 */
	private void drawRankUI() {
		Tools.addImage(0, 74, 0, 480, (byte) (2), (byte) 0, 3000);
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
		int[] idx = new int[6];
		idx[1] = 1;
		idx[2] = 4;
		idx[3] = 2;
		idx[4] = 3;
		idx[5] = 5;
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
	 * Draws star results for curScore stars. Once winIndex passes 10, star i animates within its
	 * maxIdx-frame segment of scoreIndex. With maxIdx 12 and hideTime 9, sr = 3 - scoreIndex % 12,
	 * so the star shows at scale 3 and then 2 on the two frames after scoreIndex passes 12i. It
	 * lands at scoreIndex 12i + 3 with an effect and a shake, then stays at scale 0 with
	 * ALPHA[20].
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

	/**
	 * Tap marker that grows by 0.3 per teachTime frame and is full size from teachTime 4 (0.3 * 4
	 * = 1.2, clamped to 1). Once full, an extra highlight blinks during 30 of every 80 frames.
	 */
	public static void drawSelectMark2(int x, int y, int depth) {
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

	/**
	 * Full shop screen. isShopLight makes the light particles start once per opening, and
	 * teachShopButtonReleased sets it again.
	 */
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

		if (isShopLight == true) {
			Bullet.particleBulletSystem_shoplihgt
					.create(200, 320, 0, 1, 7000);
			isShopLight = false;
		}
		drawShop3(selectIndex);
	}

	/**
	 * Draws eight item icons at x = (j + 1) * 100 + 50. Slots 6 and 7 get animated overlays at x
	 * 50 and 750, with one-shot particles guarded by isShop and isShop7. Counts for slots 0-5 are
	 * hidden while maxIdx is 6 or 7, and the description of shopFocus is drawn last.
	 */
	public static void drawShop3(int maxIdx) {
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
		if (maxIdx != 6 && maxIdx != 7) {
			for (int i = 0; i < icon2.length - 1; i++) {
				Tools.addNum(shopNum[i], 0, 76, 200 + 100 * i,
						470, 10, 0, (byte) (5), 8001);
			}
		}
		drawShopInfo(shopFocus);

	}

	/**
	 * Skew animation for reminder images. skewRatio climbs from -skewMax to 0 by skewSpeed, holds
	 * at 0 for skewWait frames, then climbs to skewMax, which callers treat as the end. The end
	 * test is an equality, so skewMax must be a multiple of skewSpeed. Example, initSkewImg(10,
	 * 30, 2): 5 frames in, 30 frames held, 5 frames out.
	 */
	static void drawSkewImg(int id0, int id, int x, int y,
			int alpha, byte seq, int layer) {
		Tools.addImage(id0, id, x, y, alpha, 0.0F, 0.0F, seq, (byte) 0, layer, null,
				new float[] { skewRatio, 0f, 4f });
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

	/**
	 * Same as drawSkewImg except that the hold never counts down. skewRatio stays at 0 until
	 * UI.isContinueSkew is set, which zeroes skewWait and lets the climb to skewMax continue.
	 */
	static void drawSkewImg2(int id0, int id, int x, int y,
			int alpha, byte seq, int layer) {
		Tools.addImage(id0, id, x, y, alpha, 0.0F, 0.0F, seq, (byte) 0, layer, null,
				new float[] { skewRatio, 0f, 4f });
		if (skewWait == 0 && skewRatio < skewMax) {
			skewRatio += skewSpeed;
		}
		if (skewRatio == 0 && UI.isContinueSkew) {
			skewWait = 0;
		}
		if (skewRatio < 0) {
			skewRatio += skewSpeed;
		}
	}

	private static void drawShopInfo(int n) {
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

		Tools.addImage(11, n + 0, 255, 239, 0,
				1.0F, 1.0F, (byte) (4), (byte) 0, 7030, null, null);
		int[] id = { 47, 46, 43, 42, 45, 44, 48, 49 };

		Tools.addImage(11, id[n], 570, 160, 0,
				1.0F, 1.0F, (byte) (4), (byte) 0, 7030, null, null);
		String[] s = Variable.splitString(shopInfo[n], "|");
		for (int i = 0; i < s.length; i++) {
			Tools.addString(s[i], 444, 196 + 26 * i,
					(byte) (12), -1, 7030, 18);
		}
	}

	/**
	 * Plays the start effect once on entry, and a second time when the first has finished at
	 * menuIndex 30; isKaishi and isKaishi2 limit each play to one.
	 */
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

	/**
	 * Shows the season and rank numbers on either side of a separator, using the alpha and skew
	 * from drawMenuEffect.
	 */
	private void drawShowRank(
			int toAly, float[] toSkew, int depth) {
		Tools.addNum(Engine.gameSeason + 1, 4, 36, 370, 240, 10, 0, toAly, 0.0F, 0.0F,
				(byte) 7, depth, null, toSkew);
		Tools.addImage(4, 37, 400, 240, toAly, 0.0F, 0.0F, (byte) 4, (byte) 0, depth,
				null, toSkew);
		Tools.addNum(Engine.getRankIndex() + 1, 4, 36, 430, 240, 10, 0, toAly,
				0.0F, 0.0F, (byte) 1, depth, null, toSkew);
	}

	/**
	 * Challenge timer intro. While menuIndex is at most 10, the bar zooms in at scale |menuSkew| *
	 * 0.25 while fading in, and frame 11 shakes the screen.
	 */
	private void drawShowTimeBar(
			float[] toSkew, int depth) {
		float s = 0;
		int idx = 0;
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
		if (menuIndex > 15 && showTimeBarIndex < 10) {
			showTimeBarIndex++;
		}
	}

	/**
	 * Unit preview overlay. The preview image is loaded on demand, and a sound plays once when it
	 * is available, guarded by MaxTime. For 10 frames the image scales through scaleTower, after
	 * which it stays at scale toAly with its frames. The name, the wrapped description, one star
	 * frame per power value and the buff text from buffData follow.
	 */
	private void drawShowTower2(
			int toAly, int[] toXV, int depth) {
		byte id = Engine.soldier[showIndex].icon;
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
		String[] infoLines = GCanvas
				.changeString(Engine.soldier[showIndex].info, 10);

		for (int i = 0; i < infoLines.length; i++) {
			Tools.addString(infoLines[i], 292, 305 + 26 * i,
					(byte) 3, -1, depth, 18);
		}

		// ---------------------------星星
		int[] powers = { Engine.soldier[showIndex].atkPow,
				Engine.soldier[showIndex].rangePow,
				Engine.soldier[showIndex].speedPow,

		};
		for (int i = 0; i < powers.length; i++) {
			Tools.addImage(31, 29, 345 + 36 * i, 246, (byte) 0, (byte) 0, depth);
		}

		int buffId = Engine.soldier[showIndex].buffId;
		int buffType = Engine.buffData[buffId][Data.BUFFDATA_TYPE];
		// Index 0, the buff type with no text, draws an empty string.
		String[] s = { "", "特殊能力:减速", "特殊能力:中毒", "特殊能力:冰冻", "特殊能力:灼烧" };
		Tools.addString(s[buffType], 292, 305 + 26 * (infoLines.length),
				(byte)(0), -1, 
				depth, (20));
	}

	/**
	 * Starts the particle effect for each reminder type and, outside ranks that are a multiple of
	 * five, the touch hint; it then advances the skew like drawSkewImg. Boss, enemy and last-wave
	 * reminders start with initSkewImg(0, 1, 1), so skewRatio already equals skewMax and
	 * drawEnemyRemind ends them on their first frame.
	 */
	static void drawSkewImg3(int alpha,int depth) {
		switch (GCanvas.getSystemEvent()){
		case GCanvas.SYS_BOSSREMIND:
			Bullet.particleSystem_boss.create(200, 240, 0, 1, depth);
			if (Engine.gameRank%5 != 0) {
				initTouchMe();
			}
			break;
		case GCanvas.SYS_LASTWAVE:
			Bullet.particleSystem_zuohou.create(400, 360, 0, 1, depth);
		break;
		case GCanvas.SYS_ENEMYREMIND:
			Bullet.particleSystem_jingbao.create(200, 160, 0, 1, depth);
			if (Engine.gameRank%5 != 0) {
				initTouchMe();
			}
		break;

		}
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
		case GCanvas.SYS_SHOWRANK:
			drawShowRank(index, param, x);
			break;
		case GCanvas.SYS_GO:
			drawShowGo(index, param, x);
			break;
		case GCanvas.SYS_LASTWAVE:
			drawLastWave(index, x);
			break;
		case GCanvas.SYS_SHOWTIMEBAR:
			drawShowTimeBar(param, x);
			break;
		}
	}

	/**
	 * Advances the start sprite and checks runStart before drawing. The wave counter, showing
	 * waveMax - curWave, appears only while the sprite is visible.
	 */
	private void drawStart(int x, int y, boolean reverse, int alayer) {
		if (start != null) {
			runStart();
			start.run();
		}
		if (start != null && start.visible) {
			drawChangeRank(waveMax - curWave, x, y, alayer);
		}
	}

	/**
	 * Draws the start and home for each route in moveData, at the first and last point of that
	 * route; challenge mode draws neither.
	 */
	private void drawStartAndHome() {
		if (Engine.isChallengeMode()) {
		} else {
			if (moveData != null) {
				for (int i = 0; i < moveData.length; i++) {
					short[][] tempPath = path[moveData[i][0]];
					int startX = GMap.getFullTileX(tempPath[0][0]);
					int startY = GMap.getFullTileY(tempPath[0][1]);
					drawStart(startX, startY, startX > 400, startY + 1000);
					int endX = GMap.getFullTileX(tempPath[tempPath.length - 1][0]);
					int endY = GMap.getFullTileY(tempPath[tempPath.length - 1][1]);
					drawHome(endX, endY);
				}
			}
		}
	}

	/**
	 * Draws the bubble and marker, then advances the tutorial timers.
	 */
	private void drawTeach() {
		drawTeachWindow2();
		drawTeachButton2();
		runTeachRule();
	}

	private void drawTeachShop2(int x, int y, int alpha, float scroe, byte cId, int zl) {
		drawShop2();
		drawMidButton(GCanvas.SYS_SHOP, 8100);
	}

	/**
	 * Tutorial bubble. Once tt = (teachTime - 3) * 25 reaches 150, at teachTime 9, teachId and
	 * teachIndex choose the two animation frames temx and temx2; a step without a pair draws no
	 * bubble. The bubble is anchored at the centre of sysBn[1], or at the first drop item in step
	 * 0 of T_TAKE_CARD. T_REMOVE_OBS shifts it 228 px left and mirrors the pointer (cb = 1), whose
	 * width is min(155, tt).
	 */
	private void drawTeachWindow2() {
		int zl = 5001;
		int museId = teachPlace == 2 ? 0 : 1;
		int index = Tools.ALPHA[tcIndex * 20 / tcIndexMax];
		// The vertical scale ramps by 0.4 per frame after teachTime 10, never goes below 0.4, and
		// is capped at 1 where it is used.
		float a = (float) Math.max(0.4, (teachTime - 10) * 0.4);
		int xx = 0;
		byte cb = 0;

		Button b1 = Engine.sysBn[0];
		Button tempButton = Engine.sysBn[1];
		int tx = tempButton.x + GMap.tileWidth / 2;
		int ty = tempButton.y + GMap.tileHight / 2;
		int temx = -1;
		int temx2 = -1;

		int tt = (teachTime - 3) * 25;
		if (teachId == T_REMOVE_OBS) {
			xx = -228;
		}

		if (teachId == T_OPENSHOP) {
			if (teachIndex >= 1) {
				drawTeachShop2(tx, ty, index, a, (byte) museId, 5001);

			}
			zl = 8400;
		}

		if (tt >= 150)
			switch (teachId) {
			case T_BUILDTOWER:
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
			case T_OPENSHOP:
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
			case T_REMOVE_OBS:
				cb = 1;
				temx = 5;
				temx2 = 6;
				break;
			case T_USE_GLOD_CARD:
				switch (teachIndex) {
				case 0:
					temx = 8;
					temx2 = 9;
					break;
				}
				break;
			case T_TAKE_CARD:
				switch (teachIndex) {
				case 0:
					temx = 2;
					temx2 = 3;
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

	/**
	 * Win-screen particles. Each moves by its own speed and is respawned by initTitbit once
	 * Tools.isDraw rejects its position. Frame and flip are random on every frame, and the shared
	 * angle in trans falls by 2 degrees per frame around (400, 240).
	 */
	static void drawTitbits(int depth) {
		int[] trans = new int[3];
		trans[0] = titbitsDegrees;
		trans[1] = 400;
		trans[2] = 240;
		for (int i = 0; i < titbitsX.length; i++) {
			titbitsX[i] += titbitsSpeedX[i];
			titbitsY[i] += titbitsSpeedY[i];
			byte trs = (byte) Tools.nextInt(3);
			if (!Tools.isDraw(titbitsX[i], titbitsY[i], 8, 8, trs)) {
				initTitbit(i);
			} else {
				Tools.addGridImage(31, 45, titbitsX[i], titbitsY[i], 7, 1, Tools
						.nextInt(6), 0, 0.0f, 0.0f, (byte) 4, trs, depth, trans);
			}
		}
		titbitsDegrees -= 2;
	}

	/**
	 * Bobbing hint above the home point of route 0, shown for 60 frames after initTouchMe with
	 * vertical offsets {1, 0, -1, 0} by frame; -1 means inactive. The image is skipped while
	 * PPData[0] is nonzero, but the count still runs.
	 */
	static void drawTouchMe(int depth) {
		if (tmIndex == -1) {
			return;
		}
		short[][] tempPath = path[0];
		int tempX = GMap.getFullTileX(tempPath[tempPath.length - 1][0]);
		int tempY = GMap.getFullTileY(tempPath[tempPath.length - 1][1]) - 60;
		int[] drwImgY = new int[4];
		drwImgY[0] = 1;
		drwImgY[2] = -1;
		if (tmIndex >= 60) {
			tmIndex = -1;
			return;
		}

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

	/**
	 * Row 0 of the icon grid is the affordable look and row 1 the unaffordable one; the price sits
	 * 14 px below the icon.
	 */
	private void drawTowerIcon(int price, boolean canAfford, int icon, int x, int y,
			float scale, int layer) {
		Tools.addGridImage(0, 25, x, y, 12, 2, icon, canAfford ? 0 : 1,
				scale, scale, (byte) 4, (byte) 0, layer, null);
		Tools.addNum(price, 0, 2, x, y + 14, 10, 2, 1.2f, 1.2f, (byte) 3,
				layer + 1, null);
	}

	private static void drawUITitle3(int alayer) {

		Tools.addImage(37, 12, 400, 240, 0, 0f, 0f, (byte) 4, (byte) 0, alayer, null);

	}

	/**
	 * Plays Engine.gSimpleAnimation27 one frame per call while tempIndex is nonzero.
	 * drawFallEffect starts it at 1, and it stops by wrapping to 0 after the last frame.
	 */
	private void drawUltraman() {
		if (tempIndex != 0) {
			Tools.addFrame(Engine.gSimpleAnimation27, 400, 240, tempIndex, false,
					(byte) 4, 1500, 0, 3.0f, 3.0f, null);
			tempIndex++;
			if (tempIndex >= Engine.gSimpleAnimation27.getLength()) {
				tempIndex = 0;
			}
		}
	}

	/**
	 * Gold card targeting. For 20 frames a title is shown, growing over its first 5 frames. After
	 * that, blinking markers appear over each level-2 tower that passes the same existence test as
	 * canUseGoldCoin; the isUpdata test is not repeated here.
	 */
	private void drawUseGoldCoin(int depth) {
		if (useTowerIndex < 20) {
			int index = Math.min(useTowerIndex, 5);
			Tools.addImage(31, 101, 400, 240, Tools.ALPHA[index * 20 / 5], index / 5f, index / 5f, (byte) 4, (byte) 0, depth, null);
		} else {
			int index = Math.min(useTowerIndex - 20, 5);
			int ai = Tools.ALPHA[index * 20 / 5];
			float x = index / 5.0f + 0.01f;
			for (int i = 0; i < tower.length; i++) {
				if (tower[i] == null || tower[i].s.level != 2 || (Tower.isAllreadyExist(tower[i]) && GMessage.PPData[8] != 0))  continue;
				Tools.addImage(0, 8, tower[i].s.x, tower[i].s.y, GCanvas.gameTime/3%2 == 0 ? 0 : 60, 0, 60, 60, x, x, (byte) 4, (byte) 0, 1500);
			}
		}
		useTowerIndex++;
	}

	/**
	 * Tower card targeting: after the same 20-frame title, every tile of the 800x480 area that
	 * canPutTowerOfShop accepts blinks.
	 */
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

	/**
	 * Upgrade card targeting: after the title, towers at level 0 or 1 blink.
	 */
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
		drawSkewImg2(34, 11, 400, 240, Tools.ALPHA[(skewMax - Math
				.abs(skewRatio)) * 2], (byte) 4, depth);
		if (skewRatio == skewMax) {
			relievePause();
			GCanvas.clearSystemEvent();
		}
	}

	/**
	 * Ends the pending script event with the value stored by sender, then drops the event, so
	 * later calls do nothing until sender stores another.
	 */
	static void finish() {
		if (event != null) {
			event.setEnd(pathIndex);
			event = null;
		}
	}

	/**
	 * Drops the level's arrays, particles, bullets and effects.
	 */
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

	/**
	 * Both close the overlay and lift the full pause.
	 */
	static void freeBuyMoney() {
		GCanvas.clearSystemEvent();
		relievePause();
	}

	static void freePayPoint() {
		GCanvas.clearSystemEvent();
		relievePause();
	}

	/**
	 * Closes the shop and lifts only enemyPause, the counterpart of setSparePause in initShop. On
	 * the rank-choice screen the drag window is rebuilt.
	 */
	static void freeShop() {
		GCanvas.clearSystemEvent();
		relieveSparePause();
		if (GCanvas.gameStatus == GCanvas.ST_CHOOSERANK) {
			UI.initDragWindow(1, 0, 5, 0, 0, 0, 0, 266, 160, 30);

		}
	}

	/**
	 * Closes the tutorial overlay, ends the pending event and lifts the pause.
	 */
	public static void freeTeach() {

		GCanvas.clearSystemEvent();
		finish();
		relievePause();
	}

	/**
	 * Nine fixed {x, y, soldier index} entries; alwayCreate false leaves occupied tiles alone.
	 */
	static void fruitHelp() {
		int[][] soldiers = { { 220, 140, 12 }, { 260, 140, 12 }, { 100, 260, 24 },
				{ 140, 260, 28 }, { 180, 260, 24 }, { 300, 260, 8 },
				{ 340, 260, 36 }, { 380, 260, 44 }, { 380, 180, 32 } };
		for (int i = 0; i < soldiers.length; i++) {
			createGoldSolider(soldiers[i][0], soldiers[i][1], soldiers[i][2], (byte) 0, false);
		}
	}

	/**
	 * Sums the best scores of unlocked ranks; highScore and rankLock share indices.
	 */
	public static int getAllScore() {
		int k = 0;
		for (int i = 0; i < rankLock.length; i++) {
			if (rankLock[i]) {
				k+=highScore[i];
			}
		}
		return k;
	}

	/**
	 * Returns the lowest null slot, or -1 when all slots are used. Callers index tower with the
	 * result directly, so a free slot is a precondition.
	 */
	static byte getEmptyTowerIndex() {
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] == null)
				return (byte) i;
		}
		return -1;
	}

	/**
	 * Endless wave size: 10, plus 2 for every 5 waves, capped at 100. Wave 7 gives 12, and the cap
	 * is reached at wave 225.
	 */
	public static int getEndLessNum() {
		return Math.min(100,(curWave / 5) * 2 + 10);
	}

	/**
	 * Number of enemies that may still be alive before the next group is released: 0 when the
	 * level has fewer than three groups, otherwise the size of group j.
	 */
	static int getEnemyMin(int j) {
		return enemyArray.length < 3 ? 0 : enemyArray[j][EMT_NUM];
	}

	/**
	 * Total number of enemies in groups 0 through val, inclusive.
	 */
	static int getEnemyNum(int val) {
		int k = 0;
		for (int i = 0; i <= val; i++) {
			k += enemyArray[i][EMT_NUM];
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
		// Direction codes follow the comment above, and at the last point the direction is -1. A
		// step that changes both x and y leaves the stored direction unchanged.
		short pathIndex = moveData[k][0];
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
	 * Returns the 1-based number of the first rank without a score. If indices 0-23 all have
	 * scores it returns 21, and if the array is shorter and every entry is scored it returns 0.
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

	/**
	 * Icon panel rectangle {x, y, width, height} for soldierType.length cells in rows of 3.
	 * Example with 5 entries: width 180, 2 rows so height 120, and centre offset 2 / 2 * 60 + 30 =
	 * 90. Then x = clamp(slcFloorX - 90, 0, 620) and y = clamp(slcFloorY - 90, 0, 300), which
	 * leaves 60 px free at the bottom.
	 */
	public static int[] getPutTowerArea() {
		int num = soldierType.length;
		int iconW = Math.min(num, towerIconColMax) * towerIconOff;
		int rowNum = (num - 1) / towerIconColMax + 1;
		int iconH = rowNum * towerIconOff;
		int center = rowNum / 2 * towerIconOff + towerIconOff / 2;
		return new int[] {
				Tools.atArea(slcFloorX - towerIconColMax * towerIconOff / 2, 0, 800 - iconW),
				Tools.atArea(slcFloorY - center, 0, 480 - iconH - 60),
				iconW, iconH };
	}

	/**
	 * Fills cells with unlocked soldier indices in order, skipping cell index (the tapped tile)
	 * and the trailing -1; unused cells are -1. The size is len / 3 * 3 + 3. Example: types {0, 4,
	 * 8, 12, -1} with index 4 give {0, 4, 8, 12, -1, -1}.
	 */
	private static short[] getPutTowerIndex(int index, short[] soldierType,
			int anchor, int iconOff) {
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

	/**
	 * The star count, 0-3, is the highest threshold that home HP meets. With homeHpMax 10 outside
	 * challenge mode the thresholds are {0, 1, 5, 10}: HP 10 gives 3, HP 6 gives 2 and HP 1 gives
	 * 1. Challenge mode uses a tenth and a fifth of the time budget instead.
	 */
	private static int getScore() {
		int val[];
		if (Engine.isChallengeMode()) {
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

	/**
	 * Rebuilds soldierType first, then counts the entries other than the -1 terminator.
	 */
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
	 * Index of the first enemy of group j in the enemy array.
	 */
	static int getStart(int j) {
		int k = 0;
		for (int i = 0; i < j; i++) {
			k += enemyArray[i][EMT_NUM];
		}
		return k;
	}

	/**
	 * Snaps the point to a tile centre, then returns the slot of a tower standing exactly there,
	 * or -1.
	 */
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

	/**
	 * A tower at the snapped tile is rebuilt in the slot given by its id from soldier entry 2,
	 * with the build and upgrade effects. Otherwise a new level-2 tower is started from a random
	 * soldier index rounded down to a multiple of 4, and is then also rebuilt from soldier entry
	 * 2.
	 */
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
		createTowerIndex = getEmptyTowerIndex();
		tower[createTowerIndex] = new Tower(createTowerIndex);
		int random = Tools.nextInt(0, 51) / 4 * 4;
		tower[createTowerIndex].level = 2;
		tower[createTowerIndex].initFromSoldier(Engine.soldier[random]);
		tower[createTowerIndex].init((byte) -1, x, y);
		createTower(tower[createTowerIndex].id, 2, (byte) -1,
				tower[createTowerIndex].s.x,
				tower[createTowerIndex].s.y);
	}

	/**
	 * Gold card tutorial. Step 0 makes sure a level-2 soldier of entry 14 stands at (210, 270),
	 * taps it through selectUnit and moves the tap button; the selection is then cleared. Step 1
	 * spends one gold card on that tower, closes the overlay and ends the tutorial. Both steps
	 * reset the bubble counters and advance teachIndex.
	 */
	private static void glodCardButtonReleased() {
		System.out.println("有了黄金卡 teachIndex:" + teachIndex);
		switch (teachIndex) {
		case 0: // 获取黄金卡后 先生成对象 再使用
			updataGoldSolider(210, 270, 14, (byte) 2, false);
			try {
				selectUnit(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
				Engine.sysBn[1].init(1, 240, 240, 60, 60, 0);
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
				shopNum[T_GOLDCOIN]--;
				UI.useSell = false;
				UI.useUpdata = false;
				obtainEnemyMove = true;
				useGoldCoinButtonReleased(210, 270);
				GCanvas.clearSystemEvent();
				teachId = -1;
			} catch (Exception e) {
				e.printStackTrace();

			}
			closeTeach();
			freeTeach();
			break;
		}
		tcIndex = 0;
		teachTime = 0;
		teachTime = 0;
		teachIndex++;

	}

    static void initBossRemind() {
        System.out.println();
        GCanvas.setSystemEvent(GCanvas.SYS_BOSSREMIND, false, true);
        initSkewImg(0, 1, 1);
    }

    /**
     * Gathers, without duplicates, the image indices of four consecutive bullet frames for soldier
     * entry USETOWER_TYPE, for each unlocked soldier group and for every deck drop. The indices
     * are kept as strings.
     */
    static void initBulletRes() {
        Vector imgLib = new Vector();
        int libOff; // 子弹图集起始索引

        byte bulletIndex = Engine.soldier[USETOWER_TYPE].biuIndex;
        int bullet = Engine.bullet[bulletIndex].imgIndex;
        libOff = bullet;
        for (int i = 0; i < 0 + 4; i++) {
            if (!imgLib.contains(libOff + i + ""))
                imgLib.addElement(libOff + i + "");
        }

        for (int i = 0; i < Engine.soldierActivateStatus.length; i += 4) {
            if (Engine.soldierActivateStatus[i] == 0)
                continue; // 必须解锁的
            bulletIndex = Engine.soldier[i].biuIndex;
            bullet = Engine.bullet[bulletIndex].imgIndex;
            libOff = bullet;
            for (int j = 0; j < 4; j++) {
                String temp = "" + (libOff + j);
                if (!imgLib.contains(temp))
                    imgLib.addElement(temp);
            }
        }

        for (int i = 0; i < deck.length; i++) {
            ArrayList<Integer> list = deck[i].getDropList();
            for (int j = 0; j < list.size(); j++) {
                bulletIndex = Engine.soldier[list.get(j)].biuIndex;
                bullet = Engine.bullet[bulletIndex].imgIndex;
                libOff = bullet;
                for (int k = 0; k < 0 + 4; k++) {
                    if (!imgLib.contains(libOff + k + ""))
                        imgLib.addElement(libOff + k + "");
                }
            }
        }

        String[] res = new String[imgLib.size()];
        imgLib.copyInto(res);
        for (int i = 0; i < res.length; i++) {
        }
    }

    /**
     * Starts the coin shower at step 0.
     */
    static void initBuyMoney() {
        buyMoneyIndex = 0;
        GCanvas.setSystemEvent(GCanvas.SYS_BUYMONEY, false, true);
    }

    /**
     * Challenge mode advances the wave at once; otherwise the counter animation in drawChangeRank
     * raises curWave at its peak.
     */
    public static void initChangeRank() {
        if (Engine.isChallengeMode() == true) {
            curWave++;
        } else {
            changeRankIndex = 0;
            isChangeRank = true;
        }
    }

    /**
     * The flag is set just before it is tested, so every call plays the sound, the shake and the
     * effect.
     */
    static void initClearDeck() {
        isClearDeck = true;
        SSound.playSound(SSound.sound[8]);
        if (isClearDeck == true) {
            Engine.shakeTime = 4; // 震动四次
            Bullet.particleBulletSystem_pohuai.create(400, 240, 0.0f, 1.0f, 8000);
            isClearDeck = false;
        }
    }

    /**
     * Builds deck objects from rows {type, x, y, flip}, with 60 added to x. obj rows are indexed
     * by GMap.getObjIndex(type) and supply the image, the draw level base, the draw offsets and
     * the size at positions 1-6. A null deckPor leaves deck as it was.
     */
    static void initDeck(short[][] deckPor, short[][] obj) {
        if (deckPor != null) {
            deck = new Deck[deckPor.length];
            for (int i = 0; i < deck.length; i++) {
                deck[i] = new Deck();
                deck[i].type = deckPor[i][0];
                deck[i].x = (short) (deckPor[i][1] + 60);
                deck[i].y = deckPor[i][2];
                deck[i].trans = (byte) deckPor[i][3];
                deck[i].objIndex = GMap.getObjIndex(deck[i].type);
                deck[i].imgIndex = obj[deck[i].objIndex][1];
                deck[i].drawLevel = GMap.getDeckDrawLevel(obj[deck[i].objIndex][2],deck[i].y);
                deck[i].addX = obj[deck[i].objIndex][3];
                deck[i].addY = obj[deck[i].objIndex][4];
                deck[i].w = obj[deck[i].objIndex][5];
                deck[i].h = obj[deck[i].objIndex][6];
                deck[i].init(i);
            }
        }
    }

    static void initDeckNum(int max) {
        curDeck = 0;
        deckMax = max;
    }

    static void initEnemyRemind() {
        GCanvas.setSystemEvent(GCanvas.SYS_ENEMYREMIND, false, true);
        initSkewImg(0, 1, 1);
    }

    /**
     * The starting order is enemy creation order; runEnemySort then reorders it every frame.
     */
    static void initEnemySort() {
        if (enemy != null) {
            enemySort = new int[enemy.length];
            for (int i = 0; i < enemy.length; i++) {
                enemySort[i] = enemy[i].index;
            }
        }
    }

    // 最多同时刷出前三波
    static void initEnemyWave() {
        // With two groups, for example, both are released at once, enemyMin is 0 and enemyNum is
        // the whole count.
        if (enemyArray.length < 3) {
            enemyWave = enemyArray.length - 1;
        } else {
            enemyWave = 2;
        }
        enemyMin = getEnemyMin(enemyWave);
        enemyNum = getEnemyNum(enemyWave);
        for (int i = 0; i <= enemyWave; i++) {
            refreshEnemy(i);
        }
    }

    /**
     * Opens the failure overlay with its buttons and resets the failure counters.
     */
    static void initFailPass() {
        failIndex = 0;
        failPassIndex = 0;
        isFail = true;
        initPassButton();
        SSound.playSound(SSound.sound[9]);
        GCanvas.setSystemEvent(GCanvas.SYS_FAIL, false, true);
    }

    static void initFriutHelp() {
        GCanvas.setSystemEvent(GCanvas.SYS_FRUIT_HELP, false, true);
        initSkewImg(10, 30, 2);
        SSound.playSound(SSound.sound[20]);
    }

    static void initGoldSoliderHelp() {
        GCanvas.setSystemEvent(GCanvas.SYS_GOLD_SOLIDER_HELP, false, true);
        initSkewImg(10, 30, 2);
    }

    /**
     * The blink lasts 9 frames in drawItemFilled.
     */
    static void initItemFilled(short x, short y) {
        filledIndex = 9;
        filledX = x;
        filledY = y;
    }

    /**
     * finishEvent makes the end of the banner run call finish() once.
     */
    static void initLastWave() {
        SSound.playSound(SSound.sound[8]);
        initMenuEffect(GCanvas.SYS_LASTWAVE, GCanvas.SYS_NULL, 2, true);
        lastWaveIndex = 0;
        finishEvent = true;
    }

    static void initLastWaveRemind() {
        GCanvas.setSystemEvent(GCanvas.SYS_LASTWAVE, false, true);
        initSkewImg(0, 1, 1);
    }

    static void initLuckGooddess() {
        GCanvas.setSystemEvent(GCanvas.SYS_LUCK_GOODDESS, false, true);
        initSkewImg(10, 30, 2);
    }

    static void initManyEnemyRemind() {
        isPalyBossCome = true;
        SSound.playSound(SSound.sound[0]);
        SSound.playSound(SSound.sound[2]);
        GCanvas.setSystemEvent(GCanvas.SYS_MANYREMIND, false, true);
        initSkewImg(10, 30, 2);
    }

    /**
     * Sets overlay menu and the overlay to chain to when it ends, and restarts the banner timing
     * with menuSkew at -menuSkewMax.
     */
    static void initMenuEffect(byte menu, byte event, int speed, boolean draw) {
        GCanvas.setSystemEvent(menu, false, draw);
        menuEvent = event;
        menuIndex = 0;
        menuSpeed = speed;
        menuSkew = -menuSkewMax;
    }

    static void initMidMenu() {
        initMidMenuButton();
        GCanvas.setSystemEvent(GCanvas.SYS_MIDMENU, false, true);
    }

    /**
     * Six button rectangles {x, y, w, h}, one per sysBn slot.
     */
    private static void initMidMenuButton() {
        int[][] mMPos = { { 336, 213, 170, 49 }, { 336, 266, 170, 49 }, { 337, 159, 170, 49 }, { 735, 5, 60, 60 },
                { 550, 400, 248, 80 }, { 300, 60, 120, 80 } };
        for (int i = 0; i < mMPos.length; i++) {
            Engine.sysBn[i].init(i, mMPos[i][0], mMPos[i][1], mMPos[i][2], mMPos[i][3], 0);
        }
    }

    /**
     * Each row holds script references for the id, name and image of one enemy type; Variable
     * resolves them against Script.exp.
     */
    public static void initEnemyData(short[][] dat) {
        int len = dat.length;
        enemyID = new short[len];
        enemyNames = new String[len];
        image = new String[len];
        for (int i = 0; i < len; i++) {
            enemyID[i] = (short) Variable.getInt(dat[i][0], Script.exp, Script.bInt);
            enemyNames[i] = Variable.getString(dat[i][1], Script.exp);
            image[i] = Variable.getString(dat[i][2], Script.exp);
        }
    }

    /**
     * Each route gets a moveData row set to its first point, plus three shadow copies of
     * {direction, x, y}.
     */
    static void initMoveData(short[] allEnemy) {
        moveData = new short[allEnemy.length][5];
        moveShandowData = new short[allEnemy.length][3][3];
        for (int i = 0; i < moveData.length; i++) {
            moveData[i][0] = allEnemy[i];
            resetMoveData(i);
        }
        for (int i = 0; i < moveShandowData.length; i++) {
            for (int j = 0; j < moveShandowData[i].length; j++) {
                moveShandowData[i][j][0] = moveData[i][2];
                moveShandowData[i][j][1] = moveData[i][3];
                moveShandowData[i][j][2] = moveData[i][4];
            }
        }
    }

    private static void initNotPut() {
        notPutIndex = 9;
    }

    /**
     * Result-screen buttons: three rectangles in sysBn 0-2.
     */
    private static void initPassButton() {
        short[][] mMPos = { { 413, 300, 170, 49 }, { 219, 297, 170, 49 }, { 315, 356, 170, 49 } };
        for (int i = 0; i < mMPos.length; i++) {
            Engine.sysBn[i].init(i, mMPos[i][0], mMPos[i][1], mMPos[i][2], mMPos[i][3], 0);
        }
    }

    /**
     * Opens overlay 26, which drawNewPayPoint draws, with its music and two buttons, and zeroes
     * every banner counter so the sequence restarts.
     */
    static void initPayPoint() {
        SSound.stopMusic();
        shopIndex = 0;
        shopState = 0;
        SSound.playSound(SSound.sound[8]);
        SSound.playMusic("bgm_open.ogg");
        GCanvas.setSystemEvent((byte) 26, false, true);
        initPayPointButton();
        payIndex = 0;
        stopTime = 0;
        stpe = 0;
        showWriteWordTime = 0;
        alphaValue = 0;
        scaleFlashTime = 0;
        leftRightWordTime = 0;
        drawLeftRightImageTime2 = 0;
        payPointStopTime = 0;
        payTime = 0;
    }

    static void initPayPointButton() {
        short[][] mMPos = { { 400, 400, 243, 80 }, { 0, 0, 60, 60 } };
        for (int i = 0; i < mMPos.length; i++) {
            Engine.sysBn[i].init(i, mMPos[i][0], mMPos[i][1], mMPos[i][2], mMPos[i][3], 0);
        }
    }

    /**
     * Builds the panel for the tapped tile. slcFloorIndex is the cell under the tile: tile (300,
     * 200) with the panel at (210, 110) and 60 px cells gives 1 + 1 * 3 = 4, and that cell is left
     * as -1 in putTowerIndex. Icons start at scale 0.1.
     */
    private static void initPutTower() {
        putTowerArea = getPutTowerArea();
        slcFloorIndex = (slcFloorX - putTowerArea[0]) / towerIconOff + (slcFloorY - putTowerArea[1]) / towerIconOff * towerIconColMax;
        putTowerIndex = getPutTowerIndex(slcFloorIndex, soldierType, putTowerArea[0], putTowerArea[1]);
        iconScale = 0.1f;
    }

    /**
     * Reads a level definition through the script variables. The deck file number is lowered by
     * one and zero-padded to two digits, so 5 becomes "04" and 12 becomes "11". Numeric values
     * pass through a short cast first. Challenge mode takes the home HP budget from Data.rankTime,
     * and only risk mode unlocks the next rank on a win. Home HP, the challenge timer and the wave
     * count restart here.
     */
    public static void initRank(short[] dat) {
        rankID = (byte) Variable.getInt(dat[0], Script.exp, Script.bInt);
        rankName = Variable.getString(dat[1], Script.exp);
        mapDat = Variable.getString(dat[2], Script.exp); //地图怪物文件名
        decDat = Variable.getString(dat[3], Script.exp);
        int docLev = Integer.parseInt(decDat);
        if (docLev-1 < 10) {
            decDat = "0"+String.valueOf(docLev-1);
        }else {
            decDat = String.valueOf(docLev-1);
        }
        weather = (byte) Variable.getInt(dat[4], Script.exp, Script.bInt);
        rankMusic = (byte) Variable.getInt(dat[5], Script.exp, Script.bInt);
        money = (short) Variable.getInt(dat[6], Script.exp, Script.bInt);
        energy = (short) Variable.getInt(dat[7], Script.exp, Script.bInt);
        waveMax = (short) Variable.getInt(dat[8], Script.exp, Script.bInt);
        if (Engine.isChallengeMode() == false) {
            homeHpMax = (short) Variable.getInt(dat[9], Script.exp, Script.bInt);
        } else {
            homeHpMax = Data.rankTime[Engine.gameRank];
        }
        awardMoney = (short) Variable.getInt(dat[11], Script.exp, Script.bInt);
        deckHp = (short) Variable.getInt(dat[12], Script.exp, Script.bInt);
        awardEquip_perfect = (short) Variable.getInt(dat[13], Script.exp, Script.bInt);
        if (Engine.isRiskMode() == true) {
            unlocked_rank = new short[] { (short) (Engine.gameRank + 1) };
        } else {
            unlocked_rank = new short[0];
        }
        Engine.initSoldierActivateStatus();
        curHomeHp = homeHpMax; // 关卡开始，home恢复hp
        timeIndex = 48;
        curWave = 0;

    }

    /**
     * Collects button ids from the anchor groups in order; the group holding 31 is added only
     * outside challenge mode.
     */
    public static void initRankButton() {
        Vector anchor = new Vector();
        int i;
        anchor.addElement(new int[] { 28, 29, 30, 37, 40, 39, 41, 38, 42, 43 });
        if (!Engine.isChallengeMode()) {
            anchor.addElement(new int[] { 31 });
        }

        int num = 0;
        for (i = 0; i < anchor.size(); i++) {
            num += ((int[]) anchor.elementAt(i)).length;
        }
        short[] btnIndex = new short[num];
        num = 0;
        for (i = 0; i < anchor.size(); i++) {
            int[] temp = (int[]) anchor.elementAt(i);
            for (int j = 0; j < temp.length; j++) {
                btnIndex[num] = (short) temp[j];
                num++;
            }
        }
        UI.initButton(btnIndex);
    }

    /**
     * Sizes the per-rank arrays as rank plus the sum of challengeRank, e.g. 80 + 5 + 5 = 90, and
     * unlocks index rank.
     */
    static void initRankData(int rank, short[] challengeRank) {
        int allIndex = rank;
        for (int i = 0; i < challengeRank.length; i++) {
            allIndex += challengeRank[i];
        }
        highScore = new int[allIndex];
        rankLock = new boolean[allIndex];
        clearDeck = new boolean[allIndex]; // 标记已通关的
        rankLock[rank] = true; // 默认解锁该关
        isFirstOpenRank = new int[challengeRank.length];
    }

    /**
     * The shop uses the spare pause, so only enemyPause is set; freeShop lifts it.
     */
    static void initShop() {
        setSparePause(); // 进入商店摇杆失效
        isShopState = true;
        shopFocus = 0;
        shopIndex = 0;
        shopState = SHOP_DOWN;
        GCanvas.setSystemEvent(GCanvas.SYS_SHOP, false, false);
        initShopButton();
    }

    static void initShopButton() {
        short[][] shopBtnPos = { { 120, 400, 80, 60 }, { 220, 400, 80, 60 }, { 320, 400, 80, 60 }, { -32, 4, 115, 46 },
                { 500, 340, 165, 46 }, { 420, 400, 80, 60 }, { 520, 400, 80, 60 }, { 620, 400, 80, 60 },
                { 720, 340, 80, 140 }, { 20, 340, 80, 140 } };
        for (int i = 0; i < shopBtnPos.length; i++) {
            Engine.sysBn[i].init(i, shopBtnPos[i][0], shopBtnPos[i][1], shopBtnPos[i][2], shopBtnPos[i][3], 0);
        }
    }

    static void initShopNum() {
        shopNum = new int[7];
        teachShopNum = new int[7];
        for (int i = 0; i < shopNum.length; i++) {
            shopNum[i] = 0;
            teachShopNum[i] = 0;
        }
    }

    static void initShowGo() {
        initMenuEffect(GCanvas.SYS_GO, GCanvas.SYS_NULL, 2, true);
    }

    static void initShowRank() {
        initMenuEffect(GCanvas.SYS_SHOWRANK, GCanvas.SYS_GO, 2, true);
    }

    static void initShowTower(int index) {
        showIndex = index;
        initShowTowerButton();
        GCanvas.setSystemEvent(GCanvas.SYS_SHOW, false, true);
    }

    public static void initShowTowerButton() {
        short[] pos = { 324, 433, 146, 49 };

        Engine.sysBn[0].init(0, pos[0], pos[1], pos[2], pos[3], 0);
    }

    /**
     * skewRatio starts at -max; see drawSkewImg for the timing.
     */
    static void initSkewImg(int max, int wait, int speed) {
        skewMax = max;
        skewWait = wait;
        skewSpeed = speed;
        skewRatio = -max;
    }

    /**
     * Every fourth soldier entry is a group base. Those with activation status 1 are listed, and
     * -1 is appended as the terminator.
     */
    private void initSoldierType() {
        ArrayList<Short> list = new ArrayList<Short>();
        for (short i = 0; i < Engine.soldierActivateStatus.length; i += 4) { // 已解锁
            if (Engine.soldierActivateStatus[i] == 1) {
                list.add(i);
            }
        }
        list.add((short) -1);
        soldierType = new short[list.size()];
        for (int i = 0; i < soldierType.length; i++) {
            soldierType[i] = list.get(i);
        }
    }

    /**
     * Builds a de-duplicated list of sprite modes, as strings, for USETOWER_MODE, the start
     * marker, unlocked soldier groups, deck drops and enemy images, and loads them into image
     * group 8.
     */
    private void initSpriteRes() {
        Vector imgLib = new Vector();
        imgLib.addElement(USETOWER_MODE + "");
        imgLib.addElement(STARTMODE + "");

        for (int i = 0; i < Engine.soldierActivateStatus.length; i += 4) {
            if (Engine.soldierActivateStatus[i] == 0)
                continue; // 必须解锁的
            String mod = Engine.soldier[i].mode + "";
            if (!imgLib.contains(mod))
                imgLib.addElement(mod);
        }

        for (int i = 0; i < deck.length; i++) {
            ArrayList<Integer> list = deck[i].getDropList();
            for (int j = 0; j < list.size(); j++) {
                int mod = Engine.soldier[list.get(j)].mode;
                if (!imgLib.contains(mod + ""))
                    imgLib.addElement(mod + "");
            }

        }
        for (int i = 0; i < image.length; i++) {
            String mod = image[i] + "";
            if (!imgLib.contains(mod))
                imgLib.addElement(mod);
        }
        String[] res = new String[imgLib.size()];
        imgLib.copyInto(res);
        Tools.loadImages(8, res);
    }

    /**
     * The start marker sits on the first point of route 0 and stays hidden until startBeginRun.
     */
    static void initStartSprite() {
        short[][] world = path[0]; // 起始点就一个
        int x = GMap.getFullTileX(world[0][0]);
        int y = GMap.getFullTileY(world[0][1]);
        start = new Sprite(STARTMODE);
        start.x = x;
        start.y = y;
        start.visible = false;
    }

	
	/**
	 * Starts tutorial teachId at anchor teachPlace: the counters are zeroed, the buttons placed,
	 * and sell mode, upgrade mode and all selections cleared.
	 */
	public static void initTeach(int teachId, int teachPlace){
		Rank.teachRule 		= true;
		Rank.teachId 		= teachId;
		Rank.teachPlace 	= teachPlace;
		teachIndex 			= 0;
		twIndex 			= 0;
		tcIndex 			= 0;
		teachTime 			= 0;
		initTeachButton(teachPos[teachPlace]);
		
		GCanvas.setSystemEvent(GCanvas.SYS_TEACH, false, true);
		UI.useSell = false;
		UI.useUpdata = false;
		Rank.isSelectedFloor = false;
		//清除所有选中状态
		Rank.selectUnitReleased();
		selectUnitIndex = -1;
	}

	
	/**
	 * Places sysBn[1] as the tap target for each teachId. T_GLOD_CARD grants one gold card, up to
	 * 99, and restarts the tutorial as T_USE_GLOD_CARD; because initTeach stores teachId before
	 * calling back here, the nested call places the button for the new id.
	 */
	private static void initTeachButton(short[] pos) {
		System.out.println("Rank initTeachButton teachId:"+teachId);
		Button.removeSystemButton();
		int[] rect = new int[5];
		rect[0] = pos[0];
		rect[1] = pos[1] + 80;
		rect[2] = 85;
		rect[3] = 60;
		Button button = null;
		switch (teachId) {
		case T_BUILDTOWER:
			button = Engine.sysBn[1];
			button.init(1, 480, 120, 60, 60, 0);
			break;
		case T_OPENSHOP:
			button = Engine.sysBn[1];
			button.init(1, 120, 60, 60, 60, 0);
			break;
		case T_REMOVE_OBS:
			button = Engine.sysBn[1];
			button.init(1, 270, 180, 60, 60, 0);
			break;
		case T_USE_GLOD_CARD:
			button = Engine.sysBn[1];
			button.init(1, 180, 240, 60, 60, 0);
			break;
		case T_TOUCHGIFT:
			Engine.sysBn[0].init(0, rect[0], rect[1], rect[2], rect[3], 0);
			button = Engine.sysBn[1];
			button.init(1, 180, 240, 60, 60, 0);
			break;
		case T_TAKE_CARD:
			button = Engine.sysBn[1];
			button.init(1, 0, 0, 800, 480, 0);
			break;
		case T_GLOD_CARD:
			button = Engine.sysBn[1];
			button.init(1, 180, 420, 60, 60, 0);
			
			if(Rank.shopNum[T_GOLDCOIN] < 99)
				Rank.shopNum[T_GOLDCOIN]++;
			Rank.useTowerIndex = 0;
			initTeach(T_USE_GLOD_CARD,0);
			break;
		default:
			Engine.sysBn[0].init(0, rect[0], rect[1], rect[2], rect[3], 0);
			break;
		}
	}

	
	/**
	 * Respawns particle i at (400, 100) with a random velocity, redrawn until at least one axis is
	 * nonzero so that the particle moves.
	 */
	static void initTitbit(int i) {
		titbitsX[i] = 400;
		titbitsY[i] = 100;
		titbitsSpeedX[i] = Tools.nextInt(-5, 5);
		titbitsSpeedY[i] = Tools.nextInt(-5, 5);
		while (titbitsSpeedX[i] == 0 && titbitsSpeedY[i] == 0) {
			titbitsSpeedX[i] = Tools.nextInt(-5, 5);
			titbitsSpeedY[i] = Tools.nextInt(-5, 5);
		}
	}

	static void initTitbits(int n) {
		titbitsX = new int[n];
		titbitsY = new int[n];
		titbitsSpeedX = new int[n];
		titbitsSpeedY = new int[n];
		titbitsDegrees = 0;
		for (int i = 0; i < n; i++)
			initTitbit(i);
	}

	
	/**
	 * Starts the hint only when it is not already running, so an active hint is not restarted.
	 */
	static void initTouchMe(){
		if(tmIndex<=0)
			tmIndex = 0;
	}

	
	/*** 初始化卖出得钱 ***/
	static void initTowerSell(int x, int y) {
		// drawTowerSell plays the vanish effect once at (x, y) and clears deadIndex after 9
		// frames.
		isXiaoshiBoolean = true;
		deadIndex = 0;
		deadX = x;
		deadY = y;
	}

	
	static void initUseGoldCoin(){
		useTowerIndex = 0;
		GCanvas.setSystemEvent(GCanvas.SYS_USE_GOLDCOIN, false, true);
		initUseTowerButton();
	}

	
	static void initUseTower(){
		useTowerIndex = 0;
		GCanvas.setSystemEvent(GCanvas.SYS_USETOWER, false, true);
		initUseTowerButton();
	}

	
	/**
	 * A full-screen sysBn[0] catches the drop point for the card targeting overlays.
	 */
	static void initUseTowerButton(){
		Engine.sysBn[0].init(0, 0, 0, 800, 480, 0);
	}

	
	static void initUseUpgradeCard(){
		useTowerIndex = 0;
		GCanvas.setSystemEvent(GCanvas.SYS_USE_UPGRADECARD, false, true);
		initUseTowerButton();
	}

	
	/*** 初始化通关 ***/
	static void initWinPass() {
		// Opens the win overlay with a growing panel, 140 particles and the result timing at 0. A
		// message appears when some rank or season is not yet through, and another after rank 80.
		initPassButton();
		GCanvas.setSystemEvent(GCanvas.SYS_WIN, false, true);
		winScale = 0.1f;
		winIndex = 0;
		scoreIndex = 0;
		initTitbits(140);
		if(!isThroughRank()){
			GCanvas.setInfo(new String[]{"恭喜你完成本关卡 ！"});
		}
		if(Engine.gameRank == 80){
			GCanvas.setInfo(new String[]{"恭喜你已通关,敬请期待下一部,感谢使用！"});
		}
	}

	
	private static boolean isCanPutPoint(int sjX,int sjY){
		boolean b = false;
		for(int i = 0;i<notPutPoint.length;i++){
			if(sjX == notPutPoint[i][0] && sjY == notPutPoint[i][1]){
				return b;
			}
		}
		return b = true;
	}

	
	static boolean isDeckFocus() {
		return focusType == FT_DECK && focus > -1;
	}

	
	static boolean isEnemyFocus() {
		return focusType == FT_ENEMY && focus > -1;
	}

	
	/**
	 * The tile is treated as a tile-sized box around its centre. Deck objects span (x, y - h) to
	 * (x + w, y), so their y is the bottom edge. Dead deck objects do not block.
	 */
	private static boolean isNotDeck(int x, int y) {
		boolean b = true;
		x -= (GMap.tileWidth / 2);
		y -= (GMap.tileHight / 2);
		int w = GMap.tileWidth;
		int h = GMap.tileHight;
		for (int i = 0; i < Rank.deck.length; i++) {
			if (Rank.deck[i].isDead())
				continue;
			if (Tools.hit(x, y, w, h, Rank.deck[i].x, Rank.deck[i].y - Rank.deck[i].h, Rank.deck[i].w, Rank.deck[i].h)) {
				b = false;
				break;
			}
		}
		return b;
	}

	
	/**
	 * Each route segment becomes a rectangle spanning both converted endpoints with 1 px added on
	 * every side. The segment (90, 150)-(90, 270) gives {89, 149, 2, 122}, so only points within a
	 * pixel of the line match. This relies on tiles and route points sharing the same snapped
	 * centres.
	 */
	private static boolean isNotEnemyPath(int x, int y) {
		int[] pathRect = new int[4];
		if (Rank.path == null)
			return true;
		for (int i = 0; i < Rank.path.length; i++) {
			for (int j = 1; j < Rank.path[i].length; j++) {
				pathRect[0] = Math.min(GMap.getFullTileX(Rank.path[i][j - 1][0]), GMap
						.getFullTileX(Rank.path[i][j][0])) - 1;
				pathRect[1] = Math.min(GMap.getFullTileY(Rank.path[i][j - 1][1]), GMap
						.getFullTileY(Rank.path[i][j][1])) - 1;
				pathRect[2] = Math.abs(GMap.getFullTileX(Rank.path[i][j - 1][0])
						- GMap.getFullTileX(Rank.path[i][j][0])) + 2;
				pathRect[3] = Math.abs(GMap.getFullTileY(Rank.path[i][j - 1][1])
						- GMap.getFullTileY(Rank.path[i][j][1])) + 2;
				if (Tools.inArea(pathRect, new int[] { x, y }))
					return false;
			}
		}
		return true;
	}

	
	/**
	 * Blocks a 60x60 square centred on the last point of route 0, where drawStartAndHome draws the
	 * home.
	 */
	private static boolean isNotStart(int x, int y) {
		int w = 30, h = 30;
		short[] ringLength = Rank.path[0][Rank.path[0].length - 1];
		int startX = GMap.getFullTileX(ringLength[0]) - w;
		int startY = GMap.getFullTileY(ringLength[1]) - h;
		if (Tools.inArea(new int[] { startX, startY, w * 2, h * 2 }, new int[] { x, y }))
			return false;
		else
			return true;
	}

	
	private static boolean isNotTower(int x, int y) {
		boolean b = true;
		// Null slots are passed over, so towers stored after a gap are checked too.
		for (int i = 0; i < Rank.tower.length; i++)
			if (Rank.tower[i] == null)
				continue;
			else if (Rank.tower[i].s.x == x && Rank.tower[i].s.y == y) {
				b = false;
				break;
			}
		return b;
	}

	/**
	 * Skips createTowerIndex so that the tower being placed does not block its own tile.
	 */
	private static boolean isNullTile(int x, int y) {
		for (int i = 0; i < Rank.tower.length; i++) {
			if (i == createTowerIndex)
				continue;
			if (Rank.tower[i] == null)
				continue;
			if (Rank.tower[i].s.x == x && Rank.tower[i].s.y == y)
				return false;
		}
		return true;
	}

	
	/**
	 * Any of the three flags pauses the game; GMessage.sendpp also stops relievePause from
	 * clearing them.
	 */
	public static boolean isPause() {
		return enemyPause || pause || GMessage.sendpp;
	}

	//检测是否通关
	static boolean isThroughRank(){
		// True only when every season is open and every rank is both unlocked and scored.
		for(int i = 0;i<Engine.seasonLock.length;i++){
			if(!Engine.seasonLock[i])
				return false;
		}
		
		for(int i = 0;i<Rank.rankLock.length;i++){
			if(Rank.highScore[i] == 0 || !Rank.rankLock[i])
				return false;
		}
		return true;
	}

	
	static boolean hasLiveEnemy() {
		boolean bool = false;
		if (enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				if (enemy[i].s.visible && !enemy[i].isDead()) {
					bool = true;
					break;
				}
			}
		}
		return bool;
	}

	/**
	 * Deals 4000 damage to every visible enemy that is still alive.
	 */
	static void killAllEnemy2() {
		if (enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				if (enemy[i].s.visible && !enemy[i].isDead()) {
					enemy[i].hurt(4000, -1, null, -1);
				}
			}
		}
	}

	
	/**
	 * Keeps only season 0 and rank Engine.startRank unlocked.
	 */
	static void lockAllRank(){
		for(int i = 0;i<Engine.seasonLock.length;i++){
			Engine.seasonLock[i] = i==0 ? true:false;
		}
		for(int i = 0;i<Rank.rankLock.length;i++){
			Rank.rankLock[i] = i == Engine.startRank ? true:false;
		}
	}

	public static void midMenuBG(){
		Tools.addImage(31, 11, 239, 53,(byte)0, (byte)0, 5000);
		Tools.addImage(31, 8, 362, 77,(byte)0, (byte)0, 5000);
		Tools.addImage(31, 9, 412, 76,(byte)0, (byte)0, 5000);
		Tools.addImage(31, 0, 0, 326,(byte)0, (byte)0, 5001);
		//特效播放完后重新播放
		if(isLijiQiangGouBoolean){
			Bullet.particleBulletSystem_lijiqianggou.create(675, 438,0,1,5003);
			isLijiQiangGouBoolean = false;
		}else if(!isLijiQiangGouBoolean){
			if(Bullet.particleBulletSystem_lijiqianggou.effect.isComplete()){
				Bullet.particleBulletSystem_lijiqianggou.create(675, 438,0,1,5003);
			}
		}
	}

	
	/**
	 * Unlocks everything and records 3 stars for each rank.
	 */
	static void openAllRank(){
		for(int i = 0;i<Engine.seasonLock.length;i++){
			Engine.seasonLock[i] = true;
		}
		for(int i = 0;i<Rank.rankLock.length;i++){
			Rank.rankLock[i] = true;
			Rank.highScore[i] = 3;
		}
	}

	
	//开启关卡
	private static void openRank(){
		// Unlocks the listed ranks and, after every fifth rank except 80, the next one. Each
		// unlock saves through openSeason.
		for(int i = 0;i<unlocked_rank.length;i++){
			rankLock[unlocked_rank[i]] = true;
			openSeason(unlocked_rank[i]);
		}
		System.out.println("Engine.gameRank:"+Engine.gameRank);
		
		if(Engine.gameRank%5 == 0 && Engine.gameRank != 80){
			rankLock[Engine.gameRank+1] = true;
			openSeason(Engine.gameRank+1);
		}
			
	}

	//开启季节
	private static void openSeason(int gameRank){
		System.out.println("季节解锁关卡 >> gameRank = " + gameRank);
		// Marks the season containing gameRank as open, remembers it in openSeason, sets
		// seasonLock and saves.
		int i = Engine.getSeasonIndex(gameRank);
		openSeason = i;
		seasonLock = true;
		System.out.println("season:"+i);
		Engine.seasonLock[i] = true;
		System.out.println("季节解锁 >> season = " + i);
		Record.writeDB();
	}

	
	/**
	 * Unlocks season 0 and the first five ranks, four with 3 stars and the fifth with 1.
	 */
	static void openSomeRank(){
		Engine.seasonLock[0] = true;
		for(int i = 0;i<5;i++){
			Rank.rankLock[i] = true;
			if(i == 4)
				Rank.highScore[i] = 1;
			else
				Rank.highScore[i] = 3;
		}
	}

	
	//道具商店支付
	static boolean payShop(){
		// Returns true when the purchase flow may continue; with PPData[0] positive it returns
		// true without sending anything. Otherwise each offer has its own cap: offer 6 is refused
		// when any of slots 0-5 holds 85 or more, offer 7 at 88, and a single item at 92. Accepted
		// requests send state shopFocus + 1 for slots 0-5, 9 for offer 6 and 11 for offer 7.
		boolean bool = false;
		if(Rank.shopFocus>=0){
			if(GMessage.PPData[0]>0)
				bool = true;
			else{
				if(Rank.shopFocus == 6){
					for(int i = 0; i<Rank.shopNum.length-1;i++){
						if(Rank.shopNum[i]>=85){
							GCanvas.setInfo(new String[]{"道具数量足够多了哟！亲~"});
							return bool;
						}
					}
					GCanvas.msg.toSendState(9);
					bool = true;
				}else if(Rank.shopFocus == 7){
					for(int i = 0; i<Rank.shopNum.length-1;i++){
						if(Rank.shopNum[i]>=88){
							GCanvas.setInfo(new String[]{"道具数量足够多了哟！亲~"});
							return bool;
						}
					}
					GCanvas.msg.toSendState(11);
					bool = true;
				}else if(Rank.shopNum[Rank.shopFocus]>=92)
					GCanvas.setInfo(new String[]{"道具数量足够多了哟！亲~"});
				else{
					GCanvas.msg.toSendState(Rank.shopFocus+1);
					bool = true;
				}
			}
		}
		return bool;
	}

	
	/**
	 * A negative rankMusic leaves the music alone. Ranks that are a multiple of five use track
	 * gameSeason % 3 and store it back in rankMusic; other ranks use rankM[gameSeason].
	 */
	public static void playRankMusic(){
		System.out.println("Rank playRankMusic rankMusic:"+rankMusic);
		if(rankMusic >= 0){
			SSound.stopMusic();
			if(Engine.gameRank%5 == 0){
				rankMusic = (byte)(Engine.gameSeason%3);
				SSound.playMusic(musicArray[rankMusic]);
			}else
				SSound.playMusic(musicArray[rankM[Engine.gameSeason]]);
		}
	}

	
	/**
	 * Charges the price of the tower in createTowerIndex, floors money at 0, and ends the placing
	 * state.
	 */
	static void putTower() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		Rank.money -= Rank.tower[Rank.createTowerIndex].priceCreate;
		SSound.playSound(SSound.sound[18]);
		if (Rank.money < 0)
			Rank.money = 0;
		Rank.isCreateing = false;
		Rank.isSelectedFloor = false;
	}

	
	/**
	 * Pauses sound, plays the win cue, saves the result, then opens the win overlay.
	 */
	static void rankEnd() {
		SSound.pause();
		SSound.playSound(SSound.sound[19]);
		addAward();
		initWinPass();
	}

	
	/**
	 * Marks every enemy of group ring for spawning. With counts {3, 4, 5}, ring 1 marks indices 3
	 * to 6.
	 */
	static void refreshEnemy(int ring) {
		int index = 0;
		for (int i = 0; i < ring; i++)
			index += enemyArray[i][EMT_NUM];
		ring = index + enemyArray[ring][EMT_NUM];
		while (index < ring) {
			enemy[index].refresh = true;
			index++;
		}
	}

	
	/**
	 * True when every enemy of groups 0 through ring is visible or dead, that is, none is both
	 * hidden and alive.
	 */
	static boolean refreshOver(int ring) {
		boolean b = true;
		int index = 0;
		for (int i = 0; i <= ring; i++)
			index += enemyArray[i][EMT_NUM];
		for(int i = 0; i < index; i++){
			if (!(enemy[i].isDead() || enemy[i].s.visible)){
				b = false;
				break;
			}
		}
		return b;
	}

	
	/*** 解除游戏暂停 ***/
	public static boolean relievePause() {
		// Lifts every pause flag and resumes the music unless a message is being sent; returns
		// whether it did.
		boolean b = false;
		if (!GMessage.sendpp) {
			Rank.tempPause = false;
			Rank.pause = false;
			Rank.enemyPause = false;
			SSound.playMusic();
			b = true;
		}
		return b;
	}

	
	/**
	 * Lifts only enemyPause, the counterpart of setSparePause.
	 */
	public static boolean relieveSparePause() {
		boolean b = false;
		if (!GMessage.sendpp) {
			Rank.enemyPause = false;
			SSound.playMusic();
			b = true;
		}
		return b;
	}

	
	private static void removeNotPut() {
		notPutIndex = 0;
	}

	
	/**
	 * Deck tutorial: step 0 focuses the deck object under the tap button and closes the tutorial.
	 */
	private static void removeObsButtonReleased() {
		switch (teachIndex) {
		case 0:
			selectFocus(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
			closeTeach();
			break;
		default:
			tcIndex = 0;
			teachTime = 0;
			teachIndex++;
			teachTime = 0;
			System.out.println("teachIndex = "+teachIndex);
			break;
		}
	}

	
	static void removeTower(int index) {
		Rank.tower[index] = null;
	}

	
	/**
	 * Moves route i's walker back to the first point and recomputes its direction.
	 */
	static void resetMoveData(int i) {
		Rank.moveData[i][1] = 0;
		Rank.moveData[i][3] = Rank.path[Rank.moveData[i][0]][0][0];
		Rank.moveData[i][4] = Rank.path[Rank.moveData[i][0]][0][1];
		getNextDir(i);
	}

	/**
	 * Outside challenge mode, places the rank shop button 30 px up and left of the home point of
	 * route 0 and rebuilds the buttons with 31 included.
	 */
	public static void resetRankButton() {
		if (!Engine.isChallengeMode()) {
			short[][] ring = Rank.path[0];
			int x = ring[ring.length - 1][0];
			int y = ring[ring.length - 1][1];
			x = GMap.getFullTileX(x) - 30;
			y = GMap.getFullTileY(y) - 30;
			Data.buttonData[Data.B_RANK_SHOP][0] = (short) x;
			Data.buttonData[Data.B_RANK_SHOP][1] = (short) y;
			UI.initButton(new short[] { 28, 29, 30, 31, 37, 40, 39, 41, 38,
					42, 43 });
		}
	}

	
	/**
	 * After a wave, towers that are not facing down are put back into ST_STOP.
	 */
	private void resetTowerDir() {
		for (int i = 0; i < Rank.tower.length; i++) {
			if (Rank.tower[i] == null || Rank.tower[i].s.dir == Sprite.DIR_DOWN)
				continue;
			Rank.tower[i].s.setStatus(Sprite.ST_STOP);
		}
	}

	
	/**
	 * Skipped while paused. Removing an off-screen bullet shifts the rest down, so i steps back to
	 * visit the next one.
	 */
	static void runBullet() {
		if (isPause())
			return;
		for (int i = 0; i < bullet.size(); i++) {
			if (bullet.get(i).outScreen()) {
				bullet.remove(i);
				i--;
			} else
				bullet.get(i).move();
		}
	}

	
	static void runDeck() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		if (Rank.deck == null)
			return;
		for (int i = 0; i < Rank.deck.length; i++)
			deck[i].run();
	}

	
	private void runEnemy() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		checkRefreshEnemy();
		if (Rank.enemy == null)
			return;
		for (int i = 0; i < Rank.enemy.length; i++) {
			enemy[i].run();
		}
		showEnemy();
	}

	
	/**
	 * Orders enemySort so that the enemy furthest along comes first: higher curRing, then higher
	 * curPoint, then higher movePos. Each pair is swapped when the earlier entry is not ahead, an
	 * O(n^2) pass on every frame, and equal progress keeps the current order. Skipped while
	 * paused.
	 */
	static void runEnemySort() {
		if (isPause() || Rank.enemy == null)
			return;
		int temp;
		for (int i = 0; i < Rank.enemySort.length - 1; i++) {
			for (int j = i + 1; j < Rank.enemySort.length; j++) {
				if (i != j
						&& !(Rank.enemy[Rank.enemySort[i]].curRing > Rank.enemy[Rank.enemySort[j]].curRing
								|| (Rank.enemy[Rank.enemySort[i]].curRing == Rank.enemy[Rank.enemySort[j]].curRing
										&& Rank.enemy[Rank.enemySort[i]].curPoint > Rank.enemy[Rank.enemySort[j]].curPoint) || ((Rank.enemy[Rank.enemySort[i]].curRing == Rank.enemy[Rank.enemySort[j]].curRing
								&& Rank.enemy[Rank.enemySort[i]].curPoint == Rank.enemy[Rank.enemySort[j]].curPoint) && Rank.enemy[Rank.enemySort[i]].movePos >= Rank.enemy[Rank.enemySort[j]].movePos)))

				{
					temp = Rank.enemySort[i];
					Rank.enemySort[i] = Rank.enemySort[j];
					Rank.enemySort[j] = temp;
				}
			}
		}
	}

	
	/**
	 * Once the start sprite reports the end of its attack or rush state, runStart is cleared and
	 * the pending event ends.
	 */
	static void runStart() {
		if (runStart
				&& (start.endThisState(Sprite.ST_ATTACK, (byte) 8) || start
						.endThisState(Sprite.ST_RUSH, (byte) 9))) {
			runStart = false;
			finish();
		}
	}

	
	/**
	 * While the tutorial is active the window counters grow to 5. After closeTeach they shrink to
	 * 0, and freeTeach runs once both reach 0. teachTime counts frames in either case.
	 */
	private void runTeachRule() {
		if (Rank.teachRule) {
			Rank.twIndex = Tools.nearToNum(Rank.twIndex, Rank.twIndexMax, 1);
			Rank.tcIndex = Tools.nearToNum(Rank.tcIndex, Rank.tcIndexMax, 1);
		} else {
			Rank.twIndex = Tools.nearToNum(Rank.twIndex, 0, 1);
			Rank.tcIndex = Tools.nearToNum(Rank.tcIndex, 0, 1);
			if (Rank.twIndex == 0 && Rank.tcIndex == 0)
				freeTeach();
		}
		Rank.teachTime++;
	}

	
	private void runTower() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		for (int i = 0; i < Rank.tower.length; i++) {
			if (Rank.tower[i] != null) {
				Rank.tower[i].run();
			}
		}
	}

	
    /**
     * Tapping a visible deck object makes it the focus, and tapping the focused one again clears
     * the focus; both return true. false means no deck object was hit.
     */
    static boolean selectDeck(int x, int y) {
        boolean isSelected = true;
        if (deck != null) {
            for (byte i = 0; i < deck.length; i++) {
                if (deck[i].visible && Tools.hit(x, y, 1, 1, deck[i].x, deck[i].y - deck[i].h, deck[i].w, deck[i].h)) {
                    if (Rank.focusType == FT_DECK && Rank.focus == i) {
                        Rank.focusType = FT_NULL;
                        Rank.focus = -1;
                        return isSelected;
                    }
                    Rank.focusType = FT_DECK;
                    Rank.focus = i;
                    return isSelected;
                }
            }
        } else {
            return false;
        }
        return false;
    }

	
	/**
	 * Like selectDeck, but for enemies that can be attacked, using a tile-sized box centred on the
	 * enemy.
	 */
	static boolean selectEnemy(int x, int y) {
        boolean isSelected = true;
        byte w = GMap.tileWidth;
        byte h = GMap.tileHight;
        if (Rank.enemy != null) {
            for (short i = 0; i < Rank.enemy.length; i++) {
                if (Rank.enemy[i].canAttack() && Tools.hit(x, y, 1, 1, Rank.enemy[i].s.x - w / 2, Rank.enemy[i].s.y - h / 2, w, h)) {
                    if (Rank.focusType == FT_ENEMY && Rank.focus == i) {
                        Rank.focusType = FT_NULL;
                        Rank.focus = -1;
                        return isSelected;
                    }
                    Rank.focusType = FT_ENEMY;
                    Rank.focus = i;
                    return isSelected;
                }
            }
        } else {
            return false;
        }
        return false;
    }

	
	/**
	 * Remembers the tapped tile, then either opens the build panel with a sound or starts the
	 * blocked-tile blink.
	 */
	static boolean selectFloor(int x, int y) {
		boolean b = false;
		Rank.slcFloorX = x;
		Rank.slcFloorY = y;
		if (Rank.canPutDownTower(x, y)) {
			SSound.playSound(SSound.sound[17]);
			removeNotPut();
			initPutTower();
			b = true;
		} else
			initNotPut();
		return b;
	}

	
	//选择集火目标
	static boolean selectFocus(int x, int y) {
		// Enemies are tried before deck objects. On a hit, towers aimed at the previous focus are
		// stopped, including when the tap has just cleared that same focus.
		boolean bool = false;
		int lastFocusType = Rank.focusType;
		int lastFocus = Rank.focus;
		bool = selectEnemy(x, y) || selectDeck(x, y);
		if (bool) {
			if (lastFocusType == FT_ENEMY)
				stopEnemyFocusTower(lastFocus);
			if (lastFocusType == FT_DECK)
				stopDeckFocusTower(lastFocus);
		}
		return bool;
	}

	/**
	 * With appoint set, only the tower at appoint counts. When PPData[0] is positive, a tower
	 * whose upgrade is the last entry of its group (upgrade % 4 == 3) reports true without being
	 * selected, except during tutorials 5 and 15.
	 */
	static boolean selectTower(int tx, int ty) {
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] != null && tower[i].s.x == tx && tower[i].s.y == ty) {
				// 有指定位置时只能选中指定位置的塔
				if (appoint != null
						&& (tower[i].s.x != appoint[0] || tower[i].s.y != appoint[1])) {
					continue;
				}
				if(GMessage.PPData[0]>0&&(tower[i].upgrade %4)==3&&teachId != 15&&teachId != 5)
				{
					return true;
				}
				selectUnitIndex=(byte)i;
				tower[i].initSelect();
				if (appoint != null) {
					isSelected = true;
				}
				return true;
			}
		}
		return false;
	}

	
	   /**
	    * Tap handling order: isSelected blocks further taps, and an open build panel is closed by
	    * the tap. Otherwise a tower at the snapped map tile is selected, and failing that, the
	    * floor tile is tried.
	    */
	   static void selectUnit(int Sx, int Sy) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
			if (isSelected)
				return;
			if (isSelectedFloor) {
				isSelectedFloor = false;
				return;
			}
			int px = GMap.getFullTileX(GMap.setOffX + Sx);
			int py = GMap.getFullTileY(GMap.setOffY + Sy);
			isSelectedTower = selectTower(px, py);
			if (isSelectedTower) {
				return;
			}
			isSelectedFloor = selectFloor(px, py);
			if (isSelectedFloor)
				return;
		}

	   static void selectUnitReleased()
		{
			if (selectUnitIndex==-1||tower[selectUnitIndex]==null) return;
			tower[selectUnitIndex].isSelect = false;
			selectUnitIndex=-1;
		}

		
	   /**
	    * Refunds priceSell, starts the vanish effect and frees the slot.
	    */
	   static void sellTower(int buildIndex) {
			SSound.playSound(SSound.sound[14]);
			money += tower[buildIndex].priceSell;
			initTowerSell(tower[buildIndex].s.x, tower[buildIndex].s.y);
			tower[buildIndex] = null;
		}

		 /**
		  * Stores the script event that finish() will end, and the value passed to its setEnd.
		  */
		 static void sender(Event newevent,short evXNum)
	    {
	    	event = newevent;
	    	pathIndex = evXNum;
	    }

		
	/**
	 * Marks every enemy of group waveIndex as ready; the range starts at getStart and spans the
	 * group's count.
	 */
	static void setAtStart(int waveIndex){ // 将这波怪物设为就绪

		int startIndex=getStart(waveIndex);
		int endIndex = startIndex + enemyArray[waveIndex][EMT_NUM];
		System.out.println("Rank[setAtStart] >> start = " + startIndex + ", end = " + endIndex);
		for (int i = startIndex; i < endIndex; i++)
		{
			enemy[i].ready=true;
		}
	}

	/**
	 * Unpacks flat x, y pairs into route id, shifting x by +30 and y by -30: {0, 60, 120, 60}
	 * becomes {{30, 30}, {150, 30}}.
	 */
	static void setPath(int id, short[] path_Point){
		path[id] = new short[path_Point.length/2][2];
		for(int i=0; i<path[id].length; i++) {
			path[id][i][0] = (short)(path_Point[i*2] + 30);
			path[id][i][1] = (short)(path_Point[i*2+1] - 30);
		}
	}

	public static void setPause() {
		pause = true;
	}

	static void setShopSate(byte state) {
		shopState=state;
		shopIndex=0; 
	}

	public static void setSparePause() {
		enemyPause = true;
	}


	
	private void showEnemy() {
		if (showEnemy){
			if (showEnemyOver())
				showEnemy = false;
		}
	}

	/**
	 * True only when every enemy is in ST_MOVE.
	 */
	private boolean showEnemyOver() {
		for (int i = 0; i < enemy.length; i++) {
			if (enemy[i].s.curStatus != Sprite.ST_MOVE) {
				return false;
			}
		}
		return true;
	}

	
	
	private void showFailPass(int layer) {
		drawFailPassUI2(layer);
	}

	
	/**
	 * The direction code from the first two route points (0 up, 1 right, 2 down, 3 left) becomes
	 * the angle (d * 90 + 180) % 360, so a route heading right gives 270.
	 */
	public static void showStart() {
	        int px = GMap.getFullTileX(path[0][0][0]);
	        int py = GMap.getFullTileY(path[0][0][1]);
	        short x0 = path[0][0][0];
	        short y0 = path[0][0][1];
	        short x1 = path[0][1][0];
	        short y1 = path[0][1][1];
	        int effectD = 0;
	        // 按路径前两个点的走向确定方向
	        if (x0 == x1) {
	        	effectD = y1 > y0 ? 2 : 0;
	        } else if (y0 == y1) {
	        	effectD = x1 > x0 ? 1 : 3;
	        }
	        Effect.addEffect(px, py, 23, (effectD * 90 + 180) % 360, 0, 0, 1000);
	}

	
	/**
	 * winScale grows by 0.2 per frame from 0.1 and is held at 1 after overshooting to 1.1. Stars
	 * use 12-frame segments and land 3 frames in.
	 */
	private void showWinPass(int layer) {
		winIndex++;
		Tools.addMask(GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight, 0x33000000, layer);
		drawWinPassUI2(winScale, layer);
		drawGameRank(layer);
		drawResult(curScore, 12, 9, layer);
		drawTitbits(layer);
		if (winScale < 1) {
			winScale += 0.2;
		} else {
			winScale = 1;
		}
	}

	/**
	 * Challenge mode has no start marker and ends the event at once. Otherwise the marker rushes
	 * if it is already visible, or appears in its attack state; runStart ends the event when that
	 * state finishes.
	 */
	static void startBeginRun(){
		if (Engine.isChallengeMode()) {
			finish();
		} else {
			runStart=true;
				if(start.visible) 
				{
					start.setStatus(Sprite.ST_RUSH);// 开跑
				}
				else
				{
					start.setStatus(Sprite.ST_ATTACK);
					start.visible = true; 
				}
				
			}
	}

	
	// 两个函数使瞄准该目标的塔不再攻击它
	private static void stopDeckFocusTower(int id) {
		for (int i = 0; i < tower.length; ++i) {
			if (tower[i] != null && tower[i].aimType == Tower.AT_DECK
					&& tower[i].aimIndex == id) {
				tower[i].s.setStatus(Sprite.ST_STOP);

			}
		}
	}

	private static void stopEnemyFocusTower(int id) {
		for (int i = 0; i < tower.length; ++i) {
			if (tower[i] != null && tower[i].aimType == Tower.AT_ENEMY
					&& tower[i].aimIndex == id) {
				tower[i].s.setStatus(Sprite.ST_STOP);

			}
		}

	}

	
	
	/**
	 * Card tutorial. Step 0 collects every drop not yet collected, step 1 spends a tower card, and
	 * step 2 clears the tile (210, 270) and places the card tower there. teachIndex is still 2
	 * during that call, which makes useTowerButtonReleased use soldier 12.
	 */
	private static void takeCardButtonReleased(){
		switch(teachIndex){
		case 0:
			for (int i = dropItems.size()-1; i>=0; i--) {
				if (!dropItems.elementAt(i).isSpoint) {
					dropItems.elementAt(i).isSpoint = true;
					dropItems.elementAt(i).buyMoneyIndex = 0;
					System.out.println("收取怪丢下的卡片");
					SSound.playSound(SSound.sound[7]);
				}
			}
			Engine.sysBn[1].init(1, 330, 420, 60, 60, 0);// 点击
			isSelectedFloor=false;
			break;
			case 1:
				try{
				System.out.println("使用变身卡");
				 shopFocus=T_TOWER;
				 shopNum[T_TOWER]--;
				 Engine.sysBn[1].init(1, 180, 240, 60, 60, 0);// 点击
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				break; 
			case 2:
				SSound.playSound(SSound.sound[4]);
				int buildIndex=	getTower(210,270);
				if(buildIndex!=-1)
				{							
					sellTower(buildIndex);
				}
					useTowerButtonReleased(210,270);
					closeTeach();
								
				break; 
		}
		tcIndex=0;
		teachTime=0;
		teachIndex++;
		teachTime=0;
		System.out.println("takeCardButtonReleased teachIndex = " + teachIndex);
	}

	
	 /**
	  * Routes a tutorial tap to the handler for teachId and restarts teachTime. T_GLOD_CARD has no
	  * handler because initTeachButton switches it to T_USE_GLOD_CARD.
	  */
	 public static void teachButtonReleased() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException{
			switch(teachId){
				case T_BUILDTOWER:
					buildTowerButtonReleased();
					break;
				case T_OPENSHOP:
					teachShopButtonReleased();
					break;
				case T_REMOVE_OBS:
					removeObsButtonReleased();
					break;
				case T_USE_GLOD_CARD:
				 	glodCardButtonReleased();
					break;
				case T_TOUCHGIFT:
					touchGiftButtonReleased();
					break;
				case T_TAKE_CARD:
					takeCardButtonReleased();
					 break;
			}
			teachTime=0;
		}

	/**
	 * Shop tutorial. Step 0 pauses the game and lays out the shop buttons and drag window, and
	 * step 1 points at the first item. Step 2 closes the shop, re-arms the one-shot particles and
	 * ends the tutorial.
	 */
	private static void teachShopButtonReleased()
	{
		System.out.println("Rank teachShopButtonReleased teachIndex:" + teachIndex);
		switch(teachIndex)
		{
		case 0:
			SSound.playSound(SSound.sound[8]);
			setPause();// 游戏暂停
			selectIndex=0;
			shopIndex = 0;
			shopFocus = 0;
			shopState = SHOP_DOWN;

			short[][] shopBtnPos = {{-27, 12, 115, 46}, {500, 320, 115, 46}	};
			for (int i=0; i<shopBtnPos.length; i++){
				Engine.sysBn[i + 3].init(i + 3, shopBtnPos[i][0],shopBtnPos[i][1], shopBtnPos[i][2], shopBtnPos[i][3], 0);
			}
			Engine.sysBn[1].init(1, 120, 410, 60, 60, 0);// 点击
			UI.initDragWindow(4, 0, 8, 0, 0, 0, 0, 45, 480, 10, 2);
			teachTime=0;		
				selectUnitReleased();
				selectUnitIndex=-1;
			selectUnitReleased();
		 break;
		case 1:
			SSound.playSound(SSound.sound[4]);
			shopFocus = 0;
			Engine.sysBn[1].init(1, 530, 310, 115, 49, 0);// 点击
		break; 
		case 2:
			SSound.playSound(SSound.sound[4]);
			GCanvas.clearSystemEvent();
			ParticleSystem.clearAll();
		    /* 购物车系统动画*/
		     isShopLight=true;
		     isShop=true;
		     isShop7=true;
		     SSound.playSound(SSound.sound[8]);
			 Rank.closeTeach();
			 freeTeach();						
		break; 
		}
		teachTime=0;		
		teachIndex++;
	}

	    /**
	     * Same bookkeeping as addAward, but with a given score.
	     */
	    static void testAddAward(int score){
	    	award_perfect = -1;
	    	curScore=score;
	   	    highScore[Engine.gameRank]=getHighScore(Engine.gameRank);
	    	allScore=getAllScore();
	      if (clearDeck[Engine.gameRank] != true)
	    			{
	      		
	    			clearDeck[Engine.gameRank] = curDeck >= deckMax ? true : false;
	    			
	    			}
	      
	    	openRank();
		  	Record.writeDB();
	    }

		
	/**
	 * Gift tutorial: step 0 focuses the target under the tap button and closes the tutorial.
	 */
	private static void touchGiftButtonReleased() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException{
		switch (teachIndex) {
		case 0:
			selectFocus(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
			Rank.closeTeach();
			break;
			default:
		    tcIndex = 0;
		    teachTime = 0;
		  	teachIndex++;
		}	
	}

	/**
	 * Groups are four soldier entries starting at a multiple of 4, so type 13 and id 14 both fall
	 * in group 12. A tower of another group at the tile is replaced. A tower of the same group at
	 * another level is rebuilt from its upgrade entry, or from the entry after it unless it is at
	 * level 1. Same group and level leaves the tower alone, and an empty tile gets a new tower.
	 */
	static void updataGoldSolider(int tx, int ty, int soldierGroupId, byte lev, boolean time)
	{
		createTowerIndex = getEmptyTowerIndex();  // 找第一个空的建塔
		
		int index = getTower(tx, ty);
		if (index!=-1 )
		{ 
			System.out.println("tower[putTowerIndex].type:"+tower[index].type);
			if( (tower[index].type/4)*4 != (soldierGroupId/4)*4 ){ 		// 不同组，直接替换
				createGoldSolider(tx, ty, soldierGroupId, lev, true);
			}
			else if( tower[index].level != lev){			// 更新
				SSound.playSound(SSound.sound[18]);
				createTower(tower[index].id,(tower[index].s.level==1 ? tower[index].upgrade : tower[index].upgrade + 1 ),(byte)-1, tower[index].s.x, tower[index].s.y);	
			 	Bullet.jianta.create(tower[index].s.x, tower[index].s.y, 0, 1, 0);
			 	Bullet.shengji.create(tower[index].s.x, tower[index].s.y, 0, 1, 2000);
			}
		}
		else 				// 新建
		{
			tower[createTowerIndex] = new Tower(createTowerIndex);
			tower[createTowerIndex].level=lev;
			tower[createTowerIndex].initFromSoldier(Engine.soldier[soldierGroupId]);
			tower[createTowerIndex].init((byte)-1, tx, ty);
			createTower(tower[createTowerIndex].id, soldierGroupId, (byte)-1, tower[createTowerIndex].s.x, tower[createTowerIndex].s.y);
		}
	}

	
	/**
	 * Rebuilds every tower below level 3 as the last entry of its group, so upgrade 13 becomes 12
	 * + 3 = 15. Each tower also advances the shared animation frame tempindex, and its sprite mode
	 * is raised by 70.
	 */
	static void upgradeAllTower() 									//升级所有的塔 
	{
		for (int i=0; i< tower.length; i++ )  {
			if(tower[i]==null || tower[i].s.level==3  ) {
				continue;
			}
			createTower(tower[i].id,tower[i].upgrade / 4 * 4 + 3 ,(byte)-1, tower[i].s.x, tower[i].s.y);
		 	Bullet.jianta.create(tower[i].s.x, tower[i].s.y, 0, 1, 2000);
		 	Bullet.shengji.create(tower[i].s.x, tower[i].s.y, 0, 1, 2000);
		 	Tools.addFrame(Engine.gSimpleAnimation27, 400, 240, tempindex,false, (byte)0x04, 1500, 0, 3, 3, null);
		 	tempindex++;
		 	if(tempindex>=Engine.gSimpleAnimation27.getLength()){
		 		tempindex=0;
		 	}
		 	UI.useSell=false;
		 	UI.useUpdata=false;
			tower[i].s.mode+=70;
		}
	}

	
   
	/**使用了点金术*/
	static void useGoldCoinButtonReleased(int dragX, int dragY){
		// Ignored while a previous flash is still running. A level-2 tower at the snapped tile
		// that passes the existence test is marked as transforming and starts the flash at
		// changeTime 2: the value is set to 1, then post-incremented by the test, which is false
		// here.
		if(changeTime<changeTimeMax){					// 不执行
			return;
		}
		int px = GMap.getFullTileX(dragX);			// 获取对应的塔的位置,不对应的为不使用
		int py = GMap.getFullTileY(dragY);
		for (int i=0; i<tower.length; i++){
			if (tower[i]  != null 
				&& tower[i].s.level == 2 		// 2级的塔
				&& ( tower[i].s.x == px )
				&& ( tower[i].s.y == py )
				&& ( !Tower.isAllreadyExist( tower[i] ) || GMessage.PPData[8]==0 )
		    ) {
											// 变身
	            SSound.playSound(SSound.sound[5]);
	            tower[i].s.isUpdata=true;	
				changeTime = 1;
				changeX = px;
				changeY = py;
				System.out.println( "变身" );
				GCanvas.clearSystemEvent();
				if(changeTime++>changeTimeMax-1){
					relievePause();
				}
			}
		}
	}

	/**购物车系统使用道具逻辑操作*/
	static boolean useShop() {
		// Spends one item from slot shopFocus. The shop closes before the per-item checks, so a
		// refused item still closes it; only a successful case decrements the count and saves.
		// Refusals: the gold card when PPData[0] is positive, when PPData[7] sends state 7, or
		// when no tower is eligible; coins at 5000 money or more; the tower card without a free
		// tile; the kill item without live enemies or while one is falling; the upgrade card
		// without a low tower; the return card at full HP.
		if (shopFocus<0||shopFocus>=shopNum.length) return false;
		if(shopNum[shopFocus]<1) {                    // 数量不足
			GCanvas.setInfo(new String[] { "数量不足，请先购买再使用" });
			return false;
		}
		  SSound.playSound(SSound.sound[8]);
		freeShop();
			
		switch(shopFocus)                                        
    	{
		     case T_GOLDCOIN:
		    	 if(GMessage.PPData[0]>0)
		    	 {
		    		 GCanvas.setInfo(new String[] { "商城尚未开启" });
		    		 return false;
		    	 }
		    	 if(GMessage.PPData[7]>0) {
		    		System.out.println("开通黄金塔");
				  	GCanvas.msg.toSendState(7);
				  	return false;
		    	 } else {
                    if (!canUseGoldCoin())
                    {
	                  	  GCanvas.setInfo(new String[] {"请先升级一个3级塔！"});
                             return false;
                    }
                    UI.useSell=false;
            	 	UI.useUpdata=false;
            	 	isSelectedFloor=false;
            		selectUnitReleased();
            		selectUnitIndex=-1;
	               initUseGoldCoin();
		    	 }
	             break;
			 case T_MONEY:
				 if(money>=5000)
                 {
			    	  GCanvas.setInfo(new String[] {"能量充足，赶快筑塔防守吧！"});
			       return false;
                   }
			  	 initBuyMoney();
			   
	             break;
			 case T_TOWER:
				 if(!canUseTower())
				 {
		    	  GCanvas.setInfo(new String[] {"没有空余的位置了！"});
		       return false;
			      }
	             initUseTower();
	             break;    
			 case T_KILL:
				 if(!drawFallEffect)
				 {
				if(hasLiveEnemy())
				 {
					 intiY=1;
					 drawFallEffect=true;
					 relievePause();
				 }
				 else
				 {
					 GCanvas.setInfo(new String[] {"怪物还没有出现，没有目标！"});
					 return false;
				 }
				 }
				 else
				 {
					 return false;
				 }
			 break;
			 case T_UPGRADE:
				 if(!canUseUpgradeCard())
				 {
		    	  GCanvas.setInfo(new String[] { "没有任何塔需要升级！"});
		       return false;
			      }
				    UI.useSell=false;
            	 	UI.useUpdata=false;
            	 	isSelectedFloor=false;
            		selectUnitReleased();
            		selectUnitIndex=-1;

	             initUseUpgradeCard();
	             break; 
	        case T_RETURN:
				if(!canUseReturnCard())
				{
					GCanvas.setInfo(new String[] { "基地满血，无需使用！"});
					return false;
				}
		    	SSound.playSound(SSound.sound[18]);
    		 	Bullet.shengji.create(drawHomeHpX, drawHomeHpY, 0, 1, 2000);
                 curHomeHp++;
                
	             break;
		}
		shopNum[shopFocus]--;
       	Record.writeDB();
       	return true;
	}

    /**
     * Places a random card tower on a tile that canPutTowerOfShop accepts: a soldier entry rounded
     * down to a multiple of 4, or entry 12 in step 2 of the card tutorial. The overlay closes and
     * the pause lifts only when a tower was placed.
     */
    static void useTowerButtonReleased(int dragX , int dragY){
    	int px = GMap.getFullTileX(dragX);
		int py = GMap.getFullTileY(dragY);
		if( canPutTowerOfShop(px,py )){				/* 放置防御塔*/ 
			SSound.playSound(SSound.sound[18]);
			createTowerIndex = getEmptyTowerIndex();  // 找第一个空的建塔
			tower[createTowerIndex] = new Tower(createTowerIndex);
			int rand=Tools.nextInt(0, 47)/4 *4;
			if((teachId==T_TAKE_CARD)&&(teachIndex==2)) // 教学时固定建塔，否则随机建塔
    		{
    			tower[createTowerIndex].initFromSoldier(Engine.soldier[12]);
    		}
			else
			{
				tower[createTowerIndex].initFromSoldier(Engine.soldier[rand]);
			}
			
			tower[createTowerIndex].init((byte)-1, px, py);
			GCanvas.clearSystemEvent();
			relievePause();
		}
    }

	  
	/**
	 * Upgrades each tower at level 0 or 1 on the snapped tile, rebuilding a level-1 tower from its
	 * upgrade entry and a level-0 tower from the entry after it, then closes the overlay.
	 */
	static void useUpgradeCardButtonReleased(int dragX , int dragY){
		int px = GMap.getFullTileX(dragX);
		int py = GMap.getFullTileY(dragY);
		for (int i = 0; i < tower.length; i++) {
			if( tower[i] != null  && tower[i].s.level <= 1
				&& ( tower[i].s.x == px )
				&& ( tower[i].s.y == py ) )
			{
		    	SSound.playSound(SSound.sound[18]);
		 	createTower(tower[i].id,(tower[i].s.level==1 ? tower[i].upgrade : tower[i].upgrade + 1 ),(byte)-1, tower[i].s.x, tower[i].s.y);	
		 	Bullet.jianta.create(tower[i].s.x, tower[i].s.y, 0, 1, 2000);
		 	Bullet.shengji.create(tower[i].s.x, tower[i].s.y, 0, 1, 2000);
		 	GCanvas.clearSystemEvent();           // 清理界面 清楚事件
		 	relievePause();
			}
		}
        
	}

	/**
	 * Rank title banner with the same skew timing as drawMenuEffect, except that the fade-out
	 * starts after frame 20 and the scale follows |menuSkew|.
	 */
	void calGameRank(int layer) {
		int alpha = Tools.ALPHA[(menuSkewMax-Math.abs(menuSkew))*2];
		float scale = Math.abs(menuSkew);
		if(menuIndex>5){
			showGameRank(alpha, null, layer, scale, 1);
			if(menuSkew<0)
				menuSkew += menuSpeed;
		}
		if(menuIndex == 20 && menuEvent == GCanvas.SYS_GO)
		{
			isSYS_GO=true;
			musicStartTime = 0;
		}

		menuIndex++;
		if (menuIndex > 20) {
			/* 菜单淡出动画*/
			if (menuSkew < menuSkewMax) {
				menuSkew += menuSpeed;
			} else {
				GCanvas.clearSystemEvent(); // 清理界面 清楚事件
				if (menuEvent != GCanvas.SYS_NULL) {
					initMenuEffect(menuEvent, GCanvas.SYS_NULL, menuSpeed, false);
				} else {
					relievePause();
					if (finishEvent) {
						finish();
						finishEvent = false;
					}
				}
			}
		}
	}

	
   /**
    * Computes the clamped offset that adjustScreen would set and reports whether the viewport
    * already has it.
    */
   public  boolean checkMoveScreen(){
	    int setOffX;
        int setOffY;  
        short x = (short) Math.max((short)(posX - adjustX), (short) 0)  ;
        setOffX = GMap.mapW >= GMap.screenWidth ? 
        		(short) Math.min(x, GMap.mapW - GMap.screenWidth) : ((short) (GMap.mapW - GMap.screenWidth)) / 2;

        short y = (short) Math.max((short)(posY - adjustY), (short) 0);
        setOffY = GMap.mapH > GMap.screenHeight ? 
        		(short) Math.min(y, GMap.mapH - GMap.screenHeight) : (GMap.mapH - GMap.screenHeight) / 2;
   
        return GMap.setOffX==setOffX&&GMap.setOffY==setOffY;
    }

	
   
	/**
	 * Once every enemy is dead during a running wave, the wave ends: the boss warning is cleared,
	 * the towers reset, the event finishes and running drops.
	 */
	void checkWaveOver() { // 这波怪是否全部死亡
		if (!running||enemy==null)
			return;
		for (int i = 0; i < enemy.length; i++) {
			if (!enemy[i].isDead())
				return;
		}
		bossOrStrongComing = false;
		resetTowerDir();
		finish();
		running = false;
	}

	/**
	 * Ends the reminder and lifts the pause when the skew reaches skewMax.
	 */
	public void drawEnemyRemind(int y) {
		drawSkewImg3(Tools.ALPHA[Math.abs(skewRatio) * 2], y);
		if (skewRatio == skewMax) {
			Rank.relievePause();
			GCanvas.clearSystemEvent();
		}
	}

	/**
	 * Slides a banner in from the right. payIndex 0-2 give offsets 400, 200 and 100, index 3 holds
	 * at the centre for 30 frames, then indices 4-7 slide it out to the left. At 8 the index is
	 * held at 7 and stpe counts each further call.
	 */
	public void drawImageToLeft(int x, int y, int alpha, int frameId) {

		Tools.addImage(29, frameId, x + 400 + addX[payIndex], y + 240,
				(byte) 4, (byte) 0, alpha);
		if (payIndex == 0)
			SSound.playSound(SSound.sound[8]);
		if (!(payIndex == 3))
			payIndex++;

		if (payIndex == 3) {
			stopTime++;
			if (stopTime >= 30) {
				payIndex = 4;
			}
		}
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

	/**
	 * Mirror of drawImageToLeft: payIndex falls from 7, holds at 3 for 30 frames, then continues
	 * below 0, where it is held at 0 while stpe counts.
	 */
	public void drawImageToRight(int x, int y, int alpha) {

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

	/**
	 * Moves the image by addY[7 - payIndex] while payIndex falls to 3, where it stays. At index 3
	 * it shows the shaking backdrop and a scale pulse that steps through cords on alternate
	 * 2-frame steps and then alternates between the last two values.
	 */
	public void drawImageToUp(int x, int y, int alpha) {

		int[] mx = new int[] { GCanvas.gameTime / 2 % 2 == 0 ? -2 : 2, 400,
				270 };
		float[] cords = new float[] { 0.2f, 0.4f, 0.6f, 1f, 1.2f };
		x += 400;
		y += 240;
		y += addY[7 - payIndex];
		y += 30;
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
		if (GCanvas.gameTime / 2 % 2 == 0) {
			scaleTime++;
			if (scaleTime >= cords.length) {
				scaleTime = (byte) (cords.length - 2);
			}

		}
		if (!(payIndex == 3))
			payIndex--;
	}

	/**
	 * Once alpha is full, scaleFlashTime counts up to 30. From scaleFlashTimeMax 15 on, the side
	 * images move up 70 px per frame, so at 17 they sit at 240 - 70 * 2 = 100. Their scales
	 * alternate between 1.1 and 1.0 by gameIndex parity.
	 */
	void drawLeftRightImage(int a) {
		int alpha = Tools.ALPHA[alphaValue];
		int t = 240;
		if (alphaValue == 20 && scaleFlashTime < 30) {
			scaleFlashTime++;
		}
		if (scaleFlashTime >= scaleFlashTimeMax) {
			t -= 70 * (scaleFlashTime - scaleFlashTimeMax);
		}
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

	/**
	 * From scaleFlashTime 18 on, the two images step through three x positions, one per frame, and
	 * rest on the last.
	 */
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

	/**
	 * Word positions step once per frame for the first two steps, then again once the flash passes
	 * scaleFlashTimeMax, and rest on the sixth position. The pointer image then moves through x
	 * {285, 349, 382}; after it has rested at 382 for 60 frames, every counter of the sequence
	 * resets so the sequence replays.
	 */
	void drawLeftRightWord(int id) {

		int[][][] coord = new int[][][] {
				new int[][] { new int[] { 71, 178 }, new int[] { 397, 207 } },
				new int[][] { new int[] { 178, 178 }, new int[] { 331, 207 } },
				new int[][] { new int[] { 236, 178 }, new int[] { 274, 207 } },
				new int[][] { new int[] { 336, 178 }, new int[] { 151, 207 } },
				new int[][] { new int[] { 480, 178 }, new int[] { 0, 207 } },
				new int[][] { new int[] { 600, 178 }, new int[] { -90, 207 } },
		};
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
				px = t[Math.min(t.length - 1, scaleFlashTime
						- scaleFlashTimeMax)];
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

	/**
	 * The three word images share the scale scale[showWriteWordTime]. They spread apart at
	 * scaleFlashTime 14 and move to the top row once it reaches scaleFlashTimeMax.
	 */
	void drawMidWords(int id) {
		int x1 = scaleFlashTime >= scaleFlashTimeMax ? 92 : scaleFlashTime == 14 ? 400 - 111
				: 400;
		int x2 = 400;
		int x3 = scaleFlashTime >= scaleFlashTimeMax ? 388 : scaleFlashTime == 14 ? 400 + 84
				: 400;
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

	/**
	 * Draws the overlay for the current system event, then its buttons through drawMidButton. An
	 * unknown event returns before any buttons are drawn, and the unit preview draws its own
	 * buttons only after the start effect has finished.
	 */
	public void drawSystemEvent() {
		byte type = GCanvas.getSystemEvent();
		switch (type) {
		case GCanvas.SYS_BOSSREMIND:
			bossUseVIP = true;
			drawEnemyRemind(5000);
			break;
		case GCanvas.SYS_LASTWAVE:
			drawEnemyRemind(5000);
			break;
		case GCanvas.SYS_ENEMYREMIND:
			drawEnemyRemind(5000);
			break;
		case GCanvas.SYS_MANYREMIND:
			drawEnemyRemind(5000);
			break;
		case GCanvas.SYS_SHOWTIMEBAR:
		case GCanvas.SYS_CLEARDECK:
			drawMenuEffect(5000);
			break;
		case GCanvas.SYS_GO:
			drawMenuEffect(5000);
			// Start sequence cues: a sound at musicStartTime 75 and a shake at 100; in ranks that
			// are a multiple of five, the boss notice and a pause also come at 100.
			if ((isSYS_GO && musicStartTime == musicdEndTime / 2)) {
				SSound.playSound(SSound.sound[13]);
			}
			if (musicStartTime == 100) {
				isSYS_GO = false;
				Engine.shakeTime = 8;
			}
			if (Engine.gameRank % 5 == 0 && musicStartTime == 100) {
				isSYS_GO = false;
				GCanvas.ui_bigbutton = true;
				GCanvas.initBossRemind = true;
				setPause();
				GCanvas.setBossRankGiving(new String[] { "" });
			}
			musicStartTime++;
			break;
		case GCanvas.SYS_SHOWRANK:
			calGameRank(5000);
			break;
		case GCanvas.SYS_SHOW:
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
		case GCanvas.SYS_MIDMENU:
			midMenuBG();
			drawMidMenu(5000);
			break;
		case GCanvas.SYS_SHOP:
			drawShop2();
			break;
		case GCanvas.SYS_TEACH:
			drawTeach();
			break;
		case GCanvas.SYS_FAIL:
			showFailPass(5000);
			break;
		case GCanvas.SYS_WIN:
			showWinPass(5000);
			break;
		case GCanvas.SYS_USETOWER:
			drawUseTower(3000);
			break;
		case 26:
			drawNewPayPoint(5000);
			break;
		case GCanvas.SYS_USE_GOLDCOIN:
			drawUseGoldCoin(3000);
			break;
		case GCanvas.SYS_USE_UPGRADECARD:
			drawUseUpgradeCard(3000);
			break;
		case GCanvas.SYS_LUCK_GOODDESS:
			drawLuckGooddess(5000);
			break;
		case GCanvas.SYS_FRUIT_HELP:
			drawFruitHelp(5000);
			break;
		case GCanvas.SYS_GOLD_SOLIDER_HELP:
			drawgoldSoliderHelp(5000);
			break;
		case GCanvas.SYS_GIVING:
			break;
		case GCanvas.SYS_BUYMONEY:
			drawBuyMoney(3000);
			break;
		default:
			return;

		}

		if (type != GCanvas.SYS_SHOW) {
			drawMidButton(type, 8000);
		}
	}

	/**
	 * Places the tap marker at the centre of sysBn[1], on the shop layers for shop tutorials, or
	 * on the first drop item in step 0 of the card tutorial in rank 1.
	 */
	void drawTeachButton2() {
		Button cancel = Engine.sysBn[0];
		Button build = Engine.sysBn[1];
		int a = GMap.tileWidth / 2;
		int b = GMap.tileHight / 2;
		int x = build.x + a, y = build.y + b, t = 5000;
		switch (teachId) {
		case T_OPENSHOP:
			t = 8300;
			break;
		case T_GLOD_CARD:
			t = 8300;
			break;
		case T_TAKE_CARD:
			switch (teachIndex) {
			case 0:
				if (!dropItems.isEmpty() && dropItems.elementAt(0) != null && Engine.gameRank == 1) {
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

	/**
	 * Challenge mode shows the remaining time, held in curHomeHp, except while the intro overlay
	 * draws its own copy.
	 */
	public void drawTimeBar() {
		if (Engine.isChallengeMode()) {
			if (GCanvas.getSystemEvent() == GCanvas.SYS_SHOWTIMEBAR)
				return;
			Tools.addImage(0, 86, 368, 25, 0, 0, 0, (byte) 4, (byte) 0, 5000,
					null, null);
			Tools.addNum(curHomeHp, 0, 87, 432, 25, 11, 0, 0, 0, 0,
					(byte) 4, 5000, null, null);
		}
	}

	/**
	 * Each part is drawn twice, once at base size and once at the animated scale from calGameRank.
	 * Challenge mode uses a 16-frame strip for the title and draws no scaled copy of it.
	 */
	void showGameRank(int alpha, float[] skew, int layer, float scale, float g) {
		Tools.addImage(31, 60, 400, 255, alpha, 0, 0, (byte) 4, (byte) 0, layer,
				null, null);
		Tools.addImage(31, 59, 400, 255, alpha, 0, 0, (byte) 4, (byte) 0, layer,
				null, null);
		int id = 58;
		if (!Engine.isChallengeMode()) {
			Tools.addGridImage(31, id, 400, 200, 1, 8, 0, Engine.gameSeason,
					alpha, 0, 0, (byte) 4, (byte) 0, layer, null, null, null);
			Tools.addGridImage(31, id, 400, 200, 1, 8, 0, Engine.gameSeason,
					alpha, scale, scale, (byte) 4, (byte) 0, layer, null, null, null);
		} else {
			Tools.addGridImage(31, 67, 400, 200, 1, 16, 0, Engine.gameSeason,
					alpha, 0, 0, (byte) 4, (byte) 0, layer, null, null, null);
		}
		Tools.addNum(Engine.gameSeason + 1, 31, 61, 432, 255, 10, 0, alpha, 0,
				0, (byte) 7, layer, null, skew);
		Tools.addImage(31, 55, 442, 255, alpha, 0, 0, (byte) 4, (byte) 0,
				layer, null, skew);
		Tools.addNum(Engine.getRankIndex() + 1, 31, 61, 452, 255, 10, 0, alpha,
				0, 0, (byte) 1, layer, null, skew);

		Tools.addImage(31, 54, 360, 255, alpha, 0, 0, (byte) 4, (byte) 0,
				layer, null, skew);

		Tools.addNum(Engine.gameSeason + 1, 31, 61, 432, 255, 10, 0, alpha, scale,
				scale, (byte) 7, layer, null, skew);
		Tools.addImage(31, 55, 442, 255, alpha, scale, scale, (byte) 4, (byte) 0,
				layer, null, skew);
		Tools.addNum(Engine.getRankIndex() + 1, 31, 61, 452, 255, 10, 0, alpha,
				scale, scale, (byte) 1, layer, null, skew);
		Tools.addImage(31, 54, 360, 255, alpha, scale, scale, (byte) 4, (byte) 0,
				layer, null, skew);
	}

	/**
	 * Nine-frame window after a sale. On its first frame the vanish effect is created, but only if
	 * the game is not paused; afterwards deadIndex returns to -1.
	 */
	void drawTowerSell() {
		if (deadIndex != -1) {
			if (deadIndex > 8) {
				deadIndex = -1;
			} else {
				if (isXiaoshiBoolean) {
					if (!Rank.pause) {
						Bullet.xiaoshi.create(deadX, deadY, 0, 1.5f, 2000);
					}

					isXiaoshiBoolean = false;
				}
				deadIndex++;
			}
		}
	}

	/**
	 * Timer intro at speed 1, so each skew half takes 10 frames; it chains to the start banner.
	 */
	public void initShowTimeBar() throws IOException {
		showTimeBarIndex = 0;
		initMenuEffect(GCanvas.SYS_SHOWTIMEBAR, GCanvas.SYS_GO, 1, true);
	}

	/**
	 * Prepares a level after initRank and initDeck. The map loads first and resources load unless
	 * the level is restarting; then 96 tower slots are allocated, soldier types are counted, all
	 * state flags reset, the rank intro starts and the music plays. deck must already be built,
	 * because its length sets the deck goal.
	 */
	public void init() {
		Engine.gMap.createMap(mapDat, decDat);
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
		focusType = FT_NULL;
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
		// Steps the viewport 32 px per frame toward the target and snaps once it is within 32, so
		// a target 100 px away is reached through 32, 64, 96 and 100. The same clamp as
		// adjustScreen follows, and the pending event ends once checkMoveScreen agrees.
		if (isMoveScreen) {
			if (Math.abs(posX - GMap.setOffX - adjustX) > SCEEN_MOVE) {
				if (posX - GMap.setOffX - adjustX >= SCEEN_MOVE) {
					GMap.setOffX += SCEEN_MOVE;
				} else {
					GMap.setOffX -= SCEEN_MOVE;
				}
			} else {
				GMap.setOffX = (short) (posX - adjustX);
			}
			GMap.setOffX = (short) Math.max(GMap.setOffX, 0);
			if (GMap.mapW >= GMap.screenWidth) {
				GMap.setOffX = (short) Math.min(GMap.setOffX, GMap.mapW
						- GMap.screenWidth);
			} else {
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

	/**
	 * Queues the level view only on the rank screen: the field and units first, then the HUD, then
	 * the overlays and effects.
	 */
	public void paint(SpriteBatch batch) throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException {
		if (GCanvas.gameStatus == GCanvas.ST_RANK) {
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

	/**
	 * The level script advances only when nothing blocks it: no enemy pause, no message being
	 * sent, home alive, no overlay, and no placement or skill drag in progress. The remaining
	 * steps run every frame; runBullet, runEnemySort and runTime check isPause themselves.
	 */
	public void run() throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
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
		// Challenge timer. timeIndex falls by gameSpeed each frame from 48, and on the frame after
		// it reaches 0, one unit of curHomeHp is lost and the timer restarts; at speed 1 that is
		// one unit every 49 frames. Reaching 0 opens the failure overlay.
		if (Engine.isChallengeMode() && !isPause()) {
			if (timeIndex > 0) {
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

	/**
	 * Word intro: the words shrink through scale for three frames. The backdrop then fades in by 7
	 * alpha steps per frame up to 20, and the side images and words start.
	 */
	void showWriteWord(int id) {
		if (showWriteWordTime >= scale.length - 1) {
			Tools.addImage(35, 0, 400, 240, Tools.ALPHA[alphaValue], (byte) 4,
					(byte) 0, id);
			drawLeftRightImage(id);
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
