/*
 * Exercises SP800SecureRandomBuilder's hash DRBG, BasicEntropySourceProvider and
 * EntropyUtil.generateSeed in package w5. It also checks that w4.SerializersModules.empty is one
 * shared SerialModuleImpl and that w3.KMutableMap.Entry carries Kotlin's KMappedMarker.
 */
package w5;

import static org.junit.Assert.*;

import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.junit.Test;

public class SecureRandomBuilderTest {

    @Test
    public void hashDrbgBuilderGivesFreshBytes() {
        byte[] nonce = "nonce".getBytes();
        // One builder serves both DRBGs below. The SHA-256 one is built without prediction
        // resistance and the SHA-512 one with it, and the algorithm name follows the digest.
        SP800SecureRandomBuilder builder = new SP800SecureRandomBuilder(new SecureRandom(), false).setPersonalizationString("personal".getBytes());
        SecureRandom random = builder.buildHash(new SHA256Digest(), nonce, false);
        assertEquals("HASH-DRBG-SHA256", random.getAlgorithm());
        byte[] first = new byte[48], second = new byte[48];
        random.nextBytes(first);
        random.nextBytes(second);
        assertFalse(Arrays.equals(first, second));
        assertFalse(Arrays.equals(new byte[48], first));
        assertEquals(20, random.generateSeed(20).length);

        SecureRandom resistant = builder.buildHash(new SHA512Digest(), nonce, true);
        assertEquals("HASH-DRBG-SHA512", resistant.getAlgorithm());
        byte[] third = new byte[48];
        resistant.nextBytes(third);
        assertFalse(Arrays.equals(first, third));
    }

    @Test
    public void entropySourceRoundsUpToBytesAndSeedsFillAcrossBlocks() {
        // A 12-bit entropy size needs 2 whole bytes per getEntropy call, while entropySize still
        // reports 12 bits.
        EntropySource source = new BasicEntropySourceProvider(new SecureRandom(), true).get(12);
        assertEquals(2, source.getEntropy().length);
        assertEquals(12, source.entropySize());
        assertTrue(source.isPredictionResistant());

        int[] calls = {0};
        EntropySource counting = new EntropySource() {
            @Override
            public byte[] getEntropy() {
                calls[0]++;
                return new byte[] {(byte) calls[0], (byte) calls[0]};
            }

            @Override
            public int entropySize() {
                return 16;
            }

            @Override
            public boolean isPredictionResistant() {
                return false;
            }
        };
        // generateSeed joins getEntropy blocks until the length is filled and cuts the last block.
        // Five bytes take calls 1, 2 and 3, giving 1,1,2,2,3. The next seed starts from call 4, so
        // the byte cut off is not carried over.
        assertArrayEquals(new byte[] {1, 1, 2, 2, 3}, EntropyUtil.generateSeed(counting, 5));
        assertArrayEquals(new byte[] {4, 4}, EntropyUtil.generateSeed(counting, 2));
    }

    @Test
    public void emptySerializersModuleIsOneSharedInstance() {
        assertSame(w4.SerializersModules.empty(), w4.SerializersModules.empty());
        assertTrue(w4.SerializersModules.empty() instanceof w4.SerialModuleImpl);
        assertTrue(kotlin.jvm.internal.markers.KMappedMarker.class.isAssignableFrom(w3.KMutableMap.Entry.class));
    }
}
