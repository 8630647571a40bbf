/*
 * start does nothing while a server is running, so test classes share one process. It blocks until
 * the process's first output line, which must equal the port.
 */
package testsupport;

import static org.junit.Assert.assertEquals;

import app.network3.ServerConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Starts the stand-in game server of stubs/server on the port the setting "zalnovio.server" names,
 * and stops it by closing its standard input.
 */
public final class StandInServer {

    private static Process server;

    private StandInServer() {
    }

    public static void start() throws Exception {
        if (server != null)
            return;
        String port = ServerConfig.port("0");
        server = new ProcessBuilder("node", "server.js", port).directory(new File("stubs/server"))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        assertEquals(port, new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
    }

    public static void stop() throws Exception {
        if (server != null) {
            // stop relies on the server exiting when its input ends. waitFor blocks until it
            // exits, and clearing the field lets start launch a new one.
            server.getOutputStream().close();
            server.waitFor();
            server = null;
        }
    }
}
