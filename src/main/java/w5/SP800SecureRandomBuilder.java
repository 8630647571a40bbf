/*
 * Builds SP800SecureRandom instances that run a hash DRBG over a given Digest. The constructor
 * wraps the caller's SecureRandom in a BasicEntropySourceProvider, and setPersonalizationString
 * stores a copy of its array. Each buildHash call captures the current personalization string,
 * strength and entropy size into a new HashDRBGProvider. The engine itself is only created when
 * the returned random first produces bytes.
 */
package w5;

import java.security.SecureRandom;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.prng.drbg.HashSP800DRBG;
import org.bouncycastle.crypto.prng.drbg.SP80090DRBG;
import org.bouncycastle.util.Arrays;

/**
 * A fluid interface for constructing DRBG-backed SecureRandom objects.
 */
public class SP800SecureRandomBuilder
{
    private final SecureRandom random;
    private final EntropySourceProvider entropySourceProvider;

    /**
     * Stays null unless setPersonalizationString(...) runs before buildHash(...). buildHash reads it
     * when it builds each generator.
     */
    private byte[] personalizationString;

    /**
     * securityStrength is the strength passed to the engine, and entropyBitsRequired is the entropy
     * bits per block. Both default to 256.
     */
    private int securityStrength = 256;
    private int entropyBitsRequired = 256;

    public SP800SecureRandomBuilder(SecureRandom random, boolean predictionResistant)
    {
        this.random = random;

        // The same random serves twice: here as the entropy provider's source, and later as
        // seedSource of every SP800SecureRandom that buildHash returns.
        this.entropySourceProvider = new BasicEntropySourceProvider(random, predictionResistant);
    }

    /**
     * Each call builds a new SP800SecureRandom with a fresh entropy source. This
     * predictionResistant flag is separate from the one given to the constructor.
     */
    public SP800SecureRandom buildHash(final Digest digest, final byte[] nonce, final boolean predictionResistant)
    {
        // The provider keeps a reference to the current personalization array. A later
        // setPersonalizationString swaps in a new clone, so randoms that were already built keep
        // the old string.
        return new SP800SecureRandom(random, entropySourceProvider.get(entropyBitsRequired), new HashDRBGProvider(digest, nonce, personalizationString, securityStrength), predictionResistant);
    }

    public SP800SecureRandomBuilder setPersonalizationString(byte[] personalization)
    {
        // Cloning means later changes to the caller's array never reach generators built from this
        // builder.
        this.personalizationString = Arrays.clone(personalization);

        return this;
    }

    // drops the first dash of the digest name, except for SHA3 names
    private static String getSimplifiedName(Digest digest)
    {
        // For example, "SHA-256" becomes "SHA256", while "SHA3-256" stays unchanged.
        String name = digest.getAlgorithmName();
        int index = name.indexOf('-');

        // The check index > 0 also leaves a name that starts with a dash unchanged.
        if (index > 0 && !name.startsWith("SHA3"))
        {
            name = name.substring(0, index) + name.substring(index + 1);
        }
        return name;
    }

    private static class HashDRBGProvider
            implements DRBGProvider
    {
        private final Digest digest;
        private final byte[] nonce;
        private final byte[] personalizationString;
        private final int securityStrength;

        public HashDRBGProvider(Digest digest, byte[] nonce, byte[] personalization, int strength)
        {
            this.digest = digest;
            this.nonce = nonce;
            this.personalizationString = personalization;
            this.securityStrength = strength;
        }

        @Override
        public SP80090DRBG get(EntropySource entropySource)
        {
            // This provider passes the nonce and digest exactly as it received them, without
            // copying either one.
            return new HashSP800DRBG(digest, securityStrength, entropySource, personalizationString, nonce);
        }

        @Override
        public String getAlgorithm()
        {
            // For example, "HASH-DRBG-SHA256".
            return "HASH-DRBG-" + SP800SecureRandomBuilder.getSimplifiedName(digest);
        }
    }
}
