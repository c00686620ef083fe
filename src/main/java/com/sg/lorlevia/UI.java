/*
 * Routes touch input (press, drag, release) to the game's dialogs, button lists and tower actions,
 * and runs a horizontally scrolling pane carousel. ctrlGame_Pressed records the start point and
 * picks a target: the pause screen, the message layer, the system dialog buttons, the shop buttons
 * or the bnList buttons. ctrlGame_Dragged turns movement into the mx/my offsets. ctrlGame_Released
 * first settles the carousel through releaseWindow, then dispatches to remindButtonReleased,
 * systemButtonReleased, tower placement or bnList release. Release handlers only fire for the
 * button recorded on press (pressButtonId, systemBnIndex), so each release depends on the press
 * before it. All state is static and shared.
 */
package com.sg.lorlevia;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class UI {
	
	static final int disH = 44;
	static char[][] UIinfo = new char[2][];
	
	/**
	 * Chooses the painter from dragWindow[DW_TYPE]; only rank and help panes draw, and other
	 * window types draw nothing here. wx is the pane's horizontal offset computed by
	 * drawWindowGroup, and dragWindow must be non-null.
	 */
	static void drawWindow(int index, int wx) {
		switch (dragWindow[DW_TYPE]) {
			case WT_RANK: GCanvas.drawChooseRankWindow(index, wx); break;
			case WT_HELP: GCanvas.drawHelpWindow(index, wx); break;
		}
	}
	
	/**
	 * Parses gameInfo.txt line by line as tagged blocks. A line containing an opening tag such as
	 * "<help" starts a block, and that line itself is not stored. Following lines are buffered
	 * until a line containing "/>" closes the block. Help, about and load blocks are copied into
	 * helpInfo, aboutInfo and GCanvas.loadInfo; game and dis blocks are buffered and then dropped.
	 * Example: lines "<help", "A", "B", "/>" give helpInfo = {"A","B"}. A "/>" on the opening line
	 * is not seen as a close, because only opening tags are checked while no block is open.
	 */
	static void init() throws IOException {

		Vector<String> v = new Vector<String>();
		String[] s = Variable.splitString(Script.loadTxt("gameInfo.txt"), "\n");

		byte state = STR_NULL;
		
		for(int i = 0; i < s.length; i ++)	{
			if(state == STR_NULL)	{
				if(s[i].indexOf("<help") != -1) 	state = STR_HELP;
				else if(s[i].indexOf("<about") != -1) 	state = STR_ABOUT;
				else if(s[i].indexOf("<game") != -1) 	state = STR_GAME;
				else if(s[i].indexOf("<dis") != -1) 	state = STR_DIS;
				else if(s[i].indexOf("<load") != -1) 	state = STR_LOAD;
			} else	{
				// The close check runs before appending, so the "/>" line is never part of a
				// block.
				if(s[i].indexOf("/>") != -1)	{
					switch(state)	{
						case STR_HELP:
							helpInfo = new String[v.size()]; 
							v.copyInto(helpInfo);
							break;
						case STR_ABOUT:
							aboutInfo = new String[v.size()]; 
							v.copyInto(aboutInfo);
							break;
						case STR_LOAD:
							GCanvas.loadInfo = new String[v.size()]; 
							v.copyInto(GCanvas.loadInfo);
							break;
					}
					// The buffer is emptied on every close, including dropped game/dis blocks, so
					// their lines never leak into the next block.
					v.removeAllElements();
					state = STR_NULL;
				} else 	v.addElement(s[i]);
			}
			
		}
		
	}
	
	/**
	 * Sets windowIndex and nextIndex both to focus, so runWindow starts with no pane step pending,
	 * and clears every offset. The array is laid out in DW_ index order: num is the pane count, mw
	 * the spacing between panes, and recover the snap speed, where 0 stops runWindow entirely.
	 * Sensitivity defaults to 10, which makes the *sens/10 and *10/sens scalings neutral.
	 */
	static void initDragWindow(int windowType, int focus, int num, 
			int x, int y, int w, int h, int mw, int mh, int recover) {
		
		nextIndex = focus;
		windowIndex = nextIndex;
		dragWindow = new int[]{x, y, w, h, mw, mh, recover, num, windowType, 10};
		mwy = mwx = my = mx = 0;
	}
	
	/**
	 * Same as the other overload, but stores scale at DW_SENSITIVE. It must be non-zero because
	 * runWindow divides by it.
	 */
	static void initDragWindow(int windowType, int focus, int num, 
			int x, int y, int w, int h, int mw, int mh, int recover, int scale) {
		
		nextIndex = focus;
		windowIndex = nextIndex;
		dragWindow = new int[]{x, y, w, h, mw, mh, recover, num, windowType, scale};
		mwy = mwx = my = mx = 0;
	}
	
	/**
	 * Settles a drag on release. A horizontal drag shorter than RECOVER_SPACE (80) is discarded. A
	 * longer one is folded into mwx, and nextIndex moves one pane against the drag sign, since
	 * mx/|mx| is ±1; |mx| is at least 80 here, so the division has a non-zero divisor. Season,
	 * rank, boss and help types pass the new index through Tools.atArea with bounds 0 and len-1.
	 * Other types wrap instead: len 3, nextIndex 2, mx -120 gives (2+1+3)%3 = 0. Both branches
	 * zero mx and my, so the second call in ctrlGame_Released has no effect.
	 */
	static void releaseWindow()	{
		
		if(dragWindow != null) {
			if(Math.abs(mx) < RECOVER_SPACE)	mx = my = 0;
			else	{
				mwx += mx; mwy += my;
				switch(dragWindow[DW_TYPE])	{
			
					case WT_SEASON: case WT_RANK:
						nextIndex = Tools.atArea(
								nextIndex - mx / Math.abs(mx)
								,0, dragWindow[DW_LEN] - 1);
						break;
					case WT_BOSS: case WT_HELP:
						nextIndex = Tools.atArea(
								nextIndex - mx / Math.abs(mx)
								,0, dragWindow[DW_LEN] - 1);
						break;
					default:
						
						nextIndex = (nextIndex - mx / Math.abs(mx) + dragWindow[DW_LEN]) % dragWindow[DW_LEN];
						break;
				}
				
				mx = my = 0;
			}
		}
		
	}
	
	/**
	 * Animates the snap toward nextIndex once per draw. dx is the pane distance; a distance of
	 * len-1 is read as one step the other way, so a wrap from 4 to 0 with 5 panes animates as +1
	 * instead of -4. The target offset is -dx*mw*10/sens, for example -300 for dx 1, mw 300, sens
	 * 10. mwx moves toward it by recover*10/sens per call via Tools.nearToNum. On arrival mwx
	 * returns to 0 and setIndex commits the new pane.
	 */
	static void runWindow()	{
		if(dragWindow == null || dragWindow[DW_RECOVER] == 0) return;
		
		int dx = nextIndex - windowIndex;
		if(Math.abs(dx) == dragWindow[DW_LEN] - 1) dx = - (dx / Math.abs(dx));
		int wx = dx * dragWindow[DW_MW] * 10 / dragWindow[DW_SENSITIVE];
		
		if(mwx != -wx) mwx = Tools.nearToNum(mwx, -wx, dragWindow[DW_RECOVER] * 10 / dragWindow[DW_SENSITIVE]);
		else {
			mwx = 0;
			setIndex();
		}
		
	}
	
	/**
	 * After this, runWindow and releaseWindow return early. drawWindowGroup and setIndex read
	 * dragWindow unchecked, so callers must not reach them while it is null.
	 */
	static void removeDragWindow()	{
		dragWindow = null;
	}
	
	/**
	 * Commits nextIndex as the shown pane and mirrors it into game state. The season screen stores
	 * it as the season; the boss and rank choice screens derive Engine.gameRank from the season
	 * and pane; a shop-type window also moves Rank.shopFocus.
	 */
	static void setIndex()	{
		
		windowIndex = nextIndex;
		
		switch(GCanvas.gameStatus)	{
		
			case GCanvas.ST_SEASON: Engine.gameSeason = windowIndex; break;
			
			case GCanvas.ST_CHOOSEBOSS: case GCanvas.ST_CHOOSERANK:
				Engine.gameRank = Engine.getGameRank(Engine.gameSeason, windowIndex); break;
			
		}
		
		switch(dragWindow[DW_TYPE])	{
			case WT_SHOP: Rank.shopFocus = windowIndex; break;
		}
	}
	
	/**
	 * Each pane i sits at (settling offset + live drag) * sens/10 + (i - windowIndex) * mw.
	 * Example: sens 10, mw 300, windowIndex 1, mx -50, mwx 0 puts pane 2 at 250 and pane 0 at
	 * -350. Panes 800 or more away are skipped. The snap animation then advances, so it steps once
	 * per group draw.
	 */
	static void drawWindowGroup()	{
		
		for(int i = 0; i < dragWindow[DW_LEN]; i ++)	{
			
			int wx = ((mwx != 0 ? mwx + mx : mx) * dragWindow[DW_SENSITIVE] / 10 + (i - windowIndex) * dragWindow[DW_MW]);
			
			if(Math.abs(wx) < 800) drawWindow(i, wx); 
			
		}
		
		runWindow();
		
	}
	
	/**
	 * Handles a release while a remind dialog is open. Every remind button goes back to normal
	 * status, and only visible buttons whose rectangle holds the point act, according to
	 * GCanvas.remindEvent. Most branches raise GCanvas.infoTime to at least 4, and several also
	 * clear the remind event.
	 */
	static void remindButtonReleased(int X, int Y) 
	throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException, FileNotFoundException
	{
		
		if(GCanvas.remindButton == null)	return;
		
		byte event = GCanvas.remindEvent;
		
		for(int i = 0; i < GCanvas.remindButton.length; i ++) {
			GCanvas.remindButton[i].status = Button.BST_N0RMAL;
			if(!GCanvas.remindButton[i].visible ||
					!Tools.inArea(new int[]{
							GCanvas.remindButton[i].x, GCanvas.remindButton[i].y, 
							GCanvas.remindButton[i].w, GCanvas.remindButton[i].h
					}, new int[]{X, Y})) continue;
		
			switch(event) {
			
			case GCanvas.RMD_INFO:
			case GCanvas.RMD_INTRO:
				if(GCanvas.infoTime < 4)	GCanvas.infoTime = 4;
				break;
			case GCanvas.RMD_INPROP:
			{
				if(GCanvas.infoTime < 4) {
					GCanvas.infoTime = 4;
				    GCanvas.infoPropTime = 0;
				    GCanvas.clearRmdEvent();
				}
				break;
			}
			// Numeric event 4. Button 0: if any shopNum slot has reached 85, it shows an info
			// line, then either relieves the pause or re-inits the shop (status 37 or 98), and
			// returns; otherwise it sends message state 9. Button 1 re-inits the shop when
			// Button.SEASONORRANK is set and clears that flag.
			case 4:
			{
				
				Bullet.ui_bigbutton.clear();
				switch(i) {
				case 0: {
					for (int j = 0; j < Rank.shopNum.length; j++) {
						if(Rank.shopNum[j]>=85) {
							GCanvas.setInfo(new String[]{"道具数量足够多了哟！亲~"});
							if(GCanvas.gameStatus!= 37 && GCanvas.gameStatus!=98) {Rank.relievePause();}else {
				            Rank.initShop();}
							return;
				       }
					}
					GCanvas.msg.toSendState(9);
					if(GCanvas.infoTime < 4)	{
						
						GCanvas.infoTime = 4;
						GCanvas.clearRmdEvent();
					}
					break;
				}
				case 1: {
					if(Button.SEASONORRANK) {
						Button.SEASONORRANK=false;
			            Rank.initShop();
					}
				
					if(GCanvas.infoTime < 4)	{
						
						GCanvas.infoTime = 4;
						GCanvas.clearRmdEvent();
					}
					break;
				}

				}
				
				break;
				
			}
			// Limits which release column counts, per gameRank, and overwrites X with the column's
			// left edge. A release outside the allowed column returns before infoTime is touched.
			// With curHomeHp below 10 and GCanvas.CurHomeHp set, only 580..649 is accepted.
			// Otherwise rank 5 needs 420..489, and ranks 4 and 7 without that flag need 500..569
			// and 275..344. Example: rank 5, hp 12, X 450 becomes 420 and passes, while X 500
			// returns. Inner breaks leave only the rank switch.
			case GCanvas.RMD_PROPGIVING:{  
			
				switch(Engine.gameRank) {
			
				case 4:{
					if(Engine.gameRank==4&&!GCanvas.CurHomeHp) {
						if(X<500||X>569) return;
						X=500;
					}
					if(Rank.curHomeHp<10&&GCanvas.CurHomeHp) {
						if(X>=580&&X<=649) {
							X=580;
							break;
						}
						return;
					}
					break;
				}
				case 5:{
					if(Rank.curHomeHp<10&&GCanvas.CurHomeHp) {
						if(X>=580&&X<=649) {
							X=580;
							System.err.println("5CurHomeHpx=="+X);
							break;
						}
						return;
					}
					if(X>=420&&X<=489) {
						X=420;
						break;
					}
					return;
				}
				case 7:{
					if(Engine.gameRank==7&&!GCanvas.CurHomeHp) {
						if(X<275||X>344) return;
						X=275;
					}
					if(Rank.curHomeHp<10&&GCanvas.CurHomeHp) {
						if(X>=580&&X<=649) {
							X=580;
							break;
						}
						return;
					}
					break;
				}
				default:{
					if(Rank.curHomeHp<10&&GCanvas.CurHomeHp) {
						if(X>=580&&X<=649) {
							X=580;
							break;
						}
						return;
					}
					break;
				} 
				}
				
				if(GCanvas.infoTime < 4)	GCanvas.infoTime = 4;
		
				break;
				}
			// Numeric event 6 mirrors event 4, with a limit of 88 and message state 11. Button 1
			// also sets up the boss remind on every fifth rank while initBossRemind is set, and
			// goes back to the rank screen after a restart-to-shop.
			case 6:
			{
				
				Bullet.ui_bigbutton.clear();
				switch(i) {
				case 0: {
					for (int j = 0; j < Rank.shopNum.length; j++) {
						if(Rank.shopNum[j]>=88) {
							GCanvas.setInfo(new String[]{"道具数量足够多了哟！亲~"});
							if(GCanvas.gameStatus!= 37 && GCanvas.gameStatus!=98) {Rank.relievePause();}else {
				            Rank.initShop();}
							return;
				       }
					}
					GCanvas.msg.toSendState(11);
					if(GCanvas.infoTime < 4)	{
						
						GCanvas.infoTime = 4;
						GCanvas.clearRmdEvent();
					}
					break;
				}
				case 1: {
					if(Engine.gameRank % 5 == 0 && GCanvas.initBossRemind) {
						GCanvas.initBossRemind = false;
						Rank.initBossRemind();
						Rank.bossOrStrongComing = true;
					}
					if(Engine.reStartToShop) {
						Engine.restart = false;
						GCanvas.setST(GCanvas.ST_RANK, 1);
					}
					if(Button.SEASONORRANK) {
						Button.SEASONORRANK=false;
			            Rank.initShop();
					}
					// systemButtonReleased clears SYS_MIDMENUTOBUYVIP before its shop purchase.
					// While it is false the pause is kept, and the flag is restored to true right
					// after.
					if(SYS_MIDMENUTOBUYVIP && Rank.pause) {
						Rank.pause = false;
					}
					SYS_MIDMENUTOBUYVIP = true;
				
					if(GCanvas.infoTime < 4)	{
						
						GCanvas.infoTime = 4;
						GCanvas.clearRmdEvent();
					}
					break;
				}

				}
				
				break;
				
			}
			// Events 7, 8 and 9 send message states 7, 8 and 10 respectively, then clear the
			// remind event and the big-button particles.
			case 7:{
				
				GCanvas.msg.toSendState(7);
				GCanvas.clearRmdEvent();
				Bullet.ui_bigbutton.clear();
				if(GCanvas.infoTime < 4) {
					GCanvas.infoTime = 4;
				}
				break;
			}
			case 8:{
				
				GCanvas.msg.toSendState(8);
				GCanvas.clearRmdEvent();
				Bullet.ui_bigbutton.clear();
				if(GCanvas.infoTime < 4) {
					GCanvas.infoTime = 4;
				}
				break;
			}
			case 9:{
				
				GCanvas.msg.toSendState(10);
				GCanvas.clearRmdEvent();
				Bullet.ui_bigbutton.clear();
				if(GCanvas.infoTime < 4) {
					GCanvas.infoTime = 4;
				}
				break;
			}
			
			}

		}
		
	}
	/**
	 * False only from the system dialog's purchase tap (button 4, event 11) until remind event 6,
	 * button 1.
	 */
	static boolean SYS_MIDMENUTOBUYVIP=true;
	/**
	 * Counts taps on system button 5 under event 11; the tenth tap calls payInterface.test and
	 * resets the count. Mid-menu taps on buttons 0 to 2 also reset it.
	 */
	static int testindex=0;
	/**
	 * Acts only when the released system button is the one recorded by systemButtonPressed, is
	 * visible, and contains the point. A press on one button and release on another therefore does
	 * nothing. The action is chosen first by button index, then by GCanvas.getSystemEvent().
	 */
	static void systemButtonReleased(int X, int Y) 
		throws IllegalArgumentException, SecurityException, 
		IllegalAccessException, NoSuchFieldException,
		FileNotFoundException
	{
		if(Engine.sysBn == null)	return;
		
		byte event = GCanvas.getSystemEvent();
		
		for(int i = 0; i < Engine.sysBn.length; i ++) {
			
			Engine.sysBn[i].status = Button.BST_N0RMAL;
			if(systemBnIndex != i ||
					!Engine.sysBn[i].visible ||
					!Tools.inArea(
							new int[]{Engine.sysBn[i].x, Engine.sysBn[i].y, Engine.sysBn[i].w, Engine.sysBn[i].h}
							, new int[]{X, Y})) continue;
				
			System.out.println("UI.systemButtonReleased 松开事件 i:" + i + "  systemEvent:" + event);
			switch(i) {
				
				case 0: {
					switch(event) {
						case GCanvas.SYS_TALK:
						{
							Rank.finish();
							GCanvas.clearSystemEvent();
							break;
						}
						case GCanvas.SYS_SHOW: {
							GCanvas.clearSystemEvent();
							Rank.relievePause();
							Rank.scaleTowerTime = 0;
							Rank.MaxTime = true;
							break;
						}
						// For the mid menu, button 0 restarts the level, 1 goes to rank choice, 2
						// resumes, and 3 toggles sound.
						case GCanvas.SYS_MIDMENU: 
						{
							testindex=0;
							ParticleSystem.clearAll();
							GCanvas.clearSystemEvent();
							Engine.tonextST(Engine.SM_RESTART);
							break;
						}
						case GCanvas.SYS_WIN: 
						{
							GCanvas.clearSystemEvent();
							Engine.tonextST(Engine.SM_RANK_CHOOSERANK);
							break;
						}
						case GCanvas.SYS_FAIL: 
						{
							GCanvas.clearSystemEvent();
							Engine.tonextST(Engine.SM_RANK_CHOOSERANK);
							break;
						}
						case GCanvas.SYS_TEACH: {
							Rank.freeTeach();
							break;
						}
						case GCanvas.SYS_SHOP:{
							Rank.shopFocus = 0;
							Rank.selectIndex = 0;
							break;
						}
						case GCanvas.SYS_USETOWER: {
							Rank.useTowerButtonReleased(X, Y);
							break;
						}
						case 26: {
							GCanvas.msg.toSendState(0);
							break;
						}
						case GCanvas.SYS_USE_GOLDCOIN:	{
							Rank.useGoldCoinButtonReleased(X, Y);
							break;
						}
						case GCanvas.SYS_USE_UPGRADECARD:	{
							Rank.useUpgradeCardButtonReleased(X, Y);
							break;
						}
						case GCanvas.SYS_NORECORD:{
							GCanvas.clearSystemEvent();
							break;
						}
						// Event 33 deletes the save file, zeroes PPData[2] and closes the dialog.
						case 33:{
							Record.deleteFile();
							GMessage.PPData[2] = 0;
							byte ppValue = GMessage.PPData[5];
							GCanvas.clearSystemEvent();
							break;
						}
						case GCanvas.SYS_TAKE_GIFT:{
							GCanvas.setInfo(new String[]{"恭喜获得奖励"});
							break;
						}
						// From rank 2 on, runs pointDropItem at (345, 342), marking a drop item
						// whose hit box covers that point, then resumes play.
						case GCanvas.SYS_GIVING:	{
							if(Engine.gameRank > 1) {
								pointDropItem(345, 342);
							}
							GCanvas.clearSystemEvent();
                            Rank.relievePause();
							break;
						}
					}
					
					break;
				}
				case 1: {
					switch(event) {
						case GCanvas.SYS_MIDMENU: 
						{
							testindex=0;
							ParticleSystem.clearAll();
							
							GCanvas.clearSystemEvent();
							Engine.tonextST(Engine.SM_RANK_CHOOSERANK);
							
							break;
						}
						case GCanvas.SYS_WIN: 
						{
							GCanvas.clearSystemEvent();
							Engine.tonextST(Engine.SM_RESTART);
							break;
						}
						case GCanvas.SYS_FAIL: 
						{
							GCanvas.clearSystemEvent();
							Engine.tonextST(Engine.SM_RESTART);
							break;
						}
						case GCanvas.SYS_TEACH: {
							 Rank.teachButtonReleased();
							break;
						}
						case GCanvas.SYS_SHOP:{
							Rank.selectIndex = 1;
							Rank.shopFocus = 1;
							break;
						}
						case 26: {
							SSound.stopMusic();
							GCanvas.clearSystemEvent();
							Engine.tonextST(Engine.SM_RANK_MENU);
							break;
						}
					}
					
					break;
				}
				case 2: {
					switch(event) {
					case GCanvas.SYS_MIDMENU: {
						testindex=0;
						ParticleSystem.clearAll();
						SSound.playSound(SSound.sound[SSound.BUTTON]);
						Rank.relievePause();
						GCanvas.clearSystemEvent();
						break;
					}
				// Decides where a win leads. When gameRank+1 is a multiple of 5, the season's
				// total score from Button.getAllScore is compared with 11 for season 14, 12 for
				// season 15, or 10 otherwise. Reaching it opens the rank screen; falling short
				// opens the season screen; gameRank then advances. Example: gameRank 4, season 0,
				// score 9 goes to the season screen with gameRank 5. Otherwise gameRank advances
				// and the rank screen opens only if the index is within rankLenght and the new
				// rank is unlocked. If not, the season advances (only while below 3) and the
				// season screen opens.
				case GCanvas.SYS_WIN:
				{
					GCanvas.clearSystemEvent();
					if((Engine.gameRank +1) % 5==0) {
						
						int score=Button.getAllScore(Engine.gameSeason);
						
					    switch(Engine.gameSeason)	{
					    case 14:
					    	if(score>=11) {
					    		Engine.tonextST(Engine.SM_RANK_RANK);
							}
							else {
								Engine.tonextST(Engine.SM_RANK_SEASON); 
								
							}
					    	break;
					    case 15:
					    	if(score>=12) {
					    		Engine.tonextST(Engine.SM_RANK_RANK);
							}
							else {
								Engine.tonextST(Engine.SM_RANK_SEASON); 
								
							}
					    	break;
					    	default:
					    	if(score>=10) {
					    		Engine.tonextST(Engine.SM_RANK_RANK);
							}
							else {
								Engine.tonextST(Engine.SM_RANK_SEASON);
								
							}
					    }
					    
						
						Engine.gameRank++;
						
						
					}else {
						Engine.gameRank ++;
						// The && tests the index bound before reading Rank.rankLock.
						if(Engine.getRankIndex() < Engine.rankLenght() && Rank.rankLock[Engine.gameRank])	Engine.tonextST(Engine.SM_RANK_RANK);
							
						else {
							if(Engine.gameSeason<3)  Engine.gameSeason++;
							Button.initDrawlineAndShadowTime=1;
							Engine.tonextST(Engine.SM_RANK_SEASON);
						}
						
					}
					
					break;
				
				}
				case GCanvas.SYS_SHOP:{
					Rank.shopFocus = 2;
					Rank.selectIndex = 2;
					break;
				}
				
				}
				
				break;
			
				
			}
			case 3: {
				switch(event) {
				
					case GCanvas.SYS_MIDMENU:
					{
						if(SSound.silence_sound && SSound.silence_music) 	SSound.reverseSound();
						else	SSound.reverseMusic();
						
						SSound.playSound(SSound.sound[SSound.BUTTON]);
						break;
					}
					
					// Opens the shop: sets the shop flags, clears particles and hands over to
					// Rank.freeShop.
					case GCanvas.SYS_SHOP: 
					{
						ParticleSystem.clearAll();
						
						Rank.isShopLight = true;
						Rank.isShop = true;
						Rank.isShop7 = true;
						Rank.isShopState=false;
						
						SSound.playSound(SSound.sound[SSound.BUTTON]);
						Rank.freeShop();
						break;
					
						
					}
					}
					
					break;
				}
				
			case 4: {
				switch(event) {
					// Refuses with an info line when PPData[0] is positive, or when any shopNum
					// slot has reached 85. Otherwise it marks the purchase as coming from here and
					// sends message state 9.
					case 11:
					{
						if(GMessage.PPData[0]>0) {
							GCanvas.setInfo(new String[]{"商城尚未开启"});
							return;
						}
							for (int j = 0; j < Rank.shopNum.length; j++) {
								if(Rank.shopNum[j]>=85) {
									GCanvas.setInfo(new String[]{"道具数量足够多了哟！亲~"});
									return;
								   }
							}
							SYS_MIDMENUTOBUYVIP=false;
							GCanvas.msg.toSendState(9);
						break;
					}
					// Buys the focused shop item; a negative shopFocus means nothing is selected.
					case 23:{
						
						if(Rank.shopFocus >= 0) {
							SSound.playSound(SSound.sound[8]);
							Rank.payShop();
						}
						break;
					}
				}
				break;
			}
			
			case 5: {
				switch(event) {
					case 11: 
				{
					testindex++;
					System.err.println("testindex=="+testindex);
					if(testindex>=10) {
						testindex=0;
						GMIDlet.payInterface.test();
						ParticleSystem.clearAll();
						SSound.playSound(SSound.sound[4]);
						GCanvas.clearSystemEvent();
					}
					break;
				}
				// Under the shop event, system buttons 0, 1, 2 and 5 to 9 select items 0, 1, 2 and
				// 3 to 7; buttons 3 and 4 carry other actions.
				case GCanvas.SYS_SHOP:{
					Rank.shopFocus = 3;
					Rank.selectIndex = 3;
					break;
				}
				}
				break;
			}
			case 6: {
				
				switch(event) {
				case GCanvas.SYS_SHOP:{
					Rank.shopFocus = 4;
					Rank.selectIndex = 4;
					break;
				}
				}
				break;
			}
			case 7: {
				switch(event) {
				case GCanvas.SYS_SHOP:{
					Rank.shopFocus = 5;
					Rank.selectIndex = 5;
					break;
				}
				}
				break;
			}
			case 8: {
				switch(event) {
				case GCanvas.SYS_SHOP:{
					Rank.shopFocus = 6;
					Rank.selectIndex = 6;
					break;
				}
				}
				break;
			}
			case 9: {
				switch(event) {
				case GCanvas.SYS_SHOP:{
					Rank.shopFocus = 7;
					Rank.selectIndex = 7;
					break;
				}
				}
				break;
			}
			
			}

		}
		
		// Clears the recorded press, so a later release without a fresh press matches no system
		// button.
		systemBnIndex = -1;
		
	}

	static final byte equipTop = 2;
	static final byte itemTop = 3;
	
	/**
	 * Slots of the dragWindow array as built by initDragWindow: position and size, pane spacing
	 * (mw, mh), snap speed, pane count, window type, and sensitivity (10 means a scale of 1).
	 */
	static final byte DW_X = 0;
	static final byte DW_Y = 1;
	static final byte DW_W = 2;
	static final byte DW_H = 3;
	static final byte DW_MW = 4;
	static final byte DW_MH = 5;
	static final byte DW_RECOVER = 6;
	static final byte DW_LEN = 7;
	
	static final byte DW_TYPE = 8;
	static final byte DW_SENSITIVE = 9;
	
	/**
	 * Minimum horizontal drag in pixels before releaseWindow changes pane.
	 */
	static final byte RECOVER_SPACE = 80;
	/**
	 * Horizontal movement beyond this many pixels marks the gesture as a drag.
	 */
	static final byte THRESHOLD = 5;
	static final byte SENSITIVE_MAX = 10;
	
	static final int W = 176;
	static final int H = 220;	
	/**判断是不是拖动控制
	 *  */
	static  boolean isDraggedEvent = false;
	
	/**
	 * Id from Button.getButtonId at press time; a release fires only on a button reporting the
	 * same id. -1 means no button.
	 */
	static int pressButtonId = -1;
	
	/**
	 * Index into Engine.sysBn recorded on press, or -1.
	 */
	static byte systemBnIndex = -1;
	
	/**
	 * Window types: season, rank, boss and help clamp the pane index, while shop (and any other
	 * type) wraps and also updates Rank.shopFocus.
	 */
	static final byte WT_SEASON = 0;
	static final byte WT_RANK = 1;
	static final byte WT_BOSS = 2;
	static final byte WT_HELP = 3;
	static final byte WT_SHOP = 4;
	
	/**
	 * Parser states for init; STR_NULL means no block is open.
	 */
	static final byte STR_NULL = 0;
	static final byte STR_HELP = 1;
	static final byte STR_ABOUT = 2;
	static final byte STR_GAME = 3;
	static final byte STR_DIS = 4;
	static final byte STR_LOAD = 5;
	
	/** 提示文字停留时间  */
	static final byte STR_WAIT_TIME = 20;	
	static final byte moveSpeed	= 1;
	/**
	 * Null when no carousel is active.
	 */
	static int[] dragWindow;
	/**
	 * windowIndex is the pane committed on screen; nextIndex is the pane runWindow is animating
	 * toward.
	 */
	static int windowIndex;
	static int nextIndex;
	/**
	 * mwx is the settling offset that runWindow moves toward its target; mx and my are the live
	 * drag deltas from the press point.
	 */
	static int mwx;
	static int mx;
	static int mwy;
	static int my;
	/**
	 * Scroll offset shared by both drawUpString overloads, so only one scrolling text block can
	 * run at a time.
	 */
	static int offY;
	
	static final int equipW = 160;
	
	static final int itemW = 168;
	static final byte itemLeft = 6;
	
	static final byte equipLeft = 2;
	
	static final byte equipRowOff = 1;
	
	static final int equipRow = 4;
	
	static final int itemRow = 5;
	
	static final byte itemRowOff = 2;
	
	static int itemH = 114;
	static int equipH = 87;
	static int disX = 4;
	static int disY = 159;
	
	static int midMenuIndex;
	
	static final int ahiRow = 4;
	
	static final int taskRow = 4;
	
	static final int rowH = 20;
	
	static int[] curItem;
	/**
	 * Frames left before drawUpString starts auto-scrolling.
	 */
	static byte waitTime;
	
	static Button[] b;
	/**
	 * Buttons of the current screen, in press-priority and draw order; replaced by initButton and
	 * extended by setButton.
	 */
	private static ArrayList<Button> bnList = new ArrayList<>();
	 
	  /**
	   * px and py hold the press point; dx and dy hold the latest pointer position.
	   */
	  static int px, py,dx,dy;
	
		public static int getButtonSize() {
			return bnList.size();
		}
		public static final int protectDistance =20;
		static String[] helpInfo;
		static String[] aboutInfo;
		
		static final byte colOff = 20;
		
		public static boolean canGetAward = false;
		public static byte selectAwardIndex = -1;
		private static boolean challenge_buff = false;
		
		static final int strWidth = 20;

		/**
		 * Maps a reward type to shop slots: 0 to slot 0, 1 to slot 2, 2 to slot 5, 3 to slot 3,
		 * and 4 to one each of slots 0, 2 and 3. Any other type changes nothing, but the record is
		 * written either way.
		 */
		static void addToolsCount(int type)	{
			
			switch(type) {
			
				case 0:{
					Rank.shopNum[0]++;
					break;
				}
				case 1:{
					Rank.shopNum[2]++;
					break;
				}
				case 2:{
					Rank.shopNum[5]++;
					break;
				}
				case 3:{
					Rank.shopNum[3]++;
					break;
				}
				case 4:{
					Rank.shopNum[3]++;
					Rank.shopNum[2]++;
					Rank.shopNum[0]++;
					break;
				}
			}
			
			Record.writeDB();
			
		}
		
		static void pressWindow()	{
			
			if(dragWindow == null) return;
			
		}

		/**
		 * Records the id of the first button in b under the point. Unlike buttonPressed, it does
		 * not call pressedEvent.
		 */
		private static void shopButtonPressed(final int x, final int y) 
		{	
			for (int i = 0; i < b.length; i++) {
				pressButtonId = b[i].getButtonId(x, y);
				if(pressButtonId != -1)	return;
			}
			pressButtonId = -1;
			
		}
		
		/**
		 * Fires releasedEvent on the first button whose id under the point matches the pressed id;
		 * pressButtonId is left as it was.
		 */
		private static void shopButtonRealeased(int X, int Y) 
		throws IllegalArgumentException, SecurityException, 
		IllegalAccessException, NoSuchFieldException{
			System.err.println("shopButtonRealeased----x="+X);
			System.err.println("shopButtonRealeased----y="+Y);
			for (int i = 0; i < b.length; i++) {
				int bid = b[i].getButtonId(X, Y);
				if(bid == -1 || bid != pressButtonId) continue;
				b[i].releasedEvent();
				break;
				
			}
		}

		/**
		 * Rebuilds the tower at its own grid position as type t.upgrade and deducts that type's
		 * priceCreate. It plays two particle effects, floors money at 0 and drops the selection. A
		 * negative index only logs.
		 */
		public static void updateTower(int selectUnitIndex) {
			if(selectUnitIndex < 0)	{  
				System.out.println("UI[updateTower]:updateTower error >> selectUnitIndex = " + selectUnitIndex);
			}
			else {
				
				Tower t = Rank.tower[selectUnitIndex];
				
				int gridx = t.s.x, gridy = t.s.y;
				
				Rank.createTower(selectUnitIndex, t.upgrade, (byte)-1,gridx, gridy);
				Rank.money -= Engine.soldier[t.upgrade].priceCreate;
				Bullet.jianta.create(gridx, gridy, 0.0F, 1.0F, 2000);  
				Bullet.shengji.create(gridx, gridy, 0.0F, 1.0F, 2000); 
		
				if(Rank.money < 0)	Rank.money = 0;
				Rank.selectUnitIndex = -1;
				
			}
		}

		/**
		 * Rebuilds the tower like updateTower but charges one item from shopNum[0] instead of
		 * money. It adds 70 to the new tower's s.mode, adds an extra effect, clears both selection
		 * indexes and resumes play.
		 */
		public static void updateTower2(int selectUnitIndex) {
			if(selectUnitIndex < 0) {	
				System.out.println("UI[updateTower]:updateTower error >> selectUnitIndex = " + selectUnitIndex);
			}
			else {
				
				Tower t = Rank.tower[selectUnitIndex];
				
				int gridx = t.s.x, gridy = t.s.y;
				
				Rank.createTower(selectUnitIndex, t.upgrade, (byte)-1,gridx, gridy);
				Rank.tower[selectUnitIndex].s.mode+=70;
				Bullet.jianta.create(gridx, gridy, 0.0F, 1.0F, 2000);  
				Bullet.shengji.create(gridx, gridy, 0.0F, 1.0F, 2000); 
				Effect.addEffect(gridx, gridy, 27, 0, 2000);
			
				if(Rank.money < 0)	Rank.money = 0;
				Rank.selectUnitReleased();
				Rank.selectUnitIndex = -1;
				Rank.changeSelectUnitIndex = -1;
				Rank.shopNum[0]--;
				Rank.relievePause();
				
			}
		}
        /** 将焦点和首行索引限制在有效范围内
         *  */
		public static void resetIndex(int[] info) {
			
			// info holds focus, first row, count and visible rows. Example: count 5, 4 visible,
			// focus 7 and first row 3 become 4 and 1; an empty list gives 0 and 0.
			if(info[0] >= info[2])	info[0] = Math.max(0, info[2] - 1);
			if(info[1] + info[3] > info[2])	info[1] = Math.max(0, info[2] - info[3]);
			
		}

		public static void resetAward() {
			
			selectAwardIndex = -1;
			
		}
	
		
		public static void resetBuff() {
			
			if(challenge_buff)	{
				
				challenge_buff = false;
				
			}

		}

		/**
		 * With the list empty, drawButton and buttonReleased return immediately until buttons are
		 * initialised again.
		 */
		public static void clearButton() {
			bnList.clear();
		}
		
        /** 按键按下事件处理 */
        public static void ctrlGame_Pressed(int x, int y) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		
                // The press point becomes the drag origin that ctrlGame_Dragged measures from.
                px=UI.dx = x;
                py=UI.dy = y;

                // A positive drag left over from an earlier gesture is added into mwx/mwy.
                if(mx > 0 || my > 0)
                        {

                        mwx += mx;
                        mwy += my;
                        }
                
                isDraggedEvent = false;
                // A press on the pause screen restores the saved status, restarts music unless
                // muted, and is consumed.
                if (GCanvas.gameStatus == GCanvas.ST_PAUSE) {
                	GCanvas.gameStatus=GCanvas.pauseSt;
                	if(!SSound.silence_music) 	SSound.playMusic(); 
                	return;
                }
                // Presses are ignored on the season screen until the reward has been taken.
                if (GCanvas.gameStatus == GCanvas.ST_SEASON && !GCanvas.haveGet) return;
                
                Button.releasedIndex = -1;
                // While the message layer is sending, it receives the press exclusively.
                if (GMessage.sendpp) {
                	GCanvas.msg.ctrl_pressed(new int[]{x, y});
                	return;
                }
                if (GCanvas.isRmdEvent()) return;
                // The system dialog gets the press; other buttons see it too only when
                // useOtherButton is set.
                if (GCanvas.isSystemEvent()) {
                	systemButtonPressed(x, y);
                	if(GCanvas.useOtherButton == false)	return;
                }
                // In shop-confirm mode the press goes to the b buttons. On the rank screen, a
                // press on the selected tower's sell or upgrade box is claimed by
                // decideCanSellOrUpdataPress and not passed to bnList.
                if (Script.isUserCtrl && GCanvas.gameStatus != GCanvas.ST_LOADING) {
                	if(shopBuySure) {
                		shopButtonPressed(x, y);
                	} else if(GCanvas.gameStatus != GCanvas.ST_RANK || !decideCanSellOrUpdataPress(x, y)) {
                		buttonPressed(x, y);
                	}
                }
        }

	
        /** 按键松开事件处理 */
        public static void ctrlGame_Released(int x, int y) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException, FileNotFoundException {
        	
        	// The first release after isCallPause was cleared empties that particle system and
        	// sets the flag again.
        	if(!GCanvas.isCallPause)	{
        		Bullet.particleBulletSystem_fanhui.clear();
        		GCanvas.isCallPause = true;
        	}
        	
                UI.dx = x;
                UI.dy = y;
                // Runs before any early return, so a carousel drag settles on every release.
                releaseWindow();
               
                if (GCanvas.gameStatus == GCanvas.ST_PAUSE) return;
                if(GMessage.sendpp==true) {
                	GCanvas.msg.ctrl_released(new int[]{x, y});
                	return;
                }
                // Season reward, step two: the release after the token was granted marks the
                // reward taken and raises infoTime.
                if (GCanvas.gameStatus == GCanvas.ST_SEASON && !GCanvas.haveGet && GCanvas.haveToken) {
                	GCanvas.haveGet = true;
                	GCanvas.haveToken=false;
            		if(GCanvas.infoTime < 4)	GCanvas.infoTime = 4;
                    return;
                 }
                 // Season reward, step one: plays a sound, grants the token and adds the reward
                 // chosen by GCanvas.takeIndex.
                 if (GCanvas.gameStatus == GCanvas.ST_SEASON && !GCanvas.haveGet) {
                 	SSound.playSound(SSound.sound[SSound.ENTERMENU]);
                 	GCanvas.haveToken = true;
                 	addToolsCount(GCanvas.takeIndex);
                     return;
                  }
                // A remind dialog takes the release exclusively and blocks pass-through to other
                // buttons.
                if ( GCanvas.isRmdEvent()) {
         	        GCanvas.useOtherButton = false;
           	        remindButtonReleased(x, y);
                	return;
                }
                if (GCanvas.isSystemEvent()) {
                	
                	// These three helper events set isContinueSkew before the dialog handles the
                	// release.
                	if(GCanvas.getSystemEvent() ==GCanvas.SYS_FRUIT_HELP||GCanvas.getSystemEvent() ==GCanvas.SYS_LUCK_GOODDESS||GCanvas.getSystemEvent() ==GCanvas.SYS_GOLD_SOLIDER_HELP) {
              	    	isContinueSkew=true;
        		  		
        		  	}
                    systemButtonReleased(x, y);
                    if(GCanvas.useOtherButton == false)	return;
                }

               if (Script.isUserCtrl && GCanvas.gameStatus != GCanvas.ST_LOADING) {
                	 if(shopBuySure){
                		 shopButtonRealeased(x, y);

                		 
                	 }
                	 else {
                	  switch (GCanvas.gameStatus) {
	                      case GCanvas.ST_RANK:
	                    	  // With a floor selected, the release places a new tower and ends
	                    	  // handling.
	                    	  if(Rank.isSelectedFloor) { Rank.createAndPutNewTower(x, y);return;} 
	                    	  break;
                       }
                	  
	               buttonReleased(x, y);
	                	  releaseWindow();
		               // buttonReleased clears buttonIsReleased when no button matched.
		               if(buttonIsReleased == false){
		                	
		              	  switch(GCanvas.gameStatus)
		                	            {
		                	              case GCanvas.ST_RANK:
		                	                      // Taps above the bottom tile row are tried in order:
		                	                      // sell/upgrade, a drop item, then Rank.selectFocus.
		                	                      // Each later check runs only if the earlier one
		                	                      // returned false; if all fail, the selection moves
		                	                      // to the unit under the point.
		                	                      if(y < 480-GMap.tileHight && !decideCanSellOrUpdataRealsed()
		                	                    		  && !pointDropItem(x, y) && !Rank.selectFocus(x, y)) {
		                	                    	  Rank.selectUnitReleased();
		                	                    	  Rank.selectUnit(x, y);
		                	                      }
	
		                	                    break;  
		       
		                	            }
		              	  
		                	 	  
		               }
                      }
               }
                  

        }

		/**
		 * Converts the point to map space by adding the map offset, then tests two 60x60 boxes
		 * around the selected tower. Each box is anchored at the tower position minus half a tile
		 * plus the left or right offset. Example: tower at (400,300), tile 80x60, left offset
		 * (-70,0) gives a left box over x 290..350, y 270..330. The left box arms useSell, the
		 * right arms useUpdata, and either hit returns true.
		 */
		private static boolean decideCanSellOrUpdataPress(int x, int y) {
			boolean canSellOrUpdata=false;
			if(Rank.selectUnitIndex!=-1&&Rank.tower!=null&&Rank.tower[Rank.selectUnitIndex]!=null){

				Tower t = Rank.tower[Rank.selectUnitIndex];
				if(Tools.inArea(new int[]{t.s.x-GMap.tileWidth/2+t.leftOffX,t.s.y-GMap.tileHight/2+t.leftOffY,60,60}, new int[]{GMap.setOffX+x,GMap.setOffY+y})){
					canSellOrUpdata=true;
					useSell=true;
				}else if(Tools.inArea(new int[]{t.s.x-GMap.tileWidth/2+t.rightOffX,t.s.y-GMap.tileHight/2+t.rightOffY,60,60}, new int[]{GMap.setOffX+x,GMap.setOffY+y})){
					canSellOrUpdata=true;
					useUpdata=true;
				}
			}
			return canSellOrUpdata;
		}
		
		/**
		 * Applies the action armed on press. It returns false only when no tower is selected or
		 * Rank.isSelected is set, and true otherwise, even when nothing was armed.
		 */
		public static boolean decideCanSellOrUpdataRealsed() throws IllegalArgumentException, SecurityException,
				IllegalAccessException, NoSuchFieldException {
			boolean handled = true;
			if(Rank.selectUnitIndex != -1 && !Rank.isSelected) {
				if(useSell) {
					Rank.sellTower(Rank.selectUnitIndex);
					useSell = false;
					useUpdata = false;
					Rank.selectUnitReleased();
					Rank.selectUnitIndex = -1;
					System.out.println("卖出植物");
				}
				if(useUpdata) {
					Tower t = Rank.tower[Rank.selectUnitIndex];
					// Levels where upgrade%4 is 3 (for example 3 or 7) are special. When this
					// tower already exists and PPData[8] is set, or PPData[7] is positive, a
					// dialog opens only if PPData[0] is 0 or less; the method returns with the
					// selection otherwise kept.
					if(Tower.isAllreadyExist(t) && GMessage.PPData[8] != 0 && t.upgrade % 4 == 3) {
						if(GMessage.PPData[0] <= 0) {
							Rank.setPause();
							SSound.playSound(SSound.sound[5]);
							GCanvas.ui_bigbutton = true;
							GCanvas.setOpen(new String[]{""});
							useUpdata = false;
							Rank.selectUnitReleased();
							Rank.selectUnitIndex = -1;
						}
						return handled;
					}
					if(GMessage.PPData[7] > 0 && t.upgrade % 4 == 3) {
						if(GMessage.PPData[0] <= 0) {
							Rank.setPause();
							SSound.playSound(SSound.sound[5]);
							GCanvas.ui_bigbutton = true;
							GCanvas.setReliefOrOpen(new String[]{""});
							useUpdata = false;
							Rank.selectUnitReleased();
							Rank.selectUnitIndex = -1;
						}
						return handled;
					}
					// A special level without those data needs an item in shopNum[0]: with none,
					// the giving dialog opens; with one, play pauses and the tower index is saved.
					// Other levels upgrade at once if money covers priceCreate, for example level
					// 5.
					if(t.upgrade != -1 && canUpdata(t.upgrade)) {
						if(t.upgrade % 4 == 3 && (!Tower.isAllreadyExist(t) || GMessage.PPData[8] == 0)) {
							if(Rank.shopNum[0] <= 0) {
								GCanvas.ui_bigbutton = true;
								GCanvas.setBossRankGiving(new String[]{""});
								useUpdata = false;
								Rank.selectUnitReleased();
								Rank.selectUnitIndex = -1;
								return handled;
							}
							Rank.changeTime = 1;
							Rank.setPause();
							// Saved separately because the block below clears selectUnitIndex
							// right afterwards.
							Rank.changeSelectUnitIndex = Rank.selectUnitIndex;
							SSound.playSound(SSound.sound[5]);
						} else if(Engine.soldier[t.upgrade].priceCreate <= Rank.money) {
							updateTower(Rank.selectUnitIndex);
							Rank.selectUnitReleased();
						}
					}
				}
				// Unless a skill index is active, the selection is dropped after any upgrade
				// attempt or when nothing was armed.
				if(!useSell && useSkillIndex == -1) {
					useUpdata = false;
					Rank.selectUnitReleased();
					Rank.selectUnitIndex = -1;
				}
			} else {
				handled = false;
			}
			return handled;
		}
		
		/**
		 * Maps the release point inside putTowerArea to an icon slot: column (x-left)/off plus row
		 * (y-top)/off times towerIconColMax. Example: off 60, 4 columns, point 130 right and 70
		 * down gives column 2, row 1, slot 6. A slot past the table or holding -1 deselects the
		 * floor. createTowerType is set in both cases, but true is returned only when the tower is
		 * affordable.
		 */
		static boolean decideCreateTowerRealsed(int x, int y) {
			boolean canCreate = false;
			if(!Tools.inArea(Rank.putTowerArea, new int[]{x, y})) {
				Rank.isSelectedFloor = false;
			} else {
				int iconIndex = (x - Rank.putTowerArea[0]) / Rank.towerIconOff
						+ (y - Rank.putTowerArea[1]) / Rank.towerIconOff * Rank.towerIconColMax;
				if(iconIndex >= Rank.putTowerIndex.length) {
					Rank.createTowerType = -1;
				} else {
					Rank.createTowerType = Rank.putTowerIndex[iconIndex];
				}
				if(Rank.createTowerType == -1) {
					Rank.isSelectedFloor = false;
				} else if(Rank.money >= Engine.soldier[Rank.createTowerType].priceCreate) {
					canCreate = true;
				}
			}
			return canCreate;
		}
        
        static boolean buttonIsPressed = false;
        static boolean buttonIsReleased = false;
        static byte select_soldier_type = 0;
        static boolean isContinueSkew = false;
        /**
         * When pointPay is set, pointDropItem counts item taps in pointTime; from the fourth tap,
         * if GMessage allows resending, it pauses and sends state 0.
         */
        static boolean pointPay = false;
        static short pointTime = 0;
        static boolean isUICurHomeHp = false;
        /**
         * Armed by decideCanSellOrUpdataPress and consumed by decideCanSellOrUpdataRealsed.
         */
        static boolean useSell = false;
        static boolean useUpdata = false;
        /**
         * While not -1, the tower selection survives decideCanSellOrUpdataRealsed.
         */
        static byte useSkillIndex = -1;
		static byte step_evaluate = 0;
		static final int COL_CHAR_NORMAL = 0;
		static final int COL_CHAR_SELECT = -4468094;
		static int templocalx;
		static short inlayEquipindex_temp = -1;
		static short inlayEquipindex = 0;
		static byte inlayHoleIndex = 0;
		static byte inlayGemIndex = 0;
		static byte inlayHoleIndex_temp = -1;
		static byte inlayGemIndex_temp = -1;
		static byte showGemInfo_1 = -1;
		static byte showGemInfo_2 = -1;
		static byte shop_itemPage = 0;
		static byte shop_itemIndex = 0;
		static byte shop_itemTyppe = 0;
		static byte shop_itemMaxPage = 0;
		static boolean showSkillInfo = false;
		/**
		 * Routes presses and releases to the b buttons instead of bnList.
		 */
		static boolean shopBuySure = false;
        
        public static void ctrlGame_Dragged(int x, int y) {
        	// The deltas are measured from the press point, not from the previous drag event.
        	mx = (UI.dx = x) - px;
            my = (UI.dy = y) - py;
            
            if(GCanvas.gameStatus == GCanvas.ST_SEASON && GCanvas.getSystemEvent() != GCanvas.SYS_SHOP) {
            	// On the season screen outside the shop, a drag clears the two named particle
            	// systems.
            	ParticleSystem.clearSystem("ti");
            	ParticleSystem.clearSystem("teach");
            }
            // Under the shop event, drags are zeroed and never count as drags.
            if(GCanvas.getSystemEvent() == GCanvas.SYS_SHOP) {
            	mx = 0;
            	my = 0;
            	isDraggedEvent = false;
            }
            if (isDraggedEvent == false && Math.abs(mx) > THRESHOLD) {
                    isDraggedEvent = true; //如果偏移超过一个误差值，则判断为滑动事件
            }
            if(GCanvas.gameStatus == 9 || GMessage.sendpp || GCanvas.isRmdEvent() || !GCanvas.isSystemEvent()
            		|| !Script.isUserCtrl || GCanvas.gameStatus != 1) {}
		}
        
        /**
         * Fires draggedEvent on the pressed button every time the pointer is outside its
         * rectangle. getButton(-1) logs and returns null, but the index test comes first in the
         * &&, so that null is never dereferenced.
         */
        static void buttonDragged(int x, int y) {
        	if(bnList.size() == 0 || pressButtonId == -1) return;
        	byte index = searchButtonIndex();
        	Button bn = getButton(index);
        	if(index != -1 && !Tools.inArea(new int[]{bn.x, bn.y, bn.w, bn.h}, new int[]{x, y})) {
        		bn.draggedEvent();
        	}
        }
        
        /**
         * The first button in list order whose getButtonId is not -1 takes the press, so with
         * overlapping buttons the earlier entry wins.
         */
        static void buttonPressed(int x, int y) {
        	if(bnList == null) return;
        	for(int i = 0; i < bnList.size(); i ++) {
        		pressButtonId = getButton(i).getButtonId(x, y);
        		if(pressButtonId != -1) {
        			getButton(i).pressedEvent();
        			return;
        		}
        	}
        	pressButtonId = -1;
        }
        
        /**
         * Restores the pressed button's look (normal status, scale 1). It then fires releasedEvent
         * only on a button under the point that reports the pressed id. If none matches,
         * pressButtonId and buttonIsReleased are cleared; after a match pressButtonId stays set.
         */
        static void buttonReleased(int x, int y) throws IllegalArgumentException, SecurityException,
        		IllegalAccessException, NoSuchFieldException {
        	if(bnList.size() == 0) return;
        	if(pressButtonId != -1) {
        		byte index = searchButtonIndex();
        		if(index != -1) {
        			getButton(index).status = Button.BST_N0RMAL;
        			getButton(index).scaleX = 1.0F;
        			getButton(index).scaleY = 1.0F;
        		}
        	}
        	for(int i = 0; i < bnList.size(); i ++) {
        		int bid = getButton(i).getButtonId(x, y);
        		if(bid != -1 && bid == pressButtonId) {
        			getButton(i).releasedEvent();
        			return;
        		}
        	}
        	pressButtonId = -1;
        	buttonIsReleased = false;
        }
        
        public static boolean canUpdata(int upgrade) {
        	return upgrade != -1;
        }
        
        /** 将带 #颜色 标记的字符串拆成字符与颜色两组 */
        public static void changeString(String str, char[][] chars) {
        	int length = str.length();
        	int count = length;
        	for(int i = 0; i < length; i ++) {
        		if(str.charAt(i) == '#') count -= 2;
        	}
        	chars[0] = new char[count];
        	chars[1] = new char[count];
        	int index = 0;
        	char color = 'A';
        	for(int i = 0; i < length; i ++) {
        		char c = str.charAt(i);
        		if(c == '#') {
        			i ++;
        			color = str.charAt(i);
        		} else {
        			chars[0][index] = c;
        			chars[1][index] = color;
        			index ++;
        		}
        	}
        }
        
        public static void drawButton(int viewNum) {
        	if(bnList.size() == 0) return;
        	for(int i = 0; i < bnList.size(); i ++) {
        		getButton(i).drawButton(viewNum, getButton(i));
        	}
        }
        
        /**
         * Black background, a centred prompt at (400,240), and on/off labels in the bottom
         * corners.
         */
        static void drawSound() {
        	Engine.drawColorScreenBG(0xff000000, 0);
        	Tools.addString("按任意键回主菜单", 400, 240, (byte)4, -1, 0, 18);
        	drawYesNo("开启", "关闭", 0);
        }
        
        /**
         * Cuts str into chunks of lineChars characters, draws each lineHeight lower, and returns
         * the line count. Example: 25 characters at 10 per line gives 3 lines (10, 10, 5). The
         * do-while draws at least one line, even for an empty string. lineChars must be positive,
         * otherwise start never advances.
         */
        public static int drawString(String str, int x, int y, int lineHeight, int color, int viewNum, int lineChars, byte anchor) {
        	int start = 0;
        	int lines = 0;
        	int length = str.length();
        	int end;
        	do {
        		end = Math.min(start + lineChars, length);
        		Tools.addString(str.substring(start, end), x, y + lines * lineHeight, anchor, color, viewNum, 18);
        		start = end;
        		lines ++;
        	} while(end < length);
        	return lines;
        }
        
        static void drawSystemButton(int viewNum) {
        	if(Engine.sysBn == null) {}
        }
        
        /**
         * Yes goes to the bottom-left and no to the bottom-right of the 800x480 view shifted by
         * the map offset; a null label is skipped.
         */
        public static void drawYesNo(String yes, String no, int viewNum) {
        	if(yes != null) {
        		Tools.addString(yes, GMap.setOffX + 2, GMap.setOffY + 480 - 2, (byte)2, -1879, viewNum, 18);
        	}
        	if(no != null) {
        		Tools.addString(no, GMap.setOffX + 800 - 2, GMap.setOffY + 480 - 2, (byte)8, -1879, viewNum, 18);
        	}
        }
        
        /**
         * An out-of-range index is logged and returns null.
         */
        public static Button getButton(int index) {
        	if(index >= 0 && index < bnList.size()) return bnList.get(index);
        	System.out.println("bnList.get(index)==" + index);
        	return null;
        }
        
        /**
         * Linear search returning the first button with that id, or null.
         */
        public static Button getButtonById(int id) {
        	for(int i = 0; i < bnList.size(); i ++) {
        		Button bn = bnList.get(i);
        		if(bn.id == id) return bn;
        	}
        	return null;
        }

        public static void initAboutButton() {
        	initButton(new short[] { 32 });
        }
        
        /**
         * Replaces the list. Each id selects a Data.buttonData row whose five values initialise
         * the button, and the array order becomes press priority and draw order.
         */
        public static void initButton(short[] ids) {
                 bnList.clear();
                for (int i = 0; i < ids.length; i++) {
                        Button bn = new Button();
                        short id = ids[i];
                        bn.init(id, Data.buttonData[id][0], Data.buttonData[id][1], Data.buttonData[id][2],
                        		Data.buttonData[id][3], Data.buttonData[id][4]);
                        bnList.add(bn);
                }

        }
        
        public static void initChooseBossButton() {
        	initButton(new short[] { 20, 18, 16, 17, 19 });
        }
        
        public static void initChooseRankButton() {
        	initButton(new short[] { 6, 13, 12, 14, 44 });
        }
        
        public static void initConfirmButton() {
        	// Repositions the first two system buttons, so Engine.sysBn must hold at least two.
        	Engine.sysBn[0].init(0, 337, 329, 135, 55, 0);
        	Engine.sysBn[1].init(1, 542, 117, 58, 64, 0);
        }
        
        public static void initHelpButton() {
        	initButton(new short[] { 23 });
        }
        
        /**
         * Besides the buttons, starts the opening music and unmutes both sound and music.
         */
        public static void initMenuButton() {
        	initButton(new short[] { 33, 36, 62, 64 });
        	SSound.playMusic("bgm_open.ogg");
        	SSound.silence_sound = false;
        	SSound.silence_music = false;
        }
        
        public static void initMenuStepButton() {
        	initButton(new short[] { 33, 8, 9, 21, 22, 36, 62, 64 });
        }
        
        public static void initSeasonButton() {
        	initButton(new short[] { 0, 2, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 65 });
        }
        
        /**
         * Scans drop items from newest to oldest and skips items already pointed. The hit box is
         * 150x120, starting 30 left of and 60 above the item: an item at (200,300) covers x
         * 170..320, y 240..360. The first hit is marked pointed, its buyMoneyIndex reset, and true
         * returned.
         */
        static boolean pointDropItem(int x, int y) {
        	for(int i = Rank.dropItems.size() - 1; i >= 0; i --) {
        		// With home hp below 10, a pending isUICurHomeHp flag moves into
        		// GCanvas.CurHomeHp, which selects the low-hp column in remindButtonReleased. An
        		// empty list skips this.
        		if(Rank.curHomeHp < 10 && isUICurHomeHp) {
        			isUICurHomeHp = false;
        			GCanvas.CurHomeHp = true;
        		}
        		if(Rank.dropItems.elementAt(i).isSpoint || !Tools.inArea(new int[]{Rank.dropItems.elementAt(i).x - 30,
        				Rank.dropItems.elementAt(i).y - 60, 150, 120}, new int[]{x, y})) continue;
        		Rank.dropItems.elementAt(i).isSpoint = true;
        		Rank.dropItems.elementAt(i).buyMoneyIndex = 0;
        		if(pointPay) {
        			pointTime ++;
        			if(pointTime >= 4 && GMessage.canSendAgian(0)) {
        				Rank.setPause();
        				GMessage.me.toSendState(0);
        			}
        		}
        		return true;
        	}
        	return false;
        }
        
        /**
         * Returns the list position of the button whose id equals pressButtonId, or -1.
         */
        static byte searchButtonIndex() {
        	if(bnList.size() == 0 || pressButtonId == -1) return -1;
        	for(int i = 0; i < bnList.size(); i ++) {
        		if(pressButtonId == getButton(i).id) return (byte)i;
        	}
        	return -1;
        }
        
        /**
         * Appends without clearing, to add a button after initButton.
         */
        public static void setButton(short id) {
        	Button bn = new Button();
        	bn.init(id, Data.buttonData[id][0], Data.buttonData[id][1], Data.buttonData[id][2],
        			Data.buttonData[id][3], Data.buttonData[id][4]);
        	bnList.add(bn);
        }
        
        /**
         * Records the first visible system button containing the point and marks it pressed;
         * otherwise the index stays -1.
         */
        static void systemButtonPressed(int x, int y) {
        	if(Engine.sysBn == null) return;
        	systemBnIndex = -1;
        	for(int i = 0; i < Engine.sysBn.length; i ++) {
        		if(Engine.sysBn[i].visible && Tools.inArea(new int[]{Engine.sysBn[i].x, Engine.sysBn[i].y,
        				Engine.sysBn[i].w, Engine.sysBn[i].h}, new int[]{x, y})) {
        			systemBnIndex = (byte)i;
        			Engine.sysBn[i].status = Button.BST_PRESSED;
        			return;
        		}
        	}
        	systemBnIndex = -1;
        }
		
		/**
		 * Draws strings at 20-pixel spacing inside a clip. Scrolling starts only when there are
		 * more lines than h/20, and any key press resets the wait and the offset. After waitTime
		 * frames offY rises by 1 per call, and past lines*20 it jumps to -h-5 so the text
		 * re-enters from below. Example: h 100 with 8 lines scrolls up to 160, then restarts at
		 * -105.
		 */
		public static void drawUpString(String[] strs, int x, int y, int w, int h, int color, int viewNum) {
			Tools.addClip(x, y, w, h, viewNum);
			int visibleLines = h / 20;
			int lines = strs.length;
			
			if(GCanvas.keyPressed) {
				waitTime = STR_WAIT_TIME;
				offY = 0;
			}
			
			if(lines > visibleLines) {
				if(waitTime > 0)	waitTime --;
				if(waitTime == 0) {
					offY ++;
					if(offY >= lines * 20)	offY = -h - 5;
				}
			}
			
			for(int i = 0; i < lines; i ++) {
				Tools.addString(strs[i], x, i * 20 + y - offY, (byte)0, color, viewNum, 18);
			}

			Tools.restoreClip(viewNum);
		}
		
		public static void drawUpString(char[][] chars, int x, int y, int w, int h, int lineChars, int viewNum) {
			Tools.addClip(x, y, w, h, viewNum);
			int visibleLines = h / 20;
			// The line count rounds up: 45 characters at 20 per line give 3 lines. chars is the
			// two-row layout that changeString produces, and the scroll state is shared with the
			// other overload.
			int lines = (chars[0].length + lineChars - 1) / lineChars;
			
			if(GCanvas.keyPressed) {
				waitTime = STR_WAIT_TIME;
				offY = 0;
			}
			
			if(lines > visibleLines) {
				if(waitTime > 0)	waitTime --;
				if(waitTime == 0) {
					offY ++;
					if(offY >= lines * 20)	offY = -h - 5;
				}
			}
			
			Tools.addChars(chars, x, y - offY, GCanvas.strHeight, 20, lineChars, GCanvas.strHeight, (byte)0, viewNum);
			Tools.restoreClip(viewNum);
		}
}
