/*
 * Runs one backgammon-style game on a libGDX screen, either offline, where computerColor's side
 * can be played from MoveSolver suggestions, or online, with moves, rolls and undos relayed
 * through a GameHost. create() loads assets on the render thread, lays out thirty pieces and 26
 * point actors, and then either reports offline readiness to the host or waits for startGame. A
 * turn runs startTurn → roll or rollDice → onTouched/getMoves highlighting → performMove →
 * onPieceMoved → afterMove, which ends the turn through finishTurn or the no-moves banner.
 * pointStacks, the bar and borne-off lists and the dice counters are the shared state: board
 * changes and render() lock boardLock, and calls from other threads are posted to the render
 * thread unless the screen is paused.
 */
package app.zalnovio;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the callback interfaces of its own actors, so taps, drops on points, banners and
 * avatar timers all lead back into the turn logic here. TextureLoader lets the message bubbles
 * obtain text that the host has rendered as image bytes.
 */
public class ZalnovioScreen extends ApplicationAdapter implements Piece.Listener, PieceActor.PieceListener,
        NoMovesBannerActor.NoMovesListener, BannerActor.BannerListener, AvatarActor.AvatarListener, TextEffectActor.TextureLoader {

    /**
     * These static fields are shared by every instance and outlive a screen. create() resets the dice
     * and turn fields.
     */
    public static Piece selectedPiece;
    /**
     * Gates the turn and note sounds played from this class; the chat note also needs
     * chatSoundEnabled.
     */
    public static boolean soundEnabled;
    /**
     * Colour played on this device in online play. updateTurnSide and sideOf map it to Mohre_Main,
     * and setupGame overwrites it.
     */
    public static StoneColor localColor = StoneColor.White;
    /**
     * -1 means not rolled yet, and onTouched does nothing until both dice are set.
     */
    public static int dice1 = -1;
    public static int dice2 = -1;
    /**
     * Kept in step with turnColor by updateTurnSide, which create, switchTurn, restoreState and
     * setTurn each call right after changing turnColor.
     */
    public static StoneColor turnColor = StoneColor.White;
    public static PlayerSide turnSide = PlayerSide.Mohre_Main;
    /**
     * When true, startTurn rolls for and plays the computerColor side itself, with no roll button.
     */
    public static boolean autoRoll = false;
    public static PlayMode playMode = PlayMode.Online;
    /**
     * Set by rollDice and by restoreState; resume and syncState read it to tell whether the
     * current turn already has its dice.
     */
    public static boolean diceRolled = false;

    private ImageButton undoButton;
    private Sprite rollSprite;
    private Texture diceTexture;
    private Sprite rollDownSprite;
    private CardActor blackDiceView;
    private SpriteDrawable rollDrawable;
    private CardActor whiteDiceView;
    private SpriteDrawable rollDownDrawable;
    private Texture overlayTexture;
    private Sprite undoSprite;
    private Texture youWinTexture;
    private Sprite undoOverSprite;
    private Texture opponentWinTexture;
    private SpriteDrawable undoDrawable;
    private Texture whiteWinTexture;
    private SpriteDrawable undoOverDrawable;
    private Texture blackWinTexture;
    private SpriteDrawable chatDrawable;
    private NoMovesBannerActor noMovesBanner;
    private SpriteDrawable chatDownDrawable;
    private BannerActor playerPanel;
    SpriteDrawable emojiDrawable;
    private Texture blackAvatarTexture;
    SpriteDrawable emojiOverDrawable;
    private Texture whiteAvatarTexture;
    private Texture messageTexture;
    AvatarActor blackPlayerView;
    private Texture ringTexture;
    AvatarActor whitePlayerView;
    private Texture starTexture;
    /**
     * Moves from MoveSolver.solve for the computer's current roll. runSuggestion consumes them
     * from the front, one move at a time.
     */
    private ArrayList suggestedMoves;
    private Texture opponentDisconnectedTexture;
    private Texture disconnectTexture;
    private Texture whiteStartTexture;
    private HighlightActor disconnectOverlay;
    private Texture blackStartTexture;
    private HighlightActor opponentDisconnectOverlay;
    GameHost gameHost;
    private Sound moveSound;
    private Texture chatDisTexture;
    private Sound diceSound;
    private SpriteDrawable chatDisDrawable;
    private Sound turnSound;
    private Texture emojiDisTexture;
    private Sound whooshSound;
    private SpriteDrawable emojiDisDrawable;
    private boolean chatSoundEnabled;
    private NinePatch messagePatch;
    private TextEffectActor whiteMessageView;
    private TextEffectActor blackMessageView;
    SpriteBatch batch;
    Texture backgroundTexture;
    private BitmapFont largeFont;
    BitmapFont font;
    private Sound noteSound;
    Random random;
    private Sound completeSound;
    private ShapeRenderer shapeRenderer;
    private int blackStartDie;
    private OrthographicCamera camera;
    private int whiteStartDie;
    private Stage stage;
    /**
     * True only between pause and resume in online play. While it is set, remote events are
     * applied directly on the caller's thread instead of being posted, and the no-moves banner is
     * not shown.
     */
    private boolean paused;
    private FitViewport viewport;
    private Sound timeoutSound;
    private Texture tileTexture;
    /**
     * Start of the current turn in epoch milliseconds. The avatar timers count from it, and
     * onPieceMoved compares it with the 30-second limit.
     */
    private long turnStartMillis;
    private boolean myTurn;
    private Texture reconnectTexture;
    private boolean disconnected;
    private Texture rollButtonTexture;
    private Texture rollButtonDownTexture;
    private Texture undoTexture;
    private Texture undoOverTexture;
    private Texture pointLightTexture;
    private Texture chatTexture;
    private Texture slotLightTexture;
    private Texture chatDownTexture;
    private Texture emojiTexture;
    private ImageButton rollButton;
    private Texture emojiOverTexture;
    private ImageButton chatButton;
    /**
     * Pending delayed afterMove from onPieceMoved. performMove and undo cancel it, so a stale
     * check cannot fire between two moves.
     */
    private Timer turnTimer;
    private ImageButton emojiButton;
    private TimerTask turnTimerTask;
    /**
     * A non-empty name selects a subfolder under sprites/ for several popup and button textures in
     * create.
     */
    private String opponentName = "";
    /**
     * Track how much of a normal roll is spent. For doubles, doublesUsed counts uses of the single
     * value, from 0 to 4, instead.
     */
    boolean firstDieUsed = false;
    boolean secondDieUsed = false;
    int doublesUsed = 0;
    /**
     * placePieces and getMoves treat whitePieces as the Mohre_Main side's fifteen pieces and
     * blackPieces as the Mohre_OPP side's.
     */
    public ArrayList<Piece> whitePieces = new ArrayList<>();
    public ArrayList<Piece> blackPieces = new ArrayList<>();
    /**
     * Pieces on the bar, bottom first. As getBar shows, blackBar holds the Mohre_OPP side and
     * whiteBar the Mohre_Main side.
     */
    public ArrayList<Piece> whiteBar = new ArrayList<>();
    public ArrayList<Piece> blackBar = new ArrayList<>();
    /**
     * Point actors whose list position equals their index: 0–23 are board points, and 24 and 25
     * are the bear-off slots of the Main and OPP sides. This lets points.get(end) be used
     * directly.
     */
    public ArrayList<PieceActor> points = new ArrayList<>();
    /**
     * Borne-off pieces in arrival order. A count of 15 in either list ends the game in afterMove.
     */
    public ArrayList<Piece> blackOff = new ArrayList<>();
    public ArrayList<Piece> whiteOff = new ArrayList<>();
    // id of the topmost piece on each point
    private int[] topPieceIds = new int[24];
    /**
     * Maps board index 0–23 to the pieces on that point, bottom first. Element 0 decides which
     * side holds a blocked point, and the last element is the one that moves. A missing key and an
     * empty list both mean an empty point.
     */
    private Map<Integer, List<Piece>> pointStacks = new HashMap<>();
    StoneColor computerColor = StoneColor.White;
    /**
     * False until the loading runnable posted by create has finished. Until then render draws only
     * a clear colour, and resume skips its timer work.
     */
    private boolean boardReady = false;
    /**
     * gameEnded is set once a side has borne off all fifteen pieces, and it stops finishTurn and
     * runSuggestion. gameOver follows once onBannerFinished has reported the score. rollDice and
     * switchTurn check both flags.
     */
    private boolean gameEnded = false;
    private boolean waitingForGame = false;
    private boolean gameOver = false;
    private Map<String, Animation> emojiAnimations = new HashMap<>();
    /**
     * Moves of the current turn, newest on top, used by undo and undoRemoteMove. It is cleared
     * whenever a turn ends or the state is restored.
     */
    Stack<MoveRecord> moveHistory = new Stack<>();
    /**
     * Guards pointStacks, the bars and the borne-off lists shared by the render thread, the
     * java.util.Timer thread of onPieceMoved and the banner's callback.
     */
    Object boardLock = new Object();
    /**
     * Say whether each die may still be offered. updateDiceState derives them from the used
     * counters, and getMoves and getBearOffMoves read them.
     */
    boolean firstDieOpen = false;
    boolean secondDieOpen = false;

    /**
     * Converts a position counted from a side's own start into a board index. Mohre_Main keeps it
     * and Mohre_OPP mirrors it, so relative 3 becomes board 20. It is only meaningful for 0–23;
     * callers handle the bear-off slots themselves.
     */
    private int toBoardIndex(PlayerSide side, int index) {
        if (side == PlayerSide.Mohre_Main) {
            return index;
        }
        return 23 - index;
    }

    /**
     * Top bar piece of the side on turn. The bar must not be empty, or get throws.
     */
    private Piece getTurnBarTop() {
        if (turnSide == PlayerSide.Mohre_OPP) {
            return blackBar.get(blackBar.size() - 1);
        }
        return whiteBar.get(whiteBar.size() - 1);
    }

    private Piece getOtherBarTop() {
        if (turnSide == PlayerSide.Mohre_OPP) {
            return whiteBar.get(whiteBar.size() - 1);
        }
        return blackBar.get(blackBar.size() - 1);
    }

    /**
     * Builds an avatar actor. A photo combined with a null avatar gets the placeholder; otherwise
     * avatarId picks sprites/avatars/a<id>.png, and a null avatarId picks the placeholder. The
     * texture is also stored in the colour's field so that dispose releases it. create passes all
     * nulls, so both views start with the placeholder.
     */
    private AvatarActor createPlayerView(Texture avatar, String avatarId, String photo, StoneColor color, String info) {
        Texture texture;
        if (photo != null && avatar == null) {
            texture = new Texture(Gdx.files.internal("sprites/avatars/nobody.png"));
        } else {
            switch (color) {
                case Black:
                    if (avatarId != null) {
                        texture = new Texture(Gdx.files.internal("sprites/avatars/a" + avatarId + ".png"));
                        blackAvatarTexture = texture;
                        break;
                    }
                    texture = new Texture(Gdx.files.internal("sprites/avatars/nobody.png"));
                    blackAvatarTexture = texture;
                    break;
                case White:
                    if (avatarId != null) {
                        texture = new Texture(Gdx.files.internal("sprites/avatars/a" + avatarId + ".png"));
                        whiteAvatarTexture = texture;
                        break;
                    }
                    texture = new Texture(Gdx.files.internal("sprites/avatars/nobody.png"));
                    whiteAvatarTexture = texture;
                    break;
                default:
                    texture = null;
                    break;
            }
        }
        return new AvatarActor(viewport, texture, ringTexture, starTexture, null, shapeRenderer, photo, color, font, info,
                timeoutSound);
    }

    /**
     * Replays a move reported by the other player. from is relative to the mover's side and
     * negative for the bar; for Mohre_OPP it is mirrored, the top piece there is taken and the end
     * is counted downward. Example for Mohre_OPP: from -1 with distance 3 gives start 24 and end
     * 21, which is relative 2; from 20 with distance 5 gives end -2, replaced by bear-off slot 25.
     */
    private void applyRemoteMove(StoneColor color, int from, int distance) {
        PlayerSide side = sideOf(color);
        int start;
        if (side == PlayerSide.Mohre_OPP) {
            start = 23 - from;
        } else {
            start = from;
        }
        Piece piece;
        if (from >= 0) {
            if (!pointStacks.containsKey(start) || pointStacks.get(start) == null || pointStacks.get(start).size() <= 0) {
                // If no piece is where the message says, the move is dropped and
                // gameHost.getLast() is called instead.
                gameHost.getLast();
                return;
            }
            piece = pointStacks.get(start).get(pointStacks.get(start).size() - 1);
        } else if (side == PlayerSide.Mohre_OPP) {
            if (blackBar.size() <= 0) {
                gameHost.getLast();
                return;
            }
            piece = blackBar.get(blackBar.size() - 1);
        } else {
            if (whiteBar.size() <= 0) {
                gameHost.getLast();
                return;
            }
            piece = whiteBar.get(whiteBar.size() - 1);
        }
        int end = start + (side == PlayerSide.Mohre_OPP ? -distance : distance);
        if (end < 0) {
            if (side == PlayerSide.Mohre_OPP) {
                end = 25;
            }
        } else if (end > 23 && side == PlayerSide.Mohre_Main) {
            end = 24;
        }
        // local is false, so performMove does not send the move back to the host.
        performMove(false, points.get(end).getIndex(), points.get(end), piece, distance);
    }

    /**
     * Groups both sides' pieces by relative point and expands the roll into two dice, or four
     * equal ones for doubles. It then asks MoveSolver for a move list and plays the first entry;
     * onPieceMoved posts runSuggestion for each later one.
     */
    private void buildSuggestions(StoneColor playerColor) {
        ArrayList<Piece> ownPieces = blackPieces;
        ArrayList<Piece> oppPieces = whitePieces;
        if (playerColor == StoneColor.White) {
            ownPieces = whitePieces;
            oppPieces = blackPieces;
        }
        List own = groupByStack(ownPieces);
        List opp = groupByStack(oppPieces);
        List<Integer> dice = new ArrayList<>();
        if (dice1 != dice2) {
            dice.add(dice1);
            dice.add(dice2);
        } else {
            for (int i = 0; i < 4; i++) {
                dice.add(dice1);
            }
        }
        suggestedMoves = MoveSolver.solve(own, opp, dice);
        runSuggestion();
    }

    /**
     * Puts one side's pieces where a layout says. layout is indexed by relative point, each value
     * is a piece count, and indices 24 and above mean borne off; after the layout, barCount more
     * pieces go to the bar. Pieces are taken from the side's list in order, so counts plus
     * barCount may total at most 15. Any piece left unused belongs to no collection and is not
     * drawn. Nothing happens unless the side's list holds exactly 15 pieces.
     */
    private void placePieces(PlayerSide side, int[] layout, int barCount) {
        List<Piece> pieces = whitePieces;
        if (side == PlayerSide.Mohre_OPP) {
            pieces = blackPieces;
        }
        if (pieces.size() == 15) {
            int next = 0;
            for (int point = 0; point < layout.length; point++) {
                if (layout[point] > 0) {
                    for (int k = 0; k < layout[point]; k++) {
                        Piece piece = pieces.get(next);
                        next++;
                        piece.clearActions();
                        if (point < 24) {
                            int index;
                            if (side == PlayerSide.Mohre_OPP) {
                                index = 23 - point;
                            } else {
                                index = point;
                            }
                            piece.setState(Piece.State.Normal);
                            if (pointStacks.get(index) == null) {
                                pointStacks.put(index, new ArrayList<>());
                            }
                            pointStacks.get(index).add(piece);
                            // placeAt gets the board index and the 0-based height in the stack.
                            // These are the same row numbers performMove uses for its path steps.
                            piece.placeAt(index, pointStacks.get(index).size() - 1);
                        } else if (side == PlayerSide.Mohre_OPP) {
                            blackOff.add(piece);
                            // placeInArchive gets the 1-based count, matching the position
                            // performMove passes to moveToArchive.
                            piece.placeInArchive(blackOff.size());
                        } else {
                            whiteOff.add(piece);
                            piece.placeInArchive(whiteOff.size());
                        }
                    }
                }
            }
            if (barCount > 0) {
                for (int i = 0; i < barCount; i++) {
                    Piece piece = pieces.get(next);
                    next++;
                    if (side == PlayerSide.Mohre_OPP) {
                        blackBar.add(piece);
                        piece.placeOnBar(blackBar.size() - 1);
                    } else if (side == PlayerSide.Mohre_Main) {
                        whiteBar.add(piece);
                        piece.placeOnBar(whiteBar.size() - 1);
                    }
                }
            }
        }
    }

    /**
     * Recomputes display state from the collections alone. Pieces on points and bars become
     * Normal, with only the last of each list flagged topmost, and borne-off pieces become
     * Archive. It runs after every placement, move and undo, because the collections are the only
     * record of stacking order.
     */
    private void refreshPieceStates() {
        for (int i = 0; i < 24; i++) {
            if (pointStacks.containsKey(i) && pointStacks.get(i) != null) {
                for (int k = 0; k < pointStacks.get(i).size(); k++) {
                    pointStacks.get(i).get(k).setState(Piece.State.Normal);
                    if (k == pointStacks.get(i).size() - 1) {
                        pointStacks.get(i).get(k).setTopmost(true);
                    } else {
                        pointStacks.get(i).get(k).setTopmost(false);
                    }
                }
            }
        }
        if (whiteBar.size() > 0) {
            for (int i = 0; i < whiteBar.size(); i++) {
                whiteBar.get(i).setState(Piece.State.Normal);
                if (i == whiteBar.size() - 1) {
                    whiteBar.get(i).setTopmost(true);
                } else {
                    whiteBar.get(i).setTopmost(false);
                }
            }
        }
        if (blackBar.size() > 0) {
            for (int i = 0; i < blackBar.size(); i++) {
                blackBar.get(i).setState(Piece.State.Normal);
                if (i == blackBar.size() - 1) {
                    blackBar.get(i).setTopmost(true);
                } else {
                    blackBar.get(i).setTopmost(false);
                }
            }
        }
        if (whiteOff.size() > 0) {
            for (int i = 0; i < whiteOff.size(); i++) {
                whiteOff.get(i).setState(Piece.State.Archive);
                whiteOff.get(i).setTopmost(false);
            }
        }
        if (blackOff.size() > 0) {
            for (int i = 0; i < blackOff.size(); i++) {
                blackOff.get(i).setState(Piece.State.Archive);
                blackOff.get(i).setTopmost(false);
            }
        }
    }

    /**
     * Reads until the buffer is full; an end of file before that is reported.
     */
    private void readFully(InputStream stream, byte[] buffer) throws IOException {
        int total = 0;
        int read;
        // read may return fewer bytes than asked, so the offset advances by what was read, and -1
        // ends the loop early. Example: a 10-byte buffer filled by reads of 6 and then 4 bytes
        // ends with total 10.
        while (total < buffer.length && (read = stream.read(buffer, total, buffer.length - total)) != -1) {
            total += read;
        }
        if (total != buffer.length) {
            throw new IOException("Unexpected end of file");
        }
    }

    /**
     * Drops the newest borne-off piece of the side on turn. undo pairs it with lastArchived, which
     * returns that same piece, so both must run under the same turnSide.
     */
    private void removeLastArchived() {
        if (turnSide == PlayerSide.Mohre_Main) {
            whiteOff.remove(whiteOff.get(whiteOff.size() - 1));
            return;
        }
        blackOff.remove(blackOff.get(blackOff.size() - 1));
    }

    private void notifyTurnFinished() {
        GameHost host = gameHost;
        // Only the local colour's own turn is reported, so the opponent's turn end is never sent
        // from this device.
        if (host != null && turnColor == localColor) {
            host.turnFinished();
        }
    }

    /**
     * Clears move highlights after a move or undo. Every piece not borne off goes back to Normal,
     * and every point actor is deactivated with distance 0.
     */
    private void resetHighlights() {
        for (Piece piece : whitePieces) {
            if (piece.getState() != Piece.State.Archive) {
                piece.setState(Piece.State.Normal);
            }
        }
        for (Piece piece : blackPieces) {
            if (piece.getState() != Piece.State.Archive) {
                piece.setState(Piece.State.Normal);
            }
        }
        for (PieceActor point : points) {
            point.setState(PieceActor.State.UnActive);
            point.setDistance(0);
        }
    }

    /**
     * Bear-off slots 24 and 25 are skipped here and handled in onTouched. The first distance
     * to reach a point wins, and later distances for an already active point are ignored.
     */
    private void activatePoint(int position, int distance, Piece piece) {
        if (position < 24) {
            for (PieceActor point : points) {
                if (point.getIndex() == position) {
                    if (point.getState() == PieceActor.State.Active) {
                        return;
                    }
                    point.setState(PieceActor.State.Active);
                    // Records the piece and distance on the point; touchUp later reads the
                    // distance back through getDistance.
                    point.setMove(piece, distance);
                }
            }
        }
    }

    /**
     * Starts a turn for turnColor. It records the start time, plays the turn sound when a human
     * side is to move, restarts the avatar timer of the side on turn and hides the dice. It then
     * decides how the roll happens: for a human, a bar that cannot enter is rolled at once, so the
     * no-moves banner appears without waiting for a tap.
     */
    private void startTurn() {
        turnStartMillis = Calendar.getInstance().getTimeInMillis();
        if ((turnColor != computerColor && playMode == PlayMode.OffLine
                || playMode == PlayMode.Online && turnColor == localColor) && soundEnabled) {
            turnSound.play();
        }
        blackPlayerView.stopTimer();
        whitePlayerView.stopTimer();
        blackDiceView.setState(CardActor.State.Hidden);
        whiteDiceView.setState(CardActor.State.Hidden);
        if (turnColor == StoneColor.White) {
            whitePlayerView.startTimer(turnStartMillis);
        } else {
            blackPlayerView.startTimer(turnStartMillis);
        }
        if (!autoRoll) {
            // With only two modes, this condition means an online turn that belongs to the
            // opponent. Those dice arrive through remoteRoll, so no button is shown.
            if (playMode != PlayMode.OffLine && (playMode != PlayMode.Online || turnColor != localColor)) {
                rollButton.setVisible(false);
                return;
            }
            if (!isEntryBlocked()) {
                rollButton.setVisible(true);
                return;
            }
            roll();
            return;
        }
        // In the autoRoll branch the play mode is not checked; only computerColor is played
        // automatically.
        if (turnColor != computerColor) {
            if (!isEntryBlocked()) {
                rollButton.setVisible(true);
                return;
            }
            roll();
            return;
        }
        // computer's turn: roll and play the suggested moves
        rollDice(false);
        // A libGDX Timer task runs on the render thread, so the suggestions are built and played
        // there one second after the roll starts.
        com.badlogic.gdx.utils.Timer.schedule(new com.badlogic.gdx.utils.Timer.Task() {
            @Override
            public void run() {
                buildSuggestions(computerColor);
            }
        }, 1.0F);
    }

    /**
     * Plays the first remaining suggested move for computerColor and removes it. move.start is
     * relative to that side and negative for the bar, and it is mirrored for Mohre_OPP. The end
     * gets the same bear-off substitution as in applyRemoteMove: an OPP move from relative 21 with
     * length 4 maps to from 2, ends at -2 and becomes slot 25. Nothing happens once the game has
     * ended or the list is empty.
     */
    private void runSuggestion() {
        if (!gameEnded) {
            ArrayList moves = suggestedMoves;
            if (moves != null && moves.size() > 0) {
                MoveSolver.Move move = (MoveSolver.Move) suggestedMoves.get(0);
                int start = move.start;
                PlayerSide side = sideOf(computerColor);
                int from;
                if (side == PlayerSide.Mohre_OPP) {
                    from = 23 - start;
                } else {
                    from = start;
                }
                Piece piece;
                if (start >= 0) {
                    piece = pointStacks.get(from).get(pointStacks.get(from).size() - 1);
                } else if (sideOf(computerColor) == PlayerSide.Mohre_OPP) {
                    piece = blackBar.get(blackBar.size() - 1);
                } else {
                    piece = whiteBar.get(whiteBar.size() - 1);
                }
                int end = from + (sideOf(computerColor) == PlayerSide.Mohre_OPP ? -move.length : move.length);
                if (end < 0) {
                    if (sideOf(computerColor) == PlayerSide.Mohre_OPP) {
                        end = 25;
                    }
                } else if (end > 23 && sideOf(computerColor) == PlayerSide.Mohre_Main) {
                    end = 24;
                }
                performMove(false, points.get(end).getIndex(), points.get(end), piece, move.length);
                suggestedMoves.remove(0);
            }
        }
    }

    /**
     * Redraws the dice from the usage counters and then refreshes the undo button. For doubles the
     * black view shows the first two uses and the white view the last two: 1 gives black MINIUSED,
     * 2 black USED, 3 black USED and white MINIUSED, and 4 both USED. For a normal roll, each open
     * flag is the inverse of its used flag.
     */
    private void updateDiceState() {
        if (dice1 == dice2) {
            int used = doublesUsed;
            if (used < 4) {
                firstDieOpen = true;
                secondDieOpen = true;
            }
            if (used == 1) {
                blackDiceView.setState(CardActor.State.MINIUSED);
            } else if (used > 1) {
                blackDiceView.setState(CardActor.State.USED);
            } else {
                blackDiceView.setState(CardActor.State.Normal);
            }
            if (doublesUsed == 3) {
                whiteDiceView.setState(CardActor.State.MINIUSED);
            } else if (doublesUsed > 3) {
                whiteDiceView.setState(CardActor.State.USED);
            } else {
                whiteDiceView.setState(CardActor.State.Normal);
            }
        } else {
            if (!firstDieUsed) {
                firstDieOpen = true;
                blackDiceView.setState(CardActor.State.Normal);
            } else {
                firstDieOpen = false;
                blackDiceView.setState(CardActor.State.USED);
            }
            if (!secondDieUsed) {
                secondDieOpen = true;
                whiteDiceView.setState(CardActor.State.Normal);
            } else {
                secondDieOpen = false;
                whiteDiceView.setState(CardActor.State.USED);
            }
        }
        updateUndoButton();
    }

    /**
     * Ends the turn unless the game has ended. History and the undo button are cleared; offline
     * play then switches the turn here. Online play only informs the host, when notify is set, and
     * does not change turnColor itself.
     */
    private void finishTurn(boolean notify) {
        if (!gameEnded) {
            moveHistory.clear();
            undoButton.setVisible(false);
            if (playMode != PlayMode.Online) {
                switchTurn();
                return;
            }
            if (notify) {
                notifyTurnFinished();
            }
        }
    }

    /**
     * Runs once a move has settled. A fully used roll (both dice, or four uses of a double) ends
     * the turn; otherwise checkAvailableMoves looks for a further legal move and shows the
     * no-moves banner if there is none. After that, 15 borne-off pieces on either side end the
     * game with the winner's banner, and onBannerFinished reports the score when that banner
     * finishes.
     */
    private void afterMove(boolean notify) {
        if (dice1 != dice2 && firstDieUsed && secondDieUsed) {
            finishTurn(notify);
        } else if (dice1 == dice2 && doublesUsed == 4) {
            finishTurn(notify);
        } else {
            checkAvailableMoves(notify);
        }
        if (whiteOff.size() == 15) {
            moveHistory.clear();
            undoButton.setVisible(false);
            playerPanel.show(BannerActor.Type.White);
            gameEnded = true;
            return;
        }
        if (blackOff.size() == 15) {
            moveHistory.clear();
            undoButton.setVisible(false);
            playerPanel.show(BannerActor.Type.Black);
            gameEnded = true;
        }
    }

    // true when every entry point for the pieces on the bar is blocked
    private boolean isEntryBlocked() {
        if (turnSide == PlayerSide.Mohre_Main && whiteBar.size() == 0) {
            return false;
        }
        if (turnSide == PlayerSide.Mohre_OPP && blackBar.size() == 0) {
            return false;
        }
        // The entry points are the first six of the side's path: board 0–5 for Mohre_Main and
        // 23–18 for Mohre_OPP. A point blocks only if it holds at least two pieces whose bottom
        // piece belongs to the other side, and the first open point ends the check with false.
        for (int i = 0; i < 6; i++) {
            int index;
            if (turnSide == PlayerSide.Mohre_Main) {
                index = i;
            } else {
                index = 23 - i;
            }
            if (!pointStacks.containsKey(index)) {
                return false;
            }
            if (pointStacks.get(index) == null) {
                return false;
            }
            if (pointStacks.get(index).size() < 2) {
                return false;
            }
            if (pointStacks.get(index).get(0).getSide() == turnSide) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows undo only when this device controls the side on turn and at least one move of the turn
     * is recorded. Offline that excludes the computer's side under autoRoll; online it requires
     * the local colour's turn.
     */
    private void updateUndoButton() {
        undoButton.setVisible(false);
        boolean canUndo = playMode == PlayMode.OffLine && (!autoRoll || turnColor != computerColor)
                || playMode == PlayMode.Online && turnColor == localColor;
        if (canUndo && moveHistory.size() > 0) {
            undoButton.setVisible(true);
        }
    }

    /**
     * Tests whether a piece may land on a board index. It is refused while the piece's own side
     * still has bar pieces; an empty point or a single piece is always allowed, and a taller stack
     * only if its bottom piece is the piece's own side. check, when given, collects whether the
     * move chain may continue past this point.
     */
    private boolean canLand(Piece piece, int index, MoveCheck check) {
        if (piece.getSide() == PlayerSide.Mohre_Main && whiteBar.size() > 0) {
            return false;
        }
        if (piece.getSide() == PlayerSide.Mohre_OPP && blackBar.size() > 0) {
            return false;
        }
        if (!pointStacks.containsKey(index)) {
            return true;
        }
        List<Piece> stack = pointStacks.get(index);
        if (stack == null) {
            return true;
        }
        // a single opposing piece is hit, so the move chain stops here
        if (check != null && stack.size() == 1
                && (piece.getSide() == PlayerSide.Mohre_Main && stack.get(0).getSide() == PlayerSide.Mohre_OPP
                        || piece.getSide() == PlayerSide.Mohre_OPP && stack.get(0).getSide() == PlayerSide.Mohre_Main)) {
            check.canContinue = false;
        }
        if (stack.size() <= 1) {
            return true;
        }
        return piece.getSide() == PlayerSide.Mohre_Main && stack.get(0).getSide() == PlayerSide.Mohre_Main
                || piece.getSide() == PlayerSide.Mohre_OPP && stack.get(0).getSide() == PlayerSide.Mohre_OPP;
    }

    /**
     * Compares one side's board with a layout in placePieces' format. Only entries above zero are
     * checked. Each such point must hold exactly that many pieces, while index 24 and up compares
     * the borne-off count: blackOff for Mohre_OPP, where 23 - i turns negative, and whiteOff for
     * Mohre_Main. The bar count is compared for the given side only.
     */
    private boolean matchesLayout(PlayerSide side, int[] layout, int barCount) {
        for (int i = 0; i < layout.length; i++) {
            if (layout[i] > 0) {
                int index;
                if (side == PlayerSide.Mohre_OPP) {
                    index = 23 - i;
                } else {
                    index = i;
                }
                if (index < 0) {
                    if (blackOff.size() != layout[i]) {
                        return false;
                    }
                } else if (index > 23) {
                    if (whiteOff.size() != layout[i]) {
                        return false;
                    }
                } else {
                    if (pointStacks.get(index) == null) {
                        return false;
                    }
                    if (pointStacks.get(index).size() != layout[i]) {
                        return false;
                    }
                }
            }
        }
        if (side == PlayerSide.Mohre_OPP && blackBar.size() != barCount) {
            return false;
        }
        return side != PlayerSide.Mohre_Main || whiteBar.size() == barCount;
    }

    /**
     * Builds MoveSolver slots, one per distinct relative point, with a piece count. Example:
     * pieces at relative 0, 0 and 11 give slots (0, 2) and (11, 1). Each piece is compared against
     * the slots found so far.
     */
    private List<MoveSolver.Slot> groupByStack(ArrayList<Piece> pieces) {
        ArrayList<MoveSolver.Slot> groups = new ArrayList<>();
        outer:
        for (Piece piece : pieces) {
            for (MoveSolver.Slot group : groups) {
                if (group.position == piece.getRelativePoint()) {
                    group.count++;
                    continue outer;
                }
            }
            MoveSolver.Slot group = new MoveSolver.Slot();
            group.count = 1;
            group.position = piece.getRelativePoint();
            groups.add(group);
        }
        return groups;
    }

    /**
     * Applies the start data passed to startGame. It stores the local colour, both starting dice
     * and the first roll, and sets turnStartMillis 4000 ms into the future. myTurn compares
     * against the turnColor current at this moment.
     */
    private void setupGame(StoneColor color, int blackStart, int whiteStart, int firstDie, int secondDie) {
        waitingForGame = false;
        turnStartMillis = Calendar.getInstance().getTimeInMillis() + 4000L;
        localColor = color;
        this.blackStartDie = blackStart;
        this.whiteStartDie = whiteStart;
        hideWait();
        dice1 = firstDie;
        dice2 = secondDie;
        myTurn = turnColor == color;
    }

    private void clearPointHighlights() {
        for (int i = 0; i < points.size(); i++) {
            points.get(i).resetState();
        }
    }

    /**
     * Online path at the end of create's loader. It tells the host the screen is ready and keeps
     * render on a plain clear colour until setupGame or showBoard clears waitingForGame.
     */
    private void waitForGame() {
        GameHost host = gameHost;
        if (host != null) {
            host.screenReady();
        }
        waitingForGame = true;
    }

    /**
     * Begins a new roll. It resets the usage counters, draws fresh values offline (online, the
     * values already in dice1 and dice2 are shown), animates both dice views for turnColor and
     * checks at once whether any move exists. It is refused once the game has ended.
     */
    private boolean rollDice(boolean notify) {
        if (gameOver) {
            return false;
        }
        if (gameEnded) {
            return false;
        }
        diceRolled = true;
        firstDieUsed = false;
        secondDieUsed = false;
        doublesUsed = 0;
        if (playMode == PlayMode.OffLine) {
            dice1 = random.nextInt(6) + 1;
            dice2 = random.nextInt(6) + 1;
        }
        blackDiceView.roll(dice1, turnColor, paused, true);
        whiteDiceView.roll(dice2, turnColor, paused, true);
        checkAvailableMoves(notify);
        return false;
    }

    /**
     * Roll for the local player. It hides the button, informs the host in online play, then rolls
     * with notify set, so a turn ended by the no-moves banner is reported to the host.
     */
    private void roll() {
        rollButton.setVisible(false);
        if (playMode == PlayMode.Online) {
            GameHost host = gameHost;
            if (host != null) {
                host.sendRoll();
            }
        }
        rollDice(true);
    }

    /**
     * Starts the entry animation of every piece. The fifteenth black piece is the only call that
     * passes true as the second argument.
     */
    private void animatePieces() {
        for (int i = 0; i < whitePieces.size(); i++) {
            whitePieces.get(i).animateIn(paused, false);
        }
        for (int i = 0; i < 14; i++) {
            if (i < blackPieces.size()) {
                blackPieces.get(i).animateIn(paused, false);
            }
        }
        if (blackPieces.size() == 15) {
            blackPieces.get(14).animateIn(paused, true);
        }
    }

    private Piece lastArchived() {
        if (turnSide == PlayerSide.Mohre_Main) {
            return whiteOff.get(whiteOff.size() - 1);
        }
        return blackOff.get(blackOff.size() - 1);
    }

    /**
     * Decodes image file bytes into a Pixmap and uploads it as a Texture. The Pixmap is disposed
     * right away because the Texture keeps its own GPU copy. This needs the render thread, where
     * GL calls are allowed.
     */
    private Texture textureFromBytes(byte[] bytes) {
        Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    /**
     * On failure this logs the exception and returns null, and textureFromBytes cannot decode
     * null.
     */
    private byte[] readAsset(String path) {
        try {
            return StreamUtils.readBytes(Gdx.files.internal(path));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ArrayList<Piece> getBar(PlayerSide side) {
        if (side == PlayerSide.Mohre_OPP) {
            return blackBar;
        }
        return whiteBar;
    }

    public ArrayList<Piece> getOtherBar(PlayerSide side) {
        if (side == PlayerSide.Mohre_OPP) {
            return whiteBar;
        }
        return blackBar;
    }

    /**
     * Maps a colour to a side. Offline, White is always Mohre_Main; online, the local colour is
     * Mohre_Main, so the local player's pieces count upward from board 0.
     */
    public PlayerSide sideOf(StoneColor color) {
        if (playMode == PlayMode.OffLine) {
            if (color == StoneColor.White) {
                return PlayerSide.Mohre_Main;
            }
            return PlayerSide.Mohre_OPP;
        }
        if (color == localColor) {
            return PlayerSide.Mohre_Main;
        }
        return PlayerSide.Mohre_OPP;
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    /**
     * Entry point for a move received from the network. While paused it is applied at once on the
     * calling thread; otherwise it is posted to run on the render thread before the next frame.
     */
    public synchronized void onRemoteMove(final StoneColor color, final int from, final int distance) {
        if (paused) {
            applyRemoteMove(color, from, distance);
        } else {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    applyRemoteMove(color, from, distance);
                }
            });
        }
    }

    /**
     * Rebuilds the whole board from a snapshot: turn, both sides' layouts and bar counts, dice and
     * their usage, and elapsed turn time. The collections are cleared and refilled under
     * boardLock, then the timers and dice views are reset. With silent false it also restores
     * diceRolled and the roll button and, if the dice were already rolled, redraws them and reruns
     * afterMove so the turn ends or continues as the snapshot requires.
     */
    public synchronized void restoreState(PlayerSide side, int[] layout, int barCount, PlayerSide otherSide,
            int[] otherLayout, int otherBarCount, int firstDie, int secondDie, boolean firstUsed, boolean secondUsed,
            int doubles, long elapsed, StoneColor turn, boolean rolled, boolean animate, boolean silent) {
        turnColor = turn;
        updateTurnSide();
        synchronized (boardLock) {
            moveHistory.clear();
            pointStacks.clear();
            blackOff.clear();
            whiteOff.clear();
            blackBar.clear();
            whiteBar.clear();
            placePieces(side, layout, barCount);
            placePieces(otherSide, otherLayout, otherBarCount);
            refreshPieceStates();
            clearPointHighlights();
            dice1 = firstDie;
            dice2 = secondDie;
            firstDieOpen = !firstUsed;
            this.firstDieUsed = firstUsed;
            secondDieOpen = !secondUsed;
            secondDieUsed = secondUsed;
            doublesUsed = doubles;
            blackDiceView.setTurn(turn);
            whiteDiceView.setTurn(turn);
            // Backdating by elapsed lets the avatar timer continue where it was: 12000 ms elapsed
            // makes the turn appear to have started 12 seconds ago.
            turnStartMillis = Calendar.getInstance().getTimeInMillis() - elapsed;
            if (!paused) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        whitePlayerView.stopTimer();
                        blackPlayerView.stopTimer();
                        if (turnColor == StoneColor.White) {
                            whitePlayerView.startTimer(turnStartMillis);
                            return;
                        }
                        blackPlayerView.startTimer(turnStartMillis);
                    }
                });
            }
            blackDiceView.setState(CardActor.State.Hidden);
            whiteDiceView.setState(CardActor.State.Hidden);
            if (!silent) {
                diceRolled = rolled;
                myTurn = turn == localColor;
                if (!rolled && myTurn) {
                    rollButton.setVisible(true);
                } else {
                    rollButton.setVisible(false);
                }
                if (rolled) {
                    blackDiceView.roll(firstDie, turn, true, animate);
                    whiteDiceView.roll(secondDie, turn, true, animate);
                    updateDiceState();
                    afterMove(turn == localColor);
                } else {
                    blackDiceView.setState(CardActor.State.Hidden);
                    whiteDiceView.setState(CardActor.State.Hidden);
                }
            }
        }
    }

    /**
     * Loud restore: unlike syncState it passes silent false, so dice, roll button and afterMove
     * are all re-evaluated.
     */
    public synchronized void restoreGame(PlayerSide side, int[] layout, int barCount, PlayerSide otherSide,
            int[] otherLayout, int otherBarCount, int firstDie, int secondDie, boolean firstUsed, boolean secondUsed,
            int doubles, long elapsed, StoneColor turn, boolean rolled, boolean animate) {
        restoreState(side, layout, barCount, otherSide, otherLayout, otherBarCount, firstDie, secondDie, firstUsed,
                secondUsed, doubles, elapsed, turn, rolled, animate, false);
        // As in startTurn, a blocked bar entry on a local turn not yet rolled rolls automatically.
        if (turn == localColor && !rolled && isEntryBlocked()) {
            roll();
        }
    }

    // reloads the state silently when it differs from the local board
    public synchronized void syncState(PlayerSide side, int[] layout, int barCount, PlayerSide otherSide,
            int[] otherLayout, int otherBarCount, int firstDie, int secondDie, boolean firstUsed, boolean secondUsed,
            int doubles, long elapsed, StoneColor turn, boolean rolled, boolean animate) {
        // firstDieOpen should be the inverse of firstUsed, so equal values mean a mismatch. Any
        // difference in turn, dice, usage, rolled flag or either layout triggers a silent
        // restoreState.
        if (turnColor != turn || dice1 != firstDie || dice2 != secondDie || firstDieOpen == firstUsed
                || secondDieOpen == secondUsed || doublesUsed != doubles || diceRolled != rolled
                || !matchesLayout(side, layout, barCount) || !matchesLayout(otherSide, otherLayout, otherBarCount)) {
            restoreState(side, layout, barCount, otherSide, otherLayout, otherBarCount, firstDie, secondDie, firstUsed,
                    secondUsed, doubles, elapsed, turn, rolled, animate, true);
        }
    }

    public synchronized void showDisconnect() {
        disconnectOverlay.activate();
    }

    /**
     * Lists the distances the given piece may move now, for onTouched's highlighting and
     * checkAvailableMoves' search. A borne-off piece gets none, and a bar piece can use each open
     * die whose entry point is free. Doubles offer the die value times 1 up to the remaining uses,
     * stopping at the first blocked point or after a hit. A normal roll offers each die that
     * lands, plus their sum when neither single step was blocked and no hit stopped the chain.
     * Bear-off distances are appended last.
     */
    public List<Integer> getMoves(Piece piece) {
        MoveCheck check = new MoveCheck();
        List<Integer> moves = new ArrayList<>();
        // Side effect: the open flags and dice views are refreshed before they are read below.
        updateDiceState();
        if (piece.getRelativePoint() >= 24) {
            return moves;
        }
        for (Piece other : whitePieces) {
            if (other.getId() != piece.getId() && other.getState() != Piece.State.Archive) {
                other.setState(Piece.State.Normal);
            }
        }
        for (Piece other : blackPieces) {
            if (other.getId() != piece.getId() && other.getState() != Piece.State.Archive) {
                other.setState(Piece.State.Normal);
            }
        }
        boolean onBar = piece.isOnBar();
        int blocked = 1;
        if (onBar) {
            // Entry uses die − 1 as the relative point: a 4 enters at relative 3, which is board 3
            // for Mohre_Main and board 20 for Mohre_OPP.
            int first = dice1 - 1;
            if (firstDieOpen && isDieAvailable(1) && canEnter(piece, first)) {
                moves.add(dice1);
            }
            int second = dice2 - 1;
            if (secondDieOpen && isDieAvailable(2) && canEnter(piece, second)) {
                moves.add(dice2);
            }
        } else if (dice1 == dice2) {
            int remaining = 4 - doublesUsed;
            check.canContinue = true;
            // Example: with 3-3 and one use spent, 3 steps remain; a piece at relative 5 is
            // offered 3, 6 and 9 if 8, 11 and 14 are open.
            for (int step = 1; step <= remaining; step++) {
                int target = piece.getRelativePoint() + dice1 * step;
                if (target < 24 && isDieAvailable(1)) {
                    if (!canLand(piece, toBoardIndex(piece.getSide(), target), check)) {
                        break;
                    }
                    moves.add(dice1 * step);
                }
                if (!check.canContinue) {
                    break;
                }
            }
        } else {
            check.canContinue = true;
            if (firstDieOpen && piece.getRelativePoint() + dice1 < 24) {
                int target = piece.getRelativePoint() + dice1;
                if (isDieAvailable(1)) {
                    if (canLand(piece, toBoardIndex(piece.getSide(), target), check)) {
                        moves.add(dice1);
                        blocked = 0;
                    }
                } else {
                    blocked = 0;
                }
            } else {
                blocked = 0;
            }
            if (secondDieOpen && piece.getRelativePoint() + dice2 < 24) {
                int target = piece.getRelativePoint() + dice2;
                if (isDieAvailable(2)) {
                    if (canLand(piece, toBoardIndex(piece.getSide(), target), check)) {
                        moves.add(dice2);
                    } else {
                        blocked++;
                    }
                }
            }
            // blocked reaches 2 only when the first die was open, in range, unused and could not
            // land, and the second die failed the same way. In that case the sum is not offered
            // either.
            if (blocked == 2) {
                check.canContinue = false;
            }
            // The sum needs both dice open. check.canContinue is also false if either single-step
            // target held a lone opposing piece, because canLand clears it on a hit.
            if (dice1 != dice2 && check.canContinue && firstDieOpen && secondDieOpen
                    && piece.getRelativePoint() + dice1 + dice2 < 24) {
                int target = piece.getRelativePoint() + dice1 + dice2;
                if (canLand(piece, toBoardIndex(piece.getSide(), target), check)) {
                    moves.add(dice1 + dice2);
                }
            }
        }
        moves.addAll(getBearOffMoves(piece.getSide() == PlayerSide.Mohre_Main ? whitePieces : blackPieces, piece));
        return moves;
    }

    public void onDisconnected() {
        clearPointHighlights();
        disconnected = true;
    }

    /**
     * Marks the dice consumed by a distance. For doubles it adds distance / die, so 9 with 3-3
     * counts three uses. Otherwise a single die is matched first and the sum marks both; a
     * distance that matches nothing changes no counter.
     */
    void useDie(int distance) {
        int first = dice1;
        int second = dice2;
        if (first == second) {
            doublesUsed += distance / first;
        } else if (distance == first) {
            firstDieUsed = true;
        } else if (distance == second) {
            secondDieUsed = true;
        } else if (distance == first + second) {
            firstDieUsed = true;
            secondDieUsed = true;
        }
        updateDiceState();
    }

    public void setGameHost(GameHost host) {
        gameHost = host;
    }

    public void switchTurn() {
        if (gameOver || gameEnded) {
            return;
        }
        turnColor = turnColor == StoneColor.White ? StoneColor.Black : StoneColor.White;
        updateTurnSide();
        startTurn();
    }

    /**
     * create's loader reads playMode to decide on the chat and emoji buttons, so a mode set after
     * loading neither adds nor removes them.
     */
    public synchronized void configure(PlayMode mode, boolean autoRoll, StoneColor computerColor) {
        ZalnovioScreen.playMode = mode;
        ZalnovioScreen.autoRoll = autoRoll;
        this.computerColor = computerColor;
    }

    /**
     * Resets the shared dice and turn fields, then sets up the batch, a 960×540 FitViewport stage
     * as the input processor and a matching camera. Asset loading and board building run in one
     * runnable that the started thread only posts to the render thread, so they finish after
     * create returns; boardReady marks completion.
     */
    @Override
    public void create() {
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        gameOver = false;
        diceRolled = false;
        dice1 = -1;
        dice2 = -1;
        for (int i = 0; i < 24; i++) {
            topPieceIds[i] = -1;
        }
        turnColor = StoneColor.White;
        updateTurnSide();
        batch = new SpriteBatch();
        viewport = new FitViewport(960.0F, 540.0F);
        stage = new Stage(viewport);
        Gdx.input.setInputProcessor(stage);
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 960.0F, 540.0F);
        boardReady = false;
        shapeRenderer = new ShapeRenderer();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty opponentName puts its subfolder in front of the popup and
                        // button paths below.
                        String folder;
                        if (!opponentName.isEmpty()) {
                            folder = opponentName + "/";
                        } else {
                            folder = "";
                        }
                        backgroundTexture = textureFromBytes(readAsset("sprites/play/background_en"));
                        tileTexture = textureFromBytes(readAsset("sprites/play/tile_es"));
                        pointLightTexture = textureFromBytes(readAsset("sprites/play/point-light_es"));
                        slotLightTexture = textureFromBytes(readAsset("sprites/play/slot-light_es"));
                        diceTexture = textureFromBytes(readAsset("sprites/play/dice_es"));
                        font = new BitmapFont(Gdx.files.internal("fonts/iran/font25.fnt"));
                        largeFont = new BitmapFont(Gdx.files.internal("fonts/iran/font35.fnt"));
                        overlayTexture = new Texture("sprites/" + folder + "popup/overlay_t.png");
                        youWinTexture = new Texture("sprites/" + folder + "popup/overlay_y_win.png");
                        opponentWinTexture = new Texture("sprites/" + folder + "popup/overlay_o_win.png");
                        whiteWinTexture = new Texture("sprites/" + folder + "popup/overlay_w_win.png");
                        blackWinTexture = new Texture("sprites/" + folder + "popup/overlay_b_win.png");
                        whiteStartTexture = new Texture("sprites/" + folder + "popup/overlay_s_white.png");
                        blackStartTexture = new Texture("sprites/" + folder + "popup/overlay_s_black.png");
                        reconnectTexture = new Texture("sprites/popup/overlay_reconnect.png");
                        opponentDisconnectedTexture = new Texture("sprites/" + folder + "popup/oppdisc.png");
                        disconnectTexture = new Texture("sprites/" + folder + "popup/overlay_disconnect.png");
                        moveSound = Gdx.audio.newSound(Gdx.files.internal("sounds/move.mp3"));
                        diceSound = Gdx.audio.newSound(Gdx.files.internal("sounds/dice.mp3"));
                        turnSound = Gdx.audio.newSound(Gdx.files.internal("sounds/turn.mp3"));
                        whooshSound = Gdx.audio.newSound(Gdx.files.internal("sounds/whoosh2.mp3"));
                        noteSound = Gdx.audio.newSound(Gdx.files.internal("sounds/note.mp3"));
                        completeSound = Gdx.audio.newSound(Gdx.files.internal("sounds/complete.mp3"));
                        timeoutSound = Gdx.audio.newSound(Gdx.files.internal("sounds/timeout.mp3"));
                        rollButtonTexture = new Texture(Gdx.files.internal("sprites/" + folder + "buttons/button1.png"));
                        rollButtonDownTexture = new Texture(Gdx.files.internal("sprites/" + folder + "buttons/button2.png"));
                        undoTexture = new Texture(Gdx.files.internal("sprites/buttons/undo.png"));
                        undoOverTexture = new Texture(Gdx.files.internal("sprites/buttons/undo_over.png"));
                        messageTexture = new Texture(Gdx.files.internal("sprites/chat/msg.png"));
                        ringTexture = new Texture(Gdx.files.internal("sprites/avatars/ring.png"));
                        starTexture = new Texture(Gdx.files.internal("sprites/avatars/star.png"));
                        // Linear filtering smooths these textures and fonts when the fit viewport
                        // scales them.
                        Texture.TextureFilter linear = Texture.TextureFilter.Linear;
                        starTexture.setFilter(linear, linear);
                        font.getRegion().getTexture().setFilter(linear, linear);
                        largeFont.getRegion().getTexture().setFilter(linear, linear);
                        disconnectTexture.setFilter(linear, linear);
                        opponentDisconnectedTexture.setFilter(linear, linear);

                        // initial layout: white pieces
                        StoneColor white = StoneColor.White;
                        // White starts with 2 on point 0, 5 on 11, 3 on 16 and 5 on 18 (ids 0 to
                        // 14). Black mirrors it with 2 on 23, 5 on 12, 3 on 7 and 5 on 5 (ids 15
                        // to 29). Each stack's top id goes into topPieceIds.
                        List<Piece> stack0 = new ArrayList<>();
                        // The last two constructor arguments match the point index and the piece's
                        // position in that stack's list.
                        Piece piece0 = new Piece(0, viewport, tileTexture, moveSound, white, largeFont, 0, 0);
                        whitePieces.add(piece0);
                        stack0.add(piece0);
                        Piece piece1 = new Piece(1, viewport, tileTexture, moveSound, white, largeFont, 0, 1);
                        whitePieces.add(piece1);
                        piece1.setTopmost(true);
                        topPieceIds[0] = 1;
                        stack0.add(piece1);
                        pointStacks.put(0, stack0);
                        List<Piece> stack11 = new ArrayList<>();
                        Piece piece2 = new Piece(2, viewport, tileTexture, moveSound, white, largeFont, 11, 0);
                        whitePieces.add(piece2);
                        stack11.add(piece2);
                        Piece piece3 = new Piece(3, viewport, tileTexture, moveSound, white, largeFont, 11, 1);
                        whitePieces.add(piece3);
                        stack11.add(piece3);
                        Piece piece4 = new Piece(4, viewport, tileTexture, moveSound, white, largeFont, 11, 2);
                        whitePieces.add(piece4);
                        stack11.add(piece4);
                        Piece piece5 = new Piece(5, viewport, tileTexture, moveSound, white, largeFont, 11, 3);
                        whitePieces.add(piece5);
                        stack11.add(piece5);
                        Piece piece6 = new Piece(6, viewport, tileTexture, moveSound, white, largeFont, 11, 4);
                        whitePieces.add(piece6);
                        piece6.setTopmost(true);
                        topPieceIds[11] = 6;
                        stack11.add(piece6);
                        pointStacks.put(11, stack11);
                        List<Piece> stack16 = new ArrayList<>();
                        Piece piece7 = new Piece(7, viewport, tileTexture, moveSound, white, largeFont, 16, 0);
                        whitePieces.add(piece7);
                        stack16.add(piece7);
                        Piece piece8 = new Piece(8, viewport, tileTexture, moveSound, white, largeFont, 16, 1);
                        whitePieces.add(piece8);
                        stack16.add(piece8);
                        Piece piece9 = new Piece(9, viewport, tileTexture, moveSound, white, largeFont, 16, 2);
                        whitePieces.add(piece9);
                        piece9.setTopmost(true);
                        topPieceIds[16] = 9;
                        stack16.add(piece9);
                        pointStacks.put(16, stack16);
                        List<Piece> stack18 = new ArrayList<>();
                        Piece piece10 = new Piece(10, viewport, tileTexture, moveSound, white, largeFont, 18, 0);
                        whitePieces.add(piece10);
                        stack18.add(piece10);
                        Piece piece11 = new Piece(11, viewport, tileTexture, moveSound, white, largeFont, 18, 1);
                        whitePieces.add(piece11);
                        stack18.add(piece11);
                        Piece piece12 = new Piece(12, viewport, tileTexture, moveSound, white, largeFont, 18, 2);
                        whitePieces.add(piece12);
                        stack18.add(piece12);
                        Piece piece13 = new Piece(13, viewport, tileTexture, moveSound, white, largeFont, 18, 3);
                        whitePieces.add(piece13);
                        stack18.add(piece13);
                        Piece piece14 = new Piece(14, viewport, tileTexture, moveSound, white, largeFont, 18, 4);
                        whitePieces.add(piece14);
                        piece14.setTopmost(true);
                        topPieceIds[18] = 14;
                        stack18.add(piece14);
                        pointStacks.put(18, stack18);

                        // initial layout: black pieces
                        StoneColor black = StoneColor.Black;
                        List<Piece> stack23 = new ArrayList<>();
                        Piece piece15 = new Piece(15, viewport, tileTexture, moveSound, black, largeFont, 23, 0);
                        blackPieces.add(piece15);
                        stack23.add(piece15);
                        Piece piece16 = new Piece(16, viewport, tileTexture, moveSound, black, largeFont, 23, 1);
                        blackPieces.add(piece16);
                        piece16.setTopmost(true);
                        topPieceIds[23] = 16;
                        stack23.add(piece16);
                        pointStacks.put(23, stack23);
                        List<Piece> stack12 = new ArrayList<>();
                        Piece piece17 = new Piece(17, viewport, tileTexture, moveSound, black, largeFont, 12, 0);
                        blackPieces.add(piece17);
                        stack12.add(piece17);
                        Piece piece18 = new Piece(18, viewport, tileTexture, moveSound, black, largeFont, 12, 1);
                        blackPieces.add(piece18);
                        stack12.add(piece18);
                        Piece piece19 = new Piece(19, viewport, tileTexture, moveSound, black, largeFont, 12, 2);
                        blackPieces.add(piece19);
                        stack12.add(piece19);
                        Piece piece20 = new Piece(20, viewport, tileTexture, moveSound, black, largeFont, 12, 3);
                        blackPieces.add(piece20);
                        stack12.add(piece20);
                        Piece piece21 = new Piece(21, viewport, tileTexture, moveSound, black, largeFont, 12, 4);
                        blackPieces.add(piece21);
                        piece21.setTopmost(true);
                        topPieceIds[12] = 21;
                        stack12.add(piece21);
                        pointStacks.put(12, stack12);
                        List<Piece> stack7 = new ArrayList<>();
                        Piece piece22 = new Piece(22, viewport, tileTexture, moveSound, black, largeFont, 7, 0);
                        blackPieces.add(piece22);
                        stack7.add(piece22);
                        Piece piece23 = new Piece(23, viewport, tileTexture, moveSound, black, largeFont, 7, 1);
                        blackPieces.add(piece23);
                        stack7.add(piece23);
                        Piece piece24 = new Piece(24, viewport, tileTexture, moveSound, black, largeFont, 7, 2);
                        blackPieces.add(piece24);
                        piece24.setTopmost(true);
                        topPieceIds[7] = 24;
                        stack7.add(piece24);
                        pointStacks.put(7, stack7);
                        List<Piece> stack5 = new ArrayList<>();
                        Piece piece25 = new Piece(25, viewport, tileTexture, moveSound, black, largeFont, 5, 0);
                        blackPieces.add(piece25);
                        stack5.add(piece25);
                        Piece piece26 = new Piece(26, viewport, tileTexture, moveSound, black, largeFont, 5, 1);
                        blackPieces.add(piece26);
                        stack5.add(piece26);
                        Piece piece27 = new Piece(27, viewport, tileTexture, moveSound, black, largeFont, 5, 2);
                        blackPieces.add(piece27);
                        stack5.add(piece27);
                        Piece piece28 = new Piece(28, viewport, tileTexture, moveSound, black, largeFont, 5, 3);
                        blackPieces.add(piece28);
                        stack5.add(piece28);
                        Piece piece29 = new Piece(29, viewport, tileTexture, moveSound, black, largeFont, 5, 4);
                        blackPieces.add(piece29);
                        piece29.setTopmost(true);
                        topPieceIds[5] = 29;
                        stack5.add(piece29);
                        pointStacks.put(5, stack5);

                        // Every piece reports touches and finished moves back to this screen
                        // through its listener.
                        for (Piece piece : whitePieces) {
                            piece.setListener(ZalnovioScreen.this);
                        }
                        for (Piece piece : blackPieces) {
                            piece.setListener(ZalnovioScreen.this);
                        }
                        // Points 0–23 are added in order, so each one's list position equals its
                        // index.
                        for (int i = 0; i < 24; i++) {
                            PieceActor point = new PieceActor(i, viewport, pointLightTexture, i);
                            point.setListener(ZalnovioScreen.this);
                            points.add(point);
                        }
                        // bear-off slots
                        for (int i = 24; i < 26; i++) {
                            PieceActor point = new PieceActor(i, viewport, slotLightTexture, i, true);
                            point.setArchive(true);
                            point.setListener(ZalnovioScreen.this);
                            points.add(point);
                        }
                        blackDiceView = new CardActor(viewport, diceTexture, diceSound, StoneColor.Black);
                        whiteDiceView = new CardActor(viewport, diceTexture, diceSound, StoneColor.White);
                        stage.addActor(blackDiceView);
                        stage.addActor(whiteDiceView);
                        blackDiceView.setPosition(630.0F, 270.0F);
                        whiteDiceView.setPosition(690.0F, 270.0F);
                        rollButtonTexture.setFilter(linear, linear);
                        rollButtonDownTexture.setFilter(linear, linear);
                        rollSprite = new Sprite(rollButtonTexture);
                        rollDownSprite = new Sprite(rollButtonDownTexture);
                        rollDrawable = new SpriteDrawable(rollSprite);
                        rollDownDrawable = new SpriteDrawable(rollDownSprite);
                        // Up, down and checked images. The button stays hidden until startTurn,
                        // restoreState or resume shows it.
                        rollButton = new ImageButton(rollDrawable, rollDownDrawable, rollDrawable);
                        rollButton.setPosition(590.0F, 216.0F);
                        rollButton.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                if (!rollButton.isVisible()) {
                                    return;
                                }
                                roll();
                            }
                        });
                        rollButton.setVisible(false);
                        stage.addActor(rollButton);
                        undoTexture.setFilter(linear, linear);
                        undoOverTexture.setFilter(linear, linear);
                        undoSprite = new Sprite(undoTexture);
                        undoOverSprite = new Sprite(undoOverTexture);
                        undoDrawable = new SpriteDrawable(undoSprite);
                        undoOverDrawable = new SpriteDrawable(undoOverSprite);
                        undoButton = new ImageButton(undoDrawable, undoOverDrawable, undoDrawable);
                        undoButton.setPosition(446.0F, 242.0F);
                        undoButton.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                // A local undo, which undo sends to the host in online play.
                                undo(true);
                            }
                        });
                        stage.addActor(undoButton);
                        undoButton.setVisible(false);
                        random = new Random();
                        // Chat and emoji buttons exist only online. Their disabled images appear
                        // when startGame disables them.
                        if (playMode == PlayMode.Online) {
                            chatTexture = new Texture(Gdx.files.internal("sprites/chat/chat.png"));
                            chatDownTexture = new Texture(Gdx.files.internal("sprites/chat/chat_down.png"));
                            chatDisTexture = new Texture(Gdx.files.internal("sprites/chat/chat_dis.png"));
                            chatTexture.setFilter(linear, linear);
                            chatDownTexture.setFilter(linear, linear);
                            chatDisTexture.setFilter(linear, linear);
                            chatDrawable = new SpriteDrawable(new Sprite(chatTexture));
                            chatDownDrawable = new SpriteDrawable(new Sprite(chatDownTexture));
                            chatDisDrawable = new SpriteDrawable(new Sprite(chatDisTexture));
                            ImageButton.ImageButtonStyle chatStyle = new ImageButton.ImageButtonStyle();
                            chatStyle.imageDisabled = chatDisDrawable;
                            chatStyle.imageUp = chatDrawable;
                            chatStyle.imageDown = chatDownDrawable;
                            chatStyle.imageChecked = chatDrawable;
                            chatButton = new ImageButton(chatStyle);
                            chatButton.setPosition(25.0F, 248.0F);
                            chatButton.setBounds(25.0F, 248.0F, 44.0F, 44.0F);
                            chatButton.setVisible(true);
                            stage.addActor(chatButton);
                            emojiTexture = new Texture(Gdx.files.internal("sprites/chat/emoji_icon.png"));
                            emojiOverTexture = new Texture(Gdx.files.internal("sprites/chat/emoji_icon_over.png"));
                            emojiDisTexture = new Texture(Gdx.files.internal("sprites/chat/emoji_icon_dis.png"));
                            emojiTexture.setFilter(linear, linear);
                            emojiOverTexture.setFilter(linear, linear);
                            emojiDisTexture.setFilter(linear, linear);
                            emojiDrawable = new SpriteDrawable(new Sprite(emojiTexture));
                            emojiOverDrawable = new SpriteDrawable(new Sprite(emojiOverTexture));
                            emojiDisDrawable = new SpriteDrawable(new Sprite(emojiDisTexture));
                            ImageButton.ImageButtonStyle emojiStyle = new ImageButton.ImageButtonStyle();
                            emojiStyle.imageDisabled = emojiDisDrawable;
                            emojiStyle.imageUp = emojiDrawable;
                            emojiStyle.imageDown = emojiOverDrawable;
                            emojiStyle.imageChecked = emojiDrawable;
                            emojiButton = new ImageButton(emojiStyle);
                            emojiButton.setPosition(846.0F, 248.0F);
                            emojiButton.setBounds(846.0F, 248.0F, 44.0F, 44.0F);
                            emojiButton.setVisible(true);
                            stage.addActor(emojiButton);
                            emojiButton.addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    if (!emojiButton.isDisabled()) {
                                        GameHost host = gameHost;
                                        if (host != null) {
                                            host.openEmoji();
                                        }
                                    }
                                }
                            });
                            chatButton.addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    if (!chatButton.isDisabled()) {
                                        GameHost host = gameHost;
                                        if (host != null) {
                                            host.openChat();
                                        }
                                    }
                                }
                            });
                        }
                        ringTexture.setFilter(linear, linear);
                        // Both avatars start with the placeholder until setPlayerInfo supplies
                        // real data.
                        whitePlayerView = createPlayerView(null, null, null, StoneColor.White, "");
                        blackPlayerView = createPlayerView(null, null, null, StoneColor.Black, "");
                        whitePlayerView.setListener(ZalnovioScreen.this);
                        blackPlayerView.setListener(ZalnovioScreen.this);
                        stage.addActor(whitePlayerView);
                        stage.addActor(blackPlayerView);
                        // Both banners start off-screen to the left at x -300.
                        noMovesBanner = new NoMovesBannerActor(viewport, overlayTexture, whooshSound);
                        noMovesBanner.setPosition(-300.0F, 297.0F);
                        noMovesBanner.setListener(ZalnovioScreen.this);
                        playerPanel = new BannerActor(viewport, youWinTexture, opponentWinTexture, whiteWinTexture,
                                blackWinTexture, whiteStartTexture, blackStartTexture, reconnectTexture, whooshSound);
                        playerPanel.setPosition(-300.0F, 297.0F);
                        playerPanel.setListener(ZalnovioScreen.this);
                        opponentDisconnectOverlay = new HighlightActor(viewport, opponentDisconnectedTexture);
                        disconnectOverlay = new HighlightActor(viewport, disconnectTexture);
                        messagePatch = new NinePatch(messageTexture, 29, 17, 18, 25);
                        whiteMessageView = new TextEffectActor(viewport, messagePatch, StoneColor.White, largeFont,
                                ZalnovioScreen.this);
                        blackMessageView = new TextEffectActor(viewport, messagePatch, StoneColor.Black, largeFont,
                                ZalnovioScreen.this);
                        stage.addListener(new InputListener() {
                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                Piece selected = selectedPiece;
                                if (selected != null && selected.hits(x, y)) {
                                    selectedPiece.setDragPosition(x, y);
                                    selectedPiece.setDragging(true);
                                }
                                // Returning true makes the stage route this pointer's drag and
                                // release to this listener, even when no piece was hit.
                                return true;
                            }

                            @Override
                            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                                Piece selected = selectedPiece;
                                if (selected != null) {
                                    selected.setDragPosition(x, y);
                                }
                                super.touchDragged(event, x, y, pointer);
                            }

                            @Override
                            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                Piece selected = selectedPiece;
                                if (selected != null && selected.isDragging()) {
                                    for (PieceActor point : points) {
                                        if (point.hitTest(x, y) && point.getState() == PieceActor.State.Active) {
                                            // Each active point under the finger performs the move
                                            // with the distance it stored through setMove.
                                            onPointSelected(point.getIndex(), point, selectedPiece, point.getDistance());
                                        }
                                    }
                                    selectedPiece.setDragging(false);
                                }
                                super.touchUp(event, x, y, pointer, button);
                            }
                        });
                        boardReady = true;
                        // Offline play needs no opponent, so the board is shown at once and the
                        // host is told; online play waits for startGame.
                        if (playMode == PlayMode.OffLine) {
                            hideWait();
                            GameHost host = gameHost;
                            if (host != null) {
                                host.offlineReady();
                            }
                            return;
                        }
                        waitForGame();
                    }
                });
            }
        }).start();
    }

    /**
     * Online, the colour on turn is Mohre_Main exactly when it is localColor. Offline, White is
     * always Mohre_Main, matching sideOf.
     */
    void updateTurnSide() {
        if (playMode == PlayMode.Online) {
            if (localColor == StoneColor.White) {
                if (turnColor == StoneColor.White) {
                    turnSide = PlayerSide.Mohre_Main;
                    return;
                }
                turnSide = PlayerSide.Mohre_OPP;
                return;
            }
            if (turnColor == StoneColor.Black) {
                turnSide = PlayerSide.Mohre_Main;
                return;
            }
            turnSide = PlayerSide.Mohre_OPP;
            return;
        }
        if (turnColor == StoneColor.White) {
            turnSide = PlayerSide.Mohre_Main;
            return;
        }
        turnSide = PlayerSide.Mohre_OPP;
    }

    /**
     * Avatar timer expiry. Only the local player's own online turn is reported to the host as
     * timeUp.
     */
    @Override
    public void onFinished() {
        if (playMode == PlayMode.Online && turnColor == localColor) {
            GameHost host = gameHost;
            if (host != null) {
                host.timeUp();
            }
        }
    }

    /**
     * Inverse of useDie. For example, undoing a 6 with 3-3 removes two uses, and undoing the sum
     * of a normal roll frees both dice.
     */
    void releaseDie(int distance) {
        int first = dice1;
        int second = dice2;
        if (first == second) {
            doublesUsed -= distance / first;
        } else if (distance == first) {
            firstDieUsed = false;
        } else if (distance == second) {
            secondDieUsed = false;
        } else if (distance == first + second) {
            firstDieUsed = false;
            secondDieUsed = false;
        }
        updateDiceState();
    }

    public void setOpponentName(String name) {
        opponentName = name;
    }

    /**
     * TextureLoader callback for message bubbles. The host renders the trimmed text to image
     * bytes, which become a texture here; it returns null when there is no host or no text.
     */
    @Override
    public Texture load(String text) {
        GameHost host = gameHost;
        if (host != null) {
            if (text == null) {
                return null;
            }
            byte[] bytes = host.getBytes(text.trim(), 23, 1.2F, 2.0F, GameHost.Side.BLACK);
            Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
            Texture texture = new Texture(pixmap);
            pixmap.dispose();
            return texture;
        }
        return null;
    }

    /**
     * Loads one player's avatar, name and info into the view of that colour. A photo forces the
     * placeholder texture, and an avatarId of null or "-1" also gets the placeholder. A non-blank
     * flag name from the host is rendered to a filtered texture and added to the view.
     */
    public void setPlayerInfo(String avatarId, String photo, StoneColor color, String name, String info,
            String country) {
        Texture avatar;
        if (photo != null) {
            avatar = new Texture(Gdx.files.internal("sprites/avatars/nobody.png"));
        } else {
            switch (color) {
                case Black:
                    if (avatarId != null && !avatarId.equals("-1")) {
                        avatar = new Texture(Gdx.files.internal("sprites/avatars/a" + avatarId + ".png"));
                        blackAvatarTexture = avatar;
                        break;
                    }
                    avatar = new Texture(Gdx.files.internal("sprites/avatars/nobody.png"));
                    blackAvatarTexture = avatar;
                    break;
                case White:
                    if (avatarId != null && !avatarId.equals("-1")) {
                        avatar = new Texture(Gdx.files.internal("sprites/avatars/a" + avatarId + ".png"));
                        whiteAvatarTexture = avatar;
                        break;
                    }
                    avatar = new Texture(Gdx.files.internal("sprites/avatars/nobody.png"));
                    whiteAvatarTexture = avatar;
                    break;
                default:
                    avatar = null;
                    break;
            }
        }
        AvatarActor view = whitePlayerView;
        if (color == StoneColor.Black) {
            view = blackPlayerView;
        }
        view.setPlayer(avatar, photo, name, info);
        String flag = gameHost.getFlag(country);
        if (flag != null && !flag.trim().isEmpty()) {
            byte[] bytesFlag = gameHost.getBytesFlag(flag, 25, 1.5F);
            Pixmap pixmap = new Pixmap(bytesFlag, 0, bytesFlag.length);
            Texture flagTexture = new Texture(pixmap);
            Texture.TextureFilter linear = Texture.TextureFilter.Linear;
            flagTexture.setFilter(linear, linear);
            view.setFlag(flagTexture);
        }
    }

    public synchronized void showMessage(StoneColor color, String text) {
        displayMessage(color, text, false);
    }

    @Override
    public byte[] getTextBytes(String text) {
        GameHost host = gameHost;
        if (host != null) {
            return host.getBytes(text, 17, 2.0F);
        }
        return null;
    }

    /**
     * Posts the avatar update to the render thread, because creating textures needs the GL
     * context.
     */
    public void postPlayerInfo(final String avatarId, final String photo, final StoneColor color, final String name) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                setPlayerInfo(avatarId, photo, color, name, null, null);
            }
        });
    }

    /**
     * Shows a chat text in the bubble of the sender's colour, playing the note sound only for the
     * opponent's messages and only with both sound settings on. While paused nothing is posted, so
     * such a message is not shown.
     */
    public synchronized void displayMessage(final StoneColor color, final String text, boolean quiet) {
        if (!paused) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (localColor != color && soundEnabled && chatSoundEnabled) {
                        noteSound.play();
                    }
                    if (color == StoneColor.White) {
                        whiteMessageView.showText(text);
                        return;
                    }
                    blackMessageView.showText(text);
                }
            });
        }
    }

    /**
     * Releases GPU and audio resources loaded by create and the avatar methods. Each one is
     * null-checked because loading may not have run yet.
     */
    @Override
    public void dispose() {
        batch.dispose();
        stage.dispose();
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
        }
        if (tileTexture != null) {
            tileTexture.dispose();
        }
        if (pointLightTexture != null) {
            pointLightTexture.dispose();
        }
        if (slotLightTexture != null) {
            slotLightTexture.dispose();
        }
        if (diceTexture != null) {
            diceTexture.dispose();
        }
        if (font != null) {
            font.dispose();
        }
        if (largeFont != null) {
            largeFont.dispose();
        }
        if (overlayTexture != null) {
            overlayTexture.dispose();
        }
        if (youWinTexture != null) {
            youWinTexture.dispose();
        }
        if (opponentWinTexture != null) {
            opponentWinTexture.dispose();
        }
        if (whiteWinTexture != null) {
            whiteWinTexture.dispose();
        }
        if (blackWinTexture != null) {
            blackWinTexture.dispose();
        }
        if (whiteStartTexture != null) {
            whiteStartTexture.dispose();
        }
        if (blackStartTexture != null) {
            blackStartTexture.dispose();
        }
        if (reconnectTexture != null) {
            reconnectTexture.dispose();
        }
        if (opponentDisconnectedTexture != null) {
            opponentDisconnectedTexture.dispose();
        }
        if (disconnectTexture != null) {
            disconnectTexture.dispose();
        }
        if (moveSound != null) {
            moveSound.dispose();
        }
        if (diceSound != null) {
            diceSound.dispose();
        }
        if (turnSound != null) {
            turnSound.dispose();
        }
        if (whooshSound != null) {
            whooshSound.dispose();
        }
        if (noteSound != null) {
            noteSound.dispose();
        }
        if (completeSound != null) {
            completeSound.dispose();
        }
        if (timeoutSound != null) {
            timeoutSound.dispose();
        }
        if (rollButtonTexture != null) {
            rollButtonTexture.dispose();
        }
        if (rollButtonDownTexture != null) {
            rollButtonDownTexture.dispose();
        }
        if (undoTexture != null) {
            undoTexture.dispose();
        }
        if (undoOverTexture != null) {
            undoOverTexture.dispose();
        }
        if (messageTexture != null) {
            messageTexture.dispose();
        }
        if (ringTexture != null) {
            ringTexture.dispose();
        }
        if (starTexture != null) {
            starTexture.dispose();
        }
        if (whitePieces != null) {
            whitePieces.clear();
        }
        if (blackPieces != null) {
            blackPieces.clear();
        }
        if (points != null) {
            points.clear();
        }
        if (shapeRenderer != null) {
            shapeRenderer.dispose();
        }
        if (chatTexture != null) {
            chatTexture.dispose();
        }
        if (chatDownTexture != null) {
            chatDownTexture.dispose();
        }
        if (emojiTexture != null) {
            emojiTexture.dispose();
        }
        if (emojiTexture != null) {
            emojiTexture.dispose();
        }
        if (emojiOverTexture != null) {
            emojiOverTexture.dispose();
        }
        if (blackAvatarTexture != null) {
            blackAvatarTexture.dispose();
        }
        if (whiteAvatarTexture != null) {
            whiteAvatarTexture.dispose();
        }
        emojiAnimations.clear();
        if (chatDisTexture != null) {
            chatDisTexture.dispose();
        }
        if (emojiDisTexture != null) {
            emojiDisTexture.dispose();
        }
    }

    /**
     * Listener callback that starts the opening roll.
     */
    @Override
    public void onSettled() {
        rollForStart();
    }

    /**
     * Checks a bar entry at a relative index. The piece must belong to the side on turn, and the
     * board point must be empty, hold a single piece, or be led by the piece's own side; no hit
     * flag is tracked here.
     */
    boolean canEnter(Piece piece, int index) {
        if (piece.getSide() == PlayerSide.Mohre_Main && turnSide != PlayerSide.Mohre_Main) {
            return false;
        }
        if (piece.getSide() == PlayerSide.Mohre_OPP && turnSide != PlayerSide.Mohre_OPP) {
            return false;
        }
        int boardIndex = toBoardIndex(piece.getSide(), index);
        if (pointStacks.containsKey(boardIndex) && pointStacks.get(boardIndex) != null) {
            if (pointStacks.get(boardIndex).size() <= 1) {
                return true;
            }
            return pointStacks.get(boardIndex).get(0).getSide() == piece.getSide();
        }
        return true;
    }

    /**
     * Plays a cached emoji animation at once; an unknown name is loaded on a separate thread by
     * EmojiLoadTask. Calls are ignored while paused.
     */
    public synchronized void showEmoji(StoneColor color, String name) {
        if (!paused) {
            if (!emojiAnimations.containsKey(name)) {
                try {
                    new Thread(new EmojiLoadTask(this, name, color)).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                playEmoji(color, name);
            }
        }
    }

    /**
     * Handles a tap on a piece once both dice are known. It clears every point highlight, then
     * activates the target point for each distance getMoves returns. Mohre_Main counts up from its
     * point and enters from the bar at distance − 1; Mohre_OPP counts down and enters at 24 −
     * distance, so a 4 enters at board 20. A distance that is also a bear-off move additionally
     * activates slot 24 or 25.
     */
    @Override
    public void onTouched(Piece piece) {
        if (dice1 != -1 && dice2 != -1) {
            updateDiceState();
            for (PieceActor point : points) {
                point.setState(PieceActor.State.UnActive);
                point.setDistance(0);
            }
            for (Piece other : whitePieces) {
                if (other.getId() != piece.getId() && other.getState() != Piece.State.Archive) {
                    other.setState(Piece.State.Normal);
                }
            }
            for (Piece other : blackPieces) {
                if (other.getId() != piece.getId() && other.getState() != Piece.State.Archive) {
                    other.setState(Piece.State.Normal);
                }
            }
            List<Integer> moves = getMoves(piece);
            for (int i = 0; i < moves.size(); i++) {
                if (moves.get(i) > 0) {
                    if (piece.getSide() == PlayerSide.Mohre_Main) {
                        if (piece.isOnBar()) {
                            activatePoint(moves.get(i) - 1, moves.get(i), piece);
                        } else {
                            activatePoint(piece.getPoint() + moves.get(i), moves.get(i), piece);
                        }
                        if (getBearOffMoves(whitePieces, piece).contains(moves.get(i))) {
                            for (PieceActor point : points) {
                                if (point.getIndex() == 24) {
                                    point.setMove(piece, moves.get(i));
                                    point.setState(PieceActor.State.Active);
                                }
                            }
                        }
                    } else {
                        if (piece.isOnBar()) {
                            activatePoint(24 - moves.get(i), moves.get(i), piece);
                        } else {
                            activatePoint(piece.getPoint() - moves.get(i), moves.get(i), piece);
                        }
                        if (getBearOffMoves(blackPieces, piece).contains(moves.get(i))) {
                            for (PieceActor point : points) {
                                if (point.getIndex() == 25) {
                                    point.setMove(piece, moves.get(i));
                                    point.setState(PieceActor.State.Active);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For doubles the die number is ignored, and any of the four uses left counts.
     */
    public boolean isDieAvailable(int die) {
        if (dice1 == dice2) {
            return doublesUsed < 4;
        }
        return !(die == 1 ? firstDieUsed : secondDieUsed);
    }

    public synchronized void onReconnected() {
        if (disconnected) {
            disconnected = false;
            disconnectOverlay.deactivate();
        }
    }

    /**
     * Draws one frame under boardLock, so the board lists never change mid-draw. It clears the
     * colour and depth buffers, and the coverage buffer too when coverageSampling is true.
     */
    @Override
    public void render() {
        synchronized (boardLock) {
            GL20 gl = Gdx.gl;
            boolean coverageSampling = Gdx.graphics.getBufferFormat().coverageSampling;
            gl.glClear((coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0) | GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            camera.update();
            batch.setProjectionMatrix(camera.combined);
            if (boardReady) {
                if (waitingForGame) {
                    batch.begin();
                    // While waiting, only the clear colour for the following frame is set; the
                    // batch draws nothing.
                    Gdx.gl.glClearColor(0.24F, 0.31F, 0.71F, 1.0F);
                    batch.end();
                    return;
                }
                // Draw order sets layering. The background comes first, then the stage with dice,
                // buttons and avatars, then pieces, point highlights, overlays, banners and
                // message bubbles on top.
                batch.begin();
                batch.draw(backgroundTexture, 0.0F, 0.0F);
                batch.end();
                stage.act(Gdx.graphics.getDeltaTime());
                stage.draw();
                batch.begin();
                for (int i = 0; i < 24; i++) {
                    if (pointStacks.containsKey(i) && pointStacks.get(i) != null) {
                        for (Piece piece : pointStacks.get(i)) {
                            // Pieces and the board actors below are not added to the stage in this
                            // class, so they are advanced and drawn here, one list after another.
                            piece.act(Gdx.graphics.getDeltaTime());
                            piece.draw(batch, 1.0F);
                        }
                    }
                }
                for (Piece piece : blackBar) {
                    piece.act(Gdx.graphics.getDeltaTime());
                    piece.draw(batch, 1.0F);
                }
                for (Piece piece : whiteBar) {
                    piece.act(Gdx.graphics.getDeltaTime());
                    piece.draw(batch, 1.0F);
                }
                for (Piece piece : blackOff) {
                    piece.act(Gdx.graphics.getDeltaTime());
                    piece.draw(batch, 1.0F);
                }
                for (Piece piece : whiteOff) {
                    piece.act(Gdx.graphics.getDeltaTime());
                    piece.draw(batch, 1.0F);
                }
                for (PieceActor point : points) {
                    point.act(Gdx.graphics.getDeltaTime());
                    point.draw(batch, 1.0F);
                }
                opponentDisconnectOverlay.act(Gdx.graphics.getDeltaTime());
                opponentDisconnectOverlay.draw(batch, 1.0F);
                disconnectOverlay.act(Gdx.graphics.getDeltaTime());
                disconnectOverlay.draw(batch, 1.0F);
                noMovesBanner.act(Gdx.graphics.getDeltaTime());
                noMovesBanner.draw(batch, 1.0F);
                playerPanel.act(Gdx.graphics.getDeltaTime());
                playerPanel.draw(batch, 1.0F);
                whiteMessageView.act(Gdx.graphics.getDeltaTime());
                whiteMessageView.draw(batch, 1.0F);
                blackMessageView.act(Gdx.graphics.getDeltaTime());
                blackMessageView.draw(batch, 1.0F);
                batch.end();
                return;
            }
            batch.begin();
            Gdx.gl.glClearColor(0.24F, 0.31F, 0.83F, 1.0F);
            batch.end();
        }
    }

    public synchronized void showOpponentDisconnected() {
        opponentDisconnectOverlay.flash(paused);
    }

    @Override
    public int getImageBytes(byte[] buffer, int length) {
        GameHost host = gameHost;
        if (host != null) {
            return host.getImageBytes(buffer, length);
        }
        return 0;
    }

    /**
     * Scores a finished game once, for a win banner only. White all off with no Black piece off:
     * White gets 2, or 3 if any Black piece is below relative 6 or any Black piece is on the bar;
     * Black gets 0. Black all off with no White piece off: Black gets 3 if White has a bar piece
     * or a piece below relative 6, else 2; White gets 0. With some of the loser's pieces off it is
     * 1 to 0, and otherwise 0 to 0.
     */
    @Override
    public void onBannerFinished(BannerActor.Type type) {
        if (gameHost != null && (type == BannerActor.Type.White || type == BannerActor.Type.Black
                || type == BannerActor.Type.You || type == BannerActor.Type.Opisite)) {
            int blackScore = 2;
            int whiteScore = 3;
            if (whiteOff.size() == 15) {
                if (blackOff.size() == 0) {
                    if (blackBar.size() <= 0) {
                        for (int i = 0; i < blackPieces.size(); i++) {
                            if (blackPieces.get(i).getRelativePoint() < 6) {
                                blackScore = 3;
                                break;
                            }
                        }
                        whiteScore = blackScore;
                    }
                    blackScore = 0;
                } else {
                    blackScore = 0;
                    whiteScore = 1;
                }
            } else if (blackOff.size() == 15) {
                if (whiteOff.size() == 0) {
                    boolean zalnovio = whiteBar.size() > 0;
                    if (!zalnovio) {
                        for (int i = 0; i < whitePieces.size(); i++) {
                            if (whitePieces.get(i).getRelativePoint() < 6) {
                                zalnovio = true;
                                break;
                            }
                        }
                    }
                    if (zalnovio) {
                        blackScore = 3;
                    }
                    whiteScore = 0;
                } else {
                    whiteScore = 0;
                    blackScore = 1;
                }
            } else {
                blackScore = 0;
                whiteScore = 0;
            }
            gameHost.gameFinished(whiteScore, blackScore);
            gameOver = true;
        }
    }

    /**
     * Returns the distances that bear this piece off, empty unless every piece in the list is at
     * relative 18 or more. A die bears off when it equals the exact distance 24 − point, or when
     * it exceeds the distance of the rearmost piece and this piece is that rearmost one. Example:
     * the rearmost piece on 20 is 4 away, so a 6 bears off only that piece and a 3 only a piece on
     * 21. Doubles add the value once while uses remain.
     */
    public List<Integer> getBearOffMoves(List<Piece> pieces, Piece piece) {
        List<Integer> moves = new ArrayList<>();
        int lowest = 24;
        for (Piece other : pieces) {
            // bearing off only once every piece is in the home board
            if (other.getRelativePoint() < 18) {
                return moves;
            }
            if (other.getRelativePoint() < lowest) {
                lowest = other.getRelativePoint();
            }
        }
        int farthest = 24 - lowest;
        if (dice1 != dice2) {
            if (firstDieOpen) {
                int exact = 24 - piece.getRelativePoint();
                if (dice1 == exact || dice1 > farthest && piece.getRelativePoint() == lowest) {
                    moves.add(dice1);
                }
            }
            if (secondDieOpen) {
                int exact = 24 - piece.getRelativePoint();
                if (dice2 == exact || dice2 > farthest && piece.getRelativePoint() == lowest) {
                    moves.add(dice2);
                    return moves;
                }
            }
        } else if (doublesUsed < 4) {
            int exact = 24 - piece.getRelativePoint();
            if (dice1 == exact || dice1 > farthest && piece.getRelativePoint() == lowest) {
                moves.add(dice1);
            }
        }
        return moves;
    }

    /**
     * Shows a cached emoji animation in the sender's bubble, with the note sound for the
     * opponent's emojis when both sound settings are on.
     */
    void playEmoji(StoneColor color, String name) {
        if (localColor != color && soundEnabled && chatSoundEnabled) {
            noteSound.play();
        }
        if (color == StoneColor.White) {
            whiteMessageView.showAnimation(emojiAnimations.get(name));
            return;
        }
        blackMessageView.showAnimation(emojiAnimations.get(name));
    }

    /**
     * Runs when a moved piece reports its arrival, and only acts for the side on turn. afterMove
     * runs at once for the offline computer under autoRoll, with an empty history, or online once
     * 30 seconds of the turn have passed. Otherwise the undo button is shown and afterMove waits
     * 1.3 seconds on a java.util.Timer, which performMove or undo cancel if the player acts first.
     */
    @Override
    public void onPieceMoved(final StoneColor color, final boolean notify, int distance) {
        if (turnColor == color) {
            if (color == computerColor && autoRoll && playMode == PlayMode.OffLine) {
                afterMove(notify);
            } else if (moveHistory.size() == 0) {
                afterMove(notify);
            } else {
                long timeInMillis = Calendar.getInstance().getTimeInMillis();
                if (playMode == PlayMode.Online && timeInMillis - turnStartMillis > 30000L) {
                    afterMove(notify);
                } else {
                    updateUndoButton();
                    // give the player a moment to undo before the turn is checked
                    turnTimer = new Timer();
                    TimerTask task = turnTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // This runs on the Timer's own thread, so it takes boardLock as
                            // rendering does. turnColor is checked again because the turn may
                            // have changed during the delay.
                            turnTimerTask.cancel();
                            turnTimer.cancel();
                            synchronized (boardLock) {
                                if (turnColor == color) {
                                    afterMove(notify);
                                }
                            }
                        }
                    };
                    turnTimer.schedule(task, 1300L);
                }
            }
            // The computer plays its suggestions one at a time, with each finished move triggering
            // the next on the following frame, once the draw loop has left the board lists.
            if (color == computerColor) {
                Gdx.app.postRunnable(this::runSuggestion);
            }
        }
    }

    /**
     * Keeps the stage viewport matched to the window and recentres its camera; the stage may not
     * exist yet.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        Stage stage = this.stage;
        if (stage != null) {
            stage.getViewport().update(width, height, true);
        }
    }

    /**
     * Opening roll. Offline, both start dice are redrawn until they differ; online they come from
     * setupGame. The higher die moves first and a tie goes to White in both branches: while paused
     * the turn is set at once, otherwise the start banner shows and the turn is set one second
     * later.
     */
    void rollForStart() {
        if (playMode == PlayMode.OffLine) {
            int white;
            do {
                this.blackStartDie = random.nextInt(6) + 1;
                white = this.whiteStartDie = random.nextInt(6) + 1;
            } while (this.blackStartDie == white);
        }
        if (paused) {
            blackDiceView.roll(blackStartDie, StoneColor.Black, paused, true);
            whiteDiceView.roll(whiteStartDie, StoneColor.White, paused, true);
            setTurn(blackStartDie <= whiteStartDie ? StoneColor.White : StoneColor.Black);
            return;
        }
        blackDiceView.roll(blackStartDie, StoneColor.Black, paused, true);
        whiteDiceView.roll(whiteStartDie, StoneColor.White, paused, true);
        playerPanel.show(blackStartDie > whiteStartDie ? BannerActor.Type.Start_Black : BannerActor.Type.Start_White);
        com.badlogic.gdx.utils.Timer.schedule(new com.badlogic.gdx.utils.Timer.Task() {
            @Override
            public void run() {
                setTurn(blackStartDie > whiteStartDie ? StoneColor.Black : StoneColor.White);
            }
        }, 1.0F);
    }

    @Override
    public void onPointSelected(int index, PieceActor point, Piece piece, int distance) {
        performMove(true, index, point, piece, distance);
    }

    public synchronized void hideWait() {
        GameHost host = gameHost;
        if (host != null) {
            host.hideWait();
        }
    }

    /**
     * Callback from the no-moves banner. Finishing the turn under boardLock keeps it from
     * overlapping render or a move.
     */
    @Override
    public void onNoMoves(boolean notify) {
        // called on the banner's timer thread
        synchronized (boardLock) {
            finishTurn(notify);
        }
    }

    /**
     * Returns as soon as one piece of the side on turn has a move. With pieces on the bar only the
     * bar is checked. If no move is found, the history is cleared and noMovesBanner is shown (not
     * while paused). The getMoves calls here also reset the piece highlights.
     */
    void checkAvailableMoves(boolean notify) {
        if (whiteOff.size() == 15) {
            moveHistory.clear();
            return;
        }
        if (blackOff.size() == 15) {
            moveHistory.clear();
            return;
        }
        // Only the first bar piece is tested, since all bar pieces of a side have the same entry
        // options.
        switch (turnSide) {
            case Mohre_OPP:
                if (blackBar.size() > 0) {
                    if (getMoves(blackBar.get(0)).size() > 0) {
                        return;
                    }
                    break;
                }
                for (Piece piece : blackPieces) {
                    if (getMoves(piece).size() > 0) {
                        return;
                    }
                }
                break;
            case Mohre_Main:
                if (whiteBar.size() > 0) {
                    if (getMoves(whiteBar.get(0)).size() > 0) {
                        return;
                    }
                    break;
                }
                for (Piece piece : whitePieces) {
                    if (getMoves(piece).size() > 0) {
                        return;
                    }
                }
                break;
            default:
                break;
        }
        // no playable move left
        moveHistory.clear();
        undoButton.setVisible(false);
        if (!paused) {
            noMovesBanner.show(notify);
        }
    }

    /**
     * Online start data from the host. It enables chat and emoji according to the flags, applies
     * setupGame (directly while paused, otherwise on the render thread) and posts both players'
     * avatar info.
     */
    public synchronized void startGame(final String avatarId, final String photo, final String name,
            final StoneColor color, final String otherAvatarId, final String otherPhoto, final String otherName,
            final StoneColor otherColor, final StoneColor myColor, final int blackStart, final int whiteStart,
            final int firstDie, final int secondDie, final String info, final String otherInfo, boolean chatEnabled,
            boolean emojiEnabled, final String country, final String otherCountry) {
        Button chatButton = this.chatButton;
        if (chatButton != null) {
            chatButton.setDisabled(!chatEnabled);
        }
        Button emojiButton = this.emojiButton;
        if (emojiButton != null) {
            emojiButton.setDisabled(!emojiEnabled);
        }
        if (paused) {
            setupGame(myColor, blackStart, whiteStart, firstDie, secondDie);
        } else {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    setupGame(myColor, blackStart, whiteStart, firstDie, secondDie);
                }
            });
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                setPlayerInfo(avatarId, photo, color, name, info, country);
                setPlayerInfo(otherAvatarId, otherPhoto, otherColor, otherName, otherInfo, otherCountry);
            }
        });
    }

    public void setTurn(StoneColor color) {
        turnColor = color;
        updateTurnSide();
        startTurn();
    }

    /**
     * Reads a file into a buffer sized by the stream's available() count, requiring readFully to
     * fill it, then transforms each byte in place. The finally block closes the stream even when
     * reading throws.
     */
    byte[] readEncrypted(FileHandle file) throws IOException {
        InputStream stream = file.read();
        try {
            int available = stream.available();
            byte[] bytes = new byte[available];
            readFully(stream, bytes);
            // assets are stored XOR-encoded
            for (int i = 0; i < available; i++) {
                bytes[i] ^= 0x78;
            }
            return bytes;
        } finally {
            stream.close();
        }
    }

    /**
     * Carries out one move on the shared collections under boardLock; local marks a move made on
     * this device. A pending delayed afterMove is cancelled first. The record captures the
     * starting relative point before anything moves, then a lone opposing piece on the target goes
     * to its bar, the piece leaves its old stack and is borne off or animated along a path. Dice
     * usage, history, highlights and topmost flags are updated last; afterMove follows from
     * onPieceMoved.
     */
    void performMove(boolean local, int index, PieceActor target, Piece piece, int distance) {
        synchronized (boardLock) {
            if (turnTimer != null) {
                turnTimerTask.cancel();
                turnTimer.cancel();
            }
            if (local) {
                GameHost host = gameHost;
                if (host != null && turnColor == localColor && playMode == PlayMode.Online) {
                    // getRelativePoint is read before any change, so the host receives the
                    // starting point, which is below zero for a bar piece as applyRemoteMove and
                    // undo expect.
                    host.sendMove(piece.getStoneColor(), piece.getRelativePoint(), distance);
                }
            }
            updateDiceState();
            MoveRecord record = new MoveRecord();
            record.from = piece.getRelativePoint();
            record.distance = distance;
            record.color = piece.getStoneColor();
            if (pointStacks.get(index) == null) {
                pointStacks.put(index, new ArrayList<>());
            }
            // hit a single opposing piece
            if (pointStacks.get(index).size() == 1 && pointStacks.get(index).get(0).getSide() != piece.getSide()) {
                Piece hit = pointStacks.get(index).get(0);
                record.hit = true;
                if (hit.getSide() == PlayerSide.Mohre_OPP) {
                    blackBar.add(hit);
                    hit.moveToBar(blackBar.size() - 1, paused);
                } else {
                    whiteBar.add(hit);
                    hit.moveToBar(whiteBar.size() - 1, paused);
                }
                pointStacks.get(index).remove(0);
            }
            if (piece.getPoint() >= 0 && pointStacks.get(piece.getPoint()).contains(piece)) {
                pointStacks.get(piece.getPoint()).remove(piece);
            }
            // Indices 24 and 25 are the bear-off slots; the piece joins the off list of its side.
            if (index >= 24) {
                int position;
                if (piece.getSide() == PlayerSide.Mohre_Main) {
                    whiteOff.add(piece);
                    position = whiteOff.size();
                } else if (piece.getId() < 30) {
                    blackOff.add(piece);
                    position = blackOff.size();
                } else {
                    position = 0;
                }
                piece.moveToArchive(position, distance, paused, local);
            } else {
                // direction points from the target back toward the start: -1 for Mohre_Main, which
                // moves upward, and +1 for Mohre_OPP.
                int direction;
                if (turnSide == PlayerSide.Mohre_OPP) {
                    direction = 1;
                } else {
                    direction = -1;
                }
                List<Coord> path = new ArrayList<>();
                // Path rows are read before the piece is added, so each row is the slot the
                // piece will take on that point.
                if (distance == dice1 || distance == dice2) {
                    Coord step = new Coord();
                    step.col = index;
                    step.row = pointStacks.containsKey(index) ? pointStacks.get(index).size() : 0;
                    path.add(step);
                } else if (dice1 != dice2 && distance == dice1 + dice2) {
                    int middle = index + dice2 * direction;
                    if (!canLand(piece, middle, null)) {
                        middle = index + direction * dice1;
                    }
                    Coord step = new Coord();
                    step.col = middle;
                    step.row = pointStacks.containsKey(middle) ? pointStacks.get(middle).size() : 0;
                    path.add(step);
                    Coord last = new Coord();
                    last.col = index;
                    last.row = pointStacks.containsKey(index) ? pointStacks.get(index).size() : 0;
                    path.add(last);
                } else if (dice1 == dice2) {
                    for (int i = distance / dice1 - 1; i >= 0; i--) {
                        int point = dice1 * i * direction + index;
                        Coord step = new Coord();
                        step.col = point;
                        step.row = pointStacks.containsKey(point) ? pointStacks.get(point).size() : 0;
                        path.add(step);
                    }
                }
                pointStacks.get(index).add(piece);
                // A piece entering from the bar is taken off its bar list after joining the target
                // stack.
                if (piece.isOnBar()) {
                    piece.setOnBar(false);
                    if (piece.getSide() == PlayerSide.Mohre_OPP) {
                        blackBar.remove(piece);
                    } else {
                        whiteBar.remove(piece);
                    }
                }
                // If moveAlong refuses the path, gameHost.getLast() is called and the dice,
                // history and highlights are left as they are.
                if (!piece.moveAlong(path, distance, paused, local)) {
                    gameHost.getLast();
                    return;
                }
            }
            useDie(distance);
            moveHistory.push(record);
            for (PieceActor point : points) {
                point.setState(PieceActor.State.UnActive);
                point.setDistance(0);
            }
            refreshPieceStates();
            target.setPiece(null);
            if (moveHistory.size() == 0) {
                afterMove(local);
            }
            resetHighlights();
        }
    }

    /**
     * Undoes the opponent's last move when it matches the top history record in colour, start and
     * distance, and reports whether it did. Only the newest move can be matched this way.
     */
    public boolean undoRemoteMove(StoneColor color, int from, int distance) {
        if (moveHistory.size() > 0) {
            MoveRecord record = moveHistory.get(moveHistory.size() - 1);
            if (record.distance == distance && record.from == from && record.color == color) {
                if (paused) {
                    undo(false);
                } else {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            undo(false);
                        }
                    });
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Offline play ignores pause, so paused stays false there.
     */
    @Override
    public void pause() {
        super.pause();
        if (playMode == PlayMode.OffLine) {
            return;
        }
        paused = true;
    }

    /**
     * Reverses the newest recorded move under boardLock. The target is from + distance in relative
     * terms, and past 23 it is a bear-off whose piece comes back from the off list to its start.
     * Otherwise the top piece at the target returns to the bar (start below zero) or walks back
     * along a reverse path. A hit piece then returns from the other side's bar to the target, and
     * the dice are released.
     */
    void undo(boolean local) {
        synchronized (boardLock) {
            if (turnTimer != null) {
                turnTimerTask.cancel();
                turnTimer.cancel();
            }
            if (moveHistory.size() != 0) {
                MoveRecord record = moveHistory.pop();
                if (local) {
                    GameHost host = gameHost;
                    // Only an undo made on this device during its own online turn is sent to the
                    // host.
                    if (host != null && turnColor == localColor && playMode == PlayMode.Online) {
                        host.sendUndo(record.color, record.from, record.distance);
                    }
                }
                int from = record.from;
                int to = record.distance + from;
                if (to > 23) {
                    if (computerColor == StoneColor.Black) {
                        to = 25;
                    } else {
                        to = 24;
                    }
                }
                int direction = -1;
                if (to >= 24) {
                    // bring a borne-off piece back
                    int fromIndex = toBoardIndex(turnSide, from);
                    Piece piece = lastArchived();
                    removeLastArchived();
                    List<Coord> path = new ArrayList<>();
                    Coord step = new Coord();
                    step.col = fromIndex;
                    step.row = pointStacks.containsKey(fromIndex) ? pointStacks.get(fromIndex).size() : 0;
                    path.add(step);
                    piece.moveAlong(path, -1, paused, local);
                    piece.setState(Piece.State.Normal);
                    pointStacks.get(fromIndex).add(piece);
                } else {
                    int fromIndex = toBoardIndex(turnSide, from);
                    int toIndex = toBoardIndex(turnSide, to);
                    if (pointStacks.get(fromIndex) == null) {
                        pointStacks.put(fromIndex, new ArrayList<>());
                    }
                    Piece piece;
                    if (to >= 0) {
                        piece = pointStacks.get(toIndex).get(pointStacks.get(toIndex).size() - 1);
                    } else {
                        piece = getTurnBarTop();
                    }
                    if (piece != null) {
                        if (piece.getPoint() >= 0 && pointStacks.get(piece.getPoint()).contains(piece)) {
                            pointStacks.get(piece.getPoint()).remove(piece);
                        }
                        if (from < 0) {
                            ArrayList<Piece> bar = getBar(piece.getSide());
                            bar.add(piece);
                            piece.moveToBar(bar.size() - 1, paused);
                        } else {
                            // Here the stops are counted from the start forward and listed back
                            // toward it. Mohre_Main from 3 with 2 and 5 stops at 5 (or 8) and then
                            // 3; with 3-3 over 9 it stops at 9, 6, 3.
                            if (turnSide != PlayerSide.Mohre_OPP) {
                                direction = 1;
                            }
                            List<Coord> path = new ArrayList<>();
                            int distance = record.distance;
                            if (distance == dice1 || distance == dice2) {
                                Coord step = new Coord();
                                step.col = fromIndex;
                                step.row = pointStacks.containsKey(fromIndex) ? pointStacks.get(fromIndex).size() : 0;
                                path.add(step);
                            } else if (dice1 != dice2 && distance == dice1 + dice2) {
                                int middle = dice1 * direction + fromIndex;
                                if (!canLand(piece, middle, null)) {
                                    middle = fromIndex + direction * dice2;
                                }
                                Coord step = new Coord();
                                step.col = middle;
                                step.row = pointStacks.containsKey(middle) ? pointStacks.get(middle).size() : 0;
                                path.add(step);
                                Coord last = new Coord();
                                last.col = fromIndex;
                                last.row = pointStacks.containsKey(fromIndex) ? pointStacks.get(fromIndex).size() : 0;
                                path.add(last);
                            } else if (dice1 == dice2) {
                                for (int i = distance / dice1 - 1; i >= 0; i--) {
                                    int point = dice1 * i * direction + fromIndex;
                                    Coord step = new Coord();
                                    step.col = point;
                                    step.row = pointStacks.containsKey(point) ? pointStacks.get(point).size() : 0;
                                    path.add(step);
                                }
                            }
                            pointStacks.get(fromIndex).add(piece);
                            if (piece.isOnBar()) {
                                piece.setOnBar(false);
                                if (piece.getSide() == PlayerSide.Mohre_OPP) {
                                    blackBar.remove(piece);
                                } else {
                                    whiteBar.remove(piece);
                                }
                            }
                            piece.moveAlong(path, record.distance, paused, local);
                        }
                    }
                }
                // The hit piece is the newest on the other side's bar and goes back onto the
                // target point.
                if (record.hit) {
                    // return the hit piece from the bar
                    int toIndex = toBoardIndex(turnSide, to);
                    Piece hit = getOtherBarTop();
                    getOtherBar(turnSide).remove(hit);
                    List<Coord> path = new ArrayList<>();
                    Coord step = new Coord();
                    step.col = toIndex;
                    step.row = pointStacks.containsKey(toIndex) ? pointStacks.get(toIndex).size() : 0;
                    path.add(step);
                    hit.moveAlong(path, record.distance, paused, local);
                    pointStacks.get(toIndex).add(hit);
                }
                // Frees the dice counters that useDie consumed for this distance.
                releaseDie(record.distance);
                refreshPieceStates();
                resetHighlights();
            }
        }
    }

    /**
     * Online only: clears paused and, once the board exists, restarts the turn timer from
     * turnStartMillis. It shows the roll button if the local player has not rolled, and reruns
     * afterMove for a rolled turn, so a turn settled during the pause is resolved.
     */
    @Override
    public void resume() {
        super.resume();
        if (playMode != PlayMode.OffLine) {
            paused = false;
            if (boardReady) {
                whitePlayerView.stopTimer();
                blackPlayerView.stopTimer();
                if (turnColor == StoneColor.White) {
                    whitePlayerView.startTimer(turnStartMillis);
                } else {
                    blackPlayerView.startTimer(turnStartMillis);
                }
                if (playMode == PlayMode.Online && turnColor == localColor && !diceRolled) {
                    rollButton.setVisible(true);
                } else {
                    rollButton.setVisible(false);
                }
                if (playMode == PlayMode.Online && diceRolled) {
                    afterMove(turnColor == localColor);
                }
            }
        }
    }

    /**
     * The opponent rolled: rollDice(false) shows the values already in dice1 and dice2, without
     * reporting a no-moves finish to the host.
     */
    public synchronized void remoteRoll() {
        if (paused) {
            rollDice(false);
        } else {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    rollDice(false);
                }
            });
        }
    }

    public void setChatSoundEnabled(boolean enabled) {
        chatSoundEnabled = enabled;
    }

    /**
     * Static accessor to the emoji animation cache for other classes in the package.
     */
    static Map<String, Animation> loadedEmojisOf(ZalnovioScreen screen) {
        return screen.emojiAnimations;
    }

    /**
     * Called once the host has hidden its wait layer: the board is drawn from then on.
     */
    public void showBoard() {
        waitingForGame = false;
    }

    /**
     * True while a game is on the board: loaded, no longer waiting for an opponent, not ended.
     */
    public boolean isSpectating() {
        return boardReady && !waitingForGame && !gameEnded;
    }

    /**
     * Starts the piece entry animations on the render thread, or directly while paused.
     */
    public synchronized void postAnimatePieces() {
        if (!paused) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    animatePieces();
                }
            });
        } else {
            animatePieces();
        }
    }

    /**
     * One entry of moveHistory. It holds the mover's colour, the starting relative point (negative
     * for the bar), the distance and whether a single opposing piece was hit, which is all undo
     * needs.
     */
    class MoveRecord {
        StoneColor color;
        int from;
        int distance;
        boolean hit;
    }

    /**
     * Callbacks into the embedding platform code. They cover network messages (moves, rolls,
     * undos, turn end), game lifecycle events, and rendering text, flags and images to bytes.
     */
    public interface GameHost {
        void timeUp();

        void gameFinished(int whiteScore, int blackScore);

        void sendUndo(StoneColor color, int from, int distance);

        void screenReady();

        void turnFinished();

        void sendRoll();

        byte[] getBytes(String text, int size, float scale);

        byte[] getBytes(String text, int size, float scaleWidth, float scaleHeight, Side color);

        byte[] getBytesFlag(String flag, int size, float scale);

        int getImageBytes(byte[] buffer, int length);

        void getLast();

        String getFlag(String country);

        void hideWait();

        void sendMove(StoneColor color, int from, int distance);

        void offlineReady();

        void openChat();

        void openEmoji();

        enum Side {
            WHITE,
            BLACK
        }
    }

    public enum PlayMode {
        Online,
        OffLine
    }

    /**
     * Mutable flag passed to canLand, so one getMoves call learns whether a hit stops further
     * steps along the same roll.
     */
    class MoveCheck {
        boolean canContinue = false;
    }
}
