/*
 * Scene2d action that calls its EndCallback on its first step and finishes at once; nothing here
 * clears done, so each instance fires only once.
 */
package app.zalnovio;

import com.badlogic.gdx.scenes.scene2d.actions.DelegateAction;

public class RunOnceAction extends DelegateAction  {
	public interface EndCallback {
		void end();
	}

	private EndCallback listener;

	public void setEndListener(EndCallback listener) {
		this.listener = listener;
	}
	boolean done = false;
	protected boolean delegate(float delta) {
		if(!done){
			done = true;
			
			listener.end();
			return true;
		}
		return false;
	}

}
