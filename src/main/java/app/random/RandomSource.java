/*
 * Adapts a java.util.Random, supplied by subclasses through getRandom, to Kotlin's Random API;
 * each overridden draw delegates straight to it and calls getRandom again.
 */
package app.random;

import java.util.Random;

import kotlin.random.RandomKt;

public abstract class RandomSource extends kotlin.random.Random {
    public abstract Random getRandom();

    @Override
    public int nextBits(int bitCount) {
        // Draws one nextInt from the source and keeps its upper bitCount bits.
        return RandomKt.takeUpperBits(getRandom().nextInt(), bitCount);
    }

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public int nextInt(int n) {
        // java.util.Random throws IllegalArgumentException when n is not positive.
        return getRandom().nextInt(n);
    }

    @Override
    public long nextLong() {
        return getRandom().nextLong();
    }
}
