package com.sg.lorlevia;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Shapes drawn inside an active SpriteBatch (between begin and end) by stretching one white pixel
 * tinted with the color. The batch color is put back after each shape.
 */
public class GShapeTools {

	private static TextureRegion pixel;

	/** Built on first use, because a Texture needs the GL context. */
	private static TextureRegion getPixel() {
		if (pixel == null) {
			Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			p.setColor(Color.WHITE);
			p.fill();
			pixel = new TextureRegion(new Texture(p));
			p.dispose();
		}
		return pixel;
	}

	/** (x, y) is the top left corner; an outline is 1 px wide, inside the rectangle. */
	static void drawRectangle(SpriteBatch batch, Color color, float x, float y, float w, float h, boolean fill) {
		TextureRegion px = getPixel();
		float old = batch.getPackedColor();
		batch.setColor(color);
		if (fill) {
			batch.draw(px, x, y, w, h);
		} else {
			batch.draw(px, x, y, w, 1);
			batch.draw(px, x, y + h - 1, w, 1);
			batch.draw(px, x, y, 1, h);
			batch.draw(px, x + w - 1, y, 1, h);
		}
		batch.setPackedColor(old);
	}

	/** A filled circle is drawn as one 1 px high span per row; an outline as 1 px line segments. */
	static void drawCircle(SpriteBatch batch, Color color, float cx, float cy, float r, boolean fill) {
		if (r <= 0) {
			return;
		}
		TextureRegion px = getPixel();
		float old = batch.getPackedColor();
		batch.setColor(color);
		if (fill) {
			int rows = (int) Math.ceil(r);
			for (int i = -rows; i < rows; i++) {
				// half width of the circle at the middle of this row
				float dy = i + 0.5f;
				float half = (float) Math.sqrt(Math.max(0, r * r - dy * dy));
				if (half > 0) {
					batch.draw(px, cx - half, cy + i, half * 2, 1);
				}
			}
		} else {
			int segments = Math.max(12, (int) (r * 2));
			float lastX = cx + r;
			float lastY = cy;
			for (int i = 1; i <= segments; i++) {
				double a = Math.PI * 2 * i / segments;
				float nx = cx + (float) (Math.cos(a) * r);
				float ny = cy + (float) (Math.sin(a) * r);
				line(batch, px, lastX, lastY, nx, ny);
				lastX = nx;
				lastY = ny;
			}
		}
		batch.setPackedColor(old);
	}

	static void drawLine(SpriteBatch batch, Color color, float x1, float y1, float x2, float y2) {
		TextureRegion px = getPixel();
		float old = batch.getPackedColor();
		batch.setColor(color);
		line(batch, px, x1, y1, x2, y2);
		batch.setPackedColor(old);
	}

	/** A 1 px thick rectangle from (x1, y1), turned toward (x2, y2). */
	private static void line(SpriteBatch batch, TextureRegion px, float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		if (length == 0) {
			return;
		}
		float degrees = (float) Math.toDegrees(Math.atan2(dy, dx));
		batch.draw(px, x1, y1 - 0.5f, 0, 0.5f, length, 1, 1, 1, degrees);
	}
}
