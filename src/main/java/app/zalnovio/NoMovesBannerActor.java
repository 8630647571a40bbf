/*
 * show builds one scene2d SequenceAction, using MoveToAction objects from the moveAction pool. It
 * moves the actor from wherever it is to (480, 297), plays the sound, pauses, moves to (1260, 297)
 * and then jumps to (-300, 297). busy gates show: the sequence and a separate java.util.Timer both
 * clear it, and that timer also delivers onNoMoves. draw places the whole texture relative to the
 * actor's position and scale.
 */
package app.zalnovio;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Banner for a turn with no move: it slides in, pauses, slides out and reports to its listener on
 * a separate timer.
 */
public class NoMovesBannerActor extends Actor implements Pool.Poolable {

	public interface NoMovesListener {
		void onNoMoves(boolean notify);
	}

	private final Viewport context;
	private final Texture texture;

	public enum BannerState {
		Active, UnActive
	}
	private BannerState state = BannerState.UnActive;
	private final Sound sound;
	private NoMovesListener listener;
	private boolean busy = false;
	
	/**
	 * Supplies the three MoveToAction objects that each show obtains.
	 */
	Pool moveAction  =new Pool<MoveToAction>(){

		@Override
		protected MoveToAction newObject() {
			return new MoveToAction();
		}
		
	};

	public NoMovesBannerActor(Viewport context, Texture texture, Sound sound) {
		this.context = context;
		this.texture = texture;
		this.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.sound = sound;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	/**
	 * At scale 1 and position (480, 297), the texture's lower-left corner lands at (183, 242).
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {

		// The draw origin is offset by 297 times scaleX and by half of 110 times scaleY; the whole
		// texture is drawn.
		batch.draw(texture, ((getX()) - ((getScaleX()) * 297)),((getY()) - ((getScaleY()) * (110 / 2))) , 0, 0,
				texture.getWidth(), texture.getHeight());

	}

	@Override
	public void reset() {
	}

	/**
	 * When busy, nothing happens and true is still returned.
	 */
	public boolean show(final boolean notify) {
		if (busy) {
			return true;
		}
		busy = true;
		// Drops any actions still attached, so only the sequence built below moves the actor.
		clearActions();

		// java.util.Timer fires on its own thread, not the render thread. onNoMoves runs 2.2 s
		// after the call. The sequence's timed steps total 0.8 + 0.25 + 0.8 + 0.25 = 2.1 s, so the
		// call arrives just after the banner leaves.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling from inside the task ends this Timer's background thread after its
				// single run; each show creates a new Timer.
				timer.cancel();
				busy = false;
				// The listener is read when the timer fires, so one set after show still gets the
				// call; with no listener, the call is skipped.
				if(listener != null)
					listener.onNoMoves(notify);
			}
		}, 2200);

		SequenceAction sequence = new SequenceAction() {
			@Override
			public boolean act(float delta) {
				
				// Runs on every step, so busy stays set while the sequence runs; its last step or the
				// result clears it.
				busy = true;
				return super.act(delta);
			}
		};

		// Movement starts 0.8 s after show, from the actor's current position.
		sequence.addAction(new DelayAction(0.8f));
		// Each move action comes from the pool and is given that pool, so it can return there once
		// finished.
		MoveToAction moveToAction = (MoveToAction) moveAction.obtain();
		moveToAction.setPool(moveAction);
		moveToAction.setPosition(480, 297);
		moveToAction.setDuration(0.25f);

		// exp5 is shared by all three moves; on the final zero-duration move it has no visible
		// effect.
		Interpolation interpolation = Interpolation.exp5;
		moveToAction.setInterpolation(interpolation);
		sequence.addAction(moveToAction);
		
		RunOnceAction arun = new RunOnceAction();
		arun.setEndListener(new RunOnceAction.EndCallback(){

			@Override
			public void end() {
				// soundEnabled is read when this step runs, not when show is called.
				if(ZalnovioScreen.soundEnabled)
					sound.play();
			}
			
		});

		sequence.addAction(arun);

		DelayAction delayAction = new DelayAction();
		delayAction.setDuration(0.8f);

		sequence.addAction(delayAction);

		moveToAction = (MoveToAction) moveAction.obtain();
		moveToAction.setPool(moveAction);
		moveToAction.setPosition(1260, 297);
		moveToAction.setDuration(0.25f);

		moveToAction.setInterpolation(interpolation);
		sequence.addAction(moveToAction);
		

		// A zero-duration move parks the banner off-screen at x -300, ready for the next show.
		moveToAction = (MoveToAction) moveAction.obtain();
		moveToAction.setPool(moveAction);
		moveToAction.setPosition(-300,297);
		moveToAction.setDuration(0);

		moveToAction.setInterpolation(interpolation);
		sequence.addAction(moveToAction);
		
		arun = new RunOnceAction();
		arun.setEndListener(new RunOnceAction.EndCallback() {

			@Override
			public void end() {
				// Clears busy once the banner is parked; the timer clears it again about 0.1 s
				// later.
				busy = false;
			}
		});

		sequence.addAction(arun);

		this.addAction(sequence);

		return true;
	}

	public void setListener(NoMovesListener listener) {
		this.listener = listener;
	}
}
