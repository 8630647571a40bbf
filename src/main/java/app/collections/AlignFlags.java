package app.collections;

/**
 * Bit values: 2 top, 4 bottom, 8 left, 16 right. Any other bits are ignored.
 */
public abstract class AlignFlags {
    public final static boolean isTop(final int alignFlags) {
        return (alignFlags & 2) != 0;
    }

    public final static boolean isBottom(final int alignFlags) {
        return (alignFlags & 4) != 0;
    }

    public final static boolean isLeft(final int alignFlags) {
        return (alignFlags & 8) != 0;
    }

    public final static boolean isRight(final int alignFlags) {
        return (alignFlags & 16) != 0;
    }

    public final static boolean isCenterHorizontal(final int alignFlags) {
        // Centered only when neither side bit is set. Left and right together count as not
        // centered.
        return ((alignFlags & 8) == 0) && ((alignFlags & 16) == 0);
    }

    public final static boolean isCenterVertical(final int alignFlags) {
        return ((alignFlags & 2) == 0) && ((alignFlags & 4) == 0);
    }
}
