package com.sg.lorlevia.animation;

import java.io.BufferedReader;
import java.io.IOException;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Animation packs read from anim/&lt;pack&gt;.txt, one record per line:
 * <pre>
 * anim &lt;name&gt; &lt;originX&gt; &lt;originY&gt; &lt;width&gt; &lt;height&gt;
 * frame &lt;delay&gt;
 * img &lt;res_dir&gt; &lt;res_name&gt; &lt;x&gt; &lt;y&gt; &lt;w&gt; &lt;h&gt; &lt;originX&gt; &lt;originY&gt; &lt;scaleX&gt; &lt;scaleY&gt; &lt;rotation&gt; &lt;transMode&gt; &lt;argb&gt;
 * sub &lt;res_dir&gt; &lt;res_name&gt; &lt;curFrame&gt; &lt;x&gt; ... &lt;argb&gt;   (as img, with the nested frame)
 * </pre>
 * Fields are separated by whitespace; blank lines and lines starting with # are skipped. Each
 * sample is stored under createAnimationKey(pack, name).
 */
public class GAnimationManager {

	private static final ObjectMap<String, GAnimationSample> samples = new ObjectMap<String, GAnimationSample>();
	/** Keys in load order, for getAnimationList. */
	private static final Array<String> keys = new Array<String>();
	private static final Array<String> loadedPacks = new Array<String>();

	/**
	 * Reads anim/&lt;pack&gt;.txt once; later calls for the same pack do nothing. Throws on a
	 * missing file or bad data, naming the file and line.
	 */
	public static void load(String pack) throws IOException {
		if (loadedPacks.contains(pack, false)) {
			return;
		}
		String path = "anim/" + pack + ".txt";
		FileHandle file = Gdx.files.internal(path);
		Array<GAnimationSample> read = new Array<GAnimationSample>();
		BufferedReader reader = null;
		int lineNo = 0;
		try {
			reader = file.reader(4096, "UTF-8");
			GAnimationSample sample = null;
			Array<GFrameData> frames = null;
			Array<Array<GElementData>> elements = null;
			String line;
			while ((line = reader.readLine()) != null) {
				lineNo++;
				if (lineNo == 1 && line.startsWith("\uFEFF")) {
					line = line.substring(1);
				}
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\s+");
				if (f[0].equals("anim")) {
					check(f, 6);
					if (sample != null) {
						finish(sample, frames, elements);
					}
					sample = new GAnimationSample();
					sample.name = f[1];
					sample.originX = Float.parseFloat(f[2]);
					sample.originY = Float.parseFloat(f[3]);
					sample.width = Float.parseFloat(f[4]);
					sample.height = Float.parseFloat(f[5]);
					for (GAnimationSample s : read) {
						if (s.name.equals(sample.name)) {
							throw new IOException("animation " + sample.name + " defined twice");
						}
					}
					read.add(sample);
					frames = new Array<GFrameData>();
					elements = new Array<Array<GElementData>>();
				} else if (f[0].equals("frame")) {
					check(f, 2);
					if (sample == null) {
						throw new IOException("frame before anim");
					}
					GFrameData frame = new GFrameData();
					frame.delay = Integer.parseInt(f[1]);
					if (frame.delay < 1) {
						throw new IOException("frame delay must be at least 1");
					}
					frames.add(frame);
					elements.add(new Array<GElementData>());
				} else if (f[0].equals("img") || f[0].equals("sub")) {
					boolean sub = f[0].equals("sub");
					check(f, sub ? 15 : 14);
					if (frames == null || frames.size == 0) {
						throw new IOException(f[0] + " before frame");
					}
					GElementData e = new GElementData(null);
					e.res_type = (byte) (sub ? 1 : 0);
					e.res_dir = f[1];
					e.res_name = f[2];
					int i = 3;
					if (sub) {
						e.curFrame = Short.parseShort(f[i++]);
						if (e.curFrame < 0) {
							throw new IOException("negative curFrame");
						}
					}
					e.x = Float.parseFloat(f[i++]);
					e.y = Float.parseFloat(f[i++]);
					e.w = Float.parseFloat(f[i++]);
					e.h = Float.parseFloat(f[i++]);
					e.originX = Float.parseFloat(f[i++]);
					e.originY = Float.parseFloat(f[i++]);
					e.scaleX = Float.parseFloat(f[i++]);
					e.scaleY = Float.parseFloat(f[i++]);
					e.rotation = Float.parseFloat(f[i++]);
					int trans = Integer.parseInt(f[i++]);
					if (trans < 0 || trans > 3) {
						throw new IOException("transMode must be 0..3");
					}
					e.transMode = (byte) trans;
					e.argb = Integer.parseInt(f[i++]);
					elements.peek().add(e);
				} else {
					throw new IOException("unknown record " + f[0]);
				}
			}
			if (sample == null) {
				throw new IOException("no animation");
			}
			finish(sample, frames, elements);
		} catch (NumberFormatException e) {
			throw new IOException(path + " line " + lineNo + ": bad number: " + e.getMessage(), e);
		} catch (GdxRuntimeException e) {
			throw new IOException("can't read " + path, e);
		} catch (IOException e) {
			throw new IOException(path + " line " + lineNo + ": " + e.getMessage(), e);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		for (GAnimationSample s : read) {
			String key = createAnimationKey(pack, s.name);
			samples.put(key, s);
			keys.add(key);
		}
		loadedPacks.add(pack);
	}

	private static void check(String[] fields, int count) throws IOException {
		if (fields.length != count) {
			throw new IOException(fields[0] + " needs " + (count - 1) + " values, has " + (fields.length - 1));
		}
	}

	private static void finish(GAnimationSample sample, Array<GFrameData> frames,
			Array<Array<GElementData>> elements) throws IOException {
		if (frames.size == 0) {
			throw new IOException("animation " + sample.name + " has no frame");
		}
		sample.frameDatas = frames.toArray(GFrameData.class);
		sample.elementDatas = new GElementData[elements.size][];
		for (int i = 0; i < elements.size; i++) {
			sample.elementDatas[i] = elements.get(i).toArray(GElementData.class);
		}
	}

	/** The sample, or null when its pack is not loaded or has no such animation. */
	public static GAnimationSample getSample(String pack, String animation) {
		return samples.get(createAnimationKey(pack, animation));
	}

	public static GAnimationSample getSample(String key) {
		return samples.get(key);
	}

	/** e.g. ("ta00-1", "g_0") gives "ta00-1/g_0". */
	public static String createAnimationKey(String pack, String animation) {
		return pack + "/" + animation;
	}

	/** Every loaded sample's key, in load order. */
	public static Array<String> getAnimationList() {
		return keys;
	}

	/** One animation of a pack: frameDatas[i] and elementDatas[i] describe frame i. */
	public static class GAnimationSample {
		public String name;
		public float originX, originY, width, height;
		public GFrameData[] frameDatas;
		public GElementData[][] elementDatas;
	}

	/** delay: how many game ticks the frame is shown. */
	public static class GFrameData {
		public int delay;
	}

	/**
	 * One element of a frame. res_type 0 is the atlas region res_dir + "-" + res_name; any other
	 * value is frame curFrame of the animation res_name in the pack res_dir. transMode bit 0 flips
	 * x and bit 1 flips y; argb -1 is no overlay, otherwise its top byte scales the alpha.
	 */
	public static class GElementData {
		public byte res_type;
		public String res_dir, res_name;
		public short curFrame;
		public float x, y, w, h, originX, originY, scaleX, scaleY, rotation;
		public byte transMode;
		public int argb;

		/** A copy of source, or a blank element (scale 1, no overlay) when source is null. */
		public GElementData(GElementData source) {
			if (source == null) {
				scaleX = 1;
				scaleY = 1;
				argb = -1;
				return;
			}
			res_type = source.res_type;
			res_dir = source.res_dir;
			res_name = source.res_name;
			curFrame = source.curFrame;
			x = source.x;
			y = source.y;
			w = source.w;
			h = source.h;
			originX = source.originX;
			originY = source.originY;
			scaleX = source.scaleX;
			scaleY = source.scaleY;
			rotation = source.rotation;
			transMode = source.transMode;
			argb = source.argb;
		}
	}
}
