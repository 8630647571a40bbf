/*
 * Drives the game through its Android view. A tap sends a down and an up touch event, flipping
 * board coordinates into the view's y-down space. tapPoint turns a point index into a tap
 * position. moving reports whether any white or black piece still has actions queued.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.zalnovio.Piece;
import app.zalnovio.ZalnovioScreen;

import java.time.Duration;

/** A player's finger on the game board, and whether its pieces are still moving. */
public final class GameBoard {

    private GameBoard() {
    }

    /** A finger held on the board for a few frames, at board coordinates (y up). */
    public static void tap(View surface, float x, float y) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        // The surface is 540 high with y down, so board y is flipped; board y 25 becomes view y
        // 515.
        surface.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 540 - y, 0));
        // The finger stays down for 60 ms of real time and 60 ms of looper time, so the game's
        // frames see it held before the up arrives.
        Thread.sleep(60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        surface.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 540 - y, 0));
    }

    /** A tap on a point of the board (0-23), or on a bear-off tray (24, 25). */
    public static void tapPoint(View surface, int index) throws InterruptedException {
        if (index >= 24) {
            tap(surface, 850, index == 24 ? 100 : 400);
        } else {
            // Points 12 to 23 are tapped at board y 25, points 0 to 11 at board y 530, each at the
            // column x that Piece holds for the index.
            tap(surface, Piece.columnX[index], index > 11 ? 25 : 530);
        }
    }

    public static boolean moving(ZalnovioScreen screen) {
        for (Piece piece : screen.whitePieces) {
            if (piece.getActions().size > 0) return true;
        }
        for (Piece piece : screen.blackPieces) {
            if (piece.getActions().size > 0) return true;
        }
        return false;
    }
}
