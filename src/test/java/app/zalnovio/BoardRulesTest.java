/*
 * Checks MoveSolver, the CPU's move search, on small hand-built positions. slots turns (position,
 * count) pairs into Slot lists, solve collects the moves chosen for a roll, and canPlace answers
 * whether one piece may move a given distance. The Before method gives Gdx.app a do-nothing
 * implementation before any of these run.
 */
package app.zalnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The CPU player's rules: each side's slots are in its own numbering, point p being 23 - p for
 * the other side; -1 is the bar and 24 borne off.
 */
public class BoardRulesTest {

    /**
     * A dynamic proxy answers every Application call with null and does nothing else.
     */
    @Before
    public void logger() {
        // MoveSolver logs its bear-off checks through Gdx.app.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[]{Application.class}, (p, m, a) -> null);
    }

    /**
     * Arguments come in pairs, position then count: slots(0, 2) is two pieces on point 0, and
     * slots() is an empty side.
     */
    private static List<MoveSolver.Slot> slots(int... positionAndCount) {
        List<MoveSolver.Slot> list = new ArrayList<>();
        for (int i = 0; i < positionAndCount.length; i += 2) {
            MoveSolver.Slot slot = new MoveSolver.Slot();
            slot.position = positionAndCount[i];
            slot.count = positionAndCount[i + 1];
            list.add(slot);
        }
        return list;
    }

    /**
     * MoveSolver.solve returns an untyped list, so each entry is cast to Move. The dice go in as
     * given, one entry per die to play.
     */
    private static List<MoveSolver.Move> solve(List<MoveSolver.Slot> own, List<MoveSolver.Slot> rival, Integer... dice) {
        List<MoveSolver.Move> moves = new ArrayList<>();
        for (Object move : MoveSolver.solve(own, rival, Arrays.asList(dice))) {
            moves.add((MoveSolver.Move) move);
        }
        return moves;
    }

    @Test
    public void movesUseEveryDieAndAvoidBlockedPoints() {
        // the rival's two pieces on its 18 block point 5
        List<MoveSolver.Move> moves = solve(slots(0, 2), slots(18, 2), 5, 3);
        // Both dice are played, so the lengths add up to 5 + 3 = 8, and no move ends on the
        // blocked point.
        assertEquals(2, moves.size());
        int pips = 0;
        for (MoveSolver.Move move : moves) {
            assertTrue(move.start + move.length != 5);
            pips += move.length;
        }
        assertEquals(8, pips);
        // canPlace takes the start, the distance, the rival's slots and then the mover's own. Two
        // rival pieces block the landing point but a single one does not, since a lone piece can
        // be hit.
        assertFalse(MoveSolver.canPlace(0, 5, slots(18, 2), slots(0, 2)));
        assertTrue(MoveSolver.canPlace(0, 5, slots(18, 1), slots(0, 2)));
    }

    @Test
    public void doublesAreFourMoves() {
        // A double is passed as four dice and yields four moves of that length.
        List<MoveSolver.Move> moves = solve(slots(0, 2), slots(), 4, 4, 4, 4);
        assertEquals(4, moves.size());
        for (MoveSolver.Move move : moves) {
            assertEquals(4, move.length);
        }
    }

    @Test
    public void aSingleRivalPieceIsHit() {
        // the rival's lone piece on its 20 is point 3 here: 3 then 1 hits it, 1 then 3 does not
        List<MoveSolver.Move> moves = solve(slots(0, 1), slots(20, 1), 3, 1);
        // The hitting order is chosen, so the first move is the 3 from point 0.
        assertEquals(0, moves.get(0).start);
        assertEquals(3, moves.get(0).length);
    }

    @Test
    public void barPiecesEnterFirstAndBlockedEntryLeavesNoMove() {
        // entry with d lands on d - 1: the rival holds points 2 and 4 (its 21 and 19)
        List<MoveSolver.Slot> rival = slots(21, 2, 19, 2);
        // Rolls 3 and 5 enter on points 2 and 4, and both are held, so there is no move at all.
        // The pieces on 10 could move, but a piece on the bar must enter first.
        assertTrue(solve(slots(-1, 1, 10, 2), rival, 3, 5).isEmpty());
        List<MoveSolver.Move> moves = solve(slots(-1, 1, 10, 2), rival, 3, 6);
        // With a 6 the entry to point 5 is open, so the bar piece moves first, from -1.
        assertEquals(-1, moves.get(0).start);
        assertEquals(6, moves.get(0).length);
        // Point 13 is free, yet a piece on 10 may not move while one of its side is on the bar.
        assertFalse(MoveSolver.canPlace(10, 3, rival, slots(-1, 1, 10, 2)));
    }

    @Test
    public void bearingOffNeedsAllPiecesHome() {
        // exact roll, or a larger one from the rearmost point only
        assertTrue(MoveSolver.canPlace(22, 2, slots(), slots(20, 1, 22, 1)));
        assertTrue(MoveSolver.canPlace(20, 6, slots(), slots(20, 1, 22, 1)));
        assertFalse(MoveSolver.canPlace(22, 6, slots(), slots(20, 1, 22, 1)));
        assertFalse(MoveSolver.canPlace(22, 2, slots(), slots(10, 1, 22, 1)));
    }
}
