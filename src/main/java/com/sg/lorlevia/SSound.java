/*
 * Wraps libGDX audio behind static calls that share one AssetManager, one current music track and
 * caches of loaded music and sounds. Music is loaded synchronously and kept in a pool keyed by its
 * full path; the current track then loops at the music volume. Short effects are either queued
 * with playSound and played together by playAllSound, or played at once with playSound2. Looping
 * effects are tracked by their play id, so pause, resume and volume changes can reach each running
 * loop. clear unloads everything and empties all caches.
 */
package com.sg.lorlevia;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SSound {

	/**
	 * Each constant is the position of its file in sounds; for example BUTTON = 4 selects
	 * "button.mp3".
	 */
	public static final int BOSS_COME = 0;
	public static final int BOSS_DEAD = 1;
	public static final int BOSS_REMIND = 2;
	public static final int BOSS = 3;
	public static final int BUTTON = 4;
	public static final int CHANGEBODY = 5;
	public static final int DEAD = 6;
	public static final int DROPTOWER = 7;
	public static final int ENTERMENU = 8;
	public static final int FAIL = 9;
	public static final int FLY_DAED = 10;
	public static final int HURTHOME = 11;
	public static final int JOINSOILDER = 12;
	public static final int READYGO = 13;
	public static final int SELL = 14;
	public static final int SHOWCARD = 15;
	public static final int TEACHOPEN = 16;
	public static final int TOWERMENU = 17;
	public static final int UPDATE = 18;
	public static final int WIN = 19;
	public static final int XIAOGUOWU = 20;
	public static final int DIZZY = 21;
	public static final int HIT_DOUZI = 22;
	public static final int HIT_FIRENOVA = 23;
	public static final int HIT_NOVA = 24;
	public static final int HIT_SANYECAO = 25;
	public static final int HIT = 26;
	public static final int SOUND_BINGWANDOU = 27;
	public static final int SOUND_DIANJI = 28;
	public static final int SOUND_DUOCHONGJIAN = 29;
	public static final int SOUND_JIGUANG = 30;
	public static final int SOUND_LAJIAO = 31;
	public static final int SOUND_MOGU = 32;
	public static final int SOUND_SANYECAO = 33;
	public static final int SOUND_WANDOU = 34;
	public static final int SOUND_YUMI = 35;
	private static final String FILE_PATH_SOUND = "sound/";
	static float volume_music = 1.0F;
	static float volume_sound = 1.0F;
	/**
	 * Bare file names, indexed by the constants above; the "sound/" folder prefix is added only
	 * when loading.
	 */
	static String[] sounds = new String[]{
		"boss_come.ogg",
		"boss_dead.mp3",
		"boss_remind.ogg",
		"boss.ogg",
		"button.mp3",
		"changebody.ogg",
		"dead.ogg",
		"droptower.ogg",
		"entermenu.ogg",
		"fail.ogg",
		"fly_dead.ogg",
		"hurthome.ogg",
		"joinsoilder.ogg",
		"readygo.ogg",
		"sell.ogg",
		"showcard.ogg",
		"teachopen.ogg",
		"towermenu.mp3",
		"update.ogg",
		"win.ogg",
		"xiaoguowu.ogg",
		"dizzy.ogg",
		"hit_douzi.ogg",
		"hit_firenova.ogg",
		"hit_nova.ogg",
		"hit_sanyecao.mp3",
		"hit.mp3",
		"sound_bingwandou.mp3",
		"sound_dianji.ogg",
		"sound_duochongjian.mp3",
		"sound_jiguang.ogg",
		"sound_lajiao.ogg",
		"sound_mogu.mp3",
		"sound_sanyecao.ogg",
		"sound_wandou.ogg",
		"sound_yumi.ogg"
	};
	/**
	 * Keyed by the full path including "sound/", unlike soundPool.
	 */
	static HashMap<String, Music> musicPools = new HashMap<String, Music>();
	/**
	 * Keyed by the bare file name, while the AssetManager itself is given the prefixed path.
	 */
	private static HashMap<String, Sound> soundPool = new HashMap<String, Sound>();
	private static Music music;
	/**
	 * Maps each running loop's id to its sound name so that later calls can look up the Sound and
	 * change that one instance's volume.
	 */
	private static HashMap<Long, String> loopSound = new HashMap<Long, String>();
	static AssetManager assetManager = new AssetManager();
	/**
	 * Names waiting for the next playAllSound; playSound adds a name at most once, so a sound
	 * requested twice before a flush is heard once.
	 */
	private static Vector<String> soundNameStrings = new Vector<String>();
	/**
	 * The list that loadAllSound preloads; it differs from sounds and includes files that no
	 * constant points to.
	 */
	static String[] sound = new String[]{
		"boss_come.ogg",
		"boss_dead.mp3",
		"boss_remind.ogg",
		"boss.ogg",
		"button.mp3",
		"changebody.ogg",
		"dead.ogg",
		"droptower.ogg",
		"entermenu.ogg",
		"fail.ogg",
		"fly_dead.ogg",
		"hurthome.ogg",
		"joinsoilder.ogg",
		"readygo.ogg",
		"sell.ogg",
		"showcard.ogg",
		"teachopen.ogg",
		"towermenu.mp3",
		"update.ogg",
		"win.ogg",
		"xiaoguowu.ogg",
		"build.ogg",
		"baozha.ogg",
		"sound_jiguang.ogg",
		"sound_dianji.ogg",
		"hit_sanyecao.mp3",
		"sound_yumi.ogg"
	};

	/**清空音效等*/
	public static void clear() {
		// Sounds are stopped before they are unloaded, and the maps are cleared only after the
		// AssetManager has released what they hold.
		unloadMusic();
		stopSound();
		unloadSound();
		musicPools.clear();
		soundPool.clear();
		loopSound.clear();
		soundNameStrings.clear();
		music = null;
		System.out.println("释放声音资源");
	}

	/**
	 *@param asset 
	 *@return 返回音效名 
	 */
	public static <T> String getNameAsRes(T asset) {
		// The AssetManager returns null for an object it does not manage, which unloadMusic checks
		// for.
		return assetManager.getAssetFileName(asset);
	}

	/**加载游戏全部音效*/
	public static void loadAllSound() {
		for (int i = 0; i < sound.length; i++) {
			loadSound(sound[i]);
		}
	}

	/**
	 * @param fileName 音乐名称  
	 */
	public static void loadMusic(String fileName) {
		// The parameter is rebuilt as the full path, so the same name always maps to the same pool
		// key.
		fileName = FILE_PATH_SOUND + fileName;
		music = musicPools.get(fileName);
		if (music == null) {
			assetManager.load(fileName, Music.class);
			// finishLoading blocks until the queued asset is ready, so assetManager.get on the
			// next line can return it.
			assetManager.finishLoading();
			musicPools.put(fileName, assetManager.get(fileName, Music.class));
			music = musicPools.get(fileName);
		}
	}

	/**
	 * @param fileName 音效名称  
	 */
	public static void loadSound(String fileName) {
		String path = FILE_PATH_SOUND + fileName;
		// The cache is checked before loading, so repeated calls for a loaded name cost only a map
		// lookup.
		Sound sound = soundPool.get(fileName);
		if (sound == null) {
			assetManager.load(path, Sound.class);
			assetManager.finishLoading();
			soundPool.put(fileName, assetManager.get(path, Sound.class));
		}
	}

	/**停止所有音乐和循环播放的音效*/
	public static void pause() {
		if (music != null) {
			music.pause();
		}
		// Loops are silenced by setting their volume to 0 rather than stopped, so resume can bring
		// them back at the same ids.
		for (Map.Entry<Long, String> entry : loopSound.entrySet()) {
			soundPool.get(entry.getValue()).setVolume(entry.getKey(), 0);
		}
	}

	/**播放列表中的所有音效*/ 
	public static void playAllSound() {
		// Each queued name plays once per call, unless sound is silenced, and then the queue is
		// emptied.
		for (int i = 0; i < soundNameStrings.size(); i++) {
			String name = soundNameStrings.elementAt(i);
			Sound sound = soundPool.get(name);
			if (!silence_sound) {
				sound.play(volume_sound);
			}
		}	
		soundNameStrings.removeAllElements();
	}

	/**播放循环音效
	 * @param soundName 音效名称
	 * @return 音效的id
	 * */
	public static long playLoopSound(String soundName) {
		// A silenced game returns -1 and records nothing in loopSound, so later volume changes
		// cannot reach this sound.
		long id = -1;
		if (!silence_sound) {
			Sound sound = soundPool.get(soundName);
			id = sound.loop(volume_sound);
			loopSound.put(Long.valueOf(id), soundName);
		}
		return id;
	}

	/**播放音乐*/
	public static void playMusic() {
		if (music != null) {
			music.setVolume(volume_music);
			music.setLooping(true);
			music.play();
		}
	}

	public static String sName;

	/**播放音乐
	 * @param name 音乐名称
	 * */
	public static void playMusic(String name) {
		sName = name;
		// The previous track is saved before loadMusic replaces the current one. If the same name
		// is requested again, the objects match and the track is not stopped.
		Music previous = music;
		loadMusic(name);
		// Another track that was playing is stopped, so only the new one is heard.
		if (previous != null && previous != music) {
			previous.stop();
		}
		playMusic();
	}

	/**播放音效
	 * @param name 音效名称  
	 * */public static void playSound(String name) {
		 // A sound that is not loaded yet is loaded here first, then queued like any other.
		 if (soundPool.get(name) == null) {
			 System.out.println("加载音效 soundName："+name);
			 loadSound(name);
		 }
		 // Queued names are deduplicated here, not in playAllSound.
		 if (!soundNameStrings.contains(name)) {
			 soundNameStrings.add(name);
		 }
	 }
	 /**
	  * @param name 音效名称 
	  * @return 音效id
	  * */
	 public static long playSound2(String name) {
		 long id = -1;
		 if (!silence_sound) {
			 if (soundPool.get(name) == null) {
				 loadSound(name);
			 }
			 // Played at once, not queued, so it is heard once.
			 id = soundPool.get(name).play(volume_sound);
		 }
		 return id;
	 }

	 /**恢复播放音乐和循环播放的音效*/
	 public static void resume() {
		 playMusic();
		 for (Map.Entry<Long, String> entry : loopSound.entrySet()) {
			 soundPool.get(entry.getValue()).setVolume(entry.getKey(),
					 volume_sound);
		 }
	 }

	 /**关闭整个游戏的声音*/
	 public static void reverseMusic() {
		 // Both flags are set to true first, so the branch below sets both volumes to 0.
		 silence_music = true;
		 silence_sound = true;

		 if (silence_music) {
			 setSoundVolume(0);
			 setMusicVolume(0);
		 } else {
			 setSoundVolume(1);
			 setMusicVolume(1);
		 }
	 }

	 /**打开整个游戏的声音*/
	 public static void reverseSound() {
		 silence_sound = false;
		 silence_music = false;
		 setMusicVolume(1);
		 setSoundVolume(1);
	 }

	 static boolean silence_music;

	 /**设置音乐 是否静音*/
	 public static void setMusicSilence(boolean silence) {
		 silence_music = silence;
		 if (music != null) {
			 if (silence_music) {
				 music.stop();
			 } else {
				 playMusic();
			 }
		 }
	 }

	 /**设置音乐的音量大小 */
	 public static float setMusicVolume(float volume) {
		 // The value is clamped to 0..1; for example 1.5 becomes 1 and -0.2 becomes 0.
		 volume_music = Math.max(0, volume);
		 volume_music = Math.min(volume_music, 1);
		 if (music != null) {
			 music.setVolume(volume_music);
			 System.out.println("设置音乐音量:"+volume_music);
		 }
		 return volume_music;
	 }

	 static boolean silence_sound;

	 /**
	  * Muting stops all cached sounds at once. Unmuting only lets later play calls through and
	  * does not restart anything.
	  */
	 public static void setSoundSilence(boolean silence) {
		 silence_sound = silence;
		 if (silence_sound) {
			 stopSound();
		 }
	 }
	 public static float setSoundVolume(float volume) {
		 volume_sound = Math.max(0, volume);
		 volume_sound = Math.min(volume_sound, 1);
		 // Running loops take the new volume at once, but queued one-shot sounds use it only when
		 // they are played.
		 for (Map.Entry<Long, String> entry : loopSound.entrySet()) {
			 soundPool.get(entry.getValue()).setVolume(entry.getKey(),
					 volume_sound);
		 }
		 return volume_sound;
	 }

	 public static void stopMusic() {
		 if (music != null) {
			 music.stop();
			 // Clearing the current track means playMusic() does nothing until a track is loaded
			 // again, though the track stays in musicPools.
			 music = null;
		 }
	 }

	 public static void stopSound() {
		 for (Sound sound : soundPool.values()) {
			 sound.stop();
		 }
	 }

	 public static void stopSound(String name) {
		 soundPool.get(name).stop();
	 }

	 public static void unloadMusic() {
		 for (Music music : musicPools.values()) {
			 // Tracks this manager does not know about are skipped instead of being passed to
			 // unload.
			 if (SSound.getNameAsRes(music) != null) {
				 assetManager.unload(SSound.getNameAsRes(music));
			 }
		 }
	 }

	 /**清空所有的音效*/
	 public static void unloadSound() {
		 for (Sound sound : soundPool.values()) {
			 // Music and Sound assets are released through the same manager, but the pools still
			 // hold the objects until clear empties them.
			 assetManager.unload(SSound.getNameAsRes(sound));
		 }
	 }

	 public float getMusicVolume() {
		 return volume_music;
	 }

	 public float getSoundVolume() {
		 return volume_sound;
	 }
}
