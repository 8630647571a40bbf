package com.evvodor.zalnovio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.network.RequestSender;
import app.network3.NetworkTask;
import app.request.RequestCallbackHandler;
import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    /**
     * Polls the condition for up to 10 s. Every 20 ms it runs the work queued on the main looper,
     * so callbacks posted there can arrive. If time runs out, the final assert fails, but it reads
     * the condition once more, so a success that comes in late still passes.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void onCreateWiresTheRequestPathThatRequestsTravel() throws Exception {
        Global app = (Global) RuntimeEnvironment.getApplication();
        assertSame(app, Global.getInstance());
        assertTrue(NetworkTask.handler instanceof RequestCallbackHandler);

        // The extra-connection answer (no CA, no API) rebuilds the queue with the default stack.
        RequestQueue first = app.getRequester();
        await(() -> app.getRequester() != first);
        assertNotSame(first, app.getRequester());

        AtomicReference<Object> language = new AtomicReference<>();
        RequestSender.fetchLanguage((endpoint, request, response, token) -> language.set(response));
        await(() -> language.get() != null);
        assertEquals("fa", language.get());
    }
}
