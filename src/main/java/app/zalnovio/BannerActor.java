/*
 * Slides a banner texture in from the left, holds it, slides it out to the right and parks it off
 * screen, playing a sound on arrival and telling a BannerListener when it is done. show chains
 * delays, pooled MoveToActions and RunOnceAction callbacks into one SequenceAction. draw picks the
 * texture from bannerType each frame. end, the sequence's last step, clears the animating flag
 * that stops show from queueing a second sequence.
 */
package app.zalnovio;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.Viewport;

public class BannerActor extends Actor implements Pool.Poolable, RunOnceAction.EndCallback {
	public enum BannerState {
		Active, UnActive
	}
	public enum Type {
		White, Black, You, Start_White, Start_Black, Reconnect,Opisite;
	}
	/**
	 * Recycles the three MoveToActions that show builds; setPool lets scene2d return each one here
	 * once it is detached from the actor.
	 */
	Pool moveActionPool = new Pool() {

		@Override
		protected MoveToAction newObject() {
			return new MoveToAction();
		}
	};
	private final Texture youTexture;
	private final Texture oppositeTexture;
	private final Texture whiteTexture;
	private final Texture blackTexture;
	private final Texture startWhiteTexture;
	private final Texture startBlackTexture;
	private final Texture reconnectTexture;
	private final Viewport game;
	private BannerState state = BannerState.UnActive;	
	private final Sound sound;
	private Type bannerType = Type.White;
	/**
	 * Set from show until end; meanwhile show only swaps bannerType, so the running slide switches
	 * texture.
	 */
	private boolean animating = false;	
	private BannerListener listener;

	@SuppressWarnings("rawtypes")
	public BannerActor(Viewport game, Texture youTexture,Texture oppositeTexture, Texture whiteTexture,
			Texture blackTexture, Texture startWhiteTexture, Texture startBlackTexture, Texture reconnectTexture, Sound sound) {
		this.game = game;
		this.youTexture = youTexture;
		youTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.oppositeTexture = oppositeTexture;
		oppositeTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.whiteTexture = whiteTexture;
		whiteTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.blackTexture = blackTexture;
		blackTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.reconnectTexture = reconnectTexture;
		reconnectTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.startWhiteTexture = startWhiteTexture;
		startWhiteTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.startBlackTexture = startBlackTexture;
		startBlackTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.sound=sound;
	}

	// === overides
	public void act(float delta) {

		super.act(delta);
	}

	public void draw(Batch batch, float parentAlpha) {
		Texture texture = null;
		switch(this.bannerType){
		case Black:	
			texture = blackTexture;
			break;
		case Opisite:
			texture = oppositeTexture;			
			break;
		case White:
			texture = whiteTexture;
			break;
		case You:
			texture = youTexture;
			break;
		case Start_White:
			texture = startWhiteTexture;
			break;
		case Start_Black:
			texture = startBlackTexture;
			break;
		case Reconnect:
			texture = reconnectTexture;
			break;
		}
		
		if(texture!=null){
			// Draws at the texture's own size, offset 297 left and 55 down times the actor scale;
			// at scale 1 and x=480 the left edge lands at 183.
			batch.draw(texture, getX() - (297*getScaleX()), getY() - (55*getScaleY()), 0, 0, texture.getWidth(), texture.getHeight());
		}
		
		
		
	}

	@Override
	public void end() {
		animating = false;
		if (listener!= null)
			listener.onBannerFinished(this.bannerType);		
	}

	public void reset() {
	}
	/**
	 * Always returns true; a call during a slide neither restarts nor extends the timing.
	 */
	public boolean show(Type bannerType){
		this.bannerType = bannerType;
		if(animating)
			return true;
		animating = true;
		// 0.8 s wait, 0.25 s slide in, sound, 0.8 s hold, 0.25 s slide out, instant park, end
		// callback: about 2.1 s in all.
		SequenceAction action = new SequenceAction() {
		    public boolean act (float delta) {
		    	animating = true;
		        return super.act(delta);
		    }
		};
		DelayAction delay = new DelayAction();
		delay.setDuration(0.8f);
		action.addAction(delay);
		
		MoveToAction slideIn = (MoveToAction) moveActionPool.obtain();
		slideIn.setPool(moveActionPool);   
		slideIn.setPosition(480, 297);		
		slideIn.setDuration(0.25f);		
		slideIn.setInterpolation(Interpolation.exp5);
		action.addAction(slideIn);
		
		
		RunOnceAction runOnce = new RunOnceAction();
		runOnce.setEndListener(new RunOnceAction.EndCallback() {
			
			@Override
			public void end() {
				// Sound fires when the slide-in completes, and only if the screen-wide sound flag
				// is on.
				if(ZalnovioScreen.soundEnabled)
					sound.play();
				
			}
		});
		action.addAction(runOnce);
		
		DelayAction hold = new DelayAction();
		hold.setDuration(0.8f);
		action.addAction(hold);
		
		MoveToAction slideOut = (MoveToAction) moveActionPool.obtain();
		slideOut.setPool(moveActionPool);   
		slideOut.setPosition(1260, 297);
		slideOut.setDuration(0.25f);
		slideOut.setInterpolation(Interpolation.exp5);
		action.addAction(slideOut);
		
		MoveToAction park = (MoveToAction) moveActionPool.obtain();
		park.setPool(moveActionPool);
		// Jumps at once to x=-300 so the next show slides in from the left again.
		park.setPosition(480-780, 297);
		park.setDuration(0);
		park.setInterpolation(Interpolation.exp5);
		action.addAction(park);
		
		RunOnceAction finish = new RunOnceAction();
		finish.setEndListener(this);		
		action.addAction(finish);		
		this.addAction(action);
		return true;
	}
	public void setListener(BannerListener listener){
		this.listener= listener;
	}
	public static interface BannerListener{
		public void onBannerFinished(Type bannerType);
	}
}
