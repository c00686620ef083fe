package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GRecordTest {
	private int[] value = {-1};
	private String text = "none";

	@Before
	public void setUp() {
		Gdx.files = new Lwjgl3Files();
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
		GRecord.readRecord(91, dis -> value[0] = dis.readInt());
		assertEquals(7, value[0]);
	}
}
