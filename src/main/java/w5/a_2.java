package w5;

import java.security.SecureRandom;

/**
 * An entropy source provider based on using a SecureRandom as its source.
 */
public class a_2
    implements d
{
    private final SecureRandom a;
    private final boolean b;

    public a_2(SecureRandom random, boolean predictionResistant) {
        this.a = random;
        this.b = predictionResistant;
    }

    /**
     * The returned source is lazy. Each a() call draws fresh bytes, rounded up to whole bytes: 12
     * bits gives (12 + 7) / 8 = 2 bytes.
     */
    @Override
    public c_2 get(final int bitsRequired) {
        return new c_2() {
            @Override
            public byte[] a() {
                if (!(a_2.this.a instanceof f_2)) {
                    SecureRandom random = a_2.this.a;
                    return a_2.this.a.generateSeed((bitsRequired + 7) / 8);
                } else {
                    // a DRBG-backed random hands out its regular output instead of a seed
                    byte[] rv = new byte[(bitsRequired + 7) / 8];

                    a_2.this.a.nextBytes(rv);

                    return rv;
                }
            }

            @Override
            public int b() {
                return bitsRequired;
            }

            @Override
            public boolean isPredictionResistant() {
                return a_2.this.b;
            }
        };
    }
}
