/*
 * A draggable board piece drawn from one shared sprite strip, whose place is a column and row
 * turned into screen coordinates by columnX and rowToY. Placement methods either jump at once or
 * queue scene2d actions built from pooled MoveToActions, with RunOnceActions that play the sound
 * and report to a Listener when a move or archive ends. Column -1 marks the bar and columns 24 and
 * 25 the two archive stacks. side stays null until animateIn sets it, and that call may also swap
 * color when online. Selection happens inside draw, which checks the touch each frame against
 * static ZalnovioScreen turn and dice state.
 */
package app.zalnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import java.util.List;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;

public class Piece extends Actor implements Pool.Poolable {

    /**
     * Screen x of each column, indexed by column 0–25; rowToY supplies the y, while the bar and
     * the archive stacks use fixed x values instead of this table.
     */
    public static int[] columnX = new int[]{794, 741, 688, 635, 582, 528, 424, 371, 318, 265, 211, 158, 158, 211, 265, 318, 371, 424, 528, 582, 635, 688, 741, 794, 906, 906};
    /**
     * Viewport used to unproject raw touch coordinates into the same space as getX and getY.
     */
    private final Viewport board;
    private final int index;
    private final Texture texture;
    private final BitmapFont font;
    private final Sound sound;
    private float textureWidth;
    private float textureHeight;
    private StoneColor color;
    /**
     * Where the piece is drawn while selected; isPointerOver updates it on every touch, whether or
     * not this piece is hit.
     */
    private float dragX;
    private float dragY;
    /**
     * Board column: 0–23 on the board, -1 on the bar, 24 or 25 in an archive stack; row is the
     * slot within it, or the capture row on the bar.
     */
    private int column;
    private int row;
    //挑选了
    private boolean selected;
    private Listener listener;
    private State state = State.Normal;
    /**
     * Only enabled pieces can become selected in draw; setTopmost changes it.
     */
    boolean enabled = false;
    /**
     * Set when moveAlong starts an animation; each sequence's act override clears it again,
     * starting with its first update.
     */
    boolean moving = false;
    /**
     * Null until animateIn assigns it from color and play mode.
     */
    private PlayerSide side;
    /**
     * Recycles MoveToActions: each one obtained here is given this pool through setPool, so
     * scene2d frees it back when the action is removed.
     */
    Pool actionPool = new Pool<MoveToAction>() {

        @Override
        protected MoveToAction newObject() {
            return new MoveToAction();
        }
    };
    /**
     * Hit radius in world units for hits and isPointerOver; it is compared squared and strictly,
     * so a touch exactly 26 away misses.
     */
    private int radius = 26;
    /**
     * True while on the bar; exposed through isOnBar and cleared by placeInArchive, moveAlong and
     * placeAt.
     */
    private boolean flagged = false;
    /**
     * Reused by draw to measure the stack label each frame.
     */
    GlyphLayout layout = new GlyphLayout();


    /**
     * Starts the piece off the board at y 590, at x 960 for Black or 0 for White, with its target
     * column and row kept for animateIn to move to. The 60×60 bounds match one sprite cell, and
     * getX/getY are treated as the piece center.
     */
    public Piece(int index, Viewport board,
                 Texture pieceTextures, Sound sound, StoneColor mColor, BitmapFont font, int column, int row) {

        this.board = board;
        this.index = index;
        this.texture = pieceTextures;

        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        setBounds(getX(), getY(), 60, 60);

        textureWidth = texture.getWidth();
        textureHeight = texture.getHeight();
        this.font = font;
        this.color = mColor;
        this.column = column;
        this.row = row;
        // 590 must stay equal to the value animateIn() compares against to treat a piece as not yet
        // placed.
        setY(590);
        this.sound = sound;

        switch (color) {
            case Black:
                setX(960);
                break;
            case White:
                setX(0);
                break;
        }
    }

    /**
     * Reports the move before switching to Archive, so a listener reading getState inside
     * onPieceMoved still sees the old state.
     */
    private void archive(boolean notify, int distance) {
        if (listener != null) {
            listener.onPieceMoved(color, notify, distance);
        }
        state = State.Archive;
    }

    /**
     * Puts the piece straight onto an archive stack with no animation, callback or state change:
     * index 3 gives y 26 + 36 = 62, or 514 - 36 = 478 for Mohre_OPP, at x 867. Column becomes 24
     * for Mohre_Main and 25 otherwise.
     */
    public void placeInArchive(int index) {
        flagged = false;
        int y = 26 + 12 * index;
        if (side == PlayerSide.Mohre_OPP) {
            y = 514 - 12 * index;
        }

        int x = 867;
        if (side == PlayerSide.Mohre_Main) {
            column = 24;
        } else {
            column = 25;
        }
        setPosition(x, y);
    }

    public State getState() {
        return state;
    }

    //检查位置
    public boolean hits(float x, float y) {
        // Circle test around the piece center: a point offset by (10, 20) gives 100 + 400 = 500 <
        // 676, so it hits.
        float distX = x - getX();
        float distY = y - getY();
        return distX * distX + distY * distY < radius * radius;
    }

    public boolean isDragging() {
        return selected;
    }

    public boolean isOnBar() {
        return flagged;
    }

    //判断是不是点到盘子上了
    public boolean isPointerOver() {
        // Only checks while a touch is down, and as a side effect moves the drag point to the
        // touch, which is how a selected piece follows the finger in draw.
        if (Gdx.input.isTouched()) {
            final Vector2 currentTouch = new Vector2(Gdx.input.getX(), Gdx.input.getY());
            // unproject turns y-down screen pixels into world coordinates, writing into and
            // returning currentTouch.
            Vector2 nextTouch = board.unproject(currentTouch);
            //拖拽的坐标
            final float offsetX = getX();
            final float offsetY = getY();
            setDragPosition(nextTouch.x, nextTouch.y);
            float dx = nextTouch.x - offsetX;
            float dy = nextTouch.y - offsetY;
            if (dx * dx + dy * dy < (radius * radius)) {
                //进行选中
                return true;
            }
        }
        return false;
    }

    //移动
    public boolean moveAlong(List data, int distance, boolean immediate, boolean notify) {
        // The bar flag is cleared even when data is empty, in which case the method returns false
        // with the position untouched.
        flagged = false;
        if (data.size() < 1)
            return false;
        // Column and row jump to the last Coord at once, so getPoint reports the destination while
        // the animation is still running.
        column = ((Coord) data.get(data.size() - 1)).col;
        row = ((Coord) data.get(data.size() - 1)).row;
        // Unless immediate, each step plays the sound, then runs a 0.4 s move. onPieceMoved fires
        // once after the last step. An immediate move jumps straight to the end with no sound or
        // callback.
        if (!immediate) {
            // Cancels any running animation so the new sequence starts from wherever the piece
            // currently is.
            clearActions();
            moving = true;
            // Typed as ParallelAction but built as a SequenceAction, so the steps run one after
            // another.
            ParallelAction action = new SequenceAction() {
                @Override
                public boolean act(float delta) {
                    moving = false;
                    return super.act(delta);
                }
            };
            for (int i = 0; i < data.size(); i++) {

                RunOnceAction runOnceAction = new RunOnceAction();
                runOnceAction.setEndListener(new RunOnceAction.EndCallback() {
                    @Override
                    public void end() {
                        if (ZalnovioScreen.soundEnabled)
                            sound.play();
                    }
                });
                action.addAction(runOnceAction);
                MoveToAction act = (MoveToAction) actionPool.obtain();
                act.setPool(actionPool);
                // Each step targets that Coord's column x and row y; Coord column 3, row 2 goes to
                // (635, 404).
                act.setPosition(columnX[((Coord) data.get(i)).col], rowToY(((Coord) data.get(i)).col, ((Coord) data.get(i)).row));
                act.setDuration(0.4f);
                act.setInterpolation(Interpolation.pow2Out);
                action.addAction(act);
            }
            RunOnceAction runOnceAction = new RunOnceAction();
            runOnceAction.setEndListener(new RunOnceAction.EndCallback() {
                @Override
                public void end() {
                    if (listener != null)
                        listener.onPieceMoved(color, notify, distance);
                }
            });
            action.addAction(runOnceAction);
            addAction(action);
        } else {
            if (data.size() > 0)
                setPosition(columnX[((Coord) data.get(data.size() - 1)).col], rowToY(((Coord) data.get(data.size() - 1)).col, ((Coord) data.get(data.size() - 1)).row));
        }

        return true;
    }

    /**
     * Same stack coordinates and column as placeInArchive, but flagged is left as is. Otherwise: sound,
     * a 0.5 s move, then archive. Immediate: placed and archived at once.
     */
    public void moveToArchive(int stackIndex, int distance, boolean immediate, boolean notify) {
        int y = 26 + 12 * stackIndex;

        int x = 867;
        if (side == PlayerSide.Mohre_OPP) {
            y = 514 - 12 * stackIndex;
        }
        if (side == PlayerSide.Mohre_Main) {
            column = 24;
        } else {
            column = 25;
        }
        if (!immediate) {
            // The sound plays once at the start here, whereas moveAlong plays it before each step.
            clearActions();
            if (ZalnovioScreen.soundEnabled)
                sound.play();
            ParallelAction action = new SequenceAction() {
                @Override
                public boolean act(float delta) {
                    moving = false;
                    return super.act(delta);
                }
            };
            MoveToAction act = (MoveToAction) actionPool.obtain();
            act.setPool(actionPool);
            act.setPosition(x, y);
            act.setDuration(0.5f);
            act.setInterpolation(Interpolation.pow2Out);
            action.addAction(act);
            RunOnceAction runOnceAction = new RunOnceAction();
            runOnceAction.setEndListener(new RunOnceAction.EndCallback() {
                @Override
                public void end() {
                    // State becomes Archive only when the slide ends, so the piece keeps its
                    // previous sprite until then.
                    archive(notify, distance);
                }
            });
            action.addAction(runOnceAction);
            addAction(action);
        } else {
            setPosition(x, y);
            archive(notify, distance);
        }
    }


    //设置撞到地面的状态
    public void moveToBar(int captureRow, boolean immediate) {
        int y;
        // Bar y is 360 for Mohre_Main and 180 otherwise, at x 476; column -1 makes
        // getRelativePoint return -1.
        if (side == PlayerSide.Mohre_Main) {
            y = 360;
        } else {
            y = 180;
        }
        column = -1;
        row = captureRow;
        flagged = true;
        int x = 476;
        // The animated path adds the pooled move alone, with no listener callback when it ends.
        if (!immediate) {
            clearActions();
            if (ZalnovioScreen.soundEnabled)
                sound.play();
            MoveToAction act = (MoveToAction) actionPool.obtain();
            act.setPool(actionPool);
            act.setPosition(x, y);
            act.setDuration(0.5f);
            act.setInterpolation(Interpolation.pow2Out);
            addAction(act);
        } else {
            setPosition(x, y);
        }
    }

    /**
     * Places the piece at once on a board slot; column 14, row 7 goes to (265, 216) because rows
     * past 4 share slot 4.
     */
    public void placeAt(int col, int i) {
        flagged = false;
        column = col;
        row = i;
        setPosition(columnX[col], rowToY(col, i));
    }

    /**
     * Gives the same result as moveToBar with immediate set: bar position, column -1, capture row
     * and bar flag, with no sound.
     */
    public void placeOnBar(int captureRow) {
        int y;
        if (side == PlayerSide.Mohre_Main) {
            y = 360;
        } else {
            y = 180;
        }
        column = -1;
        row = captureRow;
        flagged = true;
        int x = 476;
        setPosition(x, y);
    }

    public void setDragging(boolean selected) {
        this.selected = selected;
    }

    public void setDragPosition(float x, float y) {
        dragX = x;
        dragY = y;
    }

    @Override
    public void act(float t) {
        super.act(t);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnBar(boolean flagged) {
        this.flagged = flagged;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * Disabling also drops an Active piece back to Normal; enabling leaves its state as is.
     */
    public void setTopmost(boolean enabled) {
        if (!enabled && state == State.Active) {
            state = State.Normal;
        }
        this.enabled = enabled;
    }

    /**
     * Assigns side first, then brings a piece still at its y-590 start onto its board slot.
     */
    public void animateIn(boolean animate, boolean local) {

        // Online with a local color other than White, color is swapped first, so pieces built as
        // White end up Black on Mohre_Main, and every such call swaps again; in all other cases
        // White is Mohre_Main.
        if (ZalnovioScreen.playMode == ZalnovioScreen.PlayMode.Online) {
            if (ZalnovioScreen.localColor != StoneColor.White) {
                if (color == StoneColor.White) {
                    color = StoneColor.Black;
                } else {
                    color = StoneColor.White;
                }
                if (color == StoneColor.Black) {
                    side = PlayerSide.Mohre_Main;
                } else {
                    side = PlayerSide.Mohre_OPP;
                }
            } else {
                if (color == StoneColor.White) {
                    side = PlayerSide.Mohre_Main;
                } else {
                    side = PlayerSide.Mohre_OPP;
                }
            }
        } else {
            if (color == StoneColor.White)      //非网络对战
                side = PlayerSide.Mohre_Main;
            else
                side = PlayerSide.Mohre_OPP;
        }
        // The slide-in runs when animate is false, and when it is true the piece is placed at once
        // instead; either way a piece already moved off y 590 is left where it is.
        if (!animate && getY() == 590) {//没有初始化
            clearActions();
            ParallelAction action = new SequenceAction() {
                @Override
                public boolean act(float delta) {
                    moving = false;
                    return super.act(delta);
                }
            };
            // Pieces enter one after another by index: offline, piece 4 waits 2.0 + 4 × 0.105 =
            // 2.42 s, online only 0.42 s.
            float delay = ZalnovioScreen.playMode == ZalnovioScreen.PlayMode.Online ? 0.0f : 2.0f;
            DelayAction delayAction = new DelayAction();
            delayAction.setDuration(delay + index * 0.105f);
            action.addAction(delayAction);
            MoveToAction act = (MoveToAction) actionPool.obtain();
            act.setPool(actionPool);
            // Targets the column and row stored by the constructor or by a later placement.
            act.setPosition(columnX[column], rowToY(column, row));
            act.setDuration(0.5f);
            act.setInterpolation(Interpolation.pow2Out);
            action.addAction(act);
            RunOnceAction runOnceAction = new RunOnceAction();
            runOnceAction.setEndListener(new RunOnceAction.EndCallback() {
                @Override
                public void end() {
                    if (ZalnovioScreen.soundEnabled)
                        sound.play();
                    // onSettled is only sent when local is set.
                    if (local && listener != null) {
                        listener.onSettled();
                    }
                }
            });
            action.addAction(runOnceAction);
            addAction(action);
        } else {
            if (getY() == 590) {
                setPosition(columnX[column], rowToY(column, row));
                if (local && listener != null) {
                    listener.onSettled();
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Cells sit side by side in one 60 px high strip: White Normal/Active/Archive at x 0, 60
        // and 120, Black at 180, 240 and 300; Moving uses the Normal cell.
        int offset = 0;
        switch (state) {
            case Normal:
            case Moving:
                if (color == StoneColor.White) {
                    offset = 0;
                }
                if (color == StoneColor.Black) {
                    offset = 180;
                }
                break;
            case Active:
                if (color == StoneColor.White) {
                    offset = 60;
                }
                if (color == StoneColor.Black) {
                    offset = 240;
                }
                break;
            case Archive:
                if (color == StoneColor.White) {
                    offset = 120;
                }
                if (color == StoneColor.Black) {
                    offset = 300;
                }
                break;
        }
        // Selection needs the touch within radius, both dice set (not -1), and the piece enabled,
        // of the turn color and not archived. Offline it also needs autoRoll off or the local
        // color on turn; online it needs the local color on turn and the dice rolled.
        if (isPointerOver()) {
            if (ZalnovioScreen.dice1 != -1 && ZalnovioScreen.dice2 != -1) {
                if (enabled && color == ZalnovioScreen.turnColor && state != State.Archive) {
                    if (
                            (ZalnovioScreen.playMode == ZalnovioScreen.PlayMode.OffLine &&
                                    (ZalnovioScreen.autoRoll == false ||
                                            (ZalnovioScreen.autoRoll == true && ZalnovioScreen.localColor == ZalnovioScreen.turnColor)
                                    )
                            )
                                    || (ZalnovioScreen.playMode == ZalnovioScreen.PlayMode.Online &&
                                    ZalnovioScreen.localColor == ZalnovioScreen.turnColor && ZalnovioScreen.diceRolled == true)
                            ) {
                        // This runs on every frame the touch stays over the piece, so onTouched
                        // can be sent many times during one press.
                        ZalnovioScreen.selectedPiece = this;
                        state = State.Active;
                        selected = true;
                        if (listener != null) {
                            listener.onTouched(this);
                        }
                    }
                }
            }
        }
        // A selected piece is drawn at the drag point and without its label.
        if (selected) {
            batch.draw(texture, dragX - 30,
                    dragY - 30, offset, 0, 60, 60);
        } else {
            batch.draw(texture, getX() - 30,
                    getY() - 30, offset, 0, 60, 60);
            // Rows 5 and up all render at slot 4, so each such piece prints row + 1 (row 6 shows
            // "7") to tell them apart; on the bar, where column is -1, the label starts at row 1.
            if (row >= 5 ||
                    (column == -1 && row >= 1)) {
                if (color == StoneColor.White) {
                    // Black text on White pieces, white text on the others.
                    font.setColor(0, 0, 0, 1);
                } else {
                    font.setColor(Color.WHITE);
                }
                if (state != State.Archive) {
                    String text = String.valueOf(row + 1);
                    layout.setText(font, text);
                    // Centers the label on the piece using the measured glyph width and height.
                    font.draw(batch, text,
                            getX() - layout.width / 2,
                            getY() + layout.height / 2);
                }
            }
        }
    }

    @Override
    public void reset() {
    }

    public StoneColor getStoneColor() {
        return color;
    }

    public int getId() {
        return index;
    }

    /**
     * Column 5 returns 5 for Mohre_Main and 23 - 5 = 18 for the other side; the bar returns -1 and
     * archive column 25 returns 24.
     */
    public int getRelativePoint() {
        if (column == -1) {
            return -1;
        }
        if (column == 25) {
            return 24;
        }
        if (side == PlayerSide.Mohre_Main) {
            return column;
        } else {
            return 23 - column;
        }
    }

    /**
     * Raw column, without the per-side mirroring of getRelativePoint.
     */
    public int getPoint() {
        return column;
    }

    /**
     * Columns above 11 stack upward from y 56 and the rest downward from 484, 40 units per row,
     * with rows 5 and up held at slot 4: rowToY(3, 2) is 404 and rowToY(14, 9) is 216.
     */
    int rowToY(int column, int row) {
        if (column > 11) {
            return 56 + 40 * (row >= 5 ? 4 : row);
        } else {
            return 484 - 40 * (row >= 5 ? 4 : row);
        }
    }

    public PlayerSide getSide() {
        return side;
    }

    /**
     * onSettled comes from animateIn when local is set, onTouched from draw on selection, and
     * onPieceMoved after moveAlong finishes or a piece is archived.
     */
    public interface Listener {
        void onSettled();

        void onTouched(Piece piece);

        void onPieceMoved(StoneColor color, boolean notify, int distance);
    }

    /**
     * Chooses the sprite cell in draw; Moving draws like Normal, and Archive also blocks selection
     * and hides the label.
     */
    public enum State {
        Normal,
        Active,
        Archive,
        Moving
    }
}
