/*
 * Draws a player's avatar as a round picture inside a circular turn timer, with an optional name
 * image, subtitle icon and badge, and runs the turn countdown. setup builds the round texture from
 * the given texture, stores the cut name, measures the subtitle, and, when a URL is given, starts
 * a background download whose result replaces the avatar texture on the render thread. startTimer
 * sets the actor's rotation to the elapsed share of the turn and appends rotate steps to a kept
 * sequence. draw reads that rotation to size and colour the progress arc. stopTimer drops the
 * sequence, so the next startTimer begins with an empty one.
 */
package app.zalnovio;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class AvatarActor extends Actor implements Pool.Poolable {

	public interface AvatarListener {
		public byte[] getTextBytes(String text);

		int getImageBytes(byte[] buffer, int length);

		public void onFinished();
	}

	private Texture badge;
	private final Texture iconTexture;
	private final ShapeRenderer shapeRenderer;
	private final Viewport context;
	private String name;
	private float titleWidth;
	private float subtitleWidth;
	private final BitmapFont font;

	private String subtitle;

	private String imageUrl;

	/**
	 * Downloaded bytes go to the listener for conversion only when the response content type
	 * equals this value.
	 */
	private String imageMimeType = "image/webp";

	private final Texture frameTexture;

	private AvatarListener listener;

	private Texture image;

	/**
	 * Selects the vertical slot and the subtitle side, and, in offline play, whether the white
	 * turn ring is drawn.
	 */
	private final StoneColor color;

	private Texture avatarTexture;

	private NoMovesBannerActor.BannerState state = NoMovesBannerActor.BannerState.UnActive;

	private boolean animating = false;

	private final Sound sound;

	private SequenceAction sequence;

	/**
	 * Half the name image size, used by draw to centre that image under the avatar; set in setup.
	 */
	private int imageOffsetX;

	private int imageOffsetY;

	Pool moveAction = new Pool<MoveToAction>() {
		@Override
		protected MoveToAction newObject() {
			return new MoveToAction();
		}
	};

	/**
	 * Reused by applyColor on each frame instead of allocating a new Color.
	 */
	Color progressColor = new Color(Color.WHITE);

	public AvatarActor(Viewport context, Texture texture, Texture frameTexture, Texture iconTexture, String subtitle,
			ShapeRenderer shapeRenderer, String imageUrl, StoneColor color, BitmapFont font, String name, Sound sound) {
		this.context = context;
		this.font = font;
		this.color = color;

		this.shapeRenderer = shapeRenderer;
		this.setX(50);
		// Black sits lower at y 150 and White higher at y 418.
		switch (color) {
		case Black:
			this.setY(150);
			break;

		case White:
			this.setY(418);
			break;
		}

		this.sound = sound;
		this.frameTexture = frameTexture;
		this.iconTexture = iconTexture;
		setup(texture, imageUrl, name, subtitle);
	}

	private void setup(Texture texture, String imageUrl, String name, String subtitle) {
		// The texture's pixels are read back through its TextureData, and prepare must run before
		// consumePixmap.
		TextureData textureData = texture.getTextureData();
		textureData.prepare();
		Pixmap pixmap = textureData.consumePixmap();

		Pixmap rounded = roundImage(pixmap);
		if (avatarTexture != null)
			avatarTexture.dispose();
		avatarTexture = new Texture(rounded);
		avatarTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// roundImage returns its input unchanged for non-square images, so the temporary is
		// disposed only when it is a separate pixmap; the source is disposed only when the
		// TextureData reports that the caller owns it.
		if (rounded != pixmap)
			rounded.dispose();
		if (textureData.disposePixmap())
			pixmap.dispose();

		this.imageUrl = imageUrl;

		if (name == null)
			name = "";

		// Names over 15 characters are trimmed and then cut, so a 20-character name without spaces
		// keeps its first 15 characters; shorter names are kept as given, untrimmed.
		if (name.length() > 15)
			name = name.trim().substring(0, Math.min(15, name.trim().length()));

		this.name = name;
		this.subtitle = subtitle;

		this.font.setColor(Color.BLACK);

		// Widths are measured once here, so draw can centre the subtitle without a new layout on
		// each frame.
		this.titleWidth = measureWidth(this.font, this.name);
		if (this.subtitle != null)
			this.subtitleWidth = measureWidth(this.font, this.subtitle);

		if (imageUrl != null)
			startDownload();
		// During construction listener is still null, so this branch is reached only through
		// setPlayer.
		if (listener != null) {
			// The listener turns the name into encoded image bytes, which are decoded into a
			// texture drawn under the avatar.
			byte[] imageBytes = listener.getTextBytes(name);
			if (imageBytes != null) {
				Pixmap imagePixmap = new Pixmap(imageBytes, 0, imageBytes.length);

				if (this.image != null)
					this.image.dispose();
				this.image = new Texture(imagePixmap);
				imagePixmap.dispose();
				this.image.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				// Wide images are shifted right by a quarter of the half height: a 240x80 image
				// gives offsetY 40 and offsetX 120 - 10 = 110.
				this.imageOffsetX = image.getWidth() / 2;
				this.imageOffsetY = image.getHeight() / 2;
				if (this.imageOffsetX > 100)
					this.imageOffsetX -= this.imageOffsetY / 4;
			}
		}
	}

	/**
	 * Uses a new GlyphLayout on each call and returns the laid-out width of the text in the font's
	 * current settings.
	 */
	private float measureWidth(BitmapFont font, String text) {
		GlyphLayout glyphLayout = new GlyphLayout();
		glyphLayout.setText(font, text);
		return glyphLayout.width;
	}

	public void setFlag(Texture texture) {
		this.badge = texture;
	}

	/**
	 * Zero rotation makes draw skip the progress arc, and detaching the sequence lets the next
	 * startTimer build a new one.
	 */
	public void stopTimer() {
		setRotation(0);
		if (sequence != null) {
			removeAction(sequence);
			sequence = null;
		}
	}

	/**
	 * Copies each pixel whose distance from the centre is below half the width, and writes 0,
	 * fully transparent in RGBA8888, everywhere else. The result is a new pixmap that the caller
	 * must dispose, except for non-square input, which is logged and returned as the same object.
	 */
	public Pixmap roundImage(Pixmap pixmap) {
		int width = pixmap.getWidth();
		int height = pixmap.getHeight();

		Pixmap target = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), Pixmap.Format.RGBA8888);

		if (width != height) {

			Gdx.app.log("error", "Cannot create round image if width != height");
			target.dispose();
			return pixmap;
		}
		double radius = width / 2d;

		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// For a 66-pixel image the radius is 33, so corner pixel (0,0) lies about 46.7
				// away and is cleared, while (33,10) lies 23 away and is kept.
				double distance = Math.sqrt((radius - x) * (radius - x) + (radius - y) * (radius - y));
				if (distance < radius) {

					target.drawPixel(x, y, pixmap.getPixel(x, y));
				} else {
					target.drawPixel(x, y, 0);
				}

			}
		}

		Gdx.app.log("info", "pixmal rounded!");
		return target;

	}

	public void setListener(AvatarListener listener) {
		this.listener = listener;
	}

	/**
	 * turnBegin is a wall-clock time in milliseconds, and a full circle stands for 40 s. At 10 s
	 * elapsed the rotation starts at 90, rotates to 279 over 21 s, plays the warning, then rotates
	 * to 360 over 9 s and calls onFinished. At 35 s the rotation is 315, past 279, so a single
	 * step runs to 360 over 40 - 35 = 5 s.
	 */
	public void startTimer(long turnBegin) {

		long now = Calendar.getInstance().getTimeInMillis();
		long elapsedMillis = now - turnBegin;

		float elapsedSeconds = elapsedMillis / 1000f;
		float angleStep = 360 * elapsedSeconds / 40;
		if (angleStep > 360)
			angleStep = 360;

		// 279 degrees falls at 31 s on the 40 s circle, so time is what remains until the warning
		// point.
		float time = 31 - elapsedSeconds;
		if (time > 40)
			time = 40;
		boolean pastWarning = angleStep > 279;
		float beat;
		if (pastWarning) {
			beat = time > 40 ? 0 : 40 - elapsedSeconds;
		} else {
			beat = 9;
		}

		setRotation(angleStep);
		// The sequence is kept across calls, and new steps are appended to it. stopTimer
		// removes it and clears the field.
		if (sequence == null) {
			// Each act call clears animating before the steps run.
			sequence = new SequenceAction() {
				@Override
				public boolean act(float delta) {

					animating = false;
					return super.act(delta);
				}
			};
		}

		if (!pastWarning) {
			RotateToAction rotateToAction = new RotateToAction();
			rotateToAction.setRotation(279);
			rotateToAction.setDuration(time);
			sequence.addAction(rotateToAction);

			RunOnceAction arun = new RunOnceAction();
			arun.setEndListener(new RunOnceAction.EndCallback() {

				@Override
				public void end() {
					// Runs once the rotation reaches 279, and plays the sound only while sound is
					// switched on for the screen.
					if (ZalnovioScreen.soundEnabled)
						sound.play();
				}

			});

			sequence.addAction(arun);

		}

		RotateToAction rotateToAction = new RotateToAction();
		rotateToAction.setRotation(360);
		rotateToAction.setDuration(beat);
		sequence.addAction(rotateToAction);

		RunOnceAction arun = new RunOnceAction();
		arun.setEndListener(new RunOnceAction.EndCallback() {

			@Override
			public void end() {
				// Clears the rotation so the arc disappears before the listener learns that the
				// turn has run out.
				setRotation(0);
				if (listener != null)
					listener.onFinished();
			}

		});

		sequence.addAction(arun);

		addAction(sequence);
	}

	/**
	 * Rebuilds the avatar, name, subtitle and download for a new player on an existing actor, and
	 * disposes the old avatar and name image textures first.
	 */
	public void setPlayer(Texture texture, String imageUrl, String name, String subtitle) {

		setup(texture, imageUrl, name, subtitle);

	}

	/**
	 * Shades from green at 0 through yellow at 180 to red near 360; for example 90 gives (0.5, 1,
	 * 0) and 270 gives (1, 0.5, 0). At 360 or more the colour is white.
	 */
	void applyColor() {

		float rotation = getRotation();
		if (rotation < 180) {

			progressColor.set(rotation / 180, 1, 0, 1);
		} else if (rotation < 360) {
			progressColor.set(1, (360 - rotation) / 180, 0, 1);
		} else {
			progressColor.set(Color.WHITE);
		}
	}

	@Override
	public void act(float delta) {
		// Exceptions thrown by actions, including listener callbacks, are printed and do not leave
		// the stage update.
		try {
			super.act(delta);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		shapeRenderer.setProjectionMatrix(context.getCamera().combined);
		// The batch is ended while the ShapeRenderer draws, because the two cannot be open at
		// once, and it is begun again before the textures are drawn.
		batch.end();

		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(Color.BLACK);
		shapeRenderer.circle((getX()), (getY()), 39);
		if (getRotation() > 0) {

			applyColor();
			shapeRenderer.setColor(progressColor);
			// The arc starts at 90 degrees and sweeps the remaining 360 - rotation degrees, so it
			// shrinks as the timer runs. Its radius of 40 edges the black disc of radius 39.
			shapeRenderer.arc((getX()), (getY()), 40, 90, 360 - getRotation());
		}

		// In offline play, the side whose turn it is gets a full white ring, drawn over the
		// progress arc.
		if (ZalnovioScreen.playMode == ZalnovioScreen.PlayMode.OffLine && ZalnovioScreen.turnColor == this.color) {
			shapeRenderer.setColor(Color.WHITE);
			shapeRenderer.arc((getX()), (getY()), 40, 90, 360);
		}

		shapeRenderer.end();

		batch.begin();

		// The 66-pixel avatar is centred on the actor position.
		batch.draw(avatarTexture, (getX()) - 33, (getY()) - 33, 66, 66);
		if (image != null)
			batch.draw(image, getX() - imageOffsetX, getY() - 61 - imageOffsetY);

		// Black's subtitle goes below the avatar and White's above it.
		int titleOffset = this.color == StoneColor.Black ? -92 : 75;

		if (subtitle != null) {
			batch.draw(iconTexture, getX() - 32, getY() + titleOffset - 32, 63, 63);

			font.draw(batch, subtitle, (getX()) - (subtitleWidth / 2), (getY()) + titleOffset + 5);
		}

		// The badge is centred 30 pixels right of the avatar's centre, with its bottom 2 pixels
		// above that centre.
		if (badge != null)
			batch.draw(badge, ((getX()) + 30) - badge.getWidth() / 2, ((getY()) + 2), badge.getWidth(),
					badge.getHeight());

	}

	@Override
	public void reset() {
	}

	/**
	 * The download runs on a new thread so the render loop keeps going, and the texture work is
	 * passed back with postRunnable because GL calls belong on the render thread.
	 */
	void startDownload() {
		new Thread(new Runnable() {

			private int downloadInto(byte[] buf, String address) {
				int totalBytes = 0;
				InputStream stream = null;
				try {

					URL url = new URL(address);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setDoInput(true);
					connection.setDoOutput(false);
					connection.setUseCaches(true);
					connection.connect();

					String contentType = connection.getContentType();

					stream = connection.getInputStream();
					int len;
					// Reads until the 300 KB buffer is full or the stream ends, so a longer
					// response is cut at the buffer size.
					while (totalBytes < buf.length && (len = stream.read(buf, totalBytes, buf.length - totalBytes)) != -1) {
						totalBytes += len;
					}
					// For the configured MIME type, the listener may rewrite the bytes in the
					// buffer and returns their new length.
					if (contentType.equals(imageMimeType))
						if (listener != null)
							totalBytes = listener.getImageBytes(buf, totalBytes);
				} catch (Exception e) {
					// Any exception gives 0, which run treats as no image.
					return 0;
				} finally {
					StreamUtils.closeQuietly(stream);
				}

				return totalBytes;
			}

			@Override
			public void run() {
				try {
					int maxSize = 300 * 1024;
					byte[] buffer = new byte[maxSize];
					int bytes = downloadInto(buffer, imageUrl);
					if (bytes != 0) {
						Pixmap srcPixmap = new Pixmap(buffer, 0, bytes);
						// The decoded image is copied into a canvas padded to powers of two, so
						// 100x60 goes into 128x64.
						int fullWidth = MathUtils.nextPowerOfTwo(srcPixmap.getWidth());
						int fullHeight = MathUtils.nextPowerOfTwo(srcPixmap.getHeight());

						final Pixmap fullSize = new Pixmap(fullWidth, fullHeight, srcPixmap.getFormat());

						fullSize.drawPixmap(srcPixmap, 0, 0, 0, 0, srcPixmap.getWidth(), srcPixmap.getHeight());

						srcPixmap.dispose();

						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								// Rounding works only if the padded canvas is square; otherwise
								// fullSize itself is uploaded. In both cases fullSize is disposed
								// after the upload.
								Pixmap roundImage = roundImage(fullSize);
								avatarTexture.dispose();
								avatarTexture = new Texture(roundImage);
								avatarTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
								if (roundImage != fullSize)
									roundImage.dispose();
								fullSize.dispose();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();

	}

}
