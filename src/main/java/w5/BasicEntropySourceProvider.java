/*
 * Adapts one SecureRandom into EntropySource objects of a requested bit size. get returns an
 * anonymous source that keeps only bitsRequired. On every call that source reads the enclosing
 * provider's random and predictionResistant flag, so all sources from one provider draw from the
 * same random.
 */
package w5;

import java.security.SecureRandom;

/**
 * An entropy source provider based on using a SecureRandom as its source.
 */
public class BasicEntropySourceProvider
    implements EntropySourceProvider
{
    private final SecureRandom random;
    private final boolean predictionResistant;

    public BasicEntropySourceProvider(SecureRandom random, boolean predictionResistant) {
        this.random = random;
        this.predictionResistant = predictionResistant;
    }

    /**
     * The returned source is lazy. Each getEntropy() call draws fresh bytes, rounded up to whole
     * bytes: 12 bits gives (12 + 7) / 8 = 2 bytes.
     */
    @Override
    public EntropySource get(final int bitsRequired) {
        return new EntropySource() {
            @Override
            public byte[] getEntropy() {
                // The instanceof check runs on every call, and any SecureRandom other than an
                // SP800SecureRandom is asked for a seed of the rounded byte count.
                if (!(BasicEntropySourceProvider.this.random instanceof SP800SecureRandom)) {
                    return BasicEntropySourceProvider.this.random.generateSeed((bitsRequired + 7) / 8);
                } else {
                    // a DRBG-backed random hands out its regular output instead of a seed
                    byte[] rv = new byte[(bitsRequired + 7) / 8];

                    BasicEntropySourceProvider.this.random.nextBytes(rv);

                    return rv;
                }
            }

            @Override
            public int entropySize() {
                // Reports the bits requested, not the bytes times eight: asking for 12 bits gives
                // 2-byte blocks but an entropySize of 12, which EntropyUtil turns into a 1-byte
                // step.
                return bitsRequired;
            }

            @Override
            public boolean isPredictionResistant() {
                return BasicEntropySourceProvider.this.predictionResistant;
            }
        };
    }
}
