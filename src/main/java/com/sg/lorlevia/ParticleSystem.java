package com.sg.lorlevia;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * One libGDX particle effect file, particle/&lt;name&gt;.p with its images in particle/, and the
 * effects started from it. Every live effect is queued with Tools.addParticle once per frame by
 * updateParticleSystem() and drawn (and advanced) by Tools when the queue is drawn.
 *
 * A continuous system's effects loop until clear(), clearSystem(name) or clearAll(); the others
 * play once and are dropped when complete. Effects are kept in a pool of the given initial and
 * maximum size and reused. The file is loaded once per name and shared by systems of that name.
 *
 * The batch draws y down, so each file is flipped on load (ParticleEffect.flipY and a vertical
 * flip of its images): an effect looks as it does in the particle editor, and a rotation in
 * degrees turns it clockwise on screen, from the +x axis.
 */
public class ParticleSystem {

	/** Systems with live effects, for updateParticleSystem, clearAll and clearSystem. */
	private static final Array<ParticleSystem> active = new Array<ParticleSystem>();
	/** Live effects by their Tools.addParticle key. */
	private static final ObjectMap<String, ParticleEffectEx> liveByKey = new ObjectMap<String, ParticleEffectEx>();
	/** The loaded file of each name, and how many undisposed systems use it. */
	private static final ObjectMap<String, ParticleEffectEx> prototypes = new ObjectMap<String, ParticleEffectEx>();
	private static final ObjectMap<String, Integer> users = new ObjectMap<String, Integer>();
	private static int nextKey;

	private final String name;
	private final boolean continuous;
	private final int poolMax;
	private final ParticleEffectEx prototype;
	private final Array<ParticleEffectEx> free = new Array<ParticleEffectEx>();
	private final Array<ParticleEffectEx> live = new Array<ParticleEffectEx>();

	/**
	 * The effect this system started last. Before the first create it is an idle effect that
	 * reports complete, as does an effect that was cleared.
	 */
	ParticleEffectEx effect;

	/**
	 * @param poolInitial effects made ready at once (at least one)
	 * @param poolMax most finished effects kept for reuse
	 * @param continuous effects loop until cleared instead of playing once
	 */
	public ParticleSystem(String name, int poolInitial, int poolMax, boolean continuous) {
		this.name = name;
		this.continuous = continuous;
		this.poolMax = Math.max(1, poolMax);
		ParticleEffectEx p = prototypes.get(name);
		if (p == null) {
			p = new ParticleEffectEx();
			FileHandle file = GRes.openFileHandle(GRes.getParticlePath(name));
			p.load(file, file.parent());
			p.flipY();
			// emitters naming the same image share one Sprite, which must be flipped only once
			Array<Sprite> flipped = new Array<Sprite>();
			for (ParticleEmitter emitter : p.getEmitters()) {
				for (Sprite sprite : emitter.getSprites()) {
					if (!flipped.contains(sprite, true)) {
						sprite.flip(false, true);
						flipped.add(sprite);
					}
				}
			}
			prototypes.put(name, p);
		}
		users.put(name, users.get(name, 0) + 1);
		prototype = p;
		for (int i = 0; i < Math.max(1, poolInitial); i++) {
			free.add(new ParticleEffectEx(prototype));
		}
		effect = free.peek();
	}

	/** Starts a new effect at (x, y), drawn at the given level. */
	public ParticleEffectEx create(float x, float y, float rotation, float scale, int level) {
		ParticleEffectEx e = free.size > 0 ? free.pop() : new ParticleEffectEx(prototype);
		start(e, x, y, rotation, scale, level);
		return e;
	}

	/** Starts the given effect (one this system created) again, with new values. */
	public void reset(ParticleEffectEx effect, float x, float y, float rotation, float scale, int level) {
		free.removeValue(effect, true);
		start(effect, x, y, rotation, scale, level);
	}

	private void start(ParticleEffectEx e, float x, float y, float rotation, float scale, int level) {
		// reset() also undoes the previous scaling
		e.reset();
		for (ParticleEmitter emitter : e.getEmitters()) {
			emitter.setContinuous(continuous);
		}
		if (scale != 1f && scale > 0) {
			e.scaleEffect(scale);
		}
		e.rotation = rotation;
		e.applyRotation();
		e.setPosition(x, y);
		e.x = (int) x;
		e.y = (int) y;
		e.level = level;
		e.start();
		e.idle = false;
		if (e.key == null) {
			e.key = name + "#" + (nextKey++);
			liveByKey.put(e.key, e);
			live.add(e);
		}
		if (!active.contains(this, true)) {
			active.add(this);
		}
		effect = e;
	}

	/** Ends every effect of this system at once; the system can be used again. */
	public void clear() {
		while (live.size > 0) {
			drop(live.peek());
		}
		active.removeValue(this, true);
	}

	/** Clears the system and, when no other system of this name is left, frees its textures. */
	public void dispose() {
		clear();
		int n = users.get(name, 1) - 1;
		if (n > 0) {
			users.put(name, n);
		} else {
			users.remove(name);
			if (prototypes.get(name) == prototype) {
				prototypes.remove(name);
				prototype.dispose();
			}
		}
	}

	private void drop(ParticleEffectEx e) {
		live.removeValue(e, true);
		liveByKey.remove(e.key);
		e.key = null;
		e.idle = true;
		if (free.size < poolMax && !free.contains(e, true)) {
			free.add(e);
		}
	}

	/** Ends the effects of every system; the systems stay usable. */
	public static void clearAll() {
		while (active.size > 0) {
			active.peek().clear();
		}
	}

	/** Ends the effects of every system with this name. */
	public static void clearSystem(String name) {
		for (int i = active.size - 1; i >= 0; i--) {
			if (i < active.size && active.get(i).name.equals(name)) {
				active.get(i).clear();
			}
		}
	}

	/** The live effect queued under this key, or null when it has ended. */
	public static ParticleEffectEx getEffectEx(String key) {
		return key == null ? null : liveByKey.get(key);
	}

	/**
	 * Drops completed effects of systems that are not continuous, and queues every other live
	 * effect for drawing at its position and level.
	 */
	public static void updateParticleSystem() {
		for (int i = active.size - 1; i >= 0; i--) {
			ParticleSystem s = active.get(i);
			for (int j = s.live.size - 1; j >= 0; j--) {
				ParticleEffectEx e = s.live.get(j);
				if (!s.continuous && e.isComplete()) {
					s.drop(e);
				} else {
					Tools.addParticle(e.key, e.x, e.y, e.level);
				}
			}
			if (s.live.size == 0) {
				active.removeIndex(i);
			}
		}
	}

	/**
	 * A particle effect with a rotation in degrees (clockwise on screen) that update and draw apply
	 * to its emitters' angles, so writing it re-aims a running effect.
	 */
	public static class ParticleEffectEx extends ParticleEffect {

		public float rotation;
		/** The rotation the emitter values hold now. */
		private float appliedRotation;
		/** Not started, or cleared: reports complete and is not drawn. */
		private boolean idle = true;
		private String key;
		private int x, y, level;

		ParticleEffectEx() {
		}

		ParticleEffectEx(ParticleEffectEx source) {
			super(source);
		}

		@Override
		public boolean isComplete() {
			return idle || super.isComplete();
		}

		@Override
		public void update(float delta) {
			applyRotation();
			super.update(delta);
		}

		@Override
		public void draw(Batch batch, float delta) {
			if (idle) {
				return;
			}
			applyRotation();
			super.draw(batch, delta);
		}

		private void applyRotation() {
			float turn = rotation - appliedRotation;
			if (turn == 0) {
				return;
			}
			for (ParticleEmitter emitter : getEmitters()) {
				turn(emitter.getAngle(), turn);
				// an aligned emitter already turns its images with the angle
				if (!emitter.isAligned()) {
					turn(emitter.getRotation(), turn);
				}
			}
			appliedRotation = rotation;
		}

		private static void turn(ParticleEmitter.ScaledNumericValue value, float degrees) {
			value.setLow(value.getLowMin() + degrees, value.getLowMax() + degrees);
			value.setHigh(value.getHighMin() + degrees, value.getHighMax() + degrees);
		}
	}
}
