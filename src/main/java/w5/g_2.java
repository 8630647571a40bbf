package w5;

import java.security.SecureRandom;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.prng.drbg.HashSP800DRBG;
import org.bouncycastle.crypto.prng.drbg.SP80090DRBG;
import org.bouncycastle.util.Arrays;

/**
 * A fluid interface for constructing DRBG-backed SecureRandom objects.
 */
public class g_2
{
    private final SecureRandom a;
    private final d b;

    /**
     * Stays null unless d(...) runs before b(...). b reads it when it builds each generator.
     */
    private byte[] c;

    /**
     * d is the strength passed to the engine, and e is the entropy bits per block. Both default to
     * 256.
     */
    private int d = 256;
    private int e = 256;

    public g_2(SecureRandom random, boolean predictionResistant)
    {
        this.a = random;

        this.b = new w5.a_2(random, predictionResistant);
    }

    /**
     * Each call builds a new f_2 with a fresh entropy source. This predictionResistant flag is
     * separate from the one given to the constructor.
     */
    public f_2 b(final Digest digest, final byte[] nonce, final boolean predictionResistant)
    {
        return new f_2(a, b.get(e), new a_2(digest, nonce, c, d), predictionResistant);
    }

    public g_2 d(byte[] personalization)
    {
        this.c = Arrays.clone(personalization);

        return this;
    }

    // drops the first dash of the digest name, except for SHA3 names
    private static String c(Digest digest)
    {
        // For example, "SHA-256" becomes "SHA256", while "SHA3-256" stays unchanged.
        String name = digest.getAlgorithmName();
        int index = name.indexOf('-');

        if (index > 0 && !name.startsWith("SHA3"))
        {
            name = name.substring(0, index) + name.substring(index + 1);
        }
        return name;
    }

    private static class a_2
            implements b_2
    {
        private final Digest a;
        private final byte[] b;
        private final byte[] c;
        private final int d;

        public a_2(Digest digest, byte[] nonce, byte[] personalization, int strength)
        {
            this.a = digest;
            this.b = nonce;
            this.c = personalization;
            this.d = strength;
        }

        @Override
        public SP80090DRBG a(c_2 entropySource)
        {
            return new HashSP800DRBG(a, d, entropySource, c, b);
        }

        @Override
        public String getAlgorithm()
        {
            // For example, "HASH-DRBG-SHA256".
            return "HASH-DRBG-" + g_2.c(a);
        }
    }
}
