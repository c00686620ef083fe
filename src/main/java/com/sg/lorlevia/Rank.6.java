package com.sg.lorlevia;
import java.util.ArrayList;

public final class Rank {

	static Sprite	start;
	static int		money;
	static int[]	highScore;
	static int		scoreIndex;
	static int		teachId;
	static int		teachPlace;
	static int		teachIndex;
	static int		twIndex;
	static int		tcIndex;
	static int		teachTime;
	static boolean	teachRule;
	static int		twIndexMax;
	static int		tcIndexMax;
	static float	winScale;
	static int		winIndex;
	static int[]	titbitsX;
	static int[]	titbitsY;
	static int[]	titbitsSpeedX;
	static int[]	titbitsSpeedY;
	static int		titbitsDegrees;
	static boolean	isCreateing;
	static int		slcFloorX;
	static int		slcFloorY;
	static boolean	isSelectedFloor;
	static boolean	showEnemy		= false;
	static boolean	tempPause		= false;
	public static boolean	pause;
	static boolean	rankEnd;
	private static boolean	enemyPause;
	
	static int[] shopNum;
	static int shopFocus;
	
	static Tower[]	tower;
	static byte		createTowerIndex;
	static short	focus;
	static byte		focusType;
	static public ArrayList<Bullet> 	bullet;
	static Deck[]	deck;
	static EnemyTD[]		enemy;
	private static byte[][]	enemyArray;
	static int useTowerIndex;
	
	static short[][][]	path;
	static short[][]	moveData;
	static int[]		enemySort;
	private static int	deadX, deadY;
	private static int	deadIndex	= -1;
	static Boolean isXiaoshiBoolean = true;
	static Boolean isLijiQiangGouBoolean = true;
	
	static int		tmIndex	= -1;
	
	static 	byte selectUnitIndex;
	
	static int openSeason;
	static Boolean seasonLock;
	
	static boolean	runStart;

	static boolean[]	rankLock;
	static short[]		unlocked_rank;
	static byte			rankMusic;
	static String[]		musicArray;
	static int[]		rankM;
	static int			notPutIndex;
	private static short[][] notPutPoint;
	static short[][]	teachPos;
	
	public static void initTeach(int teachId, int teachPlace){
		Rank.teachRule 		= true;
		Rank.teachId 		= teachId;
		Rank.teachPlace 	= teachPlace;
		teachIndex 			= 0;
		twIndex 			= 0;
		tcIndex 			= 0;
		teachTime 			= 0;
		initTeachButton(teachPos[teachPlace]);
		
		GCanvas.setSystemEvent((byte) 21, false, true);
		UI.useSell = false;
		UI.useUpdata = false;
		Rank.isSelectedFloor = false;
		//清除所有选中状态
		Rank.selectUnitReleased();
		selectUnitIndex = -1;
	}
	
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
		case 0:
			button = Engine.sysBn[1];
			button.init(1, 480, 120, 60, 60, 0);
			break;
		case 3:
			button = Engine.sysBn[1];
			button.init(1, 120, 60, 60, 60, 0);
			break;
		case 4:
			button = Engine.sysBn[1];
			button.init(1, 270, 180, 60, 60, 0);
			break;
		case 5:
			button = Engine.sysBn[1];
			button.init(1, 180, 240, 60, 60, 0);
			break;
		case 6:
			Engine.sysBn[0].init(0, rect[0], rect[1], rect[2], rect[3], 0);
			button = Engine.sysBn[1];
			button.init(1, 180, 240, 60, 60, 0);
			break;
		case 12:
			button = Engine.sysBn[1];
			button.init(1, 0, 0, 800, 480, 0);
			break;
		case 15:
			button = Engine.sysBn[1];
			button.init(1, 180, 420, 60, 60, 0);
			
			// Gives one item 0 for the tutorial, capped at 99. Then the tutorial restarts as step
			// 5, which re-initialises the buttons and replaces the button set up just above.
			if(Rank.shopNum[0] < 99)
				Rank.shopNum[0]++;
			Rank.useTowerIndex = 0;
			initTeach(5,0);
			break;
		default:
			// Any other step gets a button 85x60, 80 pixels below the tutorial position.
			Engine.sysBn[0].init(0, rect[0], rect[1], rect[2], rect[3], 0);
			break;
		}
	}
	
	static void initTitbit(int i) {
		titbitsX[i] = 400;
		titbitsY[i] = 100;
		titbitsSpeedX[i] = Tools.nextInt(-5, 5);
		titbitsSpeedY[i] = Tools.nextInt(-5, 5);
		// Re-rolls until at least one speed is nonzero, so no piece stays at the spawn point (400,
		// 100).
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
	
	static void initTouchMe(){
		// A zero or negative index becomes 0; a positive one keeps running.
		if(tmIndex<=0)
			tmIndex = 0;
	}
	
	/*** 初始化卖出得钱 ***/
	static void initTowerSell(int x, int y) {
		isXiaoshiBoolean = true;
		// A deadIndex of -1 means no sell effect is showing; 0 starts one at (x, y).
		deadIndex = 0;
		deadX = x;
		deadY = y;
	}
	
	static void initUseGoldCoin(){
		useTowerIndex = 0;
		GCanvas.setSystemEvent((byte) 27, false, true);
		initUseTowerButton();
	}
	
	static void initUseTower(){
		useTowerIndex = 0;
		GCanvas.setSystemEvent((byte) 25, false, true);
		initUseTowerButton();
	}
	
	static void initUseTowerButton(){
		Engine.sysBn[0].init(0, 0, 0, 800, 480, 0);
	}
	
	static void initUseUpgradeCard(){
		useTowerIndex = 0;
		GCanvas.setSystemEvent((byte) 28, false, true);
		initUseTowerButton();
	}
	
	/*** 初始化通关 ***/
	static void initWinPass() {
		initPassButton();
		GCanvas.setSystemEvent((byte) 18, false, true);
		winScale = 0.1f;
		winIndex = 0;
		scoreIndex = 0;
		initTitbits(140);
		if(!isThroughRank()){
			GCanvas.setInfo(new String[]{"恭喜你完成本关卡 ！"});
		}
		// Rank 80 also sets the closing message.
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
		return focusType == 2 && focus > -1;
	}
	
	static boolean isEnemyFocus() {
		return focusType == 1 && focus > -1;
	}
	
	private static boolean isNotDeck(int x, int y) {
		boolean b = true;
		// Shifts the point back by half a tile so the tile-sized box is centred on it. Deck boxes
		// run from y - h up to y.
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
	
	private static boolean isNotEnemyPath(int x, int y) {
		int[] pathRect = new int[4];
		// With no path loaded, every tile counts as off the path.
		if (Rank.path == null)
			return true;
		for (int i = 0; i < Rank.path.length; i++) {
			for (int j = 1; j < Rank.path[i].length; j++) {
				// Each path segment becomes a box widened by one pixel on every side, so a
				// straight horizontal or vertical segment still has area to hit.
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
	
	private static boolean isNotStart(int x, int y) {
		int w = 30, h = 30;
		// Blocks a 60x60 area centred on the last point of the first path ring.
		short[] ringLength = Rank.path[0][Rank.path[0].length - 1];
		int startX = GMap.getFullTileX(ringLength[0]) - w;
		int startY = GMap.getFullTileX(ringLength[1]) - h;
		if (Tools.inArea(new int[] { startX, startY, w * 2, h * 2 }, new int[] { x, y }))
			return false;
		else
			return true;
	}
	
	private static boolean isNotTower(int x, int y) {
		boolean b = true;
		// Stops at the first null slot, so any tower stored after a gap is never checked here.
		for (int i = 0; i < Rank.tower.length; i++)
			if (Rank.tower[i] == null)
				break;
			else if (Rank.tower[i].s.x == x && Rank.tower[i].s.y == y) {
				b = false;
				break;
			}
		return b;
	}

	private static boolean isNullTile(int x, int y) {
		// Skips the tower being placed so it does not block its own tile, and skips empty slots
		// instead of stopping at them.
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
	
	public static boolean isPause() {
		return enemyPause || pause || GMessage.sendpp;
	}
	//检测是否通关
	static boolean isThroughRank(){
		for(int i = 0;i<Engine.seasonLock.length;i++){
			if(!Engine.seasonLock[i])
				return false;
		}
		
		for(int i = 0;i<Rank.rankLock.length;i++){
			// A rank only counts as cleared when it is unlocked and has a nonzero high score.
			if(Rank.highScore[i] == 0 || !Rank.rankLock[i])
				return false;
		}
		return true;
	}
	
	static boolean killAllEnemy() {
		boolean bool = false;
		if (enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				// Returns true while any visible, living enemy remains.
				if (enemy[i].s.visible && !enemy[i].isDead()) {
					bool = true;
					break;
				}
			}
		}
		return bool;
	}

	static void killAllEnemy2() {
		if (enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				if (enemy[i].s.visible && !enemy[i].isDead()) {
					// Each visible living enemy takes 4000 damage in one call.
					enemy[i].hurt(4000, -1, null, -1);
				}
			}
		}
	}
	
	static void lockAllRank(){
		for(int i = 0;i<Engine.seasonLock.length;i++){
			Engine.seasonLock[i] = i==0 ? true:false;
		}
		for(int i = 0;i<Rank.rankLock.length;i++){
			// Leaves only season 0 and the start rank open.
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
		for(int i = 0;i<unlocked_rank.length;i++){
			rankLock[unlocked_rank[i]] = true;
			openSeason(unlocked_rank[i]);
		}
		System.out.println("Engine.gameRank:"+Engine.gameRank);
		
		// Every fifth rank except 80 also unlocks the following rank; finishing rank 10 opens rank
		// 11.
		if(Engine.gameRank%5 == 0 && Engine.gameRank != 80){
			rankLock[Engine.gameRank+1] = true;
			openSeason(Engine.gameRank+1);
		}
			
	}
	//开启季节
	private static void openSeason(int gameRank){
		System.out.println("季节解锁关卡 >> gameRank = " + gameRank);
		int i = Engine.getSeasonIndex(gameRank);
		openSeason = i;
		seasonLock = true;
		System.out.println("season:"+i);
		Engine.seasonLock[i] = true;
		System.out.println("季节解锁 >> season = " + i);
		// Saves the record on every season unlock, once per entry in unlocked_rank.
		Record.writeDB();
	}
	
	static void openSomeRank(){
		Engine.seasonLock[0] = true;
		for(int i = 0;i<5;i++){
			Rank.rankLock[i] = true;
			// Opens ranks 0 to 4 with score 3, except rank 4, which gets 1.
			if(i == 4)
				Rank.highScore[i] = 1;
			else
				Rank.highScore[i] = 3;
		}
	}
	
	//道具商店支付
	static boolean payShop(){
		boolean bool = false;
		if(Rank.shopFocus>=0){
			// A positive PPData[0] allows the purchase without starting a new send.
			if(GMessage.PPData[0]>0)
				bool = true;
			else{
				// Items 6 and 7 refuse the purchase if any item except the last has reached 85 or
				// 88. Single items refuse at 92.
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
					// Send state ids run one above the shop slot; slot 2 sends state 3.
					GCanvas.msg.toSendState(Rank.shopFocus+1);
					bool = true;
				}
			}
		}
		return bool;
	}
	
	public static void playRankMusic(){
		System.out.println("Rank playRankMusic rankMusic:"+rankMusic);
		if(rankMusic >= 0){
			SSound.stopMusic();
			// Every fifth rank plays music chosen by season modulo 3 and keeps that index in
			// rankMusic; season 4 gives index 1. A negative rankMusic skips all music changes.
			if(Engine.gameRank%5 == 0){
				rankMusic = (byte)(Engine.gameSeason%3);
				SSound.playMusic(musicArray[rankMusic]);
			}else
				SSound.playMusic(musicArray[rankM[Engine.gameSeason]]);
		}
	}
	
	static void putTower() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		Rank.money -= Rank.tower[Rank.createTowerIndex].priceCreate;
		SSound.playSound(SSound.sound[18]);
		// Money never goes below zero, even if the price is higher than the balance.
		if (Rank.money < 0)
			Rank.money = 0;
		Rank.isCreateing = false;
		Rank.isSelectedFloor = false;
	}
	
	static void rankEnd() {
		SSound.pause();
		SSound.playSound(SSound.sound[19]);
		addAward();
		initWinPass();
	}
	
	static void refreshEnemy(int ring) {
		int index = 0;
		for (int i = 0; i < ring; i++)
			index += enemyArray[i][1];
		ring = index + enemyArray[ring][1];
		// Enemies are stored in ring order and enemyArray[r][1] is ring r's count, so this ring
		// owns indices index..index+count-1. With counts 3, 4, 2, ring 1 flags indices 3 to 6.
		while (index < ring) {
			enemy[index].refresh = true;
			index++;
		}
	}
	
	static boolean refreshOver(int ring) {
		boolean b = true;
		int index = 0;
		// Sums the counts of every ring up to and including this one. The result is true only when
		// each of those enemies is dead or already visible, so a ring counts as out once all of
		// its enemies have appeared.
		for (int i = 0; i <= ring; i++)
			index += enemyArray[i][1];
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
		boolean b = false;
		// Does nothing and returns false while sendpp is set, since isPause would stay true
		// anyway.
		if (!GMessage.sendpp) {
			Rank.tempPause = false;
			Rank.pause = false;
			Rank.enemyPause = false;
			SSound.playMusic();
			b = true;
		}
		return b;
	}
	
	public static boolean relieveSparePause() {
		boolean b = false;
		if (!GMessage.sendpp) {
			// Clears only the enemy pause and leaves pause and tempPause as they are.
			Rank.enemyPause = false;
			SSound.playMusic();
			b = true;
		}
		return b;
	}
	
	private static void removeNotPut() {
		notPutIndex = 0;
	}
	
	private static void removeObsButtonReleased() {
		switch (teachIndex) {
		case 0:
			// The first step taps the centre of the 60x60 button and ends the tutorial. Later
			// steps just advance.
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
	
	static void resetMoveData(int i) {
		Rank.moveData[i][1] = 0;
		// moveData[i][0] selects the path; the enemy restarts at that path's first point with
		// progress 0.
		Rank.moveData[i][3] = Rank.path[Rank.moveData[i][0]][0][0];
		Rank.moveData[i][4] = Rank.path[Rank.moveData[i][0]][0][1];
		getNextDir(i);
	}

	public static void resetRankButton() {
		if (!Engine.isChallengeMode()) {
			short[][] ring = Rank.path[0];
			int x = ring[ring.length - 1][0];
			int y = ring[ring.length - 1][1];
			x = GMap.getFullTileX(x) - 30;
			y = GMap.getFullTileX(y) - 30;
			Data.buttonData[31][0] = (short) x;
			Data.buttonData[31][1] = (short) y;
			UI.initButton(new short[] { 28, 29, 30, 31, 37, 40, 39, 41, 38,
					42, 43 });
		}
	}
	
	private void resetTowerDir() {
		for (int i = 0; i < Rank.tower.length; i++) {
			if (Rank.tower[i] == null || Rank.tower[i].s.dir == 2)
				continue;
			Rank.tower[i].s.setStatus((byte) -1);
		}
	}
	
	static void runBullet() {
		if (isPause())
			return;
		for (int i = 0; i < bullet.size(); i++) {
			if (bullet.get(i).outScreen()) {
				bullet.remove(i);
				// Step back after removing, because the next bullet shifts into slot i and would
				// otherwise be skipped this frame.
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
	
	static void runEnemySort() {
		if (isPause() || Rank.enemy == null)
			return;
		int temp;
		// Orders enemySort so enemies further along come first: higher curRing, then higher
		// curPoint, then movePos. A pair is swapped whenever the earlier entry is not ahead.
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
	
	static void runStart() {
		if (runStart
				&& (start.endThisState((byte) -3, (byte) 8) || start
						.endThisState((byte) 17, (byte) 9))) {
			// Cleared before finish so finish runs only once per start.
			runStart = false;
			finish();
		}
	}
	
	private void runTeachRule() {
		if (Rank.teachRule) {
			// Moves both values one step per frame toward their maximum while the tutorial is
			// active and back toward zero afterwards. Teaching is freed only when both reach zero.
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
	
    static boolean selectDeck(int x, int y) {
        boolean isSelected = true;
        if (deck != null) {
            for (byte i = 0; i < deck.length; i++) {
                if (deck[i].visible && Tools.hit(x, y, 1, 1, deck[i].x, deck[i].y - deck[i].h, deck[i].w, deck[i].h)) {
                    // Tapping the deck that already has focus removes the focus. The result is
                    // still true, so the tap counts as handled.
                    if (Rank.focusType == 2 && Rank.focus == i) {
                        Rank.focusType = 0;
                        Rank.focus = -1;
                        return isSelected;
                    }
                    Rank.focusType = 2;
                    Rank.focus = i;
                    return isSelected;
                }
            }
        } else {
            return false;
        }
        return false;
    }
	
	static boolean selectEnemy(int x, int y) {
        boolean isSelected = true;
        byte w = GMap.tileWidth;
        byte h = GMap.tileHight;
        if (Rank.enemy != null) {
            for (short i = 0; i < Rank.enemy.length; i++) {
                if (Rank.enemy[i].canAttack() && Tools.hit(x, y, 1, 1, Rank.enemy[i].s.x - w / 2, Rank.enemy[i].s.y - h / 2, w, h)) {
                    // Tapping the focused enemy again clears the focus; only enemies that can be
                    // attacked are tested.
                    if (Rank.focusType == 1 && Rank.focus == i) {
                        Rank.focusType = 0;
                        Rank.focus = -1;
                        return isSelected;
                    }
                    Rank.focusType = 1;
                    Rank.focus = i;
                    return isSelected;
                }
            }
        } else {
            return false;
        }
        return false;
    }
	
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
		boolean bool = false;
		int lastFocusType = Rank.focusType;
		int lastFocus = Rank.focus;
		// Enemies are tested first; a deck is only tested if no enemy was hit. The old focus
		// target is stopped only when the tap hit something.
		bool = selectEnemy(x, y) || selectDeck(x, y);
		if (bool) {
			if (lastFocusType == 1)
				stopEnemyFocusTower(lastFocus);
			if (lastFocusType == 2)
				stopDeckFocusTower(lastFocus);
		}
		return bool;
	}

}
