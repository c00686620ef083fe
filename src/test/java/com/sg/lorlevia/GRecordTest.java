/*
 * Checks that a written record reads back, that reading a missing record leaves the caller's
 * values alone, and that failed reads and writes close their files.
 */
package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GRecordTest {
	/**
	 * An array so the lambdas can write to it.
	 */
	private int[] value = {-1};
	private String text = "none";

	@Before
	public void setUp() {
		Gdx.files = new Lwjgl3Files();
		// Record 91 is deleted so the later read finds no file.
		Gdx.files.local("sg_ultraman_90").delete();
		Gdx.files.local("sg_ultraman_91").delete();
	}

	@After
	public void tearDown() {
		Gdx.files.local("sg_ultraman_90").delete();
	}

	@Test
	public void writtenRecordIsReadBackAndMissingRecordKeepsDefaults() {
		GRecord.writeRecord(90, dos -> {
			dos.writeInt(42);
			dos.writeUTF("saved");
		});
		GRecord.readRecord(90, dis -> {
			value[0] = dis.readInt();
			text = dis.readUTF();
		});
		assertEquals(42, value[0]);
		assertEquals("saved", text);

		value[0] = 7;
		// No record 91 exists, so the callback either never runs or fails, and 7 stays.
		GRecord.readRecord(91, dis -> value[0] = dis.readInt());
		assertEquals(7, value[0]);
	}

	@Test
	public void aFailedReadOrWriteLeavesNoFileOpen() throws IOException {
		GRecord.writeRecord(90, dos -> {
			dos.writeInt(1);
			// The write fails after its first int.
			throw new IOException("disk full");
		});
		GRecord.readRecord(90, dis -> {
			dis.readInt();
			// The record holds a single int, so this read runs past its end.
			dis.readInt(); // a record cut short
		});
		String record = new File("sg_ultraman_90").getCanonicalPath();
		// On Linux each entry in /proc/self/fd links to a file this process has open; none may
		// point at the record.
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds) {
				try {
					assertNotEquals(record, Files.readSymbolicLink(fd).toString());
				} catch (IOException closedMeanwhile) {
				}
			}
		}
	}
}
