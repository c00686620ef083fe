/*
 * Collects a frame's drawing as queued commands and replays them in depth order through a libGDX
 * SpriteBatch, alongside lazily loaded texture groups and assorted math, collision and random
 * helpers. Most add methods cull with isDraw, then setDrawData writes one command into the
 * parallel per-slot arrays at curIndex and setIndex appends that slot to drawObj. drawAll then
 * buckets the slots by drawLevel into the layer ranges, sorts each bucket, draws each slot through
 * drawMe, and empties the queue and arrayV. Textures live in imgGroup rows addressed by a packed
 * index and are filled from head.txt listings or the tile pack.
 */
package com.sg.lorlevia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Pools;
import com.sg.lorlevia.animation.GSimpleAnimation;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

/**
 * All state is static and shared. The static block calls GraphicsInfo.init and loads the bitmap
 * font from internal files the first time the class is used, so libGDX must already be running by
 * then. setProperties is the one instance method, so calling it needs an instance made with the
 * public constructor.
 */
public final class Tools {
   /**
    * drawClipImage turns these into flips: 1 mirrors horizontally, 2 vertically, 3 both, and any
    * other value leaves the texture as it is. drawFrame toggles a part's horizontal mirroring by
    * XOR with 1, which swaps 0 with 1 and 2 with 3.
    */
   public static final byte TRANS_NONE = 0;
   public static final byte TRANS_HORIZONTAL = 1;
   public static final byte TRANS_VERTICAL = 2;
   public static final byte TRANS_CENTER = 3;
   public static final byte TILE_EMPTY = 0;
   public static final byte TILE_HIT = 1;
   public static final byte TILE_LD_REBOUND = 2;
   public static final byte TILE_NULL = 3;
   public static final byte TILE_RB_PASS_B = 4;
   public static final byte TILE_RB_PASS_T = 5;
   public static final byte TILE_RB_PASS_LR = 6;
   public static final byte TILE_RT_PASS_B = 7;
   public static final byte TILE_RT_PASS_T = 8;
   public static final byte TILE_RT_PASS_LR = 9;
   public static final byte TILE_LB_PASS_B = 10;
   public static final byte TILE_LB_PASS_T = 11;
   public static final byte TILE_PASS_DISPEAR = 12;
   public static final byte TILE_DECK = 13;
   public static final byte TILE_TOP = 14;
   public static final byte TILE_PASS = 15;
   /**
    * These are the field numbers getMotionValue accepts: 1 reads the low two bits of the second
    * byte, 2 a signed 5-bit value from its upper bits, and 3 to 6 four signed 10-bit values packed
    * into bytes 2 to 6. MOTION_ID, below, is field 0, the whole first byte.
    */
   public static final byte MOTION_TRANS = 1;
   public static final byte MOTION_DELAY = 2;
   public static final byte MOTION_OFF_LEFT = 3;
   public static final byte MOTION_OFF_RIGHT = 4;
   public static final byte MOTION_OFF_TOP = 5;
   public static final byte MOTION_OFF_BOTTOM = 6;
   public static final byte MOTION_ID = 0;
   /**
    * Command kinds stored in type[] and switched on by drawMe. drawMe has cases for rectangles,
    * arcs, strings, coloured strings, images, numbers, both frame formats, animations, particles
    * and the two clip kinds; rounded rectangles, lines, panes, chars, masks and mask circles reach
    * its default branch and draw nothing there.
    */
   public static final byte TYPE_ROUND_RECT = 0;
   public static final byte TYPE_RECT = 1;
   public static final byte TYPE_ARC = 2;
   public static final byte TYPE_LINE = 3;
   public static final byte TYPE_STRING = 4;
   public static final byte TYPE_IMG = 5;
   public static final byte TYPE_NUM = 6;
   public static final byte TYPE_PANE = 7;
   public static final byte TYPE_FRAME = 8;
   public static final byte TYPE_FRAME2 = 16;
   public static final byte TYPE_ANIMATION = 17;
   public static final byte TYPE_COL_STRING = 9;
   public static final byte TYPE_CHARS = 10;
   public static final byte TYPE_MASK = 11;
   public static final byte TYPE_CHARS2 = 12;
   public static final byte TYPE_MASK_CIRCLE = 13;
   public static final byte TYPE_DEGREESIMG = 15;
   public static final byte TYPE_PARTICLE = 90;
   public static final byte TYPE_CLIP = 99;
   public static final byte TYPE_RESTORE_CLIP = 100;
   /**
    * Anchors 0 to 8 form a three by three grid: value / 3 picks left, centre or right and value %
    * 3 picks top, middle or bottom, which is how getX and getY group their cases. Example:
    * HCENTER_BOTTOM is 5, column 1 and row 2.
    */
   public static final byte LEFT_TOP = 0;
   public static final byte LEFT_VCENTER = 1;
   public static final byte LEFT_BOTTOM = 2;
   public static final byte HCENTER_TOP = 3;
   public static final byte HCENTER_VCENTER = 4;
   public static final byte HCENTER_BOTTOM = 5;
   public static final byte RIGHT_TOP = 6;
   public static final byte RIGHT_VCENTER = 7;
   public static final byte RIGHT_BOTTOM = 8;
   /**
    * Single-edge anchors. getAnchorXY handles BOTTOM; getX and getY treat all of these like
    * top-left, and isDraw never culls them.
    */
   public static final byte BOTTOM = 9;
   public static final byte LEFT = 10;
   public static final byte RIGHT = 11;
   public static final byte CENTER = 12;
   public static final byte TOP = 13;
   public static final byte HCENTER = 14;
   public static final byte VCENTER = 15;
   /**
    * getIsFill writes this into trans[] for a filled shape and -1 for an outline; drawMe's
    * rectangle and arc cases pass trans == ISFILL on as the fill flag.
    */
   public static final byte ISFILL = 99;
   public static final byte RIGHT_BOTTOOM = 0;
   /**
    * Holds the texture atlases getAtlas loads; freeTexture releases them by file name through this
    * same manager.
    */
   public static AssetManager textureManager = new AssetManager();
   /**
    * Set by loadMapTextureAtlas and released through freeMapTextureAtlas.
    */
   static TextureAtlas mapTextureAtlas;
   /**
    * Folder names under images/, where the array index is the group index used across this class
    * and by the D_ constants; each folder's head.txt lists its numbered images. getImage returns
    * null for the "bullet" entry. "teach" appears at both 15 and 34, so those two group indexes
    * read one folder into separate rows of imgGroup.
    */
   public static final String[] dirNames = new String[]{
      "rank",
      "choose_rank",
      "deck",
      "effect",
      "midmenu",
      "more",
      "open",
      "ui_public",
      "sprite",
      "showTower",
      "season",
      "shop",
      "choose_boss",
      "minimap",
      "load",
      "teach",
      "about",
      "ui_choose_modle",
      "ui_shop",
      "icon_equip",
      "ui_statistic",
      "help",
      "th",
      "ui_inlay",
      "challenge",
      "ui_guoguanzanjiang",
      "ui_challegepass",
      "enemy",
      "bullet",
      "pay",
      "mapbg",
      "midmenu2",
      "choose_rankmap",
      "tower",
      "teach",
      "newpay",
      "open2",
      "newpay2"
   };
   /**
    * Group indexes into dirNames; for example D_TOWER is 33, the "tower" entry, and D_BULLET is
    * 28, the "bullet" entry that getImage refuses. Only some positions have a constant.
    */
   public static final byte D_RANK = 0;
   public static final byte D_CHOOSERANK = 1;
   public static final byte D_DECK = 2;
   public static final byte D_EFFECT = 3;
   public static final byte D_MIDMENU = 4;
   public static final byte D_MORE = 5;
   public static final byte D_OPEN = 6;
   public static final byte D_UI_PUBLIC = 7;
   public static final byte D_SPRITE = 8;
   public static final byte D_SHOWTOWER = 9;
   public static final byte D_SEASON = 10;
   public static final byte D_SHOP = 11;
   public static final byte D_CHOOSEBOSS = 12;
   public static final byte D_MINIMAP = 13;
   public static final byte D_LOAD = 14;
   public static final byte D_ABOUT = 16;
   public static final byte D_HELP = 21;
   public static final byte D_TH = 22;
   public static final byte D_MAPBG = 30;
   public static final byte D_TOWER = 33;
   public static final byte D_TEACH = 34;
   public static final byte D_MIDMENU2 = 31;
   public static final byte D_CHOOSERANKMAP = 32;
   public static final byte D_BULLET = 28;
   public static final byte D_PAY = 29;
   public static final byte D_OPEN2 = 36;
   public static final byte D_NEWPAY = 35;
   public static final byte D_NEWPAY2 = 37;
   /**
    * Largest step passed to getAlphaColor when initOverallAlpha builds ALPHA, which therefore has
    * 21 entries for steps 0 through 20.
    */
   static final byte ALPHA_MAX = 20;
   static int[] ALPHA;
   /**
    * Capacity of every per-command array and of drawObj. curIndex wraps back to 0 on reaching it,
    * and no more than this many commands may be queued between two drawAll calls, since drawObj
    * has one entry per queued command.
    */
   private static final int MAX = 2000;
   /**
    * Extra imgGroup rows after the folder groups, filled by createImage one per row of names, so
    * createImage takes at most five rows.
    */
   private static final int MAX_MAP = 5;
   /**
    * Packing factor for image indexes, see getImage(int): group and image share one int, and image
    * numbers must stay below 800.
    */
   static final short GRUOP_MAX = 800;
   /**
    * First imgGroup row for map tiles; rows from here on come from createImage rather than from a
    * folder.
    */
   static int mapGroup = dirNames.length;
   /**
    * Textures by group and image number. A null row or entry means not loaded yet, and getImage
    * fills it on demand.
    */
   private static Texture[][] imgGroup = new Texture[mapGroup + MAX_MAP][];
   /**
    * Shared font whose colour and scale drawColorString changes for each string; a scale set for
    * one string stays until another nonzero font size replaces it.
    */
   static BitmapFont font;
   /**
    * Vertical offsets for drawWaveNum, read through a clamped index, so each digit rises to -12
    * and settles back at 0 once its index passes the end.
    */
   static byte[] wave = new byte[]{0, -6, -10, -11, -12, -11, -10, -6, 0};
   /**
    * Reused for every sheared image, because drawClipImage needs a Sprite's vertex array to move
    * the corners.
    */
   private static Sprite sprite;
   /**
    * Set by drawMe for a command whose blend mode is 1; drawClipImage draws one image additively
    * and clears it.
    */
   private static boolean additive;
   /**
    * Next slot setDrawData writes. It is a ring position that drawAll does not reset, unlike
    * max_obj.
    */
   private static int curIndex;
   /**
    * Number of commands queued since the last drawAll, which sets it back to 0.
    */
   static short max_obj;
   /**
    * Slot numbers in the order the commands were queued; sort reads the first max_obj entries.
    */
   static short[] drawObj;
   /**
    * Source rectangle per slot for images. Other kinds reuse these four arrays: frame commands
    * keep arrayV indexes in clipX and clipY and the frame index in clipW, coloured strings the two
    * shadow-colour halves, and numbers the packed image index, the spacing and the glyph count.
    */
   private static short[] clipX;
   private static short[] clipY;
   private static short[] clipW;
   private static short[] clipH;
   /**
    * World coordinates narrowed to short, so positions must lie within -32768 to 32767; drawMe
    * subtracts the map offset to get screen coordinates.
    */
   private static short[] x;
   private static short[] y;
   /**
    * Font size per slot; 0 leaves the shared font scale as it is.
    */
   private static int[] frontSize;
   /**
    * Sort key: sort picks the layer bucket from it and sortIngroup orders by it inside the bucket.
    */
   static short[] drawLevel;
   /**
    * Packed image index for image and frame commands, a colour for shapes and strings, the value
    * shown for number commands, and an arrayV index for animations.
    */
   private static int[] imgIndex;
   private static byte[] anchor;
   private static byte[] trans;
   private static String[] str;
   private static byte[] type;
   /**
    * Side store for objects that don't fit the primitive arrays: frame tables, clip tables,
    * animations and char arrays. Commands keep their element index, and drawAll empties the store,
    * so those indexes hold only until the next drawAll.
    */
   private static Vector<Object> arrayV;
   /**
    * 0 means leave alpha unchanged; preDraw passes any other value to GraphicsInfo.setAlpha.
    */
   private static int[] alpha;
   /**
    * Scale per slot; 0 means no scaling, since preDraw scales only when a value is above 0.
    */
   private static float[] scaleW;
   private static float[] scaleH;
   /**
    * The caller's rotation array per slot, {angle, pivot x, pivot y} with the pivot in world
    * coordinates, or null. setDrawData stores the caller's array itself, so changes made to it
    * before drawAll show in the drawing.
    */
   private static int[][] degrees;
   /**
    * Shear per slot, {x factor, y factor, mode}, or null; drawClipImage adds the x factor times a
    * vertex's y offset to its x and the y factor times its x offset to its y.
    */
   private static float[][] skew;
   /**
    * World point to scale around, or null to scale around the draw point.
    */
   private static int[][] scalePoint;
   /**
    * 1 selects additive blending in drawMe; the setDrawData forms without a blend argument store
    * -1.
    */
   private static int[] xfermode;
   static Random rnd;
   /**
    * Lower bounds of the nine draw-level buckets. A level goes to the highest bound not above it,
    * so 2500 lands in bucket 2 and a negative level in none.
    */
   static short[] layer;
   /**
    * Bucket contents for the current drawAll, 1000 entries per bucket, so at most 1000 commands
    * may share one bucket.
    */
   static short[][] group;
   /**
    * Fill count per bucket, reset to 0 at the end of drawAll.
    */
   static short[] gIndex;
   /**
    * Scratch colour reused by the shape helpers so that each call allocates nothing.
    */
   private static final Color colorTemp = new Color();

   static {
      GraphicsInfo.init();
      // The last argument flips the font on y, matching the downward y axis that createTexture and
      // the flipped atlases also assume.
      font = new BitmapFont(Gdx.files.internal("font/zx.fnt"), Gdx.files.internal("font/zx.png"), true);
      Texture fontTexture = font.getRegion().getTexture();
      fontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      sprite = new Sprite();
      additive = false;
      curIndex = 0;
      max_obj = 0;
      drawObj = new short[MAX];
      clipX = new short[MAX];
      clipY = new short[MAX];
      clipW = new short[MAX];
      clipH = new short[MAX];
      x = new short[MAX];
      y = new short[MAX];
      frontSize = new int[MAX];
      drawLevel = new short[MAX];
      imgIndex = new int[MAX];
      anchor = new byte[MAX];
      trans = new byte[MAX];
      str = new String[MAX];
      type = new byte[MAX];
      arrayV = new Vector<>();
      alpha = new int[MAX];
      scaleW = new float[MAX];
      scaleH = new float[MAX];
      // These rows only fill the arrays at start; setDrawData replaces each slot's entry with the
      // caller's array or null.
      degrees = new int[MAX][3];
      skew = new float[MAX][3];
      scalePoint = new int[MAX][2];
      xfermode = new int[MAX];
      rnd = new Random();
      layer = new short[]{0, 1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000};
      group = new short[layer.length][1000];
      gIndex = new short[layer.length];
   }

   public Tools() {
   }

   /**
    * Culls with the box at drawX, drawY of width by height, but drawMe draws this kind as a whole
    * circle centred on drawX, drawY with radius clipW, which holds width. startAngle and arcAngle
    * go into clipX and clipY, which that case does not read.
    */
   public static void addARC(int drawX, int drawY, int width, int height, int startAngle, int arcAngle, boolean fill, byte anchorType, int color, int level) {
      if (isDraw(drawX, drawY, width, height, anchorType)) {
         setDrawData(TYPE_ARC, drawX, drawY, startAngle, arcAngle, width, height, level, color, anchorType, getIsFill(fill), null, 0, 0, 0.0F, 0.0F, null);
      }

   }

   /**
    * Returns a copy one element longer with value inserted before index position; position may run
    * from 0 to source.length. Example: {5,6,7}, position 1, value 9: i=0 copies 5, i=1 writes 9
    * and then 6, i=2 copies 7, and at i=3 count is already 4, so the result is {5,9,6,7}.
    */
   public static short[] addArray(short[] source, byte position, short value) {
      short[] result = new short[source.length + 1];
      int count = 0;

      for (int i = 0; i < result.length; i++) {
         if (i == position) {
            result[count++] = value;
            if (count < result.length) {
               result[count++] = source[i];
            }
         } else if (count < result.length) {
            result[count++] = source[i];
         }
      }

      return result;
   }

   /**
    * Appends to arrayV and returns the new element's index, which stays valid until drawAll clears
    * the store.
    */
   private static int addCharArray(char[][] chars) {
      arrayV.addElement(chars);
      return arrayV.size() - 1;
   }

   /**
    * Keeps the array in arrayV, its index in imgIndex and the first row's length in clipY.
    */
   public static void addChars(char[][] chars, int drawX, int drawY, int width, int height, int transform, int fontSize, byte anchorType, int level) {
      int arrayIndex = addCharArray(chars);
      setDrawData(TYPE_CHARS, drawX, drawY, 0, chars[0].length, width, height, level, arrayIndex, anchorType, transform, null, fontSize, 0, 0.0F, 0.0F, null);
   }

   /**
    * Same storage as the other overload, with a caller source offset in clipX and clipY and the
    * font size fixed at 18.
    */
   public static void addChars(char[][] chars, int drawX, int drawY, int width, int height, int srcX, int srcY, int transform, byte anchorType, int level) {
      int arrayIndex = addCharArray(chars);
      setDrawData(TYPE_CHARS, drawX, drawY, srcX, srcY, width, height, level, arrayIndex, anchorType, transform, null, 18, 0, 0.0F, 0.0F, null);
   }

   /**
    * Starts a scissor region at the given level; pair it with restoreClip at a level that sorts
    * after the clipped content. Commands of equal level keep their queue order through sort, so
    * clip, content and restore queued in that order at one level draw in that order.
    */
   public static void addClip(int drawX, int drawY, int width, int height, int level) {
      setDrawData(TYPE_CLIP, drawX, drawY, 0, 0, width, height, level, 0, (byte)0, 0, null, 0, 0, 0.0F, 0.0F, null);
   }

   /**
    * drawMe rebuilds the shadow colour as clipX << 16 | clipY & 0xFFFF; the short casts keep the
    * low 16 bits of each half, so the full int round-trips. drawMe draws this kind at font size 18
    * with three shadow passes, whatever fontSize holds.
    */
   public static void addColorString(String text, int drawX, int drawY, byte anchorType, int shadowColor, int color, int level, int fontSize) {
      // the shadow color is split into its high and low 16 bits
      setDrawData(TYPE_COL_STRING, drawX, drawY, (short)(shadowColor >> 16 & 0xFFFF), (short)(shadowColor & 0xFFFF), 0, 0, level, color, anchorType, 0, text, fontSize, 0, 0.0F, 0.0F, null);
   }

   /**
    * Queued as TYPE_DEGREESIMG with zero scale and no shear, so preDraw saves graphics state only
    * when rotation is non-null.
    */
   public static void addDegreesImage(int groupIndex, int imageIndex, int drawX, int drawY, int srcX, int srcY, int width, int height, byte anchorType, byte transform, int level, int[] rotation) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      if (isDraw(drawX, drawY, width, height, anchorType)) {
         setDrawData(TYPE_DEGREESIMG, drawX, drawY, srcX, srcY, width, height, level, index, anchorType, transform, null, 0, 0, 0.0F, 0.0F, rotation);
      }

   }

   /**
    * Stores frames and then clips in arrayV, which puts them at consecutive indexes, keeps those
    * indexes in clipX and clipY and the frame index in clipW; drawMe checks that index against
    * frames.length. Unlike the image methods, nothing is culled here.
    */
   public static void addFrame(int groupIndex, int imageIndex, byte[][] frames, byte[][] clips, int drawX, int drawY, int frameIndex, boolean flip, byte anchorType, int level, int alphaValue, float scale, int[] rotation) {
      setDrawData(TYPE_FRAME, drawX, drawY, addImgArray(frames), addImgArray(clips), frameIndex, 0, level, groupIndex * GRUOP_MAX + imageIndex, anchorType, flip ? 1 : 0, null, 0, alphaValue, scale, scale, rotation);
   }

   /**
    * The animation's arrayV index goes into both clipX, which drawMe reads, and imgIndex.
    * alphaValue is stored, but drawFrame draws animations at alpha 1.
    */
   public static void addFrame(GSimpleAnimation animation, int drawX, int drawY, int frameIndex, boolean flip, byte anchorType, int level, int alphaValue, float scaleX, float scaleY, int[] rotation) {
      int arrayIndex = addImgArray(animation);
      setDrawData(TYPE_ANIMATION, drawX, drawY, arrayIndex, 0, frameIndex, 0, level, arrayIndex, anchorType, flip ? 1 : 0, null, 0, alphaValue, scaleX, scaleY, rotation);
   }

   /**
    * Short-table counterpart of the byte addFrame, queued as TYPE_FRAME2; the tables must follow
    * the short layout drawFrame reads.
    */
   public static void addFrame2(int groupIndex, int imageIndex, short[][] frames, short[][] clips, int drawX, int drawY, int frameIndex, boolean flip, byte anchorType, int level, int alphaValue, float scale, int[] rotation) {
      setDrawData(TYPE_FRAME2, drawX, drawY, addImgArray(frames), addImgArray(clips), frameIndex, 0, level, groupIndex * GRUOP_MAX + imageIndex, anchorType, flip ? 1 : 0, null, 0, alphaValue, scale, scale, rotation);
   }

   /**
    * Cuts the image into a columns by rows grid and queues cell (column, row); getImage may load
    * the group here to learn the size. Example: a 200x50 image with 4 columns and 1 row gives
    * 50x50 cells, and column 2 starts at srcX 100. Integer division drops remainder pixels, and
    * columns and rows must be nonzero.
    */
   public static void addGridImage(int groupIndex, int imageIndex, int drawX, int drawY, int columns, int rows, int column, int row, byte anchorType, byte transform, int level) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int cellWidth = image.getWidth();
         int cellHeight = image.getHeight();
         cellWidth /= columns;
         cellHeight /= rows;
         int srcX = cellWidth * column;
         int srcY = cellHeight * row;
         if (isDraw(drawX, drawY, cellWidth, cellHeight, anchorType)) {
            setDrawData(TYPE_IMG, drawX, drawY, srcX, srcY, cellWidth, cellHeight, level, index, anchorType, transform, null, 0, 0, 0.0F, 0.0F, null);
         }
      }

   }

   /**
    * Same cell as the first grid overload; blendMode 1 draws it additively.
    */
   public static void addGridImage(int groupIndex, int imageIndex, int drawX, int drawY, int columns, int rows, int column, int row, byte anchorType, byte transform, int level, int blendMode) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int cellWidth = image.getWidth();
         int cellHeight = image.getHeight();
         cellWidth /= columns;
         cellHeight /= rows;
         int srcX = cellWidth * column;
         int srcY = cellHeight * row;
         if (isDraw(drawX, drawY, cellWidth, cellHeight, anchorType)) {
            setDrawData(TYPE_IMG, drawX, drawY, srcX, srcY, cellWidth, cellHeight, level, index, anchorType, transform, null, 0, 0, 0.0F, 0.0F, null, blendMode);
         }
      }

   }

   /**
    * Queued as TYPE_DEGREESIMG with scale and rotation; isDraw still culls with the unscaled cell
    * size.
    */
   public static void addGridImage(int groupIndex, int imageIndex, int drawX, int drawY, int columns, int rows, int column, int row, float scaleX, float scaleY, byte anchorType, byte transform, int level, int[] rotation) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int cellWidth = image.getWidth();
         int cellHeight = image.getHeight();
         cellWidth /= columns;
         cellHeight /= rows;
         int srcX = cellWidth * column;
         int srcY = cellHeight * row;
         if (isDraw(drawX, drawY, cellWidth, cellHeight, anchorType)) {
            setDrawData(TYPE_DEGREESIMG, drawX, drawY, srcX, srcY, cellWidth, cellHeight, level, index, anchorType, transform, null, 0, 0, scaleX, scaleY, rotation);
         }
      }

   }

   /**
    * alphaValue 0 keeps the current alpha; any other value goes through GraphicsInfo.setAlpha at
    * draw time.
    */
   public static void addGridImage(int groupIndex, int imageIndex, int drawX, int drawY, int columns, int rows, int column, int row, int alphaValue, byte anchorType, byte transform, int level) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int cellWidth = image.getWidth();
         int cellHeight = image.getHeight();
         cellWidth /= columns;
         cellHeight /= rows;
         int srcX = cellWidth * column;
         int srcY = cellHeight * row;
         if (isDraw(drawX, drawY, cellWidth, cellHeight, anchorType)) {
            setDrawData(TYPE_IMG, drawX, drawY, srcX, srcY, cellWidth, cellHeight, level, index, anchorType, transform, null, 0, alphaValue, 0.0F, 0.0F, null);
         }
      }

   }

   /**
    * Fullest grid form, adding shear and a world scale centre to alpha, scale and rotation.
    */
   public static void addGridImage(int groupIndex, int imageIndex, int drawX, int drawY, int columns, int rows, int column, int row, int alphaValue, float scaleX, float scaleY, byte anchorType, byte transform, int level, int[] rotation, float[] skewData, int[] scaleCenter) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int cellWidth = image.getWidth();
         int cellHeight = image.getHeight();
         cellWidth /= columns;
         cellHeight /= rows;
         int srcX = cellWidth * column;
         int srcY = cellHeight * row;
         if (isDraw(drawX, drawY, cellWidth, cellHeight, anchorType)) {
            setDrawData(TYPE_DEGREESIMG, drawX, drawY, srcX, srcY, cellWidth, cellHeight, level, index, anchorType, transform, null, 0, alphaValue, scaleX, scaleY, rotation, skewData, scaleCenter);
         }
      }

   }

   /**
    * Like addArray, but the result keeps source's length, so the last element falls off. Example:
    * {5,6,7}, position 1, value 9: i=0 copies 5, i=1 writes 9 and 6, and at i=2 count is already
    * 3, so the result is {5,9,6} and 7 is lost.
    */
   public static short[] addHeroArray(short[] source, byte position, short value) {
      short[] result = new short[source.length];
      int count = 0;

      for (int i = 0; i < result.length; i++) {
         if (i == position) {
            result[count++] = value;
            if (count < result.length) {
               result[count++] = source[i];
            }
         } else if (count < result.length) {
            result[count++] = source[i];
         }
      }

      return result;
   }

   /**
    * Queues the whole image, culling with its full size. getImage loads the group now if needed,
    * and an image it cannot supply queues nothing.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, byte anchorType, byte transform, int level) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int width = image.getWidth();
         int height = image.getHeight();
         if (isDraw(drawX, drawY, width, height, anchorType)) {
            setDrawData(TYPE_IMG, drawX, drawY, 0, 0, width, height, level, index, anchorType, transform, null, 0, 0, 0.0F, 0.0F, null);
         }
      }

   }

   /**
    * blendMode 1 draws additively; any other value keeps normal alpha blending.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, byte anchorType, byte transform, int level, int blendMode) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int width = image.getWidth();
         int height = image.getHeight();
         if (isDraw(drawX, drawY, width, height, anchorType)) {
            setDrawData(TYPE_IMG, drawX, drawY, 0, 0, width, height, level, index, anchorType, transform, null, 0, 0, 0.0F, 0.0F, null, blendMode);
         }
      }

   }

   /**
    * Maps the flag onto a blend mode: true becomes 1 and false -1.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, byte anchorType, byte transform, int level, boolean additiveBlend) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int width = image.getWidth();
         int height = image.getHeight();
         if (isDraw(drawX, drawY, width, height, anchorType)) {
            setDrawData(TYPE_IMG, drawX, drawY, 0, 0, width, height, level, index, anchorType, transform, null, 0, 0, 0.0F, 0.0F, null, additiveBlend ? 1 : -1);
         }
      }

   }

   /**
    * Rotation {angle, pivot x, pivot y} is in world coordinates; preDraw subtracts the map offset
    * from the pivot.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, byte anchorType, byte transform, int level, int[] rotation) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int width = image.getWidth();
         int height = image.getHeight();
         if (isDraw(drawX, drawY, width, height, anchorType)) {
            setDrawData(TYPE_IMG, drawX, drawY, 0, 0, width, height, level, index, anchorType, transform, null, 0, 0, 0.0F, 0.0F, rotation);
         }
      }

   }

   /**
    * Queued as TYPE_IMG with scale; drawMe handles TYPE_IMG and TYPE_DEGREESIMG in the same case,
    * so the scale still applies.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, float scaleX, float scaleY, byte anchorType, byte transform, int level) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int width = image.getWidth();
         int height = image.getHeight();
         if (isDraw(drawX, drawY, width, height, anchorType)) {
            setDrawData(TYPE_IMG, drawX, drawY, 0, 0, width, height, level, index, anchorType, transform, null, 0, 0, scaleX, scaleY, null);
         }
      }

   }

   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int alphaValue, byte anchorType, byte transform, int level) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int width = image.getWidth();
         int height = image.getHeight();
         if (isDraw(drawX, drawY, width, height, anchorType)) {
            setDrawData(TYPE_IMG, drawX, drawY, 0, 0, width, height, level, index, anchorType, transform, null, 0, alphaValue, 0.0F, 0.0F, null);
         }
      }

   }

   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int alphaValue, byte anchorType, byte transform, int level, int blendMode) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int width = image.getWidth();
         int height = image.getHeight();
         if (isDraw(drawX, drawY, width, height, anchorType)) {
            setDrawData(TYPE_IMG, drawX, drawY, 0, 0, width, height, level, index, anchorType, transform, null, 0, alphaValue, 0.0F, 0.0F, null, blendMode);
         }
      }

   }

   /**
    * With no scale centre passed, scaling happens around the draw point.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int alphaValue, float scaleX, float scaleY, byte anchorType, byte transform, int level, int[] rotation) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int width = image.getWidth();
         int height = image.getHeight();
         if (isDraw(drawX, drawY, width, height, anchorType)) {
            setDrawData(TYPE_DEGREESIMG, drawX, drawY, 0, 0, width, height, level, index, anchorType, transform, null, 0, alphaValue, scaleX, scaleY, rotation);
         }
      }

   }

   /**
    * The blend mode goes through the setDrawData form that leaves shear and scale centre null.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int alphaValue, float scaleX, float scaleY, byte anchorType, byte transform, int level, int[] rotation, int blendMode) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int width = image.getWidth();
         int height = image.getHeight();
         if (isDraw(drawX, drawY, width, height, anchorType)) {
            setDrawData(TYPE_DEGREESIMG, drawX, drawY, 0, 0, width, height, level, index, anchorType, transform, null, 0, alphaValue, scaleX, scaleY, rotation, blendMode);
         }
      }

   }

   /**
    * Shear without a scale centre, so any scaling uses the draw point.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int alphaValue, float scaleX, float scaleY, byte anchorType, byte transform, int level, int[] rotation, float[] skewData) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int width = image.getWidth();
         int height = image.getHeight();
         if (isDraw(drawX, drawY, width, height, anchorType)) {
            setDrawData(TYPE_DEGREESIMG, drawX, drawY, 0, 0, width, height, level, index, anchorType, transform, null, 0, alphaValue, scaleX, scaleY, rotation, skewData, null);
         }
      }

   }

   /**
    * scaleCenter is a world point; preDraw moves it to screen space before scaling around it.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int alphaValue, float scaleX, float scaleY, byte anchorType, byte transform, int level, int[] rotation, float[] skewData, int[] scaleCenter) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      Texture image = getImage(index);
      if (image != null) {
         int width = image.getWidth();
         int height = image.getHeight();
         if (isDraw(drawX, drawY, width, height, anchorType)) {
            setDrawData(TYPE_DEGREESIMG, drawX, drawY, 0, 0, width, height, level, index, anchorType, transform, null, 0, alphaValue, scaleX, scaleY, rotation, skewData, scaleCenter);
         }
      }

   }

   /**
    * A null clipData falls back to the whole-image overload. Otherwise changeClipData decodes 4
    * one-byte or 8 two-byte values into {x, y, w, h}; any other length gives a zero-sized
    * rectangle, which drawClipImage skips.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int alphaValue, float scaleX, float scaleY, byte[] clipData, byte anchorType, byte transform, int level, int[] rotation) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      if (clipData == null) {
         addImage(groupIndex, imageIndex, drawX, drawY, alphaValue, scaleX, scaleY, anchorType, transform, level, rotation);
      } else {
         int[] clip = changeClipData(clipData);
         int srcX = clip[0];
         int srcY = clip[1];
         int width = clip[2];
         int height = clip[3];
         if (isDraw(drawX, drawY, width, height, anchorType)) {
            setDrawData(TYPE_DEGREESIMG, drawX, drawY, srcX, srcY, width, height, level, index, anchorType, transform, null, 0, alphaValue, scaleX, scaleY, rotation);
         }
      }

   }

   /**
    * With null clipData the fallback overload has no scale-centre parameter, so scaleCenter is not
    * passed on.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int alphaValue, float scaleX, float scaleY, byte[] clipData, byte anchorType, byte transform, int level, int[] rotation, int[] scaleCenter) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      if (clipData == null) {
         addImage(groupIndex, imageIndex, drawX, drawY, alphaValue, scaleX, scaleY, anchorType, transform, level, rotation);
      } else {
         int[] clip = changeClipData(clipData);
         int srcX = clip[0];
         int srcY = clip[1];
         int width = clip[2];
         int height = clip[3];
         if (isDraw(drawX, drawY, width, height, anchorType)) {
            setDrawData(TYPE_DEGREESIMG, drawX, drawY, srcX, srcY, width, height, level, index, anchorType, transform, null, 0, alphaValue, scaleX, scaleY, rotation, null, scaleCenter);
         }
      }

   }

   /**
    * clip is {x, y, w, h} in texture pixels; null falls back to the whole image without shear.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int alphaValue, float scaleX, float scaleY, int[] clip, byte anchorType, byte transform, int level, int[] rotation, float[] skewData) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      if (clip == null) {
         addImage(groupIndex, imageIndex, drawX, drawY, alphaValue, scaleX, scaleY, anchorType, transform, level, rotation);
      } else {
         int srcX = clip[0];
         int srcY = clip[1];
         int width = clip[2];
         int height = clip[3];
         if (isDraw(drawX, drawY, width, height, anchorType)) {
            setDrawData(TYPE_DEGREESIMG, drawX, drawY, srcX, srcY, width, height, level, index, anchorType, transform, null, 0, alphaValue, scaleX, scaleY, rotation, skewData, null);
         }
      }

   }

   /**
    * Explicit source rectangle; no texture is fetched here, so any loading waits until
    * drawClipImage asks for it.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int srcX, int srcY, int width, int height, byte anchorType, byte transform, int level) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      if (isDraw(drawX, drawY, width, height, anchorType)) {
         setDrawData(TYPE_IMG, drawX, drawY, srcX, srcY, width, height, level, index, anchorType, transform, null, 0, 0, 0.0F, 0.0F, null);
      }

   }

   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int srcX, int srcY, int width, int height, float scaleX, float scaleY, byte anchorType, byte transform, int level) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      if (isDraw(drawX, drawY, width, height, anchorType)) {
         setDrawData(TYPE_IMG, drawX, drawY, srcX, srcY, width, height, level, index, anchorType, transform, null, 0, 0, scaleX, scaleY, null);
      }

   }

   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int srcX, int srcY, int width, int height, int alphaValue, byte anchorType, byte transform, int level) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      if (isDraw(drawX, drawY, width, height, anchorType)) {
         setDrawData(TYPE_IMG, drawX, drawY, srcX, srcY, width, height, level, index, anchorType, transform, null, 0, alphaValue, 0.0F, 0.0F, null);
      }

   }

   /**
    * clipData uses the changeClipData encoding and must not be null.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, byte[] clipData, byte anchorType, byte transform, int level) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      int[] clip = changeClipData(clipData);
      int srcX = clip[0];
      int srcY = clip[1];
      int width = clip[2];
      int height = clip[3];
      if (isDraw(drawX, drawY, width, height, anchorType)) {
         setDrawData(TYPE_IMG, drawX, drawY, srcX, srcY, width, height, level, index, anchorType, transform, null, 0, 0, 0.0F, 0.0F, null);
      }

   }

   /**
    * clip must hold at least four values: x, y, width and height.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int[] clip, byte anchorType, byte transform, int level) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      int srcX = clip[0];
      int srcY = clip[1];
      int width = clip[2];
      int height = clip[3];
      if (isDraw(drawX, drawY, width, height, anchorType)) {
         setDrawData(TYPE_IMG, drawX, drawY, srcX, srcY, width, height, level, index, anchorType, transform, null, 0, 0, 0.0F, 0.0F, null);
      }

   }

   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int[] clip, byte anchorType, byte transform, int level, float scaleX, float scaleY, int[] rotation) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      int srcX = clip[0];
      int srcY = clip[1];
      int width = clip[2];
      int height = clip[3];
      if (isDraw(drawX, drawY, width, height, anchorType)) {
         setDrawData(TYPE_DEGREESIMG, drawX, drawY, srcX, srcY, width, height, level, index, anchorType, transform, null, 0, 0, scaleX, scaleY, rotation);
      }

   }

   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int[] clip, byte anchorType, byte transform, int level, float scaleX, float scaleY, int[] rotation, int blendMode) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      int srcX = clip[0];
      int srcY = clip[1];
      int width = clip[2];
      int height = clip[3];
      if (isDraw(drawX, drawY, width, height, anchorType)) {
         setDrawData(TYPE_DEGREESIMG, drawX, drawY, srcX, srcY, width, height, level, index, anchorType, transform, null, 0, 0, scaleX, scaleY, rotation, blendMode);
      }

   }

   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, int[] clip, byte anchorType, byte transform, int level, int blendMode) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      int srcX = clip[0];
      int srcY = clip[1];
      int width = clip[2];
      int height = clip[3];
      if (isDraw(drawX, drawY, width, height, anchorType)) {
         setDrawData(TYPE_IMG, drawX, drawY, srcX, srcY, width, height, level, index, anchorType, transform, null, 0, 0, 0.0F, 0.0F, null, blendMode);
      }

   }

   /**
    * Short clip rectangle, the same {x, y, w, h} layout the short frame tables use.
    */
   public static void addImage(int groupIndex, int imageIndex, int drawX, int drawY, short[] clip, byte anchorType, byte transform, int level) {
      int index = groupIndex * GRUOP_MAX + imageIndex;
      short srcX = clip[0];
      short srcY = clip[1];
      short width = clip[2];
      short height = clip[3];
      if (isDraw(drawX, drawY, width, height, anchorType)) {
         setDrawData(TYPE_IMG, drawX, drawY, srcX, srcY, width, height, level, index, anchorType, transform, null, 0, 0, 0.0F, 0.0F, null);
      }

   }

   /**
    * Same as addCharArray for any object: appends it and returns its arrayV index.
    */
   private static int addImgArray(Object data) {
      arrayV.addElement(data);
      return arrayV.size() - 1;
   }

   /**
    * Queued as TYPE_LINE with the colour in imgIndex.
    */
   public static void addLine(int drawX, int drawY, int width, int height, byte anchorType, int color, int level) {
      if (isDraw(drawX, drawY, width, height, anchorType)) {
         setDrawData(TYPE_LINE, drawX, drawY, 0, 0, width, height, level, color, anchorType, 0, null, 0, 0, 0.0F, 0.0F, null);
      }

   }

   /**
    * Always anchored top-left and marked filled.
    */
   public static void addMask(int drawX, int drawY, int width, int height, int color, int level) {
      if (isDraw(drawX, drawY, width, height, LEFT_TOP)) {
         setDrawData(TYPE_MASK, drawX, drawY, 0, 0, width, height, level, color, LEFT_TOP, getIsFill(true), null, 0, 0, 0.0F, 0.0F, null);
      }

   }

   /**
    * Rotation and shear are stored with the mask.
    */
   public static void addMask(int drawX, int drawY, int width, int height, int color, int level, int[] rotation, float[] skewData) {
      if (isDraw(drawX, drawY, width, height, LEFT_TOP)) {
         setDrawData(TYPE_MASK, drawX, drawY, 0, 0, width, height, level, color, LEFT_TOP, getIsFill(true), null, 0, 0, 0.0F, 0.0F, rotation, skewData, null);
      }

   }

   /**
    * Converts the centre to the top-left of the bounding box and stores the radius, not the
    * diameter, as both width and height; nothing is culled.
    */
   public static void addMaskCircle(int centerX, int centerY, int radius, int color, int level) {
      setDrawData(TYPE_MASK_CIRCLE, centerX - radius, centerY - radius, 0, 0, radius, radius, level, color, LEFT_TOP, getIsFill(true), null, 0, 0, 0.0F, 0.0F, null);
   }

   /**
    * Places a background mask sized to the wrapped text and queues each line through drawString.
    * The box is 20 pixels per character wide, and each line takes as many rows as it needs at
    * charsPerLine characters per row; example: 25 characters at 10 per row take 3 rows.
    */
   public static void addMaskString(String[] lines, int posX, int posY, int charsPerLine, int unused, int[] colors, int level) {
      int totalHeight = 0;
      int boxWidth = charsPerLine * 20;
      int offsetY = 0;

      for (int i = 0; i < lines.length; i++) {
         String line = lines[i];
         // Rounds up, so a partial last row still takes a full row height.
         if (line.length() % charsPerLine != 0) {
            totalHeight += (line.length() / charsPerLine + 1) * GCanvas.strHeight;
         } else {
            totalHeight += line.length() / charsPerLine * GCanvas.strHeight;
         }
      }

      int boxY;
      // Centres the box on posY but keeps it inside the visible band from GMap.setOffY to setOffY
      // + screenHeight; when the box is taller than that band the top edge wins, because it is
      // tested first.
      if (posY - totalHeight / 2 < GMap.setOffY) {
         boxY = GMap.setOffY;
      } else if (totalHeight / 2 + posY > GMap.setOffY + GMap.screenHeight) {
         boxY = GMap.setOffY + GMap.screenHeight - totalHeight;
      } else {
         boxY = posY - totalHeight / 2;
      }

      int boxX;
      // On the left half of the screen the box starts 80 pixels right of posX; otherwise it ends
      // 10 pixels left of posX.
      if (posX < GMap.setOffX + GMap.screenWidth / 2) {
         boxX = posX + 10 + 70;
      } else {
         boxX = posX - boxWidth - 10;
      }

      // The background reaches 2 pixels past the text on each side.
      addMask(boxX - 2, boxY - 2, boxWidth + 4, totalHeight + 4, -1157627904, level);

      for (int i = 0; i < lines.length; i++) {
         // Each line starts below the rows the earlier lines used.
         int lineCount = drawString(lines[i], charsPerLine, colors[i], level, boxX, boxY, offsetY, 18);
         offsetY += GCanvas.strHeight * lineCount;
      }

   }

   /**
    * The packed image index rides in clipX, a short, so it must stay below 32768; spacing goes in
    * clipW, the glyph count in clipH and the number in imgIndex. digitCount is how many equal
    * glyphs the strip image holds, not how many digits are shown. Nothing is culled.
    */
   public static void addNum(int number, int groupIndex, int imageIndex, int drawX, int drawY, int digitCount, int spacing, byte anchorType, int level) {
      setDrawData(TYPE_NUM, drawX, drawY, groupIndex * GRUOP_MAX + imageIndex, 0, spacing, digitCount, level, number, anchorType, 0, null, 0, 0, 0.0F, 0.0F, null);
   }

   public static void addNum(int number, int groupIndex, int imageIndex, int drawX, int drawY, int digitCount, int spacing, float scaleX, float scaleY, byte anchorType, int level, int[] rotation) {
      setDrawData(TYPE_NUM, drawX, drawY, groupIndex * GRUOP_MAX + imageIndex, 0, spacing, digitCount, level, number, anchorType, 0, null, 0, 0, scaleX, scaleY, rotation);
   }

   public static void addNum(int number, int groupIndex, int imageIndex, int drawX, int drawY, int digitCount, int spacing, int alphaValue, byte anchorType, int level) {
      setDrawData(TYPE_NUM, drawX, drawY, groupIndex * GRUOP_MAX + imageIndex, 0, spacing, digitCount, level, number, anchorType, 0, null, 0, alphaValue, 0.0F, 0.0F, null);
   }

   public static void addNum(int number, int groupIndex, int imageIndex, int drawX, int drawY, int digitCount, int spacing, int alphaValue, float scaleX, float scaleY, byte anchorType, int level, int[] rotation, float[] skewData) {
      setDrawData(TYPE_NUM, drawX, drawY, groupIndex * GRUOP_MAX + imageIndex, 0, spacing, digitCount, level, number, anchorType, 0, null, 0, alphaValue, scaleX, scaleY, rotation, skewData, null);
   }

   /**
    * Fullest number form; every digit shares the same shear and world scale centre.
    */
   public static void addNum(int number, int groupIndex, int imageIndex, int drawX, int drawY, int digitCount, int spacing, int alphaValue, float scaleX, float scaleY, byte anchorType, int level, int[] rotation, float[] skewData, int[] scaleCenter) {
      setDrawData(TYPE_NUM, drawX, drawY, groupIndex * GRUOP_MAX + imageIndex, 0, spacing, digitCount, level, number, anchorType, 0, null, 0, alphaValue, scaleX, scaleY, rotation, skewData, scaleCenter);
   }

   /**
    * Queued as TYPE_PANE with the packed image index, a top-left anchor and the fill flag.
    */
   public static void addPane(int groupIndex, int imageIndex, int drawX, int drawY, int width, int height, boolean fill, int level) {
      setDrawData(TYPE_PANE, drawX, drawY, 0, 0, width, height, level, groupIndex * GRUOP_MAX + imageIndex, LEFT_TOP, getIsFill(fill), null, 0, 0, 0.0F, 0.0F, null);
   }

   /**
    * drawMe looks the effect up by this name when it draws and draws nothing if none is found.
    */
   public static void addParticle(String effectName, int drawX, int drawY, int level) {
      setDrawData(TYPE_PARTICLE, drawX, drawY, 0, 0, 0, 0, level, 0, (byte)0, 0, effectName, 0, 0, 0.0F, 0.0F, null);
   }

   /**
    * drawMe's rectangle case reads only position, size, fill and colour, so scaleX and scaleY do
    * not change the drawing.
    */
   public static void addRect(int drawX, int drawY, int width, int height, float scaleX, float scaleY, boolean fill, byte anchorType, int color, int level) {
      if (isDraw(drawX, drawY, width, height, anchorType)) {
         setDrawData(TYPE_RECT, drawX, drawY, 0, 0, width, height, level, color, anchorType, getIsFill(fill), null, 0, 0, scaleX, scaleY, null);
      }

   }

   public static void addRect(int drawX, int drawY, int width, int height, boolean fill, byte anchorType, int color, int level) {
      if (isDraw(drawX, drawY, width, height, anchorType)) {
         setDrawData(TYPE_RECT, drawX, drawY, 0, 0, width, height, level, color, anchorType, getIsFill(fill), null, 0, 0, 0.0F, 0.0F, null);
      }

   }

   /**
    * The arc sizes go into clipX and clipY.
    */
   public static void addRoundRect(int drawX, int drawY, int width, int height, int arcWidth, int arcHeight, boolean fill, byte anchorType, int color, int level) {
      if (isDraw(drawX, drawY, width, height, anchorType)) {
         setDrawData(TYPE_ROUND_RECT, drawX, drawY, arcWidth, arcHeight, width, height, level, color, anchorType, getIsFill(fill), null, 0, 0, 0.0F, 0.0F, null);
      }

   }

   /**
    * color must carry alpha in its top byte: drawColorString takes alpha from bits 24 to 31, so
    * 0xFFFFFF would draw with alpha 0. fontSize 0 keeps whatever scale the previous string left on
    * the shared font.
    */
   public static void addString(String text, int drawX, int drawY, byte anchorType, int color, int level, int fontSize) {
      setDrawData(TYPE_STRING, drawX, drawY, 0, 0, 0, 0, level, color, anchorType, 0, text, fontSize, 0, 0.0F, 0.0F, null);
   }

   /**
    * drawMe's string case passes on only text, position, anchor, colour and font size, so the
    * alpha, scale, rotation and shear stored here do not reach drawColorString.
    */
   public static void addString(String text, int drawX, int drawY, int alphaValue, float scaleX, float scaleY, byte anchorType, int color, int level, int fontSize, int[] rotation, float[] skewData) {
      setDrawData(TYPE_STRING, drawX, drawY, 0, 0, 0, 0, level, color, anchorType, 0, text, fontSize, alphaValue, scaleX, scaleY, rotation, skewData, null);
   }

   /**
    * Clamps to [min, max]; when min > max the result is max. Example: (15, 0, 10) gives 10.
    */
   public static float atArea(float value, float min, float max) {
      return Math.min(Math.max(min, value), max);
   }

   public static int atArea(int value, int min, int max) {
      return Math.min(Math.max(min, value), max);
   }

   /**
    * Reads a signed byte as unsigned: -1 becomes 255 and 127 stays 127.
    */
   public static int bToi(int value) {
      return value < 0 ? value + 256 : value;
   }

   /**
    * Four bytes give four values from 0 to 255; eight bytes give four big-endian 16-bit values.
    * Any other length leaves all four at 0.
    */
   static int[] changeClipData(byte[] data) {
      int[] clip = new int[4];
      if (data.length == 4) {
         for (int i = 0; i < clip.length; i++) {
            clip[i] = bToi(data[i]);
         }
      } else if (data.length == 8) {
         // two bytes per value, high byte first
         for (int i = 0; i < clip.length; i++) {
            // Example: bytes 1 and 44 give 1 * 256 + 44 = 300.
            clip[i] = (bToi(data[i * 2]) << 8) + bToi(data[i * 2 + 1]);
         }
      }

      return clip;
   }

   /**
    * Compares the squared distance with the squared radius sum, so no square root is needed and
    * touching circles count. Example: centres 5 apart with radii 2 and 3 give 25 <= 25, true.
    */
   public static boolean circleAndCircle(int x1, int y1, int r1, int x2, int y2, int r2) {
      return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1) <= (r1 + r2) * (r1 + r2);
   }

   /**
    * Grows the rectangle by radius on every side and tests the centre as a 1x1 box, so corners
    * count as square: a centre diagonally off a corner can hit while farther than radius from it.
    */
   public static boolean circleAndRect(int pointX, int pointY, int radius, int rectX, int rectY, int rectW, int rectH) {
      return hit(pointX, pointY, 1, 1, rectX - radius, rectY - radius, rectW + radius * 2, rectH + radius * 2);
   }

   /**
    * Turns a screen rectangle into a scissor box through the camera and the batch's transform and
    * pushes it. Rectangle.tmp is a shared scratch instance, used only until calculateScissors
    * returns. A refused push returns false after handing the pooled rectangle back, and only a
    * true result has a box for clipEnd to pop.
    */
   public static boolean clipBegin(SpriteBatch batch, float clipX, float clipY, float width, float height) {
      boolean pushed = false;
      Rectangle area = Rectangle.tmp;
      area.x = clipX;
      area.y = clipY;
      area.width = width;
      area.height = height;
      Rectangle scissors = Pools.obtain(Rectangle.class);
      ScissorStack.calculateScissors(GMIDlet.camera, 0.0F, 0.0F, GMIDlet.camera.viewportWidth, GMIDlet.camera.viewportHeight, batch.getTransformMatrix(), area, scissors);
      if (ScissorStack.pushScissors(scissors)) {
         pushed = true;
      } else {
         Pools.free(scissors);
      }

      return pushed;
   }

   /**
    * Pops the innermost scissor box and returns it to the pool clipBegin took it from.
    */
   public static void clipEnd() {
      Rectangle scissors = ScissorStack.popScissors();
      Pools.free(scissors);
   }

   /**
    * Takes percentValue percent of value, rounding toward zero and flooring at 0. Example: (250,
    * 40) gives 100; a negative product gives 0.
    */
   public static int conversionRatio(int value, int percentValue) {
      return Math.max(0, value * percentValue / 100);
   }

   /**
    * Converts degrees to radians first; sin below does the same.
    */
   public static double cos(int angle) {
      return Math.cos(angle * 3.141592653589793 / 180.0);
   }

   /**
    * Loads map tile textures from images/tile.pak into the rows after the folder groups: row i of
    * names becomes group mapGroup + i with one slot per name. Names are gathered once each,
    * Data.openPack reads the pack header, and Data.strOrder maps the names to pack entries.
    * offsetArray holds each entry's end offset, so an entry starts where the previous one ends, or
    * at 0. Reading only moves forward, so the entries in order must rise. A failure prints a trace
    * and leaves later slots null.
    */
   static void createImage(String[][] names) throws IOException {
      Vector<String> uniqueNames = new Vector<>();

      for (int i = 0; i < names.length; i++) {
         int length = names[i].length;
         imgGroup[mapGroup + i] = new Texture[length];

         for (int j = 0; j < length; j++) {
            String name = names[i][j];
            if (!uniqueNames.contains(name)) {
               uniqueNames.addElement(name);
            }
         }
      }

      String[] fileNames = new String[uniqueNames.size()];
      uniqueNames.copyInto(fileNames);
      DataInputStream stream = openFile("images/tile.pak");

      try {
         Data.openPack(stream);
         int[] order = Data.strOrder(Data.files, fileNames);
         int position = 0;

         for (int i = 0; i < order.length; i++) {
            int fileIndex = order[i];
            int start;
            if (fileIndex == 0) {
               start = 0;
            } else {
               start = Data.offsetArray[fileIndex - 1];
            }

            byte[] bytes = new byte[Data.offsetArray[fileIndex] - start];
            // position is the offset just past the last entry read, so skipping the gap lands on
            // this entry's start.
            skip(stream, start - position);
            readArray(stream, bytes);
            Texture texture = GRes.decodeByteArrayToTexture(fileNames[i], i, bytes);
            // Stores the texture in every map row whose names contain this entry's name.
            setMapImage(names, Data.files[order[i]], texture);
            position = Data.offsetArray[fileIndex];
         }

         stream.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Loads a texture straight from the path, outside textureManager, and returns a region flipped
    * on y for the downward y axis; nothing here disposes the texture.
    */
   public static TextureRegion createTexture(String path) {
      Texture texture = new Texture(path);
      TextureRegion region = new TextureRegion(texture);
      region.flip(false, true);
      texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      return region;
   }

   /**
    * Returns a copy without the element at position, or null when source is empty; position must
    * be a valid index, or the copy loop runs past the end of result. Example: {5,6,7} without
    * position 1 gives {5,7}.
    */
   public static short[] deleteArray(short[] source, byte position) {
      if (source.length > 0) {
         short[] result = new short[source.length - 1];
         int count = 0;

         for (int i = 0; i < source.length; i++) {
            if (i != position) {
               result[count++] = source[i];
            }
         }

         return result;
      } else {
         return null;
      }
   }

   /**
    * Squared distance, meant for comparing against a squared radius. Example: (0,0) to (3,4) gives
    * 25.
    */
   public static int distance(int x1, int y1, int x2, int y2) {
      return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
   }

   /**
    * Draws every queued command and empties the queue. Buckets are drawn from the lowest layer up,
    * each in level order. It must run between batch.begin and batch.end, because clip commands end
    * and restart the batch. Resetting max_obj, the bucket counts and arrayV ends every arrayV
    * index the add methods handed out.
    */
   static void drawAll(SpriteBatch batch) {
      sort();

      for (int i = 0; i < group.length; i++) {
         for (int j = 0; j < gIndex[i]; j++) {
            drawMe(batch, group[i][j]);
         }
      }

      for (int i = 0; i < gIndex.length; i++) {
         gIndex[i] = 0;
      }

      max_obj = 0;
      arrayV.removeAllElements();
   }

   /**
    * color is packed as alpha, red, green and blue from the top byte down. Example: 0x80FF0000 is
    * pure red at alpha 128/255.
    */
   public static void drawCircle(SpriteBatch batch, float centerX, float centerY, float radius, boolean fill, int color) {
      colorTemp.set((color >> 16 & 0xFF) / 255.0F, (color >> 8 & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, (color >> 24 & 0xFF) / 255.0F);
      GShapeTools.drawCircle(batch, colorTemp, centerX, centerY, radius, fill);
   }

   /**
    * Draws a source rectangle of a packed-index image at an anchored point, with GraphicsInfo
    * scale, rotation and alpha, optional shear and the pending additive flag. preDraw may save
    * graphics state, so each exit path restores it when saved is true. A texture getImage cannot
    * supply, an empty rectangle or a negative source origin draws nothing. The rectangle is
    * trimmed to the texture: a 64-wide texture with srcX 40 and srcW 40 draws 24 pixels.
    */
   public static void drawClipImage(SpriteBatch batch, int index, int drawX, int drawY, int srcX, int srcY, int srcW, int srcH, byte anchorType, int transform, int alphaValue, float scaleX, float scaleY, int[] rotation, float[] skewData, int[] scaleCenter) {
      boolean saved = preDraw(drawX, drawY, alphaValue, scaleX, scaleY, rotation, skewData, scaleCenter);
      // Shear is measured from the draw point before the anchor shifts it.
      float baseX = drawX;
      float baseY = drawY;
      Texture image = getImage(index);
      if (image == null) {
         if (saved) {
            GraphicsInfo.restore();
         }
      } else if (srcW > 0 && srcH > 0 && srcX >= 0 && srcY >= 0) {
         if (srcX + srcW > image.getWidth()) {
            srcW = image.getWidth() - srcX;
         }

         if (srcY + srcH > image.getHeight()) {
            srcH = image.getHeight() - srcY;
         }

         int left = getX(drawX, transform < 4 ? srcW : srcH, anchorType);
         int top = getY(drawY, transform < 4 ? srcH : srcW, anchorType);
         boolean flipX = false;
         boolean flipVertical = false;
         switch (transform) {
            case TRANS_HORIZONTAL:
               flipX = true;
               break;
            case TRANS_VERTICAL:
               flipVertical = true;
               break;
            case TRANS_CENTER:
               flipX = true;
               flipVertical = true;
               break;
            default:
               break;
         }

         // the y axis points down, so textures are flipped unless a vertical flip is requested
         boolean flipY = !flipVertical;
         GraphicsInfo info = GraphicsInfo.getInfo();
         // Tint and alpha come from the GraphicsInfo state preDraw set up.
         batch.setColor(info.red, info.green, info.blue, info.a);
         // The additive flag lasts for this one draw; it is cleared together with the blend reset
         // below.
         if (additive) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
         }

         if (skewData != null) {
            sprite.setTexture(image);
            sprite.setRegion(srcX, srcY, srcW, srcH);
            sprite.setBounds(left, top, srcW, srcH);
            sprite.flip(flipX, flipY);
            // GraphicsInfo holds the pivot in screen coordinates, while the sprite wants it
            // relative to its own corner.
            sprite.setOrigin(info.ox - left, info.oy - top);
            sprite.setScale(info.scaleX, info.scaleY);
            sprite.setRotation(info.angle);
            float[] vertices = sprite.getVertices();
            int skewMode = (int)skewData[2];

            // SpriteBatch vertices are five floats each (x, y, colour, u, v), so stepping by 5
            // touches only the positions. Example: an x factor of 0.5 moves a vertex lying 10
            // pixels below the draw point 5 pixels to the right.
            for (int i = 0; i < vertices.length; i += 5) {
               float offsetX = vertices[i] - baseX;
               float offsetY = vertices[i + 1] - baseY;
               vertices[i] += skewData[0] * offsetY;
               vertices[i + 1] += skewData[1] * offsetX;
            }

            sprite.draw(batch);
         } else {
            // The unsheared path gives batch.draw the same origin, scale, rotation and flips
            // directly.
            batch.draw(image, left, top, info.ox - left, info.oy - top, srcW, srcH, info.scaleX, info.scaleY, info.angle, srcX, srcY, srcW, srcH, flipX, flipY);
         }

         // Back to white so later batch draws are not tinted.
         batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
         if (additive) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            additive = false;
         }

         if (saved) {
            GraphicsInfo.restore();
         }
      } else if (saved) {
         GraphicsInfo.restore();
      }

   }

   /**
    * Sets the shared font's colour from a packed ARGB int and, when fontSize is nonzero, its scale
    * to fontSize / 18; example: 27 gives 1.5. anchorType is not applied, so the text is placed at
    * drawX, drawY whatever the anchor. The scale stays on the font after the call.
    */
   public static void drawColorString(SpriteBatch batch, String text, int drawX, int drawY, byte anchorType, int color, int fontSize) {
      if (text == null) {
         System.out.println("Tools[drawColorString]: str is null!!!");
      } else {
         font.setColor(((0xFF0000 & color) >>> 16) / 255.0F, ((0xFF00 & color) >>> 8) / 255.0F, (color & 0xFF) / 255.0F, ((~0xFFFFFF & color) >>> 24) / 255.0F);
         if (fontSize != 0) {
            font.getData().setScale(fontSize / 18.0F);
         }

         font.draw(batch, text, drawX, drawY);
      }

   }

   /**
    * Draws every part of one frame. The frame's first four bytes hold its size, read by
    * getFrameSize, and parts follow from index 4. Part offsets are unsigned, 0 to 255 from the
    * frame's corner. With flip set, the mirrored x byte is used and the part's transform is XORed
    * with 1, toggling horizontal mirroring. One packed image index is drawn at scale 3 and all
    * others at scale 1.
    */
   private static void drawFrame(SpriteBatch batch, int index, byte[][] frames, byte[][] clips, int drawX, int drawY, int frameIndex, boolean flip, int alphaValue, int[] rotation) {
      byte[] frame = frames[frameIndex];

      // each part holds 5 bytes: clip index, x, y, mirrored x, transform
      for (int i = 4; i < frame.length; i += 5) {
         int offsetX = bToi(frame[i + (flip ? 3 : 1)]);
         int offsetY = bToi(frame[i + 2]);
         // Rows of clips use the changeClipData encoding, so each may be 4 or 8 bytes long.
         int[] clip = changeClipData(clips[frame[i]]);
         int srcX = clip[0];
         int srcY = clip[1];
         int srcW = clip[2];
         int srcH = clip[3];
         if (index == 2427) {
            drawClipImage(batch, index, drawX + offsetX, drawY + offsetY, srcX, srcY, srcW, srcH, LEFT_TOP, flip ? frame[i + 4] ^ 1 : frame[i + 4], alphaValue, 3.0F, 3.0F, rotation, null, null);
         } else {
            drawClipImage(batch, index, drawX + offsetX, drawY + offsetY, srcX, srcY, srcW, srcH, LEFT_TOP, flip ? frame[i + 4] ^ 1 : frame[i + 4], alphaValue, 1.0F, 1.0F, rotation, null, null);
         }
      }

   }

   /**
    * Short-table form: the first two shorts hold the frame size and parts start at index 2.
    * Offsets are signed shorts, and clip rows are plain {x, y, w, h} needing no decoding.
    */
   private static void drawFrame(SpriteBatch batch, int index, short[][] frames, short[][] clips, int drawX, int drawY, int frameIndex, boolean flip, int alphaValue, int[] rotation) {
      short[] frame = frames[frameIndex];

      for (int i = 2; i < frame.length; i += 5) {
         short offsetX = frame[i + (flip ? 3 : 1)];
         short offsetY = frame[i + 2];
         short[] clip = clips[frame[i]];
         drawClipImage(batch, index, drawX + offsetX, drawY + offsetY, clip[0], clip[1], clip[2], clip[3], LEFT_TOP, flip ? frame[i + 4] ^ 1 : frame[i + 4], alphaValue, 1.0F, 1.0F, rotation, null, null);
      }

   }

   /**
    * Positions, scales, rotates and flips the animation, then draws the chosen frame at alpha 1,
    * whatever alphaValue holds. When flipped, x moves left by twice the gap between half the
    * scaled width and the origin; example: width 100, scale 1 and origin 30 move it 40 pixels
    * left. Only the angle, rotation[0], is used.
    */
   private static void drawFrame(SpriteBatch batch, GSimpleAnimation animation, int drawX, int drawY, int frameIndex, boolean flip, int alphaValue, float scaleX, float scaleY, int[] rotation) {
      animation.setScale(scaleX, scaleY);
      float scaledWidth = animation.getWidth() * scaleX;
      float originX = animation.getOriginX();
      animation.setPosition(drawX - (flip ? (scaledWidth / 2.0F - originX) * 2.0F : 0.0F), drawY);
      if (rotation != null) {
         animation.setRotation(rotation[0]);
      } else {
         animation.setRotation(0.0F);
      }

      animation.flip(flip, false);
      animation.draw(batch, 1.0F, frameIndex);
   }

   /**
    * Same colour packing as drawCircle.
    */
   public static void drawLine(SpriteBatch batch, float x1, float y1, float x2, float y2, int color) {
      colorTemp.set((color >> 16 & 0xFF) / 255.0F, (color >> 8 & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, (color >> 24 & 0xFF) / 255.0F);
      GShapeTools.drawLine(batch, colorTemp, x1, y1, x2, y2);
   }

   /**
    * Draws the command in one slot. Resetting GraphicsInfo first keeps transform and alpha from
    * the previous command from carrying over, and world coordinates become screen coordinates by
    * subtracting the map offset.
    */
   public static void drawMe(SpriteBatch batch, int index) {
      GraphicsInfo.getInfo().reset();
      int screenX = x[index] - GMap.setOffX;
      int screenY = y[index] - GMap.setOffY;
      switch (type[index]) {
         case TYPE_RECT: {
            short width = clipW[index];
            short height = clipH[index];
            // Only LEFT_BOTTOM is honoured, by moving the rectangle up by its height; every other
            // anchor draws from the top-left.
            drawRect(batch, screenX, anchor[index] == LEFT_BOTTOM ? screenY - height : screenY, width, height, trans[index] == ISFILL, imgIndex[index]);
            break;
         }
         case TYPE_ARC:
            // The arc is drawn as a whole circle centred on the point, with clipW as its radius.
            drawCircle(batch, screenX, screenY, clipW[index], trans[index] == ISFILL, imgIndex[index]);
            break;
         case TYPE_STRING:
            drawColorString(batch, str[index], screenX, screenY, anchor[index], imgIndex[index], frontSize[index]);
            // Drops the string reference so the slot holds no text once drawn.
            str[index] = null;
            break;
         case TYPE_IMG:
         case TYPE_DEGREESIMG:
            // Raises the flag drawClipImage clears after this one draw.
            if (xfermode[index] == 1) {
               additive = true;
            }

            drawClipImage(batch, imgIndex[index], screenX, screenY, clipX[index], clipY[index], clipW[index], clipH[index], anchor[index], trans[index], alpha[index], scaleW[index], scaleH[index], degrees[index], skew[index], scalePoint[index]);
            break;
         case TYPE_NUM:
            drawNum(batch, imgIndex[index], clipX[index], screenX, screenY, clipW[index], clipH[index], anchor[index], alpha[index], scaleW[index], scaleH[index], degrees[index], skew[index], scalePoint[index]);
            break;
         case TYPE_FRAME: {
            byte[][] frames = (byte[][])arrayV.elementAt(clipX[index]);
            byte[][] clips = (byte[][])arrayV.elementAt(clipY[index]);
            short frameIndex = clipW[index];
            // An out-of-range frame index is reported below and nothing is drawn.
            if (frameIndex >= 0 && frameIndex < frames.length) {
               boolean flip = trans[index] == 1;
               short[] frameSize = getFrameSize(frames[frameIndex]);
               int offsetX = 0;
               int offsetY = 0;
               // Shifts the draw point so the anchor refers to the frame's box. Example: a 64x48
               // frame at RIGHT_BOTTOM starts 64 pixels left of and 48 above the point. LEFT_TOP,
               // HCENTER_TOP and HCENTER_VCENTER take no shift here.
               switch (anchor[index]) {
                  case LEFT_VCENTER:
                     offsetY = frameSize[1] / 2;
                     break;
                  case LEFT_BOTTOM:
                     offsetY = frameSize[1];
                     break;
                  case HCENTER_BOTTOM:
                     offsetX = frameSize[0] / 2;
                     offsetY = frameSize[1];
                     break;
                  case RIGHT_TOP:
                     offsetX = frameSize[0];
                     break;
                  case RIGHT_VCENTER:
                     offsetX = frameSize[0];
                     offsetY = frameSize[1] / 2;
                     break;
                  case RIGHT_BOTTOM:
                     offsetX = frameSize[0];
                     offsetY = frameSize[1];
                     break;
                  default:
                     break;
               }

               drawFrame(batch, imgIndex[index], frames, clips, screenX - offsetX, screenY - offsetY, frameIndex, flip, alpha[index], degrees[index]);
               alpha[index] = 0;
               break;
            }

            System.out.println("drawMe error          gruop = " + imgIndex[index] / 800 + ", imgIndex = " + imgIndex[index] % 800 + ", frameindex = " + (int)frameIndex);
            break;
         }
         case TYPE_COL_STRING: {
            // HCENTER_VCENTER moves the text down half a string height; other anchors draw at the
            // point.
            int textY = screenY + (anchor[index] == HCENTER_VCENTER ? GCanvas.strHeight / 2 : 0);
            // Reassembles the shadow colour addColorString split across clipX and clipY.
            int shadowColor = clipX[index] << 16 | (clipY[index] & 0xFFFF);
            // The shadow goes at (+2, 0), (+2, +2) and (0, +2), then the main colour is drawn on
            // top at the point.
            drawColorString(batch, str[index], screenX + 2, textY, anchor[index], shadowColor, 18);
            drawColorString(batch, str[index], screenX + 2, textY + 2, anchor[index], shadowColor, 18);
            drawColorString(batch, str[index], screenX, textY + 2, anchor[index], shadowColor, 18);
            drawColorString(batch, str[index], screenX, textY, anchor[index], imgIndex[index], 18);
            str[index] = null;
            break;
         }
         case TYPE_FRAME2: {
            short[][] frames = (short[][])arrayV.elementAt(clipX[index]);
            short[][] clips = (short[][])arrayV.elementAt(clipY[index]);
            short frameIndex = clipW[index];
            if (frameIndex >= 0 && frameIndex < frames.length) {
               boolean flip = trans[index] == 1;
               int offsetX = 0;
               int offsetY = 0;
               // The frame size comes straight from the table's first two shorts.
               short[] frameSize = {frames[frameIndex][0], frames[frameIndex][1]};
               switch (anchor[index]) {
                  case LEFT_VCENTER:
                     offsetY = frameSize[1] / 2;
                     break;
                  case LEFT_BOTTOM:
                     offsetY = frameSize[1];
                     break;
                  case HCENTER_BOTTOM:
                     offsetX = frameSize[0] / 2;
                     offsetY = frameSize[1];
                     break;
                  case RIGHT_TOP:
                     offsetX = frameSize[0];
                     break;
                  case RIGHT_VCENTER:
                     offsetX = frameSize[0];
                     offsetY = frameSize[1] / 2;
                     break;
                  case RIGHT_BOTTOM:
                     offsetX = frameSize[0];
                     offsetY = frameSize[1];
                     break;
                  default:
                     break;
               }

               drawFrame(batch, imgIndex[index], frames, clips, screenX - offsetX, screenY - offsetY, frameIndex, flip, alpha[index], degrees[index]);
               alpha[index] = 0;
               break;
            }

            System.out.println("drawMe error          gruop = " + imgIndex[index] / 800 + ", imgIndex = " + imgIndex[index] % 800 + ", frameindex = " + (int)frameIndex);
            break;
         }
         case TYPE_ANIMATION: {
            GSimpleAnimation animation = (GSimpleAnimation)arrayV.elementAt(clipX[index]);
            float scaleX = scaleW[index];
            float scaleY = scaleH[index];
            short frameIndex = clipW[index];
            boolean flip = trans[index] != 0;
            // While Rank.tempPause is set, the animation shows frame 0.
            drawFrame(batch, animation, screenX, screenY, Rank.tempPause ? 0 : frameIndex, flip, alpha[index], scaleX, scaleY, degrees[index]);
            alpha[index] = 0;
            break;
         }
         case TYPE_PARTICLE: {
            ParticleSystem.ParticleEffectEx effect = ParticleSystem.getEffectEx(str[index]);
            float deltaTime = Gdx.graphics.getDeltaTime();
            if (effect != null) {
               // Time stops only when GCanvas.isCallPause and Rank.tempPause are both set; with
               // isCallPause alone the frame's delta still applies.
               if (!GCanvas.isCallPause) {
                  deltaTime = Gdx.graphics.getDeltaTime();
               } else if (Rank.tempPause) {
                  deltaTime = 0.0F;
               }

               effect.draw(batch, deltaTime);
            }

            str[index] = null;
            break;
         }
         case TYPE_CLIP:
            // Ending the batch flushes sprites queued so far, so the new scissor does not cut
            // them.
            batch.end();
            batch.begin();
            clipBegin(batch, screenX, screenY, clipW[index], clipH[index]);
            break;
         case TYPE_RESTORE_CLIP:
            // Ending the batch first draws the clipped sprites before their scissor is popped.
            batch.end();
            clipEnd();
            batch.begin();
            break;
         default:
            break;
      }

   }

   /**
    * Draws a non-negative number from a strip of digitCount equal glyphs, glyph d starting at d
    * times the glyph width. The do-while collects digits lowest first, so 0 still draws one glyph,
    * and ten slots hold any int. Example: 305 with a 200-wide strip of 10 glyphs gives glyph width
    * 20 and digits {5,0,3}.
    */
   private static void drawNum(SpriteBatch batch, int number, int index, int drawX, int drawY, int spacing, int digitCount, byte anchorType, int alphaValue, float scaleX, float scaleY, int[] rotation, float[] skewData, int[] scaleCenter) {
      Texture image = getImage(index);
      if (image != null) {
         int count = 0;
         int[] digits = new int[10];

         // digits are stored from the lowest one up
         do {
            digits[count] = number % 10;
            number /= 10;
            count++;
         } while (number > 0);

         int digitWidth = image.getWidth() / digitCount;
         int digitHeight = image.getHeight();
         // Left anchors lay the digits out rightwards from the highest one; right anchors lay them
         // leftwards from the lowest, so the last digit ends at the point.
         switch (anchorType) {
            case LEFT_TOP:
            case LEFT_VCENTER:
            case LEFT_BOTTOM:
               for (int i = count - 1; i >= 0; i--) {
                  drawClipImage(batch, index, drawX, drawY, digits[i] * digitWidth, 0, digitWidth, digitHeight, anchorType, 0, alphaValue, scaleX, scaleY, rotation, skewData, scaleCenter);
                  drawX += spacing + digitWidth;
               }
               break;
            case HCENTER_TOP:
            case HCENTER_VCENTER:
            case HCENTER_BOTTOM: {
               // Example: 305 with glyph width 20 and spacing 2 starts at drawX - 22. Each digit
               // is also anchored by anchorType inside drawClipImage, so the middle digit is
               // centred on drawX.
               int startX = drawX - (digitWidth + spacing) * (count - 1) / 2;

               for (int i = count - 1; i >= 0; i--) {
                  drawClipImage(batch, index, startX, drawY, digits[i] * digitWidth, 0, digitWidth, digitHeight, anchorType, 0, alphaValue, scaleX, scaleY, rotation, skewData, scaleCenter);
                  startX += spacing + digitWidth;
               }
               break;
            }
            case RIGHT_TOP:
            case RIGHT_VCENTER:
            case RIGHT_BOTTOM:
               for (int i = 0; i <= count - 1; i++) {
                  drawClipImage(batch, index, drawX, drawY, digits[i] * digitWidth, 0, digitWidth, digitHeight, anchorType, 0, alphaValue, scaleX, scaleY, rotation, skewData, scaleCenter);
                  drawX -= spacing + digitWidth;
               }
               break;
            default:
               break;
         }
      }

   }

   public static void drawRect(SpriteBatch batch, float rectX, float rectY, float width, float height, boolean fill, int color) {
      colorTemp.set((color >> 16 & 0xFF) / 255.0F, (color >> 8 & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, (color >> 24 & 0xFF) / 255.0F);
      GShapeTools.drawRectangle(batch, colorTemp, rectX, rectY, width, height, fill);
   }

   /**
    * Queues the text one character at a time, 20 pixels apart, wrapping every charsPerLine
    * characters, and returns the number of rows used. getChangeString strips the '#' colour codes,
    * and every character is drawn in color. Example: 25 characters at 10 per row give 3 rows, the
    * last holding 5.
    */
   public static int drawString(String text, int charsPerLine, int color, int level, int drawX, int drawY, int offsetY, int fontSize) {
      char[][] chars = new char[2][];
      getChangeString(text, chars);
      int length = chars[0].length;
      int lineCount = length / charsPerLine + (length % charsPerLine == 0 ? 0 : 1);

      for (int line = 0; line < lineCount; line++) {
         for (int column = 0; line * charsPerLine + column < length && column < charsPerLine; column++) {
            addString(String.valueOf(chars[0][line * charsPerLine + column]), column * 20 + drawX, drawY + offsetY + GCanvas.strHeight * line, LEFT_TOP, color, level, fontSize);
         }
      }

      return lineCount;
   }

   /**
    * Queues each digit of number from the highest down, raised by the wave table so the bump
    * travels along the digits: the digit k places from the left reads wave[frame - k * waveDelay],
    * clamped to 0..8. Example: frame 4 and waveDelay 2 give offsets -12, -10 and 0 for three
    * digits. For 0, getDigitCounter finds no digits and nothing is queued.
    */
   public static void drawWaveNum(int number, int groupIndex, int imageIndex, int drawX, int drawY, int digitWidth, int digitHeight, int spacing, int waveDelay, int level, int frame) {
      int digit = getDigitCounter(number) - 1;
      int lastDigit = getDigitCounter(number) - 1;
      int offsetX = 0;

      while (digit >= 0) {
         // The digit's glyph is cut at digit * digitWidth from a horizontal strip and anchored at
         // its bottom-left.
         addImage(groupIndex, imageIndex, drawX + offsetX, drawY + wave[Math.min(Math.max(frame - (lastDigit - digit) * waveDelay, 0), wave.length - 1)], number / power(10, digit) * digitWidth, 0, digitWidth, digitHeight, LEFT_BOTTOM, TRANS_NONE, level);
         number %= power(10, digit);
         digit--;
         offsetX += digitWidth + spacing;
      }

      frame++;
   }

   /**
    * Swaps one element between two arrays, or within one if both are the same array.
    */
   public static void exchangeArrayValue(short[] first, byte firstIndex, short[] second, byte secondIndex) {
      short temp = first[firstIndex];
      first[firstIndex] = second[secondIndex];
      second[secondIndex] = temp;
   }

   /**
    * Rounds the magnitude to a multiple of step, upward when the remainder reaches step / 2 in
    * integer division, then restores the sign. Example: 17 with step 5 gives 20, because 17 % 5 =
    * 2 reaches 5 / 2 = 2; -17 gives -20 and 0 gives 0.
    */
   public static int fac(int value, int step) {
      int absValue = Math.abs(value);
      return (value <= 0 ? -1 : 1) * ((absValue / step + (absValue % step >= step / 2 ? 1 : 0)) * step);
   }

   /**
    * True when the point is within radius of the centre and its atan2 angle from the centre in
    * degrees, minus direction, plus 1040, taken mod 360, is under 30. Example: direction 0 and a
    * point at 50 degrees give 1090 % 360 = 10, true; a point at 0 degrees gives 320, false.
    */
   public static boolean fan(int pointX, int pointY, int centerX, int centerY, int radius, float direction) {
      return pointAndCircle(pointX, pointY, centerX, centerY, radius)
         && ((float)Math.toDegrees(Math.atan2(pointY - centerY, pointX - centerX)) - direction + 1040.0F) % 360.0F < 30.0F;
   }

   public static void freeMapTextureAtlas() {
      freeTexture(mapTextureAtlas);
   }

   /**
    * Looks up the name the atlas was loaded under, then unloads that name.
    */
   public static void freeTexture(TextureAtlas atlas) {
      freeTexture(textureManager.getAssetFileName(atlas));
   }

   /**
    * AssetManager.unload disposes the asset once no other loaded asset still depends on it.
    */
   public static void freeTexture(String fileName) {
      textureManager.unload(fileName);
   }

   public static void freeTranImage() {
   }

   /**
    * Puts step * 255 / maxStep into the alpha byte with the colour bytes at zero, by way of a hex
    * string. Example: step 10 of 20 gives 127, "7f000000", 0x7F000000; 255 needs parseLong and
    * wraps negative in the int cast. Step 0 returns a fixed constant instead.
    */
   public static int getAlphaColor(int step, int maxStep) {
      if (step == 0) {
         return 16777216;
      } else {
         int alphaValue = step * 255 / maxStep;
         return (int)Long.parseLong(Integer.toHexString(alphaValue) + "000000", 16);
      }
   }

   /**
    * Reads the alpha byte and treats 0 as opaque 255, so colours given without an alpha byte count
    * as opaque here.
    */
   public static int getAlphaValue(int color) {
      int alphaValue = color >> 24 & 0xFF;
      return alphaValue == 0 ? 255 : alphaValue;
   }

   /**
    * Returns the top-left corner for an anchored point, using width and height when they are
    * nonzero and the defaults otherwise. Example: HCENTER_VCENTER at (100, 100) with width 40,
    * height 0 and default height 20 gives (80, 90). Of the single-edge anchors only BOTTOM is
    * handled; the others return the point unchanged.
    */
   public static int[] getAnchorXY(int anchorType, int posX, int posY, int width, int height, int defaultWidth, int defaultHeight) {
      switch (anchorType) {
         case LEFT_TOP:
         default:
            break;
         case LEFT_VCENTER:
            if (height != 0) {
               posY -= height / 2;
            } else {
               posY -= defaultHeight / 2;
            }
            break;
         case LEFT_BOTTOM:
            if (height != 0) {
               posY -= height;
            } else {
               posY -= defaultHeight;
            }
            break;
         case HCENTER_TOP:
            if (width != 0) {
               posX -= width / 2;
            } else {
               posX -= defaultWidth / 2;
            }
            break;
         case HCENTER_VCENTER:
            if (width != 0 && height != 0) {
               posX -= width / 2;
               posY -= height / 2;
            } else if (width == 0 && height != 0) {
               posX -= defaultWidth / 2;
               posY -= height / 2;
            } else if (width != 0 && height == 0) {
               posX -= width / 2;
               posY -= defaultHeight / 2;
            } else if (width == 0 && height == 0) {
               posX -= defaultWidth / 2;
               posY -= defaultHeight / 2;
            }
            break;
         case HCENTER_BOTTOM:
            if (width != 0 && height != 0) {
               posX -= width / 2;
               posY -= height;
            } else if (width == 0 && height != 0) {
               posX -= defaultWidth / 2;
               posY -= height;
            } else if (width != 0 && height == 0) {
               posX -= width / 2;
               posY -= defaultHeight;
            } else if (width == 0 && height == 0) {
               posX -= defaultWidth / 2;
               posY -= defaultHeight;
            }
            break;
         case RIGHT_TOP:
            if (width != 0) {
               posX -= width;
            } else {
               posX -= defaultWidth;
            }
            break;
         case RIGHT_VCENTER:
            if (width != 0 && height != 0) {
               posX -= width;
               posY -= height / 2;
            } else if (width == 0 && height != 0) {
               posX -= defaultWidth;
               posY -= height / 2;
            } else if (width != 0 && height == 0) {
               posX -= width;
               posY -= defaultHeight / 2;
            } else if (width == 0 && height == 0) {
               posX -= defaultWidth;
               posY -= defaultHeight / 2;
            }
            break;
         case RIGHT_BOTTOM:
            if (width != 0 && height != 0) {
               posX -= width;
               posY -= height;
            } else if (width == 0 && height != 0) {
               posX -= defaultWidth;
               posY -= height;
            } else if (width != 0 && height == 0) {
               posX -= width;
               posY -= defaultHeight;
            } else if (width == 0 && height == 0) {
               posX -= defaultWidth;
               posY -= defaultHeight;
            }
            break;
         case BOTTOM:
            if (height != 0) {
               posY -= height;
            } else {
               posY -= defaultHeight;
            }
      }

      return new int[]{posX, posY};
   }

   /**
    * Returns the cached atlas or loads it on the spot; finishLoading blocks until every asset
    * queued on the manager is loaded, not only this one. The parameter true makes the loader flip
    * the regions on y for the downward axis.
    */
   public static TextureAtlas getAtlas(String fileName) {
      TextureAtlas atlas;
      if (textureManager.isLoaded(fileName)) {
         atlas = textureManager.get(fileName, TextureAtlas.class);
      } else {
         TextureAtlasLoader.TextureAtlasParameter parameter = new TextureAtlasLoader.TextureAtlasParameter(true);
         textureManager.load(fileName, TextureAtlas.class, parameter);
         textureManager.finishLoading();
         atlas = textureManager.get(fileName, TextureAtlas.class);
      }

      return atlas;
   }

   /**
    * Returns the time elapsed inside the given phase, given each phase's duration. Earlier
    * durations are subtracted; if time runs out before reaching the phase the result is 0, and it
    * is capped at that phase's own length. Example: durations {10,20,30}, phase 1 and time 25 give
    * 15. A phase past the end returns the last duration.
    */
   public static int getBetweenIndex(int phase, int time, int[] phaseTimes) {
      if (phase < phaseTimes.length) {
         for (int i = 0; i < phase; i++) {
            time -= phaseTimes[i];
            if (time < 0) {
               return 0;
            }
         }

         return Math.min(time, phaseTimes[phase]);
      } else {
         return phaseTimes[phaseTimes.length - 1];
      }
   }

   /**
    * Finds the phase time falls in by subtracting durations while time exceeds them. Example:
    * {10,20,30} with time 25 gives phase 1; time exactly 10 stays in phase 0; past the total the
    * result is phaseTimes.length.
    */
   public static int getBetweenPhase(int time, int[] phaseTimes) {
      int phase = 0;

      while (phase < phaseTimes.length && time > phaseTimes[phase]) {
         time -= phaseTimes[phase];
         phase++;
      }

      return phase;
   }

   /**
    * Splits text into its characters (row 0) and a colour code for each (row 1). Each '#' and the
    * character after it are dropped, and that character becomes the code for what follows,
    * starting from 'A'. Example: "ab#Bc" gives "abc" with codes "AAB". Every '#' must be followed
    * by a code character that is not '#', or the rows sized by the first loop will not fit.
    */
   public static void getChangeString(String text, char[][] result) {
      int length = text.length();
      int charCount = length;

      for (int i = 0; i < length; i++) {
         if (text.charAt(i) == '#') {
            charCount -= 2;
         }
      }

      result[0] = new char[charCount];
      result[1] = new char[charCount];
      int count = 0;
      char colorCode = 'A';

      // "#X" switches the color code for the following characters
      for (int i = 0; i < length; i++) {
         char current = text.charAt(i);
         if (current == '#') {
            colorCode = text.charAt(++i);
         } else {
            result[0][count] = current;
            result[1][count] = colorCode;
            count++;
         }
      }

   }

   /**
    * Direction from the first point to the second in whole degrees, clockwise from up on the
    * downward y axis: straight up is 0, right 90, down 180 and left 270, which the axis cases
    * return exactly. Off the axes, asin(dx / length) gives the angle from vertical and the
    * quadrant folds it into 0 to 359. Identical points give 0.
    */
   static int getDegrees(int x1, int y1, int x2, int y2) {
      int dx = Math.abs(x2 - x1);
      int dy = Math.abs(y2 - y1);
      double length = Math.sqrt(dx * dx + dy * dy);
      byte quadrant = getExactQD(x1, y1, x2, y2);
      int angle = (int)(180.0 * Math.asin(dx / length) / Data.PI);
      switch (quadrant) {
         case 1:
            break;
         case 2:
            angle = 360 - angle;
            break;
         case 3:
            angle += 180;
            break;
         case 4:
            angle = 180 - angle;
            break;
         case 5:
         case 6:
         case 7:
         case 8:
            angle = (quadrant - 5) * 90;
            break;
         default:
            angle = 0;
      }

      return angle;
   }

   /**
    * Same as above with the distance supplied by the caller, saving the square root; length must
    * be the true distance, or asin leaves its range.
    */
   static int getDegrees(int x1, int y1, int x2, int y2, float length) {
      int dx = Math.abs(x2 - x1);
      byte quadrant = getExactQD(x1, y1, x2, y2);
      int angle = (int)(180.0 * Math.asin(dx / length) / Data.PI);
      switch (quadrant) {
         case 1:
            break;
         case 2:
            angle = 360 - angle;
            break;
         case 3:
            angle += 180;
            break;
         case 4:
            angle = 180 - angle;
            break;
         case 5:
         case 6:
         case 7:
         case 8:
            angle = (quadrant - 5) * 90;
            break;
         default:
            angle = 0;
      }

      return angle;
   }

   /**
    * Offset of length along angle: x from GMath.sin and y from negated GMath.cos, each product
    * divided by 4096. Length 0 returns {0, 0} without calling them.
    */
   static int[] getDegreesXYOfSpace(int angle, int length) {
      return length == 0 ? new int[2] : new int[]{GMath.sin(angle) * length / 4096, -length * GMath.cos(angle) / 4096};
   }

   /**
    * Signed angle of the second point from vertical, -90 to 90, with no quadrant handling, so a
    * point straight up and one straight down both give 0.
    */
   static int getDegres(int x1, int y1, int x2, int y2) {
      int dx = x2 - x1;
      int dy = y2 - y1;
      return (int)(180.0 * Math.asin(dx / Math.sqrt(dx * dx + dy * dy)) / Data.PI);
   }

   /**
    * Counts decimal digits; 0 and negative values give 0, unlike getNumberLength. Example: 305
    * gives 3.
    */
   public static int getDigitCounter(int value) {
      int count = 0;

      while (value > 0) {
         value /= 10;
         count++;
      }

      return count;
   }

   /**
    * Exact multiples of 90 from 0 to 270 give 5 to 8, the open ranges between them give 4, 1, 2
    * and 3 in turn, and anything else, such as 360 or a negative angle, gives 0.
    */
   static byte getExactQD(int angle) {
      byte quadrant = 0;
      switch (angle) {
         case 0:
            quadrant = 5;
            break;
         case 90:
            quadrant = 6;
            break;
         case 180:
            quadrant = 7;
            break;
         case 270:
            quadrant = 8;
            break;
         default:
            if (angle > 0 && angle < 90) {
               quadrant = 4;
            } else if (angle > 90 && angle < 180) {
               quadrant = 1;
            } else if (angle > 180 && angle < 270) {
               quadrant = 2;
            } else if (angle > 270 && angle < 360) {
               quadrant = 3;
            }
      }

      return quadrant;
   }

   /**
    * Codes where the second point lies from the first with y pointing down: 5 above, 6 right, 7
    * below, 8 left, and off the axes 1 up-right, 2 up-left, 3 down-left, 4 down-right; the same
    * point gives 0.
    */
   static byte getExactQD(int x1, int y1, int x2, int y2) {
      if (x1 == x2 || y1 == y2) {
         if (x1 == x2) {
            if (y2 > y1) {
               return 7;
            }

            if (y2 < y1) {
               return 5;
            }
         }

         if (y2 == y1) {
            if (x2 > x1) {
               return 6;
            }

            if (x2 < x1) {
               return 8;
            }
         }

         return 0;
      } else {
         return (byte)(x2 > x1 ? (y2 > y1 ? 4 : 1) : (y2 > y1 ? 3 : 2));
      }
   }

   /**
    * Triangle wave with period 4 * range: it climbs from range - 2 * amplitude at phase 0 to range
    * at phase 2 * range and falls back. Example: range 10 and amplitude 3 give 4 at time 0, 10 at
    * time 20 and 7 at time 30. range must be positive, and a negative time gives negative phases.
    */
   public static int getFloatOff(int time, int range, int amplitude) {
      int phase = time % (range * 4);
      return (phase < range * 2 ? phase - range * 2 : range * 2 - phase) * amplitude / range + range;
   }

   /**
    * Width and height of a byte frame, each from two big-endian bytes at the head of the frame.
    */
   static short[] getFrameSize(byte[] frame) {
      return new short[]{(short)(bToi(frame[0]) << 8 | bToi(frame[1])), (short)(bToi(frame[2]) << 8 | bToi(frame[3]))};
   }

   /**
    * Image indexes pack group and image as groupIndex * GRUOP_MAX + imageIndex. Example: group 3, image
    * 12 becomes 2412, which / 800 and % 800 split back. imageIndex must stay below 800.
    */
   private static Texture getImage(int index) {
      return getImage(index / GRUOP_MAX, index % GRUOP_MAX);
   }

   /**
    * Returns the texture, loading its group through loadImages when the row or the entry is still
    * null. The "bullet" group and out-of-range groups return null. An image head.txt does not list
    * stays null, so each request for it reads head.txt again.
    */
   public static Texture getImage(int groupIndex, int imageIndex) {
      Texture texture = null;
      if (groupIndex >= 0 && groupIndex < imgGroup.length && (groupIndex >= dirNames.length || !dirNames[groupIndex].equals("bullet"))) {
         if (imgGroup[groupIndex] == null) {
            loadImages(groupIndex, new String[]{String.valueOf(imageIndex)});
            texture = imgGroup[groupIndex][imageIndex];
         } else if (imageIndex >= 0 && imageIndex < imgGroup[groupIndex].length) {
            if (imgGroup[groupIndex][imageIndex] == null) {
               loadImages(groupIndex, new String[]{String.valueOf(imageIndex)});
               texture = imgGroup[groupIndex][imageIndex];
            } else {
               texture = imgGroup[groupIndex][imageIndex];
            }
         }
      }

      return texture;
   }

   private static byte getIsFill(boolean fill) {
      return (byte)(fill ? 99 : -1);
   }

   /**
    * Decodes one field of a seven-byte motion record. Signed fields use a sign bit plus magnitude
    * rather than two's complement: field 2 takes bits 2 to 7 of byte 1, five bits of size with the
    * top bit as sign. An unknown field prints an error and returns Integer.MAX_VALUE.
    */
   static int getMotionValue(byte[] motion, int field) {
      int value;
      switch (field) {
         case 0:
            value = bToi(motion[0]);
            break;
         case 1:
            value = motion[1] & 3;
            break;
         case 2: {
            int bits = motion[1] >> 2 & 0x3F;
            value = bits & 0x1F;
            if ((bits >> 5 & 1) != 0) {
               value = -value;
            }
            break;
         }
         case 3:
         case 4:
         case 5:
         case 6: {
            // four signed 10-bit values packed into bytes 2..6
            long packed = (long)bToi(motion[2]) << 32 | (long)bToi(motion[3]) << 24 | (long)bToi(motion[4]) << 16 | (long)bToi(motion[5]) << 8 | bToi(motion[6]);
            // Field 3 sits in the top ten of the forty bits (shift 30) and field 6 in the bottom
            // ten (shift 0). Example: ten bits 0x205 have the sign bit 0x200 set and magnitude 5,
            // giving -5.
            int bits = (int)(packed >> 30 - (field - 3) * 10 & 0x3FFL);
            value = (bits & 0x200) == 0 ? bits & 0x1FF : -(bits & 0x1FF);
            break;
         }
         default:
            System.out.println("getMotionValue error!");
            value = Integer.MAX_VALUE;
      }

      return value;
   }

   /**
    * Number of decimal digits with 0 counted as one; a negative value counts its digits without
    * the sign. Example: -305 gives 3.
    */
   static byte getNumberLength(int value) {
      byte length = 0;
      if (value == 0) {
         length = 1;
      } else {
         do {
            length++;
            value /= 10;
         } while (value != 0);
      }

      return length;
   }

   /**
    * Duration of a phase, with phases past the end taking the last duration.
    */
   public static int getPhaseTimeMax(int phase, int[] phaseTimes) {
      return phase >= phaseTimes.length ? phaseTimes[phaseTimes.length - 1] : phaseTimes[phase];
   }

   /**
    * Tests one bit. Example: properties 5, binary 101, has bit 2 set.
    */
   public static boolean getProperties(short properties, byte bit) {
      return (properties >> bit & 1) == 1;
   }

   /**
    * Like getExactQD without the axis cases: equal x counts as left (2 or 3) and equal y as up (1
    * or 2).
    */
   static byte getQD(int x1, int y1, int x2, int y2) {
      return (byte)(x2 > x1 ? (y2 > y1 ? 4 : 1) : (y2 > y1 ? 3 : 2));
   }

   /**
    * Euclidean distance; the squares are summed in int, so the distance must stay below 46341 for
    * the sum to fit.
    */
   static float getSpace(int x1, int y1, int x2, int y2) {
      return (float)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
   }

   /**
    * Angle in degrees, -180 to 180, of the vector from the second point to the first; with y
    * pointing down, positive angles turn clockwise. Example: (10,0) from (0,0) gives 0 and (0,10)
    * from (0,0) gives 90.
    */
   public static float getTargetDegree(int x1, int y1, int x2, int y2) {
      return (float)Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
   }

   /**
    * Left edge for an anchored x. Example: x 100 with width 40 gives 80 for the HCENTER anchors
    * and 60 for the RIGHT ones.
    */
   private static int getX(int posX, int width, int anchorType) {
      switch (anchorType) {
         case LEFT_TOP:
         case LEFT_VCENTER:
         case LEFT_BOTTOM:
         default:
            break;
         case HCENTER_TOP:
         case HCENTER_VCENTER:
         case HCENTER_BOTTOM:
            posX -= width / 2;
            break;
         case RIGHT_TOP:
         case RIGHT_VCENTER:
         case RIGHT_BOTTOM:
            posX -= width;
      }

      return posX;
   }

   /**
    * Top edge for an anchored y, the vertical counterpart of getX.
    */
   private static int getY(int posY, int height, int anchorType) {
      switch (anchorType) {
         case LEFT_TOP:
         case HCENTER_TOP:
         case RIGHT_TOP:
         default:
            break;
         case LEFT_VCENTER:
         case HCENTER_VCENTER:
         case RIGHT_VCENTER:
            posY -= height / 2;
            break;
         case LEFT_BOTTOM:
         case HCENTER_BOTTOM:
         case RIGHT_BOTTOM:
            posY -= height;
      }

      return posY;
   }

   /**
    * Axis-aligned box overlap with strict comparisons, so boxes that only share an edge do not
    * hit. Example: (0,0,10,10) and (10,0,5,5) give false, because 10 < 10 fails.
    */
   public static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
      return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
   }

   /**
    * area is {x, y, w, h}, and the point must lie strictly inside, so points on the border count
    * as outside.
    */
   public static boolean inArea(int[] area, int[] point) {
      return point[0] > area[0]
         && point[0] < area[0] + area[2]
         && point[1] > area[1]
         && point[1] < area[1] + area[3];
   }

   /**
    * Fills ALPHA with alpha-only colours for steps 0 to ALPHA_MAX; ALPHA[20] has 255 in the alpha
    * byte.
    */
   static void initOverallAlpha() {
      ALPHA = new int[21];

      for (int i = 0; i < 21; i++) {
         ALPHA[i] = getAlphaColor(i, ALPHA_MAX);
      }

   }

   /**
    * Culls against an 800 by 480 view at the map offset. LEFT_TOP keeps any box that overlaps or
    * touches the view, and LEFT_BOTTOM does the same with drawY as the bottom edge; other anchors
    * are never culled. Example: LEFT_TOP at setOffX - 30 with width 20 ends 10 pixels left of the
    * view and is dropped.
    */
   public static final boolean isDraw(int drawX, int drawY, int width, int height, byte anchorType) {
      switch (anchorType) {
         case LEFT_TOP:
            if (drawX < GMap.setOffX - width || drawX > GMap.setOffX + 800 || drawY < GMap.setOffY - height || drawY > GMap.setOffY + 480) {
               return false;
            }
            break;
         case LEFT_VCENTER:
         default:
            break;
         case LEFT_BOTTOM:
            if (drawX < GMap.setOffX - width || drawX > GMap.setOffX + 800 || drawY < GMap.setOffY || drawY > GMap.setOffY + 480 + height) {
               return false;
            }
      }

      return true;
   }

   /**
    * Clamps to 0..100 and narrows to byte, which holds that whole range.
    */
   public static byte limit(int value) {
      return (byte)Math.max(0, Math.min(value, 100));
   }

   /**
    * Loads every image the group's head.txt lists. The file holds a four-byte big-endian length
    * and that many UTF-8 bytes of image numbers separated by '|'. The row is created at
    * Data.getPackLen's size only when absent, and each number's PNG lands at that index. If the
    * file cannot be opened, stream stays null and nothing is loaded.
    */
   public static void loadImages(int groupIndex) {
      DataInputStream stream = null;
      String[] names = null;

      try {
         stream = openFile("images/" + dirNames[groupIndex] + "/head.txt");
         byte[] bytes = new byte[stream.readInt()];
         stream.readFully(bytes);
         String header = new String(bytes, "UTF-8");
         names = Variable.splitString(header, "|");
         stream.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (stream != null) {
         try {
            if (imgGroup[groupIndex] == null) {
               int packLen = Data.getPackLen(names);
               imgGroup[groupIndex] = new Texture[packLen];
            }

            for (int i = 0; i < names.length; i++) {
               int imageIndex = Integer.parseInt(names[i]);
               String path = "images/" + dirNames[groupIndex] + "/" + names[i] + ".png";
               Texture texture = GRes.loadTexture(path);
               texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
               imgGroup[groupIndex][imageIndex] = texture;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Builds a fresh array sized by Data.getPackLen and loads every image listed in head.txt into
    * it, replacing the group's previous array. Textures the previous array already holds are
    * carried over rather than loaded again.
    */
   public static boolean loadImages(int groupIndex, String[] requested) {
      try {
         String[] names = null;
         Texture[] previous = imgGroup[groupIndex];
         imgGroup[groupIndex] = null;
         if (imgGroup[groupIndex] == null) {
            DataInputStream stream = openFile("images/" + dirNames[groupIndex] + "/head.txt");
            byte[] bytes = new byte[stream.readInt()];
            stream.readFully(bytes);
            String header = new String(bytes, "UTF-8");
            names = Variable.splitString(header, "|");

            for (int i = 0; i < names.length; i++) {
            }

            stream.close();
            int packLen = Data.getPackLen(names);
            imgGroup[groupIndex] = new Texture[packLen];
         }

         for (int i = 0; i < names.length; i++) {
            int imageIndex = Integer.parseInt(names[i]);
            // Taking a texture from the previous row keeps the same Texture object and avoids
            // loading it a second time.
            if (previous != null && previous[imageIndex] != null) {
               imgGroup[groupIndex][imageIndex] = previous[imageIndex];
               continue;
            }
            String path = "images/" + dirNames[groupIndex] + "/" + names[i] + ".png";
            Texture texture = GRes.loadTexture(path);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            imgGroup[groupIndex][imageIndex] = texture;
         }

         // Both paths return true; a failure shows only in the printed trace and in entries left
         // null.
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         return true;
      }
   }

   /**
    * Follows the same steps as loadImages(int): reads head.txt, creates the row at
    * Data.getPackLen's size if absent, and loads every listed PNG into it, replacing whatever the
    * row held at those indexes.
    */
   public static void loadImages2(int groupIndex) {
      DataInputStream stream = null;
      String[] names = null;

      try {
         stream = openFile("images/" + dirNames[groupIndex] + "/head.txt");
         byte[] bytes = new byte[stream.readInt()];
         stream.readFully(bytes);
         String header = new String(bytes, "UTF-8");
         names = Variable.splitString(header, "|");
         stream.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (stream != null) {
         try {
            if (imgGroup[groupIndex] == null) {
               int packLen = Data.getPackLen(names);
               imgGroup[groupIndex] = new Texture[packLen];
            }

            for (int i = 0; i < names.length; i++) {
               int imageIndex = Integer.parseInt(names[i]);
               String path = "images/" + dirNames[groupIndex] + "/" + names[i] + ".png";
               Texture texture = GRes.loadTexture(path);
               texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
               imgGroup[groupIndex][imageIndex] = texture;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Map atlases live under imgPack/ and load through getAtlas and its cache.
    */
   public static void loadMapTextureAtlas(String fileName) {
      mapTextureAtlas = getAtlas("imgPack/" + fileName);
   }

   /**
    * Moves current one step toward target and lands on target once closer than step. Example: 0
    * toward 10 by 3 gives 3, 6, 9 and then 10.
    */
   public static float nearToNum(float current, float target, float step) {
      return Math.abs(target - current) < step ? target : current + (current < target ? step : -step);
   }

   /**
    * Integer form; equal values return target.
    */
   public static int nearToNum(int current, int target, int step) {
      return Math.abs(target - current) < step ? target : current + (current >= target ? -step : step);
   }

   /**
    * Value from 0 to max inclusive, by taking the absolute random int modulo max + 1; max must be
    * 0 or more, since -1 would divide by zero.
    */
   public static int nextInt(int max) {
      return Math.abs(rnd.nextInt()) % (max + 1);
   }

   /**
    * Value from min to max inclusive, swapping the bounds when given in reverse. Example: (5, 2)
    * returns 2 to 5.
    */
   public static int nextInt(int min, int max) {
      if (min == max) {
         return min;
      } else if (min > max) {
         int temp = min;
         min = max;
         max = temp;
         return min + Math.abs(rnd.nextInt()) % (max - min + 1);
      } else {
         return min + Math.abs(rnd.nextInt()) % (max - min + 1);
      }
   }

   /**
    * Returns null when GRes supplies no stream, so reading from the result needs the file to
    * exist.
    */
   public static DataInputStream openFile(String path) {
      InputStream stream = GRes.openInputStream(path);
      return stream == null ? null : new DataInputStream(stream);
   }

   /**
    * True for chance of the 100 equally likely values nextInt(0, 99) returns; example: 30 is true
    * for 0 to 29.
    */
   public static boolean percent(int chance) {
      return nextInt(0, 99) < chance;
   }

   /**
    * Inclusive: a point exactly on the circle counts as inside.
    */
   public static boolean pointAndCircle(int pointX, int pointY, int centerX, int centerY, int radius) {
      return (centerX - pointX) * (centerX - pointX) + (centerY - pointY) * (centerY - pointY) <= radius * radius;
   }

   /**
    * Distance from the point to the infinite line through the two points, as triangle height 2 *
    * area / base with the area from Heron's formula. A point on either endpoint gives 0, and
    * coincident endpoints give the distance to them. Example: line (0,0)-(4,0) and point (2,3):
    * sides 4, 3.606 and 3.606, half perimeter 5.606, area 6, height 3.
    */
   public static float pointToLine(int x1, int y1, int x2, int y2, int pointX, int pointY) {
      float lineLength = getSpace(x1, y1, x2, y2);
      float result = getSpace(x1, y1, pointX, pointY);
      float toSecond = getSpace(x2, y2, pointX, pointY);
      if (toSecond <= 1.0E-6 || result <= 1.0E-6) {
         result = 0.0F;
      } else if (lineLength > 1.0E-6) {
         // height of the triangle from Heron's formula
         float half = (lineLength + result + toSecond) / 2.0F;
         float area = (float)Math.sqrt((half - lineLength) * half * (half - result) * (half - toSecond));
         result = 2.0F * area / lineLength;
      }

      return result;
   }

   /**
    * Distance to the ray from the first point through the second. The test is the law of cosines
    * for an acute angle at the first point; when that angle is not acute, the nearest ray point is
    * the first point and its distance is returned unchanged.
    */
   public static float pointToRay(int x1, int y1, int x2, int y2, int pointX, int pointY) {
      float lineLength = getSpace(x1, y1, x2, y2);
      float result = getSpace(x1, y1, pointX, pointY);
      float toSecond = getSpace(x2, y2, pointX, pointY);
      if (toSecond <= 1.0E-6 || result <= 1.0E-6) {
         result = 0.0F;
      } else if (lineLength > 1.0E-6 && toSecond * toSecond < lineLength * lineLength + result * result) {
         // The ray goes on past the second point, so the perpendicular distance holds there too.
         float half = (lineLength + result + toSecond) / 2.0F;
         float area = (float)Math.sqrt((half - lineLength) * half * (half - result) * (half - toSecond));
         result = 2.0F * area / lineLength;
      }

      return result;
   }

   /**
    * Distance to the segment: the distance to the first endpoint beyond that end, to the second
    * beyond the other, and the perpendicular height between them. Example: segment (0,0)-(4,0)
    * with point (6,0) gives 2 and with point (-3,0) gives 3.
    */
   public static float pointToSegment(int x1, int y1, int x2, int y2, int pointX, int pointY) {
      float lineLength = getSpace(x1, y1, x2, y2);
      float result = getSpace(x1, y1, pointX, pointY);
      float toSecond = getSpace(x2, y2, pointX, pointY);
      if (toSecond <= 1.0E-6 || result <= 1.0E-6) {
         result = 0.0F;
      } else if (lineLength > 1.0E-6 && toSecond * toSecond < lineLength * lineLength + result * result) {
         // An angle of 90 degrees or more at the second endpoint puts the nearest segment point on
         // that endpoint.
         if (result * result >= lineLength * lineLength + toSecond * toSecond) {
            result = toSecond;
         } else {
            float half = (lineLength + result + toSecond) / 2.0F;
            float area = (float)Math.sqrt((half - lineLength) * half * (half - result) * (half - toSecond));
            result = 2.0F * area / lineLength;
         }
      }

      return result;
   }

   /**
    * Prepares GraphicsInfo for one image and returns whether it saved state, which the caller must
    * restore. Alpha 0 means unchanged, and alpha is set even without a save; drawMe's reset at the
    * start of each command clears it. The scale centre and rotation pivot come in world
    * coordinates and are moved to screen space, and without a scale centre the draw point is used.
    * skewData only forces the save; drawClipImage applies the shear.
    */
   public static boolean preDraw(int drawX, int drawY, int alphaValue, float scaleX, float scaleY, int[] rotation, float[] skewData, int[] scaleCenter) {
      boolean saved = false;
      if (scaleX > 0.0F || scaleY > 0.0F || rotation != null || skewData != null) {
         saved = true;
      }

      if (saved) {
         GraphicsInfo.save();
      }

      if (alphaValue != 0) {
         GraphicsInfo.setAlpha(alphaValue);
      }

      if (scaleX > 0.0F || scaleY > 0.0F) {
         float centerX;
         float centerY;
         if (scaleCenter != null) {
            centerX = scaleCenter[0] - GMap.setOffX;
            centerY = scaleCenter[1] - GMap.setOffY;
         } else {
            centerX = drawX;
            centerY = drawY;
         }

         GraphicsInfo.setScale(centerX, centerY, scaleX, scaleY);
      }

      if (rotation != null) {
         GraphicsInfo.setRotate(rotation[1] - GMap.setOffX, rotation[2] - GMap.setOffY, rotation[0]);
      }

      return saved;
   }

   /**
    * Logs the folder names of loaded groups; map groups have no folder name and are left out.
    */
   public static void printImageGroup() {
      String text = "图片imgGroup =";

      for (int i = 0; i < imgGroup.length; i++) {
         if (imgGroup[i] != null && i < dirNames.length) {
            text = text + "|" + dirNames[i];
         }
      }

      System.out.println(text);
   }

   /**
    * Reads until buffer is full, since one read may return fewer bytes; the stream must hold at
    * least buffer.length more bytes.
    */
   public static void readArray(DataInputStream stream, byte[] buffer) throws IOException {
      int remaining = buffer.length;
      int offset = 0;

      do {
         int read = stream.read(buffer, offset, remaining);
         offset += read;
         remaining -= read;
      } while (remaining > 0);

   }

   /**
    * True when the point lies strictly inside one of four strips, border thick, along the left,
    * bottom, right and top edges of a tile centred at tileX, tileY; the tile itself and the corner
    * squares are outside. Example: a 40x40 tile at (100,100) with border 5 has its left strip at x
    * 75 to 80 and y 80 to 120, so (78, 100) is true.
    */
   public static boolean rectAndRect(int pointX, int pointY, int tileX, int tileY, int border) {
      boolean inside = true;
      int[] point = new int[]{pointX, pointY};
      int[][] areas = new int[][]{
         {tileX - GMap.tileWidth / 2 - border, tileY - GMap.tileHight / 2, border, GMap.tileHight},
         {tileX - GMap.tileWidth / 2, GMap.tileHight / 2 + tileY, GMap.tileWidth, border},
         {GMap.tileWidth / 2 + tileX, tileY - GMap.tileHight / 2, border, GMap.tileHight},
         {tileX - GMap.tileWidth / 2, tileY - GMap.tileHight / 2 - border, GMap.tileWidth, border}
      };

      for (int i = 0; i < areas.length; i++) {
         if (inArea(areas[i], point)) {
            return inside;
         }
      }

      inside = false;
      return inside;
   }

   /**
    * Disposes every loaded texture in the group and drops the row, so the next getImage call
    * reloads the group from its folder. Textures handed out earlier must not be drawn afterwards.
    */
   public static void removeImageGroup(int groupIndex) {
      if (imgGroup[groupIndex] != null) {
         int length = imgGroup[groupIndex].length;

         for (int i = 0; i < length; i++) {
            if (imgGroup[groupIndex][i] != null) {
               imgGroup[groupIndex][i].dispose();
               imgGroup[groupIndex][i] = null;
            }
         }

         imgGroup[groupIndex] = null;
      }
   }

   /**
    * Ends the innermost clip; its level must sort after the content the matching addClip covers.
    */
   public static void restoreClip(int level) {
      setDrawData(TYPE_RESTORE_CLIP, 0, 0, 0, 0, 0, 0, level, 0, (byte)0, 0, null, 0, 0, 0.0F, 0.0F, null);
   }

   /**
    * Writes one command into slot curIndex and appends it to the queue. Numeric fields are
    * narrowed to short or byte, so coordinates and sizes beyond short range wrap. This form clears
    * shear and scale centre and sets blend mode -1; the two forms below differ only in those three
    * fields.
    */
   private static void setDrawData(byte drawType, int drawX, int drawY, int srcX, int srcY, int srcW, int srcH, int level, int index, byte anchorType, int transform, String text, int fontSize, int alphaValue, float scaleX, float scaleY, int[] rotation) {
      type[curIndex] = drawType;
      clipX[curIndex] = (short)srcX;
      clipY[curIndex] = (short)srcY;
      clipW[curIndex] = (short)srcW;
      clipH[curIndex] = (short)srcH;
      x[curIndex] = (short)drawX;
      y[curIndex] = (short)drawY;
      drawLevel[curIndex] = (short)level;
      imgIndex[curIndex] = index;
      anchor[curIndex] = anchorType;
      trans[curIndex] = (byte)transform;
      str[curIndex] = text;
      frontSize[curIndex] = fontSize;
      alpha[curIndex] = alphaValue;
      scaleW[curIndex] = scaleX;
      scaleH[curIndex] = scaleY;
      degrees[curIndex] = rotation;
      skew[curIndex] = null;
      scalePoint[curIndex] = null;
      xfermode[curIndex] = -1;
      setIndex();
   }

   private static void setDrawData(byte drawType, int drawX, int drawY, int srcX, int srcY, int srcW, int srcH, int level, int index, byte anchorType, int transform, String text, int fontSize, int alphaValue, float scaleX, float scaleY, int[] rotation, int blendMode) {
      type[curIndex] = drawType;
      clipX[curIndex] = (short)srcX;
      clipY[curIndex] = (short)srcY;
      clipW[curIndex] = (short)srcW;
      clipH[curIndex] = (short)srcH;
      x[curIndex] = (short)drawX;
      y[curIndex] = (short)drawY;
      drawLevel[curIndex] = (short)level;
      imgIndex[curIndex] = index;
      anchor[curIndex] = anchorType;
      trans[curIndex] = (byte)transform;
      str[curIndex] = text;
      frontSize[curIndex] = fontSize;
      alpha[curIndex] = alphaValue;
      scaleW[curIndex] = scaleX;
      scaleH[curIndex] = scaleY;
      degrees[curIndex] = rotation;
      skew[curIndex] = null;
      scalePoint[curIndex] = null;
      xfermode[curIndex] = blendMode;
      setIndex();
   }

   private static void setDrawData(byte drawType, int drawX, int drawY, int srcX, int srcY, int srcW, int srcH, int level, int index, byte anchorType, int transform, String text, int fontSize, int alphaValue, float scaleX, float scaleY, int[] rotation, float[] skewData, int[] scaleCenter) {
      type[curIndex] = drawType;
      clipX[curIndex] = (short)srcX;
      clipY[curIndex] = (short)srcY;
      clipW[curIndex] = (short)srcW;
      clipH[curIndex] = (short)srcH;
      x[curIndex] = (short)drawX;
      y[curIndex] = (short)drawY;
      drawLevel[curIndex] = (short)level;
      imgIndex[curIndex] = index;
      anchor[curIndex] = anchorType;
      trans[curIndex] = (byte)transform;
      str[curIndex] = text;
      frontSize[curIndex] = fontSize;
      alpha[curIndex] = alphaValue;
      scaleW[curIndex] = scaleX;
      scaleH[curIndex] = scaleY;
      degrees[curIndex] = rotation;
      skew[curIndex] = skewData;
      scalePoint[curIndex] = scaleCenter;
      xfermode[curIndex] = -1;
      setIndex();
   }

   /**
    * Records the slot in drawObj and moves curIndex round the ring of MAX slots.
    */
   private static void setIndex() {
      drawObj[max_obj++] = (short)curIndex;
      if (++curIndex == MAX) {
         curIndex = 0;
      }

   }

   /**
    * Puts the texture into each map row at the first column whose name matches; a name repeated
    * within one row fills only its first column.
    */
   private static void setMapImage(String[][] names, String fileName, Texture texture) {
      for (int i = 0; i < names.length; i++) {
         for (int j = 0; j < names[i].length; j++) {
            if (fileName.equals(names[i][j])) {
               imgGroup[mapGroup + i][j] = texture;
               break;
            }
         }
      }

   }

   /**
    * Computes base + factor * multiplier. Example: (10, 3, 4) gives 22.
    */
   public static int simpleFormula(int base, int factor, int multiplier) {
      return factor * multiplier + base;
   }

   public static double sin(int angle) {
      return Math.sin(angle * 3.141592653589793 / 180.0);
   }

   /**
    * Skips exactly count bytes, repeating because one skip may cover fewer; the stream must hold
    * that many, and a count of 0 makes one call that skips nothing.
    */
   public static void skip(DataInputStream stream, long count) throws IOException {
      do {
         long skipped = stream.skip(count);
         count -= skipped;
      } while (count > 0L);

   }

   /**
    * Writes the decimal digits of value into digits lowest first and leaves the rest of the array
    * untouched; 0 and negative values write nothing. Example: 305 writes 5, 0 and 3.
    */
   static void slipnum(int value, int[] digits) {
      byte index = 0;

      while (value > 0) {
         digits[index] = value % 10;
         value /= 10;
         index++;
      }

   }

   /**
    * Assigns each queued slot to the highest layer bucket its level reaches, keeping queue order
    * within each bucket, then sorts every bucket by level. Negative levels reach no bucket and are
    * not drawn.
    */
   private static void sort() {
      for (int i = 0; i < max_obj; i++) {
         for (int j = layer.length - 1; j >= 0; j--) {
            if (drawLevel[drawObj[i]] >= layer[j]) {
               group[j][gIndex[j]] = drawObj[i];
               gIndex[j]++;
               break;
            }
         }
      }

      for (int i = 0; i < group.length; i++) {
         sortIngroup(group[i], gIndex[i]);
      }

   }

   /**
    * The strict comparisons move an item only past higher levels, so equal levels keep queue
    * order, which matters for clip and restore commands sharing a level with their content.
    */
   private static void sortIngroup(short[] items, int count) {
      // insertion sort by draw level
      for (int i = 1; i < count; i++) {
         if (drawLevel[items[i]] < drawLevel[items[i - 1]]) {
            short current = items[i];
            int j = i - 1;

            do {
               items[j + 1] = items[j];
               --j;
            } while (j >= 0 && drawLevel[current] < drawLevel[items[j]]);

            items[j + 1] = current;
         }
      }

   }

   /**
    * Integer square root scaled by 100: value is multiplied by 10000, and Newton's method runs
    * from that product until the estimate stops falling. Example: 2 gives 141 and 9 gives 300.
    * value must stay below Long.MAX_VALUE / 10000; 0 and negative values give 0.
    */
   public static final long sqrt(long value) {
      long result = 0L;
      if (value > 0L) {
         value *= 10000L;
         long estimate = value;

         do {
            result = estimate;
            // Newton step; with integer division the estimate falls until it reaches the floor of
            // the root, and the next step no longer falls.
            estimate = (value / estimate + estimate) / 2L;
         } while (estimate < result);
      }

      return result;
   }

   /**
    * Repeated multiplication; an exponent of 0 or below gives 1, and large results wrap in int.
    */
   static int power(int base, int exponent) {
      int result = 1;

      for (int i = 0; i < exponent; i++) {
         result *= base;
      }

      return result;
   }

   /**
    * Returns properties with the bit set, leaving the argument itself unchanged. Example: 5 with
    * bit 1 gives 7.
    */
   public short setProperties(short properties, int bit) {
      return (short)(1 << bit | properties);
   }
}
