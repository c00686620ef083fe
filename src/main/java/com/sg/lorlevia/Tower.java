/*
 * A placed defensive unit. initFromSoldier copies its stats from a template, and init places it on
 * the map. Each call to run clears a dead target and picks a new aim: a player-chosen focus first,
 * otherwise the first in-range enemy in Rank.enemySort order. It then turns toward the aim and
 * fires bullets when the sprite reaches its attack frame. paint draws the sprite, an upgrade hint,
 * an animated selection ring with sell and upgrade icons, and a badge for active buffs. State is
 * shared through the static Rank arrays (enemy, deck, tower, focus, money), so aim indices only
 * have meaning against those arrays.
 */
package com.sg.lorlevia;

public class Tower {
	/**
	 * Values for aimType, telling whether aimIndex indexes Rank.enemy or Rank.deck.
	 */
	static final byte AT_ENEMY = 0;
	static final byte AT_DECK = 1;

	int id;
    
    String name;
	String info;
	int type;
	byte icon;

	short attack;
	short range;
	short aspe;
	short priceCreate;
	short priceSell;
	short upgrade;
	byte level;
	public static final byte LEVEL_MAX = 4;


	String biuSound;
	String hitSound;
	byte space;

	byte biuIndex;
	byte flashMode;
	short mode;
	Sprite s;
	
	short addAttack;
	boolean isSelect;
	
	
	/**
	 * Eight buff slots, each holding {value, remaining time}. addBuff stores time times 48, and
	 * drawBuff counts it down by Rank.gameSpeed while the game is not paused.
	 */
	short[][] buff = new short[8][2];
	
	Event event;
	short pathIndex;
	byte dropLevel;
	//effect
	short attactTime=0;
	int buffImage=-1;
	int tempFrame=0;
	int buffImageId=0;
	int lastBuffImageId=0;

	//攻击频率
	int attackFrequency;
	//攻击目标index
	int aimIndex = -1;
	/**
	 * aimIndex -1 means no target; otherwise it indexes Rank.enemy or Rank.deck according to
	 * aimType.
	 */
	byte aimType;
	//范围选择圆圈
	int rangeIndex;
	/**
	 * rangeIndex moves one step between 0 and rangeMax on each drawRange call, opening or closing
	 * the ring. rangeSpace is the horizontal distance of the sell and upgrade icons from the
	 * tower.
	 */
	int rangeMax = 6;
	short rangeSpace = 60;
	int leftOffX,leftOffY,rightOffX,rightOffY;
	int towerIndex;
	short leftMoney,rightMoney;
	byte leftIcon,rightIcon;
	byte rangePow,atkPow,speedPow;
	short buffId;

	public Tower() {
	}

	public Tower(int id) {
		this.id = id;
	}
    
	public static boolean canAttack(final Deck deck) {
		return deck.visible && !deck.isDead();
	}

	public static boolean canAttack(final EnemyTD enemy) {
		return enemy.s.visible && !enemy.isDead();
	}

	/**
	 * The deck focus is tried first, and the enemy focus only when the deck focus was not taken.
	 * Either check clears the global Rank.focus when the focused unit can no longer be attacked.
	 */
	private boolean canTargetFocus() {
		return targetDeckFocus() || targetEnemyFocus();
	}

    /**
     * Returns early only when closing and already shut, so a closing ring keeps shrinking to 0.
     * Radius = (range + tileWidth/3) * rangeIndex / rangeMax + 1. For example, range 90, tileWidth
     * 60 and rangeIndex 3 of 6 give (90+20)*3/6+1 = 56.
     */
    private void drawRange(final boolean isExpand, final int depth){
    	if(!isExpand&&rangeIndex==0)
    		return;
    	int r = (getRange()+ GMap.tileWidth/3)*rangeIndex/rangeMax+1;
		Tools.addARC(s.x, s.y, r, r, 0, 360, true,Tools.HCENTER_VCENTER, Tools.ALPHA[6], depth+1);
		Tools.addARC(s.x, s.y, r, r, 0, 360, false,Tools.HCENTER_VCENTER, -1, depth+1);
		// Icon alpha follows how far the ring is open, floored at 0.1 so the icons stay faintly
		// visible.
		float aph = Math.max(rangeIndex*1f/rangeMax, 0.1f);
		// Icon rotation turns 60 degrees per step. Expanding at rangeIndex 3 gives (360-180)%360 =
		// 180, and both 0 and 6 give 0, so the icons make one full turn and rest at 0 when fully
		// open.
		int[] degreesXY = new int[]{(360+(isExpand?(rangeIndex-rangeMax)*60:(rangeMax-rangeIndex)*60))%360,s.x,s.y};
		//1是升级，2升级铜币不足3满级
		if(Rank.tower[towerIndex].upgrade==-1){
			rightIcon = 3;
		}else{
			if(Engine.soldier[Rank.tower[towerIndex].upgrade].priceCreate<=Rank.money){
				rightIcon = 1;
			}else{
				rightIcon = 2;
			}
		}
		// When another placed tower of the same mode has a level-3 sprite, a level-2 tower shows
		// right icon 3.
		if(isAllreadyExist(this)){
			if(s.level == 2){
				rightIcon = 3;
			}	
		}
		drawRangeIcon(leftIcon,leftMoney, s.x+leftOffX*rangeIndex/rangeMax, s.y+leftOffY,aph,degreesXY, depth);
		// At sprite level 2, the right slot draws a two-frame blinking image (frame flips every
		// two gameIndex ticks) instead of the upgrade icon. Which image depends on isAllreadyExist
		// and GMessage.PPData[8].
		if(s.level==2){
			if(!isAllreadyExist(this))
				Tools.addGridImage(0, 79, s.x+rightOffX*rangeIndex/rangeMax, s.y+rightOffY, 2, 1, 0+GMIDlet.gameIndex/2%2, 0, aph, aph, (byte)4, (byte)0, depth+1, degreesXY);
			else{
				if(GMessage.PPData[8]!=0)
					Tools.addGridImage(0, 95, s.x+rightOffX*rangeIndex/rangeMax, s.y+rightOffY, 2, 1, 0+GMIDlet.gameIndex/2%2, 0, aph, aph, (byte)4, (byte)0, depth+1, degreesXY);
				else
					Tools.addGridImage(0, 79, s.x+rightOffX*rangeIndex/rangeMax, s.y+rightOffY, 2, 1, 0+GMIDlet.gameIndex/2%2, 0, aph, aph, (byte)4, (byte)0, depth+1, degreesXY);
			}
		}else
			drawRangeIcon(rightIcon,rightMoney, s.x+rightOffX*rangeIndex/rangeMax, s.y+rightOffY,aph,degreesXY, depth);
		// One step per call, clamped to 0..rangeMax.
		if(isExpand&&rangeIndex<rangeMax)rangeIndex++;
		if(!isExpand&&rangeIndex>0)rangeIndex--;
    }
    
    /**
     * Draws frame icon of a four-frame strip, with the price under it only when positive, so a
     * zero price shows no number.
     */
    private void drawRangeIcon(int icon,short money,int x,int y,float aph,int[] degreesXY,int depth){
		Tools.addGridImage(0, 9, x, y, 4, 1, icon, 0, aph, aph, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, depth+1, degreesXY);
		if(money>0)
			Tools.addNum(money, 0, 2, x, y+15, 10, 0,aph, aph,Tools.HCENTER_TOP, depth+1,degreesXY);
    }
    
	/**
	 * Damage is att minus def with a floor of 5: 20 against 30 gives 5, 40 against 30 gives 10.
	 */
	static int getHurtVaule(final int att, final int def) {
		return Math.max(att - def, 5);
	}

	/**
	 * Counts entries other than -1. It returns -1 for null, so a null array can be told apart from
	 * an all-empty one, which returns 0.
	 */
	public static int getNum(final int[] arr) {
		if (arr == null)
			return -1;
		int count = 0;
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] != -1)
				count++;
		}
		return count;
	}

	/**
	 * Applies the percentage fr once per level above 1, truncating at each step: a=100, fr=110,
	 * lv=3 gives 110, then 121. fr 0 or lv 1 or below returns a unchanged.
	 */
	static int growFormula(int a, final int fr, final int lv) {
		if (fr != 0)
			for (int i = 1; i < lv; i++)
				a = a * fr / 100;
		return a;
	}

	static boolean inAttackRange(final int ex, final int ey, final int sx, final int sy, final int range, final int offRange) {
		// The effective radius is range plus offRange.
		return Tools.pointAndCircle(ex, ey, sx, sy, range + offRange);
	}

	private void initBiuSound() {
		// Picks the fire sound, hit sound and muzzle offset space from biuIndex. Cases that leave
		// space or hitSound unassigned keep whatever those fields already held.
		switch (biuIndex) {
			case Data.BIU_WANDOU:
				biuSound = SSound.sounds[SSound.SOUND_WANDOU];
				hitSound = SSound.sounds[SSound.HIT];
				space = 15;
				break;
			case Data.BIU_DIAN:
				biuSound = SSound.sounds[SSound.SOUND_DIANJI];
				hitSound = SSound.sounds[SSound.SOUND_DIANJI];
				break;
			case Data.BIU_YUMI:
				biuSound = SSound.sounds[SSound.SOUND_YUMI];
				hitSound = SSound.sounds[SSound.HIT_FIRENOVA];
				space = 15;
				break;
			case Data.BIU_HUODOU:
				biuSound = SSound.sounds[SSound.SOUND_DUOCHONGJIAN];
				hitSound = SSound.sounds[SSound.HIT_SANYECAO];
				space = 15;
				break;
			case Data.BIU_JIGUANG:
				biuSound = SSound.sounds[SSound.SOUND_JIGUANG];
				hitSound = null;
				space = 15;
				break;
			case Data.BIU_YEZI:
				biuSound = SSound.sounds[SSound.SOUND_SANYECAO];
				hitSound = SSound.sounds[SSound.HIT_SANYECAO];
				break;
			case Data.BIU_ICE:
			case Data.BIU_LVQIU:
				biuSound = SSound.sounds[SSound.SOUND_BINGWANDOU];
				hitSound = SSound.sounds[SSound.HIT_DOUZI];
				break;
			case Data.BIU_YELLOWSTAR:
			case Data.BIU_YELLOWSTAR2:
				biuSound = SSound.sounds[SSound.SOUND_WANDOU];
				hitSound = SSound.sounds[SSound.HIT_FIRENOVA];
				break;
			case Data.BIU_BLUESTAR:
			case Data.BIU_BLUESTAR2:
				biuSound = SSound.sounds[SSound.SOUND_WANDOU];
				hitSound = SSound.sounds[SSound.HIT_FIRENOVA];
				break;
			case Data.BIU_HUOZHU:
				biuSound = SSound.sounds[SSound.SOUND_LAJIAO];
				hitSound = SSound.sounds[SSound.SOUND_LAJIAO];
				space = 0;
				break;
			case Data.BIU_FIRENOVA1:
			case Data.BIU_FIRENOVA2:
			case Data.BIU_FIRENOVA3:
				biuSound = SSound.sounds[SSound.SOUND_MOGU];
				hitSound = SSound.sounds[SSound.HIT_FIRENOVA];
				break;
			case Data.BIU_ICENOVA1:
			case Data.BIU_ICENOVA2:
			case Data.BIU_ICENOVA3:
				biuSound = SSound.sounds[SSound.HIT_FIRENOVA];
				break;
			default:
				biuSound = null;
				hitSound = null;
				space = 0;
				break;
		}
	}
	
	/**
	 * Null slots are skipped, and the tower passed in is excluded by reference, so only other
	 * towers count.
	 */
	static boolean isAllreadyExist(Tower t){
		for(int i=0;i<Rank.tower.length;i++){
			if(Rank.tower[i]!=null&&Rank.tower[i]!=t&&Rank.tower[i].mode==t.mode&&Rank.tower[i].s.level==3){
				return true;
			}
		}
		return false;
	}
	/**
	 * Claims the first in-range drop item not yet claimed, marking isSpoint so no other tower
	 * takes it. The item's destination is set 30 pixels up and left of this tower. At most one
	 * item is claimed per call.
	 */
	private boolean setItemAim(){
		for (int i = 0; i < Rank.dropItems.size(); i++) {
			final DropItems dropItems = Rank.dropItems.elementAt(i);
			if (inAttackRange(dropItems.x, dropItems.y, s.x, s.y, getRange(), EnemyTD.OFFRANGE)) {
				if (!dropItems.isSpoint) {
					dropItems.isSpoint = true;
					dropItems.locaX = (short)(s.x-30);
					dropItems.locaY = (short)(s.y-30);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Prefers the first in-range enemy, in enemySort order, with no running poison buff. If every
	 * in-range enemy is poisoned, it falls back to the first in-range one. The focused enemy is
	 * skipped.
	 */
	private boolean setNoBuffAim() {
		int index = -1;
		for (int i = 0; i < Rank.enemySort.length; i++) {
			final int eIndex = Rank.enemySort[i];
			if (!Rank.enemy[eIndex].isFocus() && canAttack(Rank.enemy[eIndex])) {
				if (inAttackRange(Rank.enemy[eIndex].s.x, Rank.enemy[eIndex].s.y, s.x, s.y, getRange(), EnemyTD.OFFRANGE)) {
					if (index == -1)
						index = eIndex;
					final int[] buff2 = Rank.enemy[eIndex].buff[Data.BUFF_POISON];
					if (buff2 == null || buff2[1] <= 0) {
						aimIndex = eIndex;
						aimType = AT_ENEMY;
						return true;
					}
				}
			}
		}
		if (index > -1) {
			aimIndex = index;
			aimType = AT_ENEMY;
			return true;
		}
		return false;
	}

	private boolean setNormalAim() {
		// Takes the first enemy in enemySort order that is not the focus, can be attacked and is
		// in range.
		for (int i = 0; i < Rank.enemySort.length; i++) {
			final int index = Rank.enemySort[i];
			if (!Rank.enemy[index].isFocus() && canAttack(Rank.enemy[index])) {
				if (mode == 3) {
					if (inAttackRange(Rank.enemy[index].s.x, Rank.enemy[index].s.y, s.x, s.y, getRange(), EnemyTD.OFFRANGE)) {
						aimIndex = index;
						aimType = AT_ENEMY;
						return true;
					}
				} else {
					if (inAttackRange(Rank.enemy[index].s.x, Rank.enemy[index].s.y, s.x, s.y, getRange(), EnemyTD.OFFRANGE)) {
						aimIndex = index;
						aimType = AT_ENEMY;
						return true;
					}
				}
			}
		}
		return false;
	}

	private void setOffDegrees() {
		final int t = type / 4;
		s.offDegrees = 180;
	}

	private boolean targetDeckFocus() {
		// An invisible or dead focus is cleared for every tower. A focus that is only out of range
		// stays set, but this tower does not take it.
		if (!Rank.isDeckFocus())
			return false;
		if (!canAttack(Rank.deck[Rank.focus])) {
			Rank.focusType = Rank.FT_NULL;
			Rank.focus = -1;
			return false;
		}
		if (!inAttackRange(Rank.deck[Rank.focus].hitX, Rank.deck[Rank.focus].hitY, s.x, s.y, getRange(), Rank.deck[Rank.focus].offRange))
			return false;
		targetFocus(AT_DECK);
		return true;
	}

	private boolean targetEnemyFocus() {
		if (!Rank.isEnemyFocus())
			return false;
		if (!canAttack(Rank.enemy[Rank.focus])) {
			Rank.focusType = Rank.FT_NULL;
			Rank.focus = -1;
			return false;
		}
		if (!inAttackRange(Rank.enemy[Rank.focus].s.x, Rank.enemy[Rank.focus].s.y, s.x, s.y, getRange(), EnemyTD.OFFRANGE))
			return false;
		targetFocus(AT_ENEMY);
		return true;
	}

	private void targetFocus(final byte at) {
		// A running attack is stopped only when the target actually changes; re-taking the same
		// focus leaves it running.
		if (aimIndex != Rank.focus || aimType != at) {
			aimType = at;
			aimIndex = Rank.focus;
			if (s.isAttack())
				s.setStatus(Sprite.ST_STOP);
		}
	}

	void addAttact(){
		// Sets, rather than adds, each other in-range tower's bonus to 20%, 40%, 80% or 100% of
		// this attack by level, so the last writer wins. For example, attack 50 at level 1 gives
		// 20.
		for(int i=0;i<Rank.tower.length;i++){
			if(Rank.tower[i]!=null&&inAttackRange(Rank.tower[i].s.x, Rank.tower[i].s.y, s.x, s.y, getRange(), EnemyTD.OFFRANGE)){
				if(Rank.tower[i]!=this){
					if(level==0)
						Rank.tower[i].addAttack = (short) (attack*0.2);
					else if(level==1)
						Rank.tower[i].addAttack = (short) (attack*0.4);
					else if(level==2)
						Rank.tower[i].addAttack = (short) (attack*0.8);
					else
						Rank.tower[i].addAttack = (short) (attack*1);
				}
			}
		}
	}
	
	void addBuff(final byte index, final int value, final int time) {
		if (canAddBuff(index, value)) {
			buff[index][0] = (short) value;
			buff[index][1] = (short) (time * 48);
		}
	}

	boolean aimIsDeck() {
		return aimType == AT_DECK && aimIndex != -1 && aimIndex == Rank.focus;
	}

	boolean aimIsEnemy() {
		return aimType == AT_ENEMY && aimIndex != -1;
	}

	void attackEnemy() throws IllegalArgumentException, SecurityException, IllegalAccessException,
			NoSuchFieldException {
		if (Rank.isPause())
			return;
		if (aimIndex == -1) {
			s.setStatus(Sprite.ST_STOP);
			return;
		}
		if (biuSound != null)
			SSound.playSound(biuSound);
		// BIU_HUODOU fires n[level] bullets with spacing 30-level*5 and returns; level 2 gives 5
		// bullets at 20. level must be 0..3 to index n. BIU_JIGUANG adds a start effect at the
		// muzzle offset, then also fires the normal bullet.
		switch (biuIndex) {
			case Data.BIU_HUODOU:
				final byte[] n = new byte[] {2,3,5,5};
				Bullet.addBullet(this,n[level], 30-level*5);
				return;
			case Data.BIU_JIGUANG:
				final int effectId = level == 0 ? Data.EFF_JIGUANGSTART : Data.EFF_JIGUANGSTART_H;
				final int dgs = s.degrees == null ? 0 : s.degrees[0];
				final int[] sp = Tools.getDegreesXYOfSpace(dgs, space);
				Effect.addEffect(s.x + sp[0], s.y + sp[1], effectId, dgs, 0, s.trans, 2000);
				break;
		}
		Bullet.addBullet(this);
	}

	boolean canAddBuff(final byte index, final int value) {
		// A slot may be written when it has expired or when the new value is at least the current
		// one, so a weaker buff cannot replace a running stronger one.
		return buff != null && (buff[index][1] <= 0 || buff[index][0] <= value);
	}

	void clearDeadTarget() {
		// Drops the aim and stops the sprite once the aimed unit dies, letting getAim choose again
		// later in the same tick.
		if (aimIsDeck()) {
			if (Rank.deck[aimIndex].isDead()) {
				s.setStatus(Sprite.ST_STOP);
				aimIndex = -1;
			}
		} else if (aimIsEnemy()) {
			System.out.println();
			if (Rank.enemy[aimIndex].isDead()) {
				s.setStatus(Sprite.ST_STOP);
				aimIndex = -1;
			}
		}
	}

	void drawBuff() {
		if (buff == null)
			return;
		int count = 0;
		int res = -1;
		// Only slots with a non-zero value and time left count. Counts of 1, 2–3 and 4 or more
		// pick badge source offsets 0, 41 and 82.
		for (int i = 0; i < buff.length; i++) {
			if (buff[i][0] != 0 && buff[i][1] > 0) {
				count++;
				if (!Rank.isPause() && buff[i][1] > 0)
					buff[i][1] -= Rank.gameSpeed;
			}
		}
		if (count == 1)
			res = 0;
		else if (count > 1 && count < 4)
			res = 41;
		else if (count >= 4)
			res = 82;
		if (res != -1)
			Tools.addImage(0, 9 * 3 - 1, s.x + 12, s.y - GMap.tileHight / 2 - 45, res, 0, 41, 49, Tools.LEFT_TOP, Tools.TRANS_NONE, s.y + 1000);
	}

	void drawSelect(){
		drawRange(isSelect,4000);
	}
	
	void drawUpgradeIcon() {
		if(upgrade!=-1){
			if(Engine.soldier[upgrade].priceCreate<=Rank.money&&s.level<=1){
				int y = Math.max(s.y - GMap.tileHight / 2 - 31, 0);
				Tools.addGridImage(0, 9 * 2 + 1, s.x, y-10, 4, 1, (GCanvas.gameTime+id)/4%4, 0, Tools.HCENTER_TOP, Tools.TRANS_NONE, 2000);
			}
			if (s.level == 2) {
				if(GMessage.PPData[0]<=0){
					int y = Math.max(s.y - GMap.tileHight / 2 - 41, 0);
					Tools.addGridImage(0, 9 * 9 + 1, s.x, y, 4, 1, (GCanvas.gameTime+id)/4%4, 0, (byte)3, (byte)0, 2000);
				}
			}
		}
	}

	public void finish() {
		if (event != null) {
			event.setEnd(pathIndex);
			event = null;
		}
	}

	void getAim() {
		// Retargets only when no focus was taken and the sprite is in ST_STOP, so a tower in
		// mid-attack keeps its aim. Mode 12 uses the poison-avoiding selection.
		if (!canTargetFocus() && s.curStatus == Sprite.ST_STOP) {
			if (Rank.enemy == null)
				aimIndex = -1;
			else {
				if (mode != 12 ? setNormalAim() : setNoBuffAim())
					return;
				aimIndex = -1;
			}
		}
	}

	short getAttack() {
		return (short)(attack+addAttack);
	}

	int getAttackFrequency() {
		// Ticks between shots, using integer math with a floor of 1: gameSpeed 2 and speed 150
		// give 24*100/150 = 16. A speed of 0 throws ArithmeticException.
		return Math.max(48 / Rank.gameSpeed * 100 / getSpeed(), 1);
	}

	short getBuffVaule(final int index) {
		if (buff == null || buff[index][0] == 0 || buff[index][1] == 0)
			return 0;
		return buff[index][0];
	}

	int getDegrees() {
		return s == null || s.degrees == null ? 0 : s.degrees[0];
	}

	short getRange() {
		return range;
	}

	short getSpeed() {
		return aspe;
	}

	public void init(final byte status, final int x, final int y) {
		// Requires s, which is created by initFromSoldier. The motion offsets sx and sy become
		// absolute by adding the position. The degree-based flash modes start at 180 degrees with
		// the pivot at the tower.
		s.x = x;
		s.y = y;
		s.setMotionVaules((byte) 0, false);
		s.sx += s.x;
		s.sy += s.y;
		s.level = level;
		s.nextStatus = s.curStatus = status;
		s.dir = Sprite.DIR_DOWN;
		s.index = 0;
		s.visible = true;
		s.isGeneral = false;
		s.frameTimes = 0;
		s.flashMode = flashMode;
		attackFrequency = 0;
		switch (flashMode) {
			case Sprite.FM_DEGREES:
			case Sprite.FM_DEGREESCHANNELING:
				 s.degrees = new int[] {180,s.x,s.y };
				break;
		}
		setOffDegrees();
	}

	// 初始化需要创建图片的数据
	public void initFromSoldier(final Tower tw) {
        // Attack speed is scaled by 4/3 and range by 3/4 with integer division, so aspe 90 becomes
        // 120 and range 100 becomes 75. A pending Rank.obtainEnemyMove flag is used up by this
        // tower alone, setting attack 150 and range +80.
        s = new Sprite(tw.mode);
        name = tw.name;
        info = tw.info;
        mode = tw.mode;
        type = tw.type;
        attack = tw.attack;
        aspe = (short)(tw.aspe * 4 / 3);
        range = (short)(tw.range * 3 / 4);
        priceCreate = tw.priceCreate;
        priceSell = tw.priceSell;
        upgrade = tw.upgrade;
        level = tw.level;
        flashMode = tw.flashMode;
        buffId = tw.buffId;
        dropLevel = tw.dropLevel;
        biuIndex = tw.biuIndex;
        initBiuSound();
        if(biuSound!=null)
                SSound.loadSound(biuSound);
        if(hitSound!=null)
                SSound.loadSound(hitSound);
        if(Rank.obtainEnemyMove){
                attack=150;
                range+=80;
                Rank.obtainEnemyMove = false;
        }
	}

	public void initRange() {
		towerIndex = Rank.selectUnitIndex;
		leftMoney = Rank.tower[Rank.selectUnitIndex].priceSell;
		//0回收1升级，2升级铜币不足3满级
		leftIcon = 0;
		if(Rank.tower[Rank.selectUnitIndex].upgrade==-1){
			rightIcon = 3;
		}else{
			if(Engine.soldier[Rank.tower[Rank.selectUnitIndex].upgrade].priceCreate<=Rank.money){
				rightIcon = 1;
			}else{
				rightIcon = 2;
			}
			rightMoney = Engine.soldier[Rank.tower[Rank.selectUnitIndex].upgrade].priceCreate;
		}
		// Icon x is clamped to 30..770. When clamping leaves an icon on the tower itself (offset
		// 0, as with a tower at x 30 on the left), the icon moves 60 vertically instead: down in
		// the upper half (y<240), up otherwise.
		leftOffX = Tools.atArea(s.x-rangeSpace, 30, 770)-s.x;
		leftOffY = (leftOffX==0)?(s.y<240?60:-60):0;
		rightOffX = Tools.atArea(s.x+rangeSpace, 30, 770)-s.x;
		rightOffY = (rightOffX==0)?(s.y<240?60:-60):0;
	}

	void initSelect() {
		isSelect = true;
		initRange();
	}

	void paint() {
		// A selected tower draws at fixed depth 3002, so it sits above units drawn at y+1000.
		int y = s.y + 1000;
		if(isSelect){
			y=3002;
		}
		s.paint(level, y);
		s.drawAttackEffect(space,y);
		drawUpgradeIcon();
		drawSelect();
		drawBuff();
	}

	void run() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		if (Rank.isPause()){
			return;
		}
		// The order matters. The dead target is cleared before getAim so a new one can be found in
		// the same tick. Facing comes before runAttackFrequency, which starts an attack only once
		// s.degreesToAim() holds.
		clearDeadTarget();
		getAim();
		setFace();
		runAttackFrequency();
		if (s.attackFrame)
			attackEnemy();
		s.run();
	}

	void runAttackFrequency() {
		// While the cooldown runs it only counts down. After that, an attack starts only with a
		// target, the sprite facing it and no attack already running, and the cooldown then
		// restarts.
		if (attackFrequency > 0) {
			attackFrequency--;
			return;
		}
		if (aimIndex == -1 || !s.degreesToAim() || s.isAttack())
			return;
		s.setStatus(Sprite.ST_ATTACK);//攻击状态
		attackFrequency = getAttackFrequency();
	}

	public void sender(final Event event, final short index) {
		// finish later passes pathIndex to event.setEnd once and nulls event, so further finish
		// calls do nothing.
		this.event = event;
		pathIndex = index;
	}

	void setFace() {
		if (aimIndex == -1)
			return;
		if (aimIsDeck())
			s.setFace(Rank.deck[aimIndex].hitX, Rank.deck[aimIndex].hitY);
		else if (aimIsEnemy())
			s.setFace(Rank.enemy[aimIndex].s.x, Rank.enemy[aimIndex].s.y);
	}
	
	void specialPalnRun() {
		// Mode 61 attacks when it claims a drop item, and mode 62 refreshes neighbour bonuses on
		// every call.
		if((mode==61)&&setItemAim()){
			//设置状态
			s.setStatus(Sprite.ST_ATTACK);//攻击状态
			attackFrequency = getAttackFrequency();
		}
		if(mode==62){
			addAttact();
		}
		int attactEffect = (mode==61)?Data.EFF_FIRENOVA:Data.EFF_ICENOVA;
		// The first call spawns at once, since 0%90 is 0. Effect size is range*2*100/193, so range
		// 75 gives 77. Resetting to 1 at 900 keeps the 90-call cycle.
		if(attactTime++%90==0){
			Effect.addEffect(s.x, s.y+10, attactEffect, 0, range*2*100/193, 0, s.y + 1000);
		}
		if(attactTime>=900){
			attactTime = 1;
		}
		s.run();
	}
}
