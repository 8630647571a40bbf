package app.random;

import java.util.Random;

/**
 * Each method asks getRandom() for the source on every call, so a subclass may return a different
 * Random each time.
 */
public abstract class RandomSource extends RandomBase {
    public abstract Random getRandom();

    @Override
    public int nextBits(int b) {
        // Draws one nextInt from the source and passes it with b to Bits.mix.
        return Bits.mix(getRandom().nextInt(), b);
    }

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public int nextInt(int n) {
        return getRandom().nextInt(n);
    }

    @Override
    public long nextLong() {
        return getRandom().nextLong();
    }
}
