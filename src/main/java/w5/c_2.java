package w5;

/**
 * Base interface for a provider of entropy.
 */
public interface c_2
{
    /**
     * Return a block of entropy bytes.
     */
    byte[] a();

    /**
     * Return the size in bits of each block returned by a().
     */
    int b();
}
