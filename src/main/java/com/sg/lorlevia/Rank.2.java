package com.sg.lorlevia;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 关卡数据
 */
public final class Rank {
	static short[]enemyID;
	static String[]image;
	static String[]enemyNames;
	static int enemyImageID;
	
	static EnemyTD[] enemy;		
	/** 敌人波数 */
	static int curWave = 0, waveMax;		
	/** 塔 */
	static Tower[] tower;
	static Deck[] deck;
	/** 路径 */
	static short[][][] path;		
	/** 通关时的奖励和金钱  */
	static int baseMoney;	
	/** 金钱 */
	static int money;				
	/** 购买金币的动画帧 */
	static int buyMoneyIndex;
	/** 创建ID  */
	static byte createTowerIndex;	
	/** 子弹在场景中的记录 */
	public static ArrayList<Bullet> bullet;		
	/** 掉落的道具 */
	static Vector<DropItems> dropItems = new Vector<>();
	/** 最底部的Y坐标 */
	static int bottomBorder = 240;	
	static int  intiY = 0;
	int flySpeed = 20,tempIndex = 0;	
	/** 转换值 */
	static int changeX,changeY, lastWaveIndex, musicStartTime;
	/** 变换时间的值*/
	static int changeTime, changeTimeMax, changeSelectUnitIndex;
	/** 关卡升级特效  , 降落伞 下落、炸毁*/
	static boolean upgradeAll, drawFallEffect = false, isSYS_GO = false;
	
	static byte flashTime;			// 金色金币的出现

	
	 
	public static int changeRankIndex, changeRankMax;
	public static boolean IsGameRankHP,isChangeRank;
	private int[] homeMottion;
	int homeDegrees;
	int homeDegreesReverse;		//反转的角度
	
	static short filledX, filledY;
	static int filledIndex;				// 设定特效
	static int curHomeHp;										// 基地的血量
	static int drawHomeHpX, drawHomeHpY;									// 绘制基地血量的坐标
	private int homeIndex;										// 基地动画的帧


	static boolean isDrawMask;
	static int maskLevel;										// 渐进遮罩

	/** 暂停 */	
	public static boolean pause;

	private static byte[][] enemyArray;									// 敌人波次数据
	private static Vector<byte[]> vEnemyData;

	private static int skewMax, skewRatio, menuIndex, menuSpeed;	// 恶魔果实，幸运女神用...
	private static byte menuEvent;
	private static boolean finishEvent = false;							// 结束事件

	private void drawHomeBg(int x, int y, int clipY) {
		// The two layers turn 3 degrees per frame in opposite directions.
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
		byte type = 0;
		int rate = 4;
		int index = 0;
		// Seasons come in pairs, and each pair picks a base image set.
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

		// An undamaged or lightly damaged base animates only in the first 48 of every 80 frames; a
		// heavily damaged one animates all the time.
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
		if (curHomeHp < 10 && IsGameRankHP && Engine.gameRank > 1) {
			// In the last wave or later no kit is given, and the return also skips updating
			// drawHomeHpX/Y.
			if ((waveMax - curWave) <= 1) {
				return;
			}
			DropItems.setPropGivingInfo(new String[] {
    "赠送修复机1个!|功能：恢复你的基地血量|基地遭到了怪兽的破坏,|为了保证3星过关用修复机吧!" });
			IsGameRankHP = false;
			// The position is set on the template in Data.dropItems[5], which is then copied into
			// a new item.
			DropItems temp = Data.dropItems[5];
			temp.x = GMap.getFullTileX(325);
			temp.y = GMap.getFullTileY(342);
			DropItems temp2 = new DropItems();
			temp2.init(temp);
			dropItems.addElement(temp2);
			UI.isUICurHomeHp = true;
			Record.writeDB();
		}
		Rank.drawHomeHpX = x;
		Rank.drawHomeHpY = y;
	}

	private void drawHomeHp(int x, int y, int clipY) {
		// Keeps the health bar on screen: x stays within [45,755] and y is at least 2.
		y = Math.max(2, y);
		x = Math.max(Math.min(755, x), 45);
		Tools.addImage(0, 92, x, y, (byte) 4, (byte) 0, clipY);
		Tools.addNum(curHomeHp,
				0, 94, x - 33, y, 10,
				-8,
				(byte) 4, clipY);
		// One pip per health point, 6 px apart.
		for (int i = 0; i < curHomeHp; i++) {
			Tools.addImage(0, 93, x - 18 + i * 6, y + 3,
					(byte) 4, (byte) 0, clipY);
		}
	}

	/** 绘制获得的道具 */
	private void drawDropItems() {
		for (int i = 0; i < dropItems.size(); i++) {
			if (dropItems.elementAt(i) != null) {
				// While any drop item is shown after rank 1, the game is paused again every frame.
				if (Engine.gameRank > 1) {
					setPause();
				}
				dropItems.elementAt(i).paint();
			}
		}
	}

	/**
	 * Each vEnemyData entry is {enemy type index, count, start mode}; all groups are laid out back
	 * to back in one enemy array sized by the sum of the counts.
	 */
	static void createEnemy() {
		Tools.freeTranImage();
		if (vEnemyData.size() == 0) {
			System.out.println("没有敌人数据");
			return;
		}

		int enemyCount = 0;
		for (int i = 0; i < vEnemyData.size(); i++) {
			enemyCount += vEnemyData.elementAt(i)[1];
		}
		Rank.enemy = new EnemyTD[enemyCount];

		byte enemyID, enemyCount2, enemyIndex;
		int start = 0, end = 0;

		for (int i = 0; i < vEnemyData.size(); i++) {

			byte[] temp = vEnemyData.elementAt(i);

			enemyID = temp[0];
			enemyCount2 = temp[1];
			enemyIndex = temp[2];

			// A start mode of 1 is treated the same as 0.
			if (enemyIndex == 1) {
				enemyIndex = 0;
			}

			// Group i fills the slots [start, end): start lags end by the previous group's count,
			// so counts 3 and 2 give slots 0..2 and 3..4.
			end += enemyCount2;
			if (i > 0) {
				byte[] temp2 = vEnemyData.elementAt(i - 1);
				start += temp2[1];
			}

			for (int k = start; k < end; k++) {
				enemy[k] = new EnemyTD();
				short id = Rank.enemyID[enemyID];
				// The image entry must be a numeric string, or parseInt throws
				// NumberFormatException.
				Rank.enemyImageID = (short) Integer.parseInt(Rank.image[enemyID]);
				short imgID = (short) Rank.enemyImageID;
				String name = Rank.enemyNames[enemyID];
				int index = k;
				Rank.enemy[k].init(id, imgID, enemyIndex, name, index, i);

				// Each enemy is pushed back along its entry direction by GAP*k+8, using its
				// overall index k, so later enemies enter later; base keeps that staggered start
				// coordinate.
				switch (enemy[k].s.dir) {
				case 0:
					enemy[k].s.y += EnemyTD.GAP * (k) + 8;
					enemy[k].base = enemy[k].s.y;
					break;
				case 1:
					enemy[k].s.x -= EnemyTD.GAP * (k) + 8;
					enemy[k].base = enemy[k].s.x;
					break;
				case 2:
					enemy[k].s.y -= EnemyTD.GAP * (k) + 8;
					enemy[k].base = enemy[k].s.y;
					break;
				case 3:
					enemy[k].s.x += EnemyTD.GAP * (k) + 8;
					enemy[k].base = enemy[k].s.x;
					break;
				}
				baseMoney += enemy[k].getMoney;
			}
		}

		// 每波敌人的数据
		enemyArray = new byte[vEnemyData.size()][3];
		// copyInto replaces the new rows with the vector's own byte arrays, so enemyArray must be
		// filled before the vector is cleared.
		vEnemyData.copyInto(enemyArray);
		initEnemyWave();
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
		// Ten coins, each 4 frames behind the previous one, fly from (400,240) at index 0 to
		// (60,460) at index 10 and fade out as they go.
		int startMoneyX = 400 - 60, startMoneyY = 240 - 460, toX, toY, finishX = 60, finishY = 460, RATE = 10;
		int index;
		for (int i = 0; i < RATE; i++) {
			index = buyMoneyIndex - i * 4;
			// The last coin reaches index 10 when buyMoneyIndex is 46, so on frame 47 the
			// animation is freed.
			if (i == RATE - 1 && index > RATE) {
				freeBuyMoney();
				return;
			}
			
			if (index <= RATE && index >= 0) {
				// Each coin adds 100 once, on the frame it lands, for 1000 in total.
				if (index == RATE) {
					SSound.playSound(SSound.sound[14]);
					flashTime = 1;
					money += 100;	
				}
				toX = finishX + (10 - index)* startMoneyX/RATE;
				toY = finishY + (10 - index)* startMoneyY/RATE;
				drawGetMoney(100, toX, toY, Tools.ALPHA[(10 - index) * 20 / RATE], clipY);
			}
		}
		buyMoneyIndex++;
	}
	
	static void drawGetMoney(int n, int x, int y, int alpha, int clipY) {
			Tools.addImage(0, 51, x, y, alpha,
					(byte) 3, (byte) 0, clipY);
			Tools.addNum(n, 0, 1, x, y + 15, 10,
					-1, alpha,
					(byte) 3, clipY);
	}
	
	/** 绘制升级特效 */
	static void drawChangeEffect() {
		if (changeTime < changeTimeMax) {
			// 升级缩放和虚高
			float scaleX, scaleY;
			// The effect grows 0.1 per frame, or 0.4 per frame when all towers are upgraded.
			double scale = 0.1;
			if (upgradeAll == true) {
				scale = 0.4;
			}
			scaleX = (float) (scale * changeTime);
			scaleY = scaleX;
			
			// The screen flashes white on frames 16, 18, 20, 22 and 24, and fades in or out at all
			// other times.
			if (changeTime > 15 && changeTime < 25 && changeTime % 2 == 0) {
				if (changeTime % 2 == 0) {
					Tools.addRect(0,0,800,480,true,(byte) 0,0xffffffff,8000);
				}
			} else {
				// 渐变的方法
				if (changeTime < changeTimeMax / 2) {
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
				int time = 2;
				int index = GCanvas.gameTime / time % 2;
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
		if (Rank.changeRankIndex == -1) {
			Tools.addNum(num, 0, 5, x, y, 10, -3, 0, 0.0f, 0.0f, (byte) 4,
					2005, null, null);
		} else {
			float scale = 0.0f;
			int alpha = 0;
			if (changeRankIndex > 0) {
				// The number grows 0.2 per step up to changeRankMax, then the wave advances and it
				// shrinks back; -1 means no animation is running.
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
		// The free slot is taken before any tower already at the spot is sold.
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
		// pos holds x,y pairs; an odd trailing value is ignored.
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
		if (skewRatio == skewMax) {
			relievePause();
			fruitHelp();
			GCanvas.clearSystemEvent();
		}
	}
	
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
	
	private void drawFallEffect() {
		// intiY of 0 means no fall is running; integer division keeps the scale at 1 for speeds
		// below 100.
		if (intiY != 0) {
			Tools.addImage(11, 3, 360, intiY, flySpeed / 100 + 1, flySpeed / 100
					+ 1, (byte) 9, (byte) 2,
					1500);
			
	            intiY += flySpeed;			        	
				// Passing bottomBorder ends the fall with a shake, a sound and all enemies killed.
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

	private static int menuSkewMax = 10, menuSkew;
	private  void drawMenuEffect(int clipY) {
		int rate = menuSkewMax - Math.abs(menuSkew);
		// 组合
		int a = menuSkew;
		int b = 0;
		int c = 4;
		float[] args = { a, b, c };
		// rate stays within 0..menuSkewMax, so with a max of 10 the ALPHA index stays within
		// 0..20.
		int alpha = Tools.ALPHA[rate * 2];
		// After 5 frames the menu slides in from a negative skew; after 100 frames it skews out,
		// then either runs the next event or ends the pause.
		if (menuIndex > 5) {
			drawSkewMenu(alpha, args, clipY);
			// 再加动作
			if (menuSkew < 0) {
				menuSkew += menuSpeed;
			}
		}
		
		// 开场音乐
		if (menuIndex == 20 && menuEvent == 14) {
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
				if (menuEvent != 0) {
					initMenuEffect(menuEvent, (byte) 0, menuSpeed, false);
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
	
	public static void drawItemFilled(){
		// While the countdown runs, the marker is hidden one third of the time, blinking in
		// 3-frame steps.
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
		
		// The arrow is clamped to x 49..751 and y 21..459, and rises 3 px per frame once menuSkew
		// is positive.
		Tools.atArea(areaX, 49 ,751);
		Tools.atArea(Math.max(areaY - lastWaveIndex * 3, 0), 21 ,459);
		if(menuSkew < 0){
			int rate = menuSkewMax - Math.abs(menuSkew);
			int gameCenterX = 240 - (240 - areaX) * rate / menuSkewMax;
			int gameCenterY = 160 - (160 - areaY) * rate / menuSkewMax;
			
			
		}
		
		if (menuSkew > 0) {
			lastWaveIndex++;
		}

	}



}
