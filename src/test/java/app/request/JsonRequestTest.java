/*
 * Drives JsonRequest through body building and reply parsing without any network. getBody
 * serializes the given object to UTF-8 JSON, and parseNetworkResponse maps reply bytes onto the
 * reply class or turns them into an error. Robolectric supplies the Android classes that Volley
 * needs.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.evvodor.zalnovio.common.data.LoginResult;
import com.evvodor.zalnovio.common.model.MotherModel;
import com.evvodor.zalnovio.common.model.SaveToken;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JSON that goes to the game server and comes back from it, as the Volley request carries it. */
@RunWith(RobolectricTestRunner.class)
public class JsonRequestTest {

    /**
     * Method 1 is POST in Volley's Request.Method. The URL is never contacted, and the two
     * trailing arguments are left null.
     */
    private static JsonRequest request(Object body, Class reply) {
        return new JsonRequest(1, "http://127.0.0.1/zalnovio.php", body, reply, null, null);
    }

    @Test
    public void bodyKeepsTheServersKeysAndNulls() throws Exception {
        SaveToken token = new SaveToken();
        token.setToken("t1");
        token.setToken_os("Android");
        MotherModel model = new MotherModel();
        model.setType("Users_FCMTOKEN2");
        model.setMainObject(token);
        String body = new String(request(model, null).getBody(), StandardCharsets.UTF_8);
        // Keys keep the model's field order, type before mainObject, and nested fields keep their
        // server names such as token_os.
        assertTrue(body, body.startsWith("{\"type\":\"Users_FCMTOKEN2\",\"mainObject\":{"));
        // Null fields are written out as null rather than dropped, as username shows.
        assertTrue(body, body.contains("\"token\":\"t1\"") && body.contains("\"token_os\":\"Android\"")
                && body.contains("\"username\":null"));

        MotherModel empty = new MotherModel();
        empty.setType("ONLINEDOT");
        // A mainObject left unset still appears in the JSON, as null.
        assertEquals("{\"type\":\"ONLINEDOT\",\"mainObject\":null}",
                new String(request(empty, null).getBody(), StandardCharsets.UTF_8));
        // With no body object there is no body at all.
        assertNull(request(null, null).getBody());
    }

    @Test
    public void replyIsParsedLenientlyAndBadJsonIsAnError() {
        byte[] reply = "{\"succ\":true,\"extra\":1,\"userinfo\":{\"username\":\"g_1\",\"password\":\"p\"}}"
                .getBytes(StandardCharsets.UTF_8);
        // The unknown key extra is ignored instead of failing the parse.
        Response ok = request(null, LoginResult.class).parseNetworkResponse(new NetworkResponse(reply));
        LoginResult result = (LoginResult) ok.result;
        assertTrue(result.isSucc());
        assertEquals("g_1", result.getUserinfo().getUsername());

        Response bad = request(null, LoginResult.class)
                .parseNetworkResponse(new NetworkResponse("<html>".getBytes(StandardCharsets.UTF_8)));
        // A non-JSON reply becomes a Response carrying a ParseError, not a thrown exception.
        assertTrue(bad.error instanceof ParseError);
    }
}
