/*
 * Keeps the game's shared state in static fields and carries out every screen change. A call to
 * sourceManager with a transition code runs an SM_OUT* step, which frees the buttons and image
 * groups of the screen being left. It then runs an SM_IN* step, which loads the next screen, and
 * finally switches GCanvas to the matching state. Season, rank and mode live in gameSeason,
 * gameRank and gameMode. Ranks are numbered from startRank through the per-season lengths in
 * rankLen, which initGame fills, and rankFixed maps each rank to the script it loads. Textures and
 * atlases all go through the single AssetManager textureManager, which loads them on demand and
 * blocks until they are ready.
 */
package com.sg.lorlevia;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.sg.lorlevia.animation.GAnimationManager;
import com.sg.lorlevia.animation.GSimpleAnimation;

import java.io.IOException;
import java.util.Timer;

public final class Engine
{

    GCanvas canvas;

    /**
     * Stores itself in the static me, which SM_OUTRANK uses to call free(). It also fills the
     * static gMap and rank, so an Engine must exist before any rank is entered or left.
     */
    public Engine()
    {
        me = this;
        canvas = GCanvas.me;
        gMap = new GMap(800, 480);
        rank = new Rank(this);
    }

    /**
     * Paired with SM_OUTABOUT, which removes the same D_ABOUT image group.
     */
    private static void SM_INABOUT()
    {
        Tools.loadImages(Tools.D_ABOUT);
        UI.initAboutButton();
    }

    /**
     * Boss selection always uses challenge mode and season 4. gameRank becomes the first rank of
     * that season, and the drag window gets rankLen[4] entries, so initGame must already have set
     * rankLen with at least five seasons.
     */
    private static void SM_INCHOOSEBOSS()
    {
        Tools.loadImages(Tools.D_CHOOSERANK);
        Tools.loadImages(Tools.D_SPRITE);
        UI.initChooseBossButton();
        gameMode = MODE_CHALLENGE;
        gameSeason = 4;
        gameRank = getGameRank(gameSeason, 0);
        UI.initDragWindow(UI.WT_BOSS, 0, rankLenght(), 0, 0, 0, 0, 266, 160, 30);
    }

    /**
     * The boss shown is bossModeArray[gameSeason], so gameSeason must be below 16. Only that
     * boss's sprite image is loaded, by passing its number as a string. The rank drag window
     * always holds 5 entries.
     */
    private static void SM_INCHOOSERANK() throws IOException
    {
        Script.isUserCtrl = true;
        UI.initDragWindow(UI.WT_RANK, 0, 5, 0, 0, 0, 0, 266, 160, 30);
        UI.initChooseRankButton();
        SSound.stopMusic();
        SSound.playMusic("bgm_chooserank.ogg");
        boss = new EnemyTD();
        boss.init(bossModeArray[gameSeason]);
        Tools.loadImages(Tools.D_SPRITE, new String[]
        {
            String.valueOf(bossModeArray[gameSeason])
        });
    }

    private static void SM_INHELP()
    {
        Tools.loadImages(Tools.D_HELP);
        UI.initHelpButton();
    }

    /**
     * Run once at startup and before anything reads the animation fields. The four atlases must
     * come first because every GSimpleAnimation built below takes one of them. The names passed to
     * GAnimationManager.load are the same names the constructors use afterwards.
     */
    public static void SM_INITMAINMENU() throws IOException
    {
        Tools.loadImages(Tools.D_OPEN2);
        Tools.loadImages(Tools.D_SHOP);

        loadImgPack();

        GAnimationManager.load("g-23");
        GAnimationManager.load("g-14");
        GAnimationManager.load("g-13");
        GAnimationManager.load("g-30");
        GAnimationManager.load("g-27");
        GAnimationManager.load("g-0");
        GAnimationManager.load("g-1");
        GAnimationManager.load("g-3");
        GAnimationManager.load("g-5");
        GAnimationManager.load("g-6");
        GAnimationManager.load("g-7");
        GAnimationManager.load("g-9");
        GAnimationManager.load("g-10");
        GAnimationManager.load("g-15");
        GAnimationManager.load("g-lp");
        GAnimationManager.load("g-18");
        GAnimationManager.load("g-19");
        GAnimationManager.load("g-h0");
        GAnimationManager.load("g-25");


        GAnimationManager.load("g3-30");
        GAnimationManager.load("g-31");
        GAnimationManager.load("099new");
        GAnimationManager.load("32new");
        GAnimationManager.load("33new");

        // Tower names are padded to two digits. For example, i = 3 and j = 1 gives "ta03-2", and i
        // = 11 and j = 2 gives "ta11-3", for 36 names in total.
        for (int i = 0; i < 12; i++)
        {
            for (int j = 0; j < 3; j++)
            {
                if (i < 10)
                {
                    GAnimationManager.load("ta0" + i + "-" + (j + 1));
                }
                else
                {
                    GAnimationManager.load("ta" + i + "-" + (j + 1));
                }
            }
        }

        // The numeric names loaded here are 70 to 81 for ultraman, 13 to 38 for sprites and 40 to
        // 53 for bosses.
        for (int i = 0; i < 12; i++)
        {
            GAnimationManager.load((i + 70) + "");
        }

        for (int i = 0; i < 26; i++)
        {
            GAnimationManager.load((i + 13) + "");
        }

        for (int i = 0; i < 14; i++)
        {
            GAnimationManager.load((i + 40) + "");
        }

        // The array index is the animation name minus 13, so spriteAnimations[0] is "13" and
        // spriteAnimations[25] is "38".
        for (int i = 0; i < 26; i++)
        {
            spriteAnimations[i] = new GSimpleAnimation((i + 13) + "", "g_0", towerTextureAtlas);
        }

        for (int i = 0; i < 14; i++)
        {
            // The boss index is the name minus 40. The values in bossModeArray, 40 to 53, all fall
            // inside this range.
            bossAnimations[i] = new GSimpleAnimation((i + 40) + "", "g_0", bossTextureAtlas);
        }

        // Only slots 0 and 8 of each ten-slot ultraman row are filled, and the other slots stay
        // null.
        for (int i = 0; i < 12; i++)
        {
            ultramanAnimations[i][0] = new GSimpleAnimation((i + 70) + "", "0", ultramanTextureAtlas);

            ultramanAnimations[i][8] = new GSimpleAnimation((i + 70) + "", "8", ultramanTextureAtlas);
        }

        gSimpleAnimation = new GSimpleAnimation("g-23", "g_0", bulletTextureAtlas);
        gSimpleAnimation14 = new GSimpleAnimation("g-14", "g_0", bulletTextureAtlas);
        gSimpleAnimation13 = new GSimpleAnimation("g-13", "g_1", bulletTextureAtlas);
        gSimpleAnimation30 = new GSimpleAnimation("g-30", "g_0", bulletTextureAtlas);
        gSimpleAnimation27 = new GSimpleAnimation("g-27", "g_1", bulletTextureAtlas);
        gbullte0 = new GSimpleAnimation("g-0", "g_0", bulletTextureAtlas);
        gbullte1 = new GSimpleAnimation("g-1", "g_0", bulletTextureAtlas);
        gbullte3 = new GSimpleAnimation("g-3", "g_0", bulletTextureAtlas);
        gbullte5 = new GSimpleAnimation("g-5", "g_0", bulletTextureAtlas);
        gbullte6 = new GSimpleAnimation("g-6", "g_0", bulletTextureAtlas);
        gbullte7 = new GSimpleAnimation("g-7", "g_3", bulletTextureAtlas);
        gbullte9 = new GSimpleAnimation("g-9", "g_0", bulletTextureAtlas);
        gbullte10 = new GSimpleAnimation("g-10", "g_0", bulletTextureAtlas);
        gbullte15 = new GSimpleAnimation("g-15", "g_0", bulletTextureAtlas);
        gbullte16 = new GSimpleAnimation("g-lp", "0", bulletTextureAtlas);
        gbullte18 = new GSimpleAnimation("g-18", "g_0", bulletTextureAtlas);
        gbullte19 = new GSimpleAnimation("g-19", "g_0", bulletTextureAtlas);
        gbullte22 = new GSimpleAnimation("g-h0", "g_0", bulletTextureAtlas);
        gbullte25 = new GSimpleAnimation("g-25", "g_0", bulletTextureAtlas);



        gbullte30 = new GSimpleAnimation("g3-30", "g_0", bulletTextureAtlas);
        gbullte31 = new GSimpleAnimation("g-31", "g_0", bulletTextureAtlas);
        gbullte32 = new GSimpleAnimation("32new", "g_0", bulletTextureAtlas);
        gbullte099 = new GSimpleAnimation("099new", "g_0", bulletTextureAtlas);
        gbullte33 = new GSimpleAnimation("33new", "g_0", bulletTextureAtlas);


        // towerAnimations is indexed by tower, then level, then slot. Slots 0 and 8 are always
        // filled. Slots 1 and 9 are filled only for towers 0, 1, 4, 7 and 9, and for towers 10 and
        // 11 through the else branch. All other slots stay null.
        for (int i = 0; i < 12; i++)
        {
            for (int j = 0; j < 3; j++)
            {
                if (i < 10)
                {
                    towerAnimations[i][j][0] = new GSimpleAnimation("ta0" + i + "-" + (j + 1), "g_0", towerTextureAtlas);

                    towerAnimations[i][j][8] = new GSimpleAnimation("ta0" + i + "-" + (j + 1), "g_8", towerTextureAtlas);

                    if (i == 0 || i == 1 || i == 4 || i == 7 || i == 9)
                    {
                        towerAnimations[i][j][1] = new GSimpleAnimation("ta0" + i + "-" + (j + 1), "g_1", towerTextureAtlas);
                        towerAnimations[i][j][9] = new GSimpleAnimation("ta0" + i + "-" + (j + 1), "g_9", towerTextureAtlas);
                    }
                }
                else
                {
                    towerAnimations[i][j][0] = new GSimpleAnimation("ta" + i + "-" + (j + 1), "g_0", towerTextureAtlas);

                    towerAnimations[i][j][8] = new GSimpleAnimation("ta" + i + "-" + (j + 1), "g_8", towerTextureAtlas);

                    towerAnimations[i][j][1] = new GSimpleAnimation("ta" + i + "-" + (j + 1), "g_1", towerTextureAtlas);
                    towerAnimations[i][j][9] = new GSimpleAnimation("ta" + i + "-" + (j + 1), "g_9", towerTextureAtlas);
                }
            }
        }

        // After the animations come the UI, the shared images, sounds, object definitions and the
        // database tables. These must be loaded before Record.readDB and the scripts that use
        // them.
        UI.init();
        Tools.loadImages(Tools.D_UI_PUBLIC);
        Tools.loadImages(Tools.D_LOAD);
        SSound.loadAllSound();
        GMap.objData = Data.readArray("data/Def_Obj.dat");
        Data.loadDB();
        Data.loadEffData();

        // Twenty system buttons are always allocated, whatever the current screen needs.
        sysBn = new Button[20];
        for (int i = 0; i < sysBn.length; i++)
        {
            sysBn[i] = new Button();
        }

        // If the global script fails to load, the error is only printed and startup goes on to
        // read the records and sprite data.
        try
        {
            Script.loadGlobalScript();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Record.readDB();
        Data.loadSpriteData();
        Record.readSmsDB();
    }

    /**
     * Clouds are pushed back to x = 800 and the opening music is restarted. In both branches the
     * track is started. When volume_music is 0, both silence flags are also set and both volumes
     * are forced to 0.
     */
    private static void SM_INMENU()
    {
        GCanvas.menuWhether = false;
        isBackMenu = true;
        GCanvas.cloudX1 = 800;
        GCanvas.cloudx2 = 800;
        GCanvas.cloudx3 = 800;
        GCanvas.cloudx4 = 800;

        Tools.loadImages(Tools.D_OPEN2);
        UI.initMenuButton();
        SSound.stopMusic();
        if (SSound.volume_music == 0)
        {
            SSound.silence_sound = true;
            SSound.silence_music = true;
            SSound.playMusic("bgm_open.ogg");
            SSound.setMusicVolume(0);
            SSound.setSoundVolume(0);
        }
        else
        {
            SSound.playMusic("bgm_open.ogg");
        }
    }

    /**
     * Every rank number divisible by 5 is a challenge rank, so 10 is challenge and 11 is risk.
     * gameRank is 1-based and must be between 1 and 80, the length of rankFixed. For example, rank
     * 5 reads rankFixed[4] = 36 and loads script 37.
     */
    public static void SM_INRANK()
    {

        if (gameRank % 5 == 0)
        {
            gameMode = MODE_CHALLENGE;
        }
        else
        {
            gameMode = MODE_RISK;
        }



        UI.clearButton();
        UI.removeDragWindow();
        gameFinish = false;
        GMap.setOff(0, 0);
        GCanvas.gameTime = 0;

        // Every draw layer flag is switched back on when a rank is entered.
        for (int i = 0; i < layer.length; i++)
        {
            layer[i] = true;
        }

        // A failed script load is printed and the rank is still set up.
        try
        {
            //更新scr
            Script.loadScript(rankFixed[gameRank - 1] + 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (gameSeason == 0 || gameSeason == 3)
        {
        }
        else if (gameSeason == 1 || gameSeason == 2)
        {
        }
        else if (gameSeason == 4 || gameSeason == 5)
        {
        }
        else if (gameSeason == 6 || gameSeason == 7)
        {
        }
        else if (gameSeason == 8 || gameSeason == 9)
        {
        }
        else if (gameSeason == 10 || gameSeason == 11)
        {
        }
        else if (gameSeason == 12 || gameSeason == 13)
        {
        }
        else if (gameSeason == 14 || gameSeason == 15)
        {
        }
        // rank.init must come after the script load. The loop then keeps calling runInitEvent on
        // this thread until it returns true, so the screen is adjusted only once the init events
        // are done.
        rank.init();
        isChangMap = false;
        try
        {
            while (!Script.runInitEvent())
            {
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Rank.adjustScreen();
    }

    /**
     * The season screen always resets to season 0 in risk mode. getGameRank(0, 0) equals
     * startRank, so gameRank becomes the first rank of the game.
     */
    private static void SM_INSEASON() throws IOException
    {
        UI.initSeasonButton();
        gameSeason = 0;
        gameMode = MODE_RISK;
        gameRank = getGameRank(gameSeason, 0);
        GCanvas.showTowerIndex = 0;
        GCanvas.takeGift();
        boolean haveGet = GCanvas.haveGet;
    }

    /**
     * Removes the image group that SM_INABOUT loaded.
     */
    private static void SM_OUTABOUT()
    {
        UI.clearButton();
        Tools.removeImageGroup(Tools.D_ABOUT);
    }

    /**
     * Undoes SM_INCHOOSEBOSS by removing its two image groups and its drag window.
     */
    private static void SM_OUTCHOOSEBOSS()
    {
        Tools.removeImageGroup(Tools.D_CHOOSERANK);
        Tools.removeImageGroup(Tools.D_SPRITE);
        UI.removeDragWindow();
    }

    /**
     * Removes the shared UI, shop and map-choice images along with the rank images, and switches
     * back to the opening music.
     */
    private static void SM_OUTCHOOSERANK()
    {
        UI.clearButton();
        Tools.removeImageGroup(Tools.D_CHOOSERANK);
        Tools.removeImageGroup(Tools.D_UI_PUBLIC);
        Tools.removeImageGroup(Tools.D_SPRITE);
        Tools.removeImageGroup(Tools.D_SHOP);
        Tools.removeImageGroup(Tools.D_CHOOSERANKMAP);
        SSound.stopMusic();
        SSound.playMusic("bgm_open.ogg");
    }

    private static void SM_OUTHELP()
    {
        UI.clearButton();
        Tools.removeImageGroup(Tools.D_HELP);
        UI.removeDragWindow();
    }

    /**
     * Sets the four GCanvas music flags and resets Button.initDrawlineAndShadowTime to 1 before
     * the menu images are removed.
     */
    private static void SM_OUTMENU()
    {
        UI.clearButton();
        GCanvas.isOpenMusic = true;
        GCanvas.isOpenMusic1 = true;
        GCanvas.isOpenMusic2 = true;
        GCanvas.isOpenMusic3 = true;
        Button.initDrawlineAndShadowTime = 1;
        Tools.removeImageGroup(Tools.D_OPEN2);
    }

    /**
     * me.free() releases the map, rank, scripts, effects and rank image groups. The progress
     * record is written afterwards, so every path out of a rank saves it.
     */
    private static void SM_OUTRANK()
    {
        Rank.isSelectedFloor = false;
        UI.clearButton();
        me.free();
        //记录
        Record.writeDB();
    }

    private static void SM_OUTSEASON()
    {
        UI.clearButton();
        Tools.removeImageGroup(Tools.D_SPRITE);
        Tools.removeImageGroup(Tools.D_SEASON);
        Tools.removeImageGroup(Tools.D_SHOP);
        UI.removeDragWindow();
    }

    /**
     * Moves straight to the next rank using the gameRank already set, for example by setRankEnd.
     * freeToNextRank keeps the shared UI images, and unlike SM_INRANK the map offset is not reset.
     * An exception from runInitEvent is not caught here and passes to the caller.
     */
    public static void SM_RANKTORANK()
    {
        if (gameRank % 5 == 0)
        {
            gameMode = MODE_CHALLENGE;
        }
        else
        {
            gameMode = MODE_RISK;
        }
        UI.clearButton();
        freeToNextRank();
        gameFinish = false;
        GCanvas.gameTime = 0;
        for (int i = 0; i < layer.length; i++)
        {
            layer[i] = true;
        }

        try
        {
            //更新scr
            Script.loadScript(rankFixed[gameRank - 1] + 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        rank.init();
        isChangMap = false;
        while (!Script.runInitEvent())
        {
        }
        Rank.adjustScreen();
        //记录
        Record.writeDB();
    }

    /**
     * Replays the same rank. It sets restart, frees through the static Rank.free() and keeps
     * gameMode and the loaded image groups. It then runs the same script-load, init and adjust
     * sequence, and finally rebuilds the rank buttons.
     */
    public static void SM_Rank_RESTART()
    {

        UI.clearButton();
        restart = true;
        Rank.free();
        gameFinish = false;
        GMap.setOff(0, 0);
        GCanvas.gameTime = 0;
        for (int i = 0; i < layer.length; i++)
        {
            layer[i] = true;
        }

        try
        {
            //更新scr
            Script.loadScript(rankFixed[gameRank - 1] + 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        rank.init();
        isChangMap = false;
        while (!Script.runInitEvent())
        {
        }
        Rank.adjustScreen();
        Rank.initRankButton();

    }

    /**
     * Fills an 800 by 800 rectangle anchored at the map offset, starting 30 pixels above it.
     */
    static void drawColorScreenBG(int color, int depth)
    {
        Tools.addRect(GMap.setOffX, GMap.setOffY - 30, 800, 800, true, Tools.LEFT_TOP, color, depth);
    }

    /**
     * The rectangle is drawn only when the count is odd after the decrement. With
     * setScreenFlash(3, c) the count goes from 6 to 5, 4, 3, 2, 1 and 0, so 3 of the 6 frames are
     * drawn, and later calls return early. A negative count is never decremented.
     */
    static void drawScreenFlash()
    {
        if (screenFlashTime == 0)
        {
            return;
        }
        if (screenFlashTime > 0)
        {
            screenFlashTime--;
        }
        if (((screenFlashTime % 2) != 0))
        {
            Tools.addRect(GMap.setOffX, GMap.setOffY, 800, 800, true, Tools.LEFT_TOP, screenFlashColor, Data.L_MASK);
        }
    }

    /**
     * Draws a full 360 degree filled ellipse centred on x and y.
     */
    static void drawShandow(int x, int y, int width, int height, int color, int depth)
    {
        Tools.addARC(x - width / 2, y - height / 2, width, height, 0, 360, true, Tools.LEFT_TOP, color, depth);
    }

    /**
     * The four atlas fields are not cleared here, so loadImgPack must run before they are used
     * again.
     */
    public static void freeImgPack()
    {

        freeTexture(bulletTextureAtlas);
        freeTexture(towerTextureAtlas);
        freeTexture(ultramanTextureAtlas);
        freeTexture(bossTextureAtlas);
    }

    /**
     * The atlas must have been loaded through textureManager, because its file name is looked up
     * from the manager.
     */
    public static void freeTexture(TextureAtlas atlas)
    {

        freeTexture(textureManager.getAssetFileName(atlas));
    }

    public static void freeTexture(String s)
    {
        textureManager.unload(s);
    }

    /**
     * Matches free() except that D_UI_PUBLIC is kept for the next rank.
     */
    static void freeToNextRank()
    {
        gMap.free();
        rank.free();
        Script.free();
        Effect.EffectV.removeAllElements();

        Tools.removeImageGroup(Tools.D_SPRITE);
        Tools.removeImageGroup(Tools.D_DECK);

        Tools.removeImageGroup(Tools.D_SPRITE);
        Tools.removeImageGroup(Tools.D_MIDMENU2);
        Tools.removeImageGroup(Tools.D_RANK);
        Tools.removeImageGroup(Tools.D_TEACH);
        Tools.removeImageGroup(Tools.D_SHOP);
        Tools.removeImageGroup(Tools.D_MAPBG);
        Tools.removeImageGroup(Tools.D_NEWPAY2);
        Tools.removeImageGroup(Tools.D_TOWER);
    }

    /**
     * Loads synchronously. On a miss the atlas is queued with TextureAtlasParameter(true), which
     * asks libGDX to flip the regions. finishLoading then blocks until every queued asset, not
     * just this one, is loaded.
     */
    public static TextureAtlas getAtlas(String s)
    {
        TextureAtlas atlas;
        if ((textureManager.isLoaded(s)))
        {
            atlas = textureManager.get(s, TextureAtlas.class);
        }
        else
        {
            TextureAtlasLoader.TextureAtlasParameter p = new TextureAtlasLoader.TextureAtlasParameter(true);
            textureManager.load(s, TextureAtlas.class, p);
            textureManager.finishLoading();
            atlas = textureManager.get(s, TextureAtlas.class);
        }
        return atlas;
    }

    /**
     * Starts at 100 and multiplies by 19/10 with integer division idx - 1 times, so idx must be 1
     * or more. For example, idx 3 gives 100, then 190, then 361, and idx 4 gives 361 * 19 / 10 =
     * 685.
     */
    public static int getExpMax(int idx)
    {
        int rs = 100;
        int time = idx;

        while ((time - 1) != 0)
        {

            rs = 19 * rs / 10;
            time--;
        }

        if (idx == 1)
        {
            rs = 100;
        }
        return rs;
    }

    /**
     * Adds startRank, the index within the season and the lengths of all earlier seasons. For
     * example, with startRank 1 and every season 10 ranks long, season 2 and index 3 give 1 + 3 +
     * 20 = 24.
     */
    static int getGameRank(int season, int index)
    {
        int rankIndex = 0;
        for (int i = 0; i < season; i++)
        {
            rankIndex += rankLen[i];
        }
        return startRank + index + rankIndex;
    }

    /**
     * A direction with no data falls back to direction 0. If direction 0 also has none, or the
     * type has no data at all, the result is 0.
     */
    public static int getMotinVaule(short type, byte d, byte valueType, int index)
    {

        if (Data.spriteMotionData[type] != null)
        {
            if (Data.spriteMotionData[type][d] != null)
            {
                return Tools.getMotionValue(Data.spriteMotionData[type][d][index], valueType);
            }
            else
            {
                // without data for direction 0 there is nothing to fall back to
                if (d == 0)
                {
                    return 0;
                }
                return getMotinVaule(type, (byte) 0, valueType, index);
            }
        }
        return 0;
    }

    /**
     * A missing direction uses the frame count of direction 0, which is not checked for null.
     */
    public static int getMotionLength(short type, byte d)
    {

        if (Data.spriteFrameData[type] != null)
        {
            if (Data.spriteFrameData[type][d] != null)
            {
                return Data.spriteFrameData[type][d].length;
            }
            else
            {
                return Data.spriteFrameData[type][0].length;
            }
        }
        return 0;
    }

    /**
     * Reverses getGameRank for the current season. With the same example, rank 24 in season 2
     * gives 24 - 1 - 20 = 3.
     */
    static int getRankIndex()
    {
        int startIndex = gameRank - startRank;
        for (int i = 0; i < gameSeason; i++)
        {
            startIndex -= rankLen[i];
        }
        return startIndex;
    }

    /**
     * Subtracts season lengths until the remainder goes negative. With startRank 1 and lengths of
     * 10, rank 24 goes from 23 to 13 to 3 to -7, giving season 2. A rank past every season returns
     * rankLen.length.
     */
    static int getSeasonIndex(int rank)
    {
        int startIndex = rank - startRank;
        int index;
        for (index = 0; index < rankLen.length; index++)
        {
            startIndex -= rankLen[index];
            if (startIndex < 0)
            {
                break;
            }
        }
        return index;
    }

    /**
     * The sign flips with the parity of GMIDlet.gameIndex, so successive frames move the view up
     * and down by shakeWave.
     */
    public static int getShakeY()
    {
        return GMIDlet.gameIndex % 2 == 0 ? shakeWave : -shakeWave;
    }

    /**
     * Loads on demand and blocks in finishLoading, in the same way as getAtlas.
     */
    public static Texture getTexture(String s)
    {
        Texture texture = textureManager.isLoaded(s) ? textureManager.get(s, Texture.class) : null;
        if (texture == null)
        {
            textureManager.load(s, Texture.class);
            textureManager.finishLoading();
            texture = textureManager.get(s);
        }
        return texture;
    }

    /**
     * Reads the first rank number from the expression at codeMap[0] and the season lengths from
     * the array at codeMap[2]. codeMap[1] is not read. The first rank is cast to a byte. This must
     * run before any rank arithmetic, because rankLen stays null until it does.
     */
    static void initGame(short[] codeMap)
    {

        gameFinish = false;
        Engine.money = 0;


        Script.initScriptVar();
        byte index = (byte) Variable.getInt(codeMap[0], Script.gExp, Script.gBInt);


        short[] arr = Variable.getArray(codeMap[2], Script.gArray);
        startRank = index;
        rankLen = arr;


        Rank.selectUnitIndex = -1;
        Tools.initOverallAlpha();
        initSeason();
        Rank.initRankData(index, rankLen);
    }

    /**
     * Makes one lock flag per season and unlocks only season 0.
     */
    static void initSeason()
    {
        System.out.println("Engine.initSeason()");
        System.out.println("rankLen.length:" + rankLen.length);
        seasonLock = new boolean[rankLen.length];
        for (int i = 0; i < seasonLock.length; i++)
        {
            seasonLock[i] = i == 0;
        }
    }

    /**
     * Uses the same script number as the rank loader as the row in Data.unlockTower. If the number
     * is past the table, a one-element array of 0 activates soldier 0 only. A null row leaves
     * every soldier inactive. Each listed id must be below soldier.length.
     */
    static void initSoldierActivateStatus()
    {

        int index = rankFixed[gameRank - 1] + 1;
        short[] arr;
        if (index >= Data.unlockTower.length)
        {
            arr = new short[1];
        }
        else
        {
            arr = Data.unlockTower[index];
        }
        soldierActivateStatus = new short[soldier.length];
        if (arr != null)
        {
            for (int k = 0; k < arr.length; k++)
            {
                soldierActivateStatus[arr[k]] = 1;
            }
        }
    }

    static boolean isChallengeMode()
    {
        return gameMode == MODE_CHALLENGE;
    }

    static boolean isRiskMode()
    {
        return gameMode == MODE_RISK;
    }

    public static void loadImgPack()
    {
        bulletTextureAtlas = Engine.getAtlas("imgPack/bullet.pack");
        towerTextureAtlas = Engine.getAtlas("imgPack/tower.pack");
        ultramanTextureAtlas = Engine.getAtlas("imgPack/ultraman.pack");
        bossTextureAtlas = Engine.getAtlas("imgPack/boss.pack");
    }

    /**
     * Returns the number of ranks in the current season, or 0 before initGame has set rankLen.
     */
    static int rankLenght()
    {
        return rankLen == null ? 0 : rankLen[gameSeason];
    }

    /**
     * Counts down like drawScreenFlash. Each call moves setOffY by plus or minus shakeWave, then
     * clamps it between -shakeWave and the map height minus the screen height plus shakeWave.
     */
    static void screenShake()
    {

        if (shakeTime == 0)
        {
            return;
        }
        if (shakeTime > 0)
        {
            shakeTime--;
        }
        GMap.setOffY += getShakeY();
        GMap.setOffY = (short) Math.max(GMap.setOffY, -shakeWave);


        GMap.setOffY = (short) Math.min(GMap.setOffY, ((GMap.mapSize_hight * GMap.tileHight) - GMap.screenHeight) + shakeWave);

    }

    /**
     * Checks every button against every id and sets isHold on each match, so duplicate ids have no
     * further effect.
     */
    static void setButtonLock(short[] btId, boolean isLock)
    {
        for (int i = 0; i < UI.getButtonSize(); i++)
        {
            for (int j = 0; j < btId.length; j++)
            {
                if (UI.getButton(i).id == btId[j])
                {
                    UI.getButton(i).isHold = isLock;
                }
            }
        }

    }

    public static void setGameFinish()
    {
        GCanvas.setST(GCanvas.ST_PASS_EFFECT, 1);
        Engine.gameFinish = true;
    }

    /**
     * The rank number is cast to a byte, so values above 127 wrap. isChangMap stays true until the
     * next rank is entered or restarted, which clears it.
     */
    public static void setRankEnd(int endGameIndex)
    {
        GCanvas.setST(GCanvas.ST_PASS_EFFECT, 1);
        Engine.isChangMap = true;
        Engine.gameRank = (byte) endGameIndex;
        Event.isChangeMap = false;
    }

    /**
     * The count is twice the frame number because drawScreenFlash draws only on odd counts. A
     * frame value above 63 wraps the byte to a negative count. The color index must be between 0
     * and 5.
     */
    static void setScreenFlash(int frame, int color)
    {
        screenFlashTime = (byte) (frame * 2);
        screenFlashColor = new int[]
        {
            -1, 0xffff0000, 0xff0000ff, 0xffffff00, 0xff00ff00, 0xff000000
        }[color];
    }

    /**
     * completed is false while the transition runs and is set true after the switch. Each case
     * first frees the old screen, then loads the new one, then sets the GCanvas state.
     */
    public static void sourceManager(byte arg)
    {
        completed = false;
        switch (arg)
        {
            case SM_INITMENU:
                try
                {
                    SM_INITMAINMENU();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            // Goes to nextState, which only the two-argument overload sets.
            case SM_MENU_MORE:
                GCanvas.setST(nextState, 1);
                break;
            // If an IOException occurs it is printed, and the state still switches to the season
            // screen.
            case SM_MENU_SEASON:
                try
                {
                    SM_OUTMENU();
                    SM_INSEASON();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_SEASON, 1);
                break;
            case SM_MENU_HELP:
                SM_OUTMENU();
                SM_INHELP();
                GCanvas.setST(GCanvas.ST_HELP, 1);
                break;
            case SM_MENU_ABOUT:
                SM_OUTMENU();
                SM_INABOUT();
                GCanvas.setST(GCanvas.ST_ABOUT, 1);
                break;
            case SM_HELP_MENU:
                SM_OUTHELP();
                SM_INMENU();
                GCanvas.setST(GCanvas.ST_MENU, 1);
                break;
            case SM_ABOUT_MENU:
                SM_OUTABOUT();
                SM_INMENU();
                GCanvas.setST(GCanvas.ST_MENU, 1);
                break;
            case SM_SEASON_MENU: //从season 菜单返回主菜单
                SM_OUTSEASON();
                SM_INMENU();
                GCanvas.setST(GCanvas.ST_MENU, 1);
                break;
            case SM_SEASON_CHOOSERANK:
                try
                {
                    SM_OUTSEASON();
                    SM_INCHOOSERANK();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_CHOOSERANK, 1);
                break;
            case SM_RANK_SEASON:
                try
                {
                    SM_OUTRANK();
                    SM_INSEASON();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_SEASON, 1);
                break;
            case SM_SEASON_HELP:
                SM_OUTSEASON();
                SM_INHELP();
                GCanvas.setST(GCanvas.ST_HELP, 1);
                break;
            // Choosing a rank keeps the gameRank that the chooser set and loads that rank.
            case SM_CHOOSERANK_RANK:
                SM_OUTCHOOSERANK();
                SM_INRANK();
                GCanvas.setST(GCanvas.ST_RANK, 1);
                break;
            case SM_RANK_CHOOSERANK:
                try
                {
                    SM_OUTRANK();
                    SM_INCHOOSERANK();
                    GCanvas.setST(GCanvas.ST_CHOOSERANK, 1);
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case SM_CHOOSERANK_SEASON:  //choose Rank to Season
                try
                {
                    SM_OUTCHOOSERANK();
                    Button.initDrawlineAndShadowTime = 1;
                    SM_INSEASON();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_SEASON, 1);
                break;
            case SM_CHOOSERANK_HELP:
                SM_OUTCHOOSERANK();
                SM_INHELP();
                GCanvas.setST(GCanvas.ST_HELP, 1);
                break;
            case SM_MENU_CHOOSEBOSS:
                SM_OUTMENU();
                SM_INCHOOSEBOSS();
                GCanvas.setST(GCanvas.ST_CHOOSEBOSS, 1);
                break;
            case SM_CHOOSEBOSS_RANK:
                SM_OUTCHOOSEBOSS();
                SM_INRANK();
                GCanvas.setST(GCanvas.ST_RANK, 1);
                break;
            case SM_RANK_CHOOSEBOSS:
                SM_OUTRANK();
                SM_INCHOOSEBOSS();
                GCanvas.setST(GCanvas.ST_CHOOSEBOSS, 1);
                break;
            case SM_CHOOSEBOSS_MENU:
                SM_OUTCHOOSEBOSS();
                SM_INMENU();
                GCanvas.setST(GCanvas.ST_MENU, 1);
                break;
            case SM_RANK_MENU:
                SM_OUTRANK();
                SM_INMENU();
                GCanvas.setST(GCanvas.ST_MENU, 1);
                break;
            // Moves to the next rank without going back through a menu.
            case SM_RANK_RANK:
                SM_RANKTORANK();
                GCanvas.setST(GCanvas.ST_RANK, 1);
                break;

            case SM_RESTART: //关卡结束重开
                Engine.reStartToShop = true;
                SM_Rank_RESTART();
                // After a failed run, if any shopNum entry except the last is 92 or more, the rank
                // resumes directly with restart cleared. Otherwise the gift dialog is shown,
                // isFail is cleared and the state is left unchanged.
                if (Rank.isFail)
                {
                    for (int i = 0; i < Rank.shopNum.length - 1; i++)
                    {
                        if (Rank.shopNum[i] >= 92)
                        {
                            Engine.restart = false;
                            GCanvas.setST(GCanvas.ST_RANK, 1);
                            return;
                        }
                    }

                    GCanvas.ui_bigbutton = true;
                    GCanvas.setBossRankGiving(new String[]
                    {
                        ""
                    });
                    Rank.isFail = false;

                    break;
                }
                GCanvas.setST(GCanvas.ST_RANK, 1);
                break;

            default:
                break;
        }
        completed = true;
    }

    /**
     * Shows the loading screen first, stores event for SM_MENU_MORE, then runs the transition st.
     */
    public static void sourceManager(byte st, byte event)
    {
        GCanvas.setST(GCanvas.ST_LOADING, 1);
        nextState = event;
        sourceManager(st);
    }

    /**
     * Only records the request. GCanvas.SM_TYPE holds the next transition and loadCompleted marks
     * it ready.
     */
    public static void tonextST(byte next)
    {
        GCanvas.setST(GCanvas.ST_LOADNEXT, 0);
        GCanvas.SM_TYPE = next; //下一个状态
        loadCompleted = true;
    }

    /**
     * Instance form of the rank teardown used by SM_OUTRANK. It also drops D_UI_PUBLIC, which
     * freeToNextRank keeps.
     */
    void free()
    {
        gMap.free();
        rank.free();
        Script.free();
        Effect.EffectV.removeAllElements();

        Tools.removeImageGroup(Tools.D_SPRITE);
        Tools.removeImageGroup(Tools.D_UI_PUBLIC);
        Tools.removeImageGroup(Tools.D_DECK);

        Tools.removeImageGroup(Tools.D_MAPBG);

        Tools.removeImageGroup(Tools.D_MIDMENU2);
        Tools.removeImageGroup(Tools.D_RANK);
        Tools.removeImageGroup(Tools.D_TEACH);
        Tools.removeImageGroup(Tools.D_SHOP);
        Tools.removeImageGroup(Tools.D_NEWPAY2);
        Tools.removeImageGroup(Tools.D_TOWER);
    }
    /**
     * Set true each time the main menu is entered.
     */
    static Boolean isBackMenu = false;
    /**
     * Indexed by tower (12), then level (3), then animation slot (10).
     */
    public static GSimpleAnimation[][][] towerAnimations = new GSimpleAnimation[12][3][10];
    public static GSimpleAnimation[] bossAnimations = new GSimpleAnimation[14];
    public static GSimpleAnimation[] spriteAnimations = new GSimpleAnimation[26];
    public static GSimpleAnimation[][] ultramanAnimations = new GSimpleAnimation[12][10];
    public static GSimpleAnimation gSimpleAnimation;
    public static GSimpleAnimation gSimpleAnimation14;
    public static GSimpleAnimation gSimpleAnimation13;
    public static GSimpleAnimation gSimpleAnimation30;
    public static GSimpleAnimation gSimpleAnimation27;
    public static GSimpleAnimation gbullte0;
    public static GSimpleAnimation gbullte1;
    public static GSimpleAnimation gbullte3;
    public static GSimpleAnimation gbullte5;
    public static GSimpleAnimation gbullte6;
    public static GSimpleAnimation gbullte7;
    public static GSimpleAnimation gbullte9;
    public static GSimpleAnimation gbullte10;
    public static GSimpleAnimation gbullte15;
    public static GSimpleAnimation gbullte16;
    public static GSimpleAnimation gbullte18;
    public static GSimpleAnimation gbullte19;
    public static GSimpleAnimation gbullte22;
    public static GSimpleAnimation gbullte25;
    public static GSimpleAnimation gbullte30;
    public static GSimpleAnimation gbullte31;
    public static GSimpleAnimation gbullte32;
    public static GSimpleAnimation gbullte099;
    public static GSimpleAnimation gbullte33;


    /**
     * One visibility flag per draw layer. All of them are reset to true when a rank starts.
     */
    static boolean[] layer = new boolean[10];
    static Bullet[] bullet;
    static Tower[] soldier;
    static Deck[] deck;
    public static GMap gMap;
    static EnemyTD boss;
    public static Rank rank;
    static int gameMode = Engine.MODE_RISK;
    static int gameSeason = 0;
    /**
     * 1-based rank number, which is used as rankFixed[gameRank - 1].
     */
    static int gameRank = 0;
    static int startRank = 0;
    static short[] rankLen;
    static boolean[] seasonLock;
    public static boolean gameFinish = false;
    public static short[] roleTeam;
    /**
     * Boss sprite number per season, for 16 seasons. Each value names one of the boss animations
     * 40 to 53.
     */
    static short[] bossModeArray = new short[]
    {
        44,
        46,
        43,
        41,
        50,
        48,
        40,
        49,
        47,
        45,
        51,
        44,
        52,
        40,
        42,
        53
    };
    public static int money = 0;
    /**
     * Frames left for the flash, counted down by drawScreenFlash. 0 means off.
     */
    static byte screenFlashTime = 0;
    static int screenFlashColor = 0xff000000;
    /**
     * Shake amplitude, also used as the margin past the map edges that screenShake allows.
     */
    static int shakeWave = 5;
    static int shakeTime;
    /**
     * State entered by SM_MENU_MORE, set by sourceManager(st, event).
     */
    private static byte nextState;
    /**
     * Single asset manager that owns every texture and atlas loaded through getTexture and
     * getAtlas.
     */
    public static AssetManager textureManager = new AssetManager();
    public static TextureAtlas bulletTextureAtlas;
    public static TextureAtlas towerTextureAtlas;
    public static TextureAtlas ultramanTextureAtlas;
    public static TextureAtlas bossTextureAtlas;
    public static
    Engine me;
    static Button[] sysBn;
    static Timer timer;
    static short[] soldierActivateStatus;
    static boolean reStartToShop = false;
    public static boolean restart = false;

    /**
     * Transition codes read as source then destination, for example SM_MENU_SEASON goes from the
     * menu to the season screen.
     */
    static final byte SM_INITMENU = 0;
    static final byte SM_MENU_MORE = 1;
    static final byte SM_MORE_MENU = 2;
    static final byte SM_MENU_SEASON = 3;
    static final byte SM_MENU_HELP = 4; //菜单进入游戏帮助
    static final byte SM_MENU_ABOUT = 5;
    static final byte SM_HELP_MENU = 6;
    static final byte SM_ABOUT_MENU = 7;
    static final byte SM_SEASON_MENU = 10; //季节自MENU退出
    static final byte SM_SEASON_CHOOSERANK = 11;
    static final byte SM_RANK_SEASON = 12;
    static final byte SM_RANK_CHOOSERANK = 21;
    static final byte SM_CHOOSERANK_RANK = 20;
    static final byte SM_RANK_RANK = 40;
    static final byte SM_CHOOSERANK_SEASON = 22;
    static final byte SM_RANK_MENU = 34;
    static final byte SM_CHOOSERANK_HELP = 23;
    static final byte SM_SEASON_HELP = 13;
    static final byte SM_HELP_RANK = 36;
    static final byte SM_MENU_CHOOSEBOSS = 30;
    static final byte SM_CHOOSEBOSS_RANK = 31;
    static final byte SM_RANK_CHOOSEBOSS = 32;
    static final byte SM_CHOOSEBOSS_MENU = 33;
    static final byte SM_RANK_HELP = 35;
    static final byte SM_RESTART = 41;
    static final byte F_MAP = 0;
    static final byte F_SPRITE = 1;
    static final byte F_BOMB = 2;
    static final byte F_EFF = 3;
    static final byte F_FG = 4;
    static final byte GS_SPRING = 0;
    static final byte GS_SUMMER = 1;
    static final byte GS_AUTUMN = 2;
    static final byte GS_WINTER = 3;
    static final byte GS_MAX = 4;
    /**
     * Values of gameMode, tested by isRiskMode and isChallengeMode.
     */
    static final byte MODE_RISK = 0;
    static final byte MODE_CHALLENGE = 1;
    static short[][] buffData;
    static boolean isChangMap;
    static boolean loadCompleted;
    static boolean completed;
    /**
     * Maps rank number minus 1 to script number minus 1. For the first 40 ranks, every fifth
     * entry, which is a challenge rank, holds 36 to 43. From index 40 the values run straight from
     * 48 to 87.
     */
    static byte[] rankFixed =
    {
        0,
        1,
        2,
        4,
        36,
        5,
        6,
        7,
        8,
        37,
        9,
        10,
        11,
        13,
        38,
        14,
        15,
        16,
        17,
        39,
        18,
        19,
        20,
        22,
        40,
        23,
        24,
        25,
        26,
        41,
        27,
        28,
        29,
        31,
        42,
        32,
        33,
        34,
        35,
        43,
        48,
        49,
        50,
        51,
        52,
        53,
        54,
        55,
        56,
        57,
        58,
        59,
        60,
        61,
        62,
        63,
        64,
        65,
        66,
        67,
        68,
        69,
        70,
        71,
        72,
        73,
        74,
        75,
        76,
        77,
        78,
        79,
        80,
        81,
        82,
        83,
        84,
        85,
        86,
        87
    };

}
