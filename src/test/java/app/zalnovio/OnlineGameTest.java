/*
 * Plays whole online games under Robolectric, with the app on one side and a Phone socket client
 * on the other. Both join the same level on the server started once for the class, and the phone
 * joins first. Each test starts with matchAtLevel, which fills the shared joindot, launcher,
 * screen and surface fields that every helper reads. The tests then tap the game surface through
 * GameBoard, read what the phone receives, and read the screen's private state by reflection. The
 * static turnColor and diceRolled fields on ZalnovioScreen are polled with await to learn whose
 * turn it is and whether the dice are rolled. closeGame tears the launcher down after each test.
 */
package app.zalnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Phone.await;
import static testsupport.Phone.idle;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.activities.ResultActivity;
import com.evvodor.zalnovio.activities.SharedAndroidLauncher;
import com.evvodor.zalnovio.common.data.User;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import session.UserSession;
import testsupport.GameBoard;
import testsupport.Phone;
import testsupport.StandInServer;

/**
 * Online games as the app plays them: the launcher and its controller on one side, a second phone
 * (a Socket.IO client speaking the same events) on the other, matched by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The activity under test. open replaces it and closeGame destroys it.
     */
    private ActivityController<SharedAndroidLauncher> launcher;
    /**
     * The ZalnovioScreen that open found as the Gdx listener. open waits for a listener other than
     * this one, so after a second open this is the new game's screen.
     */
    private ZalnovioScreen screen;
    /**
     * The first child of mainLayout. Every tap, whether on a piece, a point or a button, is sent
     * to this view.
     */
    private View surface;

    @After
    public void closeGame() {
        // open also calls closeGame, so this guard stops a second destroy of a launcher that is
        // already destroyed.
        if (launcher != null && !launcher.get().isDestroyed()) {
            launcher.pause().stop().destroy();
        }
        // open pauses the choreographer, so unpausing here means the next test starts with normal
        // frames.
        ShadowChoreographer.setPaused(false);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test in the class, and games are matched by the level that both
        // sides send.
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    /**
     * The phone's joindot event from the latest match. Tests read round, dice1, dice2 and roomId
     * from it.
     */
    private JSONObject joindot;

    /** The phone waits at the level first, so the app is matched second and plays Black. */
    private Phone matchAtLevel(int level) throws Exception {
        return matchAtLevel(level, Phone.signup());
    }

    private Phone matchAtLevel(int level, User phoneUser) throws Exception {
        Phone phone = new Phone(phoneUser);
        // The phone joins first, and the idle gives the server time to queue it. That order is
        // what makes the app the second player and Black.
        phone.send("join", "{\"level\":" + level + "}");
        idle(100);
        // The app runs as a freshly signed-up user of its own, which open saves before the
        // activity starts.
        open(new Intent(context, SharedAndroidLauncher.class).putExtra("online", true).putExtra("level", level), Phone.signup());
        joindot = phone.next("joindot");
        // The wait layer going away is the sign that the app has also been matched.
        await("joined", () -> launcher.get().findViewById(R.id.waitLayer).getVisibility() == View.GONE);
        assertEquals(StoneColor.Black, ZalnovioScreen.localColor);
        return phone;
    }

    private void open(Intent intent, User me) throws Exception {
        // Tearing down any earlier launcher first lets a rematch reopen the game in the same test.
        closeGame();
        // The user is stored before the activity is built, so the launcher starts as this user.
        UserSession.saveUser(context, me);
        // Frames only as the clock moves: the wait layer's endless progress animation would keep idle() busy.
        ShadowChoreographer.setPaused(true);
        launcher = Robolectric.buildActivity(SharedAndroidLauncher.class, intent).setup();
        surface = ((FrameLayout) launcher.get().findViewById(R.id.mainLayout)).getChildAt(0);
        // The input processor must also be set, because screenActors casts it to a Stage and taps
        // need it.
        await("screen", () -> Gdx.app != null && Gdx.app.getApplicationListener() instanceof ZalnovioScreen
                && Gdx.app.getApplicationListener() != screen && Gdx.input.getInputProcessor() != null);
        screen = (ZalnovioScreen) Gdx.app.getApplicationListener();
    }

    private Intent startedActivity() throws Exception {
        // peek leaves the intent in place while polling. getNextStartedActivity then takes it.
        await("next screen", () -> shadowOf(launcher.get()).peekNextStartedActivity() != null);
        return shadowOf(launcher.get()).getNextStartedActivity();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the exact runtime class, so the named field must be
        // declared there and not in a superclass.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void levelGameIsPlayedWithDiceMovesHitsUndoAndTurnsOnBothSides() throws Exception {
        Phone phone = matchAtLevel(1);
        String me = UserSession.getUser(context).getUsername();
        String round = joindot.getString("round");
        int d1 = joindot.getInt("dice1");
        int d2 = joindot.getInt("dice2");
        // The pieces come in and the start dice give the first turn: its clock starts.
        String first = round.equals(me) ? "blackPlayerView" : "whitePlayerView";
        await("first turn", () -> ((Actor) field(screen, first)).getActions().size > 0);
        boolean undone = false;
        boolean phonePlayed = false;
        // The loop runs until the app has played a turn that starts with an undo and the phone has
        // played at least once, whichever side goes first.
        while (!(undone && phonePlayed)) {
            if (!round.equals(me)) {
                await("phone's turn", () -> ZalnovioScreen.turnColor == StoneColor.White && !moving());
                phone.send("dice", "{}");
                await("phone's dice", () -> ZalnovioScreen.diceRolled);
                // Doubles give four moves, otherwise two, alternating the dice. With 5 and 5 it
                // plays 5, 5, 5, 5; with 3 and 6 it plays 3 then 6.
                for (int i = 0; i < (d1 == d2 ? 4 : 2); i++) {
                    phoneMove(phone, i % 2 == 0 ? d1 : d2);
                }
                // The phone passes its turn itself, while the app's turn passes without an
                // explicit change (see appTurn). Either way, the server's change event carries the
                // next round and dice.
                phone.send("change", "{}");
                phonePlayed = true;
            } else {
                appTurn(phone, !undone);
                undone = true;
            }
            JSONObject change = phone.next("change");
            round = change.getString("round");
            d1 = change.getInt("dice1");
            d2 = change.getInt("dice2");
            StoneColor next = round.equals(me) ? StoneColor.Black : StoneColor.White;
            await("turn passed on the app", () -> ZalnovioScreen.turnColor == next);
        }
        // The ending below needs the app to be on turn with fresh dice. So if the phone has the
        // turn, it rolls and passes without moving.
        if (!round.equals(me)) {
            phone.send("dice", "{}");
            phone.send("change", "{}");
            JSONObject change = phone.next("change");
            d1 = change.getInt("dice1");
            d2 = change.getInt("dice2");
            await("app's turn", () -> ZalnovioScreen.turnColor == StoneColor.Black && !moving());
        }
        // The end: late in the game (the board set as a rejoin sets it) the app's side (Black) hits
        // the other side's blot on its last point with the first die, then bears that piece off by
        // taps, and the other side has borne off one.
        int[] mine = new int[25];
        // Fifteen pieces in all: one on 23 - d1 and fourteen in slot 24. With d1 = 4 the lone
        // piece sits on 19, and 19 + 4 = 23 is the point tapped after it.
        mine[23 - d1] = 1; mine[24] = 14;
        int[] other = new int[25];
        // The other side also has fifteen: 1 + 13 + 1.
        other[0] = 1; other[20] = 13; other[24] = 1;
        int die1 = d1, die2 = d2;
        // restoreState runs on the render thread through postRunnable, and the idle that follows
        // lets it take effect before the taps.
        Gdx.app.postRunnable(() -> screen.restoreState(PlayerSide.Mohre_Main, mine, 0, PlayerSide.Mohre_OPP, other, 0,
                die1, die2, false, false, 0, 0, StoneColor.Black, false, false, false));
        idle(200);
        // The same tap as the roll in appTurn. The phone's dice event confirms that the app
        // rolled.
        tap(600, 255);
        phone.next("dice");
        tapLastPiece();
        GameBoard.tapPoint(surface, 23);
        // The move event carries the first die, the one that lands on point 23.
        assertEquals(die1, phone.next("move").getInt("dice"));
        // The screen's black lists hold the phone's pieces and its white lists hold the app's, as
        // phoneMove and appMove also use them. So the hit piece shows up in blackBar.
        await("hit", () -> screen.blackBar.size() == 1);
        // The predicate taps again on each poll while nothing is moving. This bears the last piece
        // off with whatever die remains, however many polls it takes.
        await("borne off", () -> {
            if (!moving() && screen.whiteOff.size() < 15) {
                bearOffLastPiece();
            }
            return screen.whiteOff.size() == 15;
        });
        JSONObject end = phone.next("gameEnd");
        // A plain single win for the app, with neither mars nor nard set.
        assertEquals(1, end.getJSONObject("scores").getJSONObject(me).getInt("score"));
        assertFalse(end.getBoolean("mars") || end.getBoolean("nard"));
        Intent result = startedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("meScore", -1));
        assertEquals(0, result.getIntExtra("otherScore", -1));
        // The result screen gets the room id that the phone learned at the match.
        assertEquals(joindot.getString("roomId"), result.getStringExtra("roomid"));
        assertEquals(me, result.getStringExtra("meUserName"));
        assertTrue(launcher.get().isFinishing());
    }

    private void tapLastPiece() throws Exception {
        // The first of the app's pieces not in the Archive state. In the end position only one
        // such piece is left.
        Piece last = screen.whitePieces.stream().filter(p -> p.getState() != Piece.State.Archive).findFirst().get();
        tap(last.getX(), last.getY());
        idle(60);
    }

    private void bearOffLastPiece() throws Exception {
        tapLastPiece();
        // After the piece is tapped, the first Active point is taken as its destination.
        for (PieceActor point : screen.points) {
            if (point.getState() == PieceActor.State.Active) {
                GameBoard.tapPoint(surface, point.getIndex());
                idle(100);
                return;
            }
        }
    }

    /** The app's turn as its player plays it: roll, then moves until the turn passes. */
    private void appTurn(Phone phone, boolean undoFirst) throws Exception {
        // The first ImageButton on the stage is taken to be the roll button.
        ImageButton roll = (ImageButton) screenActors().stream().filter(a -> a instanceof ImageButton).findFirst().get();
        await("roll button", roll::isVisible);
        tap(600, 255);
        assertEquals(UserSession.getUser(context).getUsername(), phone.next("dice").getString("username"));
        boolean undo = undoFirst;
        // The turn passes on its own once no moves are left, and the change event at the phone
        // ends the loop.
        while (!phone.has("change")) {
            // When pieces are still animating or no piece has an open point, it waits and checks
            // again.
            if (moving() || !appMove()) {
                idle(50);
                continue;
            }
            JSONObject move = phone.next("move");
            // The app's moves travel as Black.
            assertEquals("Black", move.getString("colorMohre"));
            // Only the first move of an undoFirst turn is undone. undoMove must name the same
            // index, and the loop then goes on to replay the moves.
            if (undo) {
                await("undo", () -> !moving() && ((Actor) field(screen, "undoButton")).isVisible());
                tap(478, 264);
                JSONObject undone = phone.next("undoMove");
                assertEquals(move.getInt("index"), undone.getInt("index"));
                undo = false;
            }
        }
    }

    private List<Actor> screenActors() throws Exception {
        // The stage's actor array is copied into a List so it can be streamed.
        List<Actor> actors = new ArrayList<>();
        ((Stage) Gdx.input.getInputProcessor()).getActors().forEach(actors::add);
        return actors;
    }

    /** The phone plays one die: a hit if it can, else its rearmost piece that may land. */
    private void phoneMove(Phone phone, int die) throws Exception {
        List<Integer> froms = new ArrayList<>();
        if (!screen.blackBar.isEmpty()) {
            // A piece on the bar must enter first, so -1 is the only source.
            froms.add(-1);
        } else {
            for (Piece p : screen.blackPieces) {
                if (p.getState() != Piece.State.Archive && !froms.contains(p.getRelativePoint())) froms.add(p.getRelativePoint());
            }
            // Ascending relative points, so the lowest point is tried first.
            froms.sort(Comparator.naturalOrder());
        }
        Integer from = null;
        boolean hits = false;
        for (int r : froms) {
            // From the bar the landing is 24 - die, otherwise 23 - r - die; r = 5 with die 3 lands
            // on 15. A negative landing counts as blocked (app = 2), so the phone never bears off.
            int to = (r < 0 ? 24 : 23 - r) - die;
            int app = to < 0 ? 2 : count(screen.whitePieces, to);
            // && binds before ||. The first landing with fewer than two app pieces is kept, but
            // any single app piece (a hit) takes over and stops the search.
            if (app < 2 && from == null || app == 1) {
                from = r;
                hits = app == 1;
                if (hits) break;
            }
        }
        // With no landing open the die is skipped, and no move is sent.
        if (from == null) {
            return;
        }
        int to = (from < 0 ? 24 : 23 - from) - die;
        // The await checks that the phone's count on the landing column grows by one, so the
        // counts are taken before sending.
        int before = count(screen.blackPieces, to);
        int barBefore = screen.whiteBar.size();
        phone.send("move", "{\"index\":" + from + ",\"dice\":" + die + ",\"colorMohre\":\"White\"}");
        await("phone's move on the app", () -> count(screen.blackPieces, to) == before + 1 && !moving());
        if (hits) {
            // A hit sends one of the app's pieces to whiteBar.
            assertEquals(barBefore + 1, screen.whiteBar.size());
        }
    }

    private static int count(List<Piece> pieces, int column) {
        // Counts by absolute column (getPoint), whereas phoneMove chooses sources by
        // getRelativePoint.
        return (int) pieces.stream().filter(p -> p.getPoint() == column && p.getState() != Piece.State.Archive).count();
    }

    /** Taps the first of the app's pieces that can move, then a point it may take, a hit first. */
    private boolean appMove() throws Exception {
        // Sorting a copy leaves the screen's own list order untouched.
        List<Piece> pieces = new ArrayList<>(screen.whitePieces);
        pieces.sort(Comparator.comparingInt(Piece::getRelativePoint));
        for (Piece piece : pieces) {
            if (piece.getState() == Piece.State.Archive || !piece.enabled) {
                continue;
            }
            tap(piece.getX(), piece.getY());
            // The idle lets the tapped piece mark its legal points Active before they are read.
            idle(60);
            PieceActor target = null;
            for (PieceActor point : screen.points) {
                // Indices of 24 and above are left out, so this helper never bears off. The first
                // Active point is kept unless a later one holds exactly one phone piece; the last
                // such point wins, so a hit is preferred.
                if (point.getState() == PieceActor.State.Active && point.getIndex() < 24
                        && (target == null || count(screen.blackPieces, point.getIndex()) == 1)) {
                    target = point;
                }
            }
            if (target != null) {
                GameBoard.tapPoint(surface, target.getIndex());
                idle(100);
                return true;
            }
        }
        // false means no enabled piece had an open point; appTurn then waits.
        return false;
    }

    private boolean moving() {
        return GameBoard.moving(screen);
    }

    private void tap(float x, float y) throws Exception {
        GameBoard.tap(surface, x, y);
    }

    @Test
    public void chatCannedChatAndEmojiReachTheOtherSide() throws Exception {
        // The emoji is stored before the game opens, and selectEmoji below sends it by name.
        new storage.EmojiStore(context).addEmoji("smile");
        Phone phone = matchAtLevel(0);
        SharedAndroidLauncher app = launcher.get();
        // The bubbles on the board are the ones of each side's colour: the phone plays White.
        Object whiteBubble = field(screen, "whiteMessageView");
        Object blackBubble = field(screen, "blackMessageView");
        app.sendRealChat("hello");
        assertEquals("hello", phone.next("chat").getString("chatText"));
        // The app plays Black, so its own chat shows in the black bubble, which switches to text
        // mode.
        await("own chat bubble", () -> Boolean.TRUE.equals(field(blackBubble, "textMode")));
        app.select(2);
        // select(2) reaches the phone as a dChat with chatId 2.
        assertEquals(2, phone.next("dChat").getInt("chatId"));
        app.selectEmoji("smile", 0);
        assertEquals("smile", phone.next("emoji").getString("emoji"));
        Object emojis = field(screen, "emojiAnimations");
        await("emoji on the board", () -> ((java.util.Map<?, ?>) emojis).containsKey("smile"));
        // the app's own bubble plays it, and its draw reads each frame as a texture region
        await("emoji in the bubble", () -> field(blackBubble, "animation") != null);
        // The frame at time 0 must be a TextureRegion for the bubble to draw it.
        assertTrue(((Animation<?>) field(blackBubble, "animation")).getKeyFrame(0) instanceof TextureRegion);

        // The white bubble is not in text mode yet, so the later wait proves that the phone's
        // canned chat switched it.
        assertFalse(Boolean.TRUE.equals(field(whiteBubble, "textMode")));
        phone.send("dChat", "{\"chatId\":1}");
        await("canned chat bubble", () -> Boolean.TRUE.equals(field(whiteBubble, "textMode")));
        phone.send("chat", "{\"chatText\":\"hi there\"}");
        Object adapter = field(app, "chatAdapter2");
        // The chat list reaches two items only after the phone's free-text chat has also arrived.
        await("chat list", () -> ((androidx.recyclerview.widget.RecyclerView.Adapter<?>) adapter).getItemCount() == 2);
    }

    @Test
    public void leavingGivesTheOtherAWinAndTheResultScreenDeclinesARematchAfter25s() throws Exception {
        Phone phone = matchAtLevel(2);
        String me = UserSession.getUser(context).getUsername();
        // Going back asks for confirmation, and buttonOk on the latest dialog confirms leaving.
        launcher.get().onBack();
        idle(50);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        JSONObject end = phone.next("gameEnd");
        assertTrue(end.getBoolean("left"));
        // Leaving scores the win for the phone's user.
        assertEquals(1, end.getJSONObject("scores").getJSONObject(phone.user.getUsername()).getInt("score"));
        Intent result = startedActivity();
        assertTrue(result.getBooleanExtra("left", false));
        assertEquals(1, result.getIntExtra("otherScore", -1));

        ActivityController<ResultActivity> screen = Robolectric.buildActivity(ResultActivity.class, result).setup();
        await("rematch offered", () -> screen.get().findViewById(R.id.btnRematch).isEnabled());
        // Moving the main looper on by 25 seconds lets the result screen's timer run. Its noReplay
        // event carries the app's username.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(25));
        assertEquals(me, phone.next("noReplay").getString("username"));
    }

    @Test
    public void bothAskingForARematchStartsANewGame() throws Exception {
        Phone phone = matchAtLevel(3);
        User me = UserSession.getUser(context);
        // The phone leaving gives the app a score of 1.
        phone.send("leave", "{}");
        Intent result = startedActivity();
        assertEquals(1, result.getIntExtra("meScore", -1));
        ActivityController<ResultActivity> screen = Robolectric.buildActivity(ResultActivity.class, result).setup();
        await("rematch offered", () -> screen.get().findViewById(R.id.btnRematch).isEnabled());
        screen.get().findViewById(R.id.btnRematch).performClick();
        // The replay list has one entry: the app has asked and the phone has not yet.
        assertEquals(1, phone.next("replay").getJSONArray("replay").length());
        phone.send("replay", "{}");
        await("new game", () -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent again = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(SharedAndroidLauncher.class.getName(), again.getComponent().getClassName());
        assertEquals(3, again.getIntExtra("level", -1));

        // The phone joins with the new intent's wait value and the same level before the app
        // reopens, as in matchAtLevel.
        phone.send("join", "{\"wait\":\"" + again.getStringExtra("wait") + "\",\"level\":3}");
        idle(100);
        // The same user reopens, and open tears down the earlier launcher.
        open(again, me);
        JSONObject join = phone.next("joindot");
        // The rematch is played in a new room.
        assertNotEquals(joindot.getString("roomId"), join.getString("roomId"));
        await("joined again", () -> launcher.get().findViewById(R.id.waitLayer).getVisibility() == View.GONE);
    }

    @Test
    public void aDroppedConnectionIsShownAndTheGameIsRestoredOnReconnect() throws Exception {
        Phone phone = matchAtLevel(5);
        String round = joindot.getString("round");
        int die = joindot.getInt("dice1");
        // The first turn's clock is on the phone's view (White) when the round names the phone,
        // otherwise on the app's view.
        String first = round.equals(phone.user.getUsername()) ? "whitePlayerView" : "blackPlayerView";
        await("first turn", () -> ((Actor) field(screen, first)).getActions().size > 0);
        // If the app starts, it plays its turn so that the phone is on turn, and the phone's die
        // then comes from that change event.
        if (!round.equals(phone.user.getUsername())) {
            appTurn(phone, false);
            die = phone.next("change").getInt("dice1");
            await("phone's turn", () -> ZalnovioScreen.turnColor == StoneColor.White && !moving());
        }
        // The network goes: the controller's connection closes under it, and it reconnects by itself.
        Object socket = field(field(launcher.get(), "gameEvent"), "socket");
        ((io.socket.engineio.client.Socket) field(((io.socket.client.Socket) socket).io(), "engine")).close();
        // The server tells the phone that its opponent has a network problem.
        phone.next("oppnetproblem");
        // Meanwhile the phone rolls and moves a back piece.
        phone.send("dice", "{}");
        // The phone moves its piece at index 0 while the app is offline.
        phone.send("move", "{\"index\":0,\"dice\":" + die + ",\"colorMohre\":\"White\"}");
        Object overlay = field(screen, "disconnectOverlay");
        await("own overlay", () -> HighlightActor.HighlightState.Active.equals(field(overlay, "state")));
        phone.next("reGameConnected");
        await("overlay gone", () -> !HighlightActor.HighlightState.Active.equals(field(overlay, "state")));
        // The board comes back as the server keeps it, with the move made while the app was away.
        int target = 23 - die;
        // The move made during the outage shows on the restored board: a phone piece on the
        // target, and at most one left on 23.
        await("board restored", () -> !moving() && count(screen.blackPieces, target) >= 1 && count(screen.blackPieces, 23) <= 1);
        // The phone's rolled turn is restored too.
        assertTrue(ZalnovioScreen.diceRolled);
        assertEquals(StoneColor.White, ZalnovioScreen.turnColor);
    }

    @Test
    public void aRolledTurnRestoredWithTheBarBlockedPassesWithoutASecondRoll() throws Exception {
        Phone phone = matchAtLevel(1);
        if (!joindot.getString("round").equals(UserSession.getUser(context).getUsername())) {
            await("phone's turn", () -> ((Actor) field(screen, "whitePlayerView")).getActions().size > 0);
            phone.send("dice", "{}");
            phone.send("change", "{}");
            phone.next("change");
        }
        await("app's turn", () -> ZalnovioScreen.turnColor == StoneColor.Black && !moving());
        // The app (Main) has rolled 3 and 4 with a piece on the bar, and the other side holds
        // every entry point with two pieces.
        int[] mine = new int[25];
        // Fourteen of the app's pieces are on column 10, and the 1 passed after mine puts the
        // fifteenth on the bar. The other side has 3 + 6 × 2 = 15.
        mine[10] = 14;
        int[] other = new int[25];
        other[0] = 3;
        for (int i = 18; i < 24; i++)
            other[i] = 2;
        // Dice 3 and 4 are already rolled with Black on turn. The app must then pass its turn with
        // change alone, sending no dice.
        Gdx.app.postRunnable(() -> screen.restoreGame(PlayerSide.Mohre_Main, mine, 1, PlayerSide.Mohre_OPP, other, 0,
                3, 4, false, false, 0, 0, StoneColor.Black, true, false));
        await("turn passed", () -> phone.has("change"));
        assertFalse(phone.has("dice"));
    }

    @Test
    public void theOpponentsPaddedNameAndLargePhotoAreShown() throws Exception {
        // a photo of over 300 KB: an avatar picture, then padding
        byte[] photo = Arrays.copyOf(Files.readAllBytes(Paths.get("src/main/assets/sprites/avatars/a1.png")), 320 * 1024);
        // Port 0 lets the system choose a free port, which the url reads back.
        HttpServer photos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        photos.createContext("/p.png", x -> {
            x.getResponseHeaders().add("Content-Type", "image/png");
            x.sendResponseHeaders(200, photo.length);
            x.getResponseBody().write(photo);
            x.close();
        });
        photos.start();
        try {
            String url = "http://127.0.0.1:" + photos.getAddress().getPort() + "/p.png";
            // The extra fields go into the phone's signup JSON: a name with trailing spaces and
            // the photo url.
            matchAtLevel(7, Phone.signup(",\"name\":\"Bob              \",\"profileImage\":\"" + url + "\""));
            Object view = field(screen, "whitePlayerView");
            // The name is expected with its trailing spaces removed.
            await("name", () -> "Bob".equals(field(view, "name")));
            // the 66 px picture, padded to 128 px, replaces the placeholder
            await("photo", () -> ((Texture) field(view, "avatarTexture")).getWidth() == 128);
        } finally {
            // The server stops in finally, with no delay, even when an await fails.
            photos.stop(0);
        }
    }

    @Test
    public void opponentDisconnectShowsTheOverlay() throws Exception {
        Phone phone = matchAtLevel(4);
        Object overlay = field(screen, "opponentDisconnectOverlay");
        assertFalse(HighlightActor.HighlightState.Active.equals(field(overlay, "state")));
        // Closing the phone's connection should make the app show the opponent-disconnect overlay.
        phone.close();
        await("overlay", () -> HighlightActor.HighlightState.Active.equals(field(overlay, "state")));
    }
}
