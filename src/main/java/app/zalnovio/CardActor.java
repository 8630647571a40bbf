/*
 * Draws one die face from a sprite sheet of 50-pixel cells, with the row chosen by stone color and
 * the column by face value, and spins the die on a new roll. roll keeps the previous and new face
 * and queues a two-turn rotation. draw shows the previous face during the first turn and the new
 * one after it, at an alpha set by State.
 */
package app.zalnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.Viewport;

public class CardActor extends Actor implements Pool.Poolable {
	public enum State {
		Normal, USED ,MINIUSED, Hidden
	}
	
	private final Viewport game;
	private final Texture texture;
	private final Sound sound;
	private State state = State.Normal;
	/**
	 * Face values 1 to 6; prevFrame keeps the face shown before the latest roll.
	 */
	int prevFrame = 6;
	int frame = 6;
	private StoneColor color;
	private boolean animating;

	public CardActor(Viewport game,  Texture texture, Sound sound, StoneColor color) {
		// Starts Hidden, so nothing draws until roll or setState is called.
		state = State.Hidden;
		this.game = game;
		this.texture = texture;
		this.color = color;
		this.sound = sound;		
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		super.setBounds(super.getX(), super.getY(), 50, 50);
	}

	// === overides
	public void act(float delta) {
		super.act(delta);
	}

	public void draw(Batch batch, float parentAlpha) {
		if (state == State.Hidden)
			return;
		int xOffset = 0;
		if (color == StoneColor.White) {
			xOffset = 50;
		}
		
		int previousOffset = 0;
		int currentOffset = 0;
		// Face 6 maps to column x=0 and face 1 to x=250; values outside 1–6 leave both offsets at
		// 0.
		if (frame <= 6 && frame >= 1){
			previousOffset = (6 - prevFrame) * 50;
			currentOffset = (6 - frame) * 50;
		}
		
		// Rotation strictly between 0 and 360 is the first turn of the spin and shows the previous
		// face; from 360 to 720, and at rest at 0, the new face shows.
		int cOffset = this.getRotation()<360 && this.getRotation()>0 ? previousOffset : currentOffset; 
		Color preColor = batch.getColor();
		if(state == State.USED)
			batch.setColor(preColor.r, preColor.g, preColor.b, 0.6f);
		else if (state == State.MINIUSED)
			batch.setColor(preColor.r, preColor.g, preColor.b, 0.8f);
		else 
			batch.setColor(preColor.r, preColor.g, preColor.b, 1f);
		// Centered on the actor position, turning about the cell center while the origin is zero.
		batch.draw(texture, getX()-25, getY()-25, getOriginX()+25, getOriginY()+25, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(),cOffset, xOffset, 50, 50, false, false);
		batch.setColor(preColor);
	}

	public void reset() {
	}

	/**
	 * Always returns true; with fast set no spin is queued, and at rest the new face shows at
	 * once.
	 */
	public boolean roll(int newValue, StoneColor color, boolean fast, boolean sfx) {
		this.state = State.Normal;
		if (sfx && ZalnovioScreen.soundEnabled) {
			sound.play();
		}
		
		this.state = State.Normal;
		this.color = color;
		prevFrame = frame; 
		frame = newValue;		
			
		if (!fast) {			
			this.clearActions();
			animating=true;
			SequenceAction action = new SequenceAction() {
			    public boolean act (float delta) {
			    	animating = false;
			        return super.act(delta);
			    }
			};
			
			
			RotateToAction spin = new RotateToAction();
			spin.setRotation(720);
			spin.setDuration(0.5f);			
			action.addAction(spin);
			
			RotateToAction snapBack = new RotateToAction();
			snapBack.setRotation(0);
			snapBack.setDuration(0);			
			action.addAction(snapBack); 
			this.addAction(action);
			
			
			
		}
		return true;
	}

	public void setTurn(StoneColor color) {		
		this.color = color;
	}

	public void setState(State state) {
		this.state = state;
	}
}
