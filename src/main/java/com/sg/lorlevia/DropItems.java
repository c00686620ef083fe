/*
 * Represents one dropped item on the field, held in Rank.dropItems. After an init overload copies
 * a template or sets type, count and position, paint bounces it through the height table, bobs it
 * with the ty table, blinks it near the end of its lifetime and removes it after 1800 unpaused
 * frames. Once isSpoint is set, paint hands over to drawBuyMoney, which slides the item toward
 * locaX/locaY over ten frames and then calls freeDropItem to remove it and credit money or shop
 * stock. setPropGivingInfo fills the static text that paint shows for scroll items on ranks 2 to
 * 9, so it has to be called before those items are painted.
 */
package com.sg.lorlevia;

public class DropItems {

	short dropType; // 掉落类型
	short icon;
	short dropCount;
	short dropChance;
	/**
	 * Bobbing offsets indexed by upDownTime % 14, swinging from -3 up to 3 and back.
	 */
	static int ty[] = {-3, -2, -1, 0, 1, 2, 3, 3, 2, 1, 0, -1, -2, -3};
	static int tempLocalX = 0;
	static int tempTime = 0;
	
	int index;
	int x, y;
	int paintTime = 0;
	int skipTime = 0;
	int upDownTime = 0;
	boolean isVisiable = true;
	boolean isSpoint = false;
	/**
	 * One vertical offset per frame of the landing bounce; skipTime walks through it.
	 */
	int[] height = {
			-20,
			-40,
			-60,
			0,
			-20,
			0
	};
	short locaX, locaY;
	int propSeq; // 游戏提示中的道具顺序

	/**
	 * Both template-copying overloads reset the animation counters and play the enter sound, while
	 * the short overloads only set type, count and position.
	 */
	public void init(DropItems dropItems, int x, int y) {
		this.dropType = dropItems.dropType;
		this.dropCount = dropItems.dropCount;
		this.dropChance = dropItems.dropChance;

		this.icon = dropItems.icon;
		this.locaX = dropItems.locaX;
		// The collection point's y is fixed at 420 whatever the template holds.
		this.locaY = 420;

		this.x = x;
		this.y = y;
		this.paintTime = 0;
		this.skipTime = 0;
		this.upDownTime = 0;
		this.isVisiable = true;

		SSound.playSound(SSound.sound[SSound.ENTERMENU]);
	}
	
	public void init(DropItems dropItems) {
		this.dropType = dropItems.dropType;
		this.dropCount = dropItems.dropCount;
		this.dropChance = dropItems.dropChance;

		this.icon = dropItems.icon;
		this.locaX = dropItems.locaX;
		this.locaY = 420;

		this.x = dropItems.x;
		this.y = dropItems.y+2;
		this.paintTime = 0;
		this.skipTime = 0;
		this.upDownTime = 0;
		this.isVisiable = true;

		SSound.playSound(SSound.sound[SSound.ENTERMENU]);
	}

	public void init(short dropType, short dropCount, int x, int y) {
		this.dropType = dropType;
		this.dropCount = dropCount;
		this.x = x;
		this.y = y+2;
	}
	
	public void init(short dropType, short dropCount, short dropChance, int x, int y) {
		this.dropType = dropType;
		this.dropCount = dropCount;
		this.dropChance = dropChance;
		this.x = x;
		this.y = y+2;
	}

	public DropItems() {
		propSeq = 0;
	}

	void drawBuyMoney(int g, int _x, int _y, int moveToX, int moveToY) {
		int changeX = _x - moveToX;
		int changeY = _y - moveToY;
		for (int i =0; i < 1; i ++) {
			// The loop runs only once (i = 0), so show10 equals buyMoneyIndex: frames 0 to 10
			// animate, and later frames draw nothing.
			int show10 = buyMoneyIndex - 1 * i;
			if (i == 9 && show10 > 10) {
				return;
			}
			if (show10 > 10) {
				continue;
			} else if (show10 < 0) {
				break;
			} else if (show10 == 10) {
				// On the tenth frame the item is collected; after that show10 exceeds 10 and
				// drawing stops.
				SSound.playSound(SSound.sound[SSound.SELL]);
				freeDropItem();
			}
			// Interpolates from the start toward the target: starting at x 100 with target 400,
			// frame 5 gives 400 + 5*(-300)/10 = 250, and the alpha index falls from 20 to 0.
			drawGetItems(moveToX + (10 - show10) * changeX / 10, moveToY + (10 - show10) * changeY / 10, Tools.ALPHA[(10 - show10) * 20 / 10],  g, dropType);
			if (buyMoneyIndex == 10) {
				switch (Engine.gameRank) {
				case 3:
					break;
				}
			}
		}
		buyMoneyIndex++;
	}
	
	void drawGetItems(int x, int y, int alf, int bottom, int part) {
		int y1 = y = Math.max(0, y - 20);
		// Types up to 5 use a frame from a six-column icon sheet; other types are drawn as an
		// image with the number icon+1.
		if (dropType <= 5) {
			Tools.addGridImage(0, 84, x, y1, 6, 1, icon, 0, alf, Tools.LEFT_TOP, Tools.TRANS_NONE, bottom);
		} else {
			Tools.addImage(0, 78, x, y1, Tools.LEFT_TOP, Tools.TRANS_NONE, 1500);
			Tools.addNum(icon + 1, 0, 2, x + 21, y1 + 18, 10, 1, 0, Tools.LEFT_TOP, 1500);
		}
	}

	int buyMoneyIndex = 0;
	void freeDropItem() {
		// The item is removed from the field list first, even on the paths that credit nothing.
		Rank.dropItems.removeElement(this);

		// 游戏提示的特殊处理
		if (dropType == 6 ) {
			// Type 6 is paid in money rather than shop stock.
			Rank.money += dropCount;
			Rank.flashTime = 3;
		} else {
			if ((Engine.gameRank >=1 && Engine.gameRank <10)){
				if (Engine.gameRank == 1 && dropType == 2) {// 辅助系
					Rank.teachShopNum[dropType] += 1;
				}else if (Engine.gameRank == 5 && dropType == 3) {
					dropCount = 1;
				}else if (Engine.gameRank == 7 && dropType == 1) {
					dropCount = 1;
				}else if (Engine.gameRank == 4 && dropType == 4) {
					dropCount = 1;
				}else if ( dropType == 5  && Engine.gameRank == 1) {
					dropCount = 1;
					return;
				}
			} else {
				switch (dropType) {
				case 0://体术
					dropCount = 1;
					break;
				case 1://枪械
					dropCount = 1;
					break;
				case 2://辅助
					dropCount = 1;
					break;
				case 3://忍术
					dropCount = 1;
					break;
				case 4://超能
					dropCount = 1;
					break;
				default:
					dropCount = 1;
					break;
				}	
			}
			
			// Stock is added only while the count is below 99; otherwise a full message is shown
			// and the filled marker is placed 30 pixels past the collection point.
			if(Rank.shopNum[dropType]<99){
				Rank.shopNum[dropType] += dropCount;
			 }else{
				 //奖品已满 带领奖品失败
				 GCanvas.setInfo(new String[]{"此道具数量已满，领取失败！"});
				 Rank.initItemFilled((short)(locaX+30), (short)(locaY+30));
			 }
		}
	}

	public void paint() {
		// On ranks that are multiples of 5, while the boss-first flag is set and not yet written,
		// the item switches to the fly-to-collect animation.
		if (EnemyTD.isBossFirst && (Engine.gameRank %5 == 0 && !EnemyTD.isBossFirstWriteDB)) {
			isSpoint = true;
		}
		
		if (isSpoint) {
			if (dropType <= 5){//卷轴道具
				//调用赠送道具提示动画
				switch (Engine.gameRank) {
				case 1:// 第一关
					propSeq = 2; //由那一行开始
					break;
				default:
					GCanvas.setPropGivingInfo(new String[]{""}, locaX, locaY);
					break;
				}
				
			}
			drawBuyMoney(1500, x, y, locaX, locaY);
		} else {
			// Landing phase: one frame per entry of height; on ranks 2 to 9 scroll items are shown
			// on a panel at fixed screen coordinates with the info text split on "|".
			if (skipTime < height.length) {
				if (dropType <= 5) {
					if(Engine.gameRank > 1 && Engine.gameRank < 10){
						String[] str = Variable.splitString(infoString[0], "|");
                    	Tools.addGridImage(0, 84, 456, 210 + height[skipTime], 6, 1, icon, 0, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, 8001);
						for (int i = 0; i < str.length; i++) {
	                		Tools.addString(str[i], 280, 231 + 22*i, Tools.HCENTER_TOP, 0xFF000000, 8100, 16);
	                	}
	                	Tools.addImage(31, 47, 220, 60, Tools.LEFT_TOP, Tools.TRANS_NONE, 8000);
					    Tools.addImage(10, 3, 265,164, Tools.LEFT_TOP, Tools.TRANS_NONE, 8000);
					}else if(Engine.gameRank >= 10){
						if(Engine.gameRank == 10){
							Tools.addGridImage(34, 11, x, y + 30, 4, 1, GMIDlet.gameIndex % 12 / 4, 0, 1.5f, 1.5f, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, 8000, null);
							Tools.addImage(0, 31 ,x + 30, y - 80, Tools.LEFT_TOP, Tools.TRANS_NONE, 8000);
						}
						Tools.addGridImage(0, 84, x, y+height[skipTime], 6, 1, icon, 0, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, 1500);
					}else{
						Tools.addGridImage(0, 84, x, y+height[skipTime], 6, 1, icon, 0, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, 1500);
					}
				} else {
					Tools.addImage(0, 78, x, y+height[skipTime], Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, 1500);
					Tools.addNum(icon + 1, 0, 2, x, y+height[skipTime]-25, 10, 1, 5, Tools.LEFT_TOP, 1500);
				}
				skipTime++;
			} else {
				if (!Rank.pause)
				{
					// Lifetime counts only unpaused frames.
					paintTime++;
				}
				if (paintTime < 30 * 60) {//清除的系数
					// After 1620 frames the item blinks every 4 frames, after 1650 it toggles
					// every frame, and at 1800 it is removed.
					if (paintTime > 30*60*0.9) {
						if (paintTime > 30 * 60 * 0.9 + 30) {//闭眼的系数
							if (paintTime % 1 == 0) {//后面 是闭眼的时间数
								isVisiable = !isVisiable;
							}
						} else {
							if (paintTime % 4 == 0)
								isVisiable = !isVisiable;
						}
					}
					if (isVisiable) {
							if (dropType <= 5){
							if(Engine.gameRank > 1 && Engine.gameRank < 10){
								String[] str = Variable.splitString(infoString[0], "|");
	                    		Tools.addGridImage(0, 84, 456, 210 + ty[upDownTime % 14], 6, 1, icon, 0, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, 8001);
	                    		//画字
	                    		for (int i = 0; i < str.length; i++) {
	    	                		Tools.addString(str[i], 280, 231 + 22*i, Tools.HCENTER_TOP, 0xFF000000, 8100, 16);
	    	                	}
	                    		Tools.addImage(31, 47, 220, 60, Tools.LEFT_TOP, Tools.TRANS_NONE, 8000);
	    					    Tools.addImage(10, 3, 265,164, Tools.LEFT_TOP, Tools.TRANS_NONE, 8000);
	    					}else{
							if(Engine.gameRank >= 10){
								if(Engine.gameRank == 10){
									Tools.addGridImage(34, 11, x, y + 30, 4, 1, GMIDlet.gameIndex % 12 / 4, 0, 1.5f, 1.5f, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, 8000, null);
									Tools.addImage(0, 31, x + 30, y - 80, Tools.LEFT_TOP, Tools.TRANS_NONE, 8000);
								}
								Tools.addGridImage(0, 84, x, y + ty[upDownTime % 14], 6, 1, icon, 0, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, 1500);
		    				}else{
	    						Tools.addGridImage(0, 84, x, y + ty[upDownTime % 14], 6, 1, icon, 0, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, 1500);
		    				}
	    					}
								} else {
									Tools.addImage(0, 78, x, y + ty[upDownTime % 14], Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, 1500);
									Tools.addNum(icon + 1, 0, 2, x, y + ty[upDownTime % 14] - 25, 10, 1, 5, Tools.LEFT_TOP, 1500);
								}
							}
							// Wraps the bob counter back to 1 once it passes 1400.
							if (++upDownTime > 200 * 7)
								upDownTime = 1;
				} else
					Rank.dropItems.removeElement(this);
			}
		}
	}
	
	private static String[] infoString;
	static char[][][] infoStr;
	public static void setPropGivingInfo(String[] infos) {
		// The strings are shared by every DropItems instance; each gets a two-row char slot filled
		// by UI.changeString, after which the giving button and the SYS_GIVING event are raised.
		infoString = infos;
		int len = infoString.length;
		infoStr = new char[len][2][];
		for (int i = 0; i < len; i++) {
			UI.changeString(infoString[i], infoStr[i]);
		}
		
		EnemyTD.initShowGivingButton();
		GCanvas.setSystemEvent(GCanvas.SYS_GIVING, false, true);
	}
}
