/*
 * Pops up a faded panel for one side of the board that holds either a rendered text texture or a
 * frame animation. showText and showAnimation set the content and call playFadeSequence, which
 * drives the actor's alpha. draw paints nothing at zero alpha and sizes a nine-patch background to
 * the content. It shows the content itself only above half opacity.
 */
package app.zalnovio;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.Viewport;

public class TextEffectActor extends Actor implements Pool.Poolable {
	@SuppressWarnings("rawtypes")
	Pool moveActionPool = new Pool() {
		
		@Override
		protected MoveToAction newObject() {			
			return new MoveToAction();
		}
	};
	private final NinePatch background;
	private final Viewport game;
	private final BitmapFont font;	
	MoveCache moveCache = new MoveCache();
	GlyphLayout textLayout = new GlyphLayout();
	private NoMovesBannerActor.BannerState state = NoMovesBannerActor.BannerState.UnActive;
	private boolean visible = false;
	private Animation animation;
	// elapsed time of the animation
	float stateTime;
	private String text = "";
	private Map textCache = new HashMap();
	private boolean textMode = false;
	private TextureLoader textureLoader;
	private Texture textTexture = null;
	boolean enabled = false;
	private SequenceAction fadeSequence;

	public TextEffectActor(Viewport game, NinePatch background, StoneColor color, BitmapFont font, TextureLoader textureLoader) {		
		this.game = game;
		this.background = background;
		this.font = font;
		this.textureLoader= textureLoader;
		// The left edge is fixed at 100; the side only picks the height, 150 for Black and 410 for
		// White.
		super.setX(100);
		switch (color) {
		case Black:
			super.setY(150);
			break;
		case White:
			super.setY(410);
			break;
		}
		// Alpha starts at 0 so nothing draws until a fade runs.
		super.getColor().a = 0;
	}

	private void playFadeSequence(float alpha) {
		// Clearing first lets a new message cut off the current fade instead of queueing behind
		// it.
		this.getActions().clear();
		background.getColor().a = 0;
		// Fades in over 0.8 s to the given alpha, holds 3 s, then fades out over 0.8 s: 4.6 s in
		// all.
		SequenceAction action = fadeSequence = new SequenceAction() {
		    public boolean act (float delta) {
				visible = false;
		        return super.act(delta);
		    }
		};
		
		AlphaAction fadeIn = new AlphaAction();
		fadeIn.setAlpha(alpha);
		fadeIn.setDuration(0.8f);
		action.addAction(fadeIn);

		DelayAction delay = new DelayAction();
		delay.setDuration(3);
		action.addAction(delay);
		
		AlphaAction fadeOut = new AlphaAction();
		fadeOut.setAlpha(0);
		fadeOut.setDuration(0.8f);
		action.addAction(fadeOut); 
		this.addAction(action);
	}
	public void draw(Batch batch, float parentAlpha) {
		
		if(getColor().a!=0){
			if(textMode)
			{
				try{
					if(textTexture !=null)
					{
						background.getColor().a = this.getColor().a;
						// The panel is 20 wider and 30 taller than the texture and shifted 23 left
						// and 30 down. For a 200×40 texture at (100,150) it covers 220×70 from
						// (77,120), and the text sits at (93,131).
						background.draw(batch, getX()-23, getY()-30,textTexture.getWidth()+20,textTexture.getHeight()+30);	
						if(this.getColor().a >0.5f){
							batch.draw(textTexture, getX()-7, getY()-19);
						}
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
			}else{
				try{
					if (animation != null){
						background.getColor().a = this.getColor().a;
						// Animation time advances here rather than in act, so it only moves while
						// the actor is drawn with nonzero alpha.
						stateTime += Gdx.graphics.getDeltaTime();
						background.draw(batch, getX()-23, getY()-30,((TextureRegion)animation.getKeyFrame(stateTime)).getRegionWidth()+20,((TextureRegion)animation.getKeyFrame(stateTime)).getRegionHeight()+30);	
						background.getColor().a = this.getColor().a;
						if(this.getColor().a >0.5f)
							batch.draw((TextureRegion)animation.getKeyFrame(stateTime), getX()-7, getY()-19);
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
			}
			
		}
		
		
	}

	public void reset() {
		
	}

	public void showAnimation(final Animation animation) {
		// Posting to the render thread lets callers outside it hand over an animation; the switch
		// and fade start on a later frame.
		Gdx.app.postRunnable(new Runnable(){

			@Override
			public void run() {
				try {
					
					textMode = false;
					TextEffectActor.this.animation= animation;	
					playFadeSequence(0.88f);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			
		});
		
		
	}

	/**
	 * Runs on the calling thread and disposes the previous texture there, so the GL context must
	 * be current. Without a loader the fade still runs but nothing is drawn, and errors are
	 * printed and swallowed.
	 */
	public void showText(String text) {
		textMode = true;
		try{
			if(textTexture !=null)
			{
				textTexture.dispose();
				textTexture = null;
			}
			if(textureLoader!=null)
			{
				textTexture = textureLoader.load(text);
			}
			playFadeSequence(0.8f);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static interface TextureLoader{
		Texture load(String text);
	}
}
