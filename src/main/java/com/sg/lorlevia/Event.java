/*
 * Runs one scripted event. init turns a flat table of instruction rows into a tree of Vector
 * blocks, endInit reads the event's variable, trigger condition and key flag from prop, and run
 * advances the tree one pass per call. Each block Vector holds its kind, status and current step
 * as strings in slots 0 to 2, with its rows and child blocks from slot 3 on. Step blocks execute
 * one slot per pass, sync blocks all body slots. A row finishes through setEnd, which looks up the
 * row's path string and walks it down from vRoot, marking the row done and advancing enclosing
 * step blocks whose child has ended.
 */
package com.sg.lorlevia;

import java.io.Serializable;
import java.util.Vector;

public class Event {
	static final byte DT_LOCAL = 0;
	static final byte DT_GLOBAL = 1;
	
	/*只执行不出现消息的新指令字节*/
	static final short s_set      = 0x0023; //赋值
	static final short s_wait       = 0x0024; //等待
	static final short s_choose     = 0x0025; //判断
	static final short s_over       = 0x0026; //剧本结束
	static final short s_random    = 0x0027; //取随机数
	static final short s_ctrl       = 0x0022; //设置用户操作
	static final short s_complete   = 0x0020; //完成
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	static final short e_camera         = 0x0001; //切换照相机
	static final short e_addEff          = 0x0002; //显示动画
	static final short e_removeEff     = 0x0003; //去除动画
	static final short e_addSEff        = 0x0004;

	static final short g_newPath        = 0x0040; //创建几条路线
	static final short g_setPath         = 0x0041; //设置路线
	static final short g_initEnemys     = 0x0042; //初始化数组
	static final short g_createEnemys   = 0x0043; //创建怪物
	
	static final short g_setPosXY       = 0x0044; //设置坐标
	static final short g_showMovePath   = 0x0045; //显示走路路线
	static final short g_showEnemyInfo = 0x0046; //显示杀敌情况信息
	
	static final short g_run  = 0x0047; //开始運行
	static final short g_rankEnd = 0x0048; //关卡结束
	static final short g_showRankName = 0x0049; //显示关卡名字
	static final short g_showTower = 0x004A; //显示塔
	static final short g_addSkillNum = 0x004B; //加技能数
	static final short g_createTower = 0x004C; //创建指定的塔
	/**
	 * p_k is the slot of operand k in a parsed row: addElement puts the status at slot 0 and the
	 * path index at slot 1, so the original opcode lands at slot 2 and operand k at slot k+3.
	 */
	static final short p_0 = 0x0003; //第0个参数(触发点)
	static final short p_1 = 0x0004; //第1个参数
	static final short p_2 = 0x0005; //第2个参数
	static final short p_3 = 0x0006; //第3个参数
	static final short p_4 = 0x0007; //第4个参数
	static final short p_5 = 0x0008; //第5个参数
	static final short p_6 = 0x0009; //第6个参数
	static final short p_7 = 0x000A; //第7个参数
	static final short p_8 = 0x000B; //第8个参数
	
	static final short g_showLastWave = 0x004D; //最后波事件
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	static final short t_setButtonVisible   = 0x0060; //设置按钮是否可见
	
	static final short t_showDialogue        = 0x0061; 
	static final short t_showDialogueHead    = 0x0062;
	static final short t_gesture              = 0x0063;
	static final short t_checkCreate        = 0x0064;
	
	static final short t_setCreatePiont    = 0x0065; //设置棋盘坐标
	static final short t_showLabel           = 0x0066; //显示标签
	static final short t_checkReleated      = 0x0067;
	
	static final short t_addRes              = 0x0068; //增加资源
	static final short t_setButtonHold     = 0x0069; //设置按下图片
	static final short t_setSelectPos      = 0x006A; //设置指定选择位置
	
	static final short t_checkSelected    = 0x006B; //检查选中的棋子ID
	static final short t_checkRes          = 0x006C; //检查资源
	static final short t_setSoldier         = 0x006d; //设置技能状态
	static final short t_teach                = 0x006e; //教学
	
	/*******************区域触发事件**********************************************************************************/
	static final short s_text                 = 0x0021; //场景文本
	static final short s_aside                = 0x0028; //场景说明
	static final short s_payPoint            = 0x0029; //计费点
	static final short s_reset                = 0x002A; //重置事件
	static final short s_textArea            = 0x002B; //文本区域
	static final short s_takeCard           = 0x002C; //摘卡
	static final short s_useCard              = 0x002D; //使用卡(消费计费点)
	static final short s_fruitHelp				= 0x002E; //免费水果
	static final short s_checkPath          = 0x002F; //战斗前路线检测
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final int	OCCUR_ERROR		=	-1;
	public static final int	OCCUR_EXPRESSION=	0;
	
	/**
	 * Path strings such as "|5|3", indexed by the value addElement stores in slot 1 of each parsed
	 * row; each segment is a Vector slot index, from the root down.
	 */
	Vector<String> path=new Vector<String>();  //剧本事件所用路线数据
	
	/**
	 * Index into Variable.scriptVar, negative when the event has none. While that entry is
	 * nonzero, run does nothing; s_complete writes it.
	 */
	public int	sVar;			//剧本变量
	/**
	 * Raw property operands read once by endInit; slots 1 to 3 are used, then the array is
	 * dropped.
	 */
	short 		prop[];			//属性
	
	public String typeName;		//类型名字
	private String expression;	//激活事件表达式
	private int occurType;		//事件激活类型

	/**
	 * Block control opcodes; parseOrderGroup turns each opener and its matching closer into a
	 * child block.
	 */
	static final short L_ELSE		= 0x00f7;  //否则
	static final short L_ENDSYNC	= 0x00f8;  //同步结束
	static final short L_SYNC		= 0x00f9;  //同步开始
	static final short L_RIGHT		= 0x00fA;  //循环右括号
	static final short L_LEFT		= 0x00fB;	 //循环左括号
	static final short L_ENDLOOP	= 0x00fC;	 //循环结束
	static final short L_LOOP		= 0x00fD;  //循环开始
	static final short L_ENDIF		= 0x00fE;  //判断结束
	static final short L_IF			= 0x00ff;	 //判断开始
	
	/**
	 * Status values kept in slot 0 of each parsed row and, as strings, in slot 1 of each block
	 * Vector. ORDER_GO marks a row that parseOrder has started but setEnd has not yet finished.
	 */
	static final byte	ORDER_READY	=	0;
	static final byte 	ORDER_GO	=	1;
	static final byte	ORDER_END	=	2;
	
	public	boolean isKeyAlive;
	
	/**
	 * Set once the trigger condition holds; cleared by run when the tree finishes or s_complete
	 * has run.
	 */
	boolean eventIsAlive;		//事件是否已激活
	
	/**
	 * Block kinds, kept as a string in slot 0 of each block Vector.
	 */
	static final int	BLOCK_SYNC	=	0;
	static final int	BLOCK_STEP	=	BLOCK_SYNC + 1;
	
	/**
	 * Root block built by init; it is a BLOCK_STEP block with no opener, so its first row sits at
	 * slot 3.
	 */
	private Vector<Serializable> vRoot=new Vector<Serializable>();
	
	int	getOrder(short e) {	return e; }
	int	getOrderLen(short e) { return e & 0x00FF; }

	
	/**
	 * Operand lookups resolve ns through Variable against the local or global tables that dataType
	 * selects.
	 */
	int getInt( short ns ) { return Variable.getInt( ns, getExp(), getBInt() ); }
	/**
	 * dataType picks the local tables (DT_LOCAL) or the g-prefixed ones (DT_GLOBAL); any other value yields
	 * null.
	 */
	int[] getBInt() {
		int[] bInt = null;
		switch( dataType ) {
		case DT_LOCAL: bInt = Script.bInt; break;
		case DT_GLOBAL: bInt = Script.gBInt; break;
		}
		return bInt;
	}
	boolean getBool( short ns ) { return Variable.getBool( ns, getExp() ); }
	String getString( short ns ) { return Variable.getString( ns, getExp() ); }
	short[] getArray( short ns ) { return Variable.getArray( ns, getArray() ); }
	String[] getExp() {
		String[] exp = null;
		switch( dataType ) {
		case DT_LOCAL: exp = Script.exp; break;
		case DT_GLOBAL: exp = Script.gExp; break;
		}
		return exp;
	}
	short[][] getArray() {
		short[][] array = null;
		switch( dataType ) {
		case DT_LOCAL: array = Script.array; break;
		case DT_GLOBAL: array = Script.gArray; break;
		}
		return array;
	}
	
	/**
	 * Only the expression trigger is tested; any other occurType, including OCCUR_ERROR, never
	 * activates the event here.
	 */
	private void checkEventCondition() {
		switch (occurType) {
			case OCCUR_EXPRESSION:
				if(Variable.conditionIsTrue(expression)) {
					eventIsAlive = true;
				}
				break;
		}
	}
	
	/*设置路线*/
	short setPath(String s) {
		path.addElement(s);
		return (short) (path.size()-1);
	}

	/**
	 * Builds a parsed row: slot 0 the status t, slot 1 the path index, then the whole original row
	 * from slot 2. A row {0x0024, 7} becomes {t, pathIndex, 0x0024, 7}.
	 */
	private void addElement(Vector<Serializable> root, short t, String s, short[] param) {
		short[] ss = new short[param.length + 2];
		ss[0] = t;
		ss[1] = setPath(s);
		System.arraycopy(param, 0, ss, 2, param.length);
		root.addElement(ss);
	}
	
	/**
	 * Starts at i, which must hold the opener s, counts nested s and e rows, and returns the index
	 * of the e that brings the count back to zero. With openers at 2 and 5 and closers at 7 and 9,
	 * starting at 2 returns 9.
	 */
	private int getEndIndex(short[][] data, int i,  short s, short e) {
		int count = 0;
		int len = data.length;
		while(i < len) {
			int a = getOrder(data[i][0]);
			if(a == s) {
				count ++;
			} else if(a == e) {
				count --;	
				if(count == 0) {
					return i;
				}
			}
			i++;
		}
		return OCCUR_ERROR;
	}
	
	/**
	 * Builds one block Vector from rows i to size-1. A nested call gets i just past its opener, so
	 * the opener row at i-1 takes slot 3 and the rows through the matching closer follow. level
	 * rises in step with the slot each element takes, so each path segment equals a slot index.
	 */
	private Vector<Serializable> parseOrderGroup(short[][] data, int i, int size, String s, int type) {
		int level = 3;
		Vector<Serializable> newRoot = new Vector<Serializable>();
		newRoot.addElement("" + type);	//事件的类型
		newRoot.addElement("" + ORDER_READY);	//代码执行的状态
		newRoot.addElement("" + 3);	//当前要执行的指令索引(从第三句开始)
		// i > 0 only for nested calls; the root call passes 0 and so has no opener.
		if(i > 0) {
			//在循环分支语句中的第一句是循环语句本身,所以第一句要保留到内循环的首句执行
			addElement(newRoot, ORDER_READY, s + "|" + (level++), data[i - 1]);	
		}
		while(i < size) {
			//需要把新的路径标志加到每个语句中
			String newPath = (s + "|" + (level++));
			// An opener becomes a child Vector spanning the opener through its matching closer; i
			// then jumps to the closer so the loop's i++ resumes after it.
			switch(getOrder(data[i][0])) {
				case L_SYNC:
					int end = getEndIndex(data, i, L_SYNC, L_ENDSYNC);
					newRoot.addElement(
							parseOrderGroup(data, i + 1, end + 1, newPath, BLOCK_SYNC));
					i = end;
					break;
				case L_LEFT:
					end = getEndIndex(data, i, L_LEFT, L_RIGHT);
					newRoot.addElement(
							parseOrderGroup(data, i + 1, end + 1, newPath, BLOCK_STEP));
					i = end;
					break;
				case L_LOOP:
					end = getEndIndex(data, i, L_LOOP, L_ENDLOOP);
					newRoot.addElement(
							parseOrderGroup(data, i + 1, end + 1, newPath, BLOCK_STEP));
					i = end;
					break;
				case L_IF:
					end = getEndIndex(data, i, L_IF, L_ENDIF);
					newRoot.addElement(
							parseOrderGroup(data, i + 1, end + 1, newPath, BLOCK_STEP));
					i = end;
					break;
				// Plain rows and L_ELSE land here, and so does a nested block's own closer, which
				// becomes its last slot.
				default:
					addElement(newRoot, ORDER_READY, newPath, data[i]);
					break;
			}
			i++;
		}
		
		return newRoot;
	}
	
	/**
	 * Must run before run or runInitEvent. Each call appends a fresh set of strings to path.
	 */
	public void init(short[][] data){
		vRoot = parseOrderGroup(data, 0, data.length, "" , BLOCK_STEP);
	}
	
	/**
	 * Needs prop and dataType set first, since the operand lookups read the tables dataType
	 * selects; prop is dropped afterwards.
	 */
	public void endInit() {
		sVar=getInt(prop[1]);
		setCondition(getString(prop[2]));
	    isKeyAlive=getBool(prop[3]);
		prop = null;
	}
	
	/**
	 * Uses the text after the first space, or the whole string when there is none, split on
	 * commas. If the first piece is "expression" the second becomes the trigger; any other first
	 * piece sets OCCUR_ERROR, so the event never activates.
	 */
	private void setCondition(String s) {
		String[] p=Variable.splitString(s.substring(s.indexOf(' ')+1,s.length()),",");
		if(p[0].equals("expression")) {
			occurType=OCCUR_EXPRESSION;
			expression=p[1];
		}
		else occurType=OCCUR_ERROR;
	}
	
	
	/**
	 * Target stored by toMap; changeMap passes only mapID on to Engine.setRankEnd.
	 */
	static int mapID;
	static int posX;
	static int posY;
	static int dir;	
	
	static boolean isChangeMap = false;
	public static void toMap(int id, int posx, int posy, int dir) {
		 mapID = id;
		 posX = posx;
		 posY = posy;
		 Event.dir= dir;
		 isChangeMap = true;
	}

	public static void changeMap() {
		 Engine.setRankEnd(mapID);
	}

	/**
	 * Shared by all events: set when an s_complete row runs, then checked and cleared at the end
	 * of that same run call.
	 */
	static boolean isOver = false;
	/**
	 * Slot 2 of a parsed row holds the original opcode.
	 */
	private int getCommand(short[] data) {
		return getOrder(data[2]);
	}
	/**
	 * Returns the first L_ELSE row directly in this block, skipping child blocks, so an else
	 * inside a nested if is not picked up.
	 */
	private int getElseIndex(Vector<Serializable> vct) {
		for(int i = 3; i < vct.size(); i++) {
			Object o = vct.elementAt(i);
			if (o instanceof Vector) {
				
			} else {
				if(getCommand((short[])o) == L_ELSE) {
					return i;
				}
			}
		}
		return OCCUR_ERROR;
	}
	
	/**
	 * Consumes one path segment per level: the first segment is the slot index in vct, the rest
	 * goes to that child. For "|5|3" it reads slot 5 here and hands "|3" on. Returns ORDER_END
	 * when the block at this level has finished.
	 */
	private short getOrderEnd(Vector<Serializable> vct, String path) {
		short vctOrderEnd = ORDER_END;
		
		if(vct.size() <= 0) return ORDER_END;
		int pos = path.indexOf('|', 1);
		if(pos == -1) {
			pos = path.length();
		}
		int type = Variable.getIntValue((String)vct.elementAt(0));
		int index = Variable.getIntValue(path.substring(1, pos));
		
		switch(type) {
			// A sync block ends only when every body slot between opener and closer is done; the
			// slot on the path is finished first, other child blocks are judged by their stored
			// status.
			case BLOCK_SYNC:
				vctOrderEnd = ORDER_END;
				for(int i = 4; i < vct.size() - 1; i++) {
					Object o = vct.elementAt(i);
					if(o instanceof Vector) {
						if(i == index) {
							if(getOrderEnd((Vector<Serializable>)o, path.substring(pos, path.length())) != ORDER_END) {
								vctOrderEnd = ORDER_READY;
							}
						} else {
							Vector<Serializable> subVct = (Vector<Serializable>)o;
							if(Variable.getIntValue((String)subVct.elementAt(1)) != ORDER_END) {
								vctOrderEnd = ORDER_READY;
							} 
						}
					} else {
						short[] data = (short[])o;
						if(i == index) {
							data[0] = ORDER_END;
						}
						if(data[0] != ORDER_END) {
							vctOrderEnd = ORDER_READY;
						}
					}
				}
				vct.setElementAt("" + vctOrderEnd, 1);
				break;
			// The slot on the path is taken to be the current step. When that child block or row
			// finishes, the step pointer in slot 2 moves on, and finishing the last slot ends the
			// block; with slots 3 to 6, finishing slot 6 sets ORDER_END.
			case BLOCK_STEP:
				Object o = vct.elementAt(index);
				if (o instanceof Vector) {
					if(getOrderEnd((Vector<Serializable>)o, path.substring(pos, path.length())) == ORDER_END) {
						vct.setElementAt("" + (Variable.getIntValue((String)vct.elementAt(2)) + 1), 2);
						if(index == vct.size() - 1 ) {
							vctOrderEnd = ORDER_END;
							vct.setElementAt("" + vctOrderEnd, 1);
						} else {
							vctOrderEnd = ORDER_READY;
						}
					} else {
						vctOrderEnd = ORDER_READY;
					}
				} else {
					vct.setElementAt("" + (Variable.getIntValue((String)vct.elementAt(2)) + 1), 2);
					((short[])vct.elementAt(index))[0] = ORDER_END;
					if(index == vct.size() - 1 ) {
						vctOrderEnd = ORDER_END;
						vct.setElementAt("" + vctOrderEnd, 1);
					} else {
						vctOrderEnd = ORDER_READY;
					}
				}
				break;
		}
		return vctOrderEnd;
	}
	
	static final short e_mask           = 0x0006;
	static final short e_showLayer    = 0x0005;
	static final short e_flash          = 0x0007;
	static final short e_weather  = 0x0009; //设置天气
	static final short e_shake        = 0x0008;
	static final short e_setBGM		= 10;
	
	static final byte up		 = 0;
	static final byte right	= 1;
	static final byte down	= 2;	
	static final byte left		= 3;
	static final byte add         = 9;
	static final byte reduce    = 10;
	
	/**
	 * Returns a block tree to its state after init: every status to ORDER_READY and every step
	 * pointer to 3, leaving the kinds untouched.
	 */
	private void initVector(Vector<Serializable> vct) {
		for(int i = 0; i < vct.size(); i++) {
			Object o = vct.elementAt(i);
			switch(i) {
				case 0:
						break;
				case 1: 
						vct.setElementAt("" + ORDER_READY, 1);
						break;
				case 2:
						vct.setElementAt("" + 3, 2);
						break;
				default:
					if(o instanceof Vector) {
						initVector((Vector<Serializable>)o);
					} else {
						((short[])o)[0] = ORDER_READY;
					}
					break;
			}
		}
	}
	
	/////////////逻辑相关的方法////////////////
	static boolean pay = false;
	static int payTime = 0;
	/**
	 * Runs a row only while it is ORDER_READY, so a row met again in later passes acts once until
	 * initVector resets it. Most commands reach setEnd at the bottom and finish at once; those
	 * that return after Rank.sender stay ORDER_GO, holding their block on this row until setEnd is
	 * called with their path index.
	 */
	private void parseOrder(short[] data){
		if(data[0] != ORDER_READY) return;
		data[0] = ORDER_GO;
		switch(getCommand(data)) {
			case e_camera:
				short[] posXY = getArray(data[p_0]);
				Rank.posX = posXY[0];
				Rank.posY = posXY[1];
				Rank.isMoveScreen = true;//是否移动场景
				Rank.sender(this, data[1]);
				return;
			case e_addEff:
				int tmeForShow = getInt(data[p_0]);//显示时间
				int iMaxFrame = getInt(data[p_1]);//总共多少帧
				int effID = getInt(data[p_2]);//id
				int isLoop = getInt(data[p_3]);
				// Any nonzero loop flag becomes 1.
				int cycleTime = (isLoop == 0? 0:  1);
				int width = getInt(data[p_4]);//宽
				int height = getInt(data[p_5]);//高
				int getAction = getInt(data[p_6]);
				int playSpeed = getInt(data[p_7]);
				int depth = 1000 + effID;
				// Depth by action: 0 gives 1000+id, 1 gives 2000, 2 gives 0, anything else
				// 1000+id+16; effect 5 with action 3 gets 1021.
				switch (getAction) {
				case 0:
					depth = 1000 + effID;
					break;
				case 1:
					depth = 2000;
					break;
				case 2:
					depth = 0;
					break;

				default:
					depth = 1000 + effID + 16;
					break;
				}
				Effect.addEffect(iMaxFrame,effID, tmeForShow, cycleTime, depth, width, playSpeed, 0, height);
				break;
			case e_mask:
					Rank.isDrawMask = getBool(data[p_0]);//是否显示蒙板
					int maskColor = getInt(data[p_1]); //颜色
					// Colours are ARGB with alpha 0x88; any code above 1 gives white.
					switch (maskColor) {
					case 0:
						Rank.maskColor = 0x88000000;//黑色
						break;
					case 1:
						Rank.maskColor = 0x88FF0000;//红色
						break;
					default:
						Rank.maskColor = 0x88FFFFFF;//白色
						break;
					}
					int level = getInt(data[p_2]);
					// Codes outside 0 to 2 keep the previous maskLevel.
					switch (level) {//遮盖程度
					case 0:
						Rank.maskLevel = 0;
						break;
					case 1:
						Rank.maskLevel = 3000;
						break;
					case 2:
						Rank.maskLevel = 5000;
						break;

					default:
						break;
					}
				break;
			case e_removeEff:
				int effectID= getInt(data[p_0]);
				Effect.removeEff(effectID);
				break;
			case e_showLayer:
				short[] layerArr = getArray(data[p_0]);
				// All layers are hidden first, then each listed index within range is shown; with
				// 4 layers and list {0,2} the result is true, false, true, false. A null list
				// leaves every layer hidden.
				for (int i = 0; i < Engine.layer.length; i++) {
					Engine.layer[i] = false;
				}
				if(layerArr != null) {
					for (int i = 0; i < layerArr.length; i++) {
						for (int j = 0; j < Engine.layer.length; j++) {
							if(layerArr[i] == j) {
								Engine.layer[j] = true;
								break;
							}
						}
					}
				}
				break;
			case e_flash:
				Engine.setScreenFlash(getInt(data[p_0]), getInt(data[p_1]));
				break;
			case e_shake://设置震动时间
				Engine.shakeTime = getInt(data[p_0]);
				break;
			case s_wait:
				waitTime = getInt(data[p_0]);
				if(Rank.isPalyBossCome){//boss来了之后要把变量状态置false
					Rank.isPalyBossCome = false;
				}
				break;
			case s_random:
				// Stores the result of Tools.nextInt with the two bounds, as text, in the variable
				// named by operand 0.
				Variable.set(getString(data[p_0]), "" + Tools.nextInt(getInt(data[p_1]), getInt(data[p_2])));				
				break;
			case s_ctrl:
				Script.isUserCtrl = getBool(data[p_0]);
				break;
			case s_set:
				Variable.set(getString(data[p_0]), getString(data[p_1]));
				break;
			case t_setButtonVisible: {
				//是否显示, 索引数组 
				boolean visible = getBool(data[p_0]);
				short[] index = getArray(data[p_1]);
				// Every button whose id appears in the list is changed; listed ids with no button
				// are ignored.
				for(int i=0;i<UI.getButtonSize();i++){
					for(int j=0;j<index.length;j++){
						if(UI.getButton(i).id==index[j]){
							UI.getButton(i).visible=visible;
						}
					}
				}
			}
				break;
			case t_setButtonHold: {
				//是否按下, 索引数组 
				boolean visible = getBool(data[p_0]);
				short[] index = getArray(data[p_1]);
				for(int i=0;i<UI.getButtonSize();i++){
					for(int j=0;j<index.length;j++){
						if(UI.getButton(i).id==index[j]){
							UI.getButton(i).isHold=visible;
						}
					}
				}
			}
				break;
			case t_showDialogue:
				Rank.dialogueIndex = (byte)getInt(data[p_0]);
				// The array needs at least six values: 0 and 1 place the dialogue, 2 to 5 go to
				// system button 0.
				short[] xy = getArray(data[p_1]);
				Rank.dialoguePos[0] = xy[0];
				Rank.dialoguePos[1] = xy[1];
				Engine.sysBn[0].init(0,xy[2],xy[3],xy[4],xy[5],0);
				break;
			case t_showDialogueHead:
				Rank.showHead = getBool(data[p_0]);
				break;
			case t_gesture:
				Rank.gestureType = (byte)getInt(data[p_0]); 
				short[] position = getArray(data[p_1]);
				// Copies as many values as gesturePos holds, so the array must be at least that
				// long; the gesture restarts from index 0.
				for(int i = 0; i < Rank.gesturePos.length; i++) {
					Rank.gesturePos[i] = position[i];
				}
				Rank.isGesture = true;
				Rank.gestureIndex = 0;
				break;
			case t_checkCreate:
				Rank.towerName = getString(data[p_0]);
				Rank.createPos = getArray(data[p_1]);
				Rank.isCheckCreated = true;
				Rank.sender(this, data[1]);
				return;
			case t_setCreatePiont:
				int pointCount = getArray(data[p_0]).length / 2;
				break;
			case t_showLabel:
				Rank.isDrawLabel = getBool(data[p_0]);
				Rank.labelIndex = (byte)getInt(data[p_1]);
				break;
			case t_checkReleated:
				Rank.releasedButtonId = (short)getInt(data[p_0]);
				Rank.checkReleased = true;
				Rank.sender(this, data[1]);
				return;
			case t_addRes:
				// Money is replaced by index 0, index 2 is added to home HP and capped at
				// homeHpMax, and index 1 is not read. HP 8 plus 5 with a cap of 10 gives 10.
				short[] resources = getArray(data[p_0]);//0钱币，1能源，2生命
				Rank.money = resources[0];
				Rank.curHomeHp += resources[2];
				Rank.curHomeHp = Math.min(Rank.curHomeHp, Rank.homeHpMax);
				break;
			case t_setSelectPos:
				Rank.appoint = new short[2];
				Rank.appoint = getArray(data[p_0]);
				// A position of (0,0) means no appointed position.
				if(Rank.appoint[0] == 0 && Rank.appoint[1] == 0) {
					Rank.appoint = null;
				}
				break;
			case t_checkSelected:
				Rank.checkSelected = true;
				Rank.sender(this, data[1]);
				return;
			case t_teach:
				Rank.initTeach(getInt(data[p_0]),getInt(data[p_1]));
				Rank.sender(this, data[1]);
				return;
			case t_checkRes:
				Rank.isCheckRes = true;
				Rank.res[0] = (short)getInt(data[p_0]);
				Rank.res[1] = (short)getInt(data[p_1]);
				Rank.res[2] = (short)getInt(data[p_2]);
				Rank.sender(this, data[1]);
				return;
			case t_setSoldier:
				int tSoldierIndex = getInt(data[p_0]); //技能图标索引
				int tSoldierStatus = getInt(data[p_1]); //技能状态
				Engine.soldierActivateStatus[tSoldierIndex] = (byte) tSoldierStatus;
				break;
			case s_complete:
				// Stored as a byte; with sVar set, a nonzero value makes later run calls skip this
				// event.
				int value = getInt(data[p_0]);
				if(sVar >= 0) {//设置 临时变量
					Variable.scriptVar[sVar] = (byte)value;
				}
				if(Rank.rankEnd){//只有关卡结束时才执行
					Rank.isSelectedFloor = false;//地图是否选中
					Rank.isSelectedTower = false;
					Rank.selectUnitReleased();
					Rank.selectUnitIndex = -1;
					Rank.rankEnd();
				}
				// Makes run rewind and deactivate this event at the end of the current pass.
				isOver = true;
				break;
			case g_run:
				Rank.sender(this, data[1]);
				Rank.showEnemy = true;
				Rank.running = true;
				Rank.initChangeRank();
				System.out.println("g_run");
				return;
			case g_rankEnd:
				Rank.rankEnd = true;
				break;
			case g_showMovePath:
				Rank.showStart();
				if(UI.pointPay){//显示计费点
					if(GMessage.canSendAgian(0)){
						Rank.initPayPoint();
					}
				}
				break;
			case g_newPath:
				Rank.path = new short[getInt(data[p_0])][][];
				break;
			case g_setPath:
				Rank.setPath(getInt(data[p_0]), getArray(data[p_1]));
				Rank.initMoveData(new short[1]);
				Rank.initStartSprite();
				Rank.resetRankButton();
				break;
			case g_initEnemys:
				Rank.addEnemy(getInt(data[p_0]), getInt(data[p_1]), getInt(data[p_2]));
				break;
			case g_createEnemys:
				Rank.obtainEnemyMove = false;
				Rank.sender(this, data[1]);
				Rank.createEnemy();
				Rank.startBeginRun();
				return;
			case g_setPosXY:
				short[] xyPos = getArray(data[p_0]);
				Rank.posX = xyPos[0];
				Rank.posY = xyPos[1];
				break;
			case g_showEnemyInfo:
				int bossType = getInt(data[p_0]);
				// Types 0 and 1 show the boss reminder unless paused; type 1 continues into case 2
				// and also shows the last-wave reminder. Other types show no reminder but still
				// play the sounds.
				switch (bossType) {
				case 0:
					if(!Rank.pause){
						Rank.initBossRemind();
						Rank.bossOrStrongComing = true;
					}
					break;
				case 1:
					if(!Rank.pause){
						Rank.initBossRemind();
						Rank.bossOrStrongComing = true;
					}
				case 2:
					Rank.initLastWaveRemind();
					Rank.bossOrStrongComing = true;
					break;
				}
				// Sound 2 always plays; sound 0 plays only outside challenge mode.
				if(!Engine.isChallengeMode()){
					Rank.isPalyBossCome = true;
					SSound.playSound(SSound.sound[0]);
				}
				SSound.playSound(SSound.sound[2]);
				break;
			case g_showTower:
				Rank.initShowTower(getInt(data[p_0]));
				break;
			case s_aside:
				GCanvas.setInfo(Variable.splitString(getString(data[p_0]), "/"));
				break;
			case s_payPoint:
				// data[3] is the same slot as p_0.
				if(GMessage.canSendAgian(getInt(data[3]))){
					Rank.initPayPoint();
				}
				break;
			case s_reset:
				// Resets another event in Script.gEvents: clears its script variable so its run
				// executes again, and rewinds its tree.
				int es=getInt(data[p_0]);
				if(Script.gEvents[es].sVar>=0) {
					Variable.scriptVar[Script.gEvents[es].sVar]=0;
				}
				Script.gEvents[es].initVector(Script.gEvents[es].vRoot);
				break;
			case s_takeCard:
				EnemyTD.dieOrder = 1;
				System.out.println("s_takeCard..............");
				break;
			case s_useCard:
				pay = true;
				payTime = 0;
				break;
			case s_fruitHelp:
				Rank.sender(this, data[1]);
				Rank.changeTime = 1;
				Rank.upgradeAll = true;
				EnemyTD.isCheckPath = true;
				System.out.println("..........Event s_fruitHelp........");
				break;
			case e_addSEff: {
				int sTimeForShow = getInt(data[p_0]);
				int sMaxFrame = getInt(data[p_2]);
				int sEffID = getInt(data[p_3]);
				// Reads operands 0 and 2 to 8, leaving operand 1 unread. Depth defaults to
				// 1000+id+16, with actions 1 and 2 giving 2000 and 0.
				int sCycleTime = (getInt(data[p_4]) == 0 ? 0 : 1);
				int sWidth = getInt(data[p_5]);
				int sHeight = getInt(data[p_6]);
				int sAction = getInt(data[p_7]);
				int sPlaySpeed = getInt(data[p_8]);
				int sDepth = 1000 + sEffID + 16;
				switch (sAction) {
				case 1:
					sDepth = 2000;
					break;
				case 2:
					sDepth = 0;
					break;

				default:
					break;
				}
				Effect.addEffect(sMaxFrame, sEffID, sTimeForShow, sCycleTime, sDepth, sWidth, sPlaySpeed, 0, sHeight);
			}
				break;
			case g_createTower:
				Rank.createSomeTower(getInt(data[p_0]), getArray(data[p_1]));
				break;
			default:
				break;
		}
		// Finishes this row and advances the blocks that hold it.
		setEnd(data[1]);
	}
	
	static int waitTime;
	/**
	 * Advances a block by one pass. Sync blocks visit every body slot between opener and closer
	 * each pass, and parseOrder skips rows already started. Step blocks run only the slot at the
	 * step pointer; control rows there move the pointer and may run the block again in the same
	 * pass.
	 */
	private void runOrder(Vector<Serializable> vct) {
		if(vct.size() <= 0) return;
		if(Variable.getIntValue((String)vct.elementAt(1)) == ORDER_END) return;
		switch(Variable.getIntValue((String)vct.elementAt(0))) {
			case BLOCK_SYNC:
				for(int i = 4; i < vct.size() - 1; i++) {
					Object o = vct.elementAt(i);
					if(o instanceof Vector) {
						runOrder((Vector<Serializable>)o);
					} else {
						parseOrder((short[])o);
					}
				}
				
				break;
			case BLOCK_STEP:
				int index = Variable.getIntValue((String)vct.elementAt(2));
				Object o = vct.elementAt(index);
				if (o instanceof Vector) {
					runOrder((Vector<Serializable>)o);
				} else {
					short[] data = (short[])o;
					switch(getCommand(data)) {
						// Reaching else means the if branch has finished, so the pointer jumps to
						// the closer and setEnd on it ends this block.
						case L_ELSE:
							vct.setElementAt("" + (index = vct.size() - 1), 2);
							setEnd(((short[])vct.elementAt(index))[1]); // else需要把if的内容全跳过
							break;
						// The opener at slot 3. True runs the branch from slot 4; false resumes
						// after the else row, or with no else jumps to the closer and ends the
						// block. With else at 6 and closer at 9, false continues at slot 7.
						case L_IF:
							if(getBool(data[p_0])) {
								vct.setElementAt("" + (index + 1), 2);
								runOrder(vct);
							} else {
								if((index = getElseIndex(vct)) != OCCUR_ERROR) {
									vct.setElementAt("" + (index + 1), 2);
									runOrder(vct);
								} else {
									vct.setElementAt("" + (index = vct.size() - 1), 2);
									setEnd(((short[])vct.elementAt(index))[1]);	
								}
							}
							break;
						// Finishing the closer, the last slot, sets the block's status to
						// ORDER_END.
						case L_ENDSYNC:
						case L_RIGHT:
						case L_ENDIF:
							vct.setElementAt("" + (index + 1), 2);
							setEnd(((short[])o)[1]);
							break;
						case L_LEFT: //左括号或同步
						case L_SYNC:
							vct.setElementAt("" + (index + 1), 2);
							runOrder(vct);
							break;
						// Back to the opener, which tests the loop condition again.
						case L_ENDLOOP: //回到循环开始
							vct.setElementAt("" + 3, 2);
							runOrder(vct);
							break;
						// True resets the whole loop body with initVector so its rows can run
						// again, then continues at slot 4; false jumps to the closer and ends the
						// block.
						case L_LOOP://循环
							if(getBool(data[p_0])) {
								initVector(vct);
								vct.setElementAt("" + (index + 1), 2);
								runOrder(vct);
							} else {
								vct.setElementAt("" + (index = vct.size() - 1), 2);
								setEnd(((short[])vct.elementAt(index))[1]);
							}
							break;
						default:
							parseOrder(data);
							break;
					}
				}
				
				break;
		}
	}

	boolean inEventArea=true; //是否在剧本事件区域之内
	/**
	 * Must be set before endInit and any operand lookup.
	 */
	byte dataType;
	
	/**
	 * Skipped once the event's script variable is nonzero; otherwise tests the trigger until it
	 * holds, then advances the tree one pass. When the tree ends or s_complete ran, the tree is
	 * rewound only if the variable is still zero, so an event that stored a nonzero value stays
	 * finished.
	 */
	public void run() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
			if(sVar>=0 && Variable.scriptVar[sVar]!=0) return; //剧本变量已设置时不执行
			if(!eventIsAlive) checkEventCondition();
			if(eventIsAlive){
				runOrder(vRoot);
				 if(isOver || Variable.getIntValue((String)vRoot.elementAt(1)) == ORDER_END) {
					 if(sVar<0 || Variable.scriptVar[sVar]==0 )  initVector(vRoot);
					 eventIsAlive = false;
					 isOver = false;
				}
			}
	}
	
	/**
	 * Advances the tree one pass without the trigger or script-variable checks and reports whether
	 * the root has ended; it does not rewind the tree.
	 */
	public boolean runInitEvent(){
		runOrder(vRoot);
		if(Variable.getIntValue((String)vRoot.elementAt(1)) == ORDER_END) {
			 return true;
		}else{
			return false;
		}
	}
	
	/**
	 * ns is the path index from slot 1 of a row; the walk starts from vRoot, so the row must
	 * belong to this event's tree.
	 */
	public void setEnd(int ns) {
		String path=Event.this.path.elementAt(ns);
		getOrderEnd(vRoot, path);
	}
}
