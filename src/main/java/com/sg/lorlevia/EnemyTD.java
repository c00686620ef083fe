/*
 * Models one enemy on a tower-defence map: its stats, its movement along a waypoint path, its
 * buffs, the damage it takes, its death and what it drops. The game loop calls run once per tick
 * and paint once per frame. run recomputes the step size, then calls move, s.run, runBuff,
 * checkDead and runShow in that order. Each enemy appears in stages: it starts invisible, walks
 * from base to the first waypoint, waits five ticks in showWait and then becomes visible. Static
 * fields hold data shared across every enemy and across the level's one-time gifts; those gift
 * flags are persisted through Record.writeDB.
 */
package com.sg.lorlevia;

import java.util.Random;

public final class EnemyTD {
	static final byte T_LAND = 0;
	static final byte T_FLY = 1;
	/**
	 * Scales per-tick movement with game speed; run recomputes it every tick. For example,
	 * gameSpeed 1 gives 281/10, truncated to 28, and gameSpeed 2 gives 56.
	 */
	static short STEPSCALE = (short) ((281 * 1) * Rank.gameSpeed / 10); // * gameSpeed
	static byte GAP = 72;
	static byte OFFRANGE = 30;
	/**
	 * Indexed as [getVauleLevel() 0..4][index 0..3][pair of values].
	 */
	static short vauleSoldier[][][] = {
			{ { 100, 100 }, { 140, 120 }, { 200, 150 }, { 300, 200 } },
			{ { 140, 120 }, { 200, 150 }, { 300, 200 }, { 400, 250 } },
			{ { 170, 135 }, { 250, 175 }, { 350, 225 }, { 450, 275 } },
			{ { 200, 150 }, { 300, 200 }, { 400, 250 }, { 500, 300 } },
			{ { 250, 200 }, { 400, 250 }, { 500, 300 }, { 600, 400 } } };
	static short vauleGeneral[][][] = {
			{ { 100, 100 }, { 130, 120 }, { 160, 140 }, { 190, 160 } },
			{ { 130, 120 }, { 160, 140 }, { 190, 160 }, { 220, 180 } },
			{ { 145, 130 }, { 175, 150 }, { 205, 170 }, { 235, 190 } },
			{ { 160, 140 }, { 190, 160 }, { 220, 180 }, { 250, 200 } },
			{ { 190, 160 }, { 220, 180 }, { 250, 200 }, { 280, 220 } } };
	static boolean isCheckPath = false; // 检测路线
	static int[][] itemDropMission0 = new int[][] { new int[] { 15, 22, 100 },
			new int[] { 1, 2, 7, 4, 5, 10, 4 + 411, 210, 105 } };
	static int itemDropMission1[][] = new int[][] { new int[] { 6, 10, 100 },
			new int[] { 1, 2, 5, 4, 5, 7, 4 + 411, 210, 100 } };
	static int itemDropMission2[][] = new int[][] { new int[] { 4, 7, 100 },
			new int[] { 1, 1, 5, 4, 5, 6, 4 + 406, 210, 100 } };
	static int itemDropMission3[][] = new int[][] { new int[] { 2, 5, 100 },
			new int[] { 1, 1, 7, 4, 5, 6, 4 + 406, 210, 100 } };
	/**
	 * Starts at -1; createEnemyItem compares it against 1 and sets it to 0 after a tutorial gift,
	 * and dropItem checks it against -1.
	 */
	static byte dieOrder = -1;
	public static boolean IsGameRank4 = true;
	public static boolean IsGameRank5 = true;
	public static boolean IsGameRank7 = true;
	static boolean isBossFirst = false;
	static boolean isBossFirstWriteDB = true;
	static Boolean bingdong = true;
	static Boolean isNine = true;
	int id;
	String name;
	short damage;
	int hp;
	int hpMax;
	short defense;
	byte path;
	byte curPoint;
	/**
	 * movePos is the distance covered along the current segment; tempMovePos holds that distance
	 * at the moment the step size last changed.
	 */
	int tempMovePos;
	int movePos;
	// argb
	int alfTime;
	// 用于移动的数据
	int base;
	/**
	 * step and nextStep are getSpeed()*STEPSCALE in thousandths of a pixel per tick; stepNum
	 * counts the ticks since step was last applied.
	 */
	short step;
	short nextStep;
	short stepNum;
	short speed;
	short curRing;
	short scale;
	int wave;
	boolean isShow;
	boolean isHiding;
	/**
	 * Each row is one buff slot: [0] strength, [1] remaining time in ticks, [2] periodic interval.
	 */
	int[][] buff;
	// 扣血闪屏相关
	private int hurtValue;
	/**
	 * -1 means no death animation; otherwise it is the frame counter from 0 to deadIndexMax.
	 */
	private int deadIndex = -1;
	private int deadMottion = 3;
	private int deadIndexMax = 30;
	Boolean isXiaoshiBoolean = true;
	short getMoney;
	boolean isGeneral;
	boolean isFly;
	boolean isUnique;
	private boolean isGetMoney;
	int showWait;
	int showHpTime;
	int propSeq;
	boolean ready, refresh;
	Sprite s;
	Tower tower;
	int index;
	int tempFrame = 0;
	int buffImageId = 0;

	public EnemyTD() {
		// Two columns per slot here; init(short, short, ...) replaces this with three columns per
		// slot before any buff is added.
		buff = new int[8][2];
	}

	int lastBuffImageId = 0;

	/**
	 * Hiding enemy types are forced visible to targeting every tick because run calls this method.
	 */
	private void checkIsHiding() {
		if (isHiding) {
			isShow = true;
		}
	}

	// 判断是否在0~5到0~20的范围
	static byte getVauleLevel() {
		byte level = 0;
		if (Engine.gameRank < 22) {
			if (Engine.gameRank >= 19) {
				level = 4;
			} else if (Engine.gameRank >= 15) {
				level = 3;
			} else if (Engine.gameRank >= 10) {
				level = 2;
			} else if (Engine.gameRank >= 5) {
				level = 1;
			} else {
				level = 0;
			}
		}
		return level;
	}

	// 计算无尽模式给的金币
	static int getendlessMoney(int endless_number) {
		int money = 0;
		for (int i = 1; i < endless_number; i++) {
			// 基础金币==1
			money += (i * 1);
		}
		return money;
	}

	public static void initShowGivingButton() {
		// Rectangle for system button 0: x, y, width, height.
		short[] tempButtonValue = new short[] { 324, 330, 146, 49 };

		Engine.sysBn[0].init(0, tempButtonValue[0],
				tempButtonValue[1], tempButtonValue[2],
				tempButtonValue[3], 0);
	}

	/**
	 * Keeps a buff tint on screen while alfTime counts down by gameSpeed, then clears s.alf. The
	 * countdown is frozen while the game is paused or the enemy is dead.
	 */
	private void runARGB() {
		if (Rank.isPause() || isDead()) {
			return;
		}
		if (alfTime > 0) {
			alfTime -= Rank.gameSpeed;
		} else {
			if (s.alf != 0) {
				s.alf = 0;
			}

		}
	}

	/**
	 * The new time is buffTime*48 ticks plus the leftover phase of the old buff's interval, so
	 * periodic damage keeps its rhythm. For example, 100 ticks left with interval 48 leaves 4, and
	 * a buffTime of 3 then gives 148.
	 */
	void addBuff(short buffFlag, short buffValue, short buffTime, short buffSpace) {
		if (canAddBuff(buffFlag, buffValue)) {
			buff[buffFlag][0] = buffValue;
			buff[buffFlag][1] = (short) (buffTime * 48 + getCoverBuffTime(buffFlag));
			buff[buffFlag][2] = buffSpace;
			if (buffFlag == Data.BUFF_HOLD) {
				Bullet.bingdong.create(this.s.x, this.s.y - 30, 0, 0.5f, 2000);
			}
			// ARGB
			this.setARGB(buffFlag);
		}

	}

	boolean canAddBuff(int buffFlag, int newValue) {
		// Accepts a buff only on a visible enemy whose buff array still exists, and only if that
		// slot has expired or the new strength is at least the current one, so a weaker buff never
		// overrides an active stronger one.
		return s.visible && buff != null
				&& (buff[buffFlag][1] <= 0 || buff[buffFlag][0] <= newValue);
	}

	public boolean canAttack() {
		// Towers may target the enemy only while it is visible and alive; a hiding type also needs
		// isShow.
		return s.visible && !isDead() && (!isHiding || isShow);
	}

	void checkDead() throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		// The ST_DEAD check keeps this from paying out twice when hurt has already killed the
		// enemy this tick; setDead sets that status. This path catches deaths from burn damage in
		// runBuff or from isCheckPath, which lower hp directly.
		if (this.hp <= 0 && s.curStatus != Sprite.ST_DEAD) {
			Rank.money += getMoney;
			Rank.flashTime = 1;

			if (isGeneral) {
				SSound.playSound(SSound.sound[SSound.BOSS_DEAD]);
			} else if (isFly) {
				SSound.playSound(SSound.sound[SSound.FLY_DAED]);
			} else {
				SSound.playSound(SSound.sound[SSound.DEAD]);
			}
			this.initDeadFlash(true);
			this.setDead();
			this.createEnemyItem();
		}
	}

	void clearSelectedEnemy(int index) {// 清除选中状态
		// Uses this enemy's own index through isFocus; the parameter is not read.
		if (this.isFocus()) {
			Rank.focus = -1;
			Rank.focusType = Rank.FT_NULL;
		}
	}

	void creatDropItems() {
		// Spawns ten drop items, choosing template entries 6, 7 and 8 in this order, scattered
		// horizontally around the enemy's tile.
		int[] itemSeq = { 6, 7, 8, 6, 7, 6, 8, 6, 7, 8 };
		for (int i = 0; i < itemSeq.length; i++) {
			DropItems dropItems = new DropItems();
			dropItems.x = GMap.getFullTileX(this.s.x) + Tools.nextInt(-20, 60);
			dropItems.y = GMap.getFullTileY(this.s.y) + 20;
			dropItems.init(Data.dropItems[itemSeq[i]], dropItems.x, dropItems.y);
			Rank.dropItems.addElement(dropItems);
		}
	}

	void createEnemyItem() {
		// 道具掉落几率
		if (Engine.isChallengeMode() && Rank.curHomeHp<=10) {
			return;
		}
		int[][] rate = { new int[3], { 100, 100, 100, 100, 100, 100, 100, 100, 100, 100} };

		// The switch has only a default branch, so every rank goes through the same checks.
		int level = (Engine.gameRank - 1) / 5;
		switch (level) {
		// 常规掉落
		default:
			// Tutorial ranks 1, 4, 5 and 7 give their gift only when dieOrder is 1, then reset
			// dieOrder to 0 so the gift is given once.
			if ((Engine.gameRank == 1 || Engine.gameRank == 5
					|| Engine.gameRank == 7 || (Engine.gameRank == 4))
					&& dieOrder == 1) {
				fallProp(Engine.gameRank);
				if (Engine.gameRank == 1) {
					Rank.initTeach(12, 2);

				}
				dieOrder = 0;
				return;

			} else if (Engine.gameRank % 5 == 0 && Engine.gameRank != 5) {
				if (isGeneral) {
					dropItem(rate[1]);
				} else if (isFly) {
					isDrop(rate[0][1] - (Engine.gameRank + 1));// 减少boss掉落
				} else {
					isDrop(rate[0][0] - (Engine.gameRank + 1));// 减少boss掉落
				}
				return;
			} else {
				if (isGeneral) {
					isDrop(rate[0][2]);
				} else if (isFly) {
					isDrop(rate[0][1]);
				} else {
					isDrop(rate[0][0]);
				}
			}
			break;
		}
	}

	void drawBuff() {
		// buff is null once setDead has run, so dead enemies draw no buff icons.
		if (isDead() || buff == null) {
			return;
		}
		// Each active slot draws its icon at the enemy's depth key, y+1000; the slow and poison
		// icons alternate between two frames every 3 game ticks, and fire cycles through four
		// frames.
		for (int i = 0; i < buff.length; i++) {
			if (buff[i][1] > 0) {
				switch (i) {
				case Data.BUFF_SLOW:
					Tools.addGridImage(0, 16, this.s.x + 3, this.s.y + 10, 1, 2, 0,
							(GCanvas.gameTime / 3) % 2, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE,
							this.s.y + 1000);
					break;

				case Data.BUFF_POISON:
					Tools.addGridImage(0, 17, this.s.x, this.s.y - 10, 1, 2, 0,
							(GCanvas.gameTime / 3) % 2, Tools.HCENTER_VCENTER, Tools.TRANS_NONE,
							this.s.y + 1000);
					break;
				case Data.BUFF_HOLD:
					Tools.addImage(0, 14, this.s.x, this.s.y + 7,
							Tools.HCENTER_BOTTOM, Tools.TRANS_NONE,
							this.s.y + 1000);

					break;
				case Data.BUFF_FIRE:
					Tools.addGridImage(0, 15, this.s.x, this.s.y - 10, 4, 1,
							GCanvas.gameTime % 4, 0, Tools.HCENTER_VCENTER, Tools.TRANS_NONE,
							this.s.y + 1000);
					break;
				}
			}
		}
	}

	void drawDeadFlash(int layer) {
		// Runs from deadIndex 0 to deadIndexMax (30) and then switches off. From frame 20 the
		// alpha index is 20*(30-deadIndex)/25, so frame 20 gives 8 and frame 30 gives 0.
		if (deadIndex != -1) {
			if (deadIndex > deadIndexMax) {
				deadIndex = -1;
				return;
			}
			int alf = 0;
			if (deadIndex >= 20) {
				alf = Tools.ALPHA[20 * ((deadIndexMax - deadIndex))
						/ (deadIndexMax - 5)];
			}
			// The money text rises 5 pixels per frame for the first three frames and then holds
			// its height.
			int motif = Math.min(this.deadMottion, this.deadIndex);
			// The vanish effect is spawned at most once per death; the flag is cleared even when
			// the game is paused, so a paused death shows no effect.
			if (this.isXiaoshiBoolean) {
				if (!Rank.pause) {
					Bullet.xiaoshi.create(this.s.x, this.s.y, 0, 1f, 1500);
				}
				this.isXiaoshiBoolean = false;
			}
			if (isGetMoney) {
				drawGetMoney(getMoney, this.s.x, this.s.y - (motif * 5) - 15,
						alf, layer);
			}
			deadIndex++;
		}
	}

	void drawGetMoney(int add_money, int tempX, int tempY, int alf, int layer) {
		// 显示金币增加文字
		tempY = Math.max(0, tempY - 20);
		Tools.addImage(0, 51, tempX, tempY, alf, Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
		Tools.addNum(add_money, 0, 2, tempX + 9, tempY + 15, 10, 0xffffffff,
				alf, Tools.HCENTER_TOP, layer);

	}

	void drawHpLine(int layer) {
		// showHpTime is decremented on every paint, so the bar shows for 192 frames after a hit;
		// it is hidden when hp is full or at zero.
		if (--showHpTime <= 0 || !s.visible || hp <= 0 || hp >= hpMax) {
			return;
		}
		Tools.addRect(s.x - 20, s.y - 58, 40, 8, true, Tools.LEFT_TOP, 0xff000000, layer);
		// The fill is 38 pixels wide at full hp; for example, hp 50 of 200 gives 38*50/200 = 9
		// pixels.
		Tools.addRect(s.x - 18, s.y - 56, 38 * hp / hpMax, 4, true,
				Tools.LEFT_TOP, 0xff00ff00, layer);
	}

	void drawHurtNum(int layer) {
		Tools.addString(hurtValue + "", s.x, s.y - 40, Tools.HCENTER_BOTTOM, 0xffffffff, layer, 16);
	}

	void drawNum(int num, int offset, int layer) {
		Tools.addString(num + "", s.x, s.y + offset, Tools.HCENTER_BOTTOM, 0xffffffff, layer, 16);
	}

	void drawSelected(int layer) {
		if (!s.visible || !isFocus()) {
			return;
		}
		// Clamps the marker so it stays no higher than the map's top offset.
		int y = Math.max(s.y - 67, GMap.setOffY);
		Tools.addGridImage(0, 23, this.s.x, y, 4, 1, (GCanvas.gameTime / 3) % 4, 0,
				Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
	}

	void drawShowEffect() {
		if (!Rank.pause) {
			Bullet.chukou.create(s.x, s.y - 25, 0, 1f, 2000);
		}
	}

	void dropItem(int[] rate) {
		// Template entry 2 is the default; on boss ranks from 10 up it is replaced by a random
		// entry from 0 to 5.
		DropItems item = Data.dropItems[2];
		if (Engine.gameRank >= 10 && Engine.gameRank % 5 == 0) {
			Random random = new Random();
			int randomSeq = random.nextInt(6);
			System.err.println("randomSeq==" + randomSeq);
			item = Data.dropItems[randomSeq];
			System.out.println("item==" + item);
		}

		// On rank 1 this drops only when dieOrder has been changed from -1 and the item is null or
		// has an index above 5.
		if (Engine.gameRank != 1
				|| (dieOrder != -1 && (item == null || item.index > 5))) {
			// Builds a 120×120 box centred on the last waypoint of path 0; enemies killed inside
			// that box drop nothing.
			short[][] point = Rank.path[0];
			int x = GMap.getFullTileX(point[point.length - 1][0]) - 60, y = GMap
					.getFullTileY(point[point.length - 1][1]) - 60;
			if (!Tools.inArea(new int[] { x, y, 120, 120 }, new int[] { s.x,
					s.y })) {
				if (item == null) {
					return;
				}
				DropItems dropItems = new DropItems();
				item.x = GMap.getFullTileX(this.s.x);
				item.y = GMap.getFullTileY(this.s.y);
				dropItems.init(item);
				Rank.dropItems.addElement(dropItems);
				Record.writeDB();
				// This is checked before isBossFirstWriteDB is cleared, so the first qualifying
				// drop at rank 10 or above only clears that flag. A later drop on a boss rank then
				// sets isBossFirst.
				if (Engine.gameRank >= 10 && Engine.gameRank % 5 == 0
						&& !isBossFirstWriteDB) {
					isBossFirst = true;
				}
				if (Engine.gameRank >= 10 && isBossFirstWriteDB) {
					isBossFirstWriteDB = false;
					Record.writeDB();
				}
			}
		}
	}

	void editEnemyVaule(int index) {
		// 判断是否在0-5关到0-20关的范围
		byte vaulelevel = getVauleLevel();
		short value_soldier = vauleSoldier[vaulelevel][index][0];
		short value_Instrument = vauleSoldier[vaulelevel][index][1];
		if (isGeneral) {
			value_soldier = vauleGeneral[vaulelevel][index][0];
			value_Instrument = vauleGeneral[vaulelevel][index][1];
		}
	}

	// rank7 能量补充包 rank4急速升级 rank5星际导弹
	public void fallProp(int rank) {
		// Rank 1 drops template 2 at the enemy's tile on every call. Ranks 4, 5 and 7 each give a
		// one-time gift at fixed map coordinates; their static flag is cleared and saved so the
		// gift is not repeated.
		switch (rank) {

		case 1:
			propSeq = 2;
			// The template entry in Data.dropItems gets the position before it is passed to init.
			DropItems item1 = Data.dropItems[propSeq];
			item1.x = GMap.getFullTileX(this.s.x);
			item1.y = GMap.getFullTileY(this.s.y);
			DropItems dropItems2 = new DropItems();
			dropItems2.init(item1);
			Rank.dropItems.addElement(dropItems2);
			break;
		case 4:
			if (IsGameRank4) {
				propSeq = 4;// 急速升级
				DropItems.setPropGivingInfo(new String[] { "赠送急速升级1个！|功能：让战士立刻升到满级|前期快速升级，迅速清理|障碍物，能很快建立优势" });
				IsGameRank4 = false;
				DropItems item2 = Data.dropItems[propSeq];
				item2.x = GMap.getFullTileX(325);
				item2.y = GMap.getFullTileY(342);
				DropItems dropItems3 = new DropItems();
				dropItems3.init(item2);
				Rank.dropItems.addElement(dropItems3);
				Record.writeDB();
			}
			break;
		case 5:
			if (IsGameRank5) {
				propSeq = 3;// 星际导弹
				DropItems.setPropGivingInfo(new String[] { "赠送星际导弹1个!|功能:对所有怪物造成巨大的伤害|遇到强力的怪兽，|推荐使用星际导弹清场！" });
				DropItems item3 = Data.dropItems[propSeq];
				item3.x = GMap.getFullTileX(325);
				item3.y = GMap.getFullTileY(342);
				DropItems dropItems1 = new DropItems();
				dropItems1.init(item3);
				Rank.dropItems.addElement(dropItems1);
				IsGameRank5 = false;
				Record.writeDB();
			}
			break;
		case 7:
			if (IsGameRank7) {
				propSeq = 1;// 能量补充包
				DropItems.setPropGivingInfo(new String[] { "赠送能量补充包1个!|功能:立刻增加1000能量|使用能量补充包，|让你随心所欲完成任何关卡！" });
				IsGameRank7 = false;
				DropItems item4 = Data.dropItems[propSeq];
				item4.x = GMap.getFullTileX(325);
				item4.y = GMap.getFullTileY(342);
				DropItems dropItems = new DropItems();
				dropItems.init(item4);
				Rank.dropItems.addElement(dropItems);
				Record.writeDB();
			}
			break;
		}
	}

	int getBuffVaule(byte buffFlag) {

		// Returns the slot's strength only while both strength and remaining time are non-zero,
		// otherwise 0.
		return (buff != null && buff[buffFlag][0] != 0 && buff[buffFlag][1] != 0) ? buff[buffFlag][0]
				: 0;
	}

	int getCoverBuffTime(int buffFlag) {
		// Returns how far the active buff is into its current interval; it is 0 when the slot has
		// expired or has no interval.
		return (buff[buffFlag][1] > 0 && buff[buffFlag][2] > 0) ? buff[buffFlag][1]
				% buff[buffFlag][2]
				: 0;
	}

	short getDefense() {
		return defense;
	}

	// 按指定的概率生成不同道具
	DropItems getDropItem(int[] rate) {
		// Weighted pick: the chance of entry i is rate[i] divided by the sum. For example, {1, 3}
		// gives l = 4; r = 0 picks entry 0, and r = 2 goes to 2-1 = 1, which is below 3, so it
		// picks entry 1.
		int l = 0;
		for (int i = 0; i < rate.length; i++) {
			l += rate[i];
		}
		int r = Tools.nextInt(l);
		for (int i = 0; i < rate.length; i++) {
			if (r < rate[i]) {
				return Data.dropItems[i];
			}
			r -= rate[i];
		}
		return null;
	}

	// 按道具的概率生成不同道具
	DropItems getDropItem2(int[] rate) {
		// Same weighted pick, but the weights come from each item's own dropChance and the rate
		// argument is not read.
		int l = 0;
		for (int i = 0; i < Data.dropItems.length; i++) {
			l += Data.dropItems[i].dropChance;
		}
		int r = Tools.nextInt(l);
		for (int i = 0; i < Data.dropItems.length; i++) {
			if (r < Data.dropItems[i].dropChance) {
				return Data.dropItems[i];
			}
			r -= Data.dropItems[i].dropChance;
		}
		return null;
	}

	void getEnemyData() {
		// Reads one row of the enemy table; the flags below are derived from damage and speed
		// rather than stored separately.
		this.hpMax = Data.enenmyTDData[id][0];
		this.defense = (short) Data.enenmyTDData[id][1];
		this.speed = (short) Data.enenmyTDData[id][2];
		this.damage = (short) Data.enenmyTDData[id][3];
		this.getMoney = (short) Data.enenmyTDData[id][4];
		this.scale = (short) Data.enenmyTDData[id][5];
		this.isGeneral = damage == 3;
		// Speeds above 60 are treated as flying, which also selects the fly death sound and
		// shadow.
		this.isFly = speed > 60;
		this.isUnique = damage == 2;
		this.isHiding = Data.enenmyTDData[id][8] == 1;
	}

	short getExtraSoul() {
		return 0;
	}

	void getNextDir() {
		// Sets a direction only for axis-aligned segments; a diagonal segment leaves dir at -1.
		if (curPoint < Rank.path[path].length - 1) {
			s.dir = -1;
			s.faceDir = -1;
			short curX = Rank.path[path][curPoint][0],
			curY = Rank.path[path][curPoint][1];
			short nextX = Rank.path[path][curPoint + 1][0],
			nextY = Rank.path[path][curPoint + 1][1];
			// The lookahead waypoint is used for facing on vertical segments. It falls back to the
			// next point when curPoint+2 is at or past the last index.
			short nnPX = Rank.path[path][(curPoint + 2 >= Rank.path[path].length - 1) ? curPoint + 1
					: curPoint + 2][0];
			// 向上和向下的判断
			if (curX == nextX) {
				s.dir = nextY > curY ? Sprite.DIR_DOWN : Sprite.DIR_UP;
			}
			// 向左和向右的判断
			else if (curY == nextY) {
				s.dir = nextX > curX ? Sprite.DIR_RIGHT : Sprite.DIR_LEFT;
			}
			// 左右翻转的判断
			if (curY == nextY) {
				// 往左或往右
				s.faceDir = nextX > curX ? 1 : 2;
			} else if (curX == nextX) {
				// 往下或往上
				if (nextY > curY) {
					// Going down, the sprite faces 1 when the path will turn right after the next
					// waypoint, otherwise 2. Going up, it uses 0 or 3 in the same way.
					s.faceDir = nnPX > nextX ? 1 : 2;
				} else {
					s.faceDir = nnPX > nextX ? 0 : 3;
				}
			}
		}
	}

	short getSpeed() {
		if (s != null && s.visible) {
			// While visible, speed is boosted 1.6× and cut by the slow percentage; for example,
			// speed 50 with slow 25 gives 50*1.6*75/100 = 60.
			int level = 100 - getBuffVaule(Data.BUFF_SLOW);
			return (short) (this.speed * 1.6 * level / (100));
		} else {
			// Before it appears, the enemy uses a fixed base speed of 40, still reduced by slow.
			return (short) (40 * (100 - getBuffVaule(Data.BUFF_SLOW)) / (100));
		}
	}

	short getType(short Info[][]) {
		int l = 0;
		for (int i = 0; i < Info.length; i++) {
			// Column 3 is the weight and column 1 is the value returned, using the same weighted
			// pick as getDropItem.
			l += Info[i][3];
		}
		int r = Tools.nextInt(l);
		for (int i = 0; i < Info.length; i++) {
			if (r < Info[i][3]) {
				return Info[i][1];
			}
			r -= Info[i][3];
		}
		return 0;
	}

	boolean hasBuff(int buffFlag) {
		return buff != null && buff[buffFlag][1] > 0;
	}

	void hurt(int hurt, int tEffect, String st, int liveSkillID) {

		// The hit effect is spawned even on an invisible enemy; only the damage below requires
		// visibility. Most effects are skipped while paused.
		if (tEffect > -1) {
			switch (tEffect) {
			case Data.EFF_HIT: {
				if (!Rank.pause) {
					Bullet.mingzhong1.create(this.s.x, this.s.y, 0, 1f, 2000);
				}
			}
				break;

			case Data.EFF_ICE: {
				if (!Rank.pause) {
					Bullet.bingdong.create(this.s.x, this.s.y, 0, 1f, 2000);
				}
			}
				break;

			case Data.EFF_JIGUANGHIT: {
				if (!Rank.pause) {
					Bullet.jiguangbofashe.create(this.s.x, this.s.y - 18, 0, 1f,
							2000);
					Bullet.jiguangbodaji.create(this.s.x, this.s.y - 18, 0, 1f,
							2000);
				}
				break;
			}
			case Data.EFF_YELLOWSTAR: {
				if (!Rank.pause) {
					Bullet.hongpaotai.create(this.s.x, this.s.y - 18, 0, 3f,
							2000);
				}
				break;
			}
			case Data.EFF_BLUESTAR: {
				if (!Rank.pause) {
					Bullet.lanpaotai.create(this.s.x, this.s.y - 18, 0, 3f,
							2000);
				}
				break;
			}
			case Data.EFF_YUMI:
				Effect.addEffect(this.s.x, this.s.y, tEffect, 0, 2000);
				break;
			// 下面的效果没有特效
			case Data.EFF_FIRENOVAHIT:
				break;
			case 21:
				break;

			case 22:
				break;
			default:
				Effect.addEffect(this.s.x, this.s.y - 18, tEffect, 0, 2000);
				break;
			}
		}

		if (!this.s.visible) {
			return;
		}

		hurtValue = hurt;
		this.hp -= hurtValue;
		// Shows the hp bar for 24*8 = 192 frames.
		showHpTime = 24 * 8;
		if (st != null) {
			// 击打音
			SSound.playSound(st);
		}

		if (this.hp > 0) {

			// A surviving target receives the attacking skill's buff from Engine.buffData.
			if (liveSkillID > 0) {
				this.addBuff(Engine.buffData[liveSkillID][Data.BUFFDATA_TYPE],
						Engine.buffData[liveSkillID][Data.BUFFDATA_VALUE],
						Engine.buffData[liveSkillID][Data.BUFFDATA_TIME],
						Engine.buffData[liveSkillID][Data.BUFFDATA_INTERVAL]);
			}
		} else {
			// Prevents paying the reward and decrementing enemyNum twice for an enemy already
			// dead.
			if (this.s.curStatus == Sprite.ST_DEAD) {
				return;
			}
			Rank.money += getMoney;
			Rank.flashTime = 1;
			if (isGeneral) {
				SSound.playSound(SSound.sound[SSound.BOSS_DEAD]);
			} else if (isFly) {
				SSound.playSound(SSound.sound[SSound.FLY_DAED]);
			} else {
				SSound.playSound(SSound.sound[SSound.DEAD]);
			}
			this.initDeadFlash(true);
			this.setDead();
			this.createEnemyItem();
		}
	}

	void hurtHome() {
		SSound.playSound(SSound.sound[SSound.HURTHOME]);// enemy attack home
		// Home damage is the enemy's damage stat; at 0 the home hp is clamped and the failure
		// screen starts.
		Rank.curHomeHp -= damage;

		Rank.initTouchMe();
		if (SSound.silence_sound) {
			GMIDlet.vibrate();
		}

		if (Rank.curHomeHp <= 0) {
			Rank.curHomeHp = 0;
			ParticleSystem.clearAll();
			Rank.isSelectedFloor = false;
			Rank.isSelectedTower = false;
			Rank.selectUnitReleased();
			Rank.selectUnitIndex = -1;
			Rank.initFailPass();
		}
		// Reaching the home removes the enemy without a reward: the dead flash runs with no money
		// text.
		initDeadFlash(false);
		setDead();
	}

	void init(short id) {
		// Lightweight setup used for display: a visible sprite already moving, at a fixed 1.1
		// scale.
		this.s = new Sprite(id);
		this.s.visible = true;
		this.s.nextStatus = this.s.curStatus = Sprite.ST_MOVE;
		this.s.scale = 1.1f;
	}

	void init(short id, short tempID, byte path, String name, int index,
			int tempWave) {
		this.index = index;
		this.wave = tempWave;
		refresh = ready = false;
		this.id = id;
		this.name = name;
		this.path = path;
		getEnemyData();

		// Three columns per slot, so addBuff can store the interval.
		buff = new int[8][3];
		hp = hpMax;

		// Must follow getEnemyData, because getSpeed reads speed.
		step = nextStep = (short) (getSpeed() * STEPSCALE);
		stepNum = 0;
		curPoint = 0;
		curRing = 0;

		this.s = new Sprite(tempID);
		// The enemy starts hidden at the first waypoint; move and runShow reveal it later.
		this.s.visible = false;
		isShow = true;

		this.s.nextStatus = this.s.curStatus = Sprite.ST_MOVE;
		this.s.x = Rank.path[path][curPoint][0];
		this.s.y = Rank.path[path][curPoint][1];
		this.s.isGeneral = isGeneral;
		this.s.flashMode = Sprite.FM_FLASH;
		this.s.scale = scale / 100f;

		initShadowType();

		showWait = -1;
		getNextDir();

	}

	void initDeadFlash(boolean isGetMoney) {
		this.deadIndex = 0;
		this.isGetMoney = isGetMoney;
	}

	void initShadowType() {
		if (this.isGeneral) {
			s.shadowImg = 70;
		} else if (this.isFly) {
			s.shadowImg = 71;
		} else if (this.isUnique) {
			s.shadowImg = 72;
		} else {
			s.shadowImg = 73;
		}
	}

	boolean isDead() {
		return s.curStatus == Sprite.ST_DEAD || hp <= 0;
	}

	boolean isDrop(int value) {
		return false;
	}

	boolean isFocus() {
		return Rank.focusType == Rank.FT_ENEMY && Rank.focus == index;
	}

	void move() throws IllegalArgumentException, SecurityException,
	IllegalAccessException, NoSuchFieldException {
		// A paused or stopped game, an active buff in slot 3 or a pending GMessage.sendpp freezes
		// movement.
		if (Rank.isPause() || !Rank.running || hasBuff(3) || GMessage.sendpp) {
			return;
		}
		// At the end of the path a normal game hurts the home; in challenge mode the enemy loops
		// back to the start and counts one more lap in curRing.
		if (curPoint >= Rank.path[path].length - 1 && !isDead()) {
			if (!Engine.isChallengeMode()) {
				hurtHome();
				return;
			}
			setStart();
		}

		// When the speed changes, the distance already covered is carried over and counting
		// restarts, so position is continuous.
		if (step != nextStep) {
			tempMovePos = movePos;
			stepNum = 0;
			step = nextStep;
		}
		stepNum++;
		// Multiplying before dividing keeps sub-pixel progress. With step 2240, ticks 1, 2 and 3
		// give 2, 4 and 6 pixels, and tick 1000 gives exactly 2240.
		movePos = tempMovePos + stepNum * step / 1000;
		// Counts move ticks while Event.pay is set; after 100 it may request a pay point once and
		// then clears the flag.
		if (Event.pay) {
			Event.payTime++;
			if (Event.payTime >= 100) {
				if (GMessage.canSendAgian(0)) {
					Rank.initPayPoint();
				}
				Event.pay = false;
			}
		}
		// 未出现和等待出现
		if (s.dir == Sprite.DIR_UP) {
			// A visible or waiting enemy moves along the segment and snaps onto the next waypoint
			// when it reaches or passes it. A still-hidden enemy instead closes in on the first
			// waypoint from base and calls setShow on arrival.
			if (s.visible || showWait >= 0) {
				if (Rank.path[path][curPoint][1] - movePos <= Rank.path[path][curPoint + 1][1]) {
					s.y = Rank.path[path][curPoint + 1][1];
					setWheel();
					return;
				}
				s.y = Rank.path[path][curPoint][1] - movePos;
			} else {
				if (base - movePos <= Rank.path[path][curPoint][1]) {
					s.y = Rank.path[path][curPoint][1];
					setShow();
					return;
				}
				s.y = base - movePos;
			}
		}
		if (s.dir == Sprite.DIR_DOWN) {
			if (s.visible || showWait >= 0) {
				if (Rank.path[path][curPoint][1] + movePos >= Rank.path[path][curPoint + 1][1]) {
					s.y = Rank.path[path][curPoint + 1][1];
					setWheel();
					return;
				}
				s.y = Rank.path[path][curPoint][1] + movePos;
			} else {
				if (base + movePos >= Rank.path[path][curPoint][1]) {
					s.y = Rank.path[path][curPoint][1];
					setShow();
					return;
				}
				s.y = base + movePos;
			}
		}
		if (s.dir == Sprite.DIR_LEFT) {
			if (s.visible || showWait >= 0) {
				if (Rank.path[path][curPoint][0] - movePos <= Rank.path[path][curPoint + 1][0]) {
					s.x = Rank.path[path][curPoint + 1][0];
					setWheel();
					return;
				}
				s.x = Rank.path[path][curPoint][0] - movePos;
			} else {
				if (base - movePos <= Rank.path[path][curPoint][0]) {
					s.x = Rank.path[path][curPoint][0];
					setShow();
					return;
				}
				s.x = base - movePos;
			}
		}
		if (s.dir == Sprite.DIR_RIGHT) {
			if (s.visible || showWait >= 0) {
				if (Rank.path[path][curPoint][0] + movePos >= Rank.path[path][curPoint + 1][0]) {
					s.x = Rank.path[path][curPoint + 1][0];
					setWheel();
					return;
				}
				s.x = Rank.path[path][curPoint][0] + movePos;
			} else {
				if (base + movePos >= Rank.path[path][curPoint][0]) {
					s.x = Rank.path[path][curPoint][0];
					setShow();
					return;
				}
				s.x = base + movePos;
			}
		}
		// When isCheckPath is set and the enemy enters the 60×60 area at (240, 300), its hp is
		// zeroed, ten items drop and the flag clears so this happens once.
		if (isCheckPath) {
			if (Tools.inArea(new int[] { 240, 300, 60, 60 }, new int[] { s.x, s.y })) {
				{// 掉落点券
					this.hp=0;
					creatDropItems();
					UI.pointPay = true;
					UI.pointTime = 0;
					isCheckPath = false;
				}
			}
		}

	}

	void paint() {
		// The draw depth follows screen y, so lower enemies draw over higher ones; the hp bar sits
		// just above, and the death flash is drawn above every enemy.
		s.paint(s.y + 1000);
		drawBuff();
		drawHpLine(s.y + 1000 + 10);
		drawSelected(s.y + 1000);
		drawDeadFlash(s.y + 2000);
	}

	void run() throws IllegalArgumentException, SecurityException,
	IllegalAccessException, NoSuchFieldException {
		// STEPSCALE and nextStep are refreshed every tick so a game-speed change or a new slow
		// buff reaches move.
		if (refresh || !ready) {
			STEPSCALE = (short) ((281 * 1) * Rank.gameSpeed / 10);
			nextStep = (short) (getSpeed() * STEPSCALE);
			runARGB();
			if (s.curStatus == Sprite.ST_MOVE) {
				move();
			}
			// 如果是隐藏已有设置攻击者 直接显示
			checkIsHiding();
			s.run();
			runBuff();
			// checkDead runs after runBuff so burn damage dealt this tick is turned into a death
			// within the same tick.
			checkDead();
			runShow();
		}
	}

	void runBuff() {

		if (Rank.isPause() || isDead() || buff == null) {
			return;
		}
		for (int i = 0; i < buff.length; i++) {
			if (buff[i][1] > 0) {
				// Remaining time falls by gameSpeed per tick. Fire deals its strength each time
				// the remaining time crosses a multiple of its interval; for example, 148 ticks
				// with interval 48 burns at 144, 96, 48 and 0.
				buff[i][1] -= Rank.gameSpeed;
				int time = buff[i][2];
				switch (i) {
				case Data.BUFF_FIRE: {
					if (buff[i][1] % time < Rank.gameSpeed) {
						hp -= buff[i][0];
					}
					break;
				}

				}
			}
		}
	}

	void runShow() {
		// Counts the five-tick delay set by setShow, then makes the sprite visible and ends the
		// delay.
		if (showWait > 0) {
			showWait--;
		} else if (showWait == 0 && !s.visible) {
			s.visible = true;
			showWait = -1;
		}

	}

	void setARGB(int buffFlag) {
		switch (buffFlag) {
		case Data.BUFF_SLOW: {
			// 蓝色
			this.s.alf = 0xff0000ff;
			// The tint lasts exactly as long as the buff's remaining time.
			this.alfTime = buff[buffFlag][1];

		}
			break;

		case Data.BUFF_POISON: {
			// 绿色
			this.s.alf = 0xff00ff00;
			this.alfTime = buff[buffFlag][1];
		}

		default:
		}
	}

	void setDead() {
		// Marks the enemy dead and restarts its animation; nulling buff stops all buff processing
		// and drawing. Each call lowers Rank.enemyNum by one, so callers check for ST_DEAD first.
		s.nextStatus = s.curStatus = Sprite.ST_DEAD;
		// 重置播死亡
		s.frameTimes = 0;
		s.index = 0;
		hp = 0;
		s.visible = false;
		buff = null;
		clearSelectedEnemy(index);
		Rank.enemyNum--;
	}

	void setShow() {
		// When ready or refreshing, this starts the five-tick reveal and resets movement for the
		// first segment. Otherwise it tells Rank that this enemy's wave has reached the start.
		if (refresh || ready) {
			showWait = 5;
			stepNum = 0;
			tempMovePos = 0;
			movePos = 0;
			drawShowEffect();

			if (s.isGeneral) {
				SSound.playSound(SSound.sound[SSound.BOSS]);
			}
		} else {
			Rank.setAtStart(this.wave);
		}
	}

	void setStart() {
		// Used in challenge mode to loop: it counts a lap and restarts from waypoint 0.
		curRing++;
		curPoint = 0;
		stepNum = 0;
		tempMovePos = 0;
		movePos = 0;
		getNextDir();
	}

	void setWheel() {
		// Advances to the next segment; any overshoot past the waypoint is discarded because
		// movePos restarts from 0.
		curPoint++;
		stepNum = 0;
		tempMovePos = 0;
		movePos = 0;
		getNextDir();
	}

	void startRun() {
		s.setStatus(Sprite.ST_MOVE);
		s.visible = true;
	}
}
