/*
 * Loads game assets from internal, read-only bundled files, with a fixed folder prefix for each
 * asset kind. It also offers raw stream helpers that read internal files but write to local
 * storage. Fonts and atlases are built with flip set to true, which matches a y-down coordinate
 * setup. It also turns encoded image bytes into linearly filtered textures and holds one shared
 * AssetManager, created when the class loads.
 */
package com.sg.lorlevia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// 资源管理器
abstract public class GRes {

    static final String FILE_PATH_TEXTURE = "imgPack/";// 图片

    private static final String FILE_PATH_FONT = "font/";// 字体

    private static final String FILE_PATH_PARTICLE = "particle/";// 粒子

    private static final String FILE_PATH_SOUND = "sound/";// 声音

    private static final String FILE_PATH_TEXTURE_ATLAS = "texture/pack/";// 碎片
    
    private static AssetManager assetManager = new AssetManager();
    
    /**
     * Decodes the whole byteArray as an encoded image into a Pixmap. It uploads that to a Texture
     * and frees the Pixmap, since the texture keeps its own copy of the pixels.
     */
    public static Texture decodeByteArrayToTexture(String texturePath,
			int imageLength, byte[] byteArray) {
			
			Pixmap p = new Pixmap(byteArray, 0, byteArray.length);// 从字节数组中获取Pixmap(位图)对象
			Texture t = new Texture(p);
			p.dispose();// 释放Pixmap占用的资源
			t.setFilter(TextureFilter.Linear, TextureFilter.Linear);// 设置缩小过滤为使用线性插值，可以保证缩小不锯齿， 也避免纹理填充时的问题
			return t;
		}
    
    public static AssetManager getAssetManager() {
		return assetManager;
	}
    
    /**
     * 获取粒子路径
     */
    public static String getParticlePath(String pName) {
        // For example, "fire" gives "particle/fire.p". The chars join as text because the left
        // operand is already a String.
        return FILE_PATH_PARTICLE + pName + '.' + 'p';
    }

    /**
     * 加载默认字体
     */
    public static BitmapFont loadDefaultFont() {
        return new BitmapFont(true);
    }

    /**
     * 离线加载字体 并返回
     */
    public static BitmapFont loadFont(String fName) {
        return new BitmapFont(openFileHandle(FILE_PATH_FONT + fName), true);
    }

    /**
     * 离线加载背景音乐 并返回
     */
    public static Music loadSBGMusic(String mName) {
        return Gdx.audio.newMusic(openFileHandle(FILE_PATH_SOUND + mName));
    }

    /**
     * 离线加载音效 并返回
     */
    public static Sound loadSoundEffect(String mName) {
        return Gdx.audio.newSound(openFileHandle(FILE_PATH_SOUND + mName));
    }

    /**
     * 离线加载纹理
     */
    public static Texture loadTexture(String mName) {
        // Unlike the other loaders, no folder prefix is added, so mName must be the full internal
        // path.
        return new Texture(openFileHandle(mName));
    }

    /**
     * 离线加载纹理碎片
     */
    public static TextureAtlas loadTextureAtlas(String mName) {
        return new TextureAtlas(openFileHandle(FILE_PATH_TEXTURE_ATLAS + mName), true);
    }

    /**
     * 打开file句柄
     */
    public static FileHandle openFileHandle(String fName) {
        return Gdx.files.internal(fName);
    }

    public static InputStream openInputStream(String fName) {
        FileHandle fh = openFileHandle(fName);
        return fh != null ? fh.read() : null;
    }

    public static OutputStream openOutputStream(String fName) {
        // Internal files are read-only, so the stream writes to local storage.
        FileHandle fh = Gdx.files.local(fName);
        return fh != null ? fh.write(true) : null;
    }

    /**
     * Copies data through a stream into a buffer that doubles when full, then trims it to the
     * bytes actually read. An empty array gives null, not an empty array.
     */
    public static byte[] parseBytes(byte[] data) {
        byte[] tt;
        if (data.length == 0) {
            tt = null;
        } else {
            tt = new byte[data.length];

            int rl = 0;
            InputStream bi = new ByteArrayInputStream(data);
            try {
                int b;
                while ((b = bi.read(tt, rl, tt.length - rl)) != -1) {
                    rl += b;
                    // The buffer is full, so one extra byte is read to tell whether more input
                    // remains. If it does, the buffer grows and keeps that byte.
                    if (rl == tt.length) {
                        b = bi.read();
                        if (b != -1) {
                            byte[] t = new byte[tt.length << 1];
                            System.arraycopy(tt, 0, t, 0, rl);
                            tt = t;
                            tt[rl++] = (byte) b;
                        } else {
                            break;
                        }
                    }
                }
            } catch (IOException e) {
            } finally {
                if (bi != null) {
                    try {
                        bi.close();
                    } catch (IOException e) {
                    }
                }
            }

            // Example: for 4 input bytes the first read fills all 4 and the probe read returns -1.
            // The loop breaks with rl equal to 4, so no trim happens.
            if (rl < tt.length) {
                byte[] t = new byte[rl];
                System.arraycopy(tt, 0, t, 0, t.length);
                tt = t;
            }
        }
        return tt;
    }
}
