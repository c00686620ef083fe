package com.sg.lorlevia.animation;

import com.sg.lorlevia.GCanvas;
import com.sg.lorlevia.animation.GAnimationManager.GFrameData;

/**
 * Picks the frame of an animation from the game ticks (GCanvas.gameTime) passed since the
 * player was made: frame i is shown for frames[i].delay ticks. Frame indexes are 1-based; a
 * negative index means the frame is not drawn.
 *
 * playMode: 0 plays once and then holds the last frame; 1 plays once and then returns the
 * negative last index, so the animation disappears; 2 (the default) and any other value loop.
 */
public class GAnimationPlayer {

	public static final byte MODE_ONCE = 0;
	public static final byte MODE_ONCE_HIDE = 1;
	public static final byte MODE_LOOP = 2;

	private final int startTime;
	private final GFrameData[] frames;
	private final byte playMode;
	private final int totalDelay;

	public GAnimationPlayer(int startTime, GFrameData[] frames, byte playMode) {
		this.startTime = startTime;
		this.frames = frames;
		this.playMode = playMode;
		int total = 0;
		for (int i = 0; i < frames.length; i++) {
			total += Math.max(1, frames[i].delay);
		}
		this.totalDelay = total;
	}

	/**
	 * The 1-based frame for the current game tick. delta is not used: delays count game ticks,
	 * not seconds. With delays {2, 1}: ticks 0 and 1 give 1, tick 2 gives 2, and tick 3 gives 1
	 * again when looping, 2 in mode 0 and -2 in mode 1.
	 */
	public short getKeyFrameIndex(float delta) {
		if (frames.length == 0) {
			return -1;
		}
		int elapsed = Math.max(0, GCanvas.gameTime - startTime);
		if (elapsed >= totalDelay) {
			if (playMode == MODE_ONCE) {
				return (short) frames.length;
			}
			if (playMode == MODE_ONCE_HIDE) {
				return (short) -frames.length;
			}
			elapsed %= totalDelay;
		}
		for (int i = 0; i < frames.length; i++) {
			elapsed -= Math.max(1, frames[i].delay);
			if (elapsed < 0) {
				return (short) (i + 1);
			}
		}
		return (short) frames.length;
	}

	/**
	 * For a stopped animation: the given 1-based frame, kept within 1..length with its sign, so
	 * a stored index past the end shows the last frame.
	 */
	public short getFrameIndex(int current) {
		if (frames.length == 0) {
			return -1;
		}
		int index = Math.min(Math.max(Math.abs(current), 1), frames.length);
		return (short) (current < 0 ? -index : index);
	}
}
