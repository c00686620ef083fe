/*
 * Loads level scripts from binary data files and runs their events each tick. loadScript finds one
 * stage in the stage package, reads its resource rows, and then lets loadScriptDat parse rank,
 * enemy, event, expression, integer and array tables into the tmp fields. The caller copies those
 * tmp tables into the stage fields, hands them to Rank and the events, and then clears them with
 * freeTemp. loadGlobalScript does the same for the global file, with header flags choosing which
 * tables exist. runScript then drives the polled events while a shared wait counter is zero.
 */
package com.sg.lorlevia;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class Script {

    /**
     * Keeps the first occurrence of each string in its original order; for example {"a","b","a"}
     * becomes {"a","b"}.
     */
    public static String[] filter(String[] strings) {
        Vector vector = new Vector();
        for (int i = 0; i < strings.length; i++) {
            if (!vector.contains(strings[i])) {
                vector.addElement(strings[i]);
            }
        }

        strings = new String[vector.size()];
        vector.copyInto(strings);
        return strings;
    }

    /**释放资源*/
    public static void free() {
        freeTemp();
        eventIndex = null;
        events = null;
    }

    /**释放临时脚本数据*/
    private static void freeTemp() {
        rankInfo = null;
        enemyInfo = null;
        tmpEvent = null;
        tmpIndex = null;
        tmpExp = null;
        tmpBInt = null;
        tmpArray = null;
    }

    public static void initScriptVar() {
        for (int i = 0; i < Variable.scriptVar.length; i++) {
            Variable.scriptVar[i] = 0;
        }
    }

    public static void loadGlobalScript()
            throws Exception {
        // A missing global file returns silently and leaves every global table unchanged.
        DataInputStream dis = Tools.openFile("scene/global.dat");
        if (dis == null) {
            return;
        }
        // Three header bytes, each equal to 1 when present, say which optional tables follow;
        // loadScriptDat must be given the same flags to read the stream in order.
        boolean hasRank = dis.readByte() == 1;
        boolean hasEnemy = dis.readByte() == 1;
        boolean hasEvent = dis.readByte() == 1;
        loadScriptDat(dis, hasRank, hasEnemy, hasEvent);
        // The global tables are copied out of the tmp fields before freeTemp clears them at the
        // end.
        gExp = tmpExp;
        gBInt = tmpBInt;
        gArray = tmpArray;
        // The enemy rows below read entry 0 as a string expression and entry 1 as an integer
        // value, both resolved against the global tables.
        if (hasRank) {
            Engine.initGame(rankInfo);
        }
        if (hasEnemy) {
            String[] enemyName = new String[enemyInfo.length];
            short[] life = new short[enemyName.length];
            for (int i = 0; i < enemyName.length; i++) {
                enemyName[i] = Variable.getString(enemyInfo[i][0], gExp);
                life[i] = (short) Variable.getInt(enemyInfo[i][1],
                        gExp, gBInt);
            }
        }
        if (hasEvent) {
            gEvents = tmpEvent;
            for (int i = 0; i < gEvents.length; i++) {
                // Events are marked global before endInit, so they resolve their data against the
                // global tables.
                gEvents[i].dataType = Event.DT_GLOBAL;
                gEvents[i].endInit();
            }
            gEventIndex = tmpIndex;
        }
        dis.close();
        freeTemp();
    }

    public static void loadRes() throws IOException {
        for (int i = 0; i < resData.length; i++) {
            short resType = resData[i][0];
            // Each row starts with its resource type, and the remaining shorts become decimal
            // strings; for example {33, 5, 7} gives path {"5","7"}.
            short[] s = resData[i];
            String[] path = new String[s.length - 1];
            for (int k = 0; k < path.length; k++) {
                path[k] = s[k + 1] + "";
            }
            // Only type 33 is handled; other types are read but skipped.
            switch (resType) {
                case 33:
                    Data.loadHeadData(path);
                    break;
                default:
                	break;
            }
        }
    }

    public static void loadScript(int stageID)
            throws Exception {
        isUserCtrl = true;
        // These are reset first, so a stage that is not found leaves no polled or init events to
        // run.
        eventIndex = null;
        initEventIndex = -1;
        DataInputStream dis = Tools.openFile("scene/sPackage.dat");
        // searchFile returns the found position, stored back in stageID, or -1 when the stage is
        // absent; the stream is then closed and nothing more is read.
        if ((stageID = Data.searchFile(dis, stageID + "")) == -1) {
            dis.close();
            return;
        }
        // Resource table: a count byte, then for each row a length byte followed by that many
        // shorts.
        byte resCount = dis.readByte();
        resData = new short[resCount][];
        for (int i = 0; i < resCount; i++) {
            short dCount = dis.readByte();
            resData[i] = new short[dCount];
            for (int k = 0; k < dCount; k++) {
                resData[i][k] = dis.readShort();
            }
        }
        // All three tables are required for a stage, unlike the global file.
        loadScriptDat(dis, true, true, true);
        eventIndex = tmpIndex;
        exp = tmpExp;
        bInt = tmpBInt;
        array = tmpArray;
        for (int i = 0; i < array.length; i++) {
            for (int j = 0; j < array[i].length; j++) {
            }
        }
        // Rank and enemy setup runs before the events are finished, and freeTemp runs after, so
        // these calls must not keep the tmp fields for later use.
        Rank.initRank(rankInfo);
        Rank.initEnemyData(enemyInfo);

        events = tmpEvent;
        for (int i = 0; i < events.length; i++) {
            events[i].dataType = Event.DT_LOCAL;
            events[i].endInit();
        }
        dis.close();
        freeTemp();
    }

    /**
     * Reads the tables in a fixed order: ranks, enemies, events, then expressions, integers and
     * arrays. Every count is a short, and each nested row is its own count followed by its values,
     * so a wrong flag shifts every later read.
     */
    private static void loadScriptDat(DataInputStream dis, boolean hasRank, boolean hasEnemy, boolean hasEvent)
            throws Exception {
        if (hasRank) {
            short rankCount = dis.readShort();
            rankInfo = new short[rankCount];
            for (int i = 0; i < rankCount; i++) {
                rankInfo[i] = dis.readShort();
            }
        }
        if (hasEnemy) {
            // The outer count and each row's length are read separately, so rows can differ in
            // length.
            enemyInfo = new short[dis.readShort()][];
            for (int i = 0; i < enemyInfo.length; i++) {
                short eCount = dis.readShort();
                enemyInfo[i] = new short[eCount];
                for (int k = 0; k < enemyInfo[i].length; k++) {
                    enemyInfo[i][k] = dis.readShort();
                }
            }
        }
        if (hasEvent) {
            // Each event is stored as a list of property shorts, then a list of commands, and each
            // command is a length followed by its shorts.
            short eventCount = dis.readShort();
            Vector indexList = new Vector();
            tmpEvent = new Event[eventCount];
            for (int i = 0; i < eventCount; i++) {
                tmpEvent[i] = new Event();
                short propCount = dis.readShort();
                tmpEvent[i].prop = new short[propCount];
                for (int k = 0; k < propCount; k++) {
                    tmpEvent[i].prop[k] = dis.readShort();
                }
                short cmdCount = dis.readShort();
                short[][] cmd = new short[cmdCount][];
                for (int k = 0; k < cmdCount; k++) {
                    short pCount = dis.readShort();
                    cmd[k] = new short[pCount];
                    for (int j = 0; j < cmd[k].length; j++) {
                        cmd[k][j] = dis.readShort();
                    }
                }
                tmpEvent[i].init(cmd);
                // 0：初始化事件；1、3：加入轮询事件索引
                switch (tmpEvent[i].getInt(tmpEvent[i].prop[0])) {
                    case 0:
                        initEventIndex = i;
                        break;
                    case 1:
                    case 3:
                        // The index is stored as a decimal string and parsed back to a byte below,
                        // so event positions above 127 make Byte.parseByte throw.
                        indexList.addElement(i + "");
                        break;
                    default:
                        break;
                }
            }
            // With no polled events tmpIndex stays null, and runRankScript then returns early.
            if (!indexList.isEmpty()) {
                tmpIndex = new byte[indexList.size()];
                for (int i = 0; i < tmpIndex.length; i++) {
                    tmpIndex[i] = Byte.parseByte(indexList.elementAt(i).toString());
                }
            }
        }
        // Each expression string is a short byte length followed by that many UTF-8 bytes.
        short expCount = dis.readShort();
        tmpExp = new String[expCount];
        for (int i = 0; i < tmpExp.length; i++) {
            byte[] b = new byte[dis.readShort()];
            dis.readFully(b);
            tmpExp[i] = new String(b, "UTF-8");
        }
        short integerCount = dis.readShort();
        tmpBInt = new int[integerCount];
        for (int i = 0; i < tmpBInt.length; i++) {
            tmpBInt[i] = dis.readInt();
        }
        short arrayCount = dis.readShort();
        tmpArray = new short[arrayCount][];
        for (int i = 0; i < tmpArray.length; i++) {
            short aCount = dis.readShort();
            tmpArray[i] = new short[aCount];
            for (int k = 0; k < tmpArray[i].length; k++) {
                tmpArray[i][k] = dis.readShort();
            }
        }
    }

    static String loadTxt(String resPath) throws IOException {
        InputStream in = GRes.openInputStream(resPath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        String result = null;
        byte[] b = new byte[2048];
        try {
            // read returns -1 at the end of the stream, which ends the loop; the collected bytes
            // are decoded as UTF-8 in one pass.
            for (int i; (i = in.read(b)) > 0; ) {
                dos.write(b, 0, i);
            }
            b = baos.toByteArray();
            result = new String(b, "utf-8");
            in.close();
            dos.close();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void runGlobalScript()
            throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
    }

    public static boolean runInitEvent() {
        // A stage without an init event counts as already initialised.
        if (initEventIndex == -1) {
            return true;
        }
        return events[initEventIndex].runInitEvent();
    }

    private static void runRankScript()
            throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
        curEvent = -1;
        // A stage that was not found, or has no polled events, leaves eventIndex null.
        if (eventIndex == null) {
            return;
        }
        // curEvent holds the position within eventIndex, not the event number; for example, with
        // eventIndex {2,5,7} and only events[5] alive, curEvent is 1 and only events[5] runs.
        for (int i = 0; i < eventIndex.length; i++) {
            if (events[eventIndex[i]].eventIsAlive) {
                curEvent = i;
                break;
            }
        }
        // When no polled event is alive, every polled event gets a run in index order, and any of
        // them may become alive for the next tick.
        if (curEvent == -1) {
            for (int i = 0; i < eventIndex.length; i++) {
                events[eventIndex[i]].run();
            }
        } else {
            events[eventIndex[curEvent]].run();
        }
    }

    public static void runScript()
            throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
        // While Event.waitTime is positive, each call only counts it down by one and runs no
        // events.
        if (Event.waitTime > 0) {
            Event.waitTime--;
        } else {
            if (curGEvent == -1) {
                runRankScript();
            }
            if (curEvent == -1) {
                runGlobalScript();
            }
        }
    }

    /**
     * The plain fields belong to the current stage and the g-prefixed ones to the global script;
     * both are filled from the tmp tables during loading.
     */
    static int[] bInt;
    static int[] gBInt;
    static boolean isUserCtrl = true;
    static byte[] eventIndex;
    static byte[] gEventIndex;
    static String[] exp;
    static String[] gExp;
    static short[][] array;
    static short[][] gArray;
    static Event[] events;
    static Event[] gEvents;
    static int initEventIndex = -1;
    static short[][] resData;
    static short[] rankInfo;
    static short[][] enemyInfo;
    /**
     * Scratch tables are filled by loadScriptDat, copied by the loader that called it, and then
     * set to null by freeTemp.
     */
    static Event[] tmpEvent;
    static byte[] tmpIndex;
    static String[] tmpExp;
    static int[] tmpBInt;
    static short[][] tmpArray;
    /**
     * Set by runRankScript each tick; -1 means no rank event is alive, which lets the global
     * script run.
     */
    static int curEvent = -1;

    static int curGEvent = -1;

}
