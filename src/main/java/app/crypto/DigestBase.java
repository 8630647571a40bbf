/*
 * Input collects in the 128-byte block. Each full block goes to processBlock, which expands its 16
 * big-endian words into 80 schedule words in w and folds them into hash0..hash7. Whole blocks
 * passed to the array update are hashed straight from the caller's array. finish pads and hashes
 * the final block but outputs nothing. The constructor calls the overridable reset(), so a
 * subclass's starting words are set before any input.
 */
package app.crypto;

import java.util.Arrays;

import org.bouncycastle.util.Pack;

/**
 * Message buffering, padding and the 80-round compression of the SHA-2 digests with 64-bit words
 * (FIPS 180-4). A subclass sets the initial hash words in reset() and writes them out in digest().
 */
public abstract class DigestBase {
    /** The first 64 bits of the fractional parts of the cube roots of the first 80 primes. */
    private static final long[] K = {
        0x428a2f98d728ae22L, 0x7137449123ef65cdL, 0xb5c0fbcfec4d3b2fL, 0xe9b5dba58189dbbcL,
        0x3956c25bf348b538L, 0x59f111f1b605d019L, 0x923f82a4af194f9bL, 0xab1c5ed5da6d8118L,
        0xd807aa98a3030242L, 0x12835b0145706fbeL, 0x243185be4ee4b28cL, 0x550c7dc3d5ffb4e2L,
        0x72be5d74f27b896fL, 0x80deb1fe3b1696b1L, 0x9bdc06a725c71235L, 0xc19bf174cf692694L,
        0xe49b69c19ef14ad2L, 0xefbe4786384f25e3L, 0x0fc19dc68b8cd5b5L, 0x240ca1cc77ac9c65L,
        0x2de92c6f592b0275L, 0x4a7484aa6ea6e483L, 0x5cb0a9dcbd41fbd4L, 0x76f988da831153b5L,
        0x983e5152ee66dfabL, 0xa831c66d2db43210L, 0xb00327c898fb213fL, 0xbf597fc7beef0ee4L,
        0xc6e00bf33da88fc2L, 0xd5a79147930aa725L, 0x06ca6351e003826fL, 0x142929670a0e6e70L,
        0x27b70a8546d22ffcL, 0x2e1b21385c26c926L, 0x4d2c6dfc5ac42aedL, 0x53380d139d95b3dfL,
        0x650a73548baf63deL, 0x766a0abb3c77b2a8L, 0x81c2c92e47edaee6L, 0x92722c851482353bL,
        0xa2bfe8a14cf10364L, 0xa81a664bbc423001L, 0xc24b8b70d0f89791L, 0xc76c51a30654be30L,
        0xd192e819d6ef5218L, 0xd69906245565a910L, 0xf40e35855771202aL, 0x106aa07032bbd1b8L,
        0x19a4c116b8d2d0c8L, 0x1e376c085141ab53L, 0x2748774cdf8eeb99L, 0x34b0bcb5e19b48a8L,
        0x391c0cb3c5c95a63L, 0x4ed8aa4ae3418acbL, 0x5b9cca4f7763e373L, 0x682e6ff3d6b2b8a3L,
        0x748f82ee5defb2fcL, 0x78a5636f43172f60L, 0x84c87814a1f0ab72L, 0x8cc702081a6439ecL,
        0x90befffa23631e28L, 0xa4506cebde82bde9L, 0xbef9a3f7b2c67915L, 0xc67178f2e372532bL,
        0xca273eceea26619cL, 0xd186b8c721c0c207L, 0xeada7dd6cde0eb1eL, 0xf57d4f7fee6ed178L,
        0x06f067aa72176fbaL, 0x0a637dc5a2c898a6L, 0x113f9804bef90daeL, 0x1b710b35131c471bL,
        0x28db77f523047d84L, 0x32caab7b40c72493L, 0x3c9ebe0a15c9bebcL, 0x431d67c49c100d4cL,
        0x4cc5d4becb3e42b6L, 0x597f299cfc657e2aL, 0x5fcb6fab3ad6faecL, 0x6c44198c4a475817L,
    };

    protected long hash0, hash1, hash2, hash3, hash4, hash5, hash6, hash7;

    private final byte[] block = new byte[128];
    private int blockOffset;
    /**
     * Counts message bytes, and padding bytes too once finish runs; finish reads it before padding
     * to get the message length.
     */
    private long byteCount;
    private final long[] w = new long[80];

    protected DigestBase() {
        reset();
    }

    public abstract String getAlgorithm();

    public abstract int getDigestLength();

    public abstract int digest(byte[] bytes, int offset);

    public void update(byte b) {
        // The 128th buffered byte triggers processBlock and rewinds blockOffset.
        block[blockOffset++] = b;
        byteCount++;
        if (blockOffset == block.length) {
            processBlock(block, 0);
            blockOffset = 0;
        }
    }

    public void update(byte[] in, int offset, int length) {
        // Three phases: top up a partly filled block byte by byte, hash whole blocks in place,
        // then buffer the rest. With blockOffset 100 and length 300, 28 bytes complete the block,
        // 256 go as two direct blocks, and 16 stay buffered.
        while (length > 0 && blockOffset != 0) {
            update(in[offset++]);
            length--;
        }
        while (length >= block.length) {
            processBlock(in, offset);
            offset += block.length;
            length -= block.length;
            // processBlock does not count bytes, so the direct path adds them here.
            byteCount += block.length;
        }
        while (length-- > 0) {
            update(in[offset++]);
        }
    }

    /**
     * Appends the padding, a 1 bit then zeros, and the message length in bits as a 128-bit
     * big-endian number, and hashes the last block.
     */
    protected void finish() {
        // byteCount << 3 is the bit length mod 2^64, and >>> 61 keeps the three top bits that
        // shift drops. Both are read before padding, because update counts the padding bytes as
        // well.
        long bitsHigh = byteCount >>> 61;
        long bitsLow = byteCount << 3;
        update((byte) 0x80);
        // When 0x80 lands past offset 111, this loop zero-fills the block, which hashes it, then
        // writes 112 zeros into a fresh block. For example, 120 buffered bytes give 7 zeros, a
        // hashed block, then 112 zeros.
        while (blockOffset != 112) {
            update((byte) 0);
        }
        Pack.longToBigEndian(bitsHigh, block, 112);
        Pack.longToBigEndian(bitsLow, block, 120);
        processBlock(block, 0);
        blockOffset = 0;
    }

    public void reset() {
        byteCount = 0;
        blockOffset = 0;
        Arrays.fill(block, (byte) 0);
        // The block is zeroed so that no bytes of an earlier message remain in it.
        hash0 = hash1 = hash2 = hash3 = hash4 = hash5 = hash6 = hash7 = 0;
    }

    private void processBlock(byte[] in, int offset) {
        // w is reused across blocks, and each call rewrites all 80 entries before reading them.
        long[] w = this.w;
        for (int t = 0; t < 16; t++) {
            w[t] = Pack.bigEndianToLong(in, offset + t * 8);
        }
        for (int t = 16; t < 80; t++) {
            long x = w[t - 15], y = w[t - 2];
            long s0 = Long.rotateRight(x, 1) ^ Long.rotateRight(x, 8) ^ (x >>> 7);
            long s1 = Long.rotateRight(y, 19) ^ Long.rotateRight(y, 61) ^ (y >>> 6);
            // long addition wraps modulo 2^64, which is the word arithmetic this digest needs, so
            // no masking is required.
            w[t] = w[t - 16] + s0 + w[t - 7] + s1;
        }
        long a = hash0, b = hash1, c = hash2, d = hash3, e = hash4, f = hash5, g = hash6, h = hash7;
        for (int t = 0; t < 80; t++) {
            long t1 = h + (Long.rotateRight(e, 14) ^ Long.rotateRight(e, 18) ^ Long.rotateRight(e, 41))
                    + ((e & f) ^ (~e & g)) + K[t] + w[t];
            long t2 = (Long.rotateRight(a, 28) ^ Long.rotateRight(a, 34) ^ Long.rotateRight(a, 39))
                    + ((a & b) ^ (a & c) ^ (b & c));
            h = g;
            g = f;
            f = e;
            e = d + t1;
            d = c;
            c = b;
            b = a;
            a = t1 + t2;
        }
        hash0 += a;
        hash1 += b;
        hash2 += c;
        hash3 += d;
        hash4 += e;
        hash5 += f;
        hash6 += g;
        hash7 += h;
    }
}
