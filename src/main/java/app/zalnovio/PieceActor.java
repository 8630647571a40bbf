/*
 * Draws one selectable move target on a board column and reports a touch on it to a listener.
 * setup places the actor using Piece.columnX and pickRegion and builds its hit rectangle, and
 * setMove stores the piece and distance that are passed back on selection. Only an Active actor is
 * drawn, and draw polls touch input itself. It sets the actor back to UnActive before notifying,
 * so each activation reports at most once.
 */
package app.zalnovio;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PieceActor extends Actor implements Pool.Poolable {

	public interface PieceListener {
		void onPointSelected(int index, PieceActor point, Piece piece, int distance);
	}

	private final Viewport context;

	private final int index;

	private final Texture texture;

	private PieceListener listener;

	public enum State {
		Active, UnActive
	}

	private final int column;
	private int distance;
	private State state = State.UnActive;
	private Rectangle hitArea;
	private boolean archive;
	private Piece piece;

	public PieceActor(int index, Viewport context, Texture texture, int column) {
		this.context = context;
		this.index = index;
		this.texture = texture;
		this.column = column;
		setup(index, context, texture, column);
	}

	/**
	 * archive is assigned before setup because setup and pickRegion read it; the shorter
	 * constructor leaves it false.
	 */
	public PieceActor(int index, Viewport context, Texture texture, int column, boolean archive) {
		this.archive = archive;
		this.context = context;
		this.index = index;
		this.texture = texture;
		this.column = column;
		setup(index, context, texture, column);
	}

	/**
	 * Piece.columnX is indexed by column, so column must be a valid index into it.
	 */
	private void setup(int index, Viewport context, Texture texture, int column) {
		this.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		setX(Piece.columnX[column]);

		setY(pickRegion(column));

		if (!isArchive()) {
			setBounds(getX(), getY() - 90, 53, 180);
			hitArea = new Rectangle(getX() - 27, getY() - 90, 53, 180);
			// The piece-sized rectangle is replaced by a 220-tall strip of a board half, starting
			// at y 21 for an index above 11 and at y 319 otherwise.
			if (index > 11) {
				hitArea = new Rectangle(getX() - 27, 21, 53, 220);
			} else {
				hitArea = new Rectangle(getX() - 27, 319, 53, 220);
			}
		} else {
			// Archive slots use a 76-wide frame centred on x, so 76 / 2 shifts it left by 38.
			setBounds(getX() - 76 / 2, getY(), 76, 210);
			hitArea = new Rectangle(getX() - 76 / 2, getY() - 126, 76, 210);
		}
	}

	public void setPiece(Piece piece) {
		this.piece = piece;
	}

	public void setArchive(boolean archive) {
		this.archive = archive;
	}

	public void setListener(PieceListener listener) {
		this.listener = listener;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setMove(Piece piece, int distance) {
		this.piece = piece;
		this.distance = distance;
	}

	public void setState(State state) {
		this.state = state;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		int textureXOffset = 0;// used to decide region of piece
		switch (state) {
		case Active:
			// A column below 12 reads the left 53-pixel region of the texture; otherwise the region
			// starting at x 53.
			textureXOffset = column < 12 ? 0 : 53;
			break;
		// Inactive targets are neither drawn nor checked for touch.
		case UnActive:
			return;
		}
		// State turns UnActive before the callback, so a touch held over later frames does not
		// report again.
		if (checkTouch() && state == State.Active) {
			state = State.UnActive;
			listener.onPointSelected(index, this, piece, distance);
		}
		if (!isArchive()) {

			batch.draw(texture, getX() - 27, getY() - 90, textureXOffset, 0, 53, 180);
		} else {
			batch.draw(texture, getX() - 76 / 2, getY() - 110, 0, 0, 76, 210);
		}
	}

	public void resetState() {
		this.state = State.UnActive;
	}

	public int getDistance() {
		return distance;
	}

	public int getIndex() {

		return index;
	}

	public int getColumn() {
		return column;
	}

	/**
	 * Returns the actor's y. In archive mode this is 128 for column 24 and 422 for other columns;
	 * otherwise it is 206 for columns above 11 and 514 for the rest.
	 */
	int pickRegion(int column) {

		if (isArchive()) {
			switch (column) {
			case 24:
				return 128;
			default:
				return 422;
			}
		} else {
			if (column > 11)
				return 206;
			else if (column < 24) {

				return 514;
			} else {
				switch (index) {
				case 24:
					return 126;
				default:
					return 414;
				}
			}
		}
	}

	public State getState() {
		return state;
	}

	/**
	 * Expects world coordinates, in the same space as the hit area.
	 */
	public boolean hitTest(float x, float y) {

		return hitArea.contains(x, y);

	}

	public boolean isArchive() {
		return archive;
	}

	/**
	 * Converts the current touch from screen coordinates to the viewport's world coordinates
	 * before testing the hit area, and returns false while nothing touches the screen.
	 */
	public boolean checkTouch() {
		if (Gdx.input.isTouched()) {
			Vector2 loc = new Vector2(Gdx.input.getX(), Gdx.input.getY());
			Vector2 v = context.unproject(loc);

			return hitArea.contains(v.x, v.y);
		}
		return false;
	}

	@Override
	public void reset() {

	}

}
