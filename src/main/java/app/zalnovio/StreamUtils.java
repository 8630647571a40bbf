/*
 * Reads a whole asset file into memory through StreamCipher.decrypt and returns the bytes written
 * to the in-memory buffer. The file stream is closed even when decrypt throws.
 */
package app.zalnovio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import com.badlogic.gdx.files.FileHandle;

public abstract class StreamUtils {

	public static byte[] readBytes(FileHandle file) throws IOException, GeneralSecurityException {
		InputStream stream = file.read();
		try {
			ByteArrayOutputStream memoryStream = new ByteArrayOutputStream();

			// The length handed to decrypt is the stream's available() count.
			int length = stream.available();
			StreamCipher cipher = new StreamCipher("ASSET_KEY_PLACEHOLDER");
			cipher.decrypt(length, stream, memoryStream);
			memoryStream.flush();
			byte[] bytes = memoryStream.toByteArray();
			memoryStream.close();

			return bytes;
		} finally {
			stream.close();
		}
	}

}
