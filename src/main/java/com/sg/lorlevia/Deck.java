/*
 * Models one destructible deck on the map. init sets its hit centre and scales its hit points from
 * Engine.deck data, run advances its tint, timed buffs and death check each frame, and paint
 * queues its hit-point bar, buff icons, focus marker, death animation and body image. Damage
 * arrives through hurt or through poison ticks; at zero hp the deck pays Rank.money, starts its
 * death flash, marks itself dead, tells Rank when every deck is cleared and may drop towers onto
 * the tile cells it covered. The buff array is shared by addBuff, runBuff and drawBuff and is set
 * to null at death, which stops all three.
 */
package com.sg.lorlevia;

import java.util.ArrayList;

/**
 * 堆过程
 * 
 */
public class Deck {
	Tower tower;
	int index;

	short x, y, w, h;
	byte trans;
	short addX;
	short addY;
	short imgIndex;

	short defense;

	int alf = 0;
	int alfTime = 0;

	int type;
	int hp;
	int hpMax;

	private int deadIndex = -1, deadMottion = 3, deadIndexMax = 8;
	int offRange;
	int hitX, hitY;// 当前坐标
	int objIndex;
	boolean visible;
	/**
	 * Each row is one buff slot: [0] value, [1] remaining ticks, [2] tick interval; slot 2 is
	 * drawn as slow and slot 4 both drawn and applied as poison.
	 */
	int[][] buff = new int[8][3];// 状态描述

	int getMoney;
	byte[] dropLevel;
	byte dropOdds;//100%实数

	Boolean isXiaoshiBoolean = true;
	int drawLevel;

	int showHpTime;

	/**
	 * Collects every soldier index whose dropLevel matches any entry of this deck's dropLevel, so
	 * a level listed twice doubles the weight of its soldiers in the random pick.
	 */
	public ArrayList<Integer> getDropList() {
		ArrayList<Integer> dropList = new ArrayList<Integer>();
		for (int i = 0; i < dropLevel.length; i++) {
			byte level = dropLevel[i];
			for (int j = 0; j < Engine.soldier.length; j++) {
				if (Engine.soldier[j].dropLevel == level) {
					dropList.add(j);
				}
			}
		}
		return dropList;
	}

	/**
	 * Yields one point per tile cell the deck covers, row by row, each centred in its cell; a deck
	 * two tiles wide and one tile high gives two points, left then right.
	 */
	private int[][] getDropPos() {
		int cols = 0, index = 0;
		cols = w / GMap.tileWidth;
		int crossSize = cols * (h / GMap.tileHight);
		int[][] pos = new int[crossSize][2];
		index = -1;
		for (int i = 0; i < pos.length; i++) {
			index++;
			pos[i][0] = x + GMap.tileWidth / 2 + (index % cols) * GMap.tileWidth;
			pos[i][1] = y - h / 60 * 60+ GMap.tileHight / 2 + (index / cols) * GMap.tileHight;
		}
		return pos;
	}

	Deck() {
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	void addBuff(short buffIndex, short val, short keepTime, short refreshTime) {
		if (canAddBuff(buffIndex, val)) {
			buff[buffIndex][0] = val;
			// keepTime is scaled by 48 ticks, and the old buff's phase within its interval is
			// added so a refreshed poison keeps ticking on the same beat.
			buff[buffIndex][1] = (short) (keepTime * 48 + getCoverBuffTime(buffIndex));
			buff[buffIndex][2] = refreshTime;
			setARGB(buffIndex);
		}
	}

	boolean canAddBuff(int buffIndex, int val) {
		// A buff is accepted only on a live deck, and only into an expired slot or with a value at
		// least as strong as the current one.
		return visible && buff != null && (buff[buffIndex][1] <= 0 || buff[buffIndex][0] <= val);
	}

	void checkClearDeck() {
		// Returns at the first living deck, so Rank.initClearDeck runs only after every entry in
		// Rank.deck is dead.
		for (int i = 0; i < Rank.deck.length; i++) {
			if (!Rank.deck[i].isDead()) {
				return;
			}
		}
		Rank.initClearDeck();
	}

	/**
	 * Catches deaths from poison ticks in runBuff. Like hurt, it checks whether every deck is
	 * cleared.
	 */
	void checkDead() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		// The visible test keeps a death from being paid twice, because setDead clears visible.
		if (hp <= 0 && visible) {
			Rank.money += getMoney;
			Rank.flashTime = 1;
			initDeadFlash(true);
			setDead();
			checkClearDeck();
			dropTower();
		}
	}

	void clearSelected(int deckIndex) {
		if (isFocus()) {
			Rank.focus = -1;
			Rank.focusType = Rank.FT_NULL;
		}
	}

	void drawBuff() {
		if (isDead() || buff == null) {
			return;
		}
		int i;
		for (i = 0; i < buff.length; i++) {
			if (buff[i][1] > 0) {
				switch (i) {
				case 2:// 减速
					Tools.addGridImage(0, 16, hitX, hitY, 1, 2, 0, GCanvas.gameTime / 3 % 2,Tools.HCENTER_VCENTER, Tools.TRANS_NONE, y+1000);
					break;
				case 4:// 中毒
					Tools.addGridImage(0, 15, hitX, hitY, 4, 1, GCanvas.gameTime % 4, 0, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, y+1000);
					break;
				}
			}
		}
	}

	void drawDeadFlash(int bottom) {
		if (deadIndex == -1) {
			return;
		}
		if (deadIndex > deadIndexMax) {
			deadIndex = -1;
			return;
		}
		
		// The money label rises 5 pixels per frame for the first three frames and then holds;
		// deadIndex runs from 0 to 8 after initDeadFlash and then resets to -1.
		int min = Math.min(deadMottion, deadIndex);
		int tx = hitX;
		int ty = hitY - min * 5-15; // 在横向中心点位置显示
		
		int alpha = 0;
		if (deadIndex >= 5) {
			// From frame 5 the alpha index falls from 20 to 0: frame 5 gives (8-5)*20/3 = 20,
			// frame 8 gives 0.
			alpha = Tools.ALPHA[(deadIndexMax - deadIndex) * 20 / (deadIndexMax - 5)];
		}
		// The vanish effect starts on the first flash frame only; this method does not reset the
		// flag.
		if (isXiaoshiBoolean) {
			if (!Rank.pause) {
				Bullet.xiaoshi.create(hitX, hitY, 0f, 1.0f, 1500);
			}
			isXiaoshiBoolean = false;
		}
		if (isGetMoney) {
			drawGetMoney(getMoney, tx, ty, alpha, bottom);
		}
		deadIndex++;
	}
	
	private boolean isGetMoney = false;

	void drawGetMoney(int money, int x, int y, int alf, int bottom) {
		y = Math.max(0, y - 30);
		Tools.addImage(0, 51, x, y, alf, Tools.HCENTER_TOP, Tools.TRANS_NONE, bottom);
		Tools.addNum(money, 0, 2, x + 9, y + 15, 10, -1, alf, Tools.HCENTER_TOP, bottom);
	}
	
	void drawHpLine(int bottom) {
		// Every call counts showHpTime down, so the bar stays only while the 192-tick window set
		// by hurt is running and hp lies strictly between 0 and hpMax.
		boolean b = --showHpTime > 0;
		if (!b || !visible || hp <= 0 || hp >= hpMax) {
			return;
		}
		Tools.addRect(x + w / 2 - 20, Math.max(0, y - h - 8), 40, 8, true, Tools.LEFT_TOP, 0xff000000, bottom);
		// The fill is proportional to remaining hp: 50 of 100 hp gives 19 of 38 pixels.
		Tools.addRect(x + w / 2 - 18, Math.max(2, y - h - 6), 38 * hp / hpMax, 4, true, Tools.LEFT_TOP, 0xFF00FF00, bottom);
	}
	
	void drawSelected(int bottom) {
		if (!visible || !isFocus()) {
			return;
		}
		// The marker sits 10 pixels higher while the hp bar is showing, so the two do not overlap,
		// and is clamped to GMap.setOffY.
		int sy = Math.max(y - h - (showHpTime > 0 ? 27 : 17), GMap.setOffY) ;
		
		Tools.addGridImage(0, 23, x + w / 2, sy - 10, 4, 1, GCanvas.gameTime / 3 % 4, 0, Tools.HCENTER_TOP, Tools.TRANS_NONE, bottom);
	}

	// drop
	void dropTower() {
		ArrayList<Integer> dropList = getDropList();
		int[][] drawPos_tower = getDropPos();
		int[] easyTowerType = new int[]{8, 40, 32, 24, 0, 0, 0, 0, 0};
		//掉落有几率
		for (int i = 0; i < drawPos_tower.length; i++) {
			// During the obstacle-removal tutorial, the fruit-help event or for type 43, every
			// cell gets a tower from easyTowerType by cell order instead of a random roll.
			if (Rank.teachId == Rank.T_REMOVE_OBS || GCanvas.getSystemEvent() == GCanvas.SYS_FRUIT_HELP || type == 43) { // 新手指引等情况固定掉落
				dropList = getDropList();
				int randomType = easyTowerType[i];

				Rank.createTowerIndex = Rank.getEmptyTowerIndex();// 获取空塔索引
				Rank.createTower(Rank.createTowerIndex, randomType, (byte) -1, drawPos_tower[i][0], drawPos_tower[i][1]);// 创建塔位置
			} else {
				// 判断掉落
				if (Tools.nextInt(99) < dropOdds) {
					SSound.playSound(SSound.sound[SSound.DROPTOWER]); //掉落声音
					int randomType = dropList.get(Tools.nextInt(dropList.size() - 1));
					Rank.createTowerIndex = Rank.getEmptyTowerIndex();// 获取空塔索引
					Rank.createTower(Rank.createTowerIndex, randomType, (byte) -1, drawPos_tower[i][0], drawPos_tower[i][1]);// 创建塔位置
				} 
			}	
		}
	}

	int getCoverBuffTime(int buffIndex) {
		if (buff[buffIndex][1] <= 0 || buff[buffIndex][2] <= 0) {
			return 0;
		}
		// Remaining ticks modulo the interval: 100 ticks left with a 48-tick interval gives 4.
		return buff[buffIndex][1] % buff[buffIndex][2];
	}

	void hurt(int damage, int effectType, String sound, int buffType) throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException {
		if (!visible) {
			return;
		}
		hp -= damage;
		showHpTime = 192;
		if (effectType > -1) {
			switch (effectType) {
			case Data.EFF_HIT:
				if (!Rank.pause) {
					Bullet.mingzhong1.create(hitX, hitY, 0f, 1.0f, 2000);
				}
				break;
			case Data.EFF_ICE:
				if (!Rank.pause) {
					Bullet.bingdong.create(hitX, hitY, 0f, 1.0f, 2000);
				}
				break;
			case Data.EFF_JIGUANGHIT:
			case Data.EFF_FIRENOVAHIT:
			case 21:
			case 22:
				break;
			case Data.EFF_YELLOWSTAR:
				if (!Rank.pause) {
					Bullet.hongpaotai.create(hitX, hitY, 0f, 3.1f, 2000);
				}
				break;
			case Data.EFF_BLUESTAR:
				if (!Rank.pause) {
					Bullet.lanpaotai.create(hitX, hitY, 0f, 3.1f, 2000);
				}
				break;
			default:
				Effect.addEffect(hitX, hitY, effectType, 0, 2000);
				break;
			}
		}
		if (sound != null) {
			SSound.playSound(sound);
		}
		if (hp > 0) {
			if (buffType > 0) {
				addBuff(Engine.buffData[buffType][Data.BUFFDATA_TYPE], Engine.buffData[buffType][Data.BUFFDATA_VALUE], Engine.buffData[buffType][Data.BUFFDATA_TIME],
						Engine.buffData[buffType][Data.BUFFDATA_INTERVAL]);
			}
		} else if (visible) {
			// Same death sequence as checkDead; setDead must run before checkClearDeck so that
			// this deck already counts as dead.
			Rank.money += getMoney;
			Rank.flashTime = 1;
			initDeadFlash(true);
			setDead();
			checkClearDeck();
			dropTower();
		}
	}

	/**
	 * 初始化
	 * 
	 * @param index
	 */
	void init(int index) {
		this.index = index;
		// y is the bottom edge (the body is drawn LEFT_BOTTOM), so the hit point is the centre of
		// the deck's box.
		hitX = x + w / 2;
		hitY = y - h / 2; 
		offRange = w / 2;
		visible = true;
		initDeckProperty(type);
	}

	void initDeadFlash(boolean isGetMoney) {
		deadIndex = 0;
		this.isGetMoney = isGetMoney; // 是否显示加钱
	}
	
	void initDeckProperty(int type) {
		if (type >= Engine.deck.length) {
			System.out.println("Deck[initDeckProperty]:no info ! type = " + type);
			return;
		}
		
		// Rank.deckHp is a percentage, with 100 used when it is unset or not positive: base hp 200
		// at 150 gives 300.
		short s = Rank.deckHp <= 0 ? 100 : Rank.deckHp;
		hp = hpMax = Engine.deck[type].hp * s / 100;
		getMoney = Engine.deck[type].getMoney;
		dropLevel = Engine.deck[type].dropLevel;
		dropOdds = Engine.deck[type].dropOdds;
	}

	boolean isDead() {
		return hp <= 0;
	}

	boolean isFocus() {
		return Rank.focusType == Rank.FT_DECK && Rank.focus == index;
	}

	void paint() {
		drawHpLine(y + 3000 + 10);
		drawBuff();
		drawSelected(3000);
		drawDeadFlash(y + 2000);
		if (visible) {
			Tools.addImage(2, imgIndex, x + addX, y + addY, alf, Tools.LEFT_BOTTOM, trans, 1000);
		}
	}
	
	void run() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		runARGB();
		runBuff();
		checkDead();
	}

	void runARGB() {
		if (alfTime > 0) {
			// alfTime counts down by game speed, then alf is cleared once it has run out.
			alfTime -= Rank.gameSpeed;
		} else if (alf != 0) {
			
			alf = 0;
		} else {
			return;
		}
	}

	void runBuff() {
		if (Rank.isPause() || isDead() || buff == null) {
			return;
		}
		int i;
		for (i = 0; i < buff.length; i++) {
			if (buff[i][1] > 0) {
				buff[i][1] -= Rank.gameSpeed;
				int interval = buff[i][2]; // 间隔
				int buffVal = buff[i][0]; // 伤害值
				switch (i) {
				case 4:// 中毒
					// The timer drops by gameSpeed per tick, so this fires once per interval
					// boundary: with interval 48 and speed 2, damage lands when the remainder is 0
					// or 1.
					if ((buff[i][1] % interval) < Rank.gameSpeed) {
						hp -= buffVal;
					}
					break;
				}
			}
		}
	}

	void setARGB(int buffIndex) {
		switch (buffIndex) {
		default:
			return;
		}
	}

	void setDead() {
		Rank.curDeck++;
		hp = 0;
		visible = false;
		// Nulling buff makes canAddBuff, runBuff and drawBuff ignore this deck from now on.
		buff = null;
		clearSelected(index);
	}
}
