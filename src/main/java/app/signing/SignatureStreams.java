/*
 * Public entry point that wraps a Signature in the package-private stream class and returns it
 * typed as a plain OutputStream.
 */
package app.signing;

import java.io.OutputStream;
import java.security.Signature;

public abstract class SignatureStreams {

    public static OutputStream wrap(Signature signature) {
        // The stream produces no signature itself; call sign or verify on the Signature after
        // writing.
        return new SignatureOutputStream(signature);
    }

}
