/*
 * Fills a byte array of the requested length from an EntropySource, either by copying part of a
 * single block or by joining successive blocks.
 */
package w5;

/**
 * Utility class for generating seed material from an entropy source.
 */
public abstract class EntropyUtil
{
    public static byte[] generateSeed(EntropySource entropy, int numBytes)
    {
        byte[] rv = new byte[numBytes];

        // One block is enough when it holds numBytes * 8 bits. For example, 32 bytes from a
        // 256-bit block copies that block whole.
        if (numBytes * 8 <= entropy.entropySize())
        {
            // A numBytes of 0 also takes this branch and still draws one block, copying nothing.
            System.arraycopy(entropy.getEntropy(), 0, rv, 0, numBytes);
            return rv;
        }

        // Requires entropySize() of 8 or more. Otherwise byteLength is 0 and off never advances.
        int byteLength = entropy.entropySize() / 8;

        // fill the result one block at a time, truncating the last block
        for (int off = 0; off < numBytes; off += byteLength)
        {
            // Every pass draws a fresh block, and off steps by entropySize()/8. With 128-bit
            // blocks, a request for 40 bytes copies 16, then 16, then the first 8 bytes of the
            // third block.
            byte[] data = entropy.getEntropy();
            if (data.length <= numBytes - off)
            {
                System.arraycopy(data, 0, rv, off, data.length);
            }
            else
            {
                System.arraycopy(data, 0, rv, off, numBytes - off);
            }
        }

        return rv;
    }
}
