package com.evvodor.zalnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvodor.zalnovio.activities.PrivacyActivity;
import com.evvodor.zalnovio.activities.SplashActivity;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testsupport.StandInServer;

/**
 * The start: the app from its launcher SplashActivity, as Android starts it (the manifest's
 * Application, Global, first), against the stand-in server where the setting "zalnovio.server"
 * points. Prints the screen it reaches (activity and texts) and draws it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @After
    public void stopServer() throws Exception {
        // Runs after every test, a failing one too, so the server never outlives the test that
        // started it.
        StandInServer.stop();
    }

    private static void texts(View view, List<String> out) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so texts inside a
        // GONE or INVISIBLE group never reach the list.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are left out, and because buttons are TextView subclasses their labels are
        // collected too, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void newUserIsRoutedToThePrivacyNotice() throws Exception {
        StandInServer.start();
        // Android starts the manifest's content providers with the app: Firebase's sets up FirebaseApp.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.evvodor.zalnovio.firebaseinitprovider");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Each pass advances the main looper's clock by 100 ms and sleeps 10 ms of real time for
        // work off the main thread, so the wait gives up after 500 passes: about 50 s of looper
        // time and 5 s of real sleep.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash screen routed nowhere", next);
        // The class is loaded by the name in the intent's component and built with that same
        // intent, so the screen receives whatever extras the splash attached.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Runs the tasks the new screen posted during setup before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = screen.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        texts(root, shown);
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        for (String text : shown)
            System.out.println("  text: " + text);
        // The decor view must already have a size here, since a bitmap cannot be created with zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn to " + png.getAbsolutePath());

        assertEquals(PrivacyActivity.class, screen.getClass());
        assertTrue(splash.isFinishing());
        assertTrue(png.length() > 0);
    }
}
