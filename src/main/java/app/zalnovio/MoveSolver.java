/*
 * Picks a move sequence for a backgammon-style board by exhaustive search. solve has search build
 * a tree. In it each node applies one die value, checked by canPlace, to copies of both sides'
 * slot lists and is scored with evaluate. findBest then finds the best-scoring leaf, and solve
 * follows parent links back from it to list the moves in play order.
 */
package app.zalnovio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.badlogic.gdx.Gdx;

public abstract class MoveSolver {

	static public class Slot {
		public int count;
		public int position; // board position 0-23; -1 is the bar, 24 is borne off
	}

	static public class Move {
		public int start;
		public int length;
	}

	/**
	 * search passes the opponent's slots as myTable and the mover's as rival, so blocks are
	 * checked in myTable and bar checkers in rival, which must enter before anything else moves;
	 * bar entry lands on point length-1.
	 */
	static public boolean canPlace(int position, int length, List myTable, List rival) {
		if (position > 23)
			return false;
		if (hasWaste(rival) && (position != -1))
			return false;

		if (position == -1) {
			if (isSlotFree(length - 1, myTable))
				return true;
		} else {
			if (position + length < 24 && isSlotFree(position + length, myTable))
				return true;
			if (position + length >= 24 && checkWrap(position, length, myTable, rival))
				return true;
		}
		return false;
	}

	/**
	 * Checks 23-position, the target as the other side numbers it: blocked when that slot holds
	 * two or more, open when it holds fewer or is absent. Target 3 is blocked by a count-2 slot at
	 * 20.
	 */
	static private boolean isSlotFree(int position, List table) {
		boolean finded = false;
		for (Object object : table) {
			Slot slot = (Slot) object;

			int myPos = position;
			myPos = 23 - myPos;

			if (myPos == slot.position && slot.count < 2)
				return true;
			if (myPos == slot.position && slot.count >= 2)
				finded = true;
		}

		return !finded;
	}

	/**
	 * Bearing off needs every checker in rival at 18 or above; the die must fit exactly, or be
	 * larger and move the rearmost checker. With checkers only on 20 and 22, 22+2 and 20+6 pass
	 * and 22+5 fails.
	 */
	static private boolean checkWrap(int position, int length, List myTable, List rival) {
		int myPos = 24;

		for (int X = 0; X < rival.size(); X++) {
			Slot slot = (Slot) rival.get(X);
			if (slot.position < 18 && slot.count > 0)
				return false;
			if (slot.position < myPos && slot.count > 0)
				myPos = slot.position;
		}

		if (length == 24 - position || (length > 24 - myPos && position == myPos)) {
			Gdx.app.log("yyy", "result:true");
			return true;
		}

		Gdx.app.log("yyy", "result:false");
		return false;
	}

	static private List copySlots(List original) {
		List copy = new ArrayList();

		for (Object object : original) {
			Slot slot = (Slot) object;
			Slot copySlot = new Slot();
			copySlot.position = slot.position;
			copySlot.count = slot.count;
			copy.add(copySlot);
		}
		return copy;

	}

	static public class SearchNode {
		public Move move;
		public float score;
		public List children;
		public SearchNode parent;

	}

	static private List search(List table, List rival, List values, SearchNode parent) {
		if (values.size() == 0)
			return new ArrayList();

		List children = new ArrayList();

		// Every slot index of the input list meets every remaining die on fresh copies, so
		// siblings never share changes; repeated die values give repeated branches.
		for (int X = 0; X < table.size(); X++) {
			for (int Y = 0; Y < values.size(); Y++) {
				List clonedSlots = copySlots(table);
				List newRival = copySlots(rival);
				int length = (Integer) values.get(Y);
				Slot slot = (Slot) clonedSlots.get(X);

				if (slot.count <= 0)
					continue;
				// try to place one die value at position X
				if (!canPlace(slot.position, length, newRival, clonedSlots))
					continue;
				// if successful then compute new state, recursively:
				SearchNode node = new SearchNode();
				node.move = new Move();
				node.move.start = slot.position;
				node.move.length = length;
				int position = slot.position + length;

				slot.count--;
				if (position > 23)
					position = 24; // Waste!
				boolean wasFound = false;
				for (Object object : clonedSlots) {
					Slot myslot = (Slot) object;
					if (myslot.position == position) {
						myslot.count++;
						wasFound = true;
						break;
					}
				}
				if (!wasFound) {
					Slot newSlot = new Slot();
					newSlot.count = 1;
					newSlot.position = position;
					clonedSlots.add(newSlot);
				}

				// An opponent slot at 23 - position loses one checker to the opponent's -1 slot,
				// which is created if missing.
				for (Object object : newRival) {
					Slot rivalSlot = (Slot) object;
					if (rivalSlot.position == 23 - position && rivalSlot.count > 0) {
						rivalSlot.count--;
						boolean foundWaste = false;
						for (Object object_ : newRival) {
							Slot wasteSlot = (Slot) object_;
							if (wasteSlot.position == -1) {
								wasteSlot.count++;
								foundWaste = true;
								break;
							}
						}
						if (!foundWaste) {
							Slot newSlot = new Slot();
							newSlot.count = 1;
							newSlot.position = -1;
							newRival.add(newSlot);
						}
						break;
					}
				}

				node.parent = parent;

				// evaluate ignores its second argument, so this is the mover's layout score minus
				// the opponent's.
				node.score = evaluate(clonedSlots, newRival) - evaluate(newRival, clonedSlots);
				List nextValues = withoutFirst(values, length);

				node.children = search(clonedSlots, newRival, nextValues, node);

				children.add(node);
			}
		}

		return children;
	}

	private static float bestScore;
	private static SearchNode bestNode;

	/**
	 * Only leaves compete, so a branch cut short because no further die fits counts like a full
	 * one; the strict > keeps the first leaf on ties.
	 */
	private static void findBest(List children) {
		for (Object object : children) {
			SearchNode node = (SearchNode) object;
			float score = node.score;

			if (node.children.size() > 0) {
				findBest(node.children);
			} else if (score > bestScore) {
				bestNode = node;
				bestScore = score;
			}
		}
	}

	public static ArrayList solve(List table, List rival, List values) {
		List rootNodes = search(table, rival, values, null);
		ArrayList moves = new ArrayList();

		// Static search state: one solve must finish before another starts. With no legal move, or
		// no leaf scoring above -1000, the list comes back empty.
		bestScore = -1000;
		bestNode = null;
		findBest(rootNodes);

		// Trace the solution back to the root
		SearchNode currentNode = bestNode;
		while (currentNode != null) {
			moves.add(0, currentNode.move);
			currentNode = currentNode.parent;
		}
		return moves;
	}

	private static float evaluate(List table, List rival) {
		int doubles = 0;
		int waste = 0;
		int multiple = 0;
		int found = 0;

		int fromFound = 0;

		int waskFound = 0;

		for (int X = 0; X < table.size(); X++) {
			if (((Slot) table.get(X)).count == 2 && ((Slot) table.get(X)).position > 11)
				doubles++;
			else if (((Slot) table.get(X)).count > 1 && ((Slot) table.get(X)).position != -1)
				multiple++;

			if (((Slot) table.get(X)).count == 1 && ((Slot) table.get(X)).position > 15)
				found++;

			if (((Slot) table.get(X)).count == 1 && ((Slot) table.get(X)).position <= 15
					&& ((Slot) table.get(X)).position != -1)
				fromFound++;

			if (((Slot) table.get(X)).position == -1)
				waskFound++;

			if (((Slot) table.get(X)).position > 23)
				waste++;
		}
		// Slots {14:2, 20:1, 5:3} score 8 for the pair past 11, -10 for the single past 15 and -3
		// for the stack of three, giving -5. Any -1 slot costs 16, even when empty.
		return doubles * 8 + waste * 6 - multiple * 3 - found * 10 - fromFound * 4 - waskFound * 16;

	}

	private static boolean hasWaste(List table) {
		for (int X = 0; X < table.size(); X++) {
			if (((Slot) table.get(X)).position == -1 && ((Slot) table.get(X)).count > 0)
				return true;

		}

		return false;
	}

	// returns the values without the first occurrence of element
	private static List withoutFirst(List values, int element) {
		int removedCount = 0;
		List result = new ArrayList();

		for (Object object : values) {
			Integer X = (Integer) object;
			// [3,3,5] without 3 gives [3,5]; an absent value leaves an unchanged copy.
			if (X != element)
				result.add(X);
			else {
				if (removedCount == 0)
					removedCount++;
				else
					result.add(X);
			}
		}
		return result;
	}
}
