/*
 * Runs the app's HTTP request methods end to end under Robolectric, against a local server started
 * by startServer. Every request reports back through a listener: send() captures the response and
 * token in a one-element slot, and await() idles the main looper so that queued callbacks run and
 * fill it. reply() also requires a null token, because a TokenHolder token marks a failure. Most
 * tests begin with signUp, which creates a new user whose username and password authenticate the
 * requests that follow.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.network3.ServerConfig;
import app.network3.TokenHolder;

import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.common.data.LoginResult;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.data.UserInformation;
import com.evvodor.zalnovio.common.model.BlackListRequest;
import com.evvodor.zalnovio.common.model.BlockRequest;
import com.evvodor.zalnovio.common.model.DotsRecords;
import com.evvodor.zalnovio.common.model.ExtraConnection;
import com.evvodor.zalnovio.common.model.FriendsListRequest;
import com.evvodor.zalnovio.common.model.FriendsRequest;
import com.evvodor.zalnovio.common.model.FriendsResponse;
import com.evvodor.zalnovio.common.model.LastResponse;
import com.evvodor.zalnovio.common.model.ProfileRequest;
import com.evvodor.zalnovio.common.model.ProfileResponse;
import com.evvodor.zalnovio.common.model.RecordRequest;
import com.evvodor.zalnovio.common.model.RequestRestLast;
import com.evvodor.zalnovio.common.model.SaveUserResponse;
import com.evvodor.zalnovio.common.model.Setting;
import com.evvodor.zalnovio.common.model.SignUpRequset;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import testsupport.StandInServer;

/**
 * The app's HTTP requests, sent by RequestSender through the path Global sets up, answered by the
 * stand-in server (stubs/server) that the setting "zalnovio.server" points at.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

    private static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    /** Waits, idling the main looper, until a listener has filled the slot. */
    private static Object[] await(Object[][] slot) throws Exception {
        // Polls up to 500 rounds of 20 ms, about ten seconds plus idling time, before failing with
        // "no reply".
        for (int i = 0; i < 500 && slot[0] == null; i++) {
            // Idling runs the tasks queued on Robolectric's main looper, which is where a queued
            // listener callback gets to fill the slot.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no reply", slot[0]);
        return slot[0];
    }

    /** Runs one request and waits for its listener: {response, token}. */
    private static Object[] send(Consumer<RequestSender.ResponseListener> request) throws Exception {
        // Nesting the array inside another array lets the lambda store its result, because lambdas
        // can only capture effectively final locals.
        Object[][] slot = new Object[1][];
        // The listener ignores the endpoint and stores {obj, token}; a second call would overwrite
        // the slot.
        request.accept((endpoint, obj, token) -> slot[0] = new Object[]{obj, token});
        return await(slot);
    }

    private static Object reply(Consumer<RequestSender.ResponseListener> request) throws Exception {
        Object[] result = send(request);
        // A non-null token means the request failed, so reply() fails the test on any failure.
        assertNull(result[1]);
        return result[0];
    }

    private static User signUp() throws Exception {
        SignUpRequset signUp = new SignUpRequset();
        signUp.setUserType(2);
        signUp.setName("Guest");
        // The sign-up reply is a LoginResult whose user info carries the username and password
        // that every later request sends.
        return ((LoginResult) reply(l -> RequestSender.signUp(signUp, LoginResult.class, l))).getUserinfo();
    }

    @Test
    public void signUpThenProfileAndSettings() throws Exception {
        startServer();
        User user = signUp();
        ProfileRequest profile = new ProfileRequest();
        profile.setUsername(user.getUsername());
        profile.setPassword(user.getPassword());
        ProfileResponse first = (ProfileResponse) reply(l -> RequestSender.fetchProfileDot(profile, ProfileResponse.class, l));
        // The profile fetched with the new credentials must name the same user and carry the name
        // given at sign-up.
        assertEquals(profile.getUsername(), first.getInfo().getUsername());
        assertEquals("Guest", first.getInfo().getName());

        Setting setting = new Setting();
        setting.setUsername(user.getUsername());
        setting.setPassword(user.getPassword());
        setting.setSetting(0xfffffff8 + 2);
        // saveSetting takes no listener, so nothing waits for it here; the loop polls the profile
        // up to 100 times until the new setting shows.
        RequestSender.saveSetting(setting, String.class);
        for (int i = 0; i < 100; i++) {
            UserInformation info = ((ProfileResponse) reply(l -> RequestSender.fetchProfileDot(profile, ProfileResponse.class, l))).getInfo();
            // menuChat turning false is the sign that the setting was stored, and the other two
            // flags are checked only after that.
            if (!info.isMenuChat()) {
                assertTrue(info.isFreeChat());
                assertFalse(info.isMenuEmoji());
                return;
            }
        }
        throw new AssertionError("setting not stored");
    }

    @Test
    public void friendsAndBlocks() throws Exception {
        startServer();
        User user = signUp();
        FriendsRequest request = new FriendsRequest();
        request.setUsername(user.getUsername());
        request.setPassword(user.getPassword());
        request.setFriend("nobody-here");
        // An unknown friend name gives NOTEXIST; after the friend is switched to a second new
        // user, the same request gives SAVE.
        assertEquals(SaveUserResponse.NOTEXIST, reply(l -> RequestSender.sendFriend(request, SaveUserResponse.class, l)));
        request.setFriend(signUp().getUsername());
        assertEquals(SaveUserResponse.SAVE, reply(l -> RequestSender.sendFriend(request, SaveUserResponse.class, l)));

        FriendsListRequest list = new FriendsListRequest();
        list.setUsername(user.getUsername());
        list.setPassword(user.getPassword());
        FriendsResponse friends = (FriendsResponse) reply(l -> RequestSender.fetchFriendList(list, FriendsResponse.class, l));
        assertEquals(request.getFriend(), friends.getFrinds().get(0).getUsername());
        // deleteFriend answers Boolean.TRUE, and the friend list that follows is empty.
        assertEquals(Boolean.TRUE, reply(l -> RequestSender.deleteFriend(request, Boolean.class, l)));
        friends = (FriendsResponse) reply(l -> RequestSender.fetchFriendList(list, FriendsResponse.class, l));
        assertTrue(friends.getFrinds().isEmpty());

        BlackListRequest blocks = new BlackListRequest();
        blocks.setUsername(user.getUsername());
        blocks.setPassword(user.getPassword());
        assertEquals(0, ((UserInformation[]) reply(l -> RequestSender.fetchBlockList(blocks, UserInformation[].class, l))).length);
        BlockRequest unblock = new BlockRequest();
        unblock.setUsername(user.getUsername());
        unblock.setPassword(user.getPassword());
        unblock.setBlockuser(request.getFriend());
        assertEquals(Boolean.FALSE, reply(l -> RequestSender.deleteBlock(unblock, Boolean.class, l)));
    }

    @Test
    public void recordsAndLeagues() throws Exception {
        startServer();
        User user = signUp();
        RecordRequest request = new RecordRequest();
        request.setUsername(user.getUsername());
        request.setPassword(user.getPassword());
        DotsRecords records = (DotsRecords) reply(l -> RequestSender.fetchDotRecords(request, DotsRecords.class, l));
        assertEquals("0", records.getRecords().getWindot());
        assertNotNull(((DotsRecords) reply(l -> RequestSender.fetchOldLig(request, DotsRecords.class, l))).getBest24());
    }

    @Test
    public void fixedAddressesAndLastGame() throws Exception {
        startServer();
        Object[][] net = new Object[1][], language = new Object[1][];
        // fetchExtraNet and fetchLanguage use a four-argument listener that also receives the
        // request. They need no user, so they run before sign-up.
        RequestSender.fetchExtraNet(0, (endpoint, request, response, token) -> net[0] = new Object[]{response, token});
        RequestSender.fetchLanguage((endpoint, request, response, token) -> language[0] = new Object[]{response, token});
        assertTrue(await(net)[0] instanceof ExtraConnection);
        assertEquals("fa", await(language)[0]);

        User user = signUp();
        RequestRestLast last = new RequestRestLast();
        last.setUsername(user.getUsername());
        last.setPassword(user.getPassword());
        // RequestDispatcher.sendLast has a three-argument listener, adapted here to the send
        // helper's listener with a null endpoint.
        Object[] lastReply = send(l -> RequestDispatcher.sendLast(last, LastResponse.class, (kind, response, token) -> l.response(null, response, token)));
        assertFalse(((LastResponse) lastReply[0]).isConnected());
    }

    @Test
    public void anAddressFromTheServerSwitchesToTheGameClient() throws Exception {
        startServer();
        // What Global stores from a ?net reply that names an API address.
        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "extraApi", ServerConfig.server);
        // ServerConfig.overridden is static, so the finally block resets it for later tests
        // whatever the outcome.
        try {
            User user = signUp();
            // Storing ServerConfig.server as extraApi is enough for sign-up to set overridden, and
            // sign-up still succeeds.
            assertTrue(ServerConfig.overridden);
            assertTrue(user.getUsername().length() > 0);
        } finally {
            ServerConfig.overridden = false;
        }
    }

    @Test
    public void eachRequestIsAnsweredOnceAndFailuresAsTokens() throws Exception {
        startServer();
        User user = signUp();
        // A request that cannot be written reaches the listener as a failure.
        Object[] unsent = send(l -> RequestSender.sendRequest(new Object(), Boolean.class, l, ServerConfig.Endpoint.SEND_REPORT));
        assertTrue(unsent[1] instanceof TokenHolder);

        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "extraApi", ServerConfig.server);
        // Setting overridden directly, along with extraApi, puts the following requests on the
        // overridden path without another sign-up round trip.
        ServerConfig.overridden = true;
        try {
            FriendsListRequest list = new FriendsListRequest();
            list.setUsername(user.getUsername());
            list.setPassword(user.getPassword());
            // A reply of another shape is a failure, not a success with no value.
            Object[] wrongShape = send(l -> RequestSender.fetchFriendList(list, UserInformation[].class, l));
            assertNull(wrongShape[0]);
            assertTrue(wrongShape[1] instanceof TokenHolder);

            // A listener that throws on a reply is not called again with a failure.
            AtomicInteger calls = new AtomicInteger();
            RequestSender.fetchFriendList(list, FriendsResponse.class, (endpoint, obj, token) -> {
                calls.incrementAndGet();
                throw new IllegalStateException("listener failed");
            });
            // Waits up to about ten seconds for the first call, then 300 ms more, so that a
            // second, failure call would have time to arrive before the count is checked.
            for (int i = 0; i < 500 && calls.get() == 0; i++)
                Thread.sleep(20);
            Thread.sleep(300);
            assertEquals(1, calls.get());
        } finally {
            ServerConfig.overridden = false;
        }
    }

    @Test
    public void serverDownGivesTheListenerAToken() throws Exception {
        // Stops the server first, so the request cannot connect; the listener is still called,
        // with a null response and a TokenHolder token.
        stopServer();
        // fetchOnlineDot sends no credentials, so this test needs no sign-up.
        Object[] result = send(l -> RequestSender.fetchOnlineDot(UserInformation[].class, l));
        assertNull(result[0]);
        assertTrue(result[1] instanceof TokenHolder);
    }
}
