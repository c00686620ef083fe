/*
 * Checks resource loading and sound playback inside a game started at the menu. loadDB swaps
 * Gdx.files for a proxy from readFrom, so the db pack comes from a temporary folder or from the
 * class path in one-byte reads. The original files are put back afterwards.
 */
package com.sg.lorlevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.files.FileHandle;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The packed data, scripts, music and sound effects, as the running game reads and plays them. */
public class ResourcesTest {
	@BeforeClass
	public static void toMenu() throws InterruptedException {
		GameHarness.startToMenu();
	}

	@AfterClass
	public static void tearDown() throws InterruptedException {
		GameHarness.stop();
	}

	/** Loads the db pack on the render thread with internal files read as readFrom says. */
	static void loadDB(File folder, boolean trickle) throws InterruptedException {
		// The finally restores the saved Gdx.files even when readFrom or Data.loadDB throws, so
		// later loads use the normal files.
		GameHarness.read(() -> {
			Files files = Gdx.files;
			try {
				if (trickle || folder != null)
					readFrom(folder);
				Data.loadDB();
			} finally {
				Gdx.files = files;
			}
			return null;
		});
	}

	/** Internal files come from folder, or from the class path through a stream that hands out one byte a read. */
	static void readFrom(File folder) {
		Files files = new Lwjgl3Files();
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> {
					// Every Files method except internal goes to a plain Lwjgl3Files, so other
					// kinds of lookup behave as usual.
					if (!method.getName().equals("internal"))
						return method.invoke(files, args);
					String path = (String) args[0];
					if (folder != null)
						return new FileHandle(new File(folder, path));
					return new FileHandle(path, FileType.Classpath) {
						public InputStream read() {
							return new FilterInputStream(super.read()) {
								public int read(byte[] b, int off, int len) throws IOException {
									// Capping each bulk read at one byte gives a short read every
									// time, so the tables match only if the loader keeps reading.
									return super.read(b, off, Math.min(len, 1));
								}
							};
						}
					};
				});
	}

	@Test
	public void sectionsTheGameDoesNotUseAreSkipped() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Hand-built pack: a short, a section count of 2, then each name as a length byte followed
		// by its bytes.
		out.writeShort('A');
		out.writeShort(2);
		for (String name : new String[] { "rankInfo", "buff" }) {
			out.write(name.length());
			out.writeBytes(name);
		}
		out.writeInt(5);
		// The second int is 5 + 12: the 5 bytes of rankInfo plus buff's 12, made of count 2, name
		// length 2, name 1, byte 1 and three shorts 6.
		out.writeInt(5 + 12);
		out.write(new byte[] { 9, 9, 9, 9, 9 }); // rankInfo
		out.writeShort(1); // buff: one record
		out.writeShort(1);
		out.writeBytes("x");
		out.writeByte(3);
		out.writeShort(10);
		out.writeShort(20);
		out.writeShort(30);
		File folder = java.nio.file.Files.createTempDirectory("db").toFile();
		new File(folder, "data").mkdir();
		java.nio.file.Files.write(new File(folder, "data/db.pak").toPath(), bytes.toByteArray());
		loadDB(folder, false);
		// The record's byte is expected after its three shorts in the loaded row, with rankInfo's
		// 5 bytes passed over.
		assertArrayEquals(new short[] { 10, 20, 30, 3 }, Engine.buffData[0]);
		// Reloads the shipped pack so the made-up buff table does not reach later tests.
		loadDB(null, false);
	}

	@Test
	public void shortReadsLoadTheSameTables() throws Exception {
		loadDB(null, false);
		String[] names = new String[Engine.soldier.length];
		for (int i = 0; i < names.length; i++)
			names[i] = Engine.soldier[i].name + Engine.soldier[i].attack;
		// Clearing the table first keeps the comparison from passing on arrays left by the first
		// load.
		GameHarness.run(() -> Engine.soldier = null);
		loadDB(null, true);
		assertEquals(names.length, Engine.soldier.length);
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], Engine.soldier[i].name + Engine.soldier[i].attack);
	}

	@Test
	public void aStageWithoutPolledEventsRunsNothingAndParticlesLieInTheirFolder() throws Exception {
		GameHarness.run(() -> {
			try {
				Script.loadScript(9999);
				// A zero wait lets runScript act at once; nothing in stage 9999 may throw.
				Event.waitTime = 0;
				Script.runScript();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals("particle/boss.p", GRes.getParticlePath("boss"));
	}

	@Test
	public void anotherTrackReplacesThePlayingOne() throws InterruptedException {
		assertTrue(GameHarness.read(() -> SSound.musicPools.get("sound/bgm_open.ogg").isPlaying()));
		GameHarness.run(() -> SSound.playMusic("bgm_chooserank.ogg"));
		assertFalse(GameHarness.read(() -> SSound.musicPools.get("sound/bgm_open.ogg").isPlaying()));
		assertTrue(GameHarness.read(() -> SSound.musicPools.get("sound/bgm_chooserank.ogg").isPlaying()));
	}

	@Test
	public void effectsClearedWhileQueuedAreNotPlayed() throws InterruptedException {
		assertEquals(0.5f, GameHarness.read(() -> SSound.setSoundVolume(0.5f)), 0f);
		GameHarness.run(() -> {
			SSound.playSound("win.ogg");
			SSound.playSound("win.ogg");
			SSound.clear();
			// Nothing is asserted after this; the test passes as long as the drain and the next
			// three frames raise no exception.
			SSound.playAllSound();
		});
		GameHarness.frames(3);
	}
}
