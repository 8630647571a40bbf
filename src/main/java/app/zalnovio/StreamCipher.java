/*
 * decrypt copies in to out through a 4096-byte buffer until read returns -1, writing exactly the
 * bytes read; neither stream is closed here.
 */
package app.zalnovio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the asset cipher, which is not part of this source: it passes the bytes through
 * unchanged, so the assets read through StreamUtils.readBytes are stored as plain files.
 */
public class StreamCipher {

	public StreamCipher(String key) {
	}

	public void decrypt(int length, InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
