/*
 * Presses and releases the point (30,30) on the menu, then expects the pay interface to count one
 * exit and the game thread to end within 20 seconds.
 */
package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.Gdx;
import org.junit.Test;

public class QuitTest {
	@Test
	public void exitButtonAsksThePayInterfaceAndTheWindowCloses() throws InterruptedException {
		GameHarness.startToMenu();
		GameHarness.run(() -> Gdx.input.getInputProcessor().touchDown(30, 30, 0, 0));
		GameHarness.run(() -> Gdx.input.getInputProcessor().touchUp(30, 30, 0, 0));
		GameHarness.thread.join(20000);
		assertEquals(1, GameHarness.pay.exits);
		assertFalse(GameHarness.thread.isAlive());
		GameHarness.stop();
	}
}
