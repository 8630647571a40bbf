/*
 * decode reads the whole stream into memory and builds the Pixmap on the caller's thread. A
 * Texture needs the GL context, so creating it, disposing the pixmap and running the callback
 * happen later on the render thread through postRunnable.
 */
package app.zalnovio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns an emoji file into an Animation of TextureRegions. The bytes are decoded into a pixmap on
 * the calling thread; the texture is made on the render thread, which then hands the animation to
 * the callback.
 */
public class AnimationDecoder {

	public interface Callback {
		void onAnimationLoaded(Animation animation);
	}

	public static void decode(final Animation.PlayMode playMode, InputStream in, final Callback callback) throws IOException {
		byte[] bytes = StreamUtils.copyStreamToByteArray(in);
		final Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				Texture texture = new Texture(pixmap);
				pixmap.dispose();
				// The Animation has a single 0.1-second frame covering the whole texture, and the
				// texture stays reachable through the region handed to the callback.
				callback.onAnimationLoaded(new Animation<>(0.1f, Array.with(new TextureRegion(texture)), playMode));
			}
		});
	}
}
