/*
 * Feeds every byte written to this stream into a java.security.Signature through update, so
 * stream-based code can supply data for signing or verifying. The Signature must be initialized
 * for signing or verifying before any write. flush and close are inherited from OutputStream.
 */
package app.signing;

import java.io.IOException;
import java.io.OutputStream;
import java.security.Signature;
import java.security.SignatureException;

class SignatureOutputStream extends OutputStream {

    private Signature signature;

    SignatureOutputStream(Signature signature) {
        this.signature = signature;
    }

    @Override
    public void write(int b) throws IOException {
        try {
            // The int is narrowed to its low eight bits, so 0x1FF is fed as 0xFF.
            this.signature.update((byte) b);
        }
        catch (SignatureException e) {
            // Only the message is carried over; the SignatureException is not attached as the
            // cause.
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        try {
            this.signature.update(b);
        }
        catch (SignatureException e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        try {
            this.signature.update(b, off, len);
        }
        catch (SignatureException e) {
            throw new IOException(e.getMessage());
        }
    }

}
