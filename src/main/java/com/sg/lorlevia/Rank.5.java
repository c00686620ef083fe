package com.sg.lorlevia;
import java.util.ArrayList;
import java.util.Vector;

public final class Rank {
    static short awardEquip_perfect;
    static int awardMoney;
    static boolean[] clearDeck;
    static int curDeck;
    static int curHomeHp;
    static String decDat;
    static short deckHp;
    static EnemyTD[] enemy;
    private static byte[][] enemyArray;
    static short[] enemyID;
    static int enemyMin;
    static String[] enemyNames;
    static int energy;
    static short filledX;
    static short filledY;
    static int homeHpMax;
    static String[] image;
    static int[] isFirstOpenRank;
    static int money;
    static short[][] moveData;
    static short[][][] moveShandowData;
    static int notPutIndex;
    static short[][][] path;
    static byte rankID;
    static boolean[] rankLock;
    static byte rankMusic;
    static int shopIndex;
    static int slcFloorIndex;
    static short[] unlocked_rank;
    static int waveMax;
    static byte weather;
    static int timeIndex;

    static int curWave = 0;
    static int[] highScore;
    static Deck[] deck;
    static int deckMax;
    static boolean isFail = false;
    static byte failPassIndex = 0;
    static boolean isPalyBossCome = false;
    private static int menuSkewMax = 10;
    private static boolean finishEvent = false;
    private static byte menuEvent; // 菜单下移效果控制
    private static int menuSkew;
    private static int menuSpeed;
    private static int menuIndex; // 每次toDraw增加，一定时间开始执行反向左右各一次
    static Boolean isClearDeck = true;
    static boolean isShopState = false;
    private static float iconScale;
    private static int skewSpeed;
    private static int skewWait;
    private static int skewMax;
    private static int skewRatio;
    static byte payIndex;
    static int payTime = 0;
    // 可变空地列表和索引，按位存可以空地 00000000(第一个字节),0表示不可放，1可放
    static short[] putTowerIndex;
    // 放兵塔类型索引soldierType（突击兵,狙击兵,指挥官,巨炮手,光影射手,迷雷兵，铸铠兵,炮术师，技能兵,-1）
    static short[] soldierType;
    static int[] putTowerArea;

    static String rankName;

    static Sprite start;

    static int enemyNum;

    static String mapDat;

    static int filledIndex;

    static int failIndex;

    static int shopState;
    static int shopFocus;
    static int[] shopNum;// 商人道具
    static int[] teachShopNum;// 教练道具
    static int buyMoneyIndex;

    static int slcFloorX;
    static int slcFloorY;

    static void initBossRemind() {
        System.out.println();
        GCanvas.setSystemEvent((byte) 12, false, true);
        initSkewImg(0, 1, 1);
    }

    static int enemyWave;

    static int[] enemySort;

    static void initBulletRes() {
        Vector imgLib = new Vector();
        int libOff; // 子弹图集起始索引

        byte bulletIndex = Engine.soldier[USETOWER_TYPE].biuIndex;
        int bullet = Engine.bullet[bulletIndex].imgIndex;
        libOff = bullet;
        // Each bullet owns four consecutive image indices. For example, imgIndex 12 adds "12" to
        // "15". contains compares strings by value, so shared bullets are added once.
        for (int i = 0; i < 0 + 4; i++) {
            if (!imgLib.contains(libOff + i + ""))
                imgLib.addElement(libOff + i + "");
        }

        // soldierActivateStatus is read in steps of 4, and that same index is used directly into
        // Engine.soldier. Any non-zero status counts here.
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

        // Soldiers that decks can drop need their bullets loaded even when they are locked.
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

    static byte stopTime = 0;
    static byte stpe = 0;

    static void initBuyMoney() {
        buyMoneyIndex = 0;
        GCanvas.setSystemEvent((byte) 8, false, true);
    }

    public static boolean isChangeRank;

    public static void initChangeRank() {
        // Challenge mode only advances the wave and never enters the rank-change state.
        if (Engine.isChallengeMode() == true) {
            curWave++;
        } else {
            changeRankIndex = 0;
            isChangeRank = true;
        }
    }

    static byte towerIconOff;
    static byte towerIconColMax;

    static void initClearDeck() {
        isClearDeck = true;
        SSound.playSound(SSound.sound[8]);
        // This branch always runs because the flag was just set. It leaves the flag false.
        if (isClearDeck == true) {
            Engine.shakeTime = 4; // 震动四次
            Bullet.particleBulletSystem_pohuai.create(400, 240, 0.0f, 1.0f, 8000);
            isClearDeck = false;
        }
    }

    static void initDeck(short[][] deckPor, short[][] obj) {
        // A null deckPor keeps the previous deck array.
        if (deckPor != null) {
            deck = new Deck[deckPor.length];
            for (int i = 0; i < deck.length; i++) {
                deck[i] = new Deck();
                deck[i].type = deckPor[i][0];
                // Every deck is shifted 60 pixels right from its map position.
                deck[i].x = (short) (deckPor[i][1] + 60);
                deck[i].y = deckPor[i][2];
                deck[i].trans = (byte) deckPor[i][3];
                deck[i].objIndex = GMap.getObjIndex(deck[i].type);
                // obj rows are picked by objIndex. Columns 1..6 give image, draw level source,
                // draw offset and size.
                deck[i].imgIndex = obj[deck[i].objIndex][1];
                deck[i].drawLevel = GMap.getDeckDrawLevel(obj[deck[i].objIndex][2],deck[i].y);
                deck[i].addX = obj[deck[i].objIndex][3];
                deck[i].addY = obj[deck[i].objIndex][4];
                deck[i].w = obj[deck[i].objIndex][5];
                deck[i].h = obj[deck[i].objIndex][6];
                // init runs last so it sees every field set above.
                deck[i].init(i);
            }
        }
    }

    static byte USETOWER_TYPE;
    static byte USETOWER_MODE;

    static void initDeckNum(int max) {
        curDeck = 0;
        deckMax = max;
    }

    static void initEnemyRemind() {
        GCanvas.setSystemEvent((byte) 16, false, true);
        initSkewImg(0, 1, 1);
    }

    static void initEnemySort() {
        // A null enemy keeps the previous enemySort.
        if (enemy != null) {
            enemySort = new int[enemy.length];
            for (int i = 0; i < enemy.length; i++) {
                enemySort[i] = enemy[i].index;
            }
        }
    }

    // 最多同时刷出前三波
    static void initEnemyWave() {
        // enemyWave is the highest wave index to spawn, so at most waves 0..2 start together. Two
        // waves give 1, one wave gives 0, and an empty array gives -1, which spawns nothing but is
        // still passed to getEnemyMin and getEnemyNum.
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

    static void initFailPass() {
        failIndex = 0;
        failPassIndex = 0;
        isFail = true;
        initPassButton();
        SSound.playSound(SSound.sound[9]);
        GCanvas.setSystemEvent((byte) 19, false, true);
    }

    static void initFriutHelp() {
        GCanvas.setSystemEvent((byte) 30, false, true);
        initSkewImg(10, 30, 2);
        SSound.playSound(SSound.sound[20]);
    }

    static void initGoldSoliderHelp() {
        GCanvas.setSystemEvent((byte) 31, false, true);
        initSkewImg(10, 30, 2);
    }

    static void initItemFilled(short x, short y) {
        filledIndex = 9;
        filledX = x;
        filledY = y;
    }

    static int lastWaveIndex;

    static void initLastWave() {
        SSound.playSound(SSound.sound[8]);
        initMenuEffect((byte) 15, (byte) 0, 2, true);
        lastWaveIndex = 0;
        finishEvent = true;
    }

    static void initLastWaveRemind() {
        GCanvas.setSystemEvent((byte) 15, false, true);
        initSkewImg(0, 1, 1);
    }

    static void initLuckGooddess() {
        GCanvas.setSystemEvent((byte) 29, false, true);
        initSkewImg(10, 30, 2);
    }

    static void initManyEnemyRemind() {
        isPalyBossCome = true;
        SSound.playSound(SSound.sound[0]);
        SSound.playSound(SSound.sound[2]);
        GCanvas.setSystemEvent((byte) 33, false, true);
        initSkewImg(10, 30, 2);
    }

    static void initMenuEffect(byte menu, byte event, int speed, boolean draw) {
        GCanvas.setSystemEvent(menu, false, draw);
        menuEvent = event;
        menuIndex = 0;
        menuSpeed = speed;
        // The menu starts fully offset by menuSkewMax (10) and eases toward 0 at menuSpeed.
        menuSkew = -menuSkewMax;
    }

    static void initMidMenu() {
        initMidMenuButton();
        GCanvas.setSystemEvent((byte) 11, false, true);
    }

    private static void initMidMenuButton() {
        // Engine.sysBn is shared by every menu. Each init overwrites slots 0..n-1, so it must run
        // whenever its screen opens.
        int[][] mMPos = { { 336, 213, 170, 49 }, { 336, 266, 170, 49 }, { 337, 159, 170, 49 }, { 735, 5, 60, 60 },
                { 550, 400, 248, 80 }, { 300, 60, 120, 80 } };
        for (int i = 0; i < mMPos.length; i++) {
            Engine.sysBn[i].init(i, mMPos[i][0], mMPos[i][1], mMPos[i][2], mMPos[i][3], 0);
        }
    }

    public static int changeRankIndex;

    public static void initEnemyData(short[][] dat) {
        int len = dat.length;
        enemyID = new short[len];
        enemyNames = new String[len];
        image = new String[len];
        // The three arrays stay parallel: entry i of each describes the same enemy.
        for (int i = 0; i < len; i++) {
            enemyID[i] = (short) Variable.getInt(dat[i][0], Script.exp, Script.bInt);
            enemyNames[i] = Variable.getString(dat[i][1], Script.exp);
            image[i] = Variable.getString(dat[i][2], Script.exp);
        }
    }

    static void initMoveData(short[] allEnemy) {
        moveData = new short[allEnemy.length][5];
        moveShandowData = new short[allEnemy.length][3][3];
        // resetMoveData must fill columns 2..4 before the shadow copy below reads them.
        for (int i = 0; i < moveData.length; i++) {
            moveData[i][0] = allEnemy[i];
            resetMoveData(i);
        }
        // All three shadow entries start at the enemy's own position, so no trail shows on the
        // first frame.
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

    private static void initPassButton() {
        // Only slots 0..2 are rewritten. Higher slots keep whatever an earlier menu set.
        short[][] mMPos = { { 413, 300, 170, 49 }, { 219, 297, 170, 49 }, { 315, 356, 170, 49 } };
        for (int i = 0; i < mMPos.length; i++) {
            Engine.sysBn[i].init(i, mMPos[i][0], mMPos[i][1], mMPos[i][2], mMPos[i][3], 0);
        }
    }

    static void initPayPoint() {
        // The current music stops before the pay-point music starts, so they never overlap.
        SSound.stopMusic();
        shopIndex = 0;
        shopState = 0;
        SSound.playSound(SSound.sound[8]);
        SSound.playMusic("bgm_open.ogg");
        GCanvas.setSystemEvent((byte) 26, false, true);
        initPayPointButton();
        // All pay-point animation timers restart at 0 each time the screen opens.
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

    static int showWriteWordTime = 0;
    static int alphaValue = 0;
    static int scaleFlashTime = 0;
    static int leftRightWordTime = 0;
    static int payPointStopTime = 0;
    static int drawLeftRightImageTime2 = 0;

    static void initPayPointButton() {
        short[][] mMPos = { { 400, 400, 243, 80 }, { 0, 0, 60, 60 } };
        for (int i = 0; i < mMPos.length; i++) {
            Engine.sysBn[i].init(i, mMPos[i][0], mMPos[i][1], mMPos[i][2], mMPos[i][3], 0);
        }
    }

    private static void initPutTower() {
        putTowerArea = getPutTowerArea();
        // Converts the selected pixel position to a row-major cell index by integer division. For
        // example, origin (100,50), towerIconOff 40, towerIconColMax 5 and floor (180,130) give 2
        // + 2*5 = 12. A towerIconOff of 0 throws ArithmeticException.
        slcFloorIndex = (slcFloorX - putTowerArea[0]) / towerIconOff + (slcFloorY - putTowerArea[1]) / towerIconOff * towerIconColMax;
        putTowerIndex = getPutTowerIndex(slcFloorIndex, soldierType, putTowerArea[0], putTowerArea[1]);
        iconScale = 0.1f;
    }

    public static void initRank(short[] dat) {
        rankID = (byte) Variable.getInt(dat[0], Script.exp, Script.bInt);
        rankName = Variable.getString(dat[1], Script.exp);
        mapDat = Variable.getString(dat[2], Script.exp); //地图怪物文件名
        decDat = Variable.getString(dat[3], Script.exp);
        // decDat must be a decimal number or parseInt throws NumberFormatException. It is stored
        // one lower and padded to two digits, e.g. "5" becomes "04" and "12" becomes "11".
        int docLev = Integer.parseInt(decDat);
        if (docLev-1 < 10) {
            decDat = "0"+String.valueOf(docLev-1);
        }else {
            decDat = String.valueOf(docLev-1);
        }
        weather = (byte) Variable.getInt(dat[4], Script.exp, Script.bInt);
        rankMusic = (byte) Variable.getInt(dat[5], Script.exp, Script.bInt);
        // Each value is cut to 16 bits before it is stored, so a script value of 40000 arrives as
        // -25536.
        money = (short) Variable.getInt(dat[6], Script.exp, Script.bInt);
        energy = (short) Variable.getInt(dat[7], Script.exp, Script.bInt);
        waveMax = (short) Variable.getInt(dat[8], Script.exp, Script.bInt);
        // Challenge mode takes home HP from Data.rankTime for the current rank instead of the
        // script.
        if (Engine.isChallengeMode() == false) {
            homeHpMax = (short) Variable.getInt(dat[9], Script.exp, Script.bInt);
        } else {
            homeHpMax = Data.rankTime[Engine.gameRank];
        }
        awardMoney = (short) Variable.getInt(dat[11], Script.exp, Script.bInt);
        deckHp = (short) Variable.getInt(dat[12], Script.exp, Script.bInt);
        awardEquip_perfect = (short) Variable.getInt(dat[13], Script.exp, Script.bInt);
        // Risk mode unlocks only the next rank index. Otherwise the array is empty, never null.
        if (Engine.isRiskMode() == true) {
            unlocked_rank = new short[] { (short) (Engine.gameRank + 1) };
        } else {
            unlocked_rank = new short[0];
        }
        Engine.initSoldierActivateStatus();
        // This must follow the mode-dependent homeHpMax assignment, or the rank starts with the
        // previous rank's HP.
        curHomeHp = homeHpMax; // 关卡开始，home恢复hp
        timeIndex = 48;
        curWave = 0;

    }

    public static void initRankButton() {
        Vector anchor = new Vector();
        int i;
        anchor.addElement(new int[] { 28, 29, 30, 37, 40, 39, 41, 38, 42, 43 });
        // Button 31 is left out in challenge mode.
        if (!Engine.isChallengeMode()) {
            anchor.addElement(new int[] { 31 });
        }

        int num = 0;
        // The first pass only counts ids to size the array. The second copies them in order.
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

    static void initRankData(int rank, short[] challengeRank) {
        // Slots cover rank plus every challenge rank. For example, rank 20 with challengeRank
        // {5,5} gives 30 slots, and slot 20 is unlocked.
        int allIndex = rank;
        for (int i = 0; i < challengeRank.length; i++) {
            allIndex += challengeRank[i];
        }
        highScore = new int[allIndex];
        rankLock = new boolean[allIndex];
        clearDeck = new boolean[allIndex]; // 标记已通关的
        // Index rank exists only if challengeRank sums to at least 1; otherwise this throws.
        rankLock[rank] = true; // 默认解锁该关
        isFirstOpenRank = new int[challengeRank.length];
    }

    static void initShop() {
        // The joystick is paused before the shop state is set, so no movement input reaches the
        // shop.
        setSparePause(); // 进入商店摇杆失效
        isShopState = true;
        shopFocus = 0;
        shopIndex = 0;
        shopState = 0;
        // The shop event is set with draw false, unlike the other screens here.
        GCanvas.setSystemEvent((byte) 23, false, false);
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
        // Seven merchant and seven trainer item counts start at zero on each call.
        for (int i = 0; i < shopNum.length; i++) {
            shopNum[i] = 0;
            teachShopNum[i] = 0;
        }
    }

    static void initShowGo() {
        initMenuEffect((byte) 14, (byte) 0, 2, true);
    }

    static void initShowRank() {
        initMenuEffect((byte) 13, (byte) 14, 2, true);
    }

    static int showIndex; // 大图热身开场显示的index

    static void initShowTower(int index) {
        showIndex = index;
        initShowTowerButton();
        GCanvas.setSystemEvent((byte) 7, false, true);
    }

    public static void initShowTowerButton() {
        short[] pos = { 324, 433, 146, 49 };

        Engine.sysBn[0].init(0, pos[0], pos[1], pos[2], pos[3], 0);
    }

    static void initSkewImg(int max, int wait, int speed) {
        skewMax = max;
        skewWait = wait;
        skewSpeed = speed;
        // The image starts offset by -max. A max of 0, as in the remind screens, shows it in place
        // at once.
        skewRatio = -max;
    }

    private void initSoldierType() {
        ArrayList<Short> list = new ArrayList<Short>();
        // Unlike the resource loaders, only a status of exactly 1 counts as unlocked here.
        for (short i = 0; i < Engine.soldierActivateStatus.length; i += 4) { // 已解锁
            if (Engine.soldierActivateStatus[i] == 1) {
                list.add(i);
            }
        }
        // The trailing -1 is always appended, so soldierType is never empty and always ends with
        // -1.
        list.add((short) -1);
        soldierType = new short[list.size()];
        for (int i = 0; i < soldierType.length; i++) {
            soldierType[i] = list.get(i);
        }
    }

    private void initSpriteRes() {
        Vector imgLib = new Vector();
        // The current tower mode and id 50 always come first. 50 is also the id initStartSprite
        // gives the start sprite.
        imgLib.addElement(USETOWER_MODE + "");
        imgLib.addElement(50 + "");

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

    static void initStartSprite() {
        // Only the first point of the first path is used as the start position.
        short[][] world = path[0]; // 起始点就一个
        int x = GMap.getFullTileX(world[0][0]);
        int y = GMap.getFullTileX(world[0][1]);
        start = new Sprite((short) 50);
        start.x = x;
        start.y = y;
        start.visible = false;
    }

}
