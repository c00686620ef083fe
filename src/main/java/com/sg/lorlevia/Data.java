/*
 * Loads the game's binary data packs and holds the tables built from them, alongside fixed button,
 * frame, clip and motion tables. Every pack starts with a header that openPack reads into the
 * shared files and offsetArray fields. Loaders then take one of three paths: read each entry in
 * turn, skip forward to chosen entries using cumulative offsets, or find one entry by name through
 * searchFile. Each openPack call replaces the header fields, so one loader must finish before
 * another pack is opened, and the loaders set both fields to null when done. Records go either
 * into static arrays here or into fields of Engine, and are read with big-endian DataInputStream
 * calls, so a parser that reads too few or too many bytes shifts every entry read after it in
 * sequence.
 */
package com.sg.lorlevia;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class Data {
	/**
	 * AS_, AT_, BIU_, BUFF_ and EFF_ values are distinct only within their own prefix group;
	 * AS_APPEAR and AT_SELF are both 1, for example, so a value only has meaning together with the
	 * group it belongs to.
	 */
	public static final byte AS_APPEAR = 1;
	public static final byte AS_NON = 0;
	public static final byte AT_LINE = 2;
	public static final byte AT_LINE_DEGREES = 7;
	public static final byte AT_LINE_MORE = 5;
	public static final byte AT_LINE_RANGE = 4;
	public static final byte AT_LINE_RANGE_DEGREES = 11;
	public static final byte AT_LINE_THROUGH_DEGREES = 8;
	public static final byte AT_LINE_THROW = 3;
	public static final byte AT_LINE_THROW_BOMB = 9;
	public static final byte AT_LINE_THROW_BOMB1 = 12;
	public static final byte AT_LINK = 6;
	public static final byte AT_LINK_RANGE = 10;
	public static final byte AT_SELF = 1;
	public static final byte AT_SELF_ONLY = 0;
	public static final byte BIU_BLUESTAR = 8;
	public static final byte BIU_BLUESTAR2 = 18;
	public static final byte BIU_DIAN = 1;
	public static final byte BIU_FIRENOVA1 = 11;
	public static final byte BIU_FIRENOVA2 = 12;
	public static final byte BIU_FIRENOVA3 = 13;
	public static final byte BIU_HUODOU = 3;
	public static final byte BIU_HUOZHU = 9;
	public static final byte BIU_ICE = 6;
	public static final byte BIU_ICENOVA1 = 14;
	public static final byte BIU_ICENOVA2 = 15;
	public static final byte BIU_ICENOVA3 = 16;
	public static final byte BIU_JIGUANG = 4;
	public static final byte BIU_LVQIU = 10;
	public static final byte BIU_WANDOU = 0;
	public static final byte BIU_YELLOWSTAR = 7;
	public static final byte BIU_YELLOWSTAR2 = 17;
	public static final byte BIU_YEZI = 5;
	public static final byte BIU_YUMI = 2;
	/**
	 * BUFFDATA_ values are column indices into each four-short row of Engine.buffData as
	 * initBuffData fills it; the column order differs from the order in which the fields are read
	 * from the stream.
	 */
	public static final byte BUFFDATA_INTERVAL = 2;
	public static final byte BUFFDATA_TIME = 1;
	public static final byte BUFFDATA_TYPE = 3;
	public static final byte BUFFDATA_VALUE = 0;
	public static final byte BUFF_FIRE = 4;
	public static final byte BUFF_HOLD = 3;
	public static final byte BUFF_MAX = 8;
	public static final byte BUFF_POISON = 2;
	public static final byte BUFF_SLOW = 1;
	public static final byte EFF_BLUESTAR = 11;
	public static final byte EFF_DIAN = 0;
	public static final byte EFF_FIRENOVA = 2;
	public static final byte EFF_FIRENOVAHIT = 15;
	public static final byte EFF_HIT = 1;
	public static final byte EFF_HUOZHU = 9;
	public static final byte EFF_ICE = 4;
	public static final byte EFF_ICENOVA = 3;
	public static final byte EFF_ICENOVAHIT = 16;
	public static final byte EFF_JIGUANGHIT = 5;
	public static final byte EFF_JIGUANGSTART = 24;
	public static final byte EFF_JIGUANGSTART_H = 25;
	public static final byte EFF_LVQIU = 12;
	public static final byte EFF_YELLOWSTAR = 10;
	public static final byte EFF_YEZI = 20;
	public static final byte EFF_YUMI = 14;
	static final short L_BG = 0;
	static final short L_BULLET = 1500;
	static final short L_EFECT = 2000;
	static final short L_FG = 3000;
	static final short L_INFO = 7000;
	static final short L_INTERFACE = 5000;
	static final short L_MASK = 4000;
	static final short L_MAX = 8000;
	static final short L_ROLE = 1000;
	static final short L_TALK = 6000;
	public static final byte PERFRAME = 48;
	public static final float PI = 3.14F;
	public static final byte POS_X = 0;
	public static final byte POS_Y = 1;
	public static final byte TILESIZE = 60;

	/**
	 * DATA_ values are slot indices in the four-element array returned by getSpecialData; the
	 * DATA_OFFSET slot holds a second clip-format table read from an 'o' section.
	 */
	static final byte DATA_CLIP = 0;
	static final byte DATA_FRAME = 1;
	static final byte DATA_MOTION = 2;
	static final byte DATA_OFFSET = 3;
	static short[][] dropData;
	/**
	 * Filled by initDropData with one object per record, each carrying its own position in index.
	 */
	static DropItems[] dropItems;
	static final byte DROP_TYPE = 1;
	static final byte DROP_COUNT = 2;
	static final byte DROP_CHANCE = 3;
	/**
	 * The effect, head and sprite tables are indexed by the numeric name of a pack entry, not by
	 * its position in the pack, and are sized by getPackLen; a number with no entry in the pack
	 * leaves a null slot.
	 */
	static byte[][][] effectClipData;
	static byte[][][] effectFrameData;
	static short[][][] effectGroupScript;
	static byte[][][][] effectMotionData;
	/**
	 * unlockTower and rankTime share the row index that each record in initUnlockTower carries,
	 * not the record's position.
	 */
	static short[][] unlockTower;
	static short[] rankTime;
	/**
	 * Nine ints per record: column 0 comes from a four-byte int, columns 1 to 5 from shorts, and
	 * columns 6 to 8 from signed bytes.
	 */
	static int[][] enenmyTDData;
	static byte[][][] headClipData;
	static byte[][][] headFrameData;
	static byte[][][][] headMotionData;
	static byte[][][] spriteClipData;
	static byte[][][] spriteFrameData;
	static byte[][][][] spriteMotionData;

	/**
	 * Header of the pack most recently opened by openPack: entry names, and cumulative end offsets
	 * counted from the first byte after the header. Every openPack call replaces both, and each
	 * loader sets them back to null at its end.
	 */
	static String[] files;
	static int[] offsetArray;
	
	// 按钮
	public static final byte B_SOUND_OPEN=34;
	public static final byte B_SOUND_CLOSE=35;
	
	public static final byte B_ABOUT_MENU=32;
	public static final byte B_HELP_MENU=23;
	public static final byte B_HELP_LEFT=24;
	public static final byte B_HELP_RIGHT=25;
	public static final byte B_RANK_MIDMENU=28;
	public static final byte B_RANK_SPEED=29;
	public static final byte B_RANK_STOP=30;
	public static final byte B_MENU_ABOUT=22;
	public static final byte B_MENU_CHOOSEBOSS=15;
	public static final byte B_MENU_TO_SEASON=1;
	public static final byte B_MENU_HELP=21;
	public static final byte B_MENU_MORE=7;
	public static final byte B_MENU_MUSIC=8;
	public static final byte B_MENU_SOUND=9;
	public static final byte B_MENU_EXIT=36;
	public static final byte B_MENU_STEP=33;
	public static final byte B_CHOOSEBOSS_LEFT=16;
	public static final byte B_CHOOSEBOSS_MENU=20;
	public static final byte B_CHOOSEBOSS_HELP=18;
	public static final byte B_CHOOSEBOSS_RANK=19;
	public static final byte B_CHOOSEBOSS_RIGHT=17;
	public static final byte B_RANKCHOOSE_TO_LEFT=10;
	public static final byte B_RANKCHOOSE_TO_HELP=13;
	public static final byte B_RANKCHOOSE_TO_RIGHT=11;
	public static final byte B_RANKCHOOSE_TO_RANK=6;
	public static final byte B_RANKCHOOSE_TO_SEASON=12;
	public static final byte B_RANKCHOOSE_TO_START=14;
	public static final byte B_RANKCHOOSE_TO_SHOP=44;
	public static final byte B_SEASON_TO_HELP=2;
	public static final byte B_SEASON_TO_LEFT=3;
	public static final byte B_SEASON_TO_MENU=0;
	public static final byte B_SEASON_TO_RANKCHOOSE=5;
	public static final byte B_SEASON_TO_RANKCHOOSE1=45;
	public static final byte B_SEASON_TO_RANKCHOOSE2=46;
	public static final byte B_SEASON_TO_RANKCHOOSE3=47;
	public static final byte B_SEASON_TO_RANKCHOOSE4=48;
	public static final byte B_SEASON_TO_RANKCHOOSE5=49;
	public static final byte B_SEASON_TO_RANKCHOOSE6=50;
	public static final byte B_SEASON_TO_RANKCHOOSE7=51;
	public static final byte B_SEASON_TO_RANKCHOOSE8=52;
	public static final byte B_SEASON_TO_RANKCHOOSE9=53;
	public static final byte B_SEASON_TO_RANKCHOOSE10=54;
	public static final byte B_SEASON_TO_RANKCHOOSE11=55;
	public static final byte B_SEASON_TO_RANKCHOOSE12=56;
	public static final byte B_SEASON_TO_RANKCHOOSE13=57;
	public static final byte B_SEASON_TO_RANKCHOOSE14=58;
	public static final byte B_SEASON_TO_RANKCHOOSE15=59;
	public static final byte B_SEASON_TO_RANKCHOOSE16=60;
	public static final byte B_SEASON_TO_RIGHT=4;
	public static final byte B_SEASONCHOOSE_TO_SHOP=61;
	public static final byte B_HELP_RANK=63;
	public static final byte B_MENU_TO_SEASON2 = 62;
	public static final byte B_RANK_SHOP2 = 37;
	public static final byte B_RANK_GOLD_COINS = 38;
	public static final byte B_RANK_MONEY = 39;
	public static final byte B_RANK_TOWER = 40;
	public static final byte B_RANK_KILL = 41;
	public static final byte B_RANK_UPGRADE_CARD = 42;
	public static final byte B_RANK_RETURN_CARD = 43;
	
	public static final byte B_RANK_SHOP=31;
	public static final byte B_INPUT_CODE = 64;
	public static final byte B_SEASON_INPUT_CODE = 65;
	
	/**
	 * Map key that getMIndex matches against the names in tileIndices.dat; it must be set before
	 * that call.
	 */
	static short curMapFileName;
	/**
	 * Sixteen display strings, each split into segments by the '|' character.
	 */
	static String[] bossInfo = {
		"\u80f6\u56ca\u602a\u517d-\u7c73\u514b\u62c9\u65af|\u8eab\u9ad8\uff1a40\u7c73|\u4f53\u91cd\uff1a20000\u5428|\u6765\u81ea\u5df4\u6cd5\u7f57\u661f\u7684\u91cd\u91cf\u7ea7\u602a\u517d\uff0c|\u4f7f\u7528\u4e24\u53ea\u5de8\u5927\u7684\u89d2\u653b\u51fb",
		"\u53cc\u5c3e\u602a-\u8328\u56e0\u7279\u5c14|\u8eab\u9ad8\uff1a45\u7c73|\u4f53\u91cd\uff1a15000\u5428|\u4ece\u6d77\u5e95\u88ab\u53d1\u73b0\u7684\u86cb\u4e2d\u5b75\u5316\uff0c|\u80fd\u5728\u5730\u5e95\u548c\u6d77\u6d0b\u4e2d\u81ea\u7531\u79fb\u52a8",
		"\u65f6\u95f4\u602a\u517d-\u5e93\u6d1b\u8bfa\u59c6|\u8eab\u9ad8\uff1a50\u7c73|\u4f53\u91cd\uff1a45000\u5428|\u53ef\u81ea\u7531\u5730\u64cd\u7eb5\u65f6\u95f4\uff0c|\u5fc5\u6740\u6280\u662f\u7834\u574f\u5149\u5f39",
		"\u9ed1\u6697\u795e-\u90aa\u795e\u52a0\u5766\u6770\u5384|\u8eab\u9ad8\uff1a200\u7c73|\u4f53\u91cd\uff1a200000\u5428|\u9ed1\u6697\u90aa\u795e\uff0c\u662f\u4e09\u5343\u4e07\u5e74\u524d\u8d85\u53e4|\u4ee3\u6587\u660e\u706d\u4ea1\u7684\u5143\u51f6\u3002",
		"\u53cc\u5c3e\u738b-\u53cc\u5c3e\u602a\u8fea\u5c14|\u8eab\u9ad8\uff1a45\u7c73|\u4f53\u91cd\uff1a15000\u5428|\u4e24\u6761\u5982\u540c\u97ad\u5b50\u4e00\u6837\u7684\u5c3e\u5df4\uff0c|\u675f\u7f1a\u653b\u51fb\u975e\u5e38\u5389\u5bb3",
		"\u6606\u866b\u578b\u7532\u58f3\u602a\u517d-\u56e0\u585e\u514b\u5854\u65af|\u4f53\u957f\uff1a45\u7c73|\u4f53\u91cd\uff1a40000\u5428|\u81ea\u7531\u4f7f\u7528\u9ad8\u9891\u64cd\u7eb5\u6606\u866b\u7fa4\uff0c|\u53d1\u6012\u65f6\u4ece\u5927\u89d2\u91ca\u653e\u5f3a\u70c8\u7535\u51fb\u3002",
		"\u5929\u7a7a\u9738\u4e3b-\u4e9a\u5229\u76d6\u62c9|\u8eab\u9ad8\uff1a55\u7c73|\u4f53\u91cd\uff1a11000\u5428|\u9760\u58f0\u6ce2\u4ee3\u66ff\u89c6\u89c9\u6765\u611f\u77e5\u4e16\u754c\uff0c|\u98de\u884c\u80fd\u529b\u8d85\u8d8a\u6218\u6597\u673a\u3002",
		"\u5065\u98df\u5b87\u5b99\u4eba-\u68b5\u987f\u661f\u4eba|\u8eab\u9ad8\uff1a50\u7c73|\u4f53\u91cd\uff1a16000\u5428|\u5bf9\u98df\u7269\u7684\u6e34\u671b\u53ef\u8c13\u4e27\u5fc3\u75c5\u72c2\uff0c|\u5fc5\u6740\u6280\u662f\u5de8\u53e3\u541e\u98df\u3002",
		"\u690d\u7269\u602a\u517d\u738b-\u7d22\u5229\u4e18\u62c9|\u8eab\u9ad8\uff1a50\u7c73|\u4f53\u91cd\uff1a20000\u5428|\u4f1a\u55b7\u51fa\u795e\u7ecf\u9ebb\u75f9\u7684\u82b1\u7c89\uff0c|\u8fd8\u4f1a\u7a81\u7136\u4ece\u5730\u4e0b\u4f38\u51fa\u89e6\u624b\u653b\u51fb",
		"\u7ea2\u8272\u6b7b\u795e-\u5706\u76d8\u751f\u7269\u8bfa\u8d1d|\u8eab\u9ad8\uff1a57 \u7c73|\u4f53\u91cd\uff1a10000\u5428|\u7528\u53f3\u624b\u7684\u89e6\u89d2\u548c\u5de6\u624b\u7684\u9570\u5200|\u653b\u51fb\u654c\u4eba\uff0c\u53e3\u55b7\u7ea2\u96fe\u548c\u706b\u6d41\u661f",
		"\u5b87\u5b99\u4e00\u9738-\u5b87\u5b99\u602a\u517d\u76d6\u62c9|\u8eab\u9ad8\uff1a55\u7c73|\u4f53\u91cd\uff1a11000\u5428|\u80a9\u90e8\u8109\u51b2\u5b54\u91cc\u5c04\u51fa\u7535\u78c1\u5149\u7ebf\uff0c|\u4ece\u5c3e\u5df4\u7684\u5c16\u7aef\u5c04\u51fa\u7535\u5b50\u675f",
		"\u80f6\u56ca\u602a\u517d-\u8d85\u5de8\u5927\u7c73\u514b\u62c9\u65af|\u8eab\u9ad8\uff1a40\u7c73|\u4f53\u91cd\uff1a20000\u5428|\u6765\u81ea\u5df4\u6cd5\u7f57\u661f\u7684\u91cd\u91cf\u7ea7\u602a\u517d\uff0c|\u4f7f\u7528\u4e24\u53ea\u5de8\u5927\u7684\u89d2\u653b\u51fb",
		"\u9ed1\u8272\u6b7b\u795e-\u9ed1\u6697\u8bfa\u8d1d|\u8eab\u9ad8\uff1a 57 \u7c73|\u4f53\u91cd\uff1a12000\u5428|\u80fd\u77ac\u95f4\u9020\u51fa\u5de8\u5927\u7684\u66ff\u8eab\uff0c|\u7528\u66ff\u8eab\u6765\u6df7\u6dc6\u76ee\u6807\u75af\u72c2\u653b\u51fb",
		"\u5b87\u5b99\u7ea2\u7ffc-\u8d85\u5de8\u5927\u4e9a\u5229\u76d6\u62c9|\u8eab\u9ad8\uff1a57 \u7c73|\u4f53\u91cd\uff1a10000\u5428|\u6709\u7740\u60ca\u4eba\u7684\u98de\u884c\u80fd\u529b\uff0c\u575a\u97e7|\u9510\u5229\u7684\u7ffc\u53ef\u5212\u788e\u6700\u575a\u786c\u7684\u91d1\u5c5e",
		"\u9ed1\u6697\u6597\u58eb-\u8d1d\u5229\u4e9a\u5965\u7279\u66fc|\u8eab\u9ad8\uff1a55\u7c73|\u4f53\u91cd\uff1a60000\u5428|\u672a\u80fd\u5f97\u5230\u5149\u4e4b\u56fd\u80fd\u91cf\uff0c|\u4e3a\u4e86\u8ffd\u6c42\u529b\u91cf\u8d70\u5411\u5815\u843d\u4e4b\u8def",
		"\u9ed1\u6697\u6597\u795e-\u771f\u8d1d\u5229\u4e9a|\u8eab\u9ad8\uff1a55\u7c73|\u4f53\u91cd\uff1a60000\u5428|\u62e5\u6709\u9738\u738b\u6218\u6597\u4eea\uff0c\u53ef\u81ea\u7531\u64cd\u7eb5|\u767e\u5934\u602a\u517d"
	};

	/**
	 * Holds 66 rows of five shorts, so row indices run from 0 to 65, the same range the B_
	 * constants take.
	 */
	static short[][] buttonData={
		{0, 0, 50, 50, 0},
		{0, 0, 800, 480, 0},
		{0, 0, 0, 0, 0},
		{10, 150, 50, 50, 10},
		{420, 150, 50, 50, 10},
		{84, 96, 304, 205, 2},
		{128, 80, 224, 180, 0},
		{708, 280, 106, 47, 0},
		{689, 70, 124, 47, 0},
		{689, 120, 124, 47, 0},
		{10, 150, 50, 50, 10},
		{420, 150, 50, 50, 10},
		{0, 0, 50, 50, 0},
		{0, 0, 0, 0, 0},
		{350, 363, 103, 50, 0},
		{228, 270, 150, 40, 0},
		{10, 150, 50, 50, 0},
		{420, 150, 50, 50, 0},
		{430, 0, 50, 50, 0},
		{128, 80, 224, 180, 0},
		{0, 0, 50, 50, 0},
		{708, 170, 106, 47, 0},
		{708, 222, 106, 47, 0},
		{0, 0, 50, 50, 0},
		{10, 150, 50, 50, 0},
		{420, 150, 50, 50, 0},
		{709, 283, 89, 58, 0},
		{709, 347, 89, 60, 0},
		{745, 420, 60, 60, 0},
		{650, 430, 50, 50, 0},
		{702, 430, 50, 50, 0},
		{0, 0, 60, 60, 0},
		{0, 0, 50, 50, 0},
		{735, 0, 70, 70, 0},
		{0, 430, 100, 60, 0},
		{700, 430, 100, 60, 0},
		{0, 0, 60, 60, 0},
		{0, 420, 150, 60, 0},
		{185, 420, 60, 60, 0},
		{261, 420, 60, 60, 0},
		{337, 420, 60, 60, 0},
		{413, 420, 60, 60, 0},
		{489, 420, 60, 60, 0},
		{565, 420, 60, 60, 0},
		{440, 330, 90, 80, 0},
		{150, 210, 62, 120, 0},
		{295, 330, 61, 120, 0},
		{490, 330, 59, 120, 0},
		{625, 210, 61, 120, 0},
		{539, -5, 71, 120, 0},
		{337, -90, 68, 120, 0},
		{165, -217, 65, 120, 0},
		{369, -352, 69, 120, 0},
		{674, -318, 69, 120, 0},
		{573, -538, 62, 120, 0},
		{342, -660, 61, 120, 0},
		{98, -720, 59, 120, 0},
		{85, -963, 61, 120, 0},
		{266, -1083, 71, 120, 0},
		{518, -1078, 68, 120, 0},
		{693, -890, 65, 120, 0},
		{682, 5, 147, 110, 0},
		{100, 30, 550, 450, 0},
		{0, 430, 50, 50, 0},
		{700, 400, 70, 70, 0},
		{682, 150, 100, 100, 0},
	};

	/**
	 * Starts as null, and no method in this class assigns it.
	 */
	public static short[][] realUltramanMotion = null;
	
	public static short[][] ultramanFrame={
		//0
		{238, 206, 3, 81, 0, 86, 0, 2, 81, 32, 0, 0, 1, 0, 140, 157, 0, },
		//1
		{357, 194, 7, 225, 86, 23, 0, 11, 214, 86, 0, 0, 4, 218, 89, 51, 0, 6, 186, 21, 52, 0, 2, 81, 0, 119, 0, 1, 0, 108, 276, 0, },
		//2
		{375, 204, 7, 225, 86, 41, 0, 12, 182, 63, 0, 0, 4, 218, 89, 69, 0, 5, 183, 22, 74, 0, 2, 81, 0, 137, 0, 1, 0, 108, 294, 0, },
		//3
		{400, 213, 7, 225, 86, 66, 0, 13, 138, 44, 0, 0, 4, 218, 89, 94, 0, 2, 81, 0, 162, 0, 1, 0, 108, 319, 0, },
		//4
		{334, 174, 7, 225, 86, 0, 0, 4, 218, 89, 28, 0, 2, 81, 0, 96, 0, 1, 0, 108, 253, 0, },
		//5
		{764, 321, 7, 225, 119, 430, 0, 4, 218, 122, 458, 0, 2, 81, 33, 526, 0, 1, 0, 141, 683, 0, 10, 411, 135, 192, 0, 9, 572, 0, 0, 0, },
		//6
		{618, 321, 7, 225, 119, 284, 0, 4, 218, 122, 312, 0, 2, 81, 33, 380, 0, 1, 0, 141, 537, 0, 10, 106, 135, 351, 0, 9, 267, 0, 159, 0, 14, 83, 132, 386, 0, 8, 459, 80, 0, 0, },
		//7
		{618, 321, 7, 225, 119, 284, 0, 4, 218, 122, 312, 0, 2, 81, 33, 380, 0, 1, 0, 141, 537, 0, 10, 106, 135, 351, 0, 9, 267, 0, 159, 0, 8, 459, 80, 0, 0, 15, 46, 94, 347, 0, },
		//8
		{618, 321, 7, 225, 119, 284, 0, 4, 218, 122, 312, 0, 2, 81, 33, 380, 0, 1, 0, 141, 537, 0, 10, 106, 135, 351, 0, 9, 267, 0, 159, 0, 8, 459, 80, 0, 0, },
		//9
		{664, 433, 7, 271, 119, 284, 0, 4, 264, 122, 312, 0, 2, 127, 33, 380, 0, 1, 46, 141, 537, 0, 10, 152, 135, 351, 0, 9, 313, 0, 159, 0, 8, 505, 80, 0, 0, 17, 72, 249, 427, 3, 18, 0, 212, 516, 0, 16, 171, 244, 336, 0, },
		//10
		{664, 427, 7, 271, 119, 284, 0, 4, 264, 122, 312, 0, 2, 127, 33, 380, 0, 1, 46, 141, 537, 0, 10, 152, 135, 351, 0, 9, 313, 0, 159, 0, 8, 505, 80, 0, 0, 17, 70, 241, 429, 0, 18, 0, 212, 516, 0, 16, 171, 244, 336, 0, },
		//11
		{667, 482, 7, 271, 119, 287, 0, 4, 264, 122, 315, 0, 2, 127, 33, 383, 0, 1, 46, 141, 540, 0, 10, 152, 135, 354, 0, 9, 313, 0, 162, 0, 8, 505, 80, 3, 0, 17, 72, 249, 430, 3, 18, 0, 212, 519, 0, 16, 171, 244, 339, 0, 21, 547, 331, 0, 0, 22, 429, 361, 119, 0, 23, 318, 389, 234, 0, 19, 348, 272, 39, 0, 29, 478, 336, 169, 0, 30, 484, 392, 161, 0, 28, 517, 393, 87, 0, 27, 529, 304, 52, 0, 20, 383, 291, 86, 0, },
		//12
		{666, 482, 7, 271, 119, 286, 0, 4, 264, 122, 314, 0, 2, 127, 33, 382, 0, 1, 46, 141, 539, 0, 25, 490, 360, 80, 0, 10, 152, 135, 353, 0, 9, 313, 0, 161, 0, 24, 361, 325, 174, 0, 26, 584, 387, 0, 0, 8, 505, 80, 2, 0, 17, 72, 249, 429, 3, 18, 0, 212, 518, 0, 16, 171, 244, 338, 0, 19, 348, 272, 38, 0, 29, 478, 336, 168, 0, 30, 484, 392, 160, 0, 28, 517, 393, 86, 0, 27, 529, 304, 51, 0, 20, 405, 290, 63, 1, },
	};

	public static short[][] ultramanClip={
		{ 0, 0, 55, 44, },
		{ 0, 48 , 81, 54, },
		{ 81, 0, 157, 174, },
		{ 1,103, 71, 70, },
		{240, 1, 88, 75, },
		{239, 77, 118, 134, },
		{536, 189, 119, 132, },
		{ 11, 176, 109, 57, },
		{358, 0, 159, 89, },
		{162, 211, 192, 321, },
		{ 0, 345, 161, 143, },
		{ 0, 599, 143, 108, },
		{692, 213, 193, 141, },
		{640, 531, 262, 169, },
		{718, 384, 149, 146, },
		{679, 1, 225, 210, },
		{518, 0, 157, 183, },
		{357, 90, 165, 184, },
		{355, 276, 148, 211, },
		{354, 497, 280, 210, },
		{504, 321, 198, 175, },
		{ 18, 488, 120, 42, },
		{ 18, 531, 119, 42, },
		{180, 646, 115, 45, },
		{147, 533, 131, 52, },
		{148, 588, 96, 44, },
		{250, 589, 82, 42, },
		{ 3, 237, 86, 83, },
		{ 94, 235, 63, 49, },
		{ 97, 291, 20, 19, },
		{126, 289, 22, 22, },
	};
	
	/**
	 * Holds 38 rows of seven shorts, the same step width that readMotionData reads. If these rows
	 * are passed to getRealFrame, column 2 acts as the repeat count, so the final row, with 20,
	 * would appear twenty times.
	 */
	public static short[][] ultramanMotion={
		{0, 0, 1, 34, 204, 276, -482, },
		{0, 0, 1, -116, 354, 274, -480, },
		{1, 0, 2, -115, 472, 251, -445, },
		{2, 0, 2, -116, 491, 244, -448, },
		{3, 0, 2, -116, 516, 235, -448, },
		{4, 0, 3, -116, 450, 271, -445, },
		{4, 0, 3, -116, 450, 274, -448, },
		{5, 0, 1, -116, 880, 160, -481, },
		{6, 0, 1, -102, 720, 160, -481, },
		{7, 0, 1, -102, 720, 160, -481, },
		{8, 0, 3, -110, 728, 160, -481, },
		{8, 0, 3, -116, 734, 160, -481, },
		{8, 0, 3, -110, 728, 160, -481, },
		{8, 0, 5, -116, 734, 160, -481, },
		{9, 0, 1, -70, 734, 48, -481, },
		{10, 0, 1, -70, 734, 54, -481, },
		{9, 0, 1, -70, 734, 48, -481, },
		{10, 0, 1, -70, 734, 54, -481, },
		{9, 0, 1, -70, 734, 48, -481, },
		{10, 0, 1, -70, 734, 54, -481, },
		{9, 0, 1, -70, 734, 48, -481, },
		{10, 0, 5, -70, 734, 54, -481, },
		{11, 0, 1, -70, 737, -1, -481, },
		{12, 0, 1, -70, 736, -1, -481, },
		{11, 0, 1, -70, 737, -1, -481, },
		{12, 0, 1, -70, 736, -1, -481, },
		{11, 0, 1, -70, 737, -1, -481, },
		{12, 0, 1, -70, 736, -1, -481, },
		{11, 0, 1, -70, 737, -1, -481, },
		{12, 0, 1, -70, 736, -1, -481, },
		{11, 0, 1, -70, 737, -1, -481, },
		{12, 0, 1, -70, 736, -1, -481, },
		{11, 0, 1, -70, 737, -1, -481, },
		{12, 0, 1, -70, 736, -1, -481, },
		{11, 0, 1, -70, 737, -1, -481, },
		{12, 0, 1, -70, 736, -1, -481, },
		{11, 0, 1, -70, 737, -1, -481, },
		{12, 0, 20, -70, 736, -1, -481, },
	};

	/**
	 * Gives the unsigned 0 to 255 reading of a signed byte value: -56 becomes 200, and 0 to 127
	 * pass through unchanged.
	 */
	public static int bToi(int b) {
		return b < 0 ? (b + 256) : b;
	}

	/**
	 * Clears each element but keeps the outer array. After freeing, the loaders therefore see a
	 * non-null table, skip reallocation and reuse its old length. Null input does nothing.
	 */
	private static void freeData(Object data[]) {
		if (data == null)
			return;
		for (int i = 0; i < data.length; i++)
			data[i] = null;
	}

	/**
	 * Clears only the clip, frame and motion effect tables; effectGroupScript is left as it is.
	 */
	static void freeEffectData() {
		freeData(effectClipData);
		freeData(effectFrameData);
		freeData(effectMotionData);
	}

	static void freeSpriteData() {
		freeData(spriteClipData);
		freeData(spriteFrameData);
		freeData(spriteMotionData);
	}

	/**
	 * Reads the tile indices for the map named by curMapFileName. The file holds a short count,
	 * then that many (name, cumulative end) short pairs, then the shorts of every map back to
	 * back. Example: pairs (3, 40) and (5, 100) with curMapFileName 5 give prevEnd 40, totalLen
	 * 100 and curLen 60, so 80 bytes are skipped past the pair table and 60 shorts are read.
	 */
	static public short[] getMIndex() throws IOException {
		short[] index = null;
		DataInputStream in = Tools.openFile("data/tileIndices.dat");
		try {
			int prevEnd = 0;
			int len = in.readShort();
			int totalLen = 0;
			int curLen = 0;
			for (int i = 0; i < len; i++) {
				int fileName = in.readShort();
				// Once a pair matches, curLen is fixed; later pairs still update prevEnd but no
				// longer change the result. If no pair matches, totalLen and curLen stay 0,
				// nothing is skipped and an empty array is returned.
				if (curMapFileName == fileName) {
					totalLen = in.readShort();
					curLen = totalLen - prevEnd;
				} else
					prevEnd = in.readShort();
			}
			// Positions are counted in shorts, so the factor of two converts them to bytes.
			in.skip((totalLen - curLen) * 2);
			index = new short[curLen];
			for (int i = 0; i < index.length; i++)
				index[i] = in.readShort();
			in.close();
		} catch (Exception e) {
			System.out.println("tileIndices error!!!!!");
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * Computes a table size for entries named by numbers: the highest name plus one, so names "0",
	 * "3" and "7" give 8. An empty list gives 1, and a name that is not a number throws
	 * NumberFormatException.
	 */
	static int getPackLen(String str[]) {
		int packMax = 0;
		for (int i = 0; i < str.length; i++) {
			if (Integer.parseInt(str[i]) <= packMax)
				continue;
			packMax = Integer.parseInt(str[i]);
		}
		return packMax + 1;
	}

	// 每帧按第三项的绝对值重复展开
	public static short[][] getRealFrame(short[][] frames){
		// The same row object is added for each repeat, so result rows alias the input rows, and
		// editing one changes every copy. Example: third items 1, 2 and 0 give three rows (row 0
		// once, row 1 twice, row 2 dropped); a count of -2 also repeats twice.
		Array<short[]> mArray = new Array<short[]>();
		for(int i = 0 ; i < frames.length ; ++i){
			short type = frames[i][2];
			int num = frames[i].length;
			for(int k = 0 ; k < Math.abs(type) ; ++k){
				mArray.add(frames[i]);
			}
		}
		return mArray.toArray(short[].class);
	}

	/**
	 * Reads one pack entry: a byte count of sections, each tagged by a two-byte char. Sections
	 * absent from the entry leave null slots, and a repeated tag keeps the last one read. An
	 * unknown tag consumes only its two tag bytes, so the bytes after it are read as the next tag.
	 */
	public static Object[] getSpecialData(DataInputStream in) throws Exception {
		int len = in.readByte();
		Object[] dataArray = new Object[4];
		for (int i = 0; i < len; i++) {
			switch (in.readChar()) {
			case 'c':
				dataArray[DATA_CLIP] = readClipData(in);
				break;
			case 'f':
				dataArray[DATA_FRAME] = readFrameData(in);
				break;
			case 'm':
				dataArray[DATA_MOTION] = readMotionData(in);
				break;
			case 'o':
				dataArray[DATA_OFFSET] = readClipData(in);
				break;
			default:
				break;
			}
		}
		return dataArray;
	}

	/**
	 * Each record holds a length-prefixed name that is read and dropped, then a type byte and
	 * value, time and interval shorts. On an error the message is printed, unfilled rows stay
	 * null, and loadDB carries on from wherever the stream stopped.
	 */
	private static void initBuffData(DataInputStream dis) {
		try {
			Engine.buffData = new short[dis.readShort()][];
			for (short i = 0; i < Engine.buffData.length; i++) {
				Engine.buffData[i] = new short[4];
				byte[] bb = new byte[dis.readShort()];
				dis.readFully(bb);
				Engine.buffData[i][BUFFDATA_TYPE] = dis.readByte();
				Engine.buffData[i][BUFFDATA_VALUE] = dis.readShort();
				Engine.buffData[i][BUFFDATA_TIME] = dis.readShort();
				Engine.buffData[i][BUFFDATA_INTERVAL] = dis.readShort();
			}
		} catch (Exception e) {
			System.out.println("initBuffData data error!");
		}
	}

	static void initBulletData(DataInputStream dis) {
		byte[] temp = null;
		try {
			// The bullet's type is its record position, so Engine.bullet[t].type is always t.
			Engine.bullet = new Bullet[dis.readShort()];
			for (short i = 0; i < Engine.bullet.length; i++) {
				Engine.bullet[i] = new Bullet();
				Engine.bullet[i].type = i;
				temp = new byte[dis.readShort()];
				dis.readFully(temp);
				Engine.bullet[i].name = new String(temp, "UTF-8");
				Engine.bullet[i].imgIndex = dis.readShort();
				Engine.bullet[i].atkType = dis.readByte();
				Engine.bullet[i].speed = dis.readByte();
				Engine.bullet[i].range = dis.readShort();
			}
		} catch (Exception e) {
			System.out.println("initBulletData data error!");
		}
	}

	/**
	 * dropLevel is parsed by Variable.parseByteArray from comma-separated UTF-8 text, and dropOdds
	 * is read as a signed byte, so stored values above 127 come out negative.
	 */
	private static void initDeckData(DataInputStream dis) {
		try {
			short len = dis.readShort();
			Engine.deck = new Deck[len];
			for (short i = 0; i < len; i++) {
				Engine.deck[i] = new Deck();
				Engine.deck[i].hp = dis.readShort();
				Engine.deck[i].getMoney = dis.readShort();

				byte[] temp = new byte[dis.readShort()];
				dis.readFully(temp);
				Engine.deck[i].dropLevel = Variable.parseByteArray(new String(
						temp, "UTF-8"), ",");
				
				Engine.deck[i].dropOdds = dis.readByte();
				
			}
		} catch (Exception e) {
			System.out.println("initDeckData data error!");
			e.printStackTrace();
		}
	}

	static void initDropData(DataInputStream dis) {
		try {
			short len = dis.readShort();
			dropItems = new DropItems[len];
			for (int i = 0; i < len; i++) {
				dropItems[i] = new DropItems();
				// The record's name is read only to keep the stream aligned, then dropped.
				byte[] temp = new byte[dis.readShort()];
				dis.readFully(temp);
				dropItems[i].index = i;
				dropItems[i].dropType = dis.readShort();
				dropItems[i].dropCount = dis.readShort();
				dropItems[i].dropChance = dis.readShort();
				dropItems[i].icon = dis.readShort();
				dropItems[i].locaX = dis.readShort();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("initDropData data error!");
		}
	}

	/**
	 * The whole array is allocated before any reads, so after an error the rows not yet reached
	 * stay all zero instead of null. Each record's name is read and dropped.
	 */
	static void initEnemyTDData(DataInputStream dis) {
		try {
			short len = dis.readShort();
			enenmyTDData = new int[len][9];
			for (int i = 0; i < enenmyTDData.length; i++) {
				byte[] temp = new byte[dis.readShort()];
				dis.readFully(temp);
				enenmyTDData[i][0] = dis.readInt();
				enenmyTDData[i][1] = dis.readShort();
				enenmyTDData[i][2] = dis.readShort();
				enenmyTDData[i][3] = dis.readShort();
				enenmyTDData[i][4] = dis.readShort();
				enenmyTDData[i][5] = dis.readShort();
				enenmyTDData[i][6] = dis.readByte();
				enenmyTDData[i][7] = dis.readByte();
				enenmyTDData[i][8] = dis.readByte();
				
			}
		} catch (Exception e) {
			System.out.println("Soldier data error!");
		}
	}

	/**
	 * The reads follow the record layout in the tower section byte for byte, so any change to this
	 * order must match the pack data, or every later field and record shifts.
	 */
	static void initSoldier(DataInputStream dis) {
		byte[] temp = null;
		try {
			Engine.soldier = new Tower[dis.readShort()];
			for (int i = 0; i < Engine.soldier.length; i++) {
				Engine.soldier[i] = new Tower();
				Engine.soldier[i].type = i;
				temp = new byte[dis.readShort()];
				dis.readFully(temp);
				Engine.soldier[i].name = new String(temp, "UTF-8");
				temp = new byte[dis.readShort()];
				dis.readFully(temp);
				Engine.soldier[i].info = new String(temp, "UTF-8");
				Engine.soldier[i].level = dis.readByte();
				Engine.soldier[i].mode = dis.readShort();
				Engine.soldier[i].upgrade = dis.readShort();
				Engine.soldier[i].buffId = dis.readByte();
				Engine.soldier[i].biuIndex = dis.readByte();
				Engine.soldier[i].flashMode = dis.readByte();
				Engine.soldier[i].attack = dis.readShort();
				Engine.soldier[i].aspe = dis.readShort();
				Engine.soldier[i].range = dis.readShort();
				Engine.soldier[i].priceCreate = dis.readShort();
				Engine.soldier[i].priceSell = dis.readShort();
				Engine.soldier[i].dropLevel = dis.readByte();
				Engine.soldier[i].icon = dis.readByte();

				byte[] b = new byte[dis.readShort()];
				dis.readFully(b);
				String str = new String(b, 0, b.length, "UTF-8");
				String[] nums = Variable.splitString(str, ",");
				// The three powers are set only when the text has exactly three comma parts;
				// otherwise they keep Tower's defaults. A part outside byte range throws
				// NumberFormatException, which ends this section's parse at that record.
				if (nums.length == 3) {
					Engine.soldier[i].atkPow = Byte.parseByte(nums[0]);
					Engine.soldier[i].rangePow = Byte.parseByte(nums[1]);
					Engine.soldier[i].speedPow = Byte.parseByte(nums[2]);
				}
			}
		} catch (Exception e) {
			System.err.println("Soldier data error!");
			e.printStackTrace();
		}
	}

	/**
	 * Each record carries its own row index as a byte, so records may come in any order. That
	 * index must be below the record count, and a row that no record names stays null in
	 * unlockTower and 0 in rankTime. Errors only print a stack trace.
	 */
	private static void initUnlockTower(DataInputStream dis) {
		try {
			short len = dis.readShort();
			unlockTower = new short[len][];
			rankTime = new short[len];
			for (int i = 0; i < unlockTower.length; i++) {
				int index = dis.readByte();
				short len2 = dis.readShort();
				byte[] temp = new byte[len2];
				dis.readFully(temp);
				unlockTower[index] = Variable.parseShortArray(new String(temp,
						"UTF-8"), ",");
				rankTime[index] = dis.readShort();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads db.pak section by section in header order, choosing a parser by exact, case-sensitive
	 * section name. The four empty branches fall through to the same skip as an unknown name.
	 */
	static void loadDB() throws IOException {
		System.out.println("load db");
		DataInputStream in = Tools.openFile("data/db.pak");
		try {
			openPack(in);
			int offset;
			for (int i = 0; i < files.length; i++) {
				if (files[i].equals("unlockTower")) {
					initUnlockTower(in);
					continue;
				} else if (files[i].equals("deck")) {
					initDeckData(in);
					continue;
				} else if (files[i].equals("drop")) {
					initDropData(in);
					continue;
				} else if (files[i].equals("buff")) {
					initBuffData(in);
					continue;
				} else if (files[i].equals("tower")) {
					initSoldier(in);
					continue;
				} else if (files[i].equals("bullet")) {
					initBulletData(in);
					continue;
				} else if (files[i].equals("enemyTD")) {
					initEnemyTDData(in);
					continue;
				}else if(files[i].equals("enemyTrials")){
				}else if(files[i].equals("trialsRankInfo")){
				}else if(files[i].equals("endLessEmyData")){
				}
				else if(files[i].equals("rankInfo")){
				}
				// These four sections and unhandled ones are skipped by their length: this
				// cumulative end minus the previous one. Example: offsets {120, 300} give 180
				// bytes for the second section.
				// Handled sections are consumed by their parser instead, so each init method must
				// read its section exactly.
				offset = (i == 0 ? 0 : offsetArray[i - 1]);

				in.skip(offsetArray[i] - offset);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Data loadDB() error!");
		}
		// Runs even after a failure, because the catch above does not rethrow.
		files = null;
		offsetArray = null;
	}

	/**
	 * Reads every entry back to back without consulting offsetArray, unlike the head and sprite
	 * loaders, so getSpecialData must consume each entry exactly. The tables are allocated only
	 * while effectClipData is null; later calls keep the existing size, and an entry whose number
	 * is at or beyond that size throws and ends the load.
	 */
	static void loadEffData() throws IOException {
		DataInputStream in = Tools.openFile("data/effect.pak");
		try {
			openPack(in);
			if (effectClipData == null) {
				int packLen = getPackLen(files);
				effectClipData = new byte[packLen][][];
				effectFrameData = new byte[packLen][][];
				effectMotionData = new byte[packLen][][][];
			}
			for (int i = 0; i < files.length; i++) {
				Object[] temp = getSpecialData(in);
				int index = Integer.parseInt(files[i]);
				effectClipData[index] = (byte[][]) temp[DATA_CLIP];
				effectFrameData[index] = (byte[][]) temp[DATA_FRAME];
				effectMotionData[index] = (byte[][][]) temp[DATA_MOTION];
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Data loadEffData() error!");
		}
		files = null;
		offsetArray = null;
	}

	/**
	 * Loads only the entries whose numeric names appear in head. strOrder returns their pack
	 * positions in ascending order, because the skips below can only move the stream forward.
	 */
	static void loadHeadData(String head[]) throws IOException {
		DataInputStream in = Tools.openFile("data/head.pak");
		try {
			openPack(in);
			if (headClipData == null) {
				int packLen = getPackLen(files);
				headClipData = new byte[packLen][][];
				headFrameData = new byte[packLen][][];
				headMotionData = new byte[packLen][][][];
			}
			int turn[] = strOrder(files, head);
			int offset = 0;
			for (int i = 0; i < turn.length; i++) {
				int index = turn[i];
				int num = Integer.parseInt(files[index]);
				// Skips from the end of the last entry read to the start of this one. Example:
				// offsets {100, 250, 400} with wanted positions 0 and 2 give a skip of 0, a read
				// of entry 0, offset set to 100, then a skip of 250 - 100 = 150 and a read of
				// entry 2.
				in.skip((index == 0 ? 0 : offsetArray[index - 1]) - offset);
				Object[] temp = getSpecialData(in);
				headClipData[num] = (byte[][]) temp[DATA_CLIP];
				headFrameData[num] = (byte[][]) temp[DATA_FRAME];
				headMotionData[num] = (byte[][][]) temp[DATA_MOTION];
				offset = offsetArray[index];
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Data loadHeadData() error!");
		}
		files = null;
		offsetArray = null;
	}

	/**
	 * Asks for every name from 0 to the table length minus one, so each entry whose number fits
	 * the table is loaded, using the same forward-skip pattern as loadHeadData.
	 */
	static void loadSpriteData() throws IOException {
		DataInputStream in = Tools.openFile("data/sprite.pak");
		try {
			openPack(in);
			if (spriteClipData == null) {
				int packLen = getPackLen(files);
				spriteClipData = new byte[packLen][][];
				spriteFrameData = new byte[packLen][][];
				spriteMotionData = new byte[packLen][][][];
			}
			String[] str = new String[spriteClipData.length];
			for (int i = 0; i < str.length; i++)
				str[i] = i + "";
			int turn[] = strOrder(files, str);
			int offset = 0;
			for (int i = 0; i < turn.length; i++) {
				int index = turn[i];
				int num = Integer.parseInt(files[index]);
				in.skip((index == 0 ? 0 : offsetArray[index - 1]) - offset);
				Object[] temp = getSpecialData(in);
				spriteClipData[num] = (byte[][]) temp[DATA_CLIP];
				spriteFrameData[num] = (byte[][]) temp[DATA_FRAME];
				spriteMotionData[num] = (byte[][][]) temp[DATA_MOTION];
				offset = offsetArray[index];
			}
			in.close();
		} catch (Exception e) {
			System.out.println("read sprite.pak error!!!!!");
			e.printStackTrace();
		}
		files = null;
		offsetArray = null;
	}

	/**
	 * Header layout: a short magic that must equal 'A', a short count, then count names (each
	 * prefixed by one unsigned length byte and decoded as UTF-8), then count int offsets. Returns
	 * the count, or -1 on a bad magic, in which case files and offsetArray keep their earlier
	 * values. On success the stream is left at the first entry, the point from which offsets are
	 * counted.
	 */
	public static int openPack(DataInputStream in) throws Exception {
		if ((char) in.readShort() == 'A') {
			short filecount = in.readShort();
			files = new String[filecount];
			offsetArray = new int[filecount];
			byte[] b;
			for (int i = 0; i < filecount; i++) {
				b = new byte[in.read()];
				in.readFully(b);
				files[i] = new String(b, 0, b.length, "UTF-8");
			}
			for (int i = 0; i < filecount; i++) {
				offsetArray[i] = in.readInt();
			}
			return filecount;
		}
		System.out.println("file format error");
		return -1;
	}

	/**
	 * Reads two unsigned dimension bytes (0 to 255 each, through bToi), then rows times columns
	 * shorts in row order. Returns null if the file cannot be opened or a read fails.
	 */
	static short[][] readArray(String path) throws IOException {
		short[][] array = null;
		DataInputStream in = Tools.openFile(path);
		if (in == null)
			return null;
		try {
			int i, j;
			i = bToi(in.readByte());
			j = bToi(in.readByte());
			array = new short[i][j];
			for (i = 0; i < array.length; i++) {
				for (j = 0; j < array[i].length; j++) {
					array[i][j] = in.readShort();
				}
			}
			in.close();
		} catch (IOException e) {
			array = null;
		}
		return array;
	}

	/**
	 * Finds the named entry in a pack, then reads a short row count and, for each row, a signed
	 * byte length followed by that many shorts. On a read error the stack trace is printed and
	 * rows not yet reached stay null. Once opened, the stream is closed on every path.
	 */
	static short[][] readArray(String path, String fileName) {
		DataInputStream in;
		short data[][] = null;
		in = Tools.openFile(path);
		if (in == null)
			return null;
		if (searchFile(in, fileName) == -1) {
			StreamUtils.closeQuietly(in);
			return null;
		}
		data = null;
		try {
			int num = in.readShort();
			data = new short[num][];
			for (int i = 0; i < data.length; i++) {
				data[i] = new short[in.readByte()];
				for (int j = 0; j < data[i].length; j++)
					data[i][j] = in.readShort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(in);
		}
		return data;
	}

	/**
	 * The first byte sets the clip width: 0 gives 4 bytes per clip, any other value 8. A short
	 * count of clips follows. Values stay signed; bToi gives their unsigned reading.
	 */
	static byte[][] readClipData(DataInputStream in) {
		byte[][] clipData = null;
		try {
			int w;
			if (in.readByte() == 0)
				w = 4;
			else
				w = 8;
			int len = in.readShort();
			clipData = new byte[len][w];
			for (int i = 0; i < len; i++) {
				for (int j = 0; j < w; j++)
					clipData[i][j] = in.readByte();
			}
		} catch (Exception e) {
			System.out.println("read ClipData error!");
			e.printStackTrace();
		}
		return clipData;
	}

	static byte[][] readFrameData(DataInputStream in) {
		byte[][] frameData = null;
		try {
			int len = in.readByte();
			frameData = new byte[len][];
			for (int i = 0; i < len; i++) {
				// A frame whose first byte is n is (n - 4) * 5 + 4 bytes long, not counting that
				// byte: n = 6 gives 14 bytes, n = 4 gives 4. An n below 4 gives a negative size,
				// which ends the read with frameData partly filled.
				int w = (in.readByte() - 4) * 5 + 4;
				frameData[i] = new byte[w];
				for (int j = 0; j < w; j++)
					frameData[i][j] = in.readByte();
			}
		} catch (Exception e) {
			System.out.println("read frameData error!");
			e.printStackTrace();
		}
		return frameData;
	}

	/**
	 * The motion table always has 20 slots, indexed by a motion id read from the stream; each
	 * motion holds a step-count byte and 7 bytes per step. Ids that never appear stay null, and an
	 * id outside 0 to 19 ends the read.
	 */
	static byte[][][] readMotionData(DataInputStream in) {
		byte[][][] motionData = null;
		try {
			int w = 7;
			int len = in.readByte();
			motionData = new byte[20][][];
			for (int i = 0; i < len; i++) {
				int m = in.readByte();
				int l = in.readByte();
				motionData[m] = new byte[l][w];
				for (int j = 0; j < l; j++) {
					for (int k = 0; k < w; k++)
						motionData[m][j][k] = in.readByte();
				}
			}
		} catch (Exception e) {
			System.out.println("read motionData error!");
			e.printStackTrace();
		}
		return motionData;
	}
	
	/**
	 * Reads the pack header, finds the first entry whose name matches exactly, skips to its start
	 * and returns its byte length, leaving the stream at that start. Example: offsets {120, 300}
	 * and the second name give a skip of 120 and a length of 180. Returns -1 when the name is
	 * absent or any step throws, and leaves files and offsetArray set rather than cleared.
	 */
	public static int searchFile(DataInputStream in, String filename) {
		int dataOffset = 0;
		int sLength = 0;
		try {
			int offset = 0;
			openPack(in);
			int arrIndex = -1;
			for (int i = 0; i < files.length; i++) {
				if (files[i].equals(filename)) {
					arrIndex = i;
					break;
				}
			}
			if (arrIndex == -1)
				return -1;
			if (arrIndex == 0) {
				offset = 0;
				dataOffset = offsetArray[arrIndex];
			} else {
				offset = offsetArray[arrIndex - 1];
				dataOffset = offsetArray[arrIndex];
			}
			sLength = dataOffset - offset;
			Tools.skip(in, offset);
		} catch (Exception e) {
			return -1;
		}
		return sLength;
	}

	/**
	 * Returns the positions in s1 whose numeric value equals some value in s2, sorted ascending.
	 * Example: s1 {"5", "2", "9"} and s2 {"9", "5"} collect 2 then 0 and return {0, 2}. Values are
	 * compared as ints, so "07" matches "7", and a position is added once for each s2 value it
	 * matches.
	 */
	static int[] strOrder(String s1[], String s2[]) {
		Vector<String> temp = new Vector<String>();
		for (int i = 0; i < s2.length; i++) {
			for (int j = 0; j < s1.length; j++) {
				if (Integer.parseInt(s1[j]) == Integer.parseInt(s2[i]))
					temp.addElement("" + j);
			}
		}
		int a[] = new int[temp.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = Integer.parseInt(temp.elementAt(i).toString());
		}
		for (int i = 0; i < a.length; i++) {
			for (int j = i + 1; j < a.length; j++) {
				if (a[i] > a[j]) {
					// The XOR swap is correct only because i and j never name the same slot; j
					// always starts at i + 1.
					a[i] = a[i] ^ a[j];
					a[j] = a[i] ^ a[j];
					a[i] = a[i] ^ a[j];
				}
			}
		}
		return a;
	}
}
