package com.sg.lorlevia;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.FileNotFoundException;
import java.util.Calendar;

/**
 * The libGDX application: sets up the 800x480 y-down camera and the batch, builds GCanvas, passes
 * touches to GCanvas.onTouch and paints one GCanvas frame per render call.
 */
public class GMIDlet extends ApplicationAdapter {

	static GMIDlet me;
	static PayInterface payInterface;

	// 真实屏幕宽高，GCanvas 用它们把触摸坐标换算到 800x480
	static int screenWidth, screenHeight;
	static OrthographicCamera camera;
	static Calendar c;
	// Frame counter for blinking and animation; advanced once per render.
	static int gameIndex;
	// Date of the last daily gift offered; lastMonth is 1-based (saved by Record).
	static int lastYear, lastMonth, lastDay;

	SpriteBatch batch;
	GCanvas canvas;

	public GMIDlet(PayInterface pay) {
		me = this;
		payInterface = pay;
	}

	@Override
	public void create() {
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		camera = new OrthographicCamera();
		// y points down, as the flipped fonts and atlases expect.
		camera.setToOrtho(true, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT);
		batch = new SpriteBatch();
		c = Calendar.getInstance();
		canvas = new GCanvas();
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				return canvas.onTouch(GCanvas.ACTION_DOWN, x, y, pointer);
			}

			@Override
			public boolean touchDragged(int x, int y, int pointer) {
				return canvas.onTouch(GCanvas.ACTION_MOVE, x, y, pointer);
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				return canvas.onTouch(GCanvas.ACTION_UP, x, y, pointer);
			}
		});
	}

	@Override
	public void render() {
		gameIndex++;
		ScreenUtils.clear(0, 0, 0, 1);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		try {
			canvas.paint(batch);
		} catch (IllegalAccessException | NoSuchFieldException | FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Clip commands end and restart the batch inside paint, so it may already be ended.
			if (batch.isDrawing())
				batch.end();
		}
	}

	@Override
	public void pause() {
		if (canvas != null)
			canvas.hideNotify();
	}

	@Override
	public void resume() {
		if (canvas != null)
			canvas.showNotify();
	}

	@Override
	public void dispose() {
		if (batch != null)
			batch.dispose();
	}

	public void exitDialog() {
		payInterface.exitDialog();
	}

	static void vibrate() {
		Gdx.input.vibrate(200);
	}

	/**
	 * Days from the stored date (month 1-based) to the date in c: 0 the same day, 1 the next day,
	 * negative if the stored date lies ahead. A date that was never stored (or is not a real date)
	 * counts as long ago, Integer.MAX_VALUE.
	 */
	static int checkDay(Calendar c, int year, int month, int day) {
		Calendar today = (Calendar) c.clone();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Calendar stored = (Calendar) today.clone();
		stored.setLenient(false);
		stored.set(Calendar.YEAR, year);
		stored.set(Calendar.MONTH, month - 1);
		stored.set(Calendar.DAY_OF_MONTH, day);
		long from;
		try {
			from = stored.getTimeInMillis();
		} catch (IllegalArgumentException e) {
			return Integer.MAX_VALUE;
		}
		// Rounding absorbs the 23- and 25-hour days of daylight saving changes.
		long days = Math.round((today.getTimeInMillis() - from) / 86400000.0);
		return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, days));
	}
}
