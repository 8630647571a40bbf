package w5;

/**
 * Base interface for a source of entropy.
 */
public interface d
{
    /**
     * bitsRequired becomes the block size that b() reports. a_2 rounds it up to whole bytes.
     */
    c_2 get(int bitsRequired);
}
