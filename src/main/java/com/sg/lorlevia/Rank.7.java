package com.sg.lorlevia;
import java.util.Vector;

public final class Rank {
	static int			deckMax;
	private static byte[][]		enemyArray;				// 存放怪物信息的数组

	static EnemyTD[]		enemy;															// 怪物
	static Tower[]	tower;															// 防御塔
	static byte createTowerIndex;
	/** 路径 */
	static short[][][]			path;

	public static boolean pause;				// 游戏暂停标志
	private static boolean enemyPause;			// 敌人暂停标志

	static int tempindex;

	static int money; 									// 能量
	static int curScore; 									// 积分
	static int curDeck;
	static short award_perfect;
	static Vector<DropItems> dropItems=new Vector<DropItems>();
	/**购物车系统界面参数*/
	static int[] shopNum;
	static int shopFocus;
	static int shopIndex;
	static int shopState;//商铺状态

	static int adjustX,adjustY;                                 // 微调镜头位置
	static int changeTime=0,changeTimeMax;
	static int changeX,changeY;

	/**积分相关*/
	 static int allScore=0; 								// 关卡获得的总分
	private static int menuSpeed;
	private static int menuSkew;
	private static int menuSkewMax=10;
	private static int menuIndex;
	private static byte menuEvent;// 事件类型
	private static boolean finishEvent=false;

	static int selectIndex=0;

	static int tcIndex=0;
	/* 教学系统*/
	static int teachIndex;
	static int teachTime;
	static int teachId;

	/**购物车系统动画*/
	static Boolean isShopLight=true;
	static Boolean isShop=true;
	static Boolean isShop7=true;
	static  boolean isSYS_GO=false;
	static int musicStartTime=0;
	static short[] appoint;
	static short pathIndex;
	static int posY,posX;
	static Event event;
	static byte selectUnitIndex;
	
	
	static boolean isSelected;
	static boolean isSelectedTower;
	static boolean isSelectedFloor;
	static Sprite start;
	static boolean showEnemy = false;
	static boolean drawFallEffect=false;
	static int intiY=0;
	static boolean running;
	static boolean[] clearDeck;
	
	static int[] highScore; // 该关的最高记录
	static boolean bossOrStrongComing;
	static int winIndex;
	static float winScale;
	/**碉堡属性*/
	static int drawHomeHpX,drawHomeHpY;
	static int curHomeHp;
    static boolean runStart=false;//开始奔跑

	static boolean selectTower(int tx, int ty) {
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] != null && tower[i].s.x == tx && tower[i].s.y == ty) {
				// 有指定位置时只能选中指定位置的塔
				if (appoint != null
						&& (tower[i].s.x != appoint[0] || tower[i].s.y != appoint[1])) {
					continue;
				}
				// Stops on the last type of a group (upgrade%4 == 3) while PPData[0] is set,
				// except in teach 5 and 15. It still returns true, so selectUnit does not go on to
				// select the floor.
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
	
	   static void selectUnit(int Sx, int Sy) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
			if (isSelected)
				return;
			// A tap while the floor is selected only clears that selection and selects nothing
			// new.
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
			// -1 means nothing is selected.
			if (selectUnitIndex==-1||tower[selectUnitIndex]==null) return;
			tower[selectUnitIndex].isSelect = false;
			selectUnitIndex=-1;
		}
		
	   static void sellTower(int buildIndex) {
			SSound.playSound(SSound.sound[14]);
			// The sale price and position are read before the slot is cleared.
			money += tower[buildIndex].priceSell;
			initTowerSell(tower[buildIndex].s.x, tower[buildIndex].s.y);
			tower[buildIndex] = null;
		}
		 static void sender(Event newevent,short evXNum)
	    {
	    	event = newevent;
	    	pathIndex = evXNum;
	    }
		
	static void setAtStart(int waveIndex){ // 将这波怪物设为就绪

		int requireA=getStart(waveIndex);
		// enemyArray[wave][1] is the number of enemies in this wave, counted from the wave's start
		// index.
		int b = requireA + enemyArray[waveIndex][1];
		System.out.println("Rank[setAtStart] >> start = " + requireA + ", end = " + b);
		for (int i = requireA; i < b; i++)
		{
			enemy[i].ready=true;
		}
	}
	/**
	 * Points arrive as flat x,y pairs, so a trailing odd value is dropped. Each point is shifted
	 * +30 on x and -30 on y. For example {0,60,90,60} becomes {{30,30},{120,30}}.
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
	private boolean showEnemyOver() {
		for (int i = 0; i < enemy.length; i++) {
			// -2 has to be the status of every enemy before the show ends.
			if (enemy[i].s.curStatus != -2) {
				return false;
			}
		}
		return true;
	}
	
	
	private void showFailPass(int layer) {
		drawFailPassUI2(layer);
	}
	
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
	        	// Direction codes are 0 and 2 for vertical moves, 1 and 3 for horizontal ones. If
	        	// the first two points differ on both axes, the code stays 0.
	        	effectD = y1 > y0 ? 2 : 0;
	        } else if (y0 == y1) {
	        	effectD = x1 > x0 ? 1 : 3;
	        }
	        // Turns the code into an angle rotated by half a turn. For example code 1 (moving
	        // right) gives (90+180)%360 = 270. path[0] needs at least two points.
	        Effect.addEffect(px, py, 23, (effectD * 90 + 180) % 360, 0, 0, 1000);
	}
	
	private void showWinPass(int layer) {
		winIndex++;
		Tools.addMask(GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight, 0x33000000, layer);
		drawWinPassUI2(winScale, layer);
		drawGameRank(layer);
		drawResult(curScore, 12, 9, layer);
		drawTitbits(layer);
		// The scale grows 0.2 per frame and is pinned to 1 once it is reached.
		if (winScale < 1) {
			winScale += 0.2;
		} else {
			winScale = 1;
		}
	}

	static void startBeginRun(){
		// Challenge mode skips the run animation and finishes at once.
		if (Engine.isChallengeMode()) {
			finish();
		} else {
			runStart=true;
				if(start.visible) 
				{
					start.setStatus((byte)17);// 开跑
				}
				else
				{
					start.setStatus((byte)-3);
					start.visible = true; 
				}
				
			}
	}
	
	// 两个函数使瞄准该目标的塔不再攻击它
	private static void stopDeckFocusTower(int id) {
		for (int i = 0; i < tower.length; ++i) {
			// aimType 1 means the tower aims at a deck target, and 0 at an enemy.
			if (tower[i] != null && tower[i].aimType == 1
					&& tower[i].aimIndex == id) {
				tower[i].s.setStatus((byte) -1);

			}
		}
	}

	private static void stopEnemyFocusTower(int id) {
		for (int i = 0; i < tower.length; ++i) {
			if (tower[i] != null && tower[i].aimType == 0
					&& tower[i].aimIndex == id) {
				tower[i].s.setStatus((byte) -1);

			}
		}

	}
	
	
	private static void takeCardButtonReleased(){
		switch(teachIndex){
		case 0:
			// The list is walked backwards. Items already marked are skipped, so each is collected
			// once.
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
				// A null or short shopNum is caught and printed, and teachIndex still advances.
				try{
				System.out.println("使用变身卡");
				 shopFocus=2;
				 shopNum[2]--;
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
		// Every case advances to the next teach step, whatever happened inside it.
		tcIndex=0;
		teachTime=0;
		teachIndex++;
		teachTime=0;
		System.out.println("takeCardButtonReleased teachIndex = " + teachIndex);
	}
	
	 public static void teachButtonReleased() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException{
			// Any other teachId only resets teachTime.
			switch(teachId){
				case 0:
					buildTowerButtonReleased();
					break;
				case 3:
					teachShopButtonReleased();
					break;
				case 4:
					removeObsButtonReleased();
					break;
				case 5:
				 	glodCardButtonReleased();
					break;
				case 6:
					touchGiftButtonReleased();
					break;
				case 12:
					takeCardButtonReleased();
					 break;
			}
			teachTime=0;
		}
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
			shopState = 0;

			short[][] analogVersion = {{-27, 12, 115, 46}, {500, 320, 115, 46}	};
			for (int i=0; i<analogVersion.length; i++){
				Engine.sysBn[i + 3].init(i + 3, analogVersion[i][0],analogVersion[i][1], analogVersion[i][2], analogVersion[i][3], (int)0);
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
	    static void testAddAward(int layerId){
	    	award_perfect = -1;
	    	curScore=layerId;
	   	    highScore[Engine.gameRank]=getHighScore(Engine.gameRank);
	    	allScore=getAllScore();
	      // A cleared deck stays cleared. A worse later result never resets it.
	      if (clearDeck[Engine.gameRank] != true)
	    			{
	      		
	    			clearDeck[Engine.gameRank] = curDeck >= deckMax ? true : false;
	    			
	    			}
	      
	    	// The record is saved after openRank, so anything openRank changes is kept.
	    	openRank();
		  	Record.writeDB();
	    }
		
	private static void touchGiftButtonReleased() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException{
		switch (teachIndex) {
		case 0:
			// Step 0 does not advance teachIndex, and only later steps do.
			selectFocus(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
			Rank.closeTeach();
			break;
			default:
		    tcIndex = 0;
		    teachTime = 0;
		  	teachIndex++;
		}	
	}

	static void updataGoldSolider(int tx, int ty, int soldierGroupId, byte lev, boolean time)
	{
		createTowerIndex = getEmptyTowerIndex();  // 找第一个空的建塔
		
		int index = getTower(tx, ty);
		if (index!=-1 )
		{ 
			System.out.println("tower[putTowerIndex].type:"+tower[index].type);
			// Types are compared by group of four. Types 5 and 7 both give 4 and count as the same
			// group, so the tower is leveled rather than replaced.
			if( (tower[index].type/4)*4 != (soldierGroupId/4)*4 ){ 		// 不同组，直接替换
				createGoldSolider(tx, ty, soldierGroupId, lev, true);
			}
			else if( tower[index].level != lev){			// 更新
				SSound.playSound(SSound.sound[18]);
				// A tower at level 1 is rebuilt with its current upgrade value, and any other
				// level with upgrade+1.
				createTower(tower[index].id,(tower[index].s.level==1 ? (int)tower[index].upgrade : tower[index].upgrade + 1 ),(byte)-1, tower[index].s.x, tower[index].s.y);	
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
	
	static void upgradeAllTower() 									//升级所有的塔 
	{
		for (int i=0; i< tower.length; i++ )  {
			// Towers already at level 3 are skipped.
			if(tower[i]==null || tower[i].s.level==3  ) {
				continue;
			}
			// Jumps to the last type of the tower's group of four. For example upgrade 9 becomes
			// 8+3 = 11.
			createTower(tower[i].id,tower[i].upgrade / 4 * 4 + 3 ,(byte)-1, tower[i].s.x, tower[i].s.y);
		 	Bullet.jianta.create(tower[i].s.x, tower[i].s.y, 0, 1, 2000);
		 	Bullet.shengji.create(tower[i].s.x, tower[i].s.y, 0, 1, 2000);
		 	Tools.addFrame(Engine.gSimpleAnimation27, 400, 240, tempindex,false, (byte)0x04, 1500, 0, 3, 3, null);
		 	tempindex++;
		 	// Cycles the animation frame so each upgraded tower gets the next one.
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
		// A transformation is still running while changeTime is below changeTimeMax.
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
				// changeTime was just set to 1, so the pause is lifted at once only when
				// changeTimeMax is 1 or less. Otherwise the countdown elsewhere has to finish it.
				if(changeTime++>changeTimeMax-1){
					relievePause();
				}
			}
		}
	}

	/**购物车系统使用道具逻辑操作*/
	static boolean useShop() {
		// Quantity is checked before freeShop, so a refused use leaves the shop open.
		if (shopFocus<0||shopFocus>=shopNum.length) return false;
		if(shopNum[shopFocus]<1) {                    // 数量不足
			GCanvas.setInfo(new String[] { "数量不足，请先购买再使用" });
			return false;
		}
		  SSound.playSound(SSound.sound[8]);
		freeShop();
			
		switch(shopFocus)                                        
    	{
		     case 0:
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
			 case 1:
				 if(money>=5000)
                 {
			    	  GCanvas.setInfo(new String[] {"能量充足，赶快筑塔防守吧！"});
			       return false;
                   }
			  	 initBuyMoney();
			   
	             break;
			 case 2:
				 if(!canUseTower())
				 {
		    	  GCanvas.setInfo(new String[] {"没有空余的位置了！"});
		       return false;
			      }
	             initUseTower();
	             break;    
			 case 3:
				 // While the fall effect is drawing, a second use is refused and nothing is spent.
				 if(!drawFallEffect)
				 {
				if(killAllEnemy())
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
			 case 4:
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
	        case 5:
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
		// Only cases that reach break use up an item and save it. Every early return keeps the
		// count.
		shopNum[shopFocus]--;
       	Record.writeDB();
       	return true;
	}

    static void useTowerButtonReleased(int dragX , int dragY){
    	int px = GMap.getFullTileX(dragX);
		int py = GMap.getFullTileY(dragY);
		if( canPutTowerOfShop(px,py )){				/* 放置防御塔*/ 
			SSound.playSound(SSound.sound[18]);
			createTowerIndex = getEmptyTowerIndex();  // 找第一个空的建塔
			tower[createTowerIndex] = new Tower(createTowerIndex);
			// Rounds down to a multiple of 4, so a random tower always starts at the first type of
			// a group of four. For example 46 becomes 44.
			int rand=Tools.nextInt(0, 47)/4 *4;
			// In teach 12, step 2, soldier 12 is always placed so the lesson is predictable.
			if((teachId==12)&&(teachIndex==2)) // 教学时固定建塔，否则随机建塔
    		{
    			tower[createTowerIndex].initFromSoldier(Engine.soldier[(byte)12]);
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
	  
	static void useUpgradeCardButtonReleased(int dragX , int dragY){
		int px = GMap.getFullTileX(dragX);
		int py = GMap.getFullTileY(dragY);
		for (int i = 0; i < tower.length; i++) {
			// Only levels 0 and 1 can take an upgrade card.
			if( tower[i] != null  && tower[i].s.level <= 1
				&& ( tower[i].s.x == px )
				&& ( tower[i].s.y == py ) )
			{
		    	SSound.playSound(SSound.sound[18]);
		 	createTower(tower[i].id,(tower[i].s.level==1 ? (int)tower[i].upgrade : tower[i].upgrade + 1 ),(byte)-1, tower[i].s.x, tower[i].s.y);	
		 	Bullet.jianta.create(tower[i].s.x, tower[i].s.y, 0, 1, 2000);
		 	Bullet.shengji.create(tower[i].s.x, tower[i].s.y, 0, 1, 2000);
		 	GCanvas.clearSystemEvent();           // 清理界面 清楚事件
		 	relievePause();
			}
		}
        
	}

	void calGameRank(int layer) {
		// menuSkew stays within ±menuSkewMax, so the index runs from 0 up to 20 (2*10) as the skew
		// nears zero.
		int alpha = Tools.ALPHA[(menuSkewMax-Math.abs(menuSkew))*2];
		float scale = Math.abs(menuSkew);
		if(menuIndex>5){
			showGameRank(alpha, null, layer, scale, 1);
			if(menuSkew<0)
				menuSkew += menuSpeed;
		}
		if(menuIndex == 20 && menuEvent == 14)
		{
			isSYS_GO=true;
			musicStartTime = 0;
		}

		// After frame 20 the menu fades out until menuSkew reaches the maximum. It then either
		// chains the next menu event or unpauses.
		menuIndex++;
		if (menuIndex > 20) {
			/* 菜单淡出动画*/
			if (menuSkew < menuSkewMax) {
				menuSkew += menuSpeed;
			} else {
				GCanvas.clearSystemEvent(); // 清理界面 清楚事件
				if (menuEvent != 0) {
					initMenuEffect(menuEvent, (byte) 0, menuSpeed, false);
				} else {
					relievePause();
					// The flag is cleared after finish so the finish runs only once per fade.
					if (finishEvent) {
						finish();
						finishEvent = false;
					}
				}
			}
		}
	}
	
   public  boolean checkMoveScreen(){
	    int setOffX;
        int setOffY;  
        short x = (short) Math.max((short)(posX - adjustX), (short) 0)  ;
        // The offset is clamped to [0, map - screen]. A map smaller than the screen is centered
        // with a negative offset. For example map 400 and screen 480 give -40.
        setOffX = GMap.mapW >= GMap.screenWidth ? 
        		(short) Math.min(x, GMap.mapW - GMap.screenWidth) : ((short) (GMap.mapW - GMap.screenWidth)) / 2;

        short y = (short) Math.max((short)(posY - adjustY), (short) 0);
        setOffY = GMap.mapH > GMap.screenHeight ? 
        		(short) Math.min(y, GMap.mapH - GMap.screenHeight) : (GMap.mapH - GMap.screenHeight) / 2;
   
        // True once the camera already sits on the target position.
        return GMap.setOffX==setOffX&&GMap.setOffY==setOffY;
    }
	
   
	void checkWaveOver() { // 这波怪是否全部死亡
		if (!running||enemy==null)
			return;
		for (int i = 0; i < enemy.length; i++) {
			// Any living enemy keeps the wave running.
			if (!enemy[i].isDead())
				return;
		}
		bossOrStrongComing = false;
		resetTowerDir();
		finish();
		// running is cleared after finish, so finish sees the wave still running.
		running = false;
	}
	
}
