/*
 * Shows or hides one fixed highlight strip, either on demand through activate and deactivate or as
 * a timed flash. flash schedules a delayed RunOnceAction that clears the state, and draw paints
 * only while the state is Active.
 */
package app.zalnovio;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.Viewport;

public class HighlightActor extends Actor implements Pool.Poolable {
	public enum HighlightState {
		Active, UnActive
	}
 
	private final Viewport game;
	private final Texture texture;
	private HighlightState state = HighlightState.UnActive;	
	 

	public HighlightActor(Viewport game, Texture texture) {		
		this.game = game;
		this.texture = texture;
	}

	// === overides
	public void act(float delta) {
		super.act(delta);
	}

	public void draw(Batch batch, float parentAlpha) {		
		// Ignores the actor's own position and size: the strip always covers x 259.5–700.5, y
		// 0–58.
		if(this.state == HighlightState.Active)
			batch.draw(texture, 259.5f, 0, 0, 0, 441, 58);
	}

	public void reset() {
		
	}
	
	/**
	 * Does not cancel a pending flash, whose timer can still switch the highlight off.
	 */
	public boolean activate(){
		this.state = HighlightState.Active;
		return true;
	}
	/**
	 * With paused set this does nothing and returns false. Otherwise the highlight turns itself off
	 * after 3 s. Calling again clears the pending turn-off and restarts the 3 s.
	 */
	public boolean flash(boolean paused){
		if(paused){
			return false;
		}
		
		         
		// Dropping the earlier sequence is what restarts the 3 s instead of stacking two timers.
		this.clearActions();
		this.state = HighlightState.Active;
		
		SequenceAction action = new SequenceAction() {
		    public boolean act (float delta) {
		        return super.act(delta);
		    }
		};
		
		DelayAction delay = new DelayAction(3);
		action.addAction(delay);
		RunOnceAction end = new RunOnceAction();
		end.setEndListener(new RunOnceAction.EndCallback() {
			
			@Override
			public void end() {
				state = HighlightState.UnActive;
				
			}
		});
		action.addAction(end);
		this.addAction(action);		
		return true;
	}
	public boolean deactivate() {
		this.state = HighlightState.UnActive;
		return true;		
	}
}
