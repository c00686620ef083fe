/*
 * Saves and loads numbered slots as binary files in local storage, named by a fixed prefix
 * followed by the slot id. The caller's RecordReader or RecordWriter does the field-by-field work
 * on the data stream, so the read order must match the write order. I/O errors are printed and
 * swallowed, so callers get no failure signal.
 */
package com.sg.lorlevia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 
 * 
 * 存档类
 *
 */
public class GRecord {

	/**
	 * 读取信息
	 */
	public interface RecordReader {
		void read(DataInputStream dis) throws IOException;
	}

	/**
	 * 写入信息
	 */
	public interface RecordWriter {
		void write(DataOutputStream dos) throws IOException;
	}

	/**
	 * 存档文件名称
	 */
	private static final String RECORD_NAME = "sg_ultraman_";

	/**
	 * If the slot file does not exist, the reader is never called, so whatever defaults the caller
	 * already holds stay in place.
	 */
	public static void readRecord(int id, RecordReader reader) {
		String filename = RECORD_NAME + id;
		FileHandle fh = Gdx.files.local(filename);
		// 如果文件不存在，只创建文件句柄，不读取
		if (!fh.exists()) {
			File file = new File(Gdx.files.getLocalStoragePath(), filename);
			new FileHandle(file);
			return;
		}
		DataInputStream dis = new DataInputStream(fh.read());
		try {
			reader.read(dis);
			dis.close();
		} catch (IOException e) {
			System.out.println("read record: " + id + " error !");
			e.printStackTrace();
		} finally {
			// Also closes the stream when read throws, since the close inside try is skipped then.
			StreamUtils.closeQuietly(dis);
		}
	}

	public static void writeRecord(int id, RecordWriter writer) {
		String filename = RECORD_NAME + id;
		FileHandle fh = Gdx.files.local(filename);
		// Passing false truncates the file, so each save replaces the whole slot rather than
		// appending to it.
		DataOutputStream dos = new DataOutputStream(fh.write(false));

		try {
			writer.write(dos);
			dos.close();
		} catch (IOException e) {
			System.out.println("write record: " + id + " error !");
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(dos);
		}
	}
}
