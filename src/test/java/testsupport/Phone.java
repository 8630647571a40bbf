/*
 * A Phone connects when it is built, sends login once connected, and blocks until the server
 * answers. "message" events queue as JSON in an inbox. has and next read it from a cursor, so each
 * message is handed out once. "push" events collect their data text. signup creates the account
 * over HTTP before a Phone is built. idle and await advance real time and the main looper
 * together.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvodor.zalnovio.common.data.User;

import app.network3.ServerConfig;
import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A second player's phone in a test: a Socket.IO client of its own that speaks the game's events
 * to the stand-in server, and what that server pushes to it.
 */
public final class Phone {
    public final User user;
    /**
     * Copy-on-write lists, because the socket's event threads append while the test thread reads.
     */
    public final List<String> pushes = new CopyOnWriteArrayList<>();
    private final Socket socket;
    private final List<JSONObject> inbox = new CopyOnWriteArrayList<>();
    /**
     * Index of the first inbox message not yet handed out by next. has scans from here without
     * moving it.
     */
    private int read;

    public Phone(User user) throws Exception {
        this.user = user;
        IO.Options options = new IO.Options();
        // forceNew gives each Phone its own connection instead of one shared per URL, and with
        // reconnection off a dropped connection is not retried.
        options.forceNew = true;
        options.reconnection = false;
        socket = IO.socket(ServerConfig.baseUrl + ":" + ServerConfig.port("8407"), options);
        // Login is emitted from the connect handler, so it goes out only once the socket is open.
        socket.on(Socket.EVENT_CONNECT, a -> socket.emit("login",
                "{\"username\":\"" + user.getUsername() + "\",\"password\":\"" + user.getPassword() + "\"}"));
        socket.on("message", a -> {
            try {
                inbox.add(new JSONObject(a[0].toString()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        socket.on("push", a -> pushes.add(((JSONObject) a[0]).optString("data")));
        socket.connect();
        // Blocks until a login message arrives, so a built Phone is signed in; otherwise the
        // constructor fails after 10 s.
        next("login");
    }

    /** A new guest account on the stand-in server. */
    public static User signup() throws Exception {
        return signup("");
    }

    /** A new guest account with more sign-up fields, each written as ",\"key\":value". */
    public static User signup(String fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerConfig.gameUrl).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // fields is pasted into mainObject right after the token, so it must start with a
            // comma, for example ",\"name\":\"x\"".
            out.write(("{\"type\":\"Users_SIGNUP\",\"mainObject\":{\"userType\":2,\"token\":\"t\"" + fields + "}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject info = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("userinfo");
            User user = new User();
            user.setUsername(info.getString("username"));
            user.setPassword(info.getString("password"));
            return user;
        }
    }

    public void send(String event, String json) {
        socket.emit(event, json);
    }

    public void close() {
        socket.close();
    }

    /** Whether an unread message of this type has come. */
    public boolean has(String type) {
        for (int i = read; i < inbox.size(); i++) {
            if (type.equals(inbox.get(i).optString("message"))) {
                return true;
            }
        }
        return false;
    }

    /** The next message of this type, skipping others; fails after 10 s. */
    public JSONObject next(String type) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            for (int i = read; i < inbox.size(); i++) {
                if (type.equals(inbox.get(i).optString("message"))) {
                    // Moving read past the match also skips every earlier unread message of other
                    // types, so has and next never see those again.
                    read = i + 1;
                    return inbox.get(i);
                }
            }
            assertTrue("no " + type + " for " + user.getUsername(), System.currentTimeMillis() < end);
            idle(20);
        }
    }

    /**
     * Lets real time pass and moves the main looper's clock on as far, so its frames (and the
     * layout barriers they lift) come as on a device.
     */
    public static void idle(long millis) throws InterruptedException {
        // Runs what is already due, sleeps so socket threads can deliver, then moves the looper
        // clock on by the same amount.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Checks the condition about every 20 ms, idling between checks, and fails after 15 s. It
     * reads no inbox and moves no cursor.
     */
    public static void await(String what, Check condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.ok()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            idle(20);
        }
    }
}
