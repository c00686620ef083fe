/*
 * Animates and draws one game unit: setStatus queues a state, and each run() call adopts it, picks
 * the motion and mirroring for the current status, direction, mode and level through
 * setMotionVaules, steps the frame timer and rebuilds the screen position sx, sy. The paint
 * methods, drawShandow, drawBase and drawAttackEffect then queue images through Tools using that
 * animation, index, trans and degrees. setFace points the unit at a target, both as a coarse dir
 * and, in the degree flash modes, as a rotation that setDegrees turns by a bounded step per call.
 * Attacks and rushes end through finishAttack, which raises attackFrame until the next run() and
 * moves to channeling or stop depending on flashMode.
 */
package com.sg.lorlevia;

import com.sg.lorlevia.animation.GSimpleAnimation;

public class Sprite {

    /**
     * Draw position, rebuilt on every run(): zeroed first, then x and y are added at the end, so
     * it equals x, y after each tick.
     */
    int sx, sy;

    /**
     * Logical position of the unit; setFace, drawBase, drawShandow and drawAttackEffect work from
     * x and y, not from sx and sy.
     */
    int x = 0x3C, y = -50, w = 50;

    int h;

    /**
     * True only from the moment finishAttack runs until the next run() clears it, so callers see
     * it for exactly one tick per finished attack or rush.
     */
    boolean attackFrame;

    /**
     * Values held by dir; getDir itself only ever produces DIR_LEFT, DIR_RIGHT, DIR_UP_LEFT and
     * DIR_UP_RIGHT.
     */
    public static final byte DIR_UP = 0;
    public static final byte DIR_RIGHT = 1;
    public static final byte DIR_DOWN = 2;
    public static final byte DIR_LEFT = 3;
    public static final byte DIR_UP_LEFT = 4;
    public static final byte DIR_UP_RIGHT = 5;

    public static final byte ST_STOP_DOWN = 0;
    public static final byte ST_STOP_UP = 1;
    public static final byte ST_STOP_LEFT = 2;
    public static final byte ST_STOP_RIGHT = 3;
    public static final byte ST_MOVE_DOWN = 4;
    public static final byte ST_MOVE_UP = 5;
    public static final byte ST_MOVE_LEFT = 6;
    public static final byte ST_MOVE_RIGHT = 7;

    public static final byte ST_ATTACK_DOWN = 8;
    public static final byte ST_ATTACK_UP = 9;
    public static final byte ST_ATTACK_RIGHT = 11;

    public static final byte ST_ATTACK_LEFT = 10;

    /**
     * Of the statuses, run() animates only ST_ATTACK, ST_CHANNELING, ST_STOP, ST_PUT, ST_MOVE,
     * ST_SHOW and ST_RUSH; any other value leaves the animation and frame untouched.
     */
    public static final byte ST_ATTACKTURN = -5;
    public static final byte ST_STOPTURN = -4;
    public static final byte ST_CHANNELING = 19;
    public static final byte ST_ATTACK = -3;
    public static final byte ST_MOVE = -2;
    public static final byte ST_STOP = -1;
    public static final byte ST_DEADTRUN = -6;
    public static final byte ST_INCURE = -7;

    public static final byte ST_JUMP_RIGHT = 12;
    public static final byte ST_DEAD = 13;
    public static final byte ST_CREATEING = 15;
    public static final byte ST_PUT = 14;
    public static final byte ST_SHOW = 16;
    public static final byte ST_RUSH = 17;
    public static final byte ST_BACK = 18;

    public static final byte MT_NONE = 0;

    public static final byte M_CURINDEX = 0;
    public static final byte M_TRANS = 1;
    public static final byte M_FRAMETIMES = 2;
    public static final byte M_ADJUSTX = 3;
    public static final byte M_ADJUSTXDGX = 4;
    public static final byte M_ADJUSTY = 5;
    public static final byte M_ADJUSTYDGX = 6;

    /**
     * dir is the facing that run() and paint read to choose motion and mirroring; setFace rewrites
     * it from the target position.
     */
    int faceDir;

    /**
     * Frame counter for the bullet animation in drawAttackEffect, separate from index so effects
     * cycle independently of the body animation.
     */
    byte curIndex;
    /**
     * Status requested by setStatus; run() copies it into curStatus at the start of the next tick.
     */
    byte nextStatus;

    int dir;

    /**
     * Passed to Tools.addFrame as the rotation data: entry 0 is an angle kept in 0..359, and
     * setFace fills entries 1 and 2 with the unit's own x and y.
     */
    int[] degrees = new int[3];

    /**
     * Angle that setDegrees is turning entry 0 of degrees toward; degreesToAim compares against
     * it.
     */
    int nextDegrees;

    final byte FRAME_W = 60;

    final byte FRAME_H = 60;

    /**
     * Extra angle added to the drawn rotation for modes 2 and 6 in paint(int, int).
     */
    int offDegrees;
    byte rushX;

    byte rushY;

    /**
     * Scale applied on both axes to the shadow image in drawShandow.
     */
    float scale;

    GSimpleAnimation animationButtle;

    /**
     * Current frame of animation; run() advances it and resets it to 0 on a status change or loop.
     */
    int index;

    byte moveType;

    /**
     * Ticks left on the current frame; when it reaches 0, setMotionVaules reloads it from the
     * animation's delay for index.
     */
    byte frameTimes;

    int alf;

    boolean visible;

    boolean isGeneral;

    /**
     * 1 means the frame is drawn mirrored; setMotionVaules sets it each tick, and paint(int, int)
     * also recomputes it.
     */
    byte trans;

    /**
     * Selects both the animation table in setMotionVaules and the drawing path in the paint and
     * draw methods.
     */
    short mode;

    byte[] moveXY;

    /**
     * Chooses where finishAttack goes (channeling or stop) and whether setFace turns degrees;
     * takes the FM_ values below.
     */
    byte flashMode;
    public static final byte FM_FLASH = 0x00;
    public static final byte FM_DEGREES = 0x01;
    public static final byte FM_TRANS = 0x02;
    public static final byte FM_CHANNELING = 0x03;
    public static final byte FM_DEGREESCHANNELING = 0x04;

    byte curStatus;

    GSimpleAnimation animation;

    /**
     * Frame count of the current animation, refreshed by every setMotionVaules call and compared
     * with index in run().
     */
    private int motionLen;

    /**
     * Degrees turned per setDegrees call for each unit of Rank.gameSpeed.
     */
    final byte degreesSpeed = 20;
    boolean isUpdata = false;
    /**
     * Image id of the shadow; drawShandow draws it only when positive.
     */
    short shadowImg;

    /**
     * Second index into Engine.towerAnimations, and level 3 uses its own mirroring rules in run().
     */
    byte level;

    Boolean shanDian = true;

    /**
     * curStatus and nextStatus start at 0, which run() has no case for, so nothing is animated
     * until setStatus picks a handled status; visible starts false, so paint(int) draws nothing
     * until it is set.
     */
    public Sprite(short mode) {
        this.mode = mode;
        this.index = 0;
        this.frameTimes = 0;
    }

    /**
     * Both branches raise attackFrame; the channeling modes hold the last attack pose in
     * ST_CHANNELING, where run() stops advancing index, while every other flashMode falls back to
     * ST_STOP.
     */
    private void finishAttack() {
        switch (this.flashMode) {
            case FM_CHANNELING:
            case FM_DEGREESCHANNELING:
                setStatus(ST_CHANNELING);
                this.attackFrame = true;
                break;
            case FM_FLASH:
            case FM_DEGREES:
            case FM_TRANS:
            default:
                setStatus(ST_STOP);
                this.attackFrame = true;
                break;
        }
    }

    /**
     * Returns a rotated copy only when offDegrees is non-zero, otherwise the same array; for
     * example angle 350 with offDegrees 20 gives (360 + 350 + 20) % 360 = 10.
     */
    private int[] resiveDegrees(int[] inputdegrees) {
        if (offDegrees != 0) {
            if (inputdegrees == null) {
                return null;
            }
            inputdegrees = new int[] { (360 + inputdegrees[0] + offDegrees) % 360, inputdegrees[1], inputdegrees[2] };
        }
        return inputdegrees;
    }

    /**
     * Turns entry 0 toward the target by at most gameSpeed * 20 degrees, taking the shorter way
     * round; with gameSpeed 1, current 10 and target 300 give off = 290, more than 180, so it
     * steps down to -10 and is normalized to 350.
     */
    private void setDegrees(int[] newDegrees) {
        nextDegrees = newDegrees[0];
        this.degrees[1] = newDegrees[1];
        this.degrees[2] = newDegrees[2];
        int off = newDegrees[0] - degrees[0];
        int offDgx = Rank.gameSpeed * this.degreesSpeed;
        // Snaps straight to the target when it is within one step either directly or across the
        // 0/360 wrap, so the angle never overshoots.
        if (Math.abs(off) <= offDgx || Math.abs(off) >= 360 - offDgx) {
            degrees[0] = newDegrees[0];
        } else if (off < 0) {
            if (off <= -180) {
                degrees[0] += offDgx;
            } else {
                degrees[0] -= offDgx;
            }
        } else if (off > 0) {
            if (off > 180) {
                degrees[0] -= offDgx;
            } else {
                degrees[0] += offDgx;
            }
        }
        // Adding 360 before the modulo keeps the result in 0..359 after a step below zero.
        degrees[0] = (degrees[0] + 360) % 360;
    }

    /**
     * Reports false only in the degree flash modes while the rotation is still turning, so a
     * caller can wait until the unit faces its target.
     */
    boolean degreesToAim() {
        boolean aim = true;
        switch (this.flashMode) {
            case FM_DEGREES:
            case FM_DEGREESCHANNELING:
                if (degrees[0] != nextDegrees) {
                    aim = false;
                }
                break;
        }
        return aim;

    }

    /**
     * Queues one frame of the bullet animation chosen by mode at depth 2000 and advances curIndex,
     * wrapping to 0 at the animation length, so each call shows the next frame.
     */
    void drawAttackEffect(int x, int y) {

        if (isAttack()) {
            int startx = this.x, starty = this.y;
            switch (this.mode) {
                // 0000 and 0001 are octal literals equal to 0 and 1; modes 0 and 70 share
                // gbullte30, and modes 1 and 71 share gbullte31.
                case 0000: {
                    animationButtle = Engine.gbullte30;
                    Tools.addFrame(animationButtle, startx, starty, this.curIndex, false, Tools.LEFT_BOTTOM, 2000, 0, 1F, 1F,
                            null);
                    if (++this.curIndex >= animationButtle.getLength()) {
                        this.curIndex = 0;
                    }
                }
                    break;
                case 0001: {
                    int startx1 = this.x, starty1 = this.y;
                    animationButtle = Engine.gbullte31;
                    Tools.addFrame(animationButtle, startx1, starty1, this.curIndex, false, Tools.LEFT_BOTTOM, 2000, 0, 1F, 1F,
                            null);
                    if (++this.curIndex >= animationButtle.getLength()) {
                        this.curIndex = 0;
                    }
                }
                    break;
                // Only this mode draws the bullet offset from the unit (+2, -19) and rotated by
                // degrees.
                case 3:
                    if (isAttack()) {
                        final int sx = this.x + 2;
                        final int sy = this.y - 19;
                        this.animationButtle = Engine.gbullte099;
                        Tools.addFrame(this.animationButtle, sx, sy, this.curIndex, false, Tools.LEFT_BOTTOM, 2000, 0, 1F, 1F,
                                this.degrees);
                        if (++this.curIndex >= this.animationButtle.getLength()) {
                            this.curIndex = 0;
                        }
                    }

                    break;
                case 4:
                {


                    if (curStatus == ST_CHANNELING) {
                        if (this.isAttack()) {

                        }

                    }

                    break;
                }

                case 11: {
                    if (curStatus == Sprite.ST_ATTACK) {

                    }

                    break;
                }

                case 70:
                {
                    int startx1 = this.x, starty1 = this.y;
                    this.animationButtle = Engine.gbullte30;
                    Tools.addFrame(this.animationButtle, startx1, starty1, this.curIndex, false, Tools.LEFT_BOTTOM, 2000, 0, 1F,
                            1F, null);
                    if (++this.curIndex >= this.animationButtle.getLength()) {
                        this.curIndex = 0;
                    }
                }

                    break;
                case 71:
                {
                    int startx1 = this.x, starty1 = this.y;
                    this.animationButtle = Engine.gbullte31;
                    Tools.addFrame(this.animationButtle, startx1, starty1, this.curIndex, false, Tools.LEFT_BOTTOM, 2000, 0, 1F,
                            1F, null);
                    if (++this.curIndex >= this.animationButtle.getLength()) {
                        this.curIndex = 0;
                    }
                }
                    break;
            }
        }
    }

    /**
     * Mode 6 draws image 61 eight units below y; mode 11 falls through to the default with image
     * 60 at x, y; every other mode keeps shadow at -1 and draws nothing.
     */
    void drawBase(int depth) {
        int shadow = -1;
        switch (this.mode) {
            case 6:
                shadow = 61;
                Tools.addImage(0, shadow, this.x, this.y + 8, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, depth);
                break;
            case 11:
                shadow = 60;
            default:
                if (shadow != -1) {
                    Tools.addImage(0, shadow, this.x, this.y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, depth);
                }
                break;
        }
    }

    void drawShandow() {
        if (this.shadowImg > 0) {
            Tools.addImage(0, this.shadowImg, this.x, this.y, 0, this.scale, this.scale, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, 0, null);
        }
    }

    /**
     * True once the unit is in the given status and index has reached the last frame of that
     * motion path, as Engine.getMotionLength reports it for this mode.
     */
    boolean endThisState(byte status, byte path) {
        boolean b = false;
        if (this.curStatus == status) {
            if (this.index >= Engine.getMotionLength(this.mode, path) - 1) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Only vertical order chooses between up and non-up; an equal x counts as left, so a target
     * straight above gives DIR_UP_LEFT.
     */
    byte getDir(int currX, int currY, int tx, int ty) {

        if (ty < currY) {
            return (tx <= currX) ? Sprite.DIR_UP_LEFT : Sprite.DIR_UP_RIGHT;
        }
        return (tx <= currX) ? Sprite.DIR_LEFT : Sprite.DIR_RIGHT;
    }

    /**
     * ST_ATTACKTURN counts as attacking here even though run() has no case for it.
     */
    boolean isAttack() {

        return this.curStatus == Sprite.ST_ATTACK || this.curStatus == Sprite.ST_CHANNELING
                || this.curStatus == Sprite.ST_ATTACKTURN;
    }

    /**
     * The shadow is queued before the body; modes 13 to 38 use the animation set by
     * setMotionVaules, while modes 40 and above read Engine.bossAnimations directly.
     */
    void paint(int depth) {
        if (this.visible) {
            this.drawShandow();
            if (this.mode >= 13 && this.mode <= 38) {
                Tools.addFrame(this.animation, this.sx, this.sy, this.index,
                        this.trans != 0,
                        Tools.HCENTER_BOTTOM,
                        depth, this.alf, 1f, 1f, this.degrees);
            }
            if (this.mode >= 40) {
                Tools.addFrame(Engine.bossAnimations[this.mode - 40], this.sx, this.sy,
                        this.index,
                        this.trans != 0,
                        Tools.HCENTER_BOTTOM,
                        depth, this.alf, 1f, 1f, this.degrees);
            }
        }
    }

    /**
     * Modes 2 and 6 draw a base and a rotated body; mode 6 is drawn 5 units higher and turned an
     * extra 180 degrees, so angle 90 with offDegrees 0 is drawn at 270.
     */
    void paint(int indexx, int depth) {
        if (this.mode == 2 || this.mode == 6) {
            this.drawBase(depth);
            if (this.mode == 2) {
                Tools.addFrame(this.animation, this.sx, this.sy, this.index, false,
                        Tools.LEFT_BOTTOM, depth, this.alf, 1F, 1F,
                        this.resiveDegrees(this.degrees));
            } else {
                Tools.addFrame(this.animation, this.sx, this.sy - 5, this.index, false,
                        Tools.LEFT_BOTTOM, depth, this.alf, 1F, 1F,
                        new int[] { (this.degrees[0] + this.offDegrees + 180) % 360, this.degrees[1], this.degrees[2] });

            }

        } else {
            // Modes above 11 are drawn 22 units lower on y than the others, without rotation.
            if (this.mode <= 11) {
                Tools.addFrame(this.animation, this.sx, this.sy, this.index,
                        this.trans == 1, Tools.LEFT_BOTTOM, depth,
                        this.alf, 1F, 1F, null);
            } else {
                Tools.addFrame(this.animation, this.sx, this.sy + 22, this.index,
                        this.trans == 1, Tools.LEFT_BOTTOM, depth,
                        this.alf, 1F, 1F, null);
            }

            // trans is recomputed after the frame is queued, so it affects a later paint, and
            // run() overwrites it whenever it calls setMotionVaules; facing right mirrors the
            // frame, and modes 70 and above invert that choice.
            if (this.visible) {
                if (this.dir == Sprite.DIR_RIGHT || this.dir == Sprite.DIR_UP_RIGHT) {
                    this.trans = (byte) (this.mode >= 70 ? 0 : 1);
                } else {
                    this.trans = (byte) (this.mode >= 70 ? 1 : 0);
                }
                if (this.mode == 3 || this.mode == 5 || this.mode == 8
                        || this.mode == 2) {
                    this.trans = 0;
                }
                // Queues image 80 at the tile-aligned position of x, y, 100 depth units below the
                // unit.
                Tools.addImage(0, 80, GMap.getFullTileX(this.x) - 30,
                        GMap.getFullTileY(this.y) + 30, Tools.LEFT_BOTTOM, Tools.TRANS_NONE, depth - 100);
            }
        }
    }

    /**
     * Order matters: a pending status is adopted first with index and frameTimes reset, then
     * setMotionVaules reloads frameTimes if it ran out, and only then is it decremented; with a
     * frame delay of 3 the counter goes 3, 2, 1, 0 and the frame changes on the third tick.
     */
    void run() {
        this.sx = this.sy = 0;
        if (this.curStatus != this.nextStatus) {
            this.curStatus = this.nextStatus;
            this.index = 0;
            this.frameTimes = 0;
        }
        this.attackFrame = false;
        switch (this.curStatus) {
            case ST_ATTACK:
            case ST_CHANNELING: {
                byte motionIndex;
                boolean trans = false;
                // Level 3 uses motion 8 for every direction and mirrors DOWN, LEFT and UP_LEFT; UP
                // and UP_RIGHT keep trans false.
                if (this.level == 3) {
                    motionIndex = 8;
                    switch (this.dir) {
                        case DIR_DOWN: {
                            trans = true;
                            break;
                        }
                        case DIR_LEFT: {
                            trans = true;
                            break;
                        }
                        case DIR_UP_LEFT: {
                            trans = true;
                            break;
                        }
                        case DIR_RIGHT: {
                            trans = false;
                            break;
                        }
                    }
                } else {
                    motionIndex = 8;
                    // only these modes have separate upward frames and mirrored right-facing frames
                    if (this.mode == 0 || this.mode == 1 || this.mode == 4 || this.mode == 7 || this.mode == 9
                            || this.mode == 10 || this.mode == 11) {
                        switch (this.dir) {
                            case DIR_UP:
                            case DIR_UP_LEFT: {
                                motionIndex = 9;
                                break;
                            }
                            case DIR_UP_RIGHT: {
                                motionIndex = 9;
                                trans = true;
                                break;
                            }
                            case DIR_RIGHT: {
                                trans = true;
                                break;
                            }
                        }
                    }
                }
                this.setMotionVaules(motionIndex, trans);
                // Only ST_ATTACK advances the frame, so ST_CHANNELING holds its pose; at gameSpeed
                // 3 two frames are skipped per step, so the end check uses >= rather than
                // equality.
                if (--this.frameTimes <= 0) {
                    if (this.curStatus == ST_ATTACK) {
                        if ((this.index += (Rank.gameSpeed == 3 ? 2 : 1)) >= this.motionLen) {
                            this.finishAttack();
                        }
                    }
                }
                break;
            }
            case ST_STOP: {
                byte motionIndex;
                boolean trans = false;

                if (this.level == 3) {
                    motionIndex = 0;
                    switch (this.dir) {
                        case DIR_DOWN: {
                            trans = true;
                            break;
                        }
                        case DIR_LEFT: {
                            trans = true;
                            break;
                        }
                        case DIR_UP_LEFT: {
                            trans = true;
                            break;
                        }
                        case DIR_RIGHT: {
                            trans = false;
                            break;
                        }
                    }
                } else {
                    motionIndex = 0;
                    // Listed modes switch to motion 1 for the up directions; the mirroring switch
                    // below applies to every non-level-3 mode, mirroring RIGHT and UP_RIGHT.
                    if (this.mode == 0 || this.mode == 1 || this.mode == 4 || this.mode == 7 || this.mode == 9
                            || this.mode == 10 || this.mode == 11) {
                        switch (this.dir) {
                            case DIR_RIGHT:
                            case DIR_LEFT:
                            case DIR_DOWN: {
                                motionIndex = 0;
                                break;
                            }
                            case DIR_UP:
                            case DIR_UP_LEFT:
                            case DIR_UP_RIGHT: {
                                motionIndex = 1;
                                break;
                            }
                        }
                    }
                    switch (this.dir) {
                        case DIR_DOWN: {
                            trans = false;
                            break;
                        }
                        case DIR_UP: {
                            trans = false;
                            break;
                        }
                        case DIR_RIGHT: {
                            trans = true;
                            break;
                        }
                        case DIR_LEFT: {
                            trans = false;
                            break;
                        }
                        case DIR_UP_LEFT: {
                            trans = false;
                            break;
                        }
                        case DIR_UP_RIGHT: {
                            trans = true;
                            break;
                        }

                    }
                }
                this.setMotionVaules(motionIndex, trans);
                if (--this.frameTimes <= 0) {
                    // Stop, put, move and show loop: on passing the last frame, index and
                    // frameTimes return to 0 so the next tick reloads the first frame's delay.
                    if (++this.index >= this.motionLen) {
                        this.index = this.frameTimes = 0;
                    }
                }
                break;
            }
            case ST_PUT: {
                this.setMotionVaules((byte) 0, false);
                if (--this.frameTimes <= 0) {
                    if (++this.index >= this.motionLen) {
                        this.index = this.frameTimes = 0;
                    }
                }
                break;
            }
            case ST_MOVE:
            case ST_SHOW: {
                byte motionIndex = 1;
                // Moving mirrors LEFT and UP_LEFT, the opposite of the stop pose; a dir outside
                // the six values skips setMotionVaules and keeps the previous animation.
                switch (this.dir) {
                    case DIR_UP_RIGHT:
                    case DIR_RIGHT: {
                        this.setMotionVaules(motionIndex, false);
                        break;
                    }
                    case DIR_DOWN: {
                        this.setMotionVaules(motionIndex, false);
                        break;
                    }

                    case DIR_UP: {
                        this.setMotionVaules(motionIndex, false);
                        break;
                    }
                    case DIR_UP_LEFT:
                    case DIR_LEFT: {
                        this.setMotionVaules(motionIndex, true);
                        break;
                    }
                }
                if (--this.frameTimes <= 0) {
                    if (++this.index >= this.motionLen) {
                        this.index = this.frameTimes = 0;
                    }
                }
                break;
            }
            // A rush plays motion 9 once, unmirrored, and ends through finishAttack like an
            // attack.
            case ST_RUSH: {
                byte motionIndex;
                boolean trans = false;
                motionIndex = 9;
                this.setMotionVaules(motionIndex, trans);
                if (--this.frameTimes <= 0) {
                    if ((this.index += (Rank.gameSpeed == 3 ? 2 : 1)) >= this.motionLen) {
                        this.finishAttack();
                    }
                }
                break;
            }
        }
        this.sx += this.x;
        this.sy += this.y;
    }

    /**
     * The target angle is measured from the unit's own position, and dir is always updated even
     * when flashMode does not turn the rotation.
     */
    void setFace(int bx, int by) {
        switch (this.flashMode) {
            case FM_DEGREES:
            case FM_DEGREESCHANNELING:
                int degrees = Tools.getDegrees(this.x, this.y, bx, by);
                this.setDegrees(new int[] {
                                degrees, this.x, this.y }
                );
                break;
            default:
                break;
        }
        this.dir = this.getDir(this.x, this.y, bx, by);
    }

    /**
     * Picks the animation by mode range: boss and sprite modes ignore motionIndex, modes 70 to 81
     * index the ultraman table by it, and all others use
     * towerAnimations[mode][level][motionIndex]; a null entry falls back to motion 0 of the tower
     * table.
     */
    public void setMotionVaules(byte motionIndex, boolean trans) {
        if (this.mode >= 40 && this.mode <= 53) {
            this.animation = Engine.bossAnimations[this.mode - 40];
            if (this.animation == null) {
                this.animation = Engine.towerAnimations[this.mode][this.level][0];
            }
        } else if (this.mode >= 13 && this.mode <= 38) {
            this.animation = Engine.spriteAnimations[this.mode - 13];
            if (this.animation == null) {
                this.animation = Engine.towerAnimations[this.mode][this.level][0];
            }

        } else if (this.mode >= 70 && this.mode <= 81) {
            this.animation = Engine.ultramanAnimations[this.mode - 70][motionIndex];
            if (this.animation == null) {
                this.animation = Engine.towerAnimations[this.mode][this.level][0];
            }
        } else {
            this.animation = Engine.towerAnimations[this.mode][this.level][motionIndex];
            if (this.animation == null) {
                this.animation = Engine.towerAnimations[this.mode][this.level][0];
            }
        }
        if (this.frameTimes <= 0) {
            // frameTimes is reloaded only after it has run out, so calling this every tick does
            // not restart the current frame's delay.
            this.frameTimes = (byte) this.animation.getDelay(this.index);
        }
        this.motionLen = this.animation.getLength();
        this.trans = (byte) (trans ? 1 : 0);
    }

    /**
     * Values outside -128..127 wrap when narrowed to byte.
     */
    void setRushXY(int rx, int ry) {
        this.rushX = (byte) rx;
        this.rushY = (byte) ry;
    }

    /**
     * index resets at once, but curStatus changes only on the next run(), which resets index and
     * frameTimes again.
     */
    void setStatus(byte ns) {
        this.index = 0;
        this.nextStatus = ns;
    }
}
