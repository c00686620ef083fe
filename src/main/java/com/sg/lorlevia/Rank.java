package com.sg.lorlevia;
import java.util.ArrayList;
import java.util.Vector;

public final class Rank
{
  private static final byte EMT_ID = 0;
  private static final byte EMT_NUM = 1;
  private static final byte EMT_PATH = 2;
  public static final byte EVENT_NULL = -1;
  static final byte MOVESTEP = 24;
  static final byte SHOP_DOWN = 0;
  static final byte SHOP_MAX = 7;
  static final byte SHOP_SHOWMENU = 2;
  static final byte SHOP_SHOWOTHER = 3;
  static final byte SHOP_STRETCH = 1;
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
  static final byte STARTMODE = 50;
  static final byte NEEDSTAR = 9;
  static int allScore;
  static Tower[] tower;
  static Deck[] deck;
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
   * Ten scale steps from 0.1 to 1.0, in increments of 0.1.
   */
  float[] scaleTower = { 0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F };
  static EnemyTD[] enemy;
  static short[] enemyID;
  static byte gestureType;
  static int gestureIndex;
  static int energy;
  static int buyMoneyIndex;
  static final byte FT_NULL = 0;
  static final byte FT_ENEMY = 1;
  static final byte FT_DECK = 2;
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
  static int[] shopNum;
  public static boolean pause;
  static Boolean isClearDeck = true;
  static boolean checkSelected;
  static int showTime;
  static boolean isShopState = false;
  public static boolean isChangeRank;
  static boolean isCheckCreated;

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
  static short[][] teachPos = { { 180, 240 }, { 0, 240 }, { 540, 240 } };
  static int twIndexMax = 5;
  static int tcIndexMax = 5;
  static byte USETOWER_TYPE = 33;
  static byte USETOWER_MODE = 11;
  static boolean obtainEnemyMove = false;
  static int changeTimeMax = 45;
  /**
   * This is set from changeTimeMax once at class load; later changes to the maximum do not affect
   * it.
   */
  static int changeTime = changeTimeMax;
  static int changeSelectUnitIndex = -1;
  static String[] musicArray = { "bgm_01.ogg", "bgm_02.ogg", "bgm_chooserank.ogg" };
  /**
   * Eighteen entries, each 0, 1 or 2, which stays within the index range of musicArray.
   */
  static int[] rankM = { 0, 1, 1, 0, 1, 2, 2, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2 };
  static int soldierTypeNum = -1;
  static short[] soldierType = { -1 };
  static byte towerIconOff = 60;
  static byte towerIconColMax = 3;
  private static Vector<byte[]> vEnemyData = new Vector<>();
  static byte show_noEnoughMoney = 0;
  static byte flashTime = 0;
  static byte SCEEN_MOVE = 32;
  /**
   * These are computed once at class load from the screen size at that moment.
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
  int[] scale = { 10, 5, 3, 1 };
  int scaleFlashTimeMax = 15;
  /**
   * addX and addY are paired, with eight entries each.
   */
  int[] addX = { 400, 200, 100, 0, -100, -200, -400, -800 };
  int[] addY = { 210, 120, 60, 0, -60, -120, -240, -480 };
  int index = 0;
  int homeDegrees = 0;
  int homeDegreesReverse = 180;
  private int[] homeMottion = { 0, 1, 2, 3 };

static void addAward() {
  award_perfect = -1;
  // Order matters here: the stage's high score is refreshed before the total is summed, and the
  // total is then read from those values.
  curScore = getScore();
  highScore[Engine.gameRank] = getHighScore(Engine.gameRank);
  allScore = getAllScore();
  // The cleared flag only ever goes from false to true; a worse later run never resets it.
  if (!clearDeck[Engine.gameRank]) {
    clearDeck[Engine.gameRank] = curDeck >= deckMax;
  }
  // Ranks are unlocked before writeDB runs, so the unlock is saved in the same write.
  openRank();
  Record.writeDB();
}

// Queues one or two random enemy groups for the next endless wave
public static void addEndLessEnemyData() {
  // Mode 0 splits the count into two random groups; any other mode queues a single group with the
  // full count.
  int groupMode = Tools.nextInt(1);
  int maxEnemyIndex = enemyID.length - 1;
  int endLessNum = getEndLessNum();
  byte[][] groups;
  if (groupMode == 0) {
    // Halving drops the remainder, so an odd count such as 7 queues 3 + 3.
    groups = new byte[][] { { (byte)Tools.nextInt(maxEnemyIndex), (byte)(endLessNum / 2) },
      { (byte)Tools.nextInt(maxEnemyIndex), (byte)(endLessNum / 2) } };
  } else {
    groups = new byte[][] { { (byte)Tools.nextInt(maxEnemyIndex), (byte)endLessNum } };
  }
  for (int i = 0; i < groups.length; i++) {
    // The third byte is 0 on even waves and 1 on odd waves. Every value is cast to byte, so a
    // count above 127 wraps to a negative number.
    vEnemyData.addElement(new byte[] { groups[i][0], groups[i][1], (byte)(curWave % 2 == 0 ? 0 : 1) });
  }
}

public static void addEnemy(int enemyTmpID, int enemyTmpNum, int enemyTmpWave) {
  // Entries are {id, count, wave} at positions 0, 1 and 2, the same indices as EMT_ID, EMT_NUM and
  // EMT_PATH. The casts wrap any value outside the byte range.
  vEnemyData.addElement(new byte[] { (byte)enemyTmpID, (byte)enemyTmpNum, (byte)enemyTmpWave });
}

public static void adjustScreen() {
     
     // The view is centred on (posX, posY), then clamped so it never scrolls past the map edge.
     // For example, with adjustX 400, posX 100 gives -300, which is clamped to 0.
     GMap.setOffX = ((short)(posX - adjustX));
     GMap.setOffX = ((short)Math.max(GMap.setOffX, 0));
     
     // The offset can only stay within 0..mapW-screenWidth when the map is at least as wide as the
     // screen.
     if (GMap.mapW >= GMap.screenWidth) {
       GMap.setOffX = ((short)Math.min(GMap.setOffX, GMap.mapW - GMap.screenWidth));
     } else {
       // When the map is narrower than the screen, a negative offset centres it. For example, mapW
       // 600 on an 800 screen gives -100, leaving 100 px free on each side.
       GMap.setOffX = ((GMap.mapW - GMap.screenWidth) / 2);
     }
     
     GMap.setOffY = ((short)(posY - adjustY));
     GMap.setOffY = ((short)Math.max(GMap.setOffY, 0));
     
     // Same clamping and centring as the horizontal axis, using map height against screen height.
     if (GMap.mapH >= GMap.screenHeight) {
       GMap.setOffY = ((short)Math.min(GMap.setOffY, GMap.mapH - GMap.screenHeight));
     } else {
       GMap.setOffY = ((GMap.mapH - GMap.screenHeight) / 2);
     }
   }

private static void buildTowerButtonReleased()
  throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException
{
  switch (teachIndex) {
    case 0:
      // The +30 offsets hit the centre of the 60x60 button. Each step then moves the button one 60
      // px cell, to the left on step 0 and to the right afterwards.
      selectUnit(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
      Engine.sysBn[1].init(1, Engine.sysBn[1].x - 60, Engine.sysBn[1].y, 60, 60, 0);
      teachIndex++;
      break;
    case 1:
      // Step 1 has no break and runs the default block, which resets tcIndex and teachTime and
      // advances teachIndex.
      createAndPutNewTower(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
      Engine.sysBn[1].init(1, Engine.sysBn[1].x + 60, Engine.sysBn[1].y, 60, 60, 0);
      // continues into the default step
    default:
      tcIndex = 0;
      teachTime = 0;
      teachIndex++;
      teachTime = 0;
      System.out.println("teachIndex = " + teachIndex);
      break;
    case 2:
      // Setting 3 and then incrementing leaves teachIndex at 4, so the next release goes straight
      // to the upgrade step.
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
      // Final tutorial step: it upgrades the selected unit and ends the teaching rule.
      UI.updateTower(selectUnitIndex);
      closeTeach();
      break;
  }
}

static boolean canUseReturnCard(){
       // A return card is usable only while home HP is below 10.
       return curHomeHp < 10;
     }

/**
 * Centres of 60 px cells at x or y values of 30, 90 and so on, covering the bottom row (y 450),
 * the right column (x 810) and the left column (x 30).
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

public Rank(Engine engine){
  // The engine is held in a static field, so each new Rank replaces the one every static method
  // uses.
  Rank.engine = engine;
  // 初始化商店显示数量
  initShopNum();
}

static boolean canUseTower() {
  // Scans a fixed 800x480 area in tile steps, whatever the map size, and stops at the first tile
  // where a shop tower fits.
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

static boolean canUseUpgradeCard() {
  for (int i = 0; i < tower.length; i++) {
    // Any tower at level 1 or lower still qualifies for an upgrade card.
    if ((tower[i] != null) && (tower[i].s.level <= 1)) {
      return true;
    }
  }
  return false;
}

static boolean canUseGoldCoin() {
  for (int i = 0; i < tower.length; i++) {
    // Only level-2 towers that are not mid-upgrade qualify. They must also not already exist
    // elsewhere, unless PPData[8] is 0.
    if ((tower[i] != null) && (tower[i].s.level == 2) && (!tower[i].s.isUpdata) && ((!Tower.isAllreadyExist(tower[i])) || (GMessage.PPData[8] == 0))) {
      return true;
    }
  }
  return false;
}

static boolean canPutDownTower(int x, int y) {
  
  // The checks short-circuit from left to right. Challenge mode skips the start-point test.
  return isNullTile(x, y) && isNotEnemyPath(x, y) && isCanPutPoint(x, y) && (Engine.isChallengeMode() || isNotStart(x, y));
}

private static boolean canPutTowerOfShop(int x, int y) {
  
  // A tower placed from the shop also needs a tile with no deck and no existing tower.
  return (canPutDownTower(x, y)) && (isNotDeck(x, y)) && (isNotTower(x, y));
}

private void checkCreated() {
  // This tutorial step completes once a tower named towerName stands at createPos with a status
  // other than 14; it is checked only while no tower is being created.
  if (isCheckCreated && !isCreateing) {
    for (int i = 0; i < tower.length; i++) {
      if (tower[i] != null && tower[i].s.curStatus != 14 && tower[i].s.x == createPos[0]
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

static void checkRefreshEnemy() {
  // The next wave is queued only when one remains, the live count has dropped to the wave's
  // minimum, and the current wave has finished spawning.
  if (enemyArray != null && enemyWave < enemyArray.length - 1 && enemyNum <= enemyMin && refreshOver(curWave)) {
    enemyWave++;
    // The live count accumulates: the new wave's count is added to any survivors.
    enemyNum += enemyArray[enemyWave][1];
    enemyMin = getEnemyMin(enemyWave);
    refreshEnemy(enemyWave);
  }
}

private void checkReleasedButton() {
  // The tutorial waits for release of one specific button, then clears every selection before
  // finishing the step.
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

private void checkRes() {
  // All three resources must be below their thresholds together; one being low is not enough.
  if (isCheckRes && money < res[0] && energy < res[1] && curHomeHp < res[2]) {
    isCheckRes = false;
    finish();
  }
}

private void checkSelected() {
  // Finishes only when a target is appointed and a unit is actually selected.
  if (checkSelected && appoint != null && isSelected) {
    checkSelected = false;
    isGesture = false;
    finish();
  }
}

static void clearFocus() {
  focus = -1;
  focusType = 0;
}

private static void closeTeach() {
  teachRule = false;
}

static void createAndPutNewTower(int x, int y)
  throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException
{
  // Screen coordinates are converted to map coordinates by adding the current scroll offset.
  if (UI.decideCreateTowerRealsed(GMap.setOffX + x, GMap.setOffY + y)) {
    // The new tower takes the slot returned by getEmptyTowerIndex before it is built and placed.
    createTowerIndex = getEmptyTowerIndex();
    createTower(createTowerIndex, createTowerType, (byte)-1, slcFloorX, slcFloorY);
    putTower();
  }
}
}
