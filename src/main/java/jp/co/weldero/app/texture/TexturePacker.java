/*
 * Loads one atlas: the constructor decodes the image at its own pixel size and parses the plist
 * asset's frame rectangles into normalized texture coordinates. load later uploads the pixels as
 * an RGBA texture on the GL thread and sets texId for GLHelper to bind.
 */
package jp.co.weldero.app.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

/**
 * One texture atlas: the image resource and the frames of its TexturePacker plist (assets).
 */
public class TexturePacker {
	/**
	 * Matches a frame-name key whose dict opens with a frame entry and captures its {{x,y},{w,h}}
	 * pixel rectangle.
	 */
	private static final Pattern FRAME = Pattern.compile(
			"<key>([^<]+)</key>\\s*<dict>\\s*<key>frame</key>\\s*<string>\\{\\{(\\d+),(\\d+)\\},\\{(\\d+),(\\d+)\\}\\}</string>");

	private final Bitmap bitmap;
	private final HashMap<String, float[]> frames = new HashMap<String, float[]>();
	public int texId;

	public TexturePacker(Context context, int resid, String plist) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Turning off density scaling keeps the bitmap at the image's own size, so the plist's
		// pixel rectangles still line up.
		opt.inScaled = false;
		bitmap = BitmapFactory.decodeResource(context.getResources(), resid, opt);
		String text;
		try (InputStream in = context.getAssets().open(plist)) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("plist " + plist, e);
		}
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		Matcher m = FRAME.matcher(text);
		while (m.find()) {
			float x = Integer.parseInt(m.group(2));
			float y = Integer.parseInt(m.group(3));
			// Divides by the atlas size: in a 1024-wide atlas a frame at x 256 with width 128 gets
			// u0 0.25 and u1 0.375.
			frames.put(m.group(1), new float[] {
					x / w, y / h, (x + Integer.parseInt(m.group(4))) / w, (y + Integer.parseInt(m.group(5))) / h });
		}
	}

	/** Texture coordinates {u0, v0, u1, v1} of a frame. */
	public float[] getFrame(String name) {
		float[] f = frames.get(name);
		if (f == null) {
			throw new IllegalArgumentException("no frame " + name);
		}
		return f;
	}

	/** Uploads the atlas; called on each new GL surface. */
	public void load(GL10 gl) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] argb = new int[w * h];
		bitmap.getPixels(argb, 0, w, 0, 0, w, h);
		ByteBuffer rgba = ByteBuffer.allocateDirect(w * h * 4);
		for (int p : argb) {
			// Reorders each ARGB int into R, G, B, A bytes, the layout GL_RGBA with
			// GL_UNSIGNED_BYTE expects.
			rgba.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p).put((byte) (p >>> 24));
		}
		rgba.position(0);
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		texId = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, h, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, rgba);
	}
}
