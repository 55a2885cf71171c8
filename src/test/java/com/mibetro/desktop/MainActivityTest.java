/*
 * Starts MainActivity and App under Robolectric and checks the engine the screen runs on, the
 * links it passes to SharedLinks, and the way App holds a bindService call to AudioService until
 * the audio plugin can take it. The engines map, AudioPlugin's static connection and the
 * SharedLinks queue and listener outlive a test, so setUp empties them first. AudioPlugin's
 * private static mediaBrowser is read and reset by reflection, and the bound and unbound
 * connections Android saw are read from the application's shadow.
 */
package com.mibetro.desktop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;

import com.ryanheise.audioservice.AudioService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AudioPlugin;
import unnamed.Engine;
import unnamed.VersionPolicy;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The manifest names App as the application, so the cast holds.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * A connection of the test's own; the bound and unbound lists are checked for this exact
     * object.
     */
    private final ServiceConnection asked = connection();

    @Before public void setUp() throws Exception {
        VersionPolicy.getInstance().engines.clear();
        // The field is static, so both the instance and the value are null.
        mediaBrowser().set(null, null);
        // Taking drains the links queued by an earlier test, and null removes its listener.
        SharedLinks.take();
        SharedLinks.listen(null);
    }

    @Test public void screenRunsOnTheAudioEngineEdgeToEdge() throws Exception {
        // setup runs the screen through create, start and resume.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Engine engine = VersionPolicy.getInstance().engines.get("audio_service_engine");
        assertSame(engine, activity.engine);
        assertTrue(engine.pluginRegistry.plugins.get(AudioPlugin.class) instanceof AudioPlugin);
        // The plugin's connection is the only binding Android saw.
        assertEquals(List.of(mediaBrowser().get(null)), shadowOf(app).getBoundServiceConnections());
        assertEquals(AudioService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The screen's content lies behind the system bars.
        assertFalse(activity.getWindow().decorFitsSystemWindows());
    }

    @Test public void sharedLinksReachSharedLinks() {
        final ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a"))).setup();
        final AtomicInteger told = new AtomicInteger();
        SharedLinks.listen(told::incrementAndGet);
        // Listening reports at once when a link already waits.
        assertEquals(1, told.get()); // a link waits already
        screen.newIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "some text"));
        screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://open/b")));
        screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/c")));
        screen.newIntent(new Intent(Intent.ACTION_MAIN));
        // The shared text and the app link each call the listener again; the plain http link and
        // the MAIN intent add nothing.
        assertEquals(3, told.get());
        assertArrayEquals(new String[] {"https://example.org/a", "some text", "app://open/b"}, SharedLinks.take());
        // take returns the waiting links in order and empties the queue.
        assertArrayEquals(new String[0], SharedLinks.take());
        screen.recreate(); // a restored screen doesn't add its launching link again
        assertArrayEquals(new String[0], SharedLinks.take());
    }

    @Test public void heldBindingGoesToTheAudioPluginWhenThePlayerStarts() throws Exception {
        assertTrue(app.bindService(new Intent(app, AudioService.class), asked, Context.BIND_AUTO_CREATE));
        // bindService answers true, yet App holds the call back from Android.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        AudioPlugin.getEngine(app);
        final Object first = mediaBrowser().get(null);
        final Thread player = new Thread(App::playerStarts);
        // playerStarts runs on its own thread, and the main looper keeps idling until that thread
        // ends, so any main-thread work it needs still runs.
        player.start();
        while (player.isAlive()) ShadowLooper.idleMainLooper();
        final Object second = mediaBrowser().get(null);
        assertNotSame(first, second);
        // Android sees the plugin's first connection, then the second one that now sits in
        // mediaBrowser.
        assertEquals(List.of(first, second), shadowOf(app).getBoundServiceConnections());
        app.unbindService(asked); // no longer held, so it reaches Android
        assertEquals(List.of(asked), shadowOf(app).getUnboundServiceConnections());
    }

    @Test public void heldBindingIsDroppedOrMadeAsAsked() {
        assertTrue(app.bindService(new Intent(app, AudioService.class), asked, Context.BIND_AUTO_CREATE));
        // Unbinding a held call drops it without reaching Android.
        app.unbindService(asked);
        assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());
        App.playerStarts(); // nothing is held any more
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        assertTrue(app.bindService(new Intent(app, AudioService.class), asked, Context.BIND_AUTO_CREATE));
        // With no audio_service_engine, playerStarts makes the held binding as asked.
        App.playerStarts(); // no engine at all
        assertEquals(List.of(asked), shadowOf(app).getBoundServiceConnections());
        app.unbindService(asked);

        assertTrue(app.bindService(new Intent(app, AudioService.class), asked, Context.BIND_AUTO_CREATE));
        // An engine without an AudioPlugin is treated like no engine.
        VersionPolicy.getInstance().engines.put("audio_service_engine", new Engine()); // no audio plugin
        App.playerStarts();
        assertEquals(List.of(asked), shadowOf(app).getBoundServiceConnections());
    }

    private static Field mediaBrowser() throws NoSuchFieldException {
        final Field field = AudioPlugin.class.getDeclaredField("mediaBrowser");
        // The field is private, so access has to be allowed first.
        field.setAccessible(true);
        return field;
    }

    private static ServiceConnection connection() {
        return new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder service) { }
            @Override public void onServiceDisconnected(ComponentName name) { }
        };
    }
}
