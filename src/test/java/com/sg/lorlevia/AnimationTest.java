/*
 * Tests loading animation packs from text files and choosing frames from game ticks. The first
 * test loads the g-27 pack, checks that sample g_1 has one element array per frame, and then
 * writes a malformed pack that load must refuse. The second test steps GCanvas.gameTime tick by
 * tick to check the frame chosen in each play mode.
 */
package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.sg.lorlevia.animation.GAnimationManager;
import com.sg.lorlevia.animation.GAnimationManager.GAnimationSample;
import com.sg.lorlevia.animation.GAnimationManager.GFrameData;
import com.sg.lorlevia.animation.GAnimationPlayer;
import com.sg.lorlevia.animation.GSimpleAnimation;
import java.io.IOException;
import org.junit.Test;

public class AnimationTest {
	@Test
	public void packsLoadTheirSamplesAndBrokenPacksAreRefused() throws IOException {
		// Desktop file access, so internal and local paths resolve without a running application.
		Gdx.files = new Lwjgl3Files();
		GAnimationManager.load("g-27");
		GAnimationSample sample = GAnimationManager.getSample("g-27", "g_1");
		assertEquals(2, sample.frameDatas.length);
		assertEquals(sample.frameDatas.length, sample.elementDatas.length);
		assertTrue(sample.elementDatas[0].length > 0);
		GSimpleAnimation animation = new GSimpleAnimation("g-27", "g_1", null);
		// The test expects an unknown animation name to leave the length at g_1's frame count.
		animation.changeAnimation("no_such_animation");
		assertEquals(sample.frameDatas.length, animation.getLength());

		Gdx.files.local("anim").mkdirs();
		// The img line carries four values where check wants thirteen, so load throws before any
		// frame check; samples are stored only after the whole file parses.
		Gdx.files.local("anim/broken.txt").writeString("anim a 0 0 10 10\nimg tower 0 1 2\n", false);
		try {
			GAnimationManager.load("broken");
			fail("an element before its frame was accepted");
		} catch (IOException expected) {
		} finally {
			Gdx.files.local("anim").deleteDirectory();
		}
	}

	@Test
	public void framesFollowTheirDelaysInEachPlayMode() {
		GFrameData[] frames = { new GFrameData(), new GFrameData() };
		frames[0].delay = 2;
		frames[1].delay = 1;
		GCanvas.gameTime = 100;
		GAnimationPlayer loop = new GAnimationPlayer(100, frames, (byte) 2);
		GAnimationPlayer once = new GAnimationPlayer(100, frames, (byte) 0);
		GAnimationPlayer hide = new GAnimationPlayer(100, frames, (byte) 1);
		// Delays {2, 1} total 3 ticks, so ticks 0 and 1 show frame 1, tick 2 shows frame 2, and
		// ticks 3 to 5 repeat that.
		int[] expectedLoop = { 1, 1, 2, 1, 1, 2 };
		for (int tick = 0; tick < expectedLoop.length; tick++) {
			GCanvas.gameTime = 100 + tick;
			assertEquals(expectedLoop[tick], loop.getKeyFrameIndex(0));
		}
		// At gameTime 105, elapsed 5 is past the total of 3, so mode 0 holds frame 2 and mode 1
		// returns -2.
		assertEquals(2, once.getKeyFrameIndex(0));
		assertEquals(-2, hide.getKeyFrameIndex(0));
	}
}
