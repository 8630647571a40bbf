/*
 * Plays offline games on SharedAndroidLauncher under Robolectric, with the libGDX render thread
 * running in real time. launch starts the activity with the online, whiteCpu and blackCpu extras
 * and waits until Gdx.app holds a ZalnovioScreen and the wait layer is gone. Tests then drive the
 * board only by taps on the game surface, rolling with the roll button and moving with
 * playOneMove. Several tests jump to a chosen position by posting ZalnovioScreen.restoreState to
 * the render thread, and some hold screen.boardLock to show that turn changes wait for a frame in
 * progress. idle and await pair real sleeping with advancing the main looper, so both threads make
 * progress.
 */
package app.zalnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.activities.ResultActivity;
import com.evvodor.zalnovio.activities.SharedAndroidLauncher;
import com.evvodor.zalnovio.activities.ZalnovioGameActivity;
import com.evvodor.zalnovio.common.CommonUtils;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;

import org.junit.After;
import org.junit.Test;

import testsupport.GameBoard;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A human (White) against the CPU (Black), started the way SelectTypeDialog starts it and played
 * by tapping the launcher's game view until the result screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineGameTest {
    /**
     * The launcher's game view, and every tap goes to it through GameBoard.
     */
    private View surface;

    @Test
    public void humanAgainstCpuPlaysToTheResultScreen() throws Exception {
        // White is the human and Black the CPU.
        SharedAndroidLauncher activity = launch(false, true);
        ZalnovioScreen screen = (ZalnovioScreen) Gdx.app.getApplicationListener();
        assertEquals(ZalnovioScreen.PlayMode.OffLine, ZalnovioScreen.playMode);
        assertEquals(StoneColor.White, ZalnovioScreen.localColor);
        ImageButton rollButton = rollButton();

        // A whole game gets ten minutes of wall time before the test fails.
        long end = System.currentTimeMillis() + 600000;
        Intent result;
        int whiteRolls = 0;
        // The game is over when the launcher starts its next activity, the result screen.
        while ((result = shadowOf(activity).getNextStartedActivity()) == null) {
            assertTrue("game did not end", System.currentTimeMillis() < end);
            idle(50);
            // Only White's turns are acted on, and only once pieces stop moving; the CPU plays
            // Black on its own.
            if (ZalnovioScreen.turnColor != StoneColor.White || GameBoard.moving(screen)) {
                continue;
            }
            if (rollButton.isVisible()) {
                // On White's third roll the position jumps to an endgame so the game finishes
                // quickly. White has one piece each on 20, 22 and 23 and 12 borne off (index 24);
                // Black has 2 on 18, 1 on 21 and 12 off. That is 15 pieces per side.
                if (++whiteRolls == 3) {
                    // after the opening, the board is set to a race near its end (as a rejoin does)
                    int[] white = new int[25];
                    white[20] = 1; white[22] = 1; white[23] = 1; white[24] = 12;
                    int[] black = new int[25];
                    black[18] = 2; black[21] = 1; black[24] = 12;
                    // restoreState runs on the render thread through postRunnable. The bar counts
                    // here are 0 and the dice 1 and 2.
                    Gdx.app.postRunnable(() -> screen.restoreState(PlayerSide.Mohre_Main, white, 0, PlayerSide.Mohre_OPP,
                            black, 0, 1, 2, false, false, 0, 0, StoneColor.White, false, false, false));
                    idle(200);
                }
                // (600, 255) is where every loop here taps to press the roll button.
                tap(600, 255);
                continue;
            }
            playOneMove(screen, screen.whitePieces);
        }
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("offline", result.getStringExtra("roomid"));
        int white = result.getIntExtra("meScore", -1);
        int black = result.getIntExtra("otherScore", -1);
        // Exactly one side scores. A score of 3 must come with the nard flag and a score of 2 with
        // the mars flag.
        assertTrue(white == 0 ^ black == 0);
        assertEquals(white == 3 || black == 3, result.getBooleanExtra("nard", false));
        assertEquals(white == 2 || black == 2, result.getBooleanExtra("mars", false));
        // Robolectric starts each test with empty preferences, so the stored totals equal this
        // game's scores.
        android.content.SharedPreferences points = activity.getSharedPreferences("scROBI", Context.MODE_PRIVATE);
        assertEquals(white, points.getInt("whiteManGrid", 0));
        assertEquals(black, points.getInt("blackRobotGrid", 0));
        assertTrue(activity.isFinishing());
        // The launcher is torn down here, so the After method skips it as already destroyed.
        controller.pause().stop().destroy();
        // the records tab shows the points saved at the end
        ZalnovioGameActivity menu = Robolectric.buildActivity(ZalnovioGameActivity.class).setup().get();
        menu.findViewById(R.id.btnRecords).performClick();
        idle(100);
        // The records tab shows the stored totals converted by
        // CommonUtils.toPersianDigitsFallback.
        assertEquals(CommonUtils.toPersianDigitsFallback(white + ""),
                ((TextView) menu.findViewById(R.id.txtWhiteManGrid)).getText().toString());
        assertEquals(CommonUtils.toPersianDigitsFallback(black + ""),
                ((TextView) menu.findViewById(R.id.txtBlackRobotGrid)).getText().toString());
    }

    @Test
    public void cpuAsWhitePlaysAndTheHumanBlackWinsTheResultScreen() throws Exception {
        // White is the CPU and Black the human.
        SharedAndroidLauncher activity = launch(true, false);
        ZalnovioScreen screen = (ZalnovioScreen) Gdx.app.getApplicationListener();
        assertEquals(StoneColor.Black, ZalnovioScreen.localColor);
        ImageButton rollButton = rollButton();
        // A snapshot of White's positions. The loop runs until they change and the turn is Black's
        // again with the roll button showing.
        List<Integer> start = relativePoints(screen.whitePieces);
        long end = System.currentTimeMillis() + 30000;
        // Black is played by taps until the CPU has moved White and handed the turn back
        while (start.equals(relativePoints(screen.whitePieces)) || ZalnovioScreen.turnColor != StoneColor.Black
                || GameBoard.moving(screen) || !rollButton.isVisible()) {
            assertTrue("the CPU did not move", System.currentTimeMillis() < end);
            idle(50);
            // The roll button must never show on the CPU's turn.
            assertFalse(ZalnovioScreen.turnColor == StoneColor.White && rollButton.isVisible());
            // Black is tapped only before the CPU has moved White, so Black's opening turn is
            // played by hand.
            if (ZalnovioScreen.turnColor == StoneColor.Black && !GameBoard.moving(screen) && start.equals(relativePoints(screen.whitePieces))) {
                if (rollButton.isVisible()) {
                    tap(600, 255);
                } else {
                    playOneMove(screen, screen.blackPieces);
                }
            }
        }
        // late in the game Black has one piece left to bear off, White has borne off one
        int[] white = new int[25];
        // Black is to move and has not rolled; its last piece is on 23 with 14 off, and White has
        // 14 on 10 and one off. Any roll takes 23 to 24, so the last piece can bear off.
        white[10] = 14; white[24] = 1;
        int[] black = new int[25];
        black[23] = 1; black[24] = 14;
        Gdx.app.postRunnable(() -> screen.restoreState(PlayerSide.Mohre_Main, white, 0, PlayerSide.Mohre_OPP,
                black, 0, 1, 2, false, false, 0, 0, StoneColor.Black, false, false, false));
        idle(200);
        // Roll, then keep moving Black until all 15 pieces are off.
        tap(600, 255);
        Intent result;
        while ((result = shadowOf(activity).getNextStartedActivity()) == null) {
            assertTrue("game did not end", System.currentTimeMillis() < end + 30000);
            idle(50);
            if (!GameBoard.moving(screen) && screen.blackOff.size() < 15) {
                playOneMove(screen, screen.blackPieces);
            }
        }
        // Score 1, not the 2 that mars gives, since White has borne off a piece; the result names
        // Black as me.
        assertEquals(1, result.getIntExtra("meScore", -1));
        assertEquals(activity.getString(R.string.black), result.getStringExtra("meName"));
        controller.pause().stop().destroy();
        ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        View layout = ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        // The result screen's root layout is painted R.color.won for the winning side.
        assertEquals(shown.getColor(R.color.won), ((android.graphics.drawable.ColorDrawable) layout.getBackground()).getColor());
    }

    @Test
    public void doublesEnterNoFifthBarPiece() throws Exception {
        ZalnovioScreen screen = twoPlayerGameAwaitingARoll();
        // 2-2 used four times, and a fifth White piece still on the bar
        int[] white = new int[25];
        // Index 1 holds 4, index 10 holds 10 and one piece is on the bar, 15 in all; the 4 passed
        // later counts the doubles already used.
        white[1] = 4; white[10] = 10;
        int[] black = new int[25];
        black[18] = 15;
        List<List<Integer>> moves = new ArrayList<>();
        Gdx.app.postRunnable(() -> {
            screen.restoreState(PlayerSide.Mohre_Main, white, 1, PlayerSide.Mohre_OPP, black, 0, 2, 2, false, false,
                    4, 0, StoneColor.White, true, false, true);
            // getMoves runs in the same runnable as restoreState, so no frame runs between them.
            moves.add(screen.getMoves(screen.whiteBar.get(0)));
        });
        await(() -> !moves.isEmpty(), 2000);
        assertTrue(moves.get(0).isEmpty());
    }

    @Test
    public void twoPlayersOnOneDeviceBothMoveByTaps() throws Exception {
        // Neither side is a CPU, so both colours are played here by taps.
        launch(false, false);
        ZalnovioScreen screen = (ZalnovioScreen) Gdx.app.getApplicationListener();
        ImageButton rollButton = rollButton();
        List<Integer> white = relativePoints(screen.whitePieces);
        List<Integer> black = relativePoints(screen.blackPieces);
        long end = System.currentTimeMillis() + 30000;
        boolean blackRolled = false;
        // Runs until both sides have changed position and Black has rolled at least once.
        while (white.equals(relativePoints(screen.whitePieces)) || black.equals(relativePoints(screen.blackPieces)) || !blackRolled) {
            assertTrue("both sides did not move", System.currentTimeMillis() < end);
            idle(50);
            if (GameBoard.moving(screen)) {
                continue;
            }
            if (rollButton.isVisible()) {
                // Records whether the roll just pressed was Black's.
                blackRolled |= ZalnovioScreen.turnColor == StoneColor.Black;
                tap(600, 255);
            } else {
                // Moves whichever colour has the turn.
                playOneMove(screen, ZalnovioScreen.turnColor == StoneColor.White ? screen.whitePieces : screen.blackPieces);
            }
        }
    }

    @Test
    public void aTurnWithNoMoveShowsTheBannerAndPasses() throws Exception {
        ZalnovioScreen screen = twoPlayerGameAwaitingARoll();
        ImageButton rollButton = rollButton();
        // White on the bar rolled 3 and 5: Black holds both entry points (board 2 and 4)
        int[] white = new int[25];
        white[10] = 14;
        int[] black = new int[25];
        // Black's 21 and 19 are White's points 2 and 4 (23 - 21 and 23 - 19), and 2 + 2 + 11 = 15.
        black[21] = 2; black[19] = 2; black[18] = 11;
        Gdx.app.postRunnable(() -> screen.restoreState(PlayerSide.Mohre_Main, white, 1, PlayerSide.Mohre_OPP,
                black, 0, 3, 5, false, false, 0, 0, StoneColor.White, true, false, false));
        // noMovesBanner is private, so reflection reads it; an action on it means the banner is
        // playing.
        java.lang.reflect.Field field = ZalnovioScreen.class.getDeclaredField("noMovesBanner");
        field.setAccessible(true);
        Actor banner = (Actor) field.get(screen);
        await(() -> banner.getActions().size > 0, 2000);
        assertEquals(StoneColor.White, ZalnovioScreen.turnColor);
        // the banner's timer passes the turn only between frames: not while one is drawn
        synchronized (screen.boardLock) {
            // After 2.6 s under boardLock the turn is still White's.
            Thread.sleep(2600);
            assertEquals(StoneColor.White, ZalnovioScreen.turnColor);
        }
        // Once the lock is released, the turn passes and Black gets a roll button within 5 s.
        await(() -> ZalnovioScreen.turnColor == StoneColor.Black && rollButton.isVisible(), 5000);
    }

    @Test
    public void theTurnEndsAfterItsLastMoveBetweenFrames() throws Exception {
        ZalnovioScreen screen = twoPlayerGameAwaitingARoll();
        // White has rolled 1 and 2, and plays them one after the other
        int[] white = new int[25];
        // Black's 15 pieces on 0 sit on White's point 23, away from White's moves out of 10.
        white[10] = 15;
        int[] black = new int[25];
        black[0] = 15;
        Gdx.app.postRunnable(() -> screen.restoreState(PlayerSide.Mohre_Main, white, 0, PlayerSide.Mohre_OPP,
                black, 0, 1, 2, false, false, 0, 0, StoneColor.White, true, false, false));
        idle(200);
        // Two moves, one for each die, each made after the previous animation ends.
        for (int i = 0; i < 2; i++) {
            await(() -> !GameBoard.moving(screen), 5000);
            playOneMove(screen, screen.whitePieces);
        }
        await(() -> screen.firstDieUsed && screen.secondDieUsed && !GameBoard.moving(screen), 5000);
        // the turn check 1.3 s later waits while a frame is drawn
        synchronized (screen.boardLock) {
            // The lock is held for 1.6 s, longer than the 1.3 s delay.
            Thread.sleep(1600);
            assertEquals(StoneColor.White, ZalnovioScreen.turnColor);
        }
        // After release the turn check runs and hands the turn to Black.
        await(() -> ZalnovioScreen.turnColor == StoneColor.Black, 3000);
    }

    @Test
    public void aTurnRestoredLateRunsItsClockOutInTheTimeLeft() throws Exception {
        ZalnovioScreen screen = twoPlayerGameAwaitingARoll();
        // 38 s of White's 40 s have passed
        int[] white = new int[25];
        white[0] = 15;
        int[] black = new int[25];
        black[0] = 15;
        Gdx.app.postRunnable(() -> screen.restoreState(PlayerSide.Mohre_Main, white, 0, PlayerSide.Mohre_OPP,
                black, 0, 1, 2, false, false, 0, 38000, StoneColor.White, false, false, false));
        Actor clock = screen.whitePlayerView;
        // The clock ring starts far round, past 300 degrees, rather than from zero.
        await(() -> clock.getRotation() > 300, 2000);
        idle(200);
        // the ring's colour leaves the shared white alone
        assertEquals(new Color(1, 1, 1, 1), Color.WHITE);
        // Its action ends within 4 s, the 2 s left plus a margin.
        await(() -> clock.getActions().size == 0, 4000);
    }

    @Test
    public void backAsksBeforeLeavingTheGame() throws Exception {
        SharedAndroidLauncher activity = launch(false, true);
        // Back opens a confirm dialog, and Cancel dismisses it while the game stays open.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonCancle).performClick();
        assertFalse(dialog.isShowing() || activity.isFinishing());
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // A second back followed by Ok finishes the launcher.
        dialog.findViewById(R.id.buttonOk).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineRematchChoosesTheSidesAgain() {
        // A roomid of offline marks the result of an offline game, here scored 2 to 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("roomid", "offline").putExtra("meScore", 2).putExtra("otherScore", 0);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // After an offline game there is no new-game button, only rematch.
        assertEquals(View.GONE, activity.findViewById(R.id.btnNewGame).getVisibility());
        activity.findViewById(R.id.btnRematch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        MultiStateToggleButton whiteType = dialog.findViewById(R.id.mstbWhite);
        MultiStateToggleButton blackType = dialog.findViewById(R.id.mstbBlack);
        // choosing the CPU for White frees Black; two CPUs are refused
        whiteType.getChildAt(1).performClick();
        assertEquals(0, blackType.getValue());
        blackType.setValue(1);
        dialog.findViewById(R.id.stratGame).performClick();
        // Two CPUs are refused with the notTwoCpu toast, which leaves the dialog up and starts
        // nothing.
        assertEquals(activity.getString(R.string.notTwoCpu), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing() && shadowOf(activity).getNextStartedActivity() == null);
        blackType.getChildAt(0).performClick();
        dialog.findViewById(R.id.stratGame).performClick();
        // The new launcher carries online false and the CPU flags as chosen, and the result screen
        // finishes.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharedAndroidLauncher.class.getName(), started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra("online", true));
        assertTrue(started.getBooleanExtra("whiteCpu", false));
        assertFalse(started.getBooleanExtra("blackCpu", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMoveIsUndoneWithinTheTurn() throws Exception {
        SharedAndroidLauncher activity = launch(false, true);
        ZalnovioScreen screen = (ZalnovioScreen) Gdx.app.getApplicationListener();
        ImageButton rollButton = rollButton();
        // Waits up to 60 s for White's turn with the roll button up.
        await(() -> ZalnovioScreen.turnColor == StoneColor.White && rollButton.isVisible(), 60000);
        tap(600, 255);
        await(() -> !rollButton.isVisible(), 5000);
        List<Integer> before = relativePoints(screen.whitePieces);
        playOneMove(screen, screen.whitePieces);
        // moveHistory holds one entry after one move in this turn.
        await(() -> screen.moveHistory.size() == 1 && !GameBoard.moving(screen), 5000);
        assertTrue(!before.equals(relativePoints(screen.whitePieces)));
        // the undo button, while the turn waits 1.3 s for it
        tap(478, 270);
        // Undo empties moveHistory and moves the piece back.
        await(() -> screen.moveHistory.isEmpty() && !GameBoard.moving(screen), 5000);
        assertEquals(before, relativePoints(screen.whitePieces));
        // Undo also frees the die: neither die is marked used, no doubles are counted, and the
        // turn stays White's.
        assertFalse(screen.firstDieUsed || screen.secondDieUsed || screen.doublesUsed > 0);
        assertEquals(StoneColor.White, ZalnovioScreen.turnColor);
    }

    /**
     * Set by launch, and read by the After method and the first two tests to destroy the launcher.
     */
    private ActivityController<SharedAndroidLauncher> controller;

    @After
    public void closeGame() {
        // Skipped when a test has already destroyed it.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // The choreographer pause is static Robolectric state, so leaving it on would carry into
        // the next test.
        ShadowChoreographer.setPaused(false);
    }

    /** Starts the game as SelectTypeDialog does. */
    private SharedAndroidLauncher launch(boolean whiteCpu, boolean blackCpu) throws Exception {
        // The wait layer's progress animation runs forever: frames come only as the clock advances.
        ShadowChoreographer.setPaused(true);
        // Cleared so that the await below can only pass once this launcher has set Gdx.app, not
        // one left by an earlier test.
        Gdx.app = null;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, SharedAndroidLauncher.class)
                .putExtra("online", false).putExtra("whiteCpu", whiteCpu).putExtra("blackCpu", blackCpu);
        // Lifecycle steps are called one by one up to resume.
        controller = Robolectric.buildActivity(SharedAndroidLauncher.class, intent)
                .create().start().postCreate(null).resume();
        SharedAndroidLauncher activity = controller.get();
        surface = ((FrameLayout) activity.findViewById(R.id.mainLayout)).getChildAt(0);
        // Ready once the listener is a ZalnovioScreen and a Stage takes input, then once the wait
        // layer is gone, with up to 10 s for each.
        await(() -> Gdx.app != null && Gdx.app.getApplicationListener() instanceof ZalnovioScreen
                && Gdx.input.getInputProcessor() instanceof Stage, 10000);
        await(() -> activity.findViewById(R.id.waitLayer).getVisibility() == View.GONE, 10000);
        return activity;
    }

    /**
     * The first ImageButton among the Stage's top-level actors is the roll button; returns null if
     * there is none.
     */
    private static ImageButton rollButton() {
        for (Actor actor : ((Stage) Gdx.input.getInputProcessor()).getActors()) {
            if (actor instanceof ImageButton) {
                return (ImageButton) actor;
            }
        }
        return null;
    }

    /**
     * Piece positions in list order, taken as snapshots and compared with equals to see whether a
     * side has moved.
     */
    private static List<Integer> relativePoints(List<Piece> pieces) {
        List<Integer> points = new ArrayList<>();
        for (Piece piece : pieces) {
            points.add(piece.getRelativePoint());
        }
        return points;
    }

    /** Taps the rearmost piece of the given side that has a move, then the first point it may go to. */
    private void playOneMove(ZalnovioScreen screen, List<Piece> side) throws Exception {
        // A copy is sorted, lowest relative point first, so the screen's own list keeps its order.
        List<Piece> pieces = new ArrayList<>(side);
        pieces.sort(Comparator.comparingInt(Piece::getRelativePoint));
        for (Piece piece : pieces) {
            // Archive pieces and disabled pieces cannot be picked.
            if (piece.getState() == Piece.State.Archive || !piece.enabled) {
                continue;
            }
            tap(piece.getX(), piece.getY());
            idle(60);
            // After a piece is tapped, the first point in Active state is a legal destination; one
            // tap there makes the move and ends the call. If no piece leads to an Active point,
            // nothing is moved.
            for (PieceActor point : screen.points) {
                if (point.getState() == PieceActor.State.Active) {
                    GameBoard.tapPoint(surface, point.getIndex());
                    idle(100);
                    return;
                }
            }
        }
    }


    /** A game of two players on this device, started and waiting for the first roll. */
    private ZalnovioScreen twoPlayerGameAwaitingARoll() throws Exception {
        launch(false, false);
        ZalnovioScreen screen = (ZalnovioScreen) Gdx.app.getApplicationListener();
        ImageButton rollButton = rollButton();
        // Waits up to 20 s for the roll button to show with no piece moving.
        await(() -> rollButton.isVisible() && !GameBoard.moving(screen), 20000);
        return screen;
    }

    private void tap(float x, float y) throws Exception {
        GameBoard.tap(surface, x, y);
    }

    /** Lets real time pass for the render thread and runs what it posted to the main looper. */
    private static void idle(long millis) throws InterruptedException {
        // Sleeping lets the render thread run in real time. idleFor then advances the paused main
        // looper's clock by the same span, running what was posted or delayed.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        // Polls every 20 ms and fails with "timed out" once millis have passed.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
        }
    }
}
