package w5;

/**
 * Base interface for a provider of entropy.
 */
public interface EntropySource
    extends org.bouncycastle.crypto.prng.EntropySource
{
    /**
     * Return a block of entropy bytes.
     */
    byte[] getEntropy();

    /**
     * Return the size in bits of each block returned by getEntropy().
     */
    int entropySize();
}
