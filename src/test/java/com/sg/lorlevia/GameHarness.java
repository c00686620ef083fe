package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Runs the game as the desktop launcher joins it (a GMIDlet in an 800x480 LWJGL3 window) on a
 * thread of its own, and lets a test touch it through the game's input processor and read its
 * state on the render thread. One game per JVM: surefire forks a JVM for each test class.
 */
final class GameHarness {
	static volatile Throwable failure;
	static Thread thread;
	static final TestPay pay = new TestPay();

	/** The desktop pay stand-in, with a note of what the game asked of it. */
	static class TestPay extends DesktopPay {
		volatile int exits, codes, tests;
		final java.util.List<Integer> sent = new java.util.concurrent.CopyOnWriteArrayList<>();

		public void exitDialog() {
			exits++;
			super.exitDialog();
		}

		public void inputCode() {
			codes++;
			super.inputCode();
		}

		public void send(int index) {
			sent.add(index);
			super.send(index);
		}

		public void test() {
			tests++;
			super.test();
		}
	}

	private GameHarness() {
	}

	/** Starts the game; with fresh set, the saves of earlier runs are deleted first. */
	static void start(boolean fresh) throws InterruptedException {
		if (fresh) {
			File[] saves = new File(".").listFiles((dir, name) -> name.startsWith("sg_ultraman_"));
			for (File save : saves) {
				save.delete();
			}
		}
		thread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(800, 480);
			config.setForegroundFPS(0);
			config.useVsync(false);
			try {
				new Lwjgl3Application(new GMIDlet(pay), config);
			} catch (Throwable t) {
				failure = t;
			}
		}, "game");
		thread.setDaemon(true);
		thread.start();
		assertTrue("the game did not start", until(() -> GMIDlet.gameIndex > 0, 2000));
	}

	/** Starts a fresh game and waits for its main menu. */
	static void startToMenu() throws InterruptedException {
		start(true);
		assertTrue("no menu", until(() -> GCanvas.gameStatus == GCanvas.ST_MENU, 3000));
	}

	/**
	 * Starts a fresh game and goes on as a first-time player does: start (the intro plays), the
	 * daily gift (claimed and closed), the guided scroll, then season 1's rank chooser.
	 */
	static void startToChooser() throws InterruptedException {
		startToMenu();
		tap(375, 255);
		assertTrue(until(() -> GCanvas.gameStatus == GCanvas.ST_SEASON, 1000));
		tap(400, 240);
		tap(400, 240);
		assertTrue(until(() -> !GCanvas.seasonTeach && !GCanvas.seasonButton && !GCanvas.isFirstSeason, 3000));
		tap(181, 270);
		assertTrue(until(() -> GCanvas.gameStatus == GCanvas.ST_CHOOSERANK, 1000));
	}

	/**
	 * Waits until the rank's intro banners have ended by themselves and the script hands control to
	 * the player, following the tutorial that the script opens before its first wave.
	 */
	static void waitForControl() throws InterruptedException {
		assertTrue("no control after the intro", until(() -> GCanvas.gameStatus == GCanvas.ST_RANK && Script.isUserCtrl
				&& (GCanvas.getSystemEvent() == GCanvas.SYS_NULL || GCanvas.getSystemEvent() == GCanvas.SYS_TEACH), 3000));
		// the script's first wait: its tutorial, or the start gate of its first wave
		assertTrue(until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_TEACH || Rank.runStart || Rank.running, 100));
		followTutorial();
		assertTrue("no control after the tutorial", until(() -> GCanvas.getSystemEvent() == GCanvas.SYS_NULL && Script.isUserCtrl, 600));
	}

	/** Follows the open in-rank tutorial as a player does: taps each step's button until it closes. */
	static void followTutorial() throws InterruptedException {
		for (int taps = 0; read(() -> GCanvas.getSystemEvent() == GCanvas.SYS_TEACH); taps++) {
			assertTrue("the tutorial did not close", taps < 8);
			if (read(() -> Rank.teachRule)) {
				tapSystemButton(1); // the step's button
			} else {
				until(() -> GCanvas.getSystemEvent() != GCanvas.SYS_TEACH, 100);
			}
		}
	}

	/** Taps system button i where it stands. */
	static void tapSystemButton(int i) throws InterruptedException {
		int[] at = read(() -> new int[] { Engine.sysBn[i].x + Engine.sysBn[i].w / 2, Engine.sysBn[i].y + Engine.sysBn[i].h / 2 });
		tap(at[0], at[1]);
	}

	/** In a rank, with no banner, pop-up or system event open, and the player in control. */
	static boolean playing() {
		return GCanvas.gameStatus == GCanvas.ST_RANK && !GCanvas.isSystemEvent() && !GCanvas.isRmdEvent()
				&& Script.isUserCtrl;
	}

	static void stop() throws InterruptedException {
		if (thread != null && thread.isAlive()) {
			Gdx.app.exit();
			thread.join(20000);
		}
		assertNull("the game failed: " + failure, failure);
	}

	/** Runs the call on the render thread, between two frames, and returns its result. */
	static <T> T read(Callable<T> call) throws InterruptedException {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> error = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result.set(call.call());
			} catch (Throwable t) {
				error.set(t);
			}
			done.countDown();
		});
		while (!done.await(100, TimeUnit.MILLISECONDS)) {
			assertNull("the game failed: " + failure, failure);
			assertTrue("the game stopped", thread.isAlive());
		}
		if (error.get() != null) {
			throw new AssertionError(error.get());
		}
		return result.get();
	}

	static void run(Runnable action) throws InterruptedException {
		read(() -> {
			action.run();
			return null;
		});
	}

	/** Waits until the condition holds on the render thread, for at most that many frames. */
	static boolean until(BooleanSupplier condition, int maxFrames) throws InterruptedException {
		long end = System.currentTimeMillis() + 120000;
		int start = -1;
		while (System.currentTimeMillis() < end) {
			assertNull("the game failed: " + failure, failure);
			if (Gdx.app != null && GMIDlet.gameIndex > 0) {
				int[] frame = new int[1];
				if (read(() -> {
					frame[0] = GMIDlet.gameIndex;
					return condition.getAsBoolean();
				})) {
					return true;
				}
				if (start < 0) {
					start = frame[0];
				} else if (frame[0] - start > maxFrames) {
					return false;
				}
			}
			Thread.sleep(5);
		}
		return false;
	}

	static void frames(int count) throws InterruptedException {
		int start = read(() -> GMIDlet.gameIndex);
		until(() -> GMIDlet.gameIndex >= start + count, count + 10);
	}

	/** The ids of the buttons that take touches now, in list order. */
	static String buttons() throws InterruptedException {
		return read(() -> {
			StringBuilder ids = new StringBuilder();
			for (int i = 0; i < UI.getButtonSize(); i++) {
				ids.append(i == 0 ? "" : ",").append(UI.getButton(i).id);
			}
			return ids.toString();
		});
	}

	/**
	 * Taps a free tile, then the first tower of the picker that opens, and checks that its price
	 * was paid.
	 */
	static void buildTower(int x, int y) throws InterruptedException {
		tap(x, y);
		frames(6);
		int[] area = read(() -> Rank.putTowerArea);
		short[] icons = read(() -> Rank.putTowerIndex);
		int i = 0;
		while (icons[i] < 0) {
			i++;
		}
		int money = read(() -> Rank.money);
		tap(area[0] + i % Rank.towerIconColMax * Rank.towerIconOff + Rank.towerIconOff / 2,
				area[1] + i / Rank.towerIconColMax * Rank.towerIconOff + Rank.towerIconOff / 2);
		assertEquals("no tower built", money - Engine.soldier[icons[i]].priceCreate, (int) read(() -> Rank.money));
	}

	/** The item counts in the saved progress (Record's record 0). */
	static int[] savedItems() throws IOException {
		try (DataInputStream in = new DataInputStream(new FileInputStream("sg_ultraman_0"))) {
			in.readInt();
			in.skipBytes(in.readInt()); // rank locks
			in.skipBytes(4 * in.readInt()); // stars
			in.skipBytes(in.readInt()); // clear flags
			in.skipBytes(4 * in.readInt()); // first-open flags
			in.skipBytes(in.readInt()); // season locks
			int[] items = new int[in.readInt()];
			for (int i = 0; i < items.length; i++)
				items[i] = in.readInt();
			return items;
		}
	}

	/** The saved pay state (Record's record 1). */
	static byte[] savedPPData() throws IOException {
		try (DataInputStream in = new DataInputStream(new FileInputStream("sg_ultraman_1"))) {
			byte[] pp = new byte[in.readInt()];
			in.readFully(pp);
			return pp;
		}
	}

	/** Presses and releases at one point of the 800x480 window, a frame apart. */
	static void tap(int x, int y) throws InterruptedException {
		run(() -> Gdx.input.getInputProcessor().touchDown(x, y, 0, 0));
		frames(1);
		run(() -> Gdx.input.getInputProcessor().touchUp(x, y, 0, 0));
		frames(2);
	}

	/** Drags from one point to another in steps, a frame apart, and lifts the finger there. */
	static void drag(int x1, int y1, int x2, int y2, int steps) throws InterruptedException {
		run(() -> Gdx.input.getInputProcessor().touchDown(x1, y1, 0, 0));
		for (int i = 1; i <= steps; i++) {
			int x = x1 + (x2 - x1) * i / steps;
			int y = y1 + (y2 - y1) * i / steps;
			frames(1);
			run(() -> Gdx.input.getInputProcessor().touchDragged(x, y, 0));
		}
		frames(1);
		run(() -> Gdx.input.getInputProcessor().touchUp(x2, y2, 0, 0));
		frames(2);
	}
}
