package app.zalnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.activities.ResultActivity;
import com.evvodor.zalnovio.activities.SharedAndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
    private View surface;

    @Test
    public void humanAgainstCpuPlaysToTheResultScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, SharedAndroidLauncher.class)
                .putExtra("online", false).putExtra("whiteCpu", false).putExtra("blackCpu", true);
        ActivityController<SharedAndroidLauncher> controller = Robolectric.buildActivity(SharedAndroidLauncher.class, intent).setup();
        SharedAndroidLauncher activity = controller.get();
        surface = ((FrameLayout) activity.findViewById(R.id.mainLayout)).getChildAt(0);

        await(() -> Gdx.app != null && Gdx.app.getApplicationListener() instanceof ZalnovioScreen
                && Gdx.input.getInputProcessor() != null, 10000);
        ZalnovioScreen screen = (ZalnovioScreen) Gdx.app.getApplicationListener();
        Stage stage = (Stage) Gdx.input.getInputProcessor();
        await(() -> activity.findViewById(R.id.waitLayer).getVisibility() == View.GONE, 10000);
        assertEquals(ZalnovioScreen.PlayMode.OffLine, ZalnovioScreen.playMode);
        assertEquals(StoneColor.White, ZalnovioScreen.localColor);
        ImageButton rollButton = null;
        for (Actor actor : stage.getActors()) {
            if (actor instanceof ImageButton) {
                rollButton = (ImageButton) actor;
                break;
            }
        }

        long end = System.currentTimeMillis() + 600000;
        while (shadowOf(activity).getNextStartedActivity() == null) {
            assertTrue("game did not end", System.currentTimeMillis() < end);
            idle(50);
            if (ZalnovioScreen.turnColor != StoneColor.White || moving(screen)) {
                continue;
            }
            if (rollButton.isVisible()) {
                tap(600, 255);
                continue;
            }
            playOneMove(screen);
        }
        Intent result = shadowOf(activity).peekNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("offline", result.getStringExtra("roomid"));
        int white = result.getIntExtra("meScore", -1);
        int black = result.getIntExtra("otherScore", -1);
        assertTrue(white == 0 ^ black == 0);
        assertEquals(white == 3 || black == 3, result.getBooleanExtra("nard", false));
        assertEquals(white == 2 || black == 2, result.getBooleanExtra("mars", false));
        android.content.SharedPreferences points = context.getSharedPreferences("scROBI", Context.MODE_PRIVATE);
        assertEquals(white, points.getInt("whiteManGrid", 0));
        assertEquals(black, points.getInt("blackRobotGrid", 0));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    /** Taps the rearmost white piece that has a move, then the first point it may go to. */
    private void playOneMove(ZalnovioScreen screen) throws Exception {
        List<Piece> pieces = new ArrayList<>(screen.whitePieces);
        pieces.sort(Comparator.comparingInt(Piece::getRelativePoint));
        for (Piece piece : pieces) {
            if (piece.getState() == Piece.State.Archive || !piece.enabled) {
                continue;
            }
            tap(piece.getX(), piece.getY());
            idle(60);
            for (PieceActor point : screen.points) {
                if (point.getState() == PieceActor.State.Active) {
                    int index = point.getIndex();
                    if (index == 24) {
                        tap(850, 100);
                    } else if (index == 25) {
                        tap(850, 400);
                    } else {
                        tap(Piece.columnX[index], index > 11 ? 25 : 530);
                    }
                    idle(100);
                    return;
                }
            }
        }
    }

    private static boolean moving(ZalnovioScreen screen) {
        for (Piece piece : screen.whitePieces) {
            if (piece.getActions().size > 0) return true;
        }
        for (Piece piece : screen.blackPieces) {
            if (piece.getActions().size > 0) return true;
        }
        return false;
    }

    /** A finger held on the board for a few frames, at board coordinates (y up). */
    private void tap(float x, float y) throws Exception {
        long down = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 540 - y, 0));
        idle(60);
        surface.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 540 - y, 0));
    }

    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
        }
    }
}
