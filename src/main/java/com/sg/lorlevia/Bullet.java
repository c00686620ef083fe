/*
 * Models one projectile or beam fired by a Tower and kept in the shared Rank.bullet list. The
 * constructor copies the tower's target, attack and sound. init then copies the bullet template
 * Engine.bullet[tower.biuIndex] and runs initXY, initImageData, initMoveData, initAimArray and
 * overridesXY in that order, since each step reads positions or angles that an earlier one set.
 * move is the per-tick step: it dispatches on atkType to a run_* hit check followed by a move_*
 * step, advances the frame counter and drops the bullet once it is off screen, while paint draws
 * it from imgIndex. All damage in this class goes through hurtEnemy, hurtEnemy1 or the hurtRange
 * helpers into Rank.enemy and Rank.deck, and the static ParticleSystem fields must be built by
 * initBulletParticleEffectSystem before bullets that use them are created.
 */
package com.sg.lorlevia;

import com.sg.lorlevia.animation.GSimpleAnimation;

import java.util.ArrayList;

public class Bullet {
  
  byte anchor;
  /**
   * Indices into Rank.enemy of live, visible enemies, captured at creation by initAimArray.
   * Piercing and ring attacks remove an index once it is hit, so each target is damaged at most
   * once. Stays null for attack types that initAimArray does not handle.
   */
  ArrayList<Integer> aimArray;
  /**
   * Index of the target in Rank.enemy or Rank.deck, chosen by aimType; copied from the tower at
   * creation and compared with the tower's again in run_link.
   */
  int aimIndex;
  int aimType;
  int aimX;
  int aimY;
  byte atkType;
  private int attack;
  private int buffId;
  /**
   * Animation step advanced by runCurIndex, cycling through frameLen or mottionData.length values;
   * run_self and run_line_through_degrees use it to time hits and removal.
   */
  int curIndex;
  /**
   * Same role as aimArray, but holding indices into Rank.deck.
   */
  ArrayList<Integer> deckArray;
  /**
   * Three entries: the direction in degrees, then the bullet's x and y, which the move methods
   * keep in step with x and y. Stays null for attack types initMoveData does not assign, and is
   * passed to Tools.addFrame when drawing.
   */
  int[] degrees;
  GSimpleAnimation animationButtle;
  GSimpleAnimation animationButtleDian;
  int h;
  byte hitEffId;
  String hitSound;
  /**
   * Tick counter for beam damage; it grows by Rank.gameSpeed per run_link call and resets once it
   * passes hurtInterval.
   */
  short hurtIndex;
  /**
   * Set to 7 for AT_LINK and to 9 for AT_LINK_RANGE in initMoveData; zero otherwise.
   */
  short hurtInterval;
  int imgIndex;
  /**
   * Only BIU_JIGUANG sets this; when set, its length replaces frameLen as the curIndex cycle.
   */
  int[] mottionData;
  /**
   * Per-tick step in pixels, derived from speed and the aim direction.
   */
  int moveX;
  int moveY;
  String name;
  short range;
  /**
   * Distance, copied from the tower, by which overridesXY pushes the bullet out from its origin;
   * zero leaves the position alone.
   */
  short space;
  float scaleX;
  float scaleY;
  /**
   * Pixels per tick: the SPEED entry multiplied by Rank.gameSpeed.
   */
  int speed;
  /**
   * Launch origin after initXY's per-type adjustments. overridesXY measures from it, and the flame
   * effect in paint aims from it.
   */
  int tx;
  int ty;
  short type;
  Tower tower;
  /**
   * Taken from tower.id and used to index Rank.tower, so run_link and overridesXY see the tower's
   * current entry.
   */
  int towerIndex;
  int w;
  int x;
  int y;
  
	/**
	 * Frame counter for animationButtle in paint, wrapped to the animation's length.
	 */
	int curIndexframe;
	/**
	 * Flame particle effect for imgIndex 27 and 28. It is created once, then reset and reused
	 * whenever it completes.
	 */
	ParticleSystem.ParticleEffectEx effect;
	int[][] clipData;
	int frameLen;
	/**
	 * Four copies of the starting position, filled by initXY for towers of level 3 and up, and for
	 * the default type below that.
	 */
	int[][] bulletXY=new int[4][2];
	int[] frameData;
	/**
	 * Effect id for the nova types, used to look up the clip length.
	 */
	short effIndex;
	
	Boolean isTen=false;
	
	static boolean Huo = false;
	static Boolean isNine = true;
	static Boolean dianRed = true;
	
	public Bullet() {
	}
  
  /**
   * Copies the firing tower's target, sound, offset and attack data. The init call has to come
   * last, because initXY and the later steps read tower, towerIndex and aimIndex.
   */
  Bullet(Tower tower) {
    this.tower = tower;
    towerIndex = tower.id;
    aimIndex = tower.aimIndex;
    aimType = tower.aimType;
    hitSound = tower.hitSound;
    space = tower.space;
    
    initTowerData(tower);
    
    init(Engine.bullet[tower.biuIndex], tower.level, tower.s.x, tower.s.y);
  }
  
  // base speed per speed level, multiplied by the game speed
  static byte[] SPEED = {8, 12, 16};
  
  /**
   * Creates a bullet from the tower and appends it to Rank.bullet, returning its current list
   * index. That index shifts when an earlier bullet is removed, since remove deletes from the same
   * ArrayList.
   */
  static int addBullet(Tower tower) {
    Bullet b = new Bullet(tower);
    Rank.bullet.add(b);
    return Rank.bullet.size() - 1;
  }
  
  // fires a fan of bullets spread evenly around the tower's direction
  static void addBullet(Tower tower, int quantity, int degrees) {
    // Example: quantity 3 and degrees 15 give start -15, so the bullets turn by -15, 0 and 15 from
    // the direction each was created with. setDegrees normalises the angle and resetMove rebuilds
    // moveX and moveY from it.
    int start = -degrees * (quantity - 1) / 2;
    for(int i = 0; i < quantity; i ++) {
      Bullet b = new Bullet(tower);
      b.setDegrees(degrees * i + start + b.getDegrees());
      b.resetMove();
      Rank.bullet.add(b);
    }
  }
  
  /**
   * Returns null for any index outside 0 to size-1 instead of throwing.
   */
  static Bullet getBullet(int index) {
    if(index<=-1||index>Rank.bullet.size()-1){
    	return null;
    }
    return Rank.bullet.get(index);
  }
  
  /**
   * Splash on deck objects: every live one whose hit point lies within range plus its own offRange
   * of (x, y) takes half damage.
   */
  private void hurtRangeDeck(int x, int y, int ceffect) {
    if(Rank.deck!=null){
    	for(int i = 0; i < Rank.deck.length; i ++) {
    		if(!Rank.deck[i].isDead()&&Tools.pointAndCircle(Rank.deck[i].hitX,
    				Rank.deck[i].hitY, x, y, getRange()+Rank.deck[i].offRange)) {
    			hurtEnemy(Tower.AT_DECK, i, ceffect, 50);
    		}
    	}
    }
  }
  
  /**
   * Cone variant: instead of a circle around (x, y), it uses Tools.fan centred on the firing
   * tower. The radius is range plus offRange, and the direction is Tools.getTargetDegree of (x, y)
   * relative to the tower. Hits deal half damage.
   */
  private void hurtRangeDeck1(int x, int y, int effectId) {
    if(Rank.deck!=null){
    	for(int i = 0; i < Rank.deck.length; i ++) {
    		if(!Rank.deck[i].isDead()&&Tools.fan(Rank.deck[i].hitX,
    				Rank.deck[i].hitY,Rank.tower[towerIndex].s.x, Rank.tower[towerIndex].s.y,
    				getRange()+Rank.deck[i].offRange,
    				Tools.getTargetDegree(x, y, Rank.tower[towerIndex].s.x,
    						Rank.tower[towerIndex].s.y))) {
    			hurtEnemy(Tower.AT_DECK, i, effectId, 50);
    		}
    	}
    }
  }
  
  /**
   * Splash on enemies: live enemies within range plus half a tile of (x, y) take half damage; a
   * null Rank.enemy means no hits.
   */
  private void hurtRangeEnemy(int x, int y, int effectId) {
    if(Rank.enemy!=null){
    	for(int i = 0; i < Rank.enemy.length; i ++) {
    		if(!Rank.enemy[i].isDead()&&Tools.pointAndCircle(Rank.enemy[i].s.x,
    				Rank.enemy[i].s.y, x, y, getRange()+ GMap.tileWidth/2)) {
    			
    			hurtEnemy(Tower.AT_ENEMY, i, effectId, 50);
    		}
    	}
    }
  }
  
  /**
   * Cone variant for enemies, with the same Tools.fan test as hurtRangeDeck1 and a half-tile
   * margin.
   */
  private void hurtRangeEnemy1(int x, int y, int effectId) {
    if(Rank.enemy!=null){
    	for(int i = 0; i < Rank.enemy.length; i ++) {
    		if(!Rank.enemy[i].isDead()&&Tools.fan(Rank.enemy[i].s.x, Rank.enemy[i].s.y,
    				Rank.tower[towerIndex].s.x, Rank.tower[towerIndex].s.y, getRange()+ GMap.tileWidth/2,
    				Tools.getTargetDegree(x, y, Rank.tower[towerIndex].s.x,
    						Rank.tower[towerIndex].s.y))) {
    			hurtEnemy(Tower.AT_ENEMY, i, effectId, 50);
    		}
    	}
    }
  }
  
  /**
   * Copies type, atkType and range from the template o. imgIndex takes the template's group of
   * three: the first image up to level 2 and the second above it. Example: template imgIndex 7
   * gives 6 at level 2 and 7 at level 3, while -1 stays -1 so paint draws no sprite.
   */
  private void init(Bullet o, int level, int x, int y) {    
    type = o.type;    
      if(o.imgIndex != -1) {
        if(level<= 2) {
          imgIndex = (o.imgIndex / 3) * 3;
        } else {
          imgIndex = (o.imgIndex / 3) * 3 + 1;
        }
      } else {
        imgIndex = -1;
      }
    atkType = o.atkType;
    // The template speed must be 0 to 2 to index SPEED. Example: template speed 1 at gameSpeed 2
    // gives 12 * 2 = 24 pixels per tick.
    speed = SPEED[o.speed] * Rank.gameSpeed;
    range = o.range;
    // Order matters. initXY sets x, y, tx and ty; initImageData places the nova effects at that
    // point; initMoveData aims from it and builds degrees; overridesXY then shifts the bullet
    // using degrees and tx, ty.
    initXY(x, y);
    initImageData();
    initMoveData();
    initAimArray(atkType);
    overridesXY();
  }
  
  /**
   * Snapshots the targets for attacks that can strike many objects: enemies must be alive with a
   * visible sprite, and deck objects alive and visible. Indices are fixed at this moment, so
   * objects that appear later are not in these lists.
   */
  private void initAimArray(int atkType) {
    switch(atkType) {
      case Data.AT_SELF: case Data.AT_LINE_THROW: case Data.AT_LINE_THROUGH_DEGREES: case Data.AT_LINE_THROW_BOMB: case Data.AT_LINE_THROW_BOMB1:
        aimArray = new ArrayList<Integer>();
        deckArray = new ArrayList<Integer>();
        if(Rank.enemy!=null)
        for(int i = 0; i < Rank.enemy.length; i ++) {
          if(Rank.enemy[i].isDead() == false  &&
            Rank.enemy[i].s.visible == true) {
            aimArray.add(i);
          }
        }
        if(Rank.deck!=null)
        for(int i = 0; i < Rank.deck.length; i ++) {
          if(Rank.deck[i].isDead() == false  &&
            Rank.deck[i].visible == true) {
            deckArray.add(i);
          }
        }
        break;
    }
  }
  
	static ParticleSystem ui_bigbutton;
	static ParticleSystem bingdong;
	static ParticleSystem chukou;
	static ParticleSystem kaiji;
	static ParticleSystem shengji;
	static ParticleSystem xiaoshi; 
	static ParticleSystem huanxing_lan;
	static ParticleSystem huanxing_zi;
	static ParticleSystem shandianqiured;
	public static ParticleSystem particleBulletSystem_huoyan;
	public static ParticleSystem particleBulletSystem_fanhui;
	public static ParticleSystem particleBulletSystem_shoplihgt;
	public static ParticleSystem particleBulletSystem_jiguang01;
	public static ParticleSystem particleBulletSystem_jiguang03;
	static ParticleSystem jiguangbodaji;
	static ParticleSystem jiguangbofashe;
	static ParticleSystem lanpaotai; 
	static ParticleSystem hongpaotai;
	public static ParticleSystem particleBulletSystem_huo1;
	static ParticleSystem laserfire;
	public static ParticleSystem particleBulletSystem_lijiqianggou;
	public static ParticleSystem particleBulletSystem_pohuai;
	public static ParticleSystem particleSystem_zuohou;
	public static ParticleSystem particleSystem_jingbao;
	public static ParticleSystem particleSystem_boss;
	static ParticleSystem jianta;
	static ParticleSystem kaishizhanduo;
	static ParticleSystem kaishizhanduo1;
	static ParticleSystem VIP;
	static ParticleSystem mingzhong1;
	static ParticleSystem chaozhilibao;
	static ParticleSystem teach;
	/**
	 * Builds every shared particle system by effect name. This must run before initXY,
	 * drawAttackEffect or paint use one, because those reach the systems through these static
	 * fields without null checks.
	 */
	public static void initBulletParticleEffectSystem(){
		kaiji = new ParticleSystem("ok", 1, 1, false);
		particleSystem_jingbao=new ParticleSystem("jingbao", 1, 1, false);
		particleSystem_boss = new ParticleSystem("boss", 1, 1, false);
		particleSystem_zuohou = new ParticleSystem("zuohou", 1, 1, false);
		jianta=new ParticleSystem("jianta", 1, 1, false);
		particleBulletSystem_pohuai=new ParticleSystem("pohuai", 1, 1, false);
		teach=new ParticleSystem("teach", 1, 1, true);
		VIP = new ParticleSystem("VIP", 1, 1, true);
		bingdong = new ParticleSystem("bingdong", 1, 1, false);
		chaozhilibao = new ParticleSystem("chaozhilibao", 1, 1, true);
		shengji = new ParticleSystem("shengji", 1, 1, false);
		particleBulletSystem_shoplihgt = new ParticleSystem("shoplihgt", 1, 1, true);
		ui_bigbutton = new ParticleSystem("ui_bigbutton", 1, 1, true);
		shandianqiured=new ParticleSystem("shandianqiured", 1, 1, false);
		mingzhong1=new ParticleSystem("mingzhong1", 1, 1, false);
		hongpaotai=new ParticleSystem("hongpaotai", 1, 1, false);
		lanpaotai=new ParticleSystem("lanpaotai", 1, 1, false);
		huanxing_zi=new ParticleSystem("huanxing-zi", 1, 1, false);
		huanxing_lan=new ParticleSystem("huanxing-lan", 1, 1, false);
		jiguangbofashe = new ParticleSystem("jiguangbofashe", 1, 1, false);
		jiguangbodaji = new ParticleSystem("jiguangbodaji", 1, 1, false);
		laserfire = new ParticleSystem("laserfire", 1, 1, false);
		xiaoshi = new ParticleSystem("xiaoshi", 1, 1, false);
		chukou = new ParticleSystem("chukou", 1, 1, false);
		kaishizhanduo = new ParticleSystem("kaishizhanduo", 1, 1, false);
		kaishizhanduo1 = new ParticleSystem("kaishizhanduo1", 1, 1, false);
		particleBulletSystem_huoyan = new ParticleSystem("huoyan", 1, 1, false);
		particleBulletSystem_fanhui = new ParticleSystem("fanhui", 1, 1, true);
		particleBulletSystem_lijiqianggou = new ParticleSystem("lijiqianggou", 1, 1, false);
		particleBulletSystem_jiguang01 = new ParticleSystem("jiguang01", 1, 1, false);
		particleBulletSystem_jiguang03 = new ParticleSystem("jiguang03", 1, 1, false);
		particleBulletSystem_huo1 = new ParticleSystem("huo1", 1, 1, false);
	}
	
  /**
   * Sets per bullet type the frameLen (length of the curIndex cycle), the anchor, and the hitEffId
   * passed to hurt on impact, which is -1 for BIU_DIAN.
   */
  private void initImageData() {
    switch(type) {
      case Data.BIU_WANDOU:
    	frameLen = 3;    
        anchor = 4;           
        hitEffId = Data.EFF_HIT;
    	break;
      case Data.BIU_DIAN:
    	frameLen = 3;  
        anchor = 5;  
        hitEffId = -1;
        break;
      case Data.BIU_YUMI:
    	frameLen = 4;
        anchor = 4;
        hitEffId = Data.EFF_YUMI;
        break;
      case Data.BIU_HUODOU:
    	frameLen = 3;    
        anchor = 4;           
        hitEffId = Data.EFF_HIT;
    	break;
      case Data.BIU_JIGUANG:
    	  frameLen = 4; 
    	anchor = 5;           
        hitEffId = Data.EFF_JIGUANGHIT;
        mottionData = new int[] {0, 1, 2, 3};
        break;
      case Data.BIU_YEZI:
    	  frameLen = 4; 
    	anchor = 4;           
        hitEffId = Data.EFF_YEZI;
        break;
      case Data.BIU_ICE:
    	  frameLen = 3;  
    	  anchor = 4;           
        hitEffId = Data.EFF_ICE;
        break;
      case Data.BIU_YELLOWSTAR: case Data.BIU_YELLOWSTAR2:
    	  // Yellow and blue stars get a 4-step cycle from tower level 3 on, and a 3-step cycle
    	  // below it.
    	  if(tower.level<=2){
    		  frameLen = 3; 
    	  }else{
    		  frameLen = 4;
    	  }
        anchor = 4;           
        hitEffId = Data.EFF_YELLOWSTAR;
        break;
      case Data.BIU_BLUESTAR: case Data.BIU_BLUESTAR2:
    	  if(tower.level<=2){
    		  frameLen = 3; 
    	  }else{
    		  frameLen = 4;
    	  }
        anchor = 4;           
        hitEffId = Data.EFF_BLUESTAR;
        break;
      case Data.BIU_HUOZHU:
    	  frameLen = 4;  
        anchor = 5;           
        hitEffId = Data.EFF_HUOZHU;
        break;
      case Data.BIU_LVQIU:
    	  frameLen = 3;  
    	  anchor = 4;           
        hitEffId = Data.EFF_LVQIU;
        break;
      case Data.BIU_FIRENOVA1: case Data.BIU_FIRENOVA2: case Data.BIU_FIRENOVA3:
    effIndex=Data.EFF_FIRENOVA;	  
    	  // ring effect scaled to the bullet's range
    	  int range=(this.range*2)*(100)/193;
		// Example: range 96 gives 192 * 100 / 193 = 99 in integer maths. The effect sits 10 pixels
		// below the bullet. frameLen takes the effect clip's length so that run_self's ring
		// finishes with the effect.
		Effect.addEffect(x, y+10, effIndex, 0, range, 0, y + 1000);
		frameLen = Data.effectClipData[effIndex].length;
      hitEffId = Data.EFF_FIRENOVAHIT;
      break;
      case Data.BIU_ICENOVA1:case Data.BIU_ICENOVA2: case Data.BIU_ICENOVA3:
    	effIndex=Data.EFF_ICENOVA;
    	int size=0;
    	// Ice nova size: levels 0, 1 and 2 give 100, 120 and 140; level 3 and up use 280.
    	if(tower.level<=2){
    		size=(int) (100*(1+0.2*tower.level));
    	}else{
    		size=280;
    	}
    	Effect.addEffect(x, y, effIndex, 0, Data.L_EFECT, 1, 0, 0, 0, 0, size);
    	frameLen = Data.effectClipData[effIndex].length;
      hitEffId =Data.EFF_ICENOVAHIT;
      
      break;
    }
  }
  
  /**
   * Aims at the current target and stores the straight-line distance in a local that shadows the
   * space field. Each case builds degrees as {angle, x, y}. The throw-bomb types start 5 degrees
   * lower, and AT_LINE_RANGE gets all zeros. AT_LINK, AT_LINE_THROUGH_DEGREES and AT_LINK_RANGE
   * return before moveX and moveY are set, because move never advances them along a path.
   */
  private void initMoveData() {
    aimX = getAimX();
    aimY = getAimY();
    int dx = aimX-x;
    int dy = aimY-y;
    float space = (float)Math.sqrt(dx*dx + dy*dy);
    switch(atkType) {
      case Data.AT_LINE_THROW:
        degrees = new int[]{Tools.getDegrees(x, y, aimX, aimY, space), x, y};         
        break;
      case Data.AT_LINE_RANGE:
        degrees = new int[3];
        break;
      case Data.AT_LINE_MORE:
      case Data.AT_LINE_DEGREES:
        degrees = new int[] {Tools.getDegrees(x, y, aimX, aimY, space), x, y};
        break;
      case Data.AT_LINE_RANGE_DEGREES:
    	degrees = new int[] {Tools.getDegrees(x, y, aimX, aimY, space), x, y};
    	break;
      case Data.AT_LINK:
        hurtInterval = 7;
        scaleX = 1;
        scaleY = space / h;
        degrees = new int[]{Tools.getDegrees(x, y, aimX, aimY, space), x, y};
		return;
      case Data.AT_LINE_THROW_BOMB1:
        degrees = new int[] {Tools.getDegrees(x, y, aimX, aimY, space)-5,x, y}; 
        break;
      case Data.AT_LINE_THROW_BOMB:
        degrees = new int[] {Tools.getDegrees(x, y, aimX, aimY, space)-5, x, y};   
        break;
      case Data.AT_LINE_THROUGH_DEGREES:
        scaleX = 1;
        scaleY = 800.0f / h;
        degrees = new int[]{Tools.getDegrees(x, y, aimX, aimY, space), x, y};
        move_line_through_degrees();
        return;
      case Data.AT_LINK_RANGE:
        hurtInterval = 9;
        degrees = new int[]{Tools.getDegrees(x, y, aimX, aimY, space), x, y};
        return;
    }
    // The step components keep length speed along the aim line. Example: speed 16 toward dx 30, dy
    // 40 (space 50) gives moveX 9 and moveY 12 after truncation. A zero axis leaves that component
    // at 0, which also avoids dividing by a zero distance.
    scaleX = 1;
    scaleY = 1;
    if(dx != 0) {
      moveX = (int)(speed*dx/space);
    } 
    if(dy != 0) {
      moveY = (int)(speed*dy/space);
    }
  }
  
  /**
   * Takes the tower's attack at firing time, so later changes to the tower do not reach bullets
   * already in flight.
   */
  private void initTowerData(Tower o) {
    attack = o.getAttack();
    buffId = o.buffId;
  }
  
  /**
   * Picks the launch point. For tower sprite level 3 and up it starts from the tile centre given
   * by GMap.getFullTileX/Y, and some types then use the raw point shifted in y: BIU_DIAN y - 30,
   * BIU_HUOZHU y - 10, the level-3 novas y + 5. Below level 3, BIU_DIAN uses y - 25, BIU_HUOZHU
   * and all novas y + 5, the laser the tile centre, and other types the raw point. Laser and nova
   * types also start their particle effects here; the laser ones are skipped while Rank.pause is
   * set.
   */
  private void initXY(int x, int y) {
	  int[] towerdegrees =Rank.tower[towerIndex].s.degrees;
	   if(tower.s.level>=3){
	      tx = this.x = GMap.getFullTileX(x);
	      ty = this.y = GMap.getFullTileY(y);
		  switch(type) {
	        case Data.BIU_DIAN: 
	        	this.x = x;
			tx = x;
	        this.y = y + (20 - 50);
	        ty=y+(20-50);
	        break;
	        case Data.BIU_JIGUANG:	//LASER    
				tx = this.x = GMap.getFullTileX(x);
				ty = this.y = GMap.getFullTileY(y);
				if (!Rank.pause) {
						particleBulletSystem_jiguang03.create(tx, ty, towerdegrees[0] - 90, 1.0f, Data.L_BULLET);
						laserfire.create(tx, ty, 0.0f, 1.5f, Data.L_EFECT);
				}
				break;
			case Data.BIU_YUMI:
				tx = this.x = GMap.getFullTileX(x);
				ty = this.y = GMap.getFullTileY(y);
				break;
			case Data.BIU_HUOZHU:
				this.x = x;
				tx = x;
		        this.y = y + (20 - 30);
		        ty=y+(20-30);
				break;
			case Data.BIU_FIRENOVA3:
				this.x = x;
				tx = x;         
		        this.y = y + (20 - 15);  
		        ty=y+(20-15);
		        huanxing_zi.create(tx, ty, 0.0f, 1.0f, Data.L_EFECT);
				break;
			case Data.BIU_ICENOVA3:
				this.x = x;
				tx = x;
		        this.y = y + (20 - 15);
		        ty=y+(20-15);
		        huanxing_lan.create(tx, ty, 0.0f, 1.0f, Data.L_EFECT);
				break;
	      }
	      // Filled after the switch so it holds the adjusted position.
	      for(int i=0;i<bulletXY.length;i++){
	      	bulletXY[i][0]=this.x;
	      	bulletXY[i][1]=this.y;
	      }
	   }else{
		  switch(type) {
			    case Data.BIU_DIAN: 
			    	this.x = x;
					tx = x;
			        this.y = y + (20 - 45);
			        ty=y+(20-45);
			        break;
			        case Data.BIU_JIGUANG:	//LASER 
						tx = this.x = GMap.getFullTileX(x);
						ty = this.y = GMap.getFullTileY(y) ;
						if (!Rank.pause) {
							particleBulletSystem_jiguang01.create(tx, ty, towerdegrees[0], 1.0f + tower.s.level * 0.3f, Data.L_BULLET);
							laserfire.create(tx, ty, 0.0f, 1.5f, Data.L_EFECT);
						}
						break;
					case Data.BIU_HUOZHU:
						this.x = x;
						tx = x;
				        this.y = y + (20 - 15);
				        ty=y+(20-15);
						break;
					case Data.BIU_FIRENOVA1:
					case Data.BIU_FIRENOVA2:
					case Data.BIU_FIRENOVA3:
						this.x = x;
						tx = x;
				        this.y = y + (20 - 15);
				        ty=y+(20-15);
				        huanxing_zi.create(tx, ty, 0.0f, 1.0f, Data.L_EFECT);
				        break;
					case Data.BIU_ICENOVA1:
					case Data.BIU_ICENOVA2:
					case Data.BIU_ICENOVA3:
						this.x = x;
						tx = x;           
				        this.y = y + (20 - 15);
				        ty=y+(20-15);
				        huanxing_lan.create(tx, ty, 0.0f, 1.0f, Data.L_EFECT);
				        break;
					default:
						this.x = x;
						tx = x;
						this.y =y;
						ty=y;
						 for(int i=0;i<bulletXY.length;i++){
						      	bulletXY[i][0]=this.x;
						      	bulletXY[i][1]=this.y;
						 }
						break;
			      }
	   }
  }
  
  /**
   * Straight step for thrown and bomb bullets; degrees[1] and degrees[2] follow the position.
   */
  private void move_line() {
    x += moveX;
    y += moveY;
    if(degrees != null) {
      degrees[1] = x;
      degrees[2] = y;
    }
  }
  
  // homes in on the target, snapping onto it when within one step
  private void move_line_follow(){
    // Aims 10 pixels above the target's aim point and recomputes the step every tick, so the
    // bullet curves after a moving target. Example: dx 5 against moveX 9 and dy 8 against moveY 12
    // puts the bullet exactly on the aim point. When an axis difference is 0, the old step on that
    // axis is kept.
    aimX = getAimX();
    aimY = getAimY()-10;
    int dx = aimX-x;
    int dy = aimY-y;
    float space = (float)Math.sqrt(dx*dx + dy*dy);
    if(dx != 0) {
      moveX = (int)(speed*dx/space);
    } 
    if(dy != 0) {
      moveY = (int)(speed*dy/space);
    }
    if(Math.abs(dx)<=Math.abs(moveX)&&Math.abs(dy)<=Math.abs(moveY)) {
      x = aimX;
      y = aimY;
    } else {
      x += moveX;
      y += moveY;
    }
    if(degrees != null) {
      degrees[1] = x;
      degrees[2] = y;
    }
  }
  
  /**
   * Same straight step as move_line, used for AT_LINE_MORE.
   */
  private void move_line_more() {
    x += moveX;
    y += moveY;
    if(degrees != null) {
      degrees[1] = x;
      degrees[2] = y;
    }
  }
  
  // sets the aim point 800 pixels away along the bullet's direction
  private void move_line_through_degrees() {
    // r is the angle's remainder within its quarter in radians, using 0.017 as the degree factor.
    // Tools.getExactQD picks which axis pair that remainder is measured from, and codes 5 to 8
    // give the axis-aligned offsets. Example: remainder 30 under code 1 gives r 0.51 and an offset
    // of (698, 390).
    float r = (degrees[0] % 90) * 0.017f;
    byte qd = Tools.getExactQD(degrees[0]);
    int mx = 0;
    int my = 0;
    switch(qd) {
      case 1:
        mx = (int)(800 * Math.cos(r));
        my = (int)(800 * Math.sin(r));
        break;
      case 2:
        mx = (int)(-800 * Math.sin(r));
        my = (int)(800 * Math.cos(r));
        break;
      case 3:
        mx = (int)(-800 * Math.cos(r));
        my = (int)(-800 * Math.sin(r));
        break;
      case 4:
        mx = (int)(800 * Math.sin(r));
        my = (int)(-800 * Math.cos(r));
        break;
      case 5:
        mx = 0;
        my = -800;
        break;
      case 6:
        mx = 800;
        my = 0;
        break;
      case 7:
        mx = 0;
        my = 800;
        break;
      case 8:
        mx = -800;
        my = 0;
        break;
    }
    aimX = x+mx;
    aimY = y+my;
  }
  
  /**
   * Beam update: re-aims 10 pixels above the target each tick, rebuilds degrees from the current
   * position, and re-offsets from the origin with overridesXY. It then stretches scaleY by
   * distance over h, with the distance measured before overridesXY moves the start.
   */
  private void move_link() {
    aimX = getAimX();
    aimY = getAimY() - 10;
    
    float space = Tools.getSpace(x, y, aimX, aimY);
    degrees = new int[]{Tools.getDegrees(x, y,
      aimX, aimY, space), x, y};
    overridesXY();
    
    scaleY = space / h;
  }
  
  // offsets the bullet from the tower position by space along the aim direction
  private void overridesXY() {
    // Prefers the firing tower's current facing, so the start point turns with the tower. It falls
    // back to the bullet's own angle when the tower or its degrees are null, and uses 0 when both
    // are missing.
    if(space != 0) {
      int angle = 0;
      if(Rank.tower[towerIndex] != null && Rank.tower[towerIndex].s.degrees != null) {
        angle = Rank.tower[towerIndex].s.degrees[0];
      } else if(degrees != null) {
        angle = degrees[0];
      }
      
      int[] o = Tools.getDegreesXYOfSpace(angle, space);
      x = tx+o[0];
      y = ty+o[1];
      
      if(degrees != null) {
        degrees[1] = x;
        degrees[2] = y;
      }
    }
  }
  
  /**
   * Rebuilds moveX and moveY from degrees[0] with the same quarter-and-remainder method as
   * move_line_through_degrees, at length speed. With no direction the step is (0, speed).
   */
  private void resetMove() {
    if(degrees == null) {
      moveX = 0;
      moveY = speed;    
    } else {
      float r = (degrees[0] % 90) * 0.017f;
      byte qd = Tools.getExactQD(degrees[0]);
      switch(qd) {
        case 1:
          moveX = (int)(speed*Math.cos(r));
          moveY = (int)(speed*Math.sin(r));
          break;
        case 2:
          moveX = (int)(-speed*Math.sin(r));
          moveY = (int)(speed*Math.cos(r));
          break;
        case 3:
          moveX = (int)(-speed*Math.cos(r));
          moveY = (int)(-speed*Math.sin(r));
          break;
        case 4:
          moveX = (int)(speed*Math.sin(r));
          moveY = (int)(-speed*Math.cos(r));
          break;
        case 5:
          moveX = 0;
          moveY = -speed;
          break;
        case 6:
          moveX = speed;
          moveY = 0;
          break;
        case 7:
          moveX = 0;
          moveY = speed;
          break;
        case 8:
          moveX = -speed;
          moveY = 0;
          break;
      }
    }
  }
  
  /**
   * Homing shot: full damage and removal on reaching the aim point, or removal once it can no
   * longer be drawn.
   */
  private void run_line() {
    if(followHit(aimX, aimY)) {
      hurtEnemy(aimType, aimIndex, hitEffId);
      remove();
    } else if(Tools.isDraw(x, y, w, h,
        Tools.LEFT_BOTTOM) == false) {
      remove();    
    }
  }
  
  /**
   * Hits the first object it touches, then drops the bullet once it is off screen.
   */
  private void run_line_more() {
    touch();
    if(Tools.isDraw(x, y, w, h,
        Tools.LEFT_BOTTOM) == false) {
      remove();
    }
  }
  
  /**
   * On arrival the aimed target takes half damage, and hurtRange deals half damage around the
   * bullet, so a target inside that circle is hurt by both calls. Range bullets are not removed
   * here when off screen; move handles that.
   */
  private void run_line_range() {
    if(followHit(aimX, aimY)) {
      hurtEnemy(aimType, aimIndex, hitEffId, 50);
      hurtRange(-1);
      remove();
    }
  }
  
  /**
   * Laser line: hits land only when curIndex is 2. Every listed target is tested against the
   * segment from the bullet to the point 800 pixels out, and hit or dead targets leave the lists
   * so each is hurt once. The bullet is removed at the last mottionData step, so this type needs
   * mottionData set.
   */
  private void run_line_through_degrees() {
    if(curIndex == 2){
      for(int i = 0; i < aimArray.size(); i ++) {
        int index = aimArray.get(i);
        if(Rank.enemy[index].isDead()) {
          aimArray.remove(i);
          i --;
        } else if(Tools.pointToSegment(x, y, aimX, aimY, Rank.enemy[index].s.x,
            Rank.enemy[index].s.y)<EnemyTD.OFFRANGE) {
          hurtEnemy(Tower.AT_ENEMY, index, hitEffId);
          aimArray.remove(i);
          i --;
        }
      }
      for(int i = 0; i < deckArray.size(); i ++) {
        int index = deckArray.get(i);
        if(Rank.deck[index].isDead()) {
          deckArray.remove(i);
          i --;
        } else if(Tools.pointToSegment(x, y, aimX, aimY, Rank.deck[index].hitX, 
            Rank.deck[index].hitY)<Rank.deck[index].offRange) {
          hurtEnemy(Tower.AT_DECK, index, hitEffId);
          deckArray.remove(i);
          i --;
        }
      }
    }
    
    if(curIndex >= mottionData.length-1) {
      remove();
    }
  }
  
  /**
   * Beam checks, in order: tower gone, tower no longer attacking, target outside the tower's
   * range, target dead. Each ends the beam and, when the tower still exists, sets it to ST_STOP.
   */
  private void run_link() {
    if(Rank.tower[towerIndex]==null){
    	remove();
    }
    else if(Rank.tower[towerIndex].s.isAttack()==false) {
      remove();
      Rank.tower[towerIndex].s.setStatus(Sprite.ST_STOP);
    } else if(!Tower.inAttackRange(getAimX(), getAimY(),
        Rank.tower[towerIndex].s.x, Rank.tower[towerIndex].s.y,
          Rank.tower[towerIndex].getRange(), 
          aimType==Tower.AT_DECK?Rank.deck[aimIndex].offRange:(int)EnemyTD.OFFRANGE)) {
      remove();
      Rank.tower[towerIndex].s.setStatus(Sprite.ST_STOP);
    } else {
      switch(aimType) {
        case Tower.AT_DECK: if(Rank.deck[aimIndex].isDead()) {
          Rank.tower[towerIndex].s.setStatus(Sprite.ST_STOP);
          remove();
          return;
          }break;
        default: 
          if(Rank.enemy[aimIndex].isDead()) {
          Rank.tower[towerIndex].s.setStatus(Sprite.ST_STOP);
          remove();
          return;
          }
      }

      // damage is dealt once every hurtInterval ticks
      if(hurtIndex> hurtInterval) {
        hurtIndex = 0;
        hurtEnemy1(aimType, aimIndex, hitEffId);
      } else {
        // Example: hurtInterval 7 at gameSpeed 1 counts 0 to 8 and fires on the ninth call; at
        // gameSpeed 2 it counts 0, 2, 4, 6, 8 and fires on the fifth.
        hurtIndex += Rank.gameSpeed;
      }
    // A beam follows one target only; if the tower has switched to another target, the beam ends
    // and the tower is set to ST_STOP.
    if (aimType != Rank.tower[towerIndex].aimType || aimIndex != Rank.tower[towerIndex].aimIndex) {
        System.out.println("remove 6");
        remove();
        Rank.tower[towerIndex].s.setStatus(Sprite.ST_STOP);
      } 
    }
  }
  /**
   * The cone hits when hurtIndex equals hurtInterval + 1, the value that also makes run_link's
   * hurtEnemy1 fire in the same call. With interval 9 that value is 10, which steps of 1 or 2 pass
   * through.
   */
  private void run_link_range() {
    if(hurtIndex==hurtInterval+1) {
      hurtRange1(aimX, aimY, -1);
    }
    run_link();
  }
  // expanding ring: hit radius grows with the animation frame
  private void run_self() {                 
      // Example: range 120 and frameLen 4 make the radius 30, 60, 90, 120 over curIndex 0 to 3,
      // plus half a tile for enemies or offRange for decks. Each target is hurt once and dropped,
      // and the bullet goes at the last step.
      for(int i = 0; i < aimArray.size(); i ++) {
        int index = aimArray.get(i);
        if(Rank.enemy[index].isDead()) {
          aimArray.remove(i);
        } else if(Tools.pointAndCircle(Rank.enemy[index].s.x,
          Rank.enemy[index].s.y,x, y, 
          getRange() * (curIndex+1) / frameLen + GMap.tileWidth / 2)) {
          hurtEnemy(Tower.AT_ENEMY, index, hitEffId);
          aimArray.remove(i);
          i --;
        }
      }
      for(int i = 0; i < deckArray.size(); i ++) {
        int index = deckArray.get(i);
        if(Rank.deck[index].isDead()) {
          deckArray.remove(i);
        } else if(Tools.pointAndCircle(Rank.deck[index].hitX,
        	Rank.deck[index].hitY,x, y, 
          getRange() * (curIndex+1)/frameLen+Rank.deck[index].offRange)) {
          hurtEnemy(Tower.AT_DECK, index, hitEffId);
          deckArray.remove(i);
          i --;
        }
      }
    if(curIndex >= frameLen-1) {
      remove(); 
    }
  }
  /**
   * Piercing shot: every listed target it overlaps takes full damage once. The bullet keeps flying
   * and is removed only by move's off-screen check.
   */
  private void run_through() {
    for(int i = 0; i < aimArray.size(); i ++) {
      int index = aimArray.get(i);
      if(Rank.enemy[index].isDead()) {
        aimArray.remove(i);
      } else if(hit(Tower.AT_ENEMY, index, 
        Rank.enemy[index].s.x, Rank.enemy[index].s.y)) {
        hurtEnemy(Tower.AT_ENEMY, index, hitEffId);
        aimArray.remove(i);
        i --;
      }
    }
      for(int i = 0; i < deckArray.size(); i ++) {
        int index = deckArray.get(i);
        if(Rank.deck[index].isDead()) {
          deckArray.remove(i);
        } else if(hit(Tower.AT_DECK, index, 
          Rank.deck[index].hitX, Rank.deck[index].hitY)) {
          hurtEnemy(Tower.AT_DECK, index, hitEffId);
          deckArray.remove(i);
          i --;
        }
      }
  }
  /**
   * Like run_through, but each contact deals half damage to the struck target plus a half-damage
   * splash around the bullet with hit effect 13, which can also reach the struck target.
   */
  private void run_through_bomb() {
    for(int i = 0; i < aimArray.size(); i ++) {
      int index = aimArray.get(i);
      
      if(Rank.enemy[index].isDead()) {
        aimArray.remove(i);
      } else if(hit(Tower.AT_ENEMY, index, 
        Rank.enemy[index].s.x, Rank.enemy[index].s.y)) {
        hurtEnemy(Tower.AT_ENEMY, index, hitEffId,50);
        hurtRange(13);
        aimArray.remove(i);
        i --;
      } 
    }
      for(int i = 0; i < deckArray.size(); i ++) {
        int index = deckArray.get(i);
        if(Rank.deck[index].isDead()) {
          deckArray.remove(i);
        } else if(hit(Tower.AT_DECK, index,
        	Rank.deck[index].hitX, Rank.deck[index].hitY)) {
          hurtEnemy(Tower.AT_DECK, index, hitEffId,50);
          hurtRange(13);
          deckArray.remove(i);
          i --;
        }
      }
    // Removed once a 60 by 60 box at the bullet can no longer be drawn.
    if(Tools.isDraw(x, y, 60, 60, 
        Tools.LEFT_BOTTOM) == false) {
      remove();
    }
  }
  
  /**
   * Enemies are checked before deck objects. touchDeck still runs after touchEnemy has hit, so one
   * tick can hurt one of each.
   */
  private void touch() {
    touchEnemy();
    touchDeck();
    if(Tools.isDraw(x, y, w, h,
        Tools.LEFT_BOTTOM) == false) {
      remove();
    }
  }
  
  /**
   * Hurts the first live deck object the bullet overlaps with full damage, then removes the
   * bullet.
   */
  private void touchDeck() {
	  if(Rank.deck!=null){
		  for(int i = 0; i < Rank.deck.length; i ++) {
			  if(!Rank.deck[i].isDead()&&hit(Tower.AT_DECK, i,
					  Rank.deck[i].hitX, Rank.deck[i].hitY)) {
				  hurtEnemy(Tower.AT_DECK, i, hitEffId);
				  remove();
				  return;
			  }
		  } 
	  }
  }
  
  /**
   * Hurts the first live enemy the bullet overlaps with full damage, then removes the bullet.
   */
  private void touchEnemy() {
	  if(Rank.enemy!=null){
		  for(int i = 0; i < Rank.enemy.length; i ++) {
			  if(!Rank.enemy[i].isDead()&&hit(Tower.AT_ENEMY, i,
					  Rank.enemy[i].s.x, Rank.enemy[i].s.y)) {
				  hurtEnemy(Tower.AT_ENEMY, i, hitEffId);
				  remove();
				  return;
			  }
		  }  
	  }
  }
  
  
  
  /**
   * Shared across all bullets, so every BIU_DIAN bullet below level 3 steps the same lightning
   * animation frame.
   */
  static int dianIndex = 0;
  
  /**
   * Turns the direction by a signed amount, wrapping into 0 to 359; for example, 350 plus 20
   * becomes 10. Returns false and changes nothing when the bullet has no direction.
   */
  public boolean addDegrees(int degrees) {
    boolean t = false;
    if(this.degrees != null) {
      this.degrees[0] = (this.degrees[0] + degrees + 360) % 360;
      t = true;
    }
    return t;
  }
  

  
  /**
   * Draws lightning at the target for BIU_DIAN. At tower level 3, while not paused, the red
   * lightning particle is created the first time and then recreated whenever the previous one
   * completes. dianRed is static, so all such bullets share that one-time start. Below level 3 it
   * draws gbullte099 at the target using dianIndex.
   */
  void drawAttackEffect() {
    switch(type) {
      case Data.BIU_DIAN:
    	  if (tower.s.level == 3) {
    		  if (!Rank.pause) {
                  if(dianRed){
                	  shandianqiured.create(getAimX(), getAimY(), 0.0f, 1.5f, Data.L_EFECT);  
                	  dianRed=false;
                  }
                  if (!dianRed&&shandianqiured.effect.isComplete()) {
						shandianqiured.create(getAimX(), getAimY(), 0.0f, 1.5f, Data.L_EFECT);
                  }
    		  }
    	  }
    	  else{
    		  animationButtleDian =Engine.gbullte099; 
    	    	Tools.addFrame(animationButtleDian, getAimX(), getAimY(), dianIndex,
    	      		 false, (byte)(2),
    	      		 Data.L_EFECT,0,1.0f, 1.0f, degrees);
    	    	 if(++ dianIndex >= animationButtleDian.getLength()) {
    	    	    dianIndex = 0;
    	    	 }
    	 }
        break;
    }
  }
  /**
   * Level-3 BIU_WANDOU bullets add effect 28 at their position on each paint.
   */
  void drawBulletEffect() {
    switch(type) {
      case Data.BIU_WANDOU:
    	  if(tower.level == 3) {
    	  Effect.addEffect(x, y,28,0,Data.L_EFECT);
    	  }
    	  break;
    }
  }
  
  /**
   * Draws the splash radius as a translucent filled circle and an outline, both on layer 1501;
   * nothing is drawn for range 0.
   */
  void drawRange() {
    if(range >0) {
      Tools.addMaskCircle(x, y, range, 0x20000000, 1501);
      Tools.addARC(x-range, y-range, range*2, range*2, 0, 360, false
          , Tools.LEFT_TOP, 0xffffffff, 1501);
    }
  }
  
  /**
   * Overlap test of two 10 by 10 boxes: one centred on the bullet, the other centred at (x, y -
   * 5).
   */
  boolean followHit(int x, int y) {
    return Tools.hit(this.x-5, this.y-5, 10, 10, x-5, y-10, 10, 10);
  }
  
  /**
   * Aim point for the current target: enemies at sprite x plus 5, deck objects at hitX; 0 for any
   * other aimType.
   */
  public int getAimX() {
    int x = 0;
    switch(aimType) {
      case Tower.AT_ENEMY:
    	  	x = Rank.enemy[aimIndex].s.x + 5;
        break;
      case Tower.AT_DECK:
    	    x = Rank.deck[aimIndex].hitX;
        break;
    }
    return x;
  }
  
  /**
   * Same lookup for another index, but without the 5-pixel shift; the target kind still comes from
   * the aimType field.
   */
  public int getAimX(int aimIndex) {
    int x = 0;
    switch(aimType) {
      case Tower.AT_ENEMY: x = Rank.enemy[aimIndex].s.x; break;
      case Tower.AT_DECK: x = Rank.deck[aimIndex].hitX; break;
    }
    return x;
  }
  
  public int getAimY() {
    int y = 0;
    switch(aimType) {
      case Tower.AT_ENEMY:
    	  	// enemies in modes 40 to 53 are aimed at 60 pixels higher
    	  	y=Rank.enemy[aimIndex].s.mode>=40 && Rank.enemy[aimIndex].s.mode<=53 ?
    	  			Rank.enemy[aimIndex].s.y-60: Rank.enemy[aimIndex].s.y;
          break;
      case Tower.AT_DECK:
    	  	y = Rank.deck[aimIndex].hitY;
          break;
    }
    return y;
  }
  
  /**
   * Raw y for another index, without the mode-based lift that getAimY applies.
   */
  public int getAimY(int aimIndex) {
    int y = 0;
    switch(aimType) {
      case Tower.AT_ENEMY: y = Rank.enemy[aimIndex].s.y; break;
      case Tower.AT_DECK: y = Rank.deck[aimIndex].hitY; break;
    }
    return y;
  }
  
  public int getAttack() {
    return attack;
  }
  
  /**
   * Returns 0 when the bullet has no direction, which addBullet's fan then uses as its base angle.
   */
  public int getDegrees() {
    return this.degrees == null ? 0 : this.degrees[0];
  }
  
  public short getRange() {
    return range;
  }
  
  // targetType 0 is an enemy, 1 is a deck object
  boolean hit(int targetType, int targetIndex, int tx, int ty) {
    // For enemies: a 15-pixel circle around the bullet against a circle of half the sprite width.
    // For square deck objects: a 1-pixel circle against half the width. For other deck objects:
    // the 15-pixel circle against a rectangle of the object's size centred on (tx, ty).
    boolean isHit = false;
    switch(targetType) {
      case Tower.AT_ENEMY:
        isHit = Tools.circleAndCircle(x, y, 15, tx, ty,          
          Rank.enemy[targetIndex].s.w / 2);
        break;
      case Tower.AT_DECK:
        if(Rank.deck[targetIndex].w == Rank.deck[targetIndex].h) {
          isHit = Tools.circleAndCircle(x, y, 1, tx, ty, Rank.deck[targetIndex].w / 2);
        } else {
          isHit = Tools.circleAndRect(x, y, 15, tx - Rank.deck[targetIndex].w / 2, 
        		  ty - Rank.deck[targetIndex].h / 2, Rank.deck[targetIndex].w, 
        		  Rank.deck[targetIndex].h);
        }
        break;
    }
    
    return isHit;
  }
  
  /**
   * Full damage: Tower.getHurtVaule turns attack and the target's defense into damage, and the
   * target's hurt applies it with the given effect, the tower's hit sound and its buff. Any
   * exception, such as a stale index, is printed and ignored so the tick continues.
   */
  void hurtEnemy(int targetType, int targetIndex, int ceffect) {
    int hv = 0;
    switch(targetType) {
      case Tower.AT_ENEMY:
    	try{
    		hv = Tower.getHurtVaule(getAttack(), Rank.enemy[targetIndex].getDefense());
            Rank.enemy[targetIndex].hurt(hv, ceffect, hitSound, buffId);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
        break;
      case Tower.AT_DECK:
    	try{
    		hv = Tower.getHurtVaule(getAttack(), Rank.deck[targetIndex].defense);
            Rank.deck[targetIndex].hurt(hv, ceffect, hitSound, buffId);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
        break;
    }
  }   
  
  // a is the percentage of the normal damage that is dealt
  void hurtEnemy(int targetType, int targetIndex, int effectId, int a) {
    // Example: computed damage 37 with a = 50 gives 37 * 50 / 100 = 18 after integer division.
    int hv = 0;
    switch(targetType) {
      case Tower.AT_ENEMY:
    	try{  
    		hv = Tower.getHurtVaule(getAttack(), Rank.enemy[targetIndex].getDefense()) * a / 100;
            Rank.enemy[targetIndex].hurt(hv, effectId, hitSound, buffId);
    	}catch(Exception e){e.printStackTrace();}
        break;
      case Tower.AT_DECK:
    	  try{
    		  hv = Tower.getHurtVaule(getAttack(), Rank.deck[targetIndex].defense) * a / 100;
			  Rank.deck[targetIndex].hurt(hv, effectId, hitSound, buffId);
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
        break;
    }  
  }
  
  /**
   * Beam damage: against enemies the attack is lowered by 10 before getHurtVaule, while deck
   * objects take the full value.
   */
  void hurtEnemy1(int targetType, int targetIndex, int effectId) {
    int hv = 0;
    switch(targetType) {
      case Tower.AT_ENEMY:
    	try{
    		hv = Tower.getHurtVaule(getAttack()-10, Rank.enemy[targetIndex].getDefense());
            Rank.enemy[targetIndex].hurt(hv, effectId, hitSound, buffId);
    	}catch(Exception e){e.printStackTrace();}
        break;
      case Tower.AT_DECK:
    	  try{hv = Tower.getHurtVaule(getAttack(), Rank.deck[targetIndex].defense);
    	  Rank.deck[targetIndex].hurt(hv, effectId, hitSound, buffId);
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
 
        break;
    }
  }
  
  /**
   * Splash centred on the bullet's current position.
   */
  void hurtRange(int effectId) {
    hurtRange(x, y, effectId);
  }
  
  void hurtRange(int x, int y, int effectId) {
      hurtRangeEnemy(x, y, effectId);
      hurtRangeDeck(x, y, effectId);
  }
   
  /**
   * Cone versions of hurtRange, used by the AT_LINK_RANGE beam.
   */
  void hurtRange1(int x, int y, int effectId) {
      hurtRangeEnemy1(x, y, effectId);
      hurtRangeDeck1(x, y, effectId);
  }
  
  
  /**
   * Per-tick update. Each run_* checks hits before the move_* step, so hits use the position left
   * by the previous tick. A run_* method may already have removed the bullet, yet the move step
   * and runCurIndex still run. The final check drops bullets whose 50 by 90 box can no longer be
   * drawn.
   */
  void move() {
    switch(atkType) {
    case Data.AT_SELF:
        run_self();
        break;
      case Data.AT_LINE:
      case Data.AT_LINE_DEGREES:
        run_line();
        move_line_follow();
        break;
      case Data.AT_LINE_THROW:
        run_through();
        move_line();
        break;
      case Data.AT_LINE_THROUGH_DEGREES:
        run_line_through_degrees();
        break;
      case Data.AT_LINE_RANGE:
      case Data.AT_LINE_RANGE_DEGREES:
        run_line_range();
        move_line_follow();
        break;
      case Data.AT_LINE_MORE:
        run_line_more();
        move_line_more();
        break;
      case Data.AT_LINK:
        run_link();
        move_link();
        break;
      case Data.AT_LINE_THROW_BOMB:
      case Data.AT_LINE_THROW_BOMB1:
        run_through_bomb();
        move_line();
        break;
      case Data.AT_LINK_RANGE:
        run_link_range();
        move_link();
        break;
    }
    
    runCurIndex();
    if(Tools.isDraw(x, y, 50, 90,
    		Tools.LEFT_BOTTOM) == false) {
      remove();    
    } 
  }
  
  /**
   * True when a 120 by 120 box centred on the bullet can no longer be drawn.
   */
  boolean outScreen() {
    return Tools.isDraw(x-60, y-60, 120, 120,
      Tools.LEFT_TOP) == false;
  }
  
  /**
   * Draws by imgIndex. Each case picks a shared animation from Engine, draws frame curIndexframe
   * with the bullet's degrees, and wraps the counter at the animation length. drawAttackEffect
   * runs first for every drawn bullet, and imgIndex values without a case draw only that effect.
   */
  void paint() {
    if(imgIndex >= 0) {
      drawAttackEffect();
      switch(imgIndex) {
        case 0:
        	animationButtle = Engine.gbullte0;
        	Tools.addFrame(animationButtle, x, y, curIndexframe,
	          		 true, (byte)(2),
	          		 Data.L_BULLET,0,1.0f,1.0f,degrees);
	        if(++curIndexframe >= animationButtle.getLength()) {
	          	    curIndexframe = 0;
	          	 }
          break;
        case 1:
          	animationButtle = Engine.gbullte1;
        	 scaleX = 1;
        	Tools.addFrame(animationButtle, x, y, curIndexframe,
      		 true, (byte)(2),
      		 Data.L_BULLET,0, scaleX, scaleX,degrees);
      	    	 if(++curIndexframe >= animationButtle.getLength()) {
      	    	    curIndexframe = 0;
      	    	 }
          break;
        case 3:
        	// beam stretched from the bullet to the target
        	animationButtle = Engine.gbullte3; 
        	// Uses distance over image height as both scale factors; for example, 120 pixels with
        	// a 60-pixel-high image scales by 2.
        	float k = animationButtle.getHeight();
        	aimX = getAimX();
            aimY = getAimY();
            int dx = aimX-x;
            int dy = aimY-y;
            float space =  (float)Math.sqrt(dx*dx + dy*dy);
        	Tools.addFrame(animationButtle, x, y, curIndexframe,
        		 false, (byte)(2),
       		 Data.L_BULLET,0,space/(k),space /(k),degrees);
        	if(++curIndexframe >= animationButtle.getLength()) {
      	    	    curIndexframe = 0;
      	    	 }
        	break;
        case 4:
        case 5:
        	animationButtle = Engine.gbullte5; 
        	float m = animationButtle.getHeight(); 
            aimX = getAimX();
            aimY = getAimY();
            int dx1 = aimX-x;
            int dy2 = aimY-y;
            float space3 =  (float)Math.sqrt(dx1*dx1 + dy2*dy2);
            // Shifts the start 12 pixels in x toward the target's side, and otherwise scales like
            // case 3.
            if(aimX<=x){
            	Tools.addFrame(animationButtle, x-12, y, curIndexframe,
	          		 false, (byte)(2),
	         		 Data.L_BULLET,0,space3/(m),space3 /(m),degrees);
        		 if(++curIndexframe >= animationButtle.getLength()) {
      	    	    curIndexframe = 0;
        		 }
            }else{
            	Tools.addFrame(animationButtle, x+12, y, curIndexframe,
	          		 false, (byte)(2),
	         		 Data.L_BULLET,0,space3/(m),space3 /(m),degrees);
        		 if(++curIndexframe >= animationButtle.getLength()) {
      	    	    curIndexframe = 0;
        		 }
            }
            break;
        case 6:
        	animationButtle = Engine.gbullte6;
        	 scaleX = 1;
        	Tools.addFrame(animationButtle, x, y, curIndexframe,
      		 false, (byte)(2),
      		 Data.L_BULLET,0,scaleX, scaleX, degrees);
	          	 if(++curIndexframe >= animationButtle.getLength()) {
	          	    curIndexframe = 0;
	          	 }
	          	 break;
        case 7:
        	animationButtle = Engine.gbullte7;
          scaleX = 1;
        	Tools.addFrame(animationButtle, x, y, curIndexframe,
      		 false, (byte)(2),
      		 Data.L_BULLET,0,scaleX, scaleX, degrees);
      	 if(++curIndexframe >= animationButtle.getLength()) {
      	    curIndexframe = 0;
      	}
          break;
        case 9:
        	animationButtle = Engine.gbullte9;
          scaleX = 1;
        	Tools.addFrame(animationButtle, x, y, curIndexframe,
      		 false, (byte)(2),
      		 Data.L_BULLET,0,scaleX, scaleX, degrees);
      	    	 if(++curIndexframe >= animationButtle.getLength()) {
      	    	    curIndexframe = 0;
      	    	 }
          break;
        case 10:
        	animationButtle = Engine.gbullte10;
        	 scaleX = 1;
        	Tools.addFrame(animationButtle, x, y, curIndexframe,
      		 false, (byte)(2),
      		 Data.L_BULLET,0,scaleX, scaleX, degrees);
      	    	 if(++curIndexframe >= animationButtle.getLength()) {
      	    	    curIndexframe = 0;
      	    	 }
          break;
          case 15:
        	  animationButtle = Engine.gbullte16;
          	 scaleX = 1;
          	Tools.addFrame(animationButtle, x, y, curIndexframe,
        		 false, (byte)(2),
        		 Data.L_BULLET,0, scaleX, scaleX, degrees);
        	    	 if(++curIndexframe >= animationButtle.getLength()) {
        	    	    curIndexframe = 0;
        	    	 }
            break;
        case 16:
        	animationButtle = Engine.gbullte15;
            	 scaleX = 1;
            	Tools.addFrame(animationButtle, x, y, curIndexframe,
          		 false, (byte)(2),
          		Data.L_BULLET,0, scaleX, scaleX, degrees);
          	    	 if(++curIndexframe >= animationButtle.getLength()) {
          	    	    curIndexframe = 0;
          	    	 }
              break;
        case 18:
        	animationButtle = Engine.gbullte18;
        	 scaleX = 1; 
          	Tools.addFrame(animationButtle, x, y, curIndexframe,
        		 true, (byte)(2),
        		Data.L_BULLET,0, scaleX, scaleX, degrees);
        	    	 if(++curIndexframe >= animationButtle.getLength()) {
        	    	    curIndexframe = 0;
        	    	 }
            break;     
        case 19:
        	animationButtle = Engine.gbullte19;
         	 scaleX = 1; 
           	Tools.addFrame(animationButtle, x, y, curIndexframe,
         		 true, (byte)(2),
         		Data.L_BULLET,0, scaleX, scaleX, degrees);
         	    	 if(++curIndexframe >= animationButtle.getLength()) {
         	    	    curIndexframe = 0;
         	    	 }
           break;     	
        case 21:
        	animationButtle = Engine.gbullte32;
        	// Scale grows with tower level: 1.0 at level 0 and 1.9 at level 3.
        	Tools.addFrame(animationButtle, x, y, curIndexframe,
      		 false, (byte)(2),
      		 Data.L_BULLET,0,1.0f+tower.s.level*0.3f, 
      		1.0f+tower.s.level*0.3f,degrees);
        	    	 if(++curIndexframe >= animationButtle.getLength()) {
        	    	    curIndexframe = 0;
        	    	 }
            break;
        case 22:
        	animationButtle = Engine.gbullte22;
        	 scaleX = 1.5f;
        	Tools.addFrame(animationButtle, x, y, curIndexframe,
      		 false, (byte)(2),
      		 Data.L_BULLET,0, scaleX, scaleX, degrees);
      	    	 if(++curIndexframe >= animationButtle.getLength()) {
      	    	    curIndexframe = 0;
      	    	 }
          break;   
        case 24:
        	animationButtle = Engine.gbullte33;
        	Tools.addFrame(animationButtle, x, y, curIndexframe,
      		 false, (byte)(2),
      		 Data.L_BULLET,0,1.0f+tower.s.level*0.3f, 
      		1.0f+tower.s.level*0.3f,degrees);
        	    	 if(++curIndexframe >= animationButtle.getLength()) {
        	    	    curIndexframe = 0;
        	    	 }
            break;
        case 25:
        	animationButtle = Engine.gbullte25;
        	 scaleX = 3.0f;
        	Tools.addFrame(animationButtle, x, y, curIndexframe,
      		 false, (byte)(2),
      		 Data.L_BULLET,0, scaleX, scaleX, degrees);
      	    	 if(++curIndexframe >= animationButtle.getLength()) {
      	    	    curIndexframe = 0;
      	    	 }
          break;
        case 27:
        case 28:
        	// flame particle effect pointed from the tower to the target
        	float   rotation=Tools.getTargetDegree(getAimX(), getAimY(), tx, ty);
        	// The effect is made once, restarted at the bullet's position when it completes, and
        	// turned on each paint to the angle Tools.getTargetDegree gives for the target
        	// relative to the launch origin tx, ty.
        	if(effect==null){
        		effect=particleBulletSystem_huo1.create(x,y,rotation, 1.0f+tower.s.level*0.3f,Data.L_BULLET );
        	}else{
        		if(effect.isComplete()){
					System.out.println("x");
					particleBulletSystem_huo1.reset(effect, x, y,rotation,1.0f + tower.s.level * 0.3f, Data.L_BULLET );
        		}
        		effect.rotation=rotation;
        	}
        	break; 
      }
    } 
  }
  
  /**
   * Removes this bullet from Rank.bullet by identity; calling it again after it is gone does
   * nothing.
   */
  void remove() { 
    Rank.bullet.remove(this);
  }
  
  /**
   * The cycle length is mottionData.length when set, else frameLen; for example, frameLen 3 steps
   * curIndex 0, 1, 2, 0.
   */
  void runCurIndex() {
    int curIndexLen = mottionData == null ? frameLen : mottionData.length;
    curIndex = ++ curIndex % curIndexLen;
  }
  
  /**
   * Normalises into 0 to 359 for inputs from -360 up; for example, -15 becomes 345. Creates the
   * {angle, x, y} array from the current position when the bullet had no direction.
   */
  public void setDegrees(int degrees) {
    degrees = (degrees + 360) % 360;
    if(this.degrees == null) {
      this.degrees = new int[]{degrees, x, y};
    } else {
      this.degrees[0] = degrees;
    }
  }
}
