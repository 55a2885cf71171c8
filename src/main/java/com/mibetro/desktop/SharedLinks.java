/*
 * Queues links from SEND and VIEW intents in a static list until take empties it, and tells the
 * one listener each time a link is added. The class lock guards both the list and the listener,
 * and the static synchronized take holds the same lock.
 */
package com.mibetro.desktop;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/** Keeps links shared with or opened in the app until they are taken. */
public final class SharedLinks {
    /** Told when a link arrives, to then take what waits. */
    public interface Listener { void arrived(); }
    private static final ArrayList<String> waiting = new ArrayList<>();
    private static Listener listener;

    private SharedLinks() { }

    /** Keeps the link a SEND or VIEW intent carries, and tells the listener. */
    public static void add(final Intent intent) {
        if (intent == null) return;
        final String found;
        if (Intent.ACTION_SEND.equals(intent.getAction())) found = intent.getStringExtra(Intent.EXTRA_TEXT);
        else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            final Uri uri = intent.getData();
            // https links, or links whose host is "open"
            found = uri != null && ("https".equals(uri.getScheme()) || "open".equals(uri.getHost()))
                ? uri.toString() : null;
        } else found = null;
        if (found == null) return;
        final Listener watcher;
        synchronized (SharedLinks.class) {
            waiting.add(found);
            watcher = listener;
        } // the listener is told outside the lock
        if (watcher != null) watcher.arrived();
    }

    /** Sets the listener, and tells it at once if links are already waiting. */
    public static void listen(final Listener who) {
        final boolean any;
        synchronized (SharedLinks.class) { listener = who; any = !waiting.isEmpty(); }
        // A listener set after links arrived is told at once, so links added before listen aren't
        // missed.
        if (any) who.arrived();
    }

    /** Returns and clears the waiting links. */
    public static synchronized String[] take() {
        final String[] links = waiting.toArray(new String[0]);
        waiting.clear();
        return links;
    }
}
