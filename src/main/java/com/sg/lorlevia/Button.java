/*
 * Models one on-screen touch button and carries the game's menu and season-map logic behind it.
 * Each button has a rectangle, an id and a press status. getButtonId hit-tests a touch point and
 * pressedEvent marks the button as pressed. releasedEvent then dispatches on id to screen changes,
 * sounds, shop, pause and item actions. drawButton runs every frame: it counts down the release
 * cooldown, shrinks a pressed button and queues the button's images through Tools. Static fields
 * hold animation state shared by every instance: the opening motion sequence, the fly-in onto a
 * season, the fade to the rank screen and the line-and-shadow flash when a season opens.
 */
package com.sg.lorlevia;

public final class Button {
	/**
	 * Vertical offsets cycled by (gameTime/2)%4 in drawBossRelatedEffect, so a boss shadow bobs 1,
	 * 0, -1, 0 pixels and repeats every 8 frames.
	 */
	static int[] downUp = { 1, 0, -1, 0 };// 阴影上下浮动
	
	/**
	 * Cooldown in frames: drawButton lowers it by one per draw, and releasedEvent ignores releases
	 * while it is above zero and then reloads it from delayMax, so delayMax is the minimum number
	 * of drawn frames between two accepted releases.
	 */
	int delay;
	int delayMax;
	/**
	 * Current row of Data.realUltramanMotion played by drawCGEffect; static, so one sequence is
	 * shared by all buttons, and it returns to 0 when the rows wrap or the sequence ends.
	 */
	private static int index = 0;
	private static int motionLen;
	/**
	 * Values stored in status: pressedEvent sets BST_PRESSED, releasedEvent sets BST_N0RMAL, and
	 * getScale turns BST_PRESSED into a 0.8 draw scale.
	 */
	public static final byte BST_N0RMAL = 0;
	public static final byte BST_PRESSED = 1;
	public static final byte BST_FREEZE = 2;

	// 按钮参数
	// ========================================
	short x;
	/**
	 * With x, these form the hit rectangle used by getButtonId; init casts int arguments to short,
	 * so values outside the short range wrap.
	 */
	short y;
	short w;
	short h;

	/**
	 * Draw scale for the button image; drawButton sets it from getScale while the button is
	 * pressed, and init puts it back to 1.
	 */
	float scaleX = 1;
	float scaleY = 1;
	/**
	 * Both flags gate pressedEvent, releasedEvent and draggedEvent; a hidden or held button takes
	 * no action.
	 */
	boolean visible = true;
	boolean isHold = false;
	/**
	 * Frame countdown for the pulse shown when a season button first opens: drawButton sets it to
	 * 30 and lowers it to 1. While it is a multiple of 5 (30, 25 … 5), addScale is 0.5, otherwise
	 * 0. Once it rests at 1, 1 % 5 is not 0, so the pulse stops.
	 */
	int rankOpenFlashTime=1;
	float addScale = 0.0F;
	/**
	 * Scale of the locked-season shadow, worked out in drawBossRelatedEffect; it is a field, so a
	 * branch that assigns nothing keeps the previous frame's value.
	 */
	float seasonTSScale = 0.0F;
	/**
	 * Selects the behaviour in every switch of this class; compared against Data.B_* constants and
	 * plain numbers such as 31, 37, 38 to 44, 61, 64 and 65.
	 */
	short id;

	/**
	 * Six item texts indexed by Rank.shopFocus (ids 38 to 43 give 0 to 5); each holds
	 * '|'-separated segments and is handed to GCanvas.setPropInfo.
	 */
	String[] PropInfo = {"\u8d85\u53d8\u8eab\u5668:|\u53ec\u5524\u4f20\u8bf4\u4e2d\u7684\u5965\u7279\u66fc",
			"\u80fd\u91cf\u8865\u5145\u5305:|\u7acb\u523b\u589e\u52a01000\u80fd\u91cf",
			"\u6551\u63f4\u90e8\u961f:|\u968f\u673a\u53ec\u5524\u4e00\u540d\u6218\u58eb|\u52a0\u5165\u6218\u6597\uff01",
			"\u661f\u9645\u5bfc\u5f39:|\u5bf9\u5730\u56fe\u4e0a\u7684\u6240\u6709\u602a|\u7269\u9020\u6210\u5de8\u5927\u7684\u4f24\u5bb3\uff01",
			"\u6025\u901f\u5347\u7ea7\uff1a|\u542b\u8d85\u7ea7\u529b\u91cf\uff0c\u53ef\u4f7f|\u961f\u5458\u77ac\u95f4\u5347\u5230\u6ee1\u7ea7",
			"\u4fee\u590d\u673a\u5668\u4eba\uff1a|\u6062\u590d\u57fa\u5730\u7684\u8840\u91cf\uff0c|3\u661f\u8fc7\u5173\u7684\u5f3a\u529b\u4fdd\u8bc1"};

	/**
	 * Puts a fresh default Button (visible, id 0, normal status) in every slot of Engine.sysBn
	 * without changing the array length, so initSystemButton finds no null slot afterwards.
	 */
	static void removeSystemButton() {
		for (int i = 0; i < Engine.sysBn.length; i++) {
			Engine.sysBn[i] = new Button();
		}
	}

	byte status;

	/**
	 * Id of the last button whose release got past the cooldown and visibility checks and reached
	 * the end of the switch; cases that return early leave it unchanged.
	 */
	static short releasedIndex=-1;

	/**
	 * The switch has no cases, so a drag does nothing whatever the id.
	 */
	void draggedEvent() {
		if (this.visible && !this.isHold)
			switch (this.id) {

			}
	}

	/**
	 * Sets a button's geometry and cooldown length and restores normal status and full scale. It
	 * also clears the static degrees array, which every button shares, so any init drops the
	 * rotation passed by the draws that use degrees. delay itself is not reset, only delayMax.
	 */
	void init(int id, int x, int y,int w ,int h,int delay) {
		this.id = (short) id;
		this.x = (short) x;
		this.y = (short) y;
		this.w = (short) w;
		this.h = (short) h;
		this.status = BST_N0RMAL;
		this.delayMax=delay;
		scaleY=scaleX=1;
		degrees=null;
	}

	// 计算某一节前四关已解锁关卡的星数之和
	static int getAllScore(int season) {
		// Sums Rank.highScore for ranks season*5+1 to season*5+4, counting only those whose
		// rankLock entry is set; the boss rank season*5+5 is left out. Example: season 2 sums
		// ranks 11, 12, 13 and 14. Season 16 instead returns the score of rank 81 if it is
		// unlocked and 0 otherwise. The result is compared with the boss thresholds 10, 11 and 12
		// and shown as "score/12" on the map.
		int total = 0;
		if (season != 16) {
			for (int rank = season * 5 + 1; rank < season * 5 + 5; rank++) {
				if (Rank.rankLock[rank]) {
					total += Rank.highScore[rank];
				}
			}
			return total;
		}
		// Reached only for season 16, when total is still 0.
		return Rank.rankLock[81] ? Rank.highScore[81] : total;
	}

	void releasedEvent() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		
		
		// A release during the cooldown is dropped completely: status stays pressed and
		// UI.buttonIsReleased is untouched.
		if(delay>0)
			return;

		// The cooldown restarts before the visibility check, so a release on a hidden or held
		// button still starts a new cooldown.
		delay=delayMax;
		if (this.visible && !this.isHold) {
				
				this.status = Button.BST_N0RMAL;
				// Marks that some button handled the release; the default case sets it back to
				// false for ids with no action.
				UI.buttonIsReleased = true;
				switch (this.id) {
				
				case Data.B_SEASON_TO_MENU:
					ParticleSystem.clearAll();
					SSound.playSound(SSound.sound[SSound.ENTERMENU]);
					Engine.tonextST(Engine.SM_SEASON_MENU);
					break;
				// Reloads the save first so that rankLock reflects stored progress. If rank 2 is
				// unlocked it goes straight to the season menu. Otherwise it clears the buttons
				// and sets initCGTime to 0, which starts drawCGEffect; that method switches to
				// SM_MENU_SEASON itself when the sequence ends.
				case Data.B_MENU_TO_SEASON:
				case Data.B_MENU_TO_SEASON2:
					SSound.playSound(SSound.sound[SSound.ENTERMENU]);
					ParticleSystem.clearAll();
					Record.readDB();
					if(Rank.rankLock[2]){
						Engine.tonextST(Engine.SM_MENU_SEASON);
						break;
					}
					
					UI.clearButton();
					initCGTime = 0;
					break;
				case Data.B_MENU_HELP:
					ParticleSystem.clearAll();
					SSound.playSound(SSound.sound[SSound.ENTERMENU]);
					Engine.tonextST(Engine.SM_MENU_HELP);
					break;
				case Data.B_MENU_ABOUT:
					ParticleSystem.clearAll();
					SSound.playSound(SSound.sound[SSound.ENTERMENU]);
					Engine.tonextST(Engine.SM_MENU_ABOUT);
					break;
				case Data.B_SEASON_TO_HELP:
					ParticleSystem.clearAll();
					SSound.playSound(SSound.sound[SSound.ENTERMENU]);
					Engine.tonextST(Engine.SM_SEASON_HELP);
					break;
				case Data.B_CHOOSEBOSS_MENU:
					SSound.playSound(SSound.sound[SSound.ENTERMENU]);
					Engine.tonextST(Engine.SM_CHOOSEBOSS_MENU);
					break;
				case Data.B_HELP_MENU:
					SSound.playSound(SSound.sound[SSound.ENTERMENU]);
					Engine.tonextST(Engine.SM_HELP_MENU);
					break;
				case Data.B_ABOUT_MENU:
					SSound.playSound(SSound.sound[SSound.ENTERMENU]);
					Engine.tonextST(Engine.SM_ABOUT_MENU);
					break;
				case Data.B_MENU_STEP:
					SSound.playSound(SSound.sound[SSound.BUTTON]);
					GCanvas.initMenuStep();
					break;
				// Mutes music, rebuilds the menu buttons and sets the canvas back to ST_MENU.
				case Data.B_SOUND_CLOSE:
					SSound.setMusicVolume(0);
					UI.initMenuButton();
					GCanvas.setST(GCanvas.ST_MENU,1);
					break;
				case Data.B_HELP_RANK:
					SSound.playSound(SSound.sound[SSound.ENTERMENU]);
					Engine.tonextST(Engine.SM_HELP_RANK);
					break;
				case Data.B_CHOOSEBOSS_HELP:
					SSound.playSound(SSound.sound[SSound.ENTERMENU]);
					Engine.tonextST(Engine.SM_CHOOSERANK_HELP);
					break;		
				case Data.B_SEASON_TO_RIGHT:// 拖动画面
				case Data.B_RANKCHOOSE_TO_RIGHT:
					SSound.playSound(SSound.sound[SSound.BUTTON]);
					// Steps right with wrap-around: with 4 windows, index 3 goes to (3+1)%4 = 0.
					UI.nextIndex = (UI.nextIndex + 1) % UI.dragWindow[UI.DW_LEN];
					break;

				case Data.B_SEASON_TO_LEFT:// 拖动画面
				case Data.B_RANKCHOOSE_TO_LEFT:
					SSound.playSound(SSound.sound[SSound.BUTTON]);
					// Adding the window count before % keeps the result non-negative, because
					// Java's % keeps the dividend's sign: from 0 with 4 windows, (0-1+4)%4 = 3.
					UI.nextIndex = (UI.nextIndex - 1 + UI.dragWindow[UI.DW_LEN])
							% UI.dragWindow[UI.DW_LEN];
					break;
				case Data.B_CHOOSEBOSS_LEFT:// 拖动画面
				case Data.B_HELP_LEFT:
					SSound.playSound(SSound.sound[SSound.BUTTON]);
					// These pagers clamp at the ends instead of wrapping, so 0 stays 0 and the
					// last page stays last.
					UI.nextIndex = Math.max(0, UI.nextIndex - 1);
					break;
				case Data.B_CHOOSEBOSS_RIGHT:
				case Data.B_HELP_RIGHT:
					SSound.playSound(SSound.sound[SSound.BUTTON]);
					UI.nextIndex = Math.min(UI.dragWindow[UI.DW_LEN] - 1,
							UI.nextIndex + 1);
					break;
				case Data.B_RANKCHOOSE_TO_RANK:
				case Data.B_RANKCHOOSE_TO_START:

					// A release that ends a drag of the window strip must not pick a rank.
					if (UI.isDraggedEvent)
						break;

					// Rank number from the current season and the window shown, the same way
					// drawButton computes it every frame.
					Engine.gameRank = Engine.getGameRank(Engine.gameSeason,
							UI.windowIndex);
					
				// Every fifth rank is a boss rank. It is entered at once if the player owns item 6
				// (one is used up) or has enough stars in that season's first four ranks: 10 for
				// seasons 0 to 13, 11 for season 14 and exactly 12 for season 15.
				if (Engine.gameRank % 5 == 0) {// Boss关
					
					// 拥有开启道具或星数足够时直接进入
					if(Engine.gameSeason>=0&&Engine.gameSeason <=13){
						if(Rank.shopNum[6]>0||getAllScore(Engine.gameSeason)>=10){
							SSound.playSound(SSound.sound[SSound.ENTERMENU]);
							
							if(Rank.shopNum[6]>0){
								// Item 6 is used only on this path, and only when the player owns
								// at least one.
								Rank.shopNum[6]--;
							}
							
							Engine.tonextST(Engine.SM_CHOOSERANK_RANK);
							
							return;
						}
					}
					
					else if(Engine.gameSeason==14){
						if(Rank.shopNum[6]>0||getAllScore(Engine.gameSeason)>=11){
							SSound.playSound(SSound.sound[SSound.ENTERMENU]);
							
							if(Rank.shopNum[6]>0){
								Rank.shopNum[6]--;
							}
							
							Engine.tonextST(Engine.SM_CHOOSERANK_RANK);
							
							return;
						}
					}
					
					else if(Engine.gameSeason==15){
						if(Rank.shopNum[6]>0||getAllScore(Engine.gameSeason)==12){
							SSound.playSound(SSound.sound[SSound.ENTERMENU]);
							if(Rank.shopNum[6]>0){
								Rank.shopNum[6]--;
							}
							Engine.tonextST(Engine.SM_CHOOSERANK_RANK);
							
							return;
						}
					}
						
					// Reached only when neither the item nor the stars let the player in. It first
					// reports an unfinished previous rank if the boss rank is locked. Otherwise it
					// reports too few stars and, when no item 6 is owned, opens the boss-rank
					// offer dialog. A season outside 0 to 15 matches none of these blocks and
					// falls through to enter the rank.
					if(Engine.gameSeason>=0&&Engine.gameSeason <=13){
						if (!Rank.rankLock[Engine.gameRank]) {
							GCanvas.setInfo(new String[] { "上一关卡未完成" });
							return;
						}
						if(getAllScore(Engine.gameSeason)<10){
							GCanvas.setInfo(new String[] { "本关获得的星数不足"});
							if (Rank.shopNum[6]==0) {	
								GCanvas.ui_bigbutton=true;
								GCanvas.openBossRank(new String[] { "" });
							}
							return;
						}
					}
					if(Engine.gameSeason == 14){
						if (!Rank.rankLock[Engine.gameRank]) {
							GCanvas.setInfo(new String[] { "上一关卡未完成" });
							return;
						}
						if(getAllScore(Engine.gameSeason)<11){
							GCanvas.setInfo(new String[] { "本关获得的星数不足"});
							if (Rank.shopNum[6]==0) {	
								GCanvas.ui_bigbutton=true;
								GCanvas.openBossRank(new String[] { "" });
							}
							return;
						}
					}
					if(Engine.gameSeason == 15){

						if (!Rank.rankLock[Engine.gameRank]) {
							GCanvas.setInfo(new String[] { "上一关卡未完成" });
							return;
						}
						if(getAllScore(Engine.gameSeason)<12){
							GCanvas.setInfo(new String[] { "本关获得的星数不足"});
							if (Rank.shopNum[6]==0) {	
								GCanvas.ui_bigbutton=true;
								GCanvas.openBossRank(new String[] { "" });
							}
							return;
						}
					}
				} else if (!Rank.rankLock[Engine.gameRank]) {// 普通关
					GCanvas.setInfo(new String[] { "上一关卡未完成" });
					return;
				}
				// Shared entry for normal ranks, and for boss ranks of seasons that none of the
				// blocks above handle.
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_CHOOSERANK_RANK);
				break;
			case Data.B_MENU_CHOOSEBOSS:
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_MENU_CHOOSEBOSS);
				break;

			// Boss-choose screen: a locked rank is ignored without a message, and a drag release
			// is skipped as in the rank chooser.
			case Data.B_CHOOSEBOSS_RANK:
				if (UI.isDraggedEvent)
					break;

				Engine.gameRank = Engine.getGameRank(Engine.gameSeason,
						UI.windowIndex);

				if (!Rank.rankLock[Engine.gameRank])
					break;

				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_CHOOSEBOSS_RANK);
				break;
			case Data.B_RANK_MIDMENU://立即抢购
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Rank.isLijiQiangGouBoolean = true;
				Rank.initMidMenu();
				break;
			// Cycles game speed 1 to 2 and back to 1, and moves 0 to 1. The inner delay check and
			// the 4-frame value act on the cooldown that was reloaded just above.
			case Data.B_RANK_SPEED: // 游戏速度切换
				if (delay == 0) {
					SSound.playSound(SSound.sound[SSound.BUTTON]);
					Rank.gameSpeed = (byte) ((Rank.gameSpeed == 2) ? 1 : (Rank.gameSpeed + 1));
					delay = 4;
				}
				break;
			case Data.B_RANK_STOP: // 暂停切换
				SSound.playSound(SSound.sound[SSound.BUTTON]);
				// Resuming also clears Rank.tempPause; pausing leaves it as it is.
				if (Rank.isPause()) {
					Rank.relievePause();
					Rank.tempPause = false;
				} else {
					Rank.setPause();
				}
				break;
			// Ids 31 and 37 open the shop only while PPData[0] is 0. On rank 1 the release does
			// nothing until item 0 is owned. Particles are cleared in every case.
			case 31:// 打开商店
			case 37:
				ParticleSystem.clearAll();
				if(GMessage.PPData[0] == 0){
					if(Engine.gameRank == 1 && Rank.shopNum[0] == 0) return;
				SSound.playSound(SSound.sound[8]);
				Rank.initShop();
				}
				
				break;
			case Data.B_MENU_MORE:
			case Data.B_SOUND_OPEN:
				break;
			case Data.B_MENU_EXIT:// 退出按钮
				SSound.playSound(SSound.sound[SSound.BUTTON]);
				GMIDlet.me.exitDialog();
				break;
			case Data.B_MENU_MUSIC:// 音乐开关
				SSound.reverseMusic();
				SSound.playSound(SSound.sound[SSound.BUTTON]);
				break;
			case Data.B_MENU_SOUND:// 音效开关
				SSound.reverseSound();
				SSound.playSound(SSound.sound[SSound.BUTTON]);
				break;
			case Data.B_RANKCHOOSE_TO_SEASON:
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_CHOOSERANK_SEASON);
				break;
			case Data.B_RANKCHOOSE_TO_HELP:
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_CHOOSERANK_HELP);
				break;
				
			// Item slots: the id minus 38 gives shopFocus 0 to 5, and it is set before any check,
			// so a blocked use still moves the focus. On rank 1 with PPData[0] above 0 the release
			// stops there. With none of the item left, PPData[0] <= 0 opens the gift dialog and
			// breaks, which updates releasedIndex; otherwise it returns.
			case 38:	
			case 39:	
			case 40:	
			case 41:
			case 42:
			case 43:
				SSound.playSound(SSound.sound[4]);
				Rank.shopFocus = (byte) (id - 38);
				if (Engine.gameRank==1 && GMessage.PPData[0] >0 ) return;
				if(Rank.shopNum[Rank.shopFocus] < 1 ){
					if (GMessage.PPData[0] <=0) {
								GCanvas.ui_bigbutton=true;
								GCanvas.setBossRankGiving(new String[] { "" });
								break;
							}
					return;
					}
				// 道具说明的横坐标
				if(Engine.gameSeason == 0)
					GCanvas.setPropInfo(new String[]{PropInfo[Rank.shopFocus]},new int[]{190, 265, 340, 420, 490, 560}[Rank.shopFocus],420);
				if (id == 41)
					System.err.println(" Data.B_RANK_KILL:");
				// Item 0 with PPData[7] above 0 pauses the game and opens the relief dialog
				// instead of using the item.
				if(id == 38 && GMessage.PPData[7]>0){
					Rank.setPause();
					GCanvas.ui_bigbutton=true;
					GCanvas.setReliefOrOpen(new String[] { "" });
					return;
				}
				// Uses the focused item.
				Rank.useShop();
				break;

			// Ids 44 and 61 open the VIP dialog. They do nothing during the first-shop flow and
			// show a message while PPData[0] is above 0; on success SEASONORRANK becomes true.
			case 44:
			case 61:
				if (GCanvas.isFirstShop)
					return;
				if (GMessage.PPData[0] > 0) {
					GCanvas.setInfo(new String[] { "商城尚未开启" });
					return;
				}
				ParticleSystem.clearAll();
				SSound.playSound(SSound.sound[8]);
				SEASONORRANK = true;
				GCanvas.ui_bigbutton = true;
				GCanvas.setVIPGiving(new String[] { "" });
				break;

			// Season map buttons: id minus B_SEASON_TO_RANKCHOOSE1 is the season index. While
			// GCanvas.isFirstSeason is set, the return below skips all of this and releasedIndex.
			case Data.B_SEASON_TO_RANKCHOOSE1:
			case Data.B_SEASON_TO_RANKCHOOSE2:
			case Data.B_SEASON_TO_RANKCHOOSE3:
			case Data.B_SEASON_TO_RANKCHOOSE4:			
			case Data.B_SEASON_TO_RANKCHOOSE5:			
			case Data.B_SEASON_TO_RANKCHOOSE6:			
			case Data.B_SEASON_TO_RANKCHOOSE7:			
			case Data.B_SEASON_TO_RANKCHOOSE8:			
			case Data.B_SEASON_TO_RANKCHOOSE9:			
			case Data.B_SEASON_TO_RANKCHOOSE10:			
			case Data.B_SEASON_TO_RANKCHOOSE11:			
			case Data.B_SEASON_TO_RANKCHOOSE12:			
			case Data.B_SEASON_TO_RANKCHOOSE13:			
			case Data.B_SEASON_TO_RANKCHOOSE14:			
			case Data.B_SEASON_TO_RANKCHOOSE15:			
			case Data.B_SEASON_TO_RANKCHOOSE16:	
				if (UI.isDraggedEvent)
					break;
				if (!GCanvas.isFirstSeason) {
					
				
				GCanvas.isFirstShop = false;
				Engine.gameSeason = id - Data.B_SEASON_TO_RANKCHOOSE1;
				// 奥特曼飞入的落点
				short gjx  =(short) (Data.buttonData[Engine.gameSeason+45][0]+50);
				short gjy  =(short) (Data.buttonData[Engine.gameSeason+45][1]+(GCanvas.seasonY-480));
				ParticleSystem.clearAll();
				
				GCanvas.seasonTeachButton = false;
				// The save is written before branching, so the isFirstShop and seasonTeachButton
				// changes persist whichever branch runs.
				Record.writeDB();
				
				// With the seasonLock entry set, the fly-in starts 500 pixels right of and 500
				// above the landing point; drawUltramanFlyEffect moves it 50 per frame, so it
				// lands after 10 frames and then starts the fade to the rank screen. Otherwise the
				// boss introduction text for that season is shown.
				if (Engine.seasonLock[Engine.gameSeason]) {
					SSound.playSound(SSound.sound[SSound.CHANGEBODY]);
					bottomBorderX = gjx;
					bottomBorderY = gjy;
					initX = gjx+500;
					initY = gjy-500;
					initNum = 0;
					isTi = true;
				} else {
					GCanvas.isPress = true;
					GCanvas.setBossIntroduction(new String[] { Data.bossInfo[id - Data.B_SEASON_TO_RANKCHOOSE1] });
				}
				break;
				}
				// Reached when isFirstSeason is still true or a drag is not in progress but the
				// block above was skipped; the release is swallowed.
				return;
				
			case 64:
				GMIDlet.payInterface.inputCode();
				break;
			case 65:
				GMIDlet.payInterface.inputCode();
				break;
			// Unknown ids undo the handled flag set before the switch.
			default:
				UI.buttonIsReleased = false;
				break;
			}
			releasedIndex = this.id;
		}
	}

	/**
	 * Returns this button's id if (x, y) lies inside its rectangle and it is visible, else -1. On
	 * the season map the four fixed buttons are first tested in screen space. Any button is then
	 * tested with y moved by seasonY-480, so the map buttons scroll: with seasonY 600 a button at
	 * y 100 is hit at y 220.
	 */
	int getButtonId(int x, int y) {
		
		if (GCanvas.gameStatus == GCanvas.ST_SEASON) {
			if (visible && Tools.inArea(new int[] { this.x, this.y, this.w, this.h }, new int[] { x, y })
					&& (id == Data.B_SEASON_TO_MENU || id == Data.B_SEASON_TO_HELP || id == Data.B_SEASONCHOOSE_TO_SHOP|| id == Data.B_SEASON_INPUT_CODE))
				return id;
			if (visible && Tools.inArea(new int[] { this.x, this.y + (GCanvas.seasonY - 480), this.w, this.h }, new int[] { x, y }))
				return id;
		} else {
			if (visible && Tools.inArea(new int[] { this.x, this.y, this.w, this.h }, new int[] { x, y })) {
				return id;
			}
		}
		return -1;
	}

	/**
	 * Any visible, not held button becomes pressed; the switch has only a default case.
	 */
	void pressedEvent() {
		if (this.visible && !this.isHold)
			{
			
				switch( this.id ) {
				
				default:
					this.status = BST_PRESSED;
					break;
				}
			}
	}

	// -------------------------------------------
	static int lineX;                    //闪光线条坐标
	/**
	 * Line and shadow positions, images and scale are recorded by drawBossRelatedEffect for the
	 * season being opened and read by lineGlint.
	 */
	static int lineY;
	static int ShadowX;                //阴影坐标
	static int ShadowY;
	/**
	 * Fly-in step in pixels per frame: x falls and y rises by 50 each call of
	 * drawUltramanFlyEffect.
	 */
	static float flySpeedX = 50;	//飞入速度x
	static float flySpeedY = 50;	//飞入速度y
	static int imageLineIndex;
	static int imageShadowIndex;
	static float ShadowScale;

	/**
	 * initDrawlineAndShadowTime is lineGlint's frame counter, with 0 and -1 meaning idle.
	 * drawBossFlag is the highest season index whose boss image may be drawn on the map.
	 */
	static int initDrawlineAndShadowTime=0;
	static int drawBossFlag=0;

	/**
	 * Pulse sizes for the growing shadow and teaching icon, indexed by a game-time step modulo 5.
	 */
	float scaleXY[] = { 0.1f, 0.2f, 0.3f, 0.4f, 0.5f };

	/**
	 * Set to true when the VIP dialog is opened from ids 44 or 61.
	 */
	static Boolean SEASONORRANK = false ;

	/**
	 * Rotation angles for drawBossBgLight, turned by +3 and -3 degrees per call so the two glow
	 * layers spin opposite ways.
	 */
	int homeDegrees = 0;
	int homeDegreesReverse = 180;
		/**
		 * Frames counted during the first-boss teaching animation in case 0x2c; it only advances
		 * while GCanvas.seasonTeachButton is set.
		 */
		int tempWaitingBoss=0;
	/**
	 * Draws image 4 of group 0 twice at the same point; each angle array is {degrees, pivot x,
	 * pivot y} and the two spin in opposite directions.
	 */
	private void drawBossBgLight(int x, int y,int depth) {
		homeDegrees += 3;
		int[] angle = { homeDegrees, x, y };
		Tools.addImage(0, 4,angle[1], angle[2],0, 1f,1f, (byte) 4, (byte) 0, depth,
				angle);
		homeDegreesReverse -= 3;
		int[] angler = { homeDegreesReverse, x, y };
		Tools.addImage(0, 4,angler[1], angler[2],0, 1f,1f, (byte) 4, (byte) 0, depth,
				angler);
	}

	/**
	 * Picks the boss frame from a 3-column grid: gameTime/6%3 changes every 6 frames, so the cycle
	 * lasts 18 frames. drawBossImages2 below does the same on a 3-row grid.
	 */
	public static void drawBossImages(int sBossID, int x, int y, float scaleX,float scaleY, int depth) {
		Tools.addGridImage(8 , sBossID, x, y, 3, 1, GCanvas.gameTime / 6 % 3, 0,scaleX,scaleY,
				(byte) 4, (byte) 0,  depth,null);
	}
	
	public static void drawBossImages2(int sBossID, int x, int y, float scaleX,float scaleY, int depth) {
		Tools.addGridImage(8 , sBossID, x, y, 1, 3, 0, GCanvas.gameTime / 6 % 3,scaleX,scaleY,
				(byte) 4, (byte) 0,  depth,null);
	}

	static int shadowHeight;
	
	static private int frameTimes;
	/**
	 * Motion-frame index taken from the current row of the opening sequence.
	 */
	static int curIndex;
	
	/**
	 * Landing point of the fly-in, set from the season button in releasedEvent.
	 */
	static int bottomBorderX;
	static int bottomBorderY;

	/**
	 * initX of 0 means no fly-in is running; initNum counts its frames.
	 */
	static int initX;
	static int initY;
	static int initNum;
	static double initXY;
	
	/**
	 * Non-zero while the fade to the rank screen runs; it indexes Tools.ALPHA from 1 to 17.
	 */
	static byte initAlpha;	
	// 当前关卡按钮中心
	static int buttonX;
	static int buttonY;
	/**
	 * -1 means the opening sequence is idle; 0 or more is its current frame.
	 */
	static int initCGTime=-1;

	static boolean mir = false;
	static boolean shadowLock;
	/**
	 * A non-zero value draws the opening-sequence frames flipped.
	 */
	static byte trans;
	static int PlayBoosSound = 1;
	static boolean isPlayBoosSound = true;

	static ParticleSystem particleSystemti;
	static boolean isTi=false;
	
	
	int seasonindex = 0;
	
	/**
	 * Rotation array shared by all buttons and passed to several image calls; init sets it to
	 * null.
	 */
	static int[] degrees;
	static int[] degree;
	
		/**
		 * Plays the opening sequence one frame per call. Frames 0 to 174 (171+4) each draw a full
		 * black screen and step the motion. Sounds play and images appear at fixed frames: 7, 19,
		 * 33, 72 and 103 for sounds, and after 10, 65 and 105 for images. The call after frame 174
		 * clears the sequence and moves to the season menu. The motion rows are built once,
		 * lazily, from Data.ultramanMotion.
		 */
		public static void drawCGEffect(int linex, int liney) {
			if (Data.realUltramanMotion == null) {
				Data.realUltramanMotion = Data.getRealFrame(Data.ultramanMotion);
			}
			if(initCGTime==-1)
				return;
			else if(initCGTime<171+4){
				Tools.addRect(0, 0, 800, 480, 1, 1,
						true, (byte) 0, 0xff000000, 7000);
				if(initCGTime==7)SSound.playSound("fly_dead.ogg");
				if(initCGTime>10)Tools.addImage(10,53,100,40,(byte)0,(byte)0,8000);
				if(initCGTime==19)SSound.playSound("fly_dead.ogg");
				if(initCGTime==33)SSound.playSound("sound_jiguang.ogg");
				if(initCGTime>65)Tools.addImage(10,54,70,212,(byte)0,(byte)0,8000);
				if(initCGTime==72)SSound.playSound("sound_dianji.ogg");
				if(initCGTime==103){
					SSound.playSound("hit_sanyecao.mp3");
					SSound.playSound("sound_yumi.ogg");
				}
				if(initCGTime>105)Tools.addImage(10,55,370,270,(byte)0,(byte)0,8000);
				
				initCGTime++;
				// Each row gives a frame index in column 0, a repeat count in column 2 and anchor
				// offsets in columns 3 and 5, which are subtracted from the given position.
				curIndex = Data.realUltramanMotion[index][0];
				int x = linex - Data.realUltramanMotion[index][3];
				int y = liney - Data.realUltramanMotion[index][5];
				if (frameTimes <= 0)
					frameTimes = Data.realUltramanMotion[index][2];//次数
				
				motionLen = Data.realUltramanMotion.length;
				// A row with count 3 is shown for 3 calls before index advances; after the last
				// row the sequence wraps to row 0.
				if (--frameTimes <= 0) {
					if (++index >= motionLen) {
						index = 0;
						frameTimes = 0;
					}
				}
				Tools.addFrame2(8, 88, Data.ultramanFrame, Data.ultramanClip,
						x, y, curIndex,trans != 0, (byte) 2, 8000, 0,
						1.0F, null);
				
			}else{
				
				// Clearing the built rows makes the next start rebuild them, and index and
				// initCGTime return to the idle state.
				Data.realUltramanMotion = null;
				index = 0;
				initCGTime=-1;
				
				Engine.tonextST(Engine.SM_MENU_SEASON);
			}
		}

		// 新开启一节时线条与阴影的闪烁
		public static void lineGlint() {
			// Runs only while the counter is non-zero and drawBossFlag is below Rank.openSeason,
			// and advances the counter by one per call. The line image flashes in 251-frame
			// windows starting at 1000, 1400, 1800 and 2200. The shadow flashes from 1800 onward,
			// the boss sound plays at 2350, and at 2400 drawBossFlag is raised to openSeason and
			// saved, which lets drawBossRelatedEffect show the new boss.
			if (initDrawlineAndShadowTime != 0 && drawBossFlag < Rank.openSeason) {
				if (initDrawlineAndShadowTime <= 3300) {
					if (initDrawlineAndShadowTime >= 1000 && initDrawlineAndShadowTime <= 2500) {
						if (initDrawlineAndShadowTime >= 1000 && initDrawlineAndShadowTime <= 1250)
							Tools.addImage(10, imageLineIndex, lineX, lineY, (byte) 4, (byte) 0, 5001);
						if (initDrawlineAndShadowTime >= 1400 && initDrawlineAndShadowTime <= 1650)
							Tools.addImage(10, imageLineIndex, lineX, lineY, (byte) 4, (byte) 0, 5001);
						if (initDrawlineAndShadowTime >= 1800 && initDrawlineAndShadowTime <= 2050)
							Tools.addImage(10, imageLineIndex, lineX, lineY, (byte) 4, (byte) 0, 5001);
						if (initDrawlineAndShadowTime >= 2200 && initDrawlineAndShadowTime <= 2450)
							Tools.addImage(10, imageLineIndex, lineX, lineY, (byte) 4, (byte) 0, 5001);
					}
					if (initDrawlineAndShadowTime >= 1700 && initDrawlineAndShadowTime <= 3300) {
						if (initDrawlineAndShadowTime >= 1800 && initDrawlineAndShadowTime <= 2050)
							Tools.addImage(10, imageShadowIndex, ShadowX, ShadowY, 0, ShadowScale, ShadowScale,
									(byte) 4, (byte) 0, 5001, null);
						if (initDrawlineAndShadowTime >= 2200 && initDrawlineAndShadowTime <= 2450) {
							Tools.addImage(10, imageShadowIndex, ShadowX, ShadowY, 0, ShadowScale, ShadowScale,
									(byte) 4, (byte) 0, 5001, null);
							if (initDrawlineAndShadowTime == 2400) {
								drawBossFlag = Math.max(drawBossFlag, Rank.openSeason);
								Record.writeDB();
							}
						}
						if (initDrawlineAndShadowTime >= 2600 && initDrawlineAndShadowTime <= 2850)
							Tools.addImage(10, imageShadowIndex, ShadowX, ShadowY, 0, ShadowScale, ShadowScale,
									(byte) 4, (byte) 0, 5001, null);
						if (initDrawlineAndShadowTime >= 3000 && initDrawlineAndShadowTime <= 3250)
							Tools.addImage(10, imageShadowIndex, ShadowX, ShadowY, 0, ShadowScale, ShadowScale,
									(byte) 4, (byte) 0, 5001, null);
					}
					if (initDrawlineAndShadowTime == 2350)
						SSound.playSound("boss.ogg");
				} else {
					// Past frame 3300 the season-open state ends and the counter is parked at -1,
					// which the ++ below turns into 0.
					Rank.seasonLock = false;
					initDrawlineAndShadowTime = -1;
				}
				initDrawlineAndShadowTime++;
			}
		}
		
		
		/**
		 * Maps bossId-45 (0 to 15) to a mode that both picks the switch case and serves as the
		 * boss image index; with 16 entries bossId must lie in 45 to 60. Only 0x35 has no case of
		 * its own and goes to default.
		 */
		static short[] bossModeArray={0x2c,0x2e,0x2b,0x29,0x32,0x30,0x28,0x31,0x2f,0x2d,0x33,0x38,0x34,0x37,0x2a,0x35};
	public   void drawBossRelatedEffect(int linex, int liney,int depth,int rankScore,int bossId){
			
			// Bobbing base line for shadows: liney plus the downUp offset for this frame.
			shadowHeight = downUp[(GCanvas.gameTime/2) % 4] + liney;
			
			int bossMode = bossModeArray[bossId-45];

			// Entry season*5+5 is the boss rank's score; non-zero means the boss is cleared, which
			// adds the spinning glow and the connecting line image.
			if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
					drawBossBgLight(linex,liney-50, depth);
				}
			// Each case follows one pattern. A cleared boss draws its line image, and records it
			// for lineGlint when openSeason is the next season. Otherwise, when the seasonLock
			// entry is set, the shadow is recorded when openSeason equals this season, and the
			// boss animates once drawBossFlag reaches it. When the entry is not set, a silhouette
			// is drawn whose scale is fixed outside teaching, and during teaching grows over a
			// 20-pixel seasonY window past a threshold; below the threshold nothing is drawn.
			switch (bossMode) {

			case 0x28:
				if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
						if(Rank.openSeason==7){
							imageLineIndex = 27;
							lineX = linex + 90;
							lineY = liney - 120;
						}
						Tools.addImage(10, 27, linex + 90, liney - 120,(byte) 4, (byte) 0, depth);
					}
				if (Engine.seasonLock[bossId-45]) {
					
					if(Rank.openSeason==6){
						imageShadowIndex = 38;
						ShadowX = linex - 2;
						ShadowY = shadowHeight - 41;
						ShadowScale = 0.8f;
					}	
					if(drawBossFlag >= 6)
						 drawBossImages2(bossMode, linex, liney - 65,0.5f, 0.5f, depth);
				} else {
					if (!GCanvas.seasonTeach) {
						seasonTSScale= 0.8f;
					} else if (GCanvas.seasonY < 845) {
						break;
					} else if (GCanvas.seasonY >= 845 && GCanvas.seasonY < 845+20) {
						// Example: seasonY 850 and gameTime 9 give scaleXY[9/3%5] = scaleXY[3] =
						// 0.4, times 1.6 = 0.64, just under the settled 0.8.
						seasonTSScale = scaleXY[GCanvas.gameTime / 3 % 5] * 1.6f;
					} else if (GCanvas.seasonY >= 845+20) {
						seasonTSScale = 0.8f;
					}
					Tools.addImage(10, 38, linex - 2, shadowHeight - 41, 0,
							seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, depth + 1, null);
				}
				
				drawLightStar(500, liney, depth);
				drawLightStar(600, liney + 60, depth);
				break;
			case 0x29:
				if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
					if(Rank.openSeason==4){
						imageLineIndex = 24;
						lineX = linex - 40;
						lineY = liney - 150;
					}	
						Tools.addImage(10, 24, linex - 40, liney - 150,(byte) 4, (byte) 0, depth);
					}
					if (Engine.seasonLock[bossId-45]) {
						if(Rank.openSeason==3){
							imageShadowIndex = 38;
							ShadowX = linex ;
							ShadowY = shadowHeight - 34;
							ShadowScale = 0.6f;
						}	
						if(drawBossFlag >= 3)
							 drawBossImages(bossMode, linex, liney -45, 0.5f, 0.5f, depth);
					} else {
						if (!GCanvas.seasonTeach) {
							seasonTSScale= 0.6f;
						} else if (GCanvas.seasonY < 545) {
							break;
						} else if (GCanvas.seasonY >= 545 && GCanvas.seasonY < 545+20) {
							// Here the pulse is offset instead of scaled: gameTime 12 gives
							// scaleXY[4] + 0.1 = 0.6, equal to the settled size.
							seasonTSScale = scaleXY[GCanvas.gameTime / 3 % 5] + 0.1f;
						} else if (GCanvas.seasonY >= 545+20) {
							seasonTSScale = 0.6f;
						}
						Tools.addImage(10, 38, linex, shadowHeight - 34, 0,
								seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, depth + 1, null);
					}
				break;
			case 0x2b:
				if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
					if(Rank.openSeason==3){
						imageLineIndex = 23;
						lineX = linex + 90;
						lineY = liney - 50;
					}
						Tools.addImage(10, 23, linex + 90, liney - 50,(byte) 4, (byte) 0, depth);
					}
					if (Engine.seasonLock[bossId-45]) {
						if(Rank.openSeason==2){
							imageShadowIndex = 37;
							ShadowX = linex;
							ShadowY = shadowHeight - 41;
							ShadowScale = 0.8f;
						}
						if(drawBossFlag >= 2)
							 drawBossImages(bossMode, linex - 3, liney - 40, 0.5f, 0.5f, depth);
					} else {
						if (!GCanvas.seasonTeach) {
							seasonTSScale= 0.8f;
						} else if (GCanvas.seasonY < 525) {
							break;
						} else if (GCanvas.seasonY >= 525 && GCanvas.seasonY < 525+20) {
							seasonTSScale = scaleXY[GCanvas.gameTime / 3 % 5] * 1.6f;
						} else if (GCanvas.seasonY >= 525+20) {
							seasonTSScale = 0.8f;
						}
						Tools.addImage(10, 37, linex, shadowHeight - 41, 0,
								seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, depth + 1, null);
					}
				break;
			case 0x2c:
				if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
					if(Rank.openSeason==1){
						imageLineIndex = 21;
						lineX = linex + 50;
						lineY = liney + 70;
					}	
						Tools.addImage(10, 21, linex + 50, liney + 70,(byte) 4, (byte) 0, depth);
					}
					// First season, once teaching is over: the boss is drawn without waiting for
					// drawBossFlag. While the teach button is active, it shows a pulsing icon for
					// 60 frames. After 80 frames it plays a sound and spawns the teaching effect
					// once, guarded by seasonindex, and blinks a hint image 7 frames in every 28.
					// At frame 122 it clears isFirstSeason, which lets the season buttons respond
					// in releasedEvent.
					if (Engine.seasonLock[bossId-45] && !GCanvas.seasonTeach) {
							drawBossImages(bossMode, linex + 4, liney - 51, 0.5f, 0.5f, depth);

							if(tempWaitingBoss<60) {
									if(GCanvas.seasonTeachButton){
										float scaleBoss = 1.4f;
										Tools.addImage(10, 39,  linex + 4, shadowHeight - 60,
												0, scaleBoss*scaleXY[(GCanvas.gameTime/2)%5], scaleBoss * scaleXY[(GCanvas.gameTime/2)%5],
										(byte) 4, (byte) 0 , depth + 1, null);
									}
								}
								if(GCanvas.seasonTeachButton && tempWaitingBoss>80) {
									if(seasonindex == 0){
										SSound.playSound("update.ogg");
										Bullet.teach.create(linex, liney - 50, 0, 1f, 8000);
										seasonindex ++;
									}
									if((GCanvas.gameTime/7)%4 == 0){
										Tools.addImage(34, 13, linex  + 30, liney, (byte) 5, (byte) 0,
										8000);
									}
									
									if(tempWaitingBoss == 100+22)
										GCanvas.isFirstSeason = false;
								}
								if(GCanvas.seasonTeachButton)
									tempWaitingBoss ++;
					} else {
							if(!GCanvas.seasonTeach)
								seasonTSScale =  0.55f;
							else {
								// In this case a seasonY at or below 480 gives a near-zero scale
								// instead of skipping the draw.
								if(GCanvas.seasonY >= 480+1 && GCanvas.seasonY < 480+20)
									seasonTSScale = scaleXY[(GCanvas.gameTime/3)%5];
								if( GCanvas.seasonY >= 480+20)
									seasonTSScale = 0.55f;
								if(GCanvas.seasonY < 480+1)
									seasonTSScale = 0.0001f;
							}
						Tools.addImage(10, 39,  linex + 4, shadowHeight - 60,
								0, seasonTSScale, seasonTSScale,
						(byte) 4, (byte) 0 , depth + 1, null);
					}
				break;
			case 0x2d:
				if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
					
					if(Rank.openSeason==10){
						imageLineIndex = 30;
						lineX = linex - 120;
						lineY = liney - 60;
					}
						Tools.addImage(10, 30, linex - 120, liney - 60,(byte) 4, (byte) 0, depth);
					}
					if (Engine.seasonLock[bossId-45]) {
						if(Rank.openSeason==9){
							imageShadowIndex = 39;
							ShadowX = linex + 4;
							ShadowY = shadowHeight - 67;
							ShadowScale = 0.8f;
						}	
						if(drawBossFlag >= 9)
							 drawBossImages(bossMode, linex, liney - 40, 0.5f, 0.5f, depth);
					} else {
						if (!GCanvas.seasonTeach) {
							seasonTSScale= 0.8f;
						} else if (GCanvas.seasonY < 1145) {
							break;
						} else if (GCanvas.seasonY >= 1145 && GCanvas.seasonY < 1145+20) {
							seasonTSScale = scaleXY[GCanvas.gameTime / 3 % 5] * 1.6f;
						} else if (GCanvas.seasonY >= 1145+20) {
							seasonTSScale = 0.8f;
						}
						Tools.addImage(10, 39, linex + 4, shadowHeight - 67, 0,
								seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, depth + 1, null);
					}
				
				// Decorative twinkling stars at fixed x positions on this boss's row.
				drawLightStar(100, liney, depth);
				drawLightStar(300, liney, depth);
				break;
			case 0x2e:
				if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
					if(Rank.openSeason==2){
						imageLineIndex = 22;
						lineX = linex + 100;
						lineY = liney + 10;
					}	
						Tools.addImage(10, 22, linex + 100, liney + 10,(byte) 4, (byte) 0, depth);
					}
					if (Engine.seasonLock[bossId-45]) {
						if(Rank.openSeason==1){
							imageShadowIndex = 38;
							ShadowX = linex - 2;
							ShadowY = shadowHeight - 31;
							ShadowScale = 0.6f;
						}	
						if(drawBossFlag >= 1)
							 drawBossImages(bossMode, linex +1, liney - 45, 0.5f, 0.5f, depth);
					} else {
						if (!GCanvas.seasonTeach) {
							seasonTSScale= 0.6f;
						} else if (GCanvas.seasonY < 505) {
							break;
						} else if (GCanvas.seasonY >= 505 && GCanvas.seasonY < 505+20) {
							seasonTSScale = scaleXY[GCanvas.gameTime / 3 % 5] + 0.1f;
						} else if (GCanvas.seasonY >= 505+20) {
							seasonTSScale = 0.6f;
						}
						Tools.addImage(10, 38, linex - 2, shadowHeight - 31, 0,
								seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, depth + 1, null);
					}
				break;
			case 0x2f:
				if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
					if(Rank.openSeason==9){
						imageLineIndex = 29;
						lineX = linex - 40;
						lineY = liney - 160;
					}	
						Tools.addImage(10, 29, linex - 40, liney - 160,(byte) 4, (byte) 0, depth);
					}
					if (Engine.seasonLock[bossId-45]) {
						if(Rank.openSeason==8){
							imageShadowIndex = 38;
							ShadowX = linex - 5;
							ShadowY = shadowHeight - 51;
							ShadowScale = 0.9f;
						}	
						if(drawBossFlag >= 8)
							 drawBossImages(bossMode, linex, liney - 44, 0.5f, 0.5f, depth);
					} else {
						if (!GCanvas.seasonTeach) {
							seasonTSScale= 0.9f;
						} else if (GCanvas.seasonY < 985) {
							break;
						} else if (GCanvas.seasonY >= 985 && GCanvas.seasonY < 985+20) {
							seasonTSScale = scaleXY[GCanvas.gameTime / 3 % 5] * 1.8f;
						} else if (GCanvas.seasonY >= 985+20) {
							seasonTSScale = 0.9f;
						}
						Tools.addImage(10, 38, linex - 5, shadowHeight - 51, 0,
								seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, depth + 1, null);
					}
				
				break;
			case 0x30:
				if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
					if(Rank.openSeason==6){
						imageLineIndex = 26;
						lineX = linex - 110;
						lineY = liney - 50;
					}	
						Tools.addImage(10, 26, linex - 110, liney - 50,(byte) 4, (byte) 0, depth);
					}
					if (Engine.seasonLock[bossId-45]) {
						if(Rank.openSeason==5){
							imageShadowIndex = 39;
							ShadowX = linex + 4;
							ShadowY = shadowHeight - 51;
							ShadowScale = 0.6f;
						}	
						if(drawBossFlag >= 5)
							 drawBossImages(bossMode, linex+2, liney - 48, 0.5f, 0.5f, depth);
					} else {
						if (!GCanvas.seasonTeach) {
							seasonTSScale= 0.6f;
						} else if (GCanvas.seasonY < 765) {
							break;
						} else if (GCanvas.seasonY >= 765 && GCanvas.seasonY < 765+20) {
							seasonTSScale = scaleXY[GCanvas.gameTime / 3 % 5] + 0.1f;
						} else if (GCanvas.seasonY >= 765+20) {
							seasonTSScale = 0.6f;
						}
						Tools.addImage(10, 39, linex + 4, shadowHeight - 51, 0,
								seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, depth + 1, null);
					}
				break;
			case 0x31:
				if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
					if(Rank.openSeason==8){
						imageLineIndex = 28;
						lineX = linex + 150;
						lineY = liney + 20;
					}	
						Tools.addImage(10, 28, linex + 150, liney + 20,(byte) 4, (byte) 0, depth);
					}
					if (Engine.seasonLock[bossId-45]) {
						if(Rank.openSeason==7){
							imageShadowIndex = 37;
							ShadowX = linex - 8;
							ShadowY = shadowHeight - 61;
							ShadowScale = 1.2f;
						}	
						if(drawBossFlag >= 7)
							 drawBossImages(bossMode, linex, liney - 44, 0.5f, 0.5f, depth);
					} else {
						if (!GCanvas.seasonTeach) {
							seasonTSScale= 1.2f;
						} else if (GCanvas.seasonY < 945) {
							break;
						} else if (GCanvas.seasonY >= 945 && GCanvas.seasonY < 945+20) {
							seasonTSScale = scaleXY[GCanvas.gameTime / 3 % 5] * 2.4f;
						} else if (GCanvas.seasonY >= 945+20) {
							seasonTSScale = 1.2f;
						}
						Tools.addImage(10, 37, linex - 8, shadowHeight - 61, 0,
								seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, depth + 1, null);
					}
				break;
			case 0x32:
				if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
					if(Rank.openSeason==5){
						imageLineIndex = 25;
						lineX = linex - 100;
						lineY = liney - 50;
					}	
						Tools.addImage(10, 25, linex - 100, liney - 50,(byte) 4, (byte) 0, depth);
					}
					if (Engine.seasonLock[bossId-45]) {
						if(Rank.openSeason==4){
							imageShadowIndex = 37;
							ShadowX = linex;
							ShadowY = shadowHeight - 61;
							ShadowScale = 1f;
						}	
						if(drawBossFlag >= 4)
							 drawBossImages(bossMode, linex+3, liney - 45, 0.5f, 0.5f, depth);
					} else {
						if (!GCanvas.seasonTeach) {
							seasonTSScale= 1f;
						} else if (GCanvas.seasonY < 685) {
							break;
						} else if (GCanvas.seasonY >= 685 && GCanvas.seasonY < 685+20) {
							seasonTSScale = scaleXY[GCanvas.gameTime / 3 % 5] *2f;
						} else if (GCanvas.seasonY >= 685+20) {
							seasonTSScale = 1f;
						}
						Tools.addImage(10, 37, linex , shadowHeight - 61, 0,
								seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, depth + 1, null);
					}
				break;
			case 0x33:
				if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
					if(Rank.openSeason==11){
						imageLineIndex = 31;
						lineX = linex - 120;
						lineY = liney - 40;
					}	
						Tools.addImage(10, 31, linex - 120, liney - 40,(byte) 4, (byte) 0, depth);
					}
					if (Engine.seasonLock[bossId-45]) {
						if(Rank.openSeason==10){
							imageShadowIndex = 38;
							ShadowX = linex-4;
							ShadowY = shadowHeight - 45;
							ShadowScale = 0.9f;
						}	
						if(drawBossFlag >= 10)
							 drawBossImages2(bossMode, linex, liney - 65, 0.5f, 0.5f, depth);
					} else {
						if (!GCanvas.seasonTeach) {
							seasonTSScale= 0.9f;
						} else if (GCanvas.seasonY < 1205) {
							break;
						} else if (GCanvas.seasonY >= 1205 && GCanvas.seasonY < 1205+20) {
							seasonTSScale = scaleXY[GCanvas.gameTime / 3 % 5] * 1.8f;
						} else if (GCanvas.seasonY >= 1205+20) {
							seasonTSScale = 0.9f;
						}
						Tools.addImage(10, 38, linex - 4, shadowHeight - 45, 0,
								seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, depth + 1, null);
					}
				break;
			case 0x34:
				if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
					if(Rank.openSeason==13){
						imageLineIndex = 33;
						lineX = linex + 80;
						lineY = liney - 80;
					}	
						Tools.addImage(10, 33, linex + 80, liney - 80,(byte) 4, (byte) 0, depth);
					}
					if (Engine.seasonLock[bossId-45]) {
						if(Rank.openSeason==12){
							imageShadowIndex = 38;
							ShadowX = linex-5;
							ShadowY = shadowHeight - 51;
							ShadowScale = 1f;
						}	
						if(drawBossFlag >= 12)
							 drawBossImages(bossMode, linex, liney - 40, 0.5f, 0.5f, depth);
					} else {
						if (!GCanvas.seasonTeach) {
							seasonTSScale= 1f;
						} else if (GCanvas.seasonY < 1445) {
							break;
						} else if (GCanvas.seasonY >= 1445 && GCanvas.seasonY < 1445+20) {
							seasonTSScale = scaleXY[GCanvas.gameTime / 3 % 5] * 2f;
						} else if (GCanvas.seasonY >= 1445+20) {
							seasonTSScale = 1f;
						}
						Tools.addImage(10, 38, linex - 5, shadowHeight - 51, 0,
								seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, depth + 1, null);
					}
				
				break;
			case 0x37:
				if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
					if(Rank.openSeason==14){
						imageLineIndex = 34;
						lineX = linex + 130;
						lineY = liney - 10;
					}	
						Tools.addImage(10, 34, linex + 130, liney - 10,(byte) 4, (byte) 0, depth);
					}
					if (Engine.seasonLock[bossId-45]) {
						if(Rank.openSeason==13){
							imageShadowIndex = 39;
							ShadowX = linex + 4;
							ShadowY = shadowHeight - 71;
							ShadowScale = 1f;
						}	
						// This mode draws boss image 40 at 0.8 scale rather than its own mode
						// value.
						if(drawBossFlag >= 13)
							 drawBossImages2(40, linex, liney - 65, 0.8f, 0.8f, depth);
					} else {
						if (!GCanvas.seasonTeach) {
							seasonTSScale= 1f;
						} else if (GCanvas.seasonY < 1555) {
							break;
						} else if (GCanvas.seasonY >= 1555 && GCanvas.seasonY < 1555+20) {
							seasonTSScale = scaleXY[GCanvas.gameTime / 3 % 5] * 2f;
						} else if (GCanvas.seasonY >= 1555+20) {
							seasonTSScale = 1f;
						}
						Tools.addImage(10, 39, linex +4, shadowHeight - 71, 0,
								seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, depth + 1, null);
					}
				
				break;
			case 0x38:
				if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
					if(Rank.openSeason==12){
						imageLineIndex = 32;
						lineX = linex - 10;
						lineY = liney - 160;
					}	
						Tools.addImage(10, 32, linex - 10, liney - 160,(byte) 4, (byte) 0, depth);
					}
					if (Engine.seasonLock[bossId-45]) {
						if(Rank.openSeason==11){
							imageShadowIndex = 37;
							ShadowX = linex-5;
							ShadowY = shadowHeight - 61;
							ShadowScale = 1.2f;
						}	
						// This mode draws boss image 44 at 0.8 scale rather than its own mode
						// value.
						if(drawBossFlag >= 11)
							 drawBossImages(44, linex, liney - 75, 0.8f, 0.8f, depth);
					} else {
						if (!GCanvas.seasonTeach) {
							seasonTSScale= 1.2f;
						} else if (GCanvas.seasonY < 1285) {
							break;
						} else if (GCanvas.seasonY >= 1285 && GCanvas.seasonY < 1285+20) {
							seasonTSScale = scaleXY[GCanvas.gameTime / 3 % 5] * 2.4f;
						} else if (GCanvas.seasonY >= 1285+20) {
							seasonTSScale = 1.2f;
						}
						Tools.addImage(10, 37, linex - 5, shadowHeight - 61, 0,
								seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, depth + 1, null);
					}
			break;
			case 0x2a:
					if (Rank.highScore[(bossId-45) * 5 + 5] != 0) {
						if(Rank.openSeason==15){
							imageLineIndex = 35;
							lineX = linex + 90;
							lineY = liney + 60;
						}	
							Tools.addImage(10, 35, linex + 90, liney + 60,(byte) 4, (byte) 0, depth);
						}
						if (Engine.seasonLock[bossId-45]) {
							if(Rank.openSeason==14){
								imageShadowIndex = 38;
								ShadowX = linex - 3;
								ShadowY = shadowHeight - 65;
								ShadowScale = 1.2f;
							}	
							if(drawBossFlag >= 14)
								 drawBossImages(bossMode, linex, liney - 46, 0.5f, 0.5f, depth);
						} else {
							if (!GCanvas.seasonTeach) {
								seasonTSScale= 1.2f;
							} else if (GCanvas.seasonY < 1605) {
								break;
							} else if (GCanvas.seasonY >= 1605 && GCanvas.seasonY < 1605+20) {
								seasonTSScale = scaleXY[GCanvas.gameTime / 3 % 5] * 2.4f;
							} else if (GCanvas.seasonY >= 1625) {
								seasonTSScale = 1.2f;
							}
							Tools.addImage(10, 38, linex - 3, shadowHeight - 65, 0,
									seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, depth + 1, null);
						}
						
						drawLightStar(350,liney-70,depth);
				break;
			default:
				// Mode 0x35, the last season: no connecting line is drawn, the boss uses image 53
				// at 0.8, and the silhouette is drawn with a different flag value (1) than the
				// other cases.
				if (Engine.seasonLock[bossId-45]) {

					if(Rank.openSeason==15 ){
						imageShadowIndex = 39;
						ShadowX = linex - 7;
						ShadowY = shadowHeight - 85;
						ShadowScale = 1f;
					}
					if(drawBossFlag >= 15 )
						drawBossImages(53, linex, liney-70, 0.8f, 0.8f, depth);
				    
				} else {
					if (!GCanvas.seasonTeach) {
						seasonTSScale= 1f;
					} else if (GCanvas.seasonY < 1625) {
						break;
					} else if (GCanvas.seasonY >= 1625 && GCanvas.seasonY < 1625+20) {
					 seasonTSScale = scaleXY[GCanvas.gameTime / 3 % 5] * 2f;
						 } else if (GCanvas.seasonY >= 1645) {
						 seasonTSScale = 1.2f;
					 }
					Tools.addImage(10, 39, linex - 7, shadowHeight - 85, 0,
							seasonTSScale, seasonTSScale, (byte) 4, (byte) 1, depth + 1, null);
				}
				
				drawLightStar(200, liney,depth);
				drawLightStar(350, liney-70,depth);
				drawLightStar(400, liney+70,depth);
				break;
			}

	}
	
	/**
	 * Called once per frame per button. It lowers the cooldown whether or not the button is
	 * visible, and applies the pressed scale. Then it queues the button's images at depth groupID;
	 * arrows and back buttons use groupID+1000 so they sit above the screen content.
	 */
	void drawButton(int groupID, Button button) {
		
		if(delay>0)
			delay--;
		if (this.visible) {
			if (this.status == Button.BST_PRESSED)
				this.scaleX = this.scaleY = getScale();
	
		switch (this.id) {
				case Data.B_SEASON_TO_MENU:
				case Data.B_RANKCHOOSE_TO_SEASON:
				case Data.B_CHOOSEBOSS_MENU:
				case Data.B_HELP_MENU:
				case Data.B_ABOUT_MENU:
				case Data.B_HELP_RANK:
					Tools.addImage(7, 10, 5, 42, (byte) 2, (byte) 0, groupID + 1000);
					break;
				case Data.B_SEASON_TO_LEFT:
				case Data.B_RANKCHOOSE_TO_LEFT:
					Tools.addImage(7, 10, 193, 176, 0, scaleX, scaleY, (byte) 4, (byte) 1, groupID + 1000, null);
					break;
				case Data.B_SEASON_TO_RIGHT:
				case Data.B_RANKCHOOSE_TO_RIGHT:
					Tools.addImage(7, 10, 607, 176, 0, scaleX, scaleY, (byte) 4, (byte) 0, groupID + 1000, null);
					break;
				case Data.B_RANKCHOOSE_TO_START:
					// Recomputed every frame so the start button reflects the window currently
					// shown, as releasedEvent does on release.
					Engine.gameRank = Engine.getGameRank(Engine.gameSeason, UI.windowIndex);
					int season = Engine.gameSeason;
					// 各节Boss关：星数不足且没有开启道具时显示锁定
					if (season >= 0 && season <= 15 && Engine.gameRank > season * 5 + 4) {
						// Same thresholds as releasedEvent: 11 for season 14, 12 for season 15, 10
						// otherwise.
						int needScore = season == 14 ? 11 : (season == 15 ? 12 : 10);
						if (getAllScore(season) < needScore && Rank.shopNum[6] == 0) {
							drawBossIsOpen(scaleX, scaleX, groupID, degrees);
							break;
						}
					} else {
						// Normal ranks draw the start image when item 6 is owned, then overlay the
						// locked image and stop if the rank is not unlocked.
						if (Rank.shopNum[6] > 0) {
							Tools.addImage(1, 13, 400, 383, 0, scaleX, scaleY, (byte) 4, (byte) 0, groupID, degrees);
						}
						if (!Rank.rankLock[Engine.gameRank]) {
							Tools.addImage(1, 17, 400, 383, 0, scaleX, scaleY, (byte) 4, (byte) 0, groupID, degrees);
							break;
						}
					}
					Tools.addImage(1, 13, 400, 383, 0, scaleX, scaleY, (byte) 4, (byte) 0, groupID, degrees);
					break;
				case Data.B_MENU_CHOOSEBOSS:
					Tools.addImage(6, 5, 311, 295, 0, scaleX, scaleY, (byte) 4, (byte) 0, groupID, null);
					break;
				case Data.B_CHOOSEBOSS_LEFT:
				case Data.B_HELP_LEFT:
					if (UI.windowIndex > 0) {
						Tools.addImage(7, 10, 193, 176, 0, scaleX, scaleY, (byte) 4, (byte) 1, groupID + 1000, null);
					}
					break;
				case Data.B_CHOOSEBOSS_RIGHT:
				case Data.B_HELP_RIGHT:
					if (UI.windowIndex < UI.dragWindow[UI.DW_LEN] - 1) {
						Tools.addImage(7, 10, 607, 176, 0, scaleX, scaleY, (byte) 4, (byte) 0, groupID + 1000, null);
					}
					break;
				case Data.B_RANK_MIDMENU:
					// In-game controls are placed relative to the map offset GMap.setOffX/setOffY.
					Tools.addImage(0, 26, GMap.setOffX + 770, GMap.setOffY + 455, 0, scaleX, scaleY, (byte) 4, (byte) 0,
							groupID, degrees);
					break;
				case Data.B_RANK_SPEED:
					// The speed image follows the speed value: speed 1 uses image 29 and speed 2
					// uses image 30.
					Tools.addImage(0, Rank.gameSpeed + 28, GMap.setOffX + 675, GMap.setOffY + 450, 0, scaleX, scaleY,
							(byte) 4, (byte) 0, groupID, degrees);
					break;
				case Data.B_RANK_STOP:
					Tools.addImage(0, Rank.isPause() ? 28 : 27, GMap.setOffX + 722, GMap.setOffY + 450, 0, scaleX,
							scaleY, (byte) 4, (byte) 0, groupID, degrees);
					break;
				case Data.B_MENU_STEP:
					Tools.addImage(36, 14, 767, 35, 0, scaleX, scaleY, (byte) 4, (byte) 0, groupID, null);
					break;
				case Data.B_SOUND_OPEN:
					Tools.addImage(36, 18, 0, 480, (byte) 2, (byte) 0, groupID);
					break;
				case Data.B_SOUND_CLOSE:
					Tools.addImage(36, 13, 800, 480, (byte) 8, (byte) 0, groupID);
					break;
				case Data.B_MENU_EXIT:
					Tools.addImage(36, 16, 7, 7, 0, scaleX, scaleY, (byte) 0, (byte) 0, groupID, null);
					break;
				case Data.B_RANKCHOOSE_TO_SHOP:
					// The shop button pulses between 1.1 and 1.0 scale, switching every 12 frames.
					Tools.addImage(1, 2, 490, 385, 0, GCanvas.gameTime / 12 % 2 == 0 ? 1.1F : 1.0F,
							GCanvas.gameTime / 12 % 2 == 0 ? 1.1F : 1.0F, (byte) 4, (byte) 0, groupID, degrees);
					break;
				case Data.B_SEASON_TO_RANKCHOOSE1:
				case Data.B_SEASON_TO_RANKCHOOSE2:
				case Data.B_SEASON_TO_RANKCHOOSE3:
				case Data.B_SEASON_TO_RANKCHOOSE4:
				case Data.B_SEASON_TO_RANKCHOOSE5:
				case Data.B_SEASON_TO_RANKCHOOSE6:
				case Data.B_SEASON_TO_RANKCHOOSE7:
				case Data.B_SEASON_TO_RANKCHOOSE8:
				case Data.B_SEASON_TO_RANKCHOOSE9:
				case Data.B_SEASON_TO_RANKCHOOSE10:
				case Data.B_SEASON_TO_RANKCHOOSE11:
				case Data.B_SEASON_TO_RANKCHOOSE12:
				case Data.B_SEASON_TO_RANKCHOOSE13:
				case Data.B_SEASON_TO_RANKCHOOSE14:
				case Data.B_SEASON_TO_RANKCHOOSE15:
				case Data.B_SEASON_TO_RANKCHOOSE16: {
					int allScore = getAllScore(id - Data.B_SEASON_TO_RANKCHOOSE1);
					int pic;
					// With the seasonLock entry set, a marker 30 pixels above the centre
					// alternates between images 46 and 52 every 4 frames. The button uses image 43
					// only when all 12 stars are collected and the boss is still uncleared.
					// Without the entry, image 43 means no item 6 is owned.
					if (Engine.seasonLock[id - Data.B_SEASON_TO_RANKCHOOSE1]) {
						Tools.addImage(10, GCanvas.gameTime / 4 % 2 == 0 ? 46 : 52, button.x + button.w / 2,
								button.y + button.h / 2 + (GCanvas.seasonY - 480) - 30, (byte) 4, (byte) 0, groupID, true);
						if (allScore == 12 && Rank.highScore[(id - Data.B_SEASON_TO_RANKCHOOSE1) * 5 + 5] == 0) {
							pic = 43;
						} else {
							pic = 45;
						}
					} else {
						pic = 45;
						if (Rank.shopNum[6] == 0) {
							pic = 43;
						}
					}
					// 第一次开启时播放音效并闪烁
					if (Rank.isFirstOpenRank[id - Data.B_SEASON_TO_RANKCHOOSE1] == 0 && pic == 43) {
						SSound.playSound(SSound.sound[SSound.ENTERMENU]);
						Rank.isFirstOpenRank[id - Data.B_SEASON_TO_RANKCHOOSE1] = 1;
						Record.writeDB();
						rankOpenFlashTime = 30;
					}
					if (rankOpenFlashTime % 5 == 0) {
						addScale = 0.5F;
					} else {
						addScale = 0.0F;
					}
					if (rankOpenFlashTime > 1) {
						rankOpenFlashTime--;
					}
					// lineGlint is driven from here, so the line-and-shadow flash only advances
					// while a season button is being drawn.
					if (Rank.openSeason != 0 && Rank.seasonLock) {
						lineGlint();
					}
					drawChooseRankButton(button, pic, groupID, allScore, addScale, id);
					break;
				}
				case Data.B_SEASONCHOOSE_TO_SHOP:
					Tools.addImage(10, 36, 682, 5, (byte) 0, (byte) 0, groupID + 3);
					break;
				case Data.B_INPUT_CODE:
					Tools.addGridImage(36, 5, 730, 420, 2, 1, GCanvas.gameTime / 6 % 2, 0, (byte) 4, (byte) 0, groupID);
					break;
				case Data.B_SEASON_INPUT_CODE:
					Tools.addGridImage(36, 5, 736, 170, 2, 1, GCanvas.gameTime / 6 % 2, 0, (byte) 4, (byte) 0, groupID + 4);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Pressed buttons draw at 0.8 scale and every other status at 1.0.
	 */
	private float getScale(){
		float real = 1f;
		switch (status) {
		case Button.BST_PRESSED:
			real = 0.80f;
			break;
		default:
			real = 1.0F;
			break;
		}
		return real;
	}

	
	/**
	 * Draws a season button at its centre, shifted by the map scroll seasonY-480. Image 43 is
	 * drawn unscaled, while other images take the button scale plus the first-open pulse. It then
	 * stores that centre in buttonX/buttonY and draws the boss effects. A star badge appears when
	 * the boss is cleared, followed by a "score/12" counter built from an icon, the score, a slash
	 * image and the constant 12.
	 */
	void drawChooseRankButton(Button button, int pic, int depth, int gScore, float ui_scale, int rank) {
		if(pic==43){
			int centerX = button.x + button.w / 2;
			int centerY= button.y + button.h/2;
			Tools.addImage(10, pic,centerX,GCanvas.seasonY - 480+centerY , (byte) 4, (byte) 0, depth);
		}
		else 
		{
			int centerX = button.x + button.w / 2;
			int centerY= button.y + button.h/2;
			Tools.addImage(10, pic ,centerX,GCanvas.seasonY - 480+centerY ,0,
					scaleX + ui_scale, scaleY + ui_scale,(byte) 4, (byte) 0, depth,degrees);
		}
		buttonX = button.x + button.w/2;
		buttonY = button.y + button.h/2 + (GCanvas.seasonY - 480) ;
		drawBossRelatedEffect(buttonX, buttonY,depth, gScore, rank);
		if (Rank.highScore[(rank - Data.B_SEASON_TO_RANKCHOOSE1) * 5 + 5] != 0) {
			 Tools.addImage(10, 18, button.x + button.w / 2, button.y + button.h / 2 + (GCanvas.seasonY - 480) - 50, 0.6f, 0.6f, (byte) 4, (byte) 0, depth);
		}
				Tools.addImage(10,
						48,  button.x + button.w/2-24-5, button.y + button.h/2 + (GCanvas.seasonY - 480)+18+5+3,(byte) 4, (byte) 0, depth);
				// Two-digit scores start 8 pixels further left (x-18 instead of x-10), so 9 and 12
				// end near the same point before the slash.
				if(gScore<10){
					Tools.addNum(gScore, 10,51,button.x + button.w/2-10,button.y + button.h/2 + (GCanvas.seasonY - 480)+13+5+3, 10,-5, (byte) 0, depth);
					}
					else {
						Tools.addNum(gScore, 10,51, button.x + button.w/2 - 13-5, button.y + button.h/2 + (GCanvas.seasonY - 480)+13+5+3, 10, -5, (byte) 0, depth);
					}
				Tools.addImage(10, 47, button.x + button.w/2 + 10-5, button.y + button.h/2 + (GCanvas.seasonY - 480)+13+5+3, (byte) 0, (byte) 0, depth);
				Tools.addNum(12, 10,51, button.x + button.w/2 +18-5, button.y + button.h/2 + (GCanvas.seasonY - 480)+13+5+3, 10,-5, (byte) 0, depth);
	}

	/**
	 * Draws the locked start image 17 at the start-button position; the two scale arguments are
	 * used for x and y.
	 */
	public void drawBossIsOpen(float ui_scale, float ui_scale2, int depth,int[] angles) {
		Tools.addImage(1, 17, 400, 383,
				0, ui_scale, ui_scale2,  (byte) 4, (byte) 0,
				depth,angles);
	}

	/**
	 * Row i of rect gives x, y, w, h of button i, which also gets id i and no cooldown. The slots
	 * must already exist (see removeSystemButton), and rect may not have more rows than
	 * Engine.sysBn.
	 */
	void initSystemButton(short[][] rect) {
		for (int i = 0; i < rect.length; i++) {
			Engine.sysBn[i].init(i, rect[i][0], rect[i][1],rect[i][2],rect[i][3], 0);
		}
	}
	
	/**
	 * Each frame draws the flying image, then moves it 50 left and 50 down. Starting 500 away on
	 * both axes, the 10th call reaches the landing point, clamps there, spawns the "ti" particles
	 * once and draws the landing image. The call with initNum 15, the 16th, stops the fly-in and
	 * starts the fade by setting initAlpha to 1.
	 */
	public static void drawUltramanFlyEffect(){
		if (initX != 0) {
				Tools.addImage(10, 40, initX,
						initY,(byte) 4, (byte) 0, 8000);
				
				initX =(int) (initX - flySpeedX);
				initY =(int) (initY + flySpeedY);
				if (initX <= bottomBorderX && initY >= bottomBorderY) {
					initX = bottomBorderX;
					initY = bottomBorderY;
					if(isTi){
						particleSystemti = new ParticleSystem("ti",1, 1, false);
						particleSystemti.create(bottomBorderX, bottomBorderY+60, 0, 1f, 8000);
						isTi = false;
					}
					Tools.addImage(10, 41, bottomBorderX,
							bottomBorderY,(byte) 4, (byte) 0, 8000);
				}
				if (initNum == 15) {
					initX = 0;
					initAlpha = 1;
				}
				initNum++;
			}
	}
	/**
	 * Draws a full-screen overlay using Tools.ALPHA entries 1 to 17, one per frame. When the
	 * counter reaches 18 it resets to 0, plays the enter sound and switches to the rank chooser.
	 */
	public static void drawSeasonToRankMorph(){
		
		if (initAlpha != 0) {
			Tools.addRect(0, 0, 800, 800, true, (byte) 0, Tools.ALPHA[initAlpha], 8000);
			initAlpha++;
			if (initAlpha == 18) {
				initAlpha = 0;
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_SEASON_CHOOSERANK);
			}
		}
	}
	
	/**
	 * A three-frame star sprite whose frame advances every 6 frames while its scale alternates
	 * between 1.0 and 1.5 on the same 6-frame beat.
	 */
	public static void drawLightStar(int linex,int liney,int depth){
		Tools.addGridImage(10, 19, linex, liney, 3, 1,
				GCanvas.gameTime / 6 % 3, 0, (GCanvas.gameTime / 6) % 2 == 0?1.0F : 1.5F,(GCanvas.gameTime / 6) % 2 == 0?1.0F : 1.5F, (byte) 4,
				(byte) 0, depth, null);
	}
	
}
