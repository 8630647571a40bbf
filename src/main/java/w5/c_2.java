package w5;

import org.bouncycastle.crypto.prng.EntropySource;

/**
 * Base interface for a provider of entropy.
 */
public interface c_2
    extends EntropySource
{
    /**
     * Return a block of entropy bytes.
     */
    byte[] a();

    /**
     * Return the size in bits of each block returned by a().
     */
    int b();

    @Override
    default byte[] getEntropy()
    {
        return a();
    }

    @Override
    default int entropySize()
    {
        return b();
    }
}
