package com.sg.lorlevia;

import java.util.Vector;

/**
 * Sprite-frame effects from data/effect.pak, drawn with the images of group D_EFFECT: effect id
 * N uses Data.effect*Data[N] and image N of images/effect. Each live effect is queued once per
 * frame by drawEffect() and then advanced by one tick.
 *
 * An effect plays motion 0 of its data (each step: frame, flip, delay in ticks, x offset left or
 * mirrored, y offset). Without motion data, or when a frame count or play speed is given, it
 * plays frames 0..n-1 instead, each for playSpeed ticks (at least 1). It is drawn centred on its
 * position. It ends after its last step, unless it loops or has a show time: with a show time
 * it ends after that many ticks, looping or holding its last step until then.
 */
public class Effect {

	/** The live effects, in the order they were added. */
	static Vector<Effect> EffectV = new Vector<Effect>();

	private final int x, y, id, level, trans, maxFrame, timeForShow, playSpeed;
	private final boolean loop;
	private final float scale;
	/** {angle, pivotX, pivotY} for Tools; null when not rotated. */
	private final int[] rotation;
	private int step;
	private int stepTime;
	private int age;

	private Effect(int x, int y, int id, int rot, int level, int trans, int maxFrame, boolean loop,
			int timeForShow, int playSpeed, int size) {
		this.x = x;
		this.y = y;
		this.id = id;
		this.level = level;
		this.trans = trans;
		this.maxFrame = maxFrame;
		this.loop = loop;
		this.timeForShow = timeForShow;
		this.playSpeed = playSpeed;
		// size is a percentage, e.g. 93 is 0.93; 0 means natural size
		this.scale = size > 0 ? size / 100f : 1f;
		this.rotation = rot % 360 != 0 ? new int[]{rot, x, y} : null;
	}

	/** A one-shot effect at (x, y), e.g. a hit. */
	static void addEffect(int x, int y, int id, int rot, int level) {
		addEffect(x, y, id, rot, level, 0, 0, 0, 0, 0, 0);
	}

	/** A one-shot effect turned by rotDeg, with a size in percent and a flip (trans bit 0). */
	static void addEffect(int x, int y, int id, int rotDeg, int size, int trans, int level) {
		addEffect(x, y, id, rotDeg, level, trans, 0, 0, 0, 0, size);
	}

	/**
	 * The script form (e_addEff, e_addSEff): frames 0..maxFrame-1 (all frames when 0), each shown
	 * playSpeed ticks, for timeForShow ticks (0: until the frames end, or until removeEff when
	 * looping). It has no position of its own and is centred on the width x height area at the
	 * origin, e.g. 800 x 480 centres it on the screen.
	 */
	static void addEffect(int maxFrame, int id, int timeForShow, int loop, int level, int width,
			int playSpeed, int trans, int height) {
		addEffect(width / 2, height / 2, id, 0, level, trans, maxFrame, loop, timeForShow, playSpeed, 0);
	}

	/** The full form; every other overload comes here. */
	static void addEffect(int x, int y, int id, int rot, int level, int trans, int maxFrame, int loop,
			int timeForShow, int playSpeed, int size) {
		if (Data.effectFrameData == null || id < 0 || id >= Data.effectFrameData.length
				|| Data.effectFrameData[id] == null || Data.effectClipData[id] == null
				|| Data.effectFrameData[id].length == 0) {
			System.out.println("Effect: no data for effect " + id);
			return;
		}
		EffectV.addElement(new Effect(x, y, id, rot, level, trans, maxFrame, loop != 0, timeForShow,
				playSpeed, size));
	}

	/** Queues every live effect once and advances it by one tick; finished ones are dropped. */
	static void drawEffect() {
		// Frozen like the particles: only while both pause flags are set.
		boolean frozen = GCanvas.isCallPause && Rank.tempPause;
		for (int i = 0; i < EffectV.size(); i++) {
			Effect e = EffectV.elementAt(i);
			e.draw();
			if (!frozen && !e.advance()) {
				EffectV.removeElementAt(i);
				i--;
			}
		}
	}

	/** Removes every live effect with this id. */
	static void removeEff(int effectID) {
		for (int i = EffectV.size() - 1; i >= 0; i--) {
			if (EffectV.elementAt(i).id == effectID) {
				EffectV.removeElementAt(i);
			}
		}
	}

	/** Motion 0 of the effect, or null when the effect plays its frames in order. */
	private byte[][] motion() {
		if (maxFrame > 0 || playSpeed > 0 || Data.effectMotionData[id] == null) {
			return null;
		}
		byte[][] m = Data.effectMotionData[id][0];
		return m != null && m.length > 0 ? m : null;
	}

	private int stepCount() {
		byte[][] m = motion();
		if (m != null) {
			return m.length;
		}
		int n = Data.effectFrameData[id].length;
		return maxFrame > 0 ? Math.min(maxFrame, n) : n;
	}

	private int stepDelay() {
		byte[][] m = motion();
		if (m != null) {
			return Math.max(1, Math.abs(Tools.getMotionValue(m[step], Tools.MOTION_DELAY)));
		}
		return Math.max(1, playSpeed);
	}

	private void draw() {
		byte[][] frames = Data.effectFrameData[id];
		byte[][] m = motion();
		int frame = step;
		boolean flip = (trans & 1) != 0;
		int offX = 0;
		int offY = 0;
		if (m != null) {
			frame = Tools.getMotionValue(m[step], Tools.MOTION_ID);
			flip ^= (Tools.getMotionValue(m[step], Tools.MOTION_TRANS) & 1) != 0;
			offX = Tools.getMotionValue(m[step], flip ? Tools.MOTION_OFF_RIGHT : Tools.MOTION_OFF_LEFT);
			offY = Tools.getMotionValue(m[step], Tools.MOTION_OFF_TOP);
		}
		if (frame < 0 || frame >= frames.length) {
			return;
		}
		short[] size = Tools.getFrameSize(frames[frame]);
		Tools.addFrame(Tools.D_EFFECT, id, frames, Data.effectClipData[id],
				x - size[0] / 2 + offX, y - size[1] / 2 + offY, frame, flip,
				Tools.LEFT_TOP, level, 0, scale, rotation);
	}

	/** One tick on; false once the effect has ended. */
	private boolean advance() {
		age++;
		if (timeForShow > 0 && age >= timeForShow) {
			return false;
		}
		stepTime++;
		if (stepTime >= stepDelay()) {
			stepTime = 0;
			if (step + 1 < stepCount()) {
				step++;
			} else if (loop) {
				step = 0;
			} else if (timeForShow <= 0) {
				return false;
			} else {
				// hold the last step until the show time runs out
				stepTime = stepDelay();
			}
		}
		return true;
	}
}
