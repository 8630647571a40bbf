package w5;

/**
 * Base interface for a source of entropy.
 */
public interface EntropySourceProvider
{
    /**
     * bitsRequired becomes the block size that entropySize() reports. BasicEntropySourceProvider
     * rounds it up to whole bytes.
     */
    EntropySource get(int bitsRequired);
}
