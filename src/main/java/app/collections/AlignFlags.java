/*
 * Tests libGDX Align bit masks: each side check ANDs the flags with that side's bit, and a center
 * check succeeds only when neither side bit on that axis is set.
 */
package app.collections;

import com.badlogic.gdx.utils.Align;

public abstract class AlignFlags {
    public final static boolean isTop(final int alignFlags) {
        return (alignFlags & Align.top) != 0;
    }

    public final static boolean isBottom(final int alignFlags) {
        return (alignFlags & Align.bottom) != 0;
    }

    public final static boolean isLeft(final int alignFlags) {
        return (alignFlags & Align.left) != 0;
    }

    public final static boolean isRight(final int alignFlags) {
        return (alignFlags & Align.right) != 0;
    }

    /**
     * Flags with both left and right set make isLeft and isRight true and this method false; a
     * value with only top set counts as horizontally centered.
     */
    public final static boolean isCenterHorizontal(final int alignFlags) {
        return ((alignFlags & Align.left) == 0) && ((alignFlags & Align.right) == 0);
    }

    public final static boolean isCenterVertical(final int alignFlags) {
        return ((alignFlags & Align.top) == 0) && ((alignFlags & Align.bottom) == 0);
    }
}
