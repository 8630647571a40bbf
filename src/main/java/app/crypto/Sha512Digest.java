/*
 * Writes out the final SHA-512 hash. digest() first calls the inherited finish(), then packs the
 * eight 64-bit state words into the caller's array and resets the object. reset() clears the
 * inherited state and reloads the eight state words with their fixed starting values.
 */
package app.crypto;

import org.bouncycastle.util.Pack;

public class Sha512Digest extends DigestBase {

    @Override
    public int digest(final byte[] bytes, final int offset) {
        finish();
        // Each word is written as 8 big-endian bytes, so the output fills offset through offset +
        // 63, and the array must have that much room past offset.
        Pack.longToBigEndian(hash0, bytes, offset);
        Pack.longToBigEndian(hash1, bytes, offset + 8);
        Pack.longToBigEndian(hash2, bytes, offset + 16);
        Pack.longToBigEndian(hash3, bytes, offset + 24);
        Pack.longToBigEndian(hash4, bytes, offset + 32);
        Pack.longToBigEndian(hash5, bytes, offset + 40);
        Pack.longToBigEndian(hash6, bytes, offset + 48);
        Pack.longToBigEndian(hash7, bytes, offset + 56);
        // Resetting after output lets the same instance start a new message with no explicit reset
        // call.
        this.reset();
        return 64;
    }

    @Override
    public String getAlgorithm() {
        return "SHA-512";
    }

    /**
     * 512 bits
     */
    @Override
    public int getDigestLength() {
        return 64;
    }

    @Override
    public void reset() {
        super.reset();
        hash0 = 0x6a09e667f3bcc908L;
        hash1 = 0xbb67ae8584caa73bL;
        hash2 = 0x3c6ef372fe94f82bL;
        hash3 = 0xa54ff53a5f1d36f1L;
        hash4 = 0x510e527fade682d1L;
        hash5 = 0x9b05688c2b3e6c1fL;
        hash6 = 0x1f83d9abfb41bd6bL;
        hash7 = 0x5be0cd19137e2179L;
    }
}
