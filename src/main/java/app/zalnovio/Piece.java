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

import app.collections.Pool;
import audio.Sound;
import core.App;
import math.Interpolation;
import math.Point2;
import view.Board;

/**
 * A board piece that tracks its board column and row, animates between points, the stack and the
 * captured spot, and draws itself from a sprite strip.
 */
public class Piece extends Actor implements Pool.Poolable {

    /**
     * Points 0-11 run right to left and 12-23 left to right, with a wider gap between 528 and 424
     * where the captured spot (x 476) sits. Entries 24 and 25 are the two stack columns.
     */
    public static int[] columnX = new int[]{794, 741, 688, 635, 582, 528, 424, 371, 318, 265, 211, 158, 158, 211, 265, 318, 371, 424, 528, 582, 635, 688, 741, 794, 906, 906};
    private final Board board;
    private final int index;
    private final Texture texture;
    private final BitmapFont font;
    private final Sound sound;
    private float textureWidth;
    private float textureHeight;
    private StoneColor color;
    private float dragX;
    private float dragY;
    private int column;
    private int row;
    //挑选了
    private boolean selected;
    private Listener listener;
    private State state = State.Normal;
    boolean enabled = false;
    boolean moving = false;
    private PlayerSide side;
    Pool actionPool = new Pool<MoveToAction>() {

        @Override
        protected MoveToAction newObject() {
            return new MoveToAction();
        }
    };
    private int radius = 26;
    private boolean flagged = false;
    GlyphLayout layout = new GlyphLayout();


    public Piece(int index, Board board,
                 Texture pieceTextures, Sound sound, StoneColor mColor, BitmapFont font, int column, int row) {

        this.board = board;
        this.index = index;
        this.texture = pieceTextures;

        texture.o(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        U0(r0(), t0(), 60, 60);

        textureWidth = texture.T();
        textureHeight = texture.Q();
        this.font = font;
        this.color = mColor;
        this.column = column;
        this.row = row;
        // 590 must stay equal to the value arrange() compares against to treat a piece as not yet
        // placed.
        k1(590);
        this.sound = sound;

        // Colours other than Black and White leave this unset.
        switch (color) {
            case Black:
                j1(960);
                break;
            case White:
                j1(0);
                break;
        }
    }

    /**
     * The listener is told first, but the state becomes Archive even with no listener.
     */
    private void archive(boolean archive, int index) {
        if (listener != null) {
            listener.onArchived(color, archive, index);
        }
        state = State.Archive;
    }

    /**
     * Stacked pieces are 12 px apart: index 2 gives y 50 on the Main side and 490 on the OPP side.
     * Main uses column 24 and OPP uses 25.
     */
    public void placeOnStack(int index) {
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
        Z0(x, y);
    }

    public State getState() {
        return state;
    }

    //检查位置
    public boolean containsPoint(float x, float y) {
        // Hit test against a circle of radius 26. The squared distance is compared, so no square
        // root is needed, and the edge itself does not count.
        float distX = x - r0();
        float distY = y - t0();
        return distX * distX + distY * distY < radius * radius;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isFlagged() {
        return flagged;
    }

    //判断是不是点到盘子上了
    public boolean isPointerOver() {
        if (App.input.isTouched()) {
            int previousTouchX = App.input.getX();
            int previousTouchY = App.graphics.getHeight() - App.input.getY();
            final Point2 currentTouch = new Point2(App.input.getX(), App.input.getY());
            Point2 nextTouch = board.screenToBoard(currentTouch);
            //拖拽的坐标
            final float offsetX = r0();
            final float offsetY = t0();
            setDragPosition(offsetX, offsetY);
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
    public boolean moveAlong(List data, int index, boolean isLocalMe, boolean black) {
        flagged = false;
        if (data.size() < 1)
            return false;
        column = ((Coord) data.get(data.size() - 1)).col;
        row = ((Coord) data.get(data.size() - 1)).row;
        // For a remote move each step plays the sound, then runs a 0.4 s move. onArchived fires
        // once after the last step. A local move jumps straight to the end with no sound or
        // callback.
        if (!isLocalMe) {
            U();
            moving = true;
            ParallelAction action = new SequenceAction() {
                @Override
                public boolean a(float delta) {
                    // This runs on every update of the sequence, so moving stays true only until
                    // the action first runs.
                    moving = false;
                    return super.a(delta);
                }
            };
            for (int i = 0; i < data.size(); i++) {

                RunOnceAction runOnceAction = new RunOnceAction();
                runOnceAction.setEndListener(new RunOnceAction.EndCallback() {
                    @Override
                    public void end() {
                        if (ZalnovioScreen.soundEnabled)
                            soundOf(Piece.this).play();
                    }
                });
                action.h(runOnceAction);
                MoveToAction act = (MoveToAction) actionPool.obtain();
                act.f(actionPool);
                act.m(columnX[((Coord) data.get(i)).col], rowToY(((Coord) data.get(i)).col, ((Coord) data.get(i)).row));
                act.j(0.4f);
                act.k(Interpolation.pieceEase);
                action.h(act);
            }
            RunOnceAction runOnceAction = new RunOnceAction();
            runOnceAction.setEndListener(new RunOnceAction.EndCallback() {
                @Override
                public void end() {
                    if (listenerOf(Piece.this) != null)
                        listenerOf(Piece.this).onArchived(colorOf(Piece.this), black, index);
                }
            });
            action.h(runOnceAction);
            P(action);
        } else {
            if (data.size() > 0)
                Z0(columnX[((Coord) data.get(data.size() - 1)).col], rowToY(((Coord) data.get(data.size() - 1)).col, ((Coord) data.get(data.size() - 1)).row));
        }

        return true;
    }

    /**
     * Same stack coordinates and column as placeOnStack, but flagged is left as is. Remote: sound,
     * a 0.5 s move, then archive. Local: placed and archived at once.
     */
    public void animateToStack(int stackIndex, int i, boolean isLocalMe, boolean black) {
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
        if (!isLocalMe) {
            U();
            if (ZalnovioScreen.soundEnabled)
                sound.play();
            ParallelAction action = new SequenceAction() {
                @Override
                public boolean a(float delta) {
                    moving = false;
                    return super.a(delta);
                }
            };
            MoveToAction act = (MoveToAction) actionPool.obtain();
            act.f(actionPool);
            act.m(x, y);
            act.j(0.5f);
            act.k(Interpolation.pieceEase);
            action.h(act);
            RunOnceAction runOnceAction = new RunOnceAction();
            runOnceAction.setEndListener(new RunOnceAction.EndCallback() {
                @Override
                public void end() {
                    archiveOf(Piece.this, black, i);
                }
            });
            action.h(runOnceAction);
            P(action);
        } else {
            Z0(x, y);
            archive(black, i);
        }
    }


    //设置撞到地面的状态
    public void moveToCaptured(int captureRow, boolean isLocalMe) {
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
        if (!isLocalMe) {
            U();
            if (ZalnovioScreen.soundEnabled)
                sound.play();
            MoveToAction act = (MoveToAction) actionPool.obtain();
            act.f(actionPool);
            act.m(x, y);
            act.j(0.5f);
            act.k(Interpolation.pieceEase);
            P(act);
        } else {
            Z0(x, y);
        }
    }

    public void placeAt(int col, int i) {
        flagged = false;
        column = col;
        row = i;
        Z0(columnX[col], rowToY(col, i));
    }

    public void placeCaptured(int captureRow) {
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
        Z0(x, y);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDragPosition(float x, float y) {
        dragX = x;
        dragY = y;
    }

    @Override
    public void O(float t) {
        super.O(t);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setEnabled(boolean enabled) {
        // Disabling only demotes Active to Normal. Other states are kept.
        if (!enabled && state == State.Active) {
            state = State.Normal;
        }
        this.enabled = enabled;
    }

    /**
     * A piece that was White on entry always ends on the Main side. Online with a non-white local
     * player the colour is also swapped, so a second call swaps it back.
     */
    public void arrange(boolean animate, boolean local) {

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
        // The staggered entry animation runs only when animate is false. When animate is true, a
        // piece still at 590 is placed at once.
        if (!animate && t0() == 590) {//没有初始化
            U();
            ParallelAction action = new SequenceAction() {
                @Override
                public boolean a(float delta) {
                    moving = false;
                    return super.a(delta);
                }
            };
            // Each piece starts 0.105 s after the one before. Offline, index 10 starts after 2 +
            // 1.05 = 3.05 s.
            float delay = ZalnovioScreen.playMode == ZalnovioScreen.PlayMode.Online ? 0.0f : 2.0f;
            DelayAction delayAction = new DelayAction();
            delayAction.i(delay + index * 0.105f);
            action.h(delayAction);
            MoveToAction act = (MoveToAction) actionPool.obtain();
            act.f(actionPool);
            act.m(columnX[column], rowToY(column, row));
            act.j(0.5f);
            act.k(Interpolation.pieceEase);
            action.h(act);
            RunOnceAction runOnceAction = new RunOnceAction();
            runOnceAction.setEndListener(new RunOnceAction.EndCallback() {
                @Override
                public void end() {
                    if (ZalnovioScreen.soundEnabled)
                        soundOf(Piece.this).play();
                    // onSettled is only sent for local arranges.
                    if (local && listenerOf(Piece.this) != null) {
                        listenerOf(Piece.this).onSettled();
                    }
                }
            });
            action.h(runOnceAction);
            P(action);
        } else {
            if (t0() == 590) {
                Z0(columnX[column], rowToY(column, row));
                if (local && listener != null) {
                    listener.onSettled();
                }
            }
        }
    }

    @Override
    public void Y(Batch batch, float parentAlpha) {
        // The strip has 60 px frames: White 0/60/120 and Black 180/240/300 for Normal or Moving,
        // Active and Archive.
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
        // This is checked on every draw while the pointer is held, so onTouched can fire once per
        // frame. A dice value of -1 means not rolled.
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
                                    ZalnovioScreen.localColor == ZalnovioScreen.turnColor && ZalnovioScreen.flagRolled == true)
                            ) {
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
        // Frames are 60x60 and drawn centred, hence the -30.
        if (selected) {
            batch.q(texture, dragX - 30,
                    dragY - 30, offset, 0, 60, 60);
        } else {
            batch.q(texture, r0() - 30,
                    t0() - 30, offset, 0, 60, 60);
            // Rows from 5 up share the row-4 slot, so the count row+1 is printed. A captured pile
            // shows it from its second piece.
            if (row >= 5 ||
                    (column == -1 && row >= 1)) {
                if (color == StoneColor.White) {
                    // White pieces get a dark label.
                    font.J(0, 0, 0, 1);
                } else {
                    font.w(Color.e);
                }
                if (state != State.Archive) {
                    String text = String.valueOf(row + 1);
                    layout.g(font, text);
                    font.a(batch, text,
                            r0() - layout.e / 2,
                            t0() + layout.f / 2);
                }
            }
        }
    }

    @Override
    public void reset() {
    }

    public StoneColor getColor() {
        return color;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Main returns the column as is. OPP mirrors it, so column 5 gives 18. Both stack columns give
     * 24, and a captured piece gives -1.
     */
    public int getSlotIndex() {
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

    public int getColumn() {
        return column;
    }

    /**
     * Columns above 11 stack downward from 56 and the others upward from 484, 40 px per row,
     * capped at row 4. Column 3, row 7 gives 484 - 160 = 324.
     */
    int rowToY(int column, int row) {
        if (column > 11) {
            return 56 + 40 * (row >= 5 ? 4 : row);
        } else {
            return 484 - 40 * (row >= 5 ? 4 : row);
        }
    }

    static StoneColor colorOf(Piece p) {
        return p.color;
    }

    static Listener listenerOf(Piece p) {
        return p.listener;
    }

    static void archiveOf(Piece p, boolean black, int index) {
        p.archive(black, index);
    }

    static Sound soundOf(Piece p) {
        return p.sound;
    }

    public PlayerSide getSide() {
        return side;
    }

    public interface Listener {
        void onSettled();

        void onTouched(Piece piece);

        void onArchived(StoneColor color, boolean isInnerOfBoard, int index);
    }

    public enum State {
        Normal,
        Active,
        Archive,
        Moving
    }
}
