/*
 * Intercepts bindService calls for AudioService. While no engine is registered under
 * audio_service_engine, the first such binding is stored instead of made, and it is reported as
 * successful. playerStarts later releases it on the main thread in one of two ways: it makes the
 * audio plugin connect again through reflection, which drops the stored binding, or it replays the
 * stored bind call. The App's own monitor guards the held connection, intent and flags, and
 * unbindService discards a held binding without calling Android.
 */
package com.mibetro.desktop;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ryanheise.audioservice.AudioService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import unnamed.AudioPlugin;
import unnamed.Engine;
import unnamed.Plugin;
import unnamed.VersionPolicy;

/**
 * Holds back the audio service's binding while the shared audio engine isn't running, and
 * lets it through once the player starts, handing the connection to the engine's audio
 * plugin where it can.
 */
public final class App extends Application {
    /** The running application, set in onCreate. */
    private static App app;

    /** The held binding, if any. */
    private ServiceConnection held;
    /**
     * The intent and flags of the held binding, replayed by letThrough and cleared together with
     * held by release.
     */
    private Intent heldIntent;
    private int heldFlags;

    /** Lets a held binding through, on the main thread, and waits for that. */
    public static void playerStarts() {
        final App a = app;
        if (a == null) return;
        // On the main thread the work runs at once, since posting to the main thread and then
        // waiting there would block forever.
        if (Looper.myLooper() == Looper.getMainLooper()) { a.letThrough(); return; }
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { letThroughAndRelease(a, done); }
        });
        // The caller blocks until the main thread has run letThrough. An interrupt ends the wait
        // and restores the flag.
        try { done.await(); } catch (final InterruptedException ignored) { Thread.currentThread().interrupt(); }
    }

    /** Lets the held binding through, then counts the latch down. */
    private static void letThroughAndRelease(final App app, final CountDownLatch done) {
        // The finally counts down even when letThrough throws, so the waiting thread is never left
        // blocked.
        try { app.letThrough(); } finally { done.countDown(); }
    }

    private void letThrough() {
        final ServiceConnection connection;
        final Intent intent;
        final int flags;
        // A snapshot is taken under the lock, and the lock is let go before reconnect and
        // bindService call out.
        synchronized (this) {
            connection = held;
            if (connection == null) return;
            intent = heldIntent;
            flags = heldFlags;
        }
        if (reconnect()) return;
        // Otherwise the held binding is made as it was asked for.
        synchronized (this) {
            if (connection != held) return; // released meanwhile
            // Cleared before the bind call, which goes to Android's bindService, since this
            // class's own one would hold it again while the shared engine isn't running.
            release();
        }
        super.bindService(intent, connection, flags);
    }

    /** Makes the engine's audio plugin connect anew, which drops the held binding. */
    private boolean reconnect() {
        final Engine engine = VersionPolicy.getInstance().engines.get("audio_service_engine");
        if (engine == null) return false; // the shared engine isn't running
        final Plugin plugin = engine.pluginRegistry.plugins.get(AudioPlugin.class);
        if (plugin == null) return false; // the audio plugin isn't attached to it
        try {
            final Field mediaBrowser = AudioPlugin.class.getDeclaredField("mediaBrowser");
            final Method connect = AudioPlugin.class.getDeclaredMethod("connect");
            mediaBrowser.setAccessible(true);
            connect.setAccessible(true);
            // get(null) reads a static field; a null browser leaves nothing to reconnect.
            final Object browser = mediaBrowser.get(null);
            if (browser == null) return false;
            // With the browser cleared, connect builds a new one.
            mediaBrowser.set(null, null);
            try { connect.invoke(plugin); }
            catch (final ReflectiveOperationException | RuntimeException failed) {
                // Restores the old browser so that a failed connect leaves the plugin as it was.
                // The outer catch then logs the error and returns false.
                mediaBrowser.set(null, browser);
                throw failed;
            }
            synchronized (this) { release(); }
            return true;
        } catch (final ReflectiveOperationException | RuntimeException failed) {
            Log.w("App", "The player's connection stays the sync's", failed);
            return false;
        }
    }

    private void release() {
        heldIntent = null;
        heldFlags = 0;
        held = null;
    }

    /** Whether the intent binds the audio service while the shared engine isn't running. */
    private static boolean startsApp(final Intent intent) {
        final ComponentName service = intent.getComponent();
        // Only an explicit intent naming AudioService qualifies; an implicit one has no component
        // and passes through.
        return service != null && AudioService.class.getName().equals(service.getClassName())
            && VersionPolicy.getInstance().engines.get("audio_service_engine") == null;
    }

    @Override public void onCreate() {
        super.onCreate();
        // Until this runs, playerStarts does nothing.
        app = this;
    }

    @Override public boolean bindService(final Intent service, final ServiceConnection connection, final int flags) {
        synchronized (this) {
            if (held == null && startsApp(service)) {
                // Held until the player starts.
                held = connection;
                heldIntent = service;
                heldFlags = flags;
                // Returning true tells the caller the bind succeeded though nothing is bound yet.
                // A second binding made while one is held goes straight to Android.
                return true;
            }
        }
        return super.bindService(service, connection, flags);
    }

    @Override public void unbindService(final ServiceConnection connection) {
        synchronized (this) {
            if (connection == held) { // a held binding is just dropped
                release();
                return;
            }
        }
        super.unbindService(connection);
    }
}
